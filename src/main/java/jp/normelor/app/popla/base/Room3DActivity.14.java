package jp.normelor.app.popla.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.gl3d.base.GlRenderer3D;
import jp.normelor.app.engine.gl3d.base.PolygonRenderer;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Base activity of the 3D room screen:
 * item and button inventory, fades, key handling and the 3D eye camera.
 */
public abstract class Room3DActivity extends RoomBaseActivity
	implements View.OnClickListener{

	/**********************************************************/
	// Member Objects

	// 3d ogl view
	protected GlRoom3D gl3D;

	protected int mPointX = 0;		//! X fingered position
	protected int mPointY = 0;		//! Y fingered position
	protected boolean mTouchDown = false;	//! finger going down
	private ImageButton mButtonO;		//! Input O Button
	private ImageButton mButtonX;		//! Input X Button
	private ImageButton mButtonC;		//! Input C Button
	private ImageButton mButtonL;
	private ImageButton mButtonR;
	private ImageButton mButtonBO;
	private ImageButton mButtonB1;
	private ImageButton mButtonB2;
	private ImageButton mButtonB3;
	private ImageButton mButtonBX;

	private RedrawHandler mHandler;

	private int  dungeonId;
	
	// item inventory
	ImageButton[] item_list;
	TextView[] item_text;
	ImageButton[] item_frame;

	// dungeon stage data
	public DrawManager mStageMap;
	
	/**********************************************************/
	// item function
	
	/*************************************************
	 Equip Item
	 @param hand item index
	 @param id script id
	 @param seed item seed
	 @return equip or unequip
	 *************************************************/
	public boolean equipItem(int hand, int id, int seed){
		// Only slots that pass handItemCheck are handled; any other slot returns false with no
		// sound, message or state change.
		if ( GameData.handItemCheck(hand) ){
			// updateData loads the item into DatabaseItem's static fields, so itemType and
			// itemName below describe this id and seed only after this call.
			DatabaseItem.updateData(id, seed);

			// Only type 4 items can be equipped; for any other type the data is still loaded but
			// the method returns false.
			if ( DatabaseItem.itemType == 4 ){
				// equip item
				for (int j=0; j<10; j++){
					// all disable other item frame
					item_frame[j].setVisibility(View.INVISIBLE);
				}

				// on or off
				if (GameData.getNowEquipIndex( ) != hand){
					// Pressing the slot that is already equipped unequips it, while any other slot
					// moves the equip mark there. All frames are hidden first, so at most one
					// frame is ever visible.
					SoundManager.sePlay( 25 );
					messageWindowOpen( StaticScript.getScriptItemEquipOn(DatabaseItem.itemName,
							GameData.handItemLv(hand)) );
					item_frame[hand].setVisibility(View.VISIBLE);
					GameData.setNowEquipIndex( hand );
				}else{
					SoundManager.sePlay( 3 );
					messageWindowOpen( StaticScript.getScriptItemEquipOff(DatabaseItem.itemName,
							GameData.handItemLv(hand)) );
					GameData.setEquipOFF();
				}
				// Both branches reach here, so the status is recalculated after either an equip or
				// an unequip.
				messageWindowAutoClose();
				// calc status
				GameData.calcNowEquipStatus();
				return true;
			}
		}
		return false;
	}
	
	/*****************************************************
	 Check now command Clickable ?
	 @return Comamnd Buttons OK or NG
	 *****************************************************/
	public boolean commandWalkNow(){
		// True only in control mode 1 with lock code 10 or 1 to 8; codes 9 and 11 to 14 do not
		// count as a walk command.
		if (getNowCtrlMode( ) == 1){
			if (keyLockCode == 10) return true;
			if (keyLockCode > 0 && keyLockCode < 9) return true;
		}
		return false;
	}
	
	public void debugCheckTouch(){
		// result draw							
		String debug_mes = "(X="+mPointX+",Y="+mPointY+")";
		DebugLog.e(debug_mes);
		window_text = debug_mes + "***";
		text_draw_time = 100;
		text_draw_line = ( RandomNum.get(12) + 1 );
		text_draw_x = 0;
		text_draw_y = 0;
	}
	

	/**********************************************************/
	// 3d room function

	private int move_object = 0;
	private float movefx = 0.0f;
	private float movefy = 0.0f;
	private float movefz = 0.0f;
	private float movefa = 0.0f;
	private int move_count = 0;

	/**********************************************************/
	// 3d room function

	public class GlRoom3D extends GlRenderer3D{
		
		PolygonRenderer mPolygonRenderer;
		public Eyes mEye;			// eye coord

		/**
		 * Building the renderer calls resetRoom3D, which also replaces the activity's mStageMap,
		 * so a new GlRoom3D discards any stage data already loaded.
		 */
		public GlRoom3D(){
			super();
			resetRoom3D();
		}

		public void resetRoom3D(){
			// reset
			mPolygonRenderer = new PolygonRenderer();
			mEye  = new Eyes();
			// This assigns the outer activity's field, not a renderer field.
			mStageMap = new DrawManager();
		}

		/*********************************************************
		 create eye angle
		 @param eye_x eye position
		 @param eye_y eye position
		 @param eye_z eye position
		 @param add_x additional eye position
		 @param add_y additional eye position
		 @param add_z additional eye position
		 @param center_x center position
		 @param center_y center position
		 @param center_z center position
		 @param eye_angle_x angle
		 @param eye_angle_y angle
		 **********************************************************/
		public void setEyeAngle(float eye_x, float eye_y, float eye_z,
				float add_x, float add_y, float add_z,
				float center_x, float center_y, float center_z,
				float eye_angle_x, float eye_angle_y ){
			// All move and added-angle parts are zeroed, so this stops any eye animation and
			// places the camera at the given eye plus add offset. mMoveTime is left as it is.
			mEye.mEyeX = eye_x;
			mEye.mEyeY = eye_y;
			mEye.mEyeZ = eye_z;
			mEye.mAddX = add_x;
			mEye.mAddY = add_y;
			mEye.mAddZ = add_z;
			mEye.mAddMoveX = 0.0f;
			mEye.mAddMoveY = 0.0f;
			mEye.mAddMoveZ = 0.0f;
			mEye.mMoveX = 0.0f;
			mEye.mMoveY = 0.0f;
			mEye.mMoveZ = 0.0f;
			mEye.mCenterX = center_x;
			mEye.mCenterY = center_y;
			mEye.mCenterZ = center_z;
			mEye.mEyeAngleX = eye_angle_x;
			mEye.mEyeAngleY = eye_angle_y;
			mEye.mAddAngleX = 0.0f;
			mEye.mAddAngleY = 0.0f;
			mEye.mMoveAngleX = 0.0f;
			mEye.mMoveAngleY = 0.0f;
		}
		
		/*********************************************************
		 move eye angle, one side 0 to 0
		 @param eye_x eye position
		 @param eye_y eye position
		 @param eye_z eye position
		 @param add_x additional eye position
		 @param add_y additional eye position
		 @param add_z additional eye position
		 @param center_x center position
		 @param center_y center position
		 @param center_z center position
		 @param eye_angle_x angle
		 @param eye_angle_y angle
		 @param move_x move angle after anime
		 @param move_y move angle after anime
		 @param move_z move angle after anime
		 @param move_angle_x move angle after anime		
		 @param move_angle_y move angle after anime
		 **********************************************************/
		public void setEyeAngle(float eye_x, float eye_y, float eye_z,
				float add_x, float add_y, float add_z,
				float center_x, float center_y, float center_z,
				float eye_angle_x, float eye_angle_y,
				float move_x, float move_y, float move_z,
				float move_angle_x, float move_angle_y ){
			mEye.mEyeX = eye_x;
			mEye.mEyeY = eye_y;
			mEye.mEyeZ = eye_z;
			mEye.mAddX = add_x;
			mEye.mAddY = add_y;
			mEye.mAddZ = add_z;			
			// The move values go straight into the applied offset while mMoveX to Z are zeroed, so
			// the position jumps to add plus move and does not drift in moveEyesAnime.
			mEye.mAddMoveX = move_x;
			mEye.mAddMoveY = move_y;
			mEye.mAddMoveZ = move_z;
			mEye.mMoveX = 0.0f;
			mEye.mMoveY = 0.0f;
			mEye.mMoveZ = 0.0f;
			mEye.mCenterX = center_x;
			mEye.mCenterY = center_y;
			mEye.mCenterZ = center_z;
			mEye.mEyeAngleX = eye_angle_x;
			mEye.mEyeAngleY = eye_angle_y;
			mEye.mAddAngleX = 0.0f;
			mEye.mAddAngleY = 0.0f;
			// Only the angles are animated: each moveEyesAnime call adds move_angle / 45 to
			// mAddAngle. For example, 90 adds 2 per call and reaches 90 after 45 calls.
			mEye.mMoveAngleX = move_angle_x;
			mEye.mMoveAngleY = move_angle_y;
		}
		
		/*********************************************************
		 Animation of Eyes
		 **********************************************************/
		public void moveEyesAnime(){
			// mMoveTime only counts down and clamps at 0. It does not gate the increments below,
			// which are applied on every call.
			if ( mEye.mMoveTime > 0){
				mEye.mMoveTime--;
			}else{
				mEye.mMoveTime = 0;
			}			
			// Each call adds a 1/45 share of the move amount. For example, mMoveX 9 adds 0.2 per
			// call and reaches 9 after 45 calls; further calls keep adding.
			mEye.mAddMoveX = mEye.mAddMoveX + mEye.mMoveX / 45.0f;
			mEye.mAddMoveY = mEye.mAddMoveY + mEye.mMoveY / 45.0f;
			mEye.mAddMoveZ = mEye.mAddMoveZ + mEye.mMoveZ / 45.0f;
			
			mEye.mAddAngleX = mEye.mAddAngleX + mEye.mMoveAngleX / 45.0f;
			mEye.mAddAngleY = mEye.mAddAngleY + mEye.mMoveAngleY / 45.0f;
	
			DebugLog.d("Eye X="+ ( mEye.mAddX + mEye.mAddMoveX ) + " Z=" + ( mEye.mAddZ + mEye.mAddMoveZ ) );
		}
		
	}	

	/*********************************************************
	 move eye angle, one side 0 to 0
	 @param add_x additional eye position
	 @param add_y additional eye position
	 @param add_z additional eye position
	 @param add_angle additional eye angle
	 @param movex move x degree
	 @param time time
	 **********************************************************/
	public void eyeMoveTrun(float add_x, float add_y, float add_z,
			float add_angle, float movex, int time){
		// Delegates to Eyes.moveEyes, so gl3D must be set before this is called.
		gl3D.mEye.moveEyes(add_x, add_y, add_z, add_angle, movex, time);
	}

	/*********************************************************
	 reset eye angle, additional eye position is set to 0
	 @param eye_x eye position
	 @param eye_y eye position
	 @param eye_z eye position
	 @param center_x center position
	 @param center_y center position
	 @param center_z center position
	 @param eye_angle_x angle
	 @param eye_angle_y angle
	 **********************************************************/
	public void eyeReset(float eye_x, float eye_y, float eye_z,
			float center_x, float center_y, float center_z,
			float eye_angle_x, float eye_angle_y ){
		// Uses the short overload, so add offsets, moves and angle animation are all reset to
		// zero.
		gl3D.setEyeAngle(eye_x, eye_y, eye_z, 0.0f, 0.0f, 0.0f,
				center_x, center_y, center_z, eye_angle_x, eye_angle_y);
		
	}

	/*************************************************
	 recreate button view
	 @param id button mode
	 *************************************************/
	public void updateButtonInventory(final int id){
		// In the fatal error state nothing is posted and the buttons keep their current
		// visibility.
		if(StaticFunc.getFatalError()){
			DebugLog.e("updateButtonInventory() : Now Fatal error !");
			return;
		}
		// Visibility is changed on the UI thread, so this method can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// change button view
				switch (id){
				// Modes 0 and 1 share the main layout of O, X, C, L and R. Mode 2 shows only BO
				// and BX, mode 3 only B1 to B3, and any other id shows all ten buttons.
				case 1:
				case 0:
					// O & X
					mButtonO.setVisibility(View.VISIBLE);
					mButtonX.setVisibility(View.VISIBLE);
					mButtonC.setVisibility(View.VISIBLE);
					mButtonL.setVisibility(View.VISIBLE);
					mButtonR.setVisibility(View.VISIBLE);
					mButtonBO.setVisibility(View.GONE);
					mButtonB1.setVisibility(View.GONE);
					mButtonB2.setVisibility(View.GONE);
					mButtonB3.setVisibility(View.GONE);
					mButtonBX.setVisibility(View.GONE);
					break;
				case 2:
					// select O & X
					mButtonO.setVisibility(View.GONE);
					mButtonX.setVisibility(View.GONE);
					mButtonC.setVisibility(View.GONE);
					mButtonL.setVisibility(View.GONE);
					mButtonR.setVisibility(View.GONE);
					mButtonBO.setVisibility(View.VISIBLE);
					mButtonB1.setVisibility(View.GONE);
					mButtonB2.setVisibility(View.GONE);
					mButtonB3.setVisibility(View.GONE);
					mButtonBX.setVisibility(View.VISIBLE);
					break;
				case 3:
					// select 1 to 3
					mButtonO.setVisibility(View.GONE);
					mButtonX.setVisibility(View.GONE);
					mButtonC.setVisibility(View.GONE);
					mButtonL.setVisibility(View.GONE);
					mButtonR.setVisibility(View.GONE);
					mButtonBO.setVisibility(View.GONE);
					mButtonB1.setVisibility(View.VISIBLE);
					mButtonB2.setVisibility(View.VISIBLE);
					mButtonB3.setVisibility(View.VISIBLE);
					mButtonBX.setVisibility(View.GONE);
					break;
				default:
					mButtonO.setVisibility(View.VISIBLE);
					mButtonX.setVisibility(View.VISIBLE);
					mButtonC.setVisibility(View.VISIBLE);
					mButtonL.setVisibility(View.VISIBLE);
					mButtonR.setVisibility(View.VISIBLE);
					mButtonBO.setVisibility(View.VISIBLE);
					mButtonB1.setVisibility(View.VISIBLE);
					mButtonB2.setVisibility(View.VISIBLE);
					mButtonB3.setVisibility(View.VISIBLE);
					mButtonBX.setVisibility(View.VISIBLE);
					break;					
				}
			}
		});
		return;
	}
	
	public void updateItemInventory(){
		if(StaticFunc.getFatalError()){
			DebugLog.e("updateItemInventory() : Now Fatal error !");
			return;
		}
		// updatePlayerItemList touches views directly, so callers off the UI thread must go
		// through this method.
		runOnUiThread(new Runnable(){
			public void run(){
				updatePlayerItemList();
				return;
			}
		});
	}
	
	// update player items list
	public void updatePlayerItemList(){
		updatePlayerItemList( false );
	}
	
	/**
	 * Fills 10 inventory slots, so item_list, item_text and item_frame need at least 10 entries.
	 * With all_reset true, every slot is drawn blank whatever the saved items are.
	 */
	public void updatePlayerItemList(boolean all_reset){
		for (int i=0; i<10; i++){
			int index = GameData.handItemGet(i);
			// A negative index from handItemGet marks an empty slot; a non-negative one indexes
			// saveItemHand.
			if ( index >= 0 && !all_reset ){
				// find data, set view
				DatabaseItem.updateData(
						GameData.saveDataAll.saveItemHand[index].getItemId(),
						GameData.saveDataAll.saveItemHand[index].getItemSeed() );
				DatabaseItem.itemIndex = index;
				
				item_list[i].setImageResource( DatabaseItem.itemImage );				
				// Type 4 items show their plus level; all other items show their current count.
				if ( DatabaseItem.itemType == 4 ){
					item_text[i].setText("Lv."+ GameData.saveDataAll.saveItemHand[index].getPlus());
					item_text[i].setVisibility(android.view.View.VISIBLE);
				}else{
					item_text[i].setText("x "+ GameData.saveDataAll.saveItemHand[index].getItemCountNow());
					item_text[i].setVisibility(android.view.View.VISIBLE);
				}
			}else{
				// blank
				item_list[i].setImageResource(R.drawable.item_00);
				item_text[i].setVisibility(android.view.View.INVISIBLE);
			}
			// frame
			if (GameData.isGameDataExist()){
				// While isGameDataExist() is true every frame is hidden. Only otherwise is the
				// frame at the equip index shown.
				item_frame[i].setVisibility(View.INVISIBLE);	
			}else{
				if ( GameData.getNowEquipIndex( ) == i ){
					item_frame[i].setVisibility(View.VISIBLE);
				}else{
					item_frame[i].setVisibility(View.INVISIBLE);
				}
			}
			// reset
			item_list[i].invalidate();
			item_frame[i].invalidate();
		}
	}
	
	/*************************************************
	 drop items
	 @param item_id items id
	 @return the items exist
	 *************************************************/
	public boolean autoDropItem(int item_id){
		// The list is refreshed only when an item was actually removed; a false result leaves the
		// views untouched.
		if ( GameData.deleteEquipItemIfId( item_id ) ){
			updatePlayerItemList();
			return true;
		}else{
			return false;
		}
	}
	

	/*************************************************
	 set move object
	 @param object_id object Id
	 @param add_x move position of shift
	 @param add_y move position of height
	 @param add_z move position of shift
	 @param add_angle move angle
	 @param count time count
	 *************************************************/
	public void moveObject(int object_id, float add_x, float add_y, float add_z, float add_angle, int count){
		// This only stores the request; nothing here moves an object.
		move_object = object_id;
		move_count = count;
		movefx = add_x;
		movefy = add_y;
		movefz = add_z;
		movefa = add_angle;
	}
	

	/**********************************************************/
	// text draw

	protected int text_draw_line;
	protected int text_draw_time;
	protected int text_draw_x;
	protected int text_draw_y;

	/**********************************************************/
	// Mask Fade function

	private float mFadeAlpha;
	private boolean mFadeIn;
	private boolean mFadeOut;
	
	private float mTextBgAlpha;
	
	/*********************************************************
	 set fade out
	 @param flg true to set
	 *********************************************************/
	public void setFadeOut(boolean flg){
		// Turning one fade on turns the other off. Turning it off leaves the other fade as it was.
		mFadeOut = flg;
		if (flg) mFadeIn = false;
	}
	
	/*********************************************************
	 set fade in
	 @param flg true to set
	 *********************************************************/
	public void setFadeIn(boolean flg){
		mFadeIn = flg;
		if (flg) mFadeOut = false;
	}

	/*********************************************************
	 set fade out value
	 @param alpha alpha value
	 *********************************************************/
	public void setFadeOutValue(float alpha){
		mFadeAlpha = alpha;
		// Clamped to 0..1; for example, 1.3 becomes 1.0 and -0.2 becomes 0.0.
		if (mFadeAlpha < 0.0f) mFadeAlpha = 0.0f;
		if (mFadeAlpha > 1.0f) mFadeAlpha = 1.0f;
	}
	
	/*********************************************************
	 set message text background
	 @param alpha alpha value
	 *********************************************************/
	public void setTextBgValue(float alpha){
		mTextBgAlpha = alpha;
		if (mTextBgAlpha < 0.0f) mTextBgAlpha = 0.0f;
		if (mTextBgAlpha > 1.0f) mTextBgAlpha = 1.0f;
	}
	
	protected String window_text; //メッセージ本文 
	
	
	

	public abstract void draw3D(GL10 gl);

	public abstract int getDungeonSizeXY(int dungeon_id);

	public abstract String getDungeonModel(int dungeon_id);

	public abstract String getDungeonTexture(int dungeon_id);

	public abstract void touchEventUp(MotionEvent event);
	
	@Override
	public void onDestroyNow() {
		mHandler = null;
	}
	
	//初期化
	public abstract void initLoading(int loading_step);

	//Loading
	public abstract boolean nowLoadingData(GL10 gl,int loading_step);

	public abstract void nowLoadingNPC(GL10 gl, int loading_step);

	//Activity 初期化
	public abstract void initActivity3D();

	@Override
	public void onPause() {
		super.onPause();
		// With bgm_continue set, the music keeps playing across the pause.
		if ( !StaticValues.bgm_continue ){
			SoundManager.bgmPause();
		}
		// The redraw handler is stopped only while running; onResume starts it again.
		if (isNowRuning()) mHandler.stop();			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On a fatal error the dialog opens and the method returns before resources, music and the
		// redraw handler are set up.
		if(StaticFunc.getFatalError()){
			openFatalErrorDialog();
			return;
		}
		
		boolean b = true;
		
		if(StaticValues.res == null){
			DebugLog.e("*** onResume() : resource is NULL !!");
			StaticValues.createResources(getResources());
		}
		
		setDungeonId(dungeonId);

		SoundManager.bgmResume(b);
		
		// An existing handler is restarted; otherwise the running flag is set and a new handler is
		// created. Both paths start it with 45.
		if (isNowRuning()){
			mHandler.start(45);
		}else{
			setNowRuning(true);
			mHandler = new RedrawHandler();
			mHandler.start(45);
		}
	}
	
	/*****************************************************
	 ユーザーキーチェック
	*****************************************************/
	public boolean userKeyCheck(){
		boolean move = false;
		// A touch key above 0 is pending; with none, the key lock is released.
		if ( getNowTouchKey() > 0 ){
			userKeyLock( getNowTouchKey() );
			if ( mTouchDown ){
				// While the finger is down, codes below 9 dash. The touch key is not cleared, so
				// the dash repeats on every call while it is held.
				if ( keyLockCode < 9 ){
					move = playerDash( getNowTouchKey() );
				}else if (keyLockCode != 13){
					DebugLog.w("*** Disable Key Code (Touch) : " + keyLockCode);
					setNowTouchKey(0);
				}
			}else{
				// button mode
				if (keyLockCode == 10){
					if (StaticValues.debug_mode){
						DebugLog.e("now debug mode, center is disable.");
					}else{
						move = playerWalk();
					}
				}else if (keyLockCode == 13){
					setMessageTouchKey(1);					
					pushKeyEnter();
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 14){
					pushKeyCancel();
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 11){
					// direction change
					pushKeyLeft();					
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 12){
					// direction change
					pushKeyRight();					
					setNowTouchKey(0);
					userKeyLockOFF();
				}else{
					DebugLog.w("*** Disable Key Code (Push) : " + keyLockCode);
					setNowTouchKey(0);
					userKeyLockOFF();
				}
			}
		}else{
			userKeyLockOFF();
		}
		return move;
	}

	/*****************************************************
	 userkey 
	 @param v View
	*****************************************************/
	@Override
	public void onClick(View v) {

		// Key events are ignored while the user key is locked in message mode,
		// or while keys are disabled.
		if(isUserKeyLock() && getNowCtrlMode() == 1){
			DebugLog.e("* USER KEY LOCKED ! LOCK ID : " + keyLockCode);
			return;
		}else if(getNowCtrlMode() == 0){ 
			DebugLog.e("* USER KEY DISABLED !");
			return;
		}
		
		switch (v.getId()) {
		// O, L, R and X only lock and record their code, and the action runs later in userKeyCheck
		// through codes 13, 11, 12 and 14. C and the B buttons act at once.
		case R.id.ButtonO:
			userKeyLock( 13 );
			// for multi touch, set touch key
			setNowTouchKey( 13 );
			break;
		case R.id.ButtonL:
			userKeyLock( 11 );
			setNowTouchKey( 11 );
			break;
		case R.id.ButtonC:
			pushKeyCenter();
			break;
		case R.id.ButtonR:
			userKeyLock( 12 );
			setNowTouchKey( 12 );
			break;
		case R.id.ButtonX:
			userKeyLock( 14 );
			setNowTouchKey( 14 );
			break;
		case R.id.ButtonBO:
			pushKeySelectO();
			break;
		case R.id.ButtonB1:
			pushKeySelect1();			
			break;
		case R.id.ButtonB2:
			pushKeySelect2();
			break;
		case R.id.ButtonB3:
			pushKeySelect3();
			break;
		case R.id.ButtonBX:
			pushKeySelectX();
			break;
		}
	}
		
}
