package jp.normelor.app.engine.lib.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * (static)テクスチャ読み込み : GLスレッドからのみ呼ぶこと
 */
public class TextureLoader {
	/**
	 * Pixel size of the last bitmap loaded; read right after the load, before any other load.
	 */
	public static int _bmpW = 0;
	public static int _bmpH = 0;

	/**
	 * Returns the new texture name, or 0 when the resource cannot be decoded.
	 */
	public static int loadTextureRes(GL10 gl, Context con, int resId) {
		Bitmap bmp = BitmapFactory.decodeResource(con.getResources(), resId, getOptions());
		if(bmp == null) {
			DebugLog.e("TextureLoader.loadTextureRes(" + resId + ") Decode ERROR !");
			return 0;
		}
		return makeTexture(gl, bmp);
	}

	/**
	 * Throws IOException when the asset is missing or cannot be decoded.
	 */
	public static int loadTextureAssets(GL10 gl, Context con, String path) throws IOException {
		InputStream is = con.getAssets().open(path);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is, null, getOptions());
		} finally {
			is.close();
		}
		if(bmp == null) {
			throw new IOException("decode error : " + path);
		}
		return makeTexture(gl, bmp);
	}

	public static void deleteTexture(GL10 gl, int id) {
		int[] t = new int[1];
		t[0] = id;
		gl.glDeleteTextures(1, t, 0);
	}

	private static BitmapFactory.Options getOptions() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;					//拡大率の計算をスキップ (切り取り位置は元画像のピクセル)
		return opt;
	}

	// ArrayImage.makeTexture に似た手順 (フィルタはLINEAR、切り取り位置の設定なし)
	private static int makeTexture(GL10 gl, Bitmap bmp) {
		int[] texture = new int[1];
		gl.glGenTextures(1, texture, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		// ミップマップなし
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		_bmpW = bmp.getWidth();
		_bmpH = bmp.getHeight();
		bmp.recycle();
		return texture[0];
	}
}
