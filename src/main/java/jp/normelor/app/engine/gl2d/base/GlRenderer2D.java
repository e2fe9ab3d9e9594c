package jp.normelor.app.engine.gl2d.base;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.Texture;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * 2D描画処理を行う基底クラス (480x800の仮想画面、Y軸は上向き)
 */
public abstract class GlRenderer2D implements GLSurfaceView.Renderer {

	protected int room_id = 0;

	public GlRenderer2D() {
	}

	public int setAndGetRoomId(int roomId) {
		room_id = roomId;
		return room_id;
	}

	// テクスチャ等の読み込み (終わったらinitCompleteを呼ぶ)
	public abstract void initObject(GL10 gl);

	public abstract void addList(ObjectInterface object);

	public abstract void draw(GL10 gl);

	// 読み込み完了 : これ以降draw2Dが呼ばれる
	public void initComplete(GL10 gl) {
		StaticValues.object_loaded = true;
	}

	public void onDrawFrame(GL10 gl) {
		draw(gl);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, StaticValues.APP_SCREEN_X, 0, StaticValues.APP_SCREEN_Y, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	/**
	 * Textures are made again here because a new surface loses the old ones.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 1);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		StaticValues.object_loaded = false;
		ArrayImage.init(gl);
		ArrayClass.init(gl);
		initObject(gl);
		DebugLog.e("*** OpenGL 2D Surface : CREATED !!");
	}

	/**
	 * Draws t with its lower-left corner at (x, y) on the virtual screen. w and h give the size in
	 * virtual pixels; 0 keeps the texture's own size. A texture not loaded yet (null) draws
	 * nothing.
	 */
	public void drawTexture(GL10 gl, Texture t, int x, int y, int w, int h) {
		if(t == null) { return; }
		float dw = (w > 0 ? w : t.width) * StaticValues.scale_x;
		float dh = (h > 0 ? h : t.height) * StaticValues.scale_y;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, t.name);
		((GL11Ext)gl).glDrawTexfOES(x * StaticValues.scale_x, y * StaticValues.scale_y, 0, dw, dh);
	}
}
