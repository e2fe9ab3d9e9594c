/*
 * Keeps one shared 512x512 ARGB bitmap with a Canvas, paints filled rectangles onto it in a chosen
 * colour, and uploads it as an OpenGL ES texture. All state is static: init() must run first to
 * build the bitmap, canvas, paint and a one-entry texture list. setColor() and drawMap() then
 * paint, clearImage() wipes to transparent, and updateTexture() deletes the old GL texture and
 * puts a fresh upload of the bitmap at list entry 0. After end() the drawing calls do nothing
 * until init() runs again.
 */
package jp.normelor.app.engine.lib.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * android.graphics の機能でビットマップに描画し、テクスチャとして使う
 *
 */

public class GlMapImage {

	private static Canvas canvas_buffer;

	public static Bitmap bmp_buffer;
	public static Paint bmp_paint;

	public static int bmp_x;
	public static int bmp_y;

	public static int bmp_scale_x;
	public static int bmp_scale_y;

	public static float scale_x;
	public static float scale_y;

	// スクリーンのサイズ
	public static int screen_size_x;
	public static int screen_size_y;

	// バッファ高さとスクリーン高さの差（スクリーンの方が大きい場合は 0）
	public static int screen_fix;
	// スクリーン高さがバッファ高さを超える分（超えない場合は 0）
	public static int screen_draw_fix;

	// ビットマップデータを格納する
	public static ArrayList<Texture> draw_image;
	public static int messageId = 0; // 表示するメッセージ ID

	public static int _rect[] = new int[4]; // テクスチャクロップ用のワーク

	/**
	 * テクスチャ内の配置を変えた後にセットし直す
	 * @param x1 top-left x
	 * @param y1 top-left y
	 * @param x2 bottom-right x
	 * @param y2 bottom-right y
	 */
	public static void setImageRect(int x1, int y1, int x2, int y2) {

		// The crop rect starts at the bottom edge (y1 cancels out, so _rect[1] is y2) and has a
		// negative height, which flips the region vertically; for example (0,0,100,50) gives
		// {0,50,100,-50}.
		_rect[0] = ( x1 );
		_rect[1] = ( y2 -y1 + y1 );
		_rect[2] = ( x2 -x1 );
		_rect[3] = ( ( y2 -y1 ) * (-1) );
	}

	/**
	 * 描画バッファの生成
	 * @param screen_x [i] フレームバッファのサイズ
	 * @param screen_y [i]
	 * @param scalex [i] 描画スケール
	 * @param scaley [i]
	 */
	public static void init(int screen_x, int screen_y, float scalex, float scaley) {

		bmp_x = 512;
		bmp_y = 512;

		scale_x = scalex;
		scale_y = scaley;

		screen_size_x = screen_x;
		screen_size_y = screen_y;
		// screen_fix and screen_draw_fix are never both positive. With a 480-high screen,
		// screen_fix is 32 and screen_draw_fix is 0. With an 800-high screen, screen_draw_fix is
		// 288 and screen_fix is 0.
		screen_fix = bmp_y - screen_size_y;
		if( screen_fix < 0 ) {
			screen_draw_fix = screen_size_y - bmp_y;
			screen_fix = 0;
		} else {
			screen_draw_fix = 0;
		}

		canvas_buffer = null;

		bmp_paint = new Paint( Paint.ANTI_ALIAS_FLAG );

		// An earlier buffer is recycled before a new bitmap is created, so a repeated init() does
		// not keep the old pixels alive.
		if( bmp_buffer != null ) {
			bmp_buffer.recycle();
			if( bmp_buffer.isRecycled() ) {
				bmp_buffer = Bitmap.createBitmap( bmp_x, bmp_y, Bitmap.Config.ARGB_8888 );
			}
		} else {
			bmp_buffer = Bitmap.createBitmap( bmp_x, bmp_y, Bitmap.Config.ARGB_8888 );
		}

		// The sizes are read back from the bitmap that was created. The scaled sizes follow from
		// them; with a scale of 1.5, 512 becomes 768.
		bmp_x = bmp_buffer.getWidth();
		bmp_y = bmp_buffer.getHeight();
		bmp_scale_x = (int)( (float)bmp_x * scale_x );
		bmp_scale_y = (int)( (float)bmp_y * scale_y );

		canvas_buffer = new Canvas( bmp_buffer );

		draw_image = new ArrayList<Texture>();
		// This entry gives updateTexture() a slot 0 to delete and replace.
		draw_image.add( new Texture() );

		// Starts the new buffer fully transparent.
		clearImage();

		messageId = 0;

		DebugLog.e("GlMapImage [INIT-OK] Now Text Bitmap Size -> "+bmp_x+"x"+bmp_y+" ("+bmp_scale_x+"x"+bmp_scale_y+")");
	}

	public static void setColor(int color) {

		if( bmp_paint != null ) {
			bmp_paint.setColor(color);
		}
	}

	public static void drawMap(int x1, int y1, int x2, int y2) {

		if( canvas_buffer != null ) {
			// The arguments are left, top, right and bottom in bitmap pixels. The call is a no-op
			// before init() or after end().
			canvas_buffer.drawRect(x1, y1, x2, y2, bmp_paint);
		}
	}

