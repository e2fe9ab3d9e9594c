package jp.normelor.app.popla.base;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.gl3d.base.GlRenderer3D;
import jp.normelor.app.engine.gl3d.base.Objects;
import jp.normelor.app.engine.gl3d.base.PolygonRenderer;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.FadeManager;
import jp.normelor.app.engine.lib.gl.GlMapImage;
import jp.normelor.app.engine.lib.gl.GlTextImage;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener{

	//NPCデータ（0番はプレイヤー）
	public NpcData[] dataNpc;
	
	//画面サイズから480x600基準への換算比
	protected float mDipX = 0.0f;
	protected float mDipY = 0.0f;
	
	//簡易型自動マップ作成クラス
	AutoMap3D		autoMap;
	
	FadeManager				fade;

	//システム構築用の矩形画像
	public SpriteImage2D glSprite_system;
	
	protected int mDrawObjectSetID;
	
	private boolean mFadeIn		= false;
	private boolean mFadeOut	= false;
	private float mFadeAlpha	= 0.0f;
	
	private GLSurfaceView mGL;
	
	//非同期読み込みの状態
	protected boolean now_loading_finish = false;
	protected boolean now_loading_next_floor = false;
	
	public DrawManager mStageMap;
	
	protected GlRoom3D gl3D;
	
	//オブジェクト移動アニメ用
	private int move_object = 0;
	private float movefx = 0.0f;
	private float movefy = 0.0f;
	private float movefz = 0.0f;
	private float movefa = 0.0f;
	private int move_count = 0;
	
	/**********************************************************************/
	/*                     3D2D兼用 GL画面設定                             */
	/**********************************************************************/
	
	public class GlRoom3D extends GlRenderer3D{
		public GlRenderer3D.Eyes mEye;
    	PolygonRenderer mPolygonRenderer;
    	
    	@Override
		public void draw(GL10 gl) {
    		// A fatal error already reported stops all drawing, so the error dialog is not raised
    		// again every frame.
    		if(chackFatalError()){
    			return;
    		}
    		
    		// Until a load step returns true, the frame is skipped and the load is retried on the
    		// next frame; the finish flag is set only after success.
    		if(!now_loading_finish){
    			if(now_loading_next_floor){
    				if(!nowLoadingNextFloor(gl)){
    					return;
    				}
        			now_loading_finish = true;
    			}
    			else{
    				if(!nowLoadingAll(gl)){
    					return;
    				}
        			now_loading_finish = true;
    			}
    		}
		    //Clear Screen And Depth Buffer
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            // The camera's look-at, rotations and shift all go into the projection matrix, and the
            // model-view matrix is reset to identity after it.
            gl.glMatrixMode(GL10.GL_PROJECTION);	//設定を投影モードに
            gl.glLoadIdentity();					//行列をリセット
            gl.glFrustumf(mX1, mX2, mY1, mY2, 1.2f, 2048.0f);

            //カメラの位置
            GLU.gluLookAt(gl, mEye.mEyeX, mEye.mEyeY, mEye.mEyeZ, mEye.mCenterX, mEye.mCenterY, mEye.mCenterZ, 0, 1.0f, 0);
            gl.glRotatef(mEye.mEyeAngleX + mEye.mAddAngleX, 1.0f, 0.0f, 0.0f);
            gl.glRotatef(mEye.mEyeAngleY + mEye.mAddAngleY, 0.0f, 1.0f, 0.0f);
            // While the player is walking, the shift is offset by the player's in-between
            // movement, so the view glides instead of jumping a whole cell.
            if(isPlayerCameraMode()){
            	if(isPlayerMove()){
            		//移動中はキャラの移動量だけカメラをずらす
            		gl.glTranslatef(
            				mEye.mAddX + mEye.mAddMoveX - dataNpc[0].getMoveCameraX(), 
		            		mEye.mAddY + mEye.mAddMoveY, 
		            		mEye.mAddZ + mEye.mAddMoveZ - dataNpc[0].getMoveCameraY());
            	}
            	else{
            		gl.glTranslatef(
		            		mEye.mAddX + mEye.mAddMoveX, 
		            		mEye.mAddY + mEye.mAddMoveY, 
		            		mEye.mAddZ + mEye.mAddMoveZ);
            	}
            }
            else{
            	gl.glTranslatef(
		            	mEye.mAddX + mEye.mAddMoveX, 
		            	mEye.mAddY + mEye.mAddMoveY, 
		            	mEye.mAddZ + mEye.mAddMoveZ);
            }
            
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
    		try{
    			// Draws the 18 panels from two rows ahead to one row behind the player, up to two
    			// cells to each side, with the player's own panel last.
    			if(isDungeonMode()){
    				//プレイヤー周辺のパネルを表示する
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() + 0);
    			}
    			else{
	            	mStageMap.DrawStageScene(gl, gl3D.mPolygonRenderer, mDrawObjectSetID);
    			}
            	draw3D(gl);

            	// Fade frames are 32x32 cells side by side from x=128; the black-out uses the
            	// first cell, 128..160.
            	if(fade.isExist()){
            		if(fade.isBlackOut()){
		                glSprite_system.setImageRect(128, 128, 128+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
            		}
            		else if(fade.isFadeIn()){
		                glSprite_system.setImageRect(128+32*fade.nowAnim, 128, 128+32*fade.nowAnim+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
		                if(!fade.nextAnimation()){
		                	DebugLog.e("* Fade-In End *");
		                	if(isDungeonMode()){
		                		setNowCtrlMode(1);
		                	}
    						changeButtonMode(1);
		                }
	        		}
	        		else{
		                // A fade-out plays the fade-in frames in reverse, e.g. maxAnim=4,
		                // nowAnim=0 gives cell 3, x=224..256.
		                glSprite_system.setImageRect(128+32*(fade.maxAnim-fade.nowAnim-1), 128, 128+32*(fade.maxAnim-fade.nowAnim-1)+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
		                if(!fade.nextAnimation()){
		                	if(isDungeonMode()){
		                		// The flag is cleared here, so a fade-out without a floor change
		                		// holds the black-out once.
		                		if(GameData.fade_out_only){
		                			//フェードアウトしたまま暗転を続ける
		                			fade.setBlackOut(true);
		                			fade.setExist(true);
		                			GameData.fade_out_only = false;
		                		}
		                		else{
			                		//フェードアウト後に次のフロアを読み込む
			                		now_loading_next_floor = true;	//読み直し
			                		now_loading_finish = false;		//読み直し
		                		}
		                	}
	        			}
	        		}
                }
    			if(GameData.draw_hp_text){
            		redrawPlayerStatus(gl);
    			}
            	redrawMessage(gl);
    		}catch(Exception e){
    			if(StaticValues.debug_mode){
    				StaticFunc.fatalError("エラー：" + e.toString() + " : " + e.getLocalizedMessage() + " : " + e.getMessage());
    			}
    			else{
    				StaticFunc.fatalError("メモリ不足になりました。アプリを終了します。階段でこれが起きた場合はオートセーブされているはずなので、アプリを再起動後に「続きから」を選択すると再開できます。");
    			}
    		}
		}
        
        public void drawAutoMap(GL10 gl, int x, int y){
        	// The section grid is 9x9 (0..8); cells outside it get dummy panel 0. A cell is 700
        	// units wide, e.g. x=2 is placed at 100-1400=-1300.
        	if(x < 0 || y < 0 || x >= 9 || y >= 9){
        		//範囲外はダミーパネルを表示する
        		mStageMap.DrawStage(gl, gl3D.mPolygonRenderer, 0, 100 - x * 7 * 100, 100 - y * 7 * 100, 0.0f);
        		return;
        	}
        	if(autoMap == null){
        		DebugLog.e("drawAutoMap Error !! NULL");
			}
        	else{
        		// A map value packs rotatemapid*1000 + setid*100 + no, e.g. 1205 gives
        		// rotatemapid=1, setid=2, no=5.
        		int setid = (autoMap._div_map[x][y] / 100) % 10;
			    int no = autoMap._div_map[x][y] % 100;
			    int rotatemapid = (autoMap._div_map[x][y] / 100) / 10;
			
			    //区画の向きから回転角を決める
			    float x_angle = 0.0f;
			    // Direction 1..4 maps to 0/90/180/270 degrees; any other value is left at 0.
			    if(autoMap._div_dir[x][y] == 1){
				    x_angle = 0.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 2){
				    x_angle = 90.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 3){
				    x_angle = 180.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 4){
				    x_angle = 270.0f;
			    }
			    // The final panel id depends on the type, e.g. type 1 with setid=2 and no=5 gives
			    // 5+6=11; only 0..24 are drawn.
			    if(rotatemapid == 1){
				    if(setid > 0){
					    no = no + setid * 3;
				    }
			    }
			    else if(rotatemapid == 2){
				    if(setid > 0){
					    no = no + setid * 3 + 9;
				    }
			    }
			    else if(rotatemapid == 3){
				    no = no + 21;
			    }
			    if(no < 0 || no >= 25){
				    DebugLog.e("drawAutoMap Error ID(" + no + ")!! x=" + x + " , y=" + y);
			    }
			    else{
				    mStageMap.DrawStage(gl, gl3D.mPolygonRenderer, no, 100 - x * 7 * 100, 100 - y * 7 * 100, x_angle);
        		}
        	}      	
        }
        
        public void drawScreenMiniMap(GL10 gl) {
        	if(GlMapImage.bmp_buffer == null || GlMapImage.draw_image == null){
        		DebugLog.e("Draw MiniMap Error.");
        		return;
        	}
        	gl.glPushMatrix();
        	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glTranslatef(0.0f, 0.0f, 0.0f);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL10.GL_DEPTH_TEST);

            // The crop rectangle below applies to the texture bound here, so the bind has to come
            // first.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, GlMapImage.draw_image.get(0).name);
        	// The offset is reset every frame, so only the current step's movement is applied and
        	// it never builds up.
        	GameData.setCurrentXY(0, 0);
			if(isPlayerMove()){
			    //移動中はキャラの移動量だけミニマップの表示位置を補正する
			    GameData.setMiniMapFix(dataNpc[0].getMoveCameraX(), dataNpc[0].getMoveCameraY());
			}
			// A map cell is 8 pixels; the crop is a 70x70 window around the player, e.g. posX=10
			// gives x=49..119.
			GlMapImage.setImageRect(
					(dataNpc[0].getPosX() * 8 - 35) + 4 - GameData.currentX, 
					(dataNpc[0].getPosY() * 8 - 35) + 4 - GameData.currentY, 
					dataNpc[0].getPosX() * 8 + 35 + 4 - GameData.currentX, 
					dataNpc[0].getPosY() * 8 + 35 + 4 - GameData.currentY);
            ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, GlMapImage._rect, 0);
            		
            // Placed at (384,500) on the 480x600 base layout and scaled to the screen, plus the
            // letterbox offset.
            int x = (int) (384 * StaticValues.screen_scale_xy) + StaticValues.screen_offset_x;
            int y = (int) (500 * StaticValues.screen_scale_xy) + StaticValues.screen_offset_y;

            ((GL11Ext) gl).glDrawTexiOES(x, y, 0, (int)(70 * StaticValues.screen_scale_xy), (int)(70 * StaticValues.screen_scale_xy));
	       	  
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            // Depth testing was off only for this flat overlay; it is turned back on for the 3D
            // scene.
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
      	  
      	  	gl.glPopMatrix();
        }
        
        public void drawScreenText(GL10 gl) {
        	if(GlTextImage.bmp_buffer_text == null || GlTextImage.text_image == null){
        		DebugLog.e("Draw Text Error.");
        		return;
        	}
        	gl.glPushMatrix();
        	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glTranslatef(0.0f, 0.0f, 0.0f);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL10.GL_DEPTH_TEST);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, GlTextImage.text_image.get(0).name);
            ((GL11Ext) gl).glDrawTexiOES(StaticValues.screen_offset_x, StaticValues.screen_offset_y, 0, (int)(GlTextImage.bmp_x * StaticValues.screen_scale_xy), (int)(GlTextImage.bmp_y * StaticValues.screen_scale_xy));
	       	  
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
      	  
      	  	gl.glPopMatrix();
        }
        public void cameraMove(){
        	
    		// The move time is only counted down while above zero, and is clamped so it never
    		// stays negative.
    		if(mEye.mMoveTime > 0){
        	  	moveEyesAnime();
        	  	
        	  	if(mEye.mMoveTime <= 0){
        	  		mEye.mMoveTime = 0;
        	  	}
        	}
        }
        public void fadeOut(){
            if(mFadeOut){
                if(mFadeAlpha < 1.0f){
                	// At 0.01 per redraw tick a full fade takes about 100 ticks.
                	mFadeAlpha += 0.01f;
                }
                else{
                	mFadeAlpha = 1.0f;
                	mFadeOut = false;
                }
            }
        }

        public void fadeIn(){
            if(mFadeIn){
                if(mFadeAlpha > 0.0f){
                	mFadeAlpha -= 0.01f;
                }
                else{
                	mFadeAlpha = 0.0f;
                	mFadeIn = false;
                }
            }
        }
        private void moveObjectAdd(){
        	if(move_count > 0){
            	move_count--;
                HashMap<Integer, Objects> ob = mStageMap.obj;
            	// Adds one step of the precomputed per-tick change per call; move_object must be a
            	// key in obj, or get() returns null.
            	ob.get(move_object).mX += movefx;
            	ob.get(move_object).mY += movefy;
            	ob.get(move_object).mZ += movefz;
            	ob.get(move_object).mAngle += movefa;
            	
            	if(move_count <= 0){
            		move_count = 0;
            	}
        	}
        }
    	
    	@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
    		super.onSurfaceChanged(gl, w, h);
    		StaticValues.screen_x = w;
    		StaticValues.screen_y = h;
    		//480x600基準からの拡大率
    		StaticValues.scale_x = (float)w / 480;
    		StaticValues.scale_y = (float)h / 600;
    		//縦横の小さい方の拡大率を採用する
    		if(StaticValues.scale_x > StaticValues.scale_y){
    			StaticValues.scale = StaticValues.scale_y;
    		}
    		else{
    			StaticValues.scale = StaticValues.scale_x;
    		}
			// The reverse ratio, screen pixels to base units, e.g. 480/720=0.667.
			mDipX = 480 / (float)w;
			mDipY = 600 / (float)h;
    		DebugLog.e("ScreenSize(Dip)", "dip_x=" + mDipX + ",dip_y=" + mDipY);
	        myLoadIdentity(mModelView, mEye.mEyeX, mEye.mEyeY, mEye.mEyeZ);
	        updateProjectionMatrix(-mRatio, mRatio, -1.0f, 1.0f, 1.2f, 2048.0f);
            DebugLog.e("Room3dActivity.onSurfaceChanged()");
    	}
    	
    	@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    		super.onSurfaceCreated(gl, config);
    		
    		// The typeface is static, so it is loaded from assets only once and reused when the
    		// surface is recreated.
    		if(TextManager.textTypeFace == null){
			    TextManager.textTypeFace = Typeface.createFromAsset(getAssets(),"font/GoogleNotoJpM.otf");
    		}
		    //Creating text and map image
			GlTextImage.init(480, 800, StaticValues.scale_x, StaticValues.scale_y);
		    GlTextImage.updateTexture(gl);
			GlMapImage.init(480, 800, StaticValues.scale_x, StaticValues.scale_y);
			GlMapImage.updateTexture(gl);
            DebugLog.e("Room3DActivity.onSurfaceCreated()");

    	}
    }
    
	class RedrawHandler extends Handler {
		private int frameRate = 0;
		private int delayTime = 0;
		
		public RedrawHandler(){
			
		}
		public void start (int rate) {
			if(isNowRuning()){
				frameRate = rate;
				// The rate is held at 10 fps or more, so the delay is at most 100 ms; 30 fps gives
				// 33 ms.
				if (frameRate < 10)
					frameRate = 10;
	
				delayTime = 1000 / frameRate;
				this.sendMessageDelayed(obtainMessage(0), delayTime);
			}
			else{
				// Nothing is queued when not running, and a zero delay keeps any later message
				// from queuing again.
				delayTime = 0;
			}
		}
		public void stop() {
			// A message already queued is still handled once, but with zero delay it does not
			// queue the next one.
			delayTime = 0;
		}

		/**
		 * 再描画メッセージ処理
		 */
		@Override
		public void handleMessage(Message msg) {
			// The counters are all advanced before requestRender(), so every frame draws the state
			// of the same tick.
			if(gl3D.mEye.mMoveTime <= 0){
  				gl3D.mEye.mMoveTime = 0;
  			}
	
			// フェードアウト/イン
	        gl3D.fadeOut();
	        gl3D.fadeIn();
	        
	        // カメラアニメーション
	        gl3D.cameraMove();
	        
			// オブジェクトの動き
	        gl3D.moveObjectAdd();
	        
			mGL.requestRender();

			// 繰り返し
			if (delayTime > 0 && isNowRuning())
				sendMessageDelayed(obtainMessage(0), delayTime);
		}
	}
}
