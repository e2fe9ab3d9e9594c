package jp.normelor.app.popla.alice;

import android.content.Intent;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.Texture;
import jp.normelor.app.popla.base.Room2DActivity;

/**
 * Title screen. Any touch release leaves it for dungeon 1.
 */
public class ActivityTop extends Room2DActivity {

	public Texture tex_bg;
	public Texture tex_logo;
	
	@Override
	public void initActivity2D() {
		roomIdAndName2D(20001,"タイトル画面");
	}

	@Override
	public void textureLoading2D(GL10 gl) {
	}

	@Override
	public void draw2D(GL10 gl) {
		gl2D.drawTexture(gl, tex_bg,0,0,0,0);
		gl2D.drawTexture(gl, tex_logo,112,544,0,0);
	}

	/**
	 * タッチイベント。
	 * @param _pointID
	 * @param _x X軸スクリーン座標
	 * @param _y Y軸スクリーン座標
	 */
	@Override
	public void touchDownEvent(int _pointID ,int _x, int _y) {
		// Touch down and drag only log; they change no state.
		DebugLog.d("touchDown:"+_pointID+"("+_x+","+_y+")");
		
	}

	/**
	 * ドラッグイベント。
	 * @param _pointID
	 * @param _x X軸スクリーン座標
	 * @param _y Y軸スクリーン座標 
	 */
	@Override
	public void touchMoveEvent(int _pointID ,int _x, int _y) {
		DebugLog.v("touchMove:"+_pointID+"("+_x+","+_y+")");

	}
	/**
	 * タッチアップイベント。ダンジョン1へ遷移する。
	 * @param _pointID
	 * @param _x X軸スクリーン座標
	 * @param _y Y軸スクリーン座標 
	 */
	@Override
	public void touchUpEvent(int _pointID ,int _x, int _y) {
		DebugLog.e("touchUp:"+_pointID+"("+_x+","+_y+")");
		
		// Fires on every release, whatever the pointer or position.
		startAndFinishActivity(new Intent(ActivityTop.this,ActivityDungeon01.class));
	
	}

}
