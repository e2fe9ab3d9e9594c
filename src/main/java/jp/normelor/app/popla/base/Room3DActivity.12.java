package jp.normelor.app.popla.base;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.CameraData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;

/**
 * [抽象クラス]3D画面の基幹システム実装。
 * 小画面システム{@link RoomBaseActivity}の上に3D描画とカメラ操作を載せる。
 *
 * @see CameraData
 * @see GLSurfaceView
 * @see RoomBaseActivity
 * @see RoomData
 *
 */
public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener{
	/**
	 * 3D画面描画を担当するレンダラー。
	 * 詳細な描画の指定は{@link GlRoom3D}内部に存在する。
	 */
	protected GlRoom3D gl3D;
	/** 3D空間に表示されているカメラの情報 */
	public int camera_id = 0;
	/** 3D空間のマップ情報を保持する。 */
	public RoomData dataRoom;
	/** マップ全体に配置するNPC情報の集合体を保持する。 */
	public NpcData[] dataNpc;
	/** 3D空間に表示されるプレイヤーのモデル情報。 */
	public ModelSet player;
	/** 3D空間に表示される全てのNPCのモデル情報。 */
	public ModelSet[] npcModel;

	protected int mPointX = 0;
	protected int mPointY = 0;
	protected int mPointXOld = 0;
	protected int mPointYOld = 0;
	protected boolean mTouchDown = false;

	public DrawManager mStageMap;
	public int mFirstTouchPosX = 0;		// 最初にタッチした座標
	public int mFirstTouchPosY = 0;		// 最初にタッチした座標
	public long mFirstTouchTime = 0;	// 最初にタッチした時間

	/**
	 * テキストウィンドウに表示するテキスト本文を格納する。
	 * テキストの変更はこれを変更することで行う。
	 * */
	protected String window_text;
	protected int text_draw_time;
	protected int text_draw_line;
	protected int text_draw_x;
	protected int text_draw_y;

	private float mFadeColor_r;
	private float mFadeColor_g;
	private float mFadeColor_b;
	private float mTextBgColor_r;
	private float mTextBgColor_g;
	private float mTextBgColor_b;
	private float mFadeAlpha;
	private float mTextBgAlpha;
	private boolean mFadeOut;
	private boolean mFadeIn;
	private boolean mFadeFirst;

	public void setFadeColor(float r, float g, float b)
	{
		mFadeColor_r = r;
		mFadeColor_g = g;
		mFadeColor_b = b;
		// Each channel is clamped to 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0.
		if (mFadeColor_r<0) {mFadeColor_r = 0;}
		if (mFadeColor_r >1){mFadeColor_r = 1;}
		if (mFadeColor_g<0){mFadeColor_g = 0;}
		if (mFadeColor_g>1){mFadeColor_g = 1;}
		if (mFadeColor_b<0){mFadeColor_b = 0;}
		if (mFadeColor_b>1){mFadeColor_b = 1;}
	}
	public void setTextBgColor(float r, float g, float b)
	{
		mTextBgColor_r = r;
		mTextBgColor_g = g;
		mTextBgColor_b = b;
		// Clamped to 0 to 1 in the same way as the fade color.
		if (mTextBgColor_r<0) {mTextBgColor_r = 0;}
		if (mTextBgColor_r >1){mTextBgColor_r = 1;}
		if (mTextBgColor_g<0){mTextBgColor_g = 0;}
		if (mTextBgColor_g>1){mTextBgColor_g = 1;}
		if (mTextBgColor_b<0){mTextBgColor_b = 0;}
		if (mTextBgColor_b>1){mTextBgColor_b = 1;}
	}

	protected boolean playerCameraMode;
	public void setObjectAppearance(int ObjectId, float x, float y, float z, float angle, float angle_rate_x, float angle_rate_y, float angle_rate_z)
	{
		mStageMap.obj.get(ObjectId).setObject(x, y, z, angle, angle_rate_x, angle_rate_y, angle_rate_z);
		DebugLog.i();
	}
	public void setObjectDisappearance(int ObjectId)
	{
		mStageMap.obj.get(ObjectId).setObject(false);
		DebugLog.i();
	}

	/**
	 * プレイヤーの現在位置に合わせてカメラを再設定する。
	 * プレイヤーカメラモードでは追従位置を戻し、それ以外ではマップに設定されたカメラに切り替える。
	 */
	public void autoResetCamera()
	{
		int now_id;
		CameraData temp_camera;
		// dataNpc[0] is used as the player's position in both modes, so the array must hold at
		// least one entry.
		if(dataRoom!=null && dataNpc!=null)
		{
			if(isPlayerCameraMode())
			{
				// PlayerCameraModeの場合に実行
				dataNpc[0].setMoveCameraXY(0, 0);
				resetCameraPos(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			}else{
				// EventCameraModeの場合に実行
				now_id = dataRoom.checkMap(dataNpc[0].getPosX(), dataNpc[0].getPosY());
				// A map value of 0 means no camera is set for this cell. The camera is only
				// re-aimed when the cell's id differs from the current one, so calling this every
				// step does not reset the view.
				if(now_id>0 && now_id!=camera_id)
				{
					temp_camera = dataRoom.getCameraData(now_id);
					if(temp_camera!=null)
					{
						cameraLookAtThis(temp_camera.startX, temp_camera.startY, temp_camera.startH,
										temp_camera.endX, temp_camera.endY,  temp_camera.endH);
						// camera_id changes only after a successful aim, so an id with no camera
						// data is tried again and logged again on the next call.
						camera_id = now_id;
					}
					else
					{
						DebugLog.e("autoSetCamera() : camera id error : "+now_id+"/"+dataRoom.getCameraIdMax());
					}
				}
			}
		}else{
			DebugLog.e("autoSetCamera() : player_data or room_data is null");
		}
	}

	/**
	 * OpenGL関連のカメラ操作コントロール。
     * 開始地点と視線方向ベクトルを指定する。
	 * @param startX 開始地点X
	 * @param startY 開始地点Y
	 * @param startH 開始地点Z
	 * @param endX 視線方向ベクトルX
	 * @param endY 視線方向ベクトルY
	 * @param endH 視線方向ベクトルZ
	 */
	public void cameraLookAtThis(int startX, int startY, int startH, int endX, int endY, int endH)
	{
		// Grid cells are converted to world units of 100 per cell with cell 4 as the origin. Cell
		// 4 maps to 0, cell 5 to 100 and cell 1 to -300. The height is only converted to float and
		// is not scaled.
		float now_x = (startX-4)*100.0f;
		float now_y = (startY-4)*100.0f;
		float now_h = startH*1.0f;

		float next_x = (endX-4)*100.0f;
		float next_y = (endY-4)*100.0f;
		float next_h = endH*1.0f;

		float angle_news = 0;
		float angle_y = 0;

		angle_news = point2News(startX, startY, endX, endY);
		angle_y = (float)point2Degree(startX, startY, endX, endY)+angle_news;

		// The height is passed in the middle slot of each position, so the map's Y becomes the GL
		// Z axis.
		gl3D.setEyeAngle(now_x, now_h, now_y, 0, 0, 0, next_x, next_h, next_y, 0, angle_y);
		// Java's % keeps the sign of the dividend, so negative input lands in the last branch and
		// needs 360 added: -240 % 360 = -240, then 360 + -240 = 120.
		gl3D.mEye.setCalcAngle(calc360(point2Degree(startX, startH, endX, endH)),
				calc360(point2Degree(startX, startY, endX, endY)) );
	}

	/**
	 * カメラを何も無い空間に向ける。
	 */
	protected void cameraLookAtNullSpace()
	{
		// Aims from cell (1,1) at height 5000 toward cell (0,0) at height 5500, which is world
		// (-300,-300) to (-400,-400), far above the map.
		cameraLookAtThis(1,1,5000,0,0,5500);
	}

	/**
	 * ２点間の距離を計算する。ユークリッド距離。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された距離
	 */
	protected int point2Distance(float x1, float y1, float x2, float y2) {
		// The result is cut to an int, so (0,0) to (1,1) gives 1 and not 1.41.
		return (int) Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
	}
	/**
	 * ２点間の角度をラジアンで算出する。アークタンジェント。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
	protected float point2Radian(float x1, float y1, float x2, float y2) {
		return (float) Math.atan2((y2-y1) , (x2-x1));
	}
	/**
	 * ２点間の角度を度数で算出する。アークタンジェント。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
    protected int point2Degree(float x1, float y1, float x2, float y2) {
    	// The result is cut toward zero and lies from -180 to 180. For example (0,0) to (1,1)
    	// gives 45 and (0,0) to (-1,0) gives 180.
    	return (int) (point2Radian(x1, y1, x2, y2) * 180.0f / Math.PI);
	}
	/**
	 * ２点間の角度を度数で算出する。アークタンジェント。オフセット原点は0.0で固定のバージョン。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
    protected int point2DegreeAuto(float x1, float y1, float x2, float y2) {
    	// Both differences are taken as absolute values, so the result always falls between 0 and
    	// 90. For example (0,0) to (-1,1) gives 45, the same as (0,0) to (1,1).
    	if(y1<y2)
    	{
    		if(x1<x2)
    		{
    			return (int)(point2Radian(0, 0, x2-x1, y2-y1)*180/Math.PI);
    		}
    		else
    		{
    			return (int)(point2Radian(0, 0, x1-x2, y2-y1)*180/Math.PI);
    		}
    	}
    	else
    	{
    		if(x1<x2)
    		{
    			return (int)(point2Radian(0, 0, x2-x1, y1-y2)*180/Math.PI);
    		}
    		else
    		{
    			return (int)(point2Radian(0, 0, x1-x2, y1-y2)*180/Math.PI);
    		}
    	}
	}

    /**
     * 角度の剰余計算。0度以上360度未満の範囲に収める。
     * ５６０度＝２００度、－２４０度＝１２０度。
     */
    public float calc360(float d)
    {
    	// Values already in 0 to 360 (360 excluded) are returned unchanged; 560 goes to the next
    	// branch and becomes 200.
    	if(d>=0 && d<360)
    	{}
    	else if(d>=360)
    	{
    		d = d % 360;
    	}
    	else
    	{
    		d = 360 + (d % 360);
    	}
    	return d;
    }
    /**
     * 緯度・経度間の方向角(dir)を計算する。計算は球面三角法で行う。
     * @param lat1 座標1の縦の数値
     * @param lng1 座標1の横の数値
     * @param lat2 座標2の縦の数値
     * @param lng2 座標2の横の数値
     * @return 算出された角度
     */
    protected float point2News(float lat1, float lng1, float lat2, float lng2)
    {
        float Y, X;
        float dirE0, dirN0;
        // ラジアン角とし 0°～360°の範囲にする
        Y = (float) (Math.cos(lng2 * Math.PI / 180) * Math.sin(lat2 * Math.PI / 180 - lat1 * Math.PI / 180));
        X = (float) (Math.cos(lng1 * Math.PI / 180) * Math.sin(lng2 * Math.PI / 180) - Math.sin(lng1 * Math.PI / 180) * Math.cos(lng2 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180 - lat1 * Math.PI / 180));
        // atan2 returns -180 to 180 degrees, and the next line moves negative values up so dirE0
        // ends in 0 to 360.
        dirE0 = (float) ( 180 * Math.atan2(Y, X) / Math.PI );
        if ( dirE0 < 0 ){ dirE0 += 360; }
        // 北を０度にして東回りの角度に変換
        dirN0 = ( 90 + dirE0 ) % 360;
        return dirN0;
    }

	/**
	 * 各種変数を初期値で初期化する。３Ｄ部分のみというのがポイント。
	 */
	public void initAllValue()
	{
		this_is_3D = true;
		window_text = "";
		text_draw_time = 0;
		text_draw_line = 0;
		text_draw_x = 0;
		text_draw_y = 0;

		mFadeOut = false;
		mFadeIn = false;
		mFadeAlpha = 0f;
		setFadeColor(1f, 1f, 1f);
		mTextBgAlpha = 0.8f;
		setTextBgColor(1f, 1f, 1f);
		mFadeFirst = false;
		mFirstTouchPosX = 0;		// 最初にタッチした座標
		mFirstTouchPosY = 0;		// 最初にタッチした座標
		mFirstTouchTime = 0;		// 最初にタッチした時間

		mTouchDown = false;

		mDrawObjectSetID = 0;
		mFirstDrawObjectID = 0;
		player = null;
		npcModel = null;
		dungeonId = 0;

		// Item database state is cleared together with the loading counters so a new room load
		// counts from zero.
		DatabaseItem.resetData();
		now_loading_finish = false;
		loading_all_count = 0;
		loading_data_count = 0;
		now_loading_next_floor = false;
	}
	/**
	 * タッチされた場合に呼ばれる。派生クラスでオーバーライドする。
	 */
	public void touchEventDown(MotionEvent event){}
	/**
	 * タッチされた座標が変化した場合に呼ばれる。派生クラスでオーバーライドする。
	 */
	public void touchEventMove(MotionEvent event){}

	protected int loading_data_count;
	protected int loading_all_count;
	protected boolean now_loading_finish;
	protected boolean now_loading_next_floor;

	private int dungeonId;

	protected int mNowCamera;
	protected int mDrawObjectSetID;
	protected int mFirstDrawObjectID;
	private GLSurfaceView mGL;
	//[ star group ]
	private ImageButton mButtonO;
	private ImageButton mButtonX;
	private ImageButton mButtonL;
	private ImageButton mButtonR;
	private ImageButton mButtonC;
	//[ button group ]
	private ImageButton mButtonBO;
	private ImageButton mButtonB1;
	private ImageButton mButtonB2;
	private ImageButton mButtonB3;
	private ImageButton mButtonBX;
    //[ equip items ]

	ImageButton[] item_list;
	ImageButton[] item_frame;
	TextView[] item_text;
	protected float mDipX = 0.0f;
	protected float mDipY = 0.0f;

	/**
	 * この空間で扱うOnCreate()。ここで各種アクティビティに必須のオブジェや変数を初期化する。
     */
	@Override
	public void initActivity() {
		setContentView(R.layout.layout_glroom);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainglview);

		// init item button
		item_list = new ImageButton[10];
		item_frame = new ImageButton[10];
		item_text = new TextView[10];
		int id = 0;
		item_list[id] = (ImageButton) findViewById(R.id.item1a);
		item_frame[id] = (ImageButton) findViewById(R.id.item1b);
		item_text[id] = (TextView) findViewById(R.id.item1c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item2a);
		item_frame[id] = (ImageButton) findViewById(R.id.item2b);
		item_text[id] = (TextView) findViewById(R.id.item2c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item3a);
		item_frame[id] = (ImageButton) findViewById(R.id.item3b);
		item_text[id] = (TextView) findViewById(R.id.item3c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item4a);
		item_frame[id] = (ImageButton) findViewById(R.id.item4b);
		item_text[id] = (TextView) findViewById(R.id.item4c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item5a);
		item_frame[id] = (ImageButton) findViewById(R.id.item5b);
		item_text[id] = (TextView) findViewById(R.id.item5c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item6a);
		item_frame[id] = (ImageButton) findViewById(R.id.item6b);
		item_text[id] = (TextView) findViewById(R.id.item6c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item7a);
		item_frame[id] = (ImageButton) findViewById(R.id.item7b);
		item_text[id] = (TextView) findViewById(R.id.item7c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item8a);
		item_frame[id] = (ImageButton) findViewById(R.id.item8b);
		item_text[id] = (TextView) findViewById(R.id.item8c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item9a);
		item_frame[id] = (ImageButton) findViewById(R.id.item9b);
		item_text[id] = (TextView) findViewById(R.id.item9c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item10a);
		item_frame[id] = (ImageButton) findViewById(R.id.item10b);
		item_text[id] = (TextView) findViewById(R.id.item10c);

		// The 10 slots match the layout ids item1 to item10 set up above, and each slot index is
		// used as the hand item index.
		for(int i=0;i<10;i++)
		{
			// A final copy of the index is needed so each listener keeps its own slot number.
			final int nowId = i;
			item_list[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							GameData.currentTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							// A press held longer than 750 ms first tries to equip the item. If
							// equipItem returns false, the item dialog opens as it would on a
							// short tap. The image and the frame write the same static press time
							// in GameData.
							if((System.currentTimeMillis() - GameData.currentTime)>750){
								// long touch action
								if(!equipItem(nowId))
								{
									if(GameData.handItemCheck(nowId))
									{
										openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
									}
								}
							}else{
								// single touch action
								if(GameData.handItemCheck(nowId))
								{
									openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
								}
							}
							break;
					}
					// Returning true on ACTION_DOWN is needed for this view to receive the
					// matching ACTION_UP.
					return true;
				}
			});
			item_frame[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							GameData.currentTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							if((System.currentTimeMillis() - GameData.currentTime)>750){
								// long touch action
								if(!equipItem(nowId))
								{
									if(GameData.handItemCheck(nowId))
									{
										openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
									}
								}
							}else{
								// single touch action
								if(GameData.handItemCheck(nowId))
								{
									openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
								}
							}
							break;
					}
					return true;
				}
			});
			// Text and frame start hidden. Only the item image stays visible until the item list
			// fills them.
			item_text[i].setVisibility(View.INVISIBLE);
			item_frame[i].setVisibility(View.INVISIBLE);
			item_text[i].invalidate();
			item_list[i].invalidate();
			item_frame[i].invalidate();
		}

		// create gl surface
		mGL = new GLSurfaceView(this);

		// initAllValue runs before initActivity3D, so subclasses start from the reset values and
		// can override them.
		initAllValue();
		initActivity3D();

		// アイテムの状態を保持する変数を初期化ロードしておく
		updatePlayerItemList(true);

		dataRoom = new RoomData();
		if(isDungeonMode())
		{
			playerCameraMode = true;
			DebugLog.e("* Dungeon Room Info Created !!");
		}else{
			playerCameraMode = false;
		}

		gl3D = new GlRoom3D();
		mGL.setRenderer(gl3D);
		// GLSurfaceView accepts a render mode only after a renderer is set, so this call must
		// follow setRenderer. With WHEN_DIRTY, frames are drawn only when a render is requested.
		mGL.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mGL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchDown = true;
						// Raw touch pixels are scaled by mDipX and mDipY. While those are still 0,
						// every point reads as (0,0).
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);

						mPointXOld = mPointX;
						mPointYOld = mPointY;

						mFirstTouchPosX = mPointX;
						mFirstTouchPosY = mPointY;
						mFirstTouchTime = System.currentTimeMillis();
						touchEventDown(event);
						break;
					case MotionEvent.ACTION_UP:
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);
						touchEventUp(event);
						mTouchDown = false;
						mFirstTouchTime = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);
						touchEventMove(event);
						break;
					// getAction() also carries the pointer index, so multi-touch pointer events
					// end up here along with cancel. They clear the touch state and mark the point
					// as -1.
					default:
						// action cancel
						mTouchDown = false;
						// -1 marks that no touch is active.
						mPointX = -1;
						mPointY = -1;
						mFirstTouchTime = 0;
				}

				return true;
			}
		});

		layout.addView(mGL);

		// 基幹システムの制御に必要なボタン群の準備

		// button of start group
		mButtonO = (ImageButton) findViewById(R.id.ButtonO);
		// With focus disabled in touch mode, the first tap goes straight to a click instead of
		// only moving focus.
		mButtonO.setFocusable(false);
		mButtonO.setFocusableInTouchMode(false);
		mButtonO.setOnClickListener(this);
		mButtonX = (ImageButton) findViewById(R.id.ButtonX);
		mButtonX.setFocusable(false);
		mButtonX.setFocusableInTouchMode(false);
		mButtonX.setOnClickListener(this);
		mButtonL = (ImageButton) findViewById(R.id.ButtonL);
		mButtonL.setFocusable(false);
		mButtonL.setFocusableInTouchMode(false);
		mButtonL.setOnClickListener(this);
		mButtonR = (ImageButton) findViewById(R.id.ButtonR);
		mButtonR.setFocusable(false);
		mButtonR.setFocusableInTouchMode(false);
		mButtonR.setOnClickListener(this);
		mButtonC = (ImageButton) findViewById(R.id.ButtonC);
		mButtonC.setFocusable(false);
		mButtonC.setFocusableInTouchMode(false);
		mButtonC.setOnClickListener(this);

		// [ bottom item group under cross action ]
		mButtonBO = (ImageButton) findViewById(R.id.ButtonBO);
		mButtonBO.setFocusable(false);
		mButtonBO.setFocusableInTouchMode(false);
		mButtonBO.setOnClickListener(this);
		mButtonB1 = (ImageButton) findViewById(R.id.ButtonB1);
		mButtonB1.setFocusable(false);
		mButtonB1.setFocusableInTouchMode(false);
		mButtonB1.setOnClickListener(this);
		mButtonB2 = (ImageButton) findViewById(R.id.ButtonB2);
		mButtonB2.setFocusable(false);
		mButtonB2.setFocusableInTouchMode(false);
		mButtonB2.setOnClickListener(this);
		mButtonB3 = (ImageButton) findViewById(R.id.ButtonB3);
		mButtonB3.setFocusable(false);
		mButtonB3.setFocusableInTouchMode(false);
		mButtonB3.setOnClickListener(this);
		mButtonBX = (ImageButton) findViewById(R.id.ButtonBX);
		mButtonBX.setFocusable(false);
		mButtonBX.setFocusableInTouchMode(false);
		mButtonBX.setOnClickListener(this);

		// centerButton onTouch actionListener Register (key 10 = center, 0 = none)
		mButtonC.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						// Holding the center button locks user keys with key 10. 0 means no key is
						// pressed.
						userKeyLock(10);
						setNowTouchKey(10);
						break;
					case MotionEvent.ACTION_UP:
						// The lock is released only if key 10 is still the active key. If another
						// key took over during the press, its lock is kept.
						if (!(getNowTouchKey() == 10)) {
							DebugLog.e("* CenterButton Action UP ! Now Input Key : " + getNowTouchKey());
							break;
						}
						setNowTouchKey(0);
						userKeyLockOFF();
						break;
					case MotionEvent.ACTION_CANCEL:
					default:
						break;
				}
				// Returning false lets the button do its own touch handling, so the onClick
				// registered above still fires.
				return false;
			}
		});

		changeButtonMode(0);	// button change normal

		mNowCamera = 3;
		mDrawObjectSetID = 0;
		mFirstDrawObjectID = 0;

		camera_id = 0;

		DebugLog.d( "*** 3D Activity onCreate() OK! ***" );
	}

}