	/**
	 * 描画系全て終了
	 */
	public static void end() {

		if( draw_image != null ) {
			draw_image.clear();
		}
		if( bmp_buffer != null ) {
			bmp_buffer = null;
		}
		canvas_buffer = null;

		System.gc(); // ガベコレしてみる

		DebugLog.e("* GlMapImage [END] Complete! *");
	}

	public static void clearImage() {

		if( canvas_buffer != null ) {
			// CLEAR mode zeroes every pixel, alpha included, whatever the paint colour.
			canvas_buffer.drawColor( Color.TRANSPARENT, PorterDuff.Mode.CLEAR );
		}
	}

	public static FloatBuffer makeFloatBuffer( float[] arr ){
		// Uses 4 bytes per float in a direct buffer with native order, so GL can read it.
		// Resetting the position makes reads start at the first element.
		ByteBuffer bb = ByteBuffer.allocateDirect( arr.length *4 );
		bb.order( ByteOrder.nativeOrder() );
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put( arr );
		fb.position( 0 );
		return fb;
	}

	public static boolean checkUse(){
		if( bmp_buffer == null || bmp_buffer.isRecycled() ) {
			return false;
		}
		return true;
	}

	public static int getBitmapX( int bmp_id ) {

		// bmp_id is ignored. The result is -1 only while no bitmap exists.
		return ( ( bmp_buffer == null ) ? -1 : bmp_x );
	}

	public static int getBitmapY( int bmp_id ) {

		return ( ( bmp_buffer == null ) ? -1 : bmp_y );
	}

	/**
	 * Bitmap からテクスチャを生成して返す（Bitmap はそのまま残る）
	 *
	 * @param mGl
	 * @param dip_window_x
	 * @param dip_window_y
	 * @return テクスチャ
	 */
	public static Texture makeTextureNoBitmapDelete( GL10 mGl, float dip_window_x, float dip_window_y ) {

		Texture texture = new Texture();

		//テクスチャのインデクス番号を入れるための配列を用意
		int[] texIDs = new int[1];

		//テクスチャの最初の座標を入れるための配列を用意
		int _rect[] = new int[4];

		// A non-positive scale falls back to 1, so the scaled size equals the bitmap size.
		float dip_x = 1f;
		float dip_y = 1f;
		if( dip_window_x > 0f ) {
			dip_x = dip_window_x;
		}
		if( dip_window_y > 0f ) {
			dip_y = dip_window_y;
		}

		//ビットマップが存在しないときはエラー
		if ( bmp_buffer == null ) {

			DebugLog.e( "* Error ! makeTextureNoBitmapDelete() : makeTexture() Bitmap = NULL !" );

		} else {

			GLES10.glGenTextures( texIDs.length, texIDs, 0 );		//テクスチャを生成
			mGl.glBindTexture( GL10.GL_TEXTURE_2D, texIDs[0] );		//テクスチャのインデクス番号をOpenGLに接続（生成したテクスチャをOpenGLに適応）
			// Uses nearest filtering when shrinking, linear when enlarging, and clamps both axes
			// so edges do not wrap.
			mGl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
			mGl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
			mGl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
			mGl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
			
			//テクスチャの環境設定（今回は貼る絵の色をそのまんま使う）
			mGl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
			
			//OpenglES用のテクスチャを作成
			GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bmp_buffer, 0 );

			//テクスチャの切り出し範囲を、画像全体（上下反転）に設定
			_rect[0] = 0;
			// Gives the whole bitmap flipped vertically; a 512x512 buffer yields {0,512,512,-512}.
			_rect[1] = bmp_buffer.getHeight();
			_rect[2] = bmp_buffer.getWidth();
			_rect[3] = - bmp_buffer.getHeight();
			( (GL11)mGl ).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _rect, 0 );

			//テクスチャのインデクス番号を保存
			texture.name = texIDs[0];

			texture.width = bmp_buffer.getWidth();
			texture.height = bmp_buffer.getHeight();

			// For example, 512 * 1.5 = 768. The cast truncates any fraction.
			texture.scale_width = (int)( bmp_buffer.getWidth() * dip_x );
			texture.scale_height = (int)( bmp_buffer.getHeight() * dip_y );
		}
		return texture;
	}

	/**
	 * Bitmap からテクスチャを生成し直す
	 *
	 * @param mGl
	 */
	public static void updateTexture(GL10 mGl) {

		if( draw_image != null ) {
			// init() adds one entry; after end() clears the list there is none to delete.
			if( !draw_image.isEmpty() ) {
				// Frees the previous GL texture name before uploading again, so repeated updates
				// do not accumulate textures.
				mGl.glDeleteTextures( 1, new int[] { draw_image.get( 0 ).name }, 0);
			}
			draw_image.clear();
			// If the bitmap is gone, this stores a Texture that was never filled in and logs an
			// error.
			draw_image.add(0, GlMapImage.makeTextureNoBitmapDelete(mGl, scale_x, scale_y));
		}
	}
}
