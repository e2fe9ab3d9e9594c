/*
 * Builds a debug room on the 3D room base. Loading runs in numbered steps that create five
 * translucent 3D sprites, a 2D sprite and a number sprite. Each frame then draws the frame rate,
 * the player model and the 2D sprite at three positions. draw3D uses glnum and glsp, which stay
 * null until loading step 2 has run.
 */
package jp.normelor.app.popla.alice;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.SpriteImage3D;
import jp.normelor.app.engine.lib.gl.SpriteImageNum;
import jp.normelor.app.popla.base.Room3DActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;

/**
 * デバッグルーム
 */
public class ActivityDebugRoom extends Room3DActivity {

	public static final int MAX_NPC_CNT = 2;

	SpriteImage3D[] mSprite;
	SpriteImage2D glsp;
	SpriteImageNum glnum;
	boolean debugf;

	public ActivityDebugRoom() {
		super();
		mSprite = new SpriteImage3D[5];
		debugf = false;
		return;
	}


	@Override
	public void initActivity3D() {
		this.roomIdAndName3D(30000,"debug01","デバッグルーム");
		this.useNpcModelInit();
		// 標準設定
		this.setDungeonId(1);
		return;
	}

	@Override
	public boolean nowLoadingData(GL10 gl,int load){
		// テクスチャ読み込み
		switch (load) {
		// Steps 0 to 2 return false; any later step returns true, the only path that logs all data
		// as loaded.
		case 0:
			{
			return false;
			}
		case 1: // モンスター画像など、描画が重いもの
			{
    		for( int i=0; i<mSprite.length; i++ ){
    			mSprite[i] = new SpriteImage3D(100f);
    			// Alpha rises with the index: 0.1, 0.3, 0.5, 0.7 and 0.9 for the five sprites.
    			mSprite[i].setAlpha(0.1f + (0.2f*i));
    		}
			return false;
			}
		case 2: // デバッグマップ用データ読み込み
			{
    		// Step 1 must have run first, since these calls use the sprites it created.
    		mSprite[0].setPosXYZ(-100f,0f ,50f);
    		mSprite[1].setPosXYZ(100f ,200f ,100f);
    		mSprite[2].setPosXYZ(300f ,100f ,500f);
    		mSprite[3].setPosXYZ(0f,100f,0f);
    		mSprite[4].setPosXYZ(0f,100f,100f);
    		glsp = new SpriteImage2D(gl ,this ,R.drawable.system_512);
    		glsp.setPosXY(100f, 200f);
    		// 常駐数値
    		glnum = new SpriteImageNum(gl ,this ,R.drawable.system_512 ,32 ,32);
    		// drawRight treats this x as the right edge. With 32-pixel digits, each digit steps 16
    		// × screen scale, so a two-digit frame rate such as 60 starts 32 × scale to the left
    		// of 436.
    		glnum.setPosXY(436f, 8f);
			}
			break;
		default:
			DebugLog.v("* All Data Loaded : nowLoadingData()");
			return true;
		}
		return false;
	}

	@Override
	public void nowLoadingNPC(GL10 gl, int id) {
		// No NPCs here, but the base reads all eight slots: each gets an empty one.
		npcModel[id] = new ModelSet();
		dataNpc[id] = new NpcData();
		return;
	}

	public void setStageScene(){
		DebugLog.i();
		return;
	}

	/**
	 * 初回ローディング時に毎回処理されるメソッド
	 */
	@Override
	public void initLoading(int floor) {
	}

	/**
	 * ダンジョンのテクスチャファイルを返す ( キャラのテクスチャも兼ねる )
	 */
	@Override
	public String getDungeonTexture(int floor) {
		// 冒険ポリゴン修正
		GameData.setFloorWall(true);
		GameData.setFloorWalkExtend(false);
		return "texture_01.png";
	}
	/**
	 * ダンジョンのモデルテクスチャファイルを返す<br>
	 * デバッグ専用
	 */
	@Override
	public String getDungeonModel(int floor){
		return "map1";
	}
	
	/**
	 * ダンジョンのモデルポリゴンサイズ<br>
	 * デバッグ専用
	 */
	@Override
	public int getDungeonSizeXY(int floor){
		return 4;
	}

	/**
	 * 表示描画処理
	 */
	public void draw3D(GL10 gl) {
    	// 数字描画
		glnum.drawRight(gl ,_FPS);
    	// プレイヤーキャラ描画
    	this.updatePlayerModelAnimation(gl);
		// The single 2D sprite is drawn three times by moving it before each call; only the first
		// call passes 2f.
		if (debugf == false){
			glsp.setPosXYZ(400f,400f,50f);
			glsp.draw(gl,2f);
			glsp.setPosXYZ(300f,350f,100f);
			glsp.draw(gl);
			glsp.setPosXYZ(480f,300f,000f);
			glsp.draw(gl);
		}
    	return;
	}

	@Override
	public void touchEventUp(MotionEvent event) {
		if ( this.kill ) return;
		return;
	}

}
