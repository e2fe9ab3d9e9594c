/*
 * Renders text into one shared 512x512 ARGB bitmap with an Android Canvas and uploads that bitmap
 * as an OpenGL ES 1.x texture. init must run first: it picks font sizes that fit a glyph box,
 * builds the paints, creates the bitmap and canvas, and puts a placeholder Texture in text_image.
 * Callers then clear the bitmap, draw strings (the buffer variants add screen_fix to y), and call
 * updateTexture to delete the previous texture and upload the bitmap as a new one. All state is
 * static, so every call works on the same bitmap, canvas and paints.
 */
package jp.normelor.app.engine.lib.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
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
import jp.normelor.app.engine.lib.app.TextManager;

/**
 * テキストイメージ
 */

public class GlTextImage {
	/**
	 * Drawing surface shared by every draw method; makeTextureNoBitmapDelete uploads its current
	 * pixels.
	 */
	public static Bitmap bmp_buffer_text;
	private static Canvas canvas_buffer_text;

	private static Paint paint_text_l;
	private static Paint paint_text_m;
	private static Paint paint_text_s;
	/**
	 * Fitted sizes for the S, M and L tiers; they stay 24 until init or a setBestFontSizeLimit
	 * method overwrites them.
	 */
	private static int best_font_size_l = 24;
	private static int best_font_size_m = 24;
	private static int best_font_size_s = 24;
	/**
	 * Index 0 holds the texture currently built from the bitmap; updateTexture replaces that
	 * entry.
	 */
	public static ArrayList<Texture> text_image;

	public static int bmp_x;
	public static int bmp_y;

	/**
	 * Bitmap dimensions multiplied by the scale factors, computed in init.
	 */
	public static int bmp_scale_x = 0;
	public static int bmp_scale_y = 0;

	public static float scale_x;
	public static float scale_y;

	public static int screen_size_x;
	public static int screen_size_y;

	/**
	 * Both are computed in init; only screen_fix is added to y by the buffer draw methods.
	 */
	public static int screen_draw_fix = 0;
	public static int screen_fix = 0;

	private static Paint bmp_paint_a;
	private static Paint bmp_paint_b;
	private static Paint bmp_paint_c;

	/**
	 * Search range for fontCheckLimit, tried from largest to smallest.
	 */
	protected static final int MAX_FONT_SIZE = 32;
	protected static final int MIN_FONT_SIZE =  8;

	public static int messageId = 0;

	public static final int DEFAULT_MAX_CHARA = 16;

	// 指定サイズに収まるフォントサイズ取得
	public static int setBestFontSizeLimit_s( int size, int limit_x, int limit_y ) {

		Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
		p.setTextSize( size );

		Paint.FontMetrics fm = p.getFontMetrics();
		// Height is |ascent| plus descent truncated to int; width is the truncated advance of one
		// "あ".
		int f_height = (int)( Math.abs( fm.ascent ) + (int)fm.descent );
		int f_width = (int)p.measureText( "あ" );

		DebugLog.e( "* Now Device Font Size : "+ size +" -> width=" + f_width + " dot, height=" + f_height + " dot" );

		// The requested size is kept when it fits both limits; otherwise fontCheckLimit picks the
		// largest fitting size in 8..32.
		if( f_width <= limit_x && f_height <= limit_y ) {
			best_font_size_s = size;
		} else {
			best_font_size_s = fontCheckLimit( "あ", limit_x, limit_y, size );
		}
		DebugLog.e( "*** Best Font Size S : "+ best_font_size_s );

		return best_font_size_s;
	}

	/**
	 * Same measurement and choice as the S variant, stored in best_font_size_m.
	 */
	public static int setBestFontSizeLimit_m( int size, int limit_x, int limit_y ) {

		Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
		p.setTextSize( size );

		Paint.FontMetrics fm = p.getFontMetrics();
		int f_height = (int)( Math.abs( fm.ascent ) + (int)fm.descent );
		int f_width = (int)p.measureText( "あ" );

		DebugLog.e( "* Now Device Font Size : "+ size +" -> width=" + f_width + " dot, height=" + f_height + " dot" );

		if( f_width <= limit_x && f_height <= limit_y ) {
			best_font_size_m = size;
		} else {
			best_font_size_m = fontCheckLimit( "あ", limit_x, limit_y, size );
		}
		DebugLog.e( "*** Best Font Size M : "+ best_font_size_m );

		return best_font_size_m;
	}

	/**
	 * Same measurement and choice as the S variant, stored in best_font_size_l.
	 */
	public static int setBestFontSizeLimit_l( int size, int limit_x, int limit_y ) {

		Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );
		p.setTextSize( size );

		Paint.FontMetrics fm = p.getFontMetrics();
		int f_height = (int)( Math.abs( fm.ascent ) + (int)fm.descent );
		int f_width = (int)p.measureText( "あ" );

		DebugLog.e( "* Now Device Font Size : "+ size +" -> width=" + f_width + " dot, height=" + f_height + " dot" );

		if( f_width <= limit_x && f_height <= limit_y ) {
			best_font_size_l = size;
		} else {
			best_font_size_l = fontCheckLimit( "あ", limit_x, limit_y, size );
		}
		DebugLog.e( "*** Best Font Size L : "+ best_font_size_l );

		return best_font_size_l;
	}

	/**
	 * Walks sizes 32 down to 8 and returns the first whose text height and width both fit inside w
	 * by h; if even size 8 is too big, def_size is returned unchanged. The Paint here uses the
	 * default typeface.
	 */
	protected static final int fontCheckLimit( String txt, int w, int h, int def_size ) {

		int fsize = def_size;
		Paint p = new Paint( Paint.ANTI_ALIAS_FLAG );

		for( int i = MAX_FONT_SIZE; i >= MIN_FONT_SIZE; i-- ) {
			p.setTextSize( i );
			Paint.FontMetrics fm = p.getFontMetrics();

			int hh = (int)( Math.abs( fm.ascent ) + fm.descent );
			int ww = (int)p.measureText( txt );

			if( h >= hh && w >= ww ) {
				fsize = i;
				break;
			}
		}

		return fsize;
	}

	/**
	 * 初期化
	 */
	public static void init( int screen_x, int screen_y,
			float scalex, float scaley ) {

		// Requested bitmap size; the values are re-read from the created bitmap further down.
		bmp_x = 512;
		bmp_y = 512;

		scale_x = scalex;
		scale_y = scaley;

		screen_size_x = screen_x;
		screen_size_y = screen_y;

		// A screen shorter than the bitmap shifts drawing down: screen_y 480 gives screen_fix 32.
		// A taller screen, such as 800, gives screen_draw_fix 288 and screen_fix 0.
		screen_fix = bmp_y - screen_size_y;

		if( screen_fix < 0 ) {
			screen_draw_fix = screen_size_y - bmp_y;
			screen_fix = 0;
		} else {
			screen_draw_fix = 0;
		}

		// While the canvas is null, clearTextImage and the null-checked draw methods do nothing.
		canvas_buffer_text = null;

		bmp_paint_a = new Paint( Paint.ANTI_ALIAS_FLAG );
		bmp_paint_b = new Paint( Paint.ANTI_ALIAS_FLAG );
		bmp_paint_c = new Paint( Paint.ANTI_ALIAS_FLAG );

		// Only the three bmp paints get the custom typeface; paint_text_s/m/l use the default one.
		if (TextManager.textTypeFace != null) {
			bmp_paint_a.setTypeface(TextManager.textTypeFace);
			bmp_paint_b.setTypeface(TextManager.textTypeFace);
			bmp_paint_c.setTypeface(TextManager.textTypeFace);
		}

		// Sizes must be fitted before setTextFont, which copies best_font_size_* into the bmp
		// paints.
		setBestFontSizeLimit_s( 24, 24, 26 );
		setBestFontSizeLimit_m( 24, 24, 26 );
		setBestFontSizeLimit_l( 24, 24, 26 );

		// テキスト描画用フォント設定
		setTextFont( Color.WHITE, Color.YELLOW, Color.rgb( 0xFF, 0xC0, 0xA0 ) );

		// An existing bitmap is recycled and replaced, and a new one is created when there is
		// none.
		if( bmp_buffer_text != null ) {
			bmp_buffer_text.recycle();
			if( bmp_buffer_text.isRecycled() ) {
				bmp_buffer_text = Bitmap.createBitmap(	bmp_x, bmp_y,
				Bitmap.Config.ARGB_8888 );
			}
		} else {
			bmp_buffer_text = Bitmap.createBitmap(	bmp_x, bmp_y,
			Bitmap.Config.ARGB_8888 );
		}

		// Taken from the bitmap so that bmp_x and bmp_y match what was actually allocated.
		bmp_x = (int)( bmp_buffer_text.getWidth() );
		bmp_y = (int)( bmp_buffer_text.getHeight() );

		// With scale 1.5 the 512 bitmap maps to 768.
		bmp_scale_x = (int)(bmp_x * scale_x);
		bmp_scale_y = (int)(bmp_y * scale_y);

		canvas_buffer_text = new Canvas( bmp_buffer_text );

		// Placeholder entry so the first updateTexture finds an element at index 0 and deletes its
		// name.
		text_image = new ArrayList<Texture>();
		text_image.add( new Texture() );
		// Starts from a fully transparent bitmap.
		clearTextImage();

		// Black paints; drawFlashText and drawBufferFrameTextFullLine recolor paint_text_l on each
		// call.
		paint_text_s = new Paint();
		paint_text_s.setStyle( Paint.Style.FILL );
		paint_text_s.setTextSize( best_font_size_s );
		paint_text_s.setColor( Color.BLACK );
		paint_text_s.setAntiAlias( true );

		paint_text_m = new Paint();
		paint_text_m.setStyle( Paint.Style.FILL );
		paint_text_m.setTextSize( best_font_size_m );
		paint_text_m.setColor( Color.BLACK );
		paint_text_m.setAntiAlias( true );

		paint_text_l = new Paint();
		paint_text_l.setStyle( Paint.Style.FILL );
		paint_text_l.setTextSize( best_font_size_l );
		paint_text_l.setColor( Color.BLACK );
		paint_text_l.setAntiAlias( true );

		messageId = 0;

		DebugLog.e( "GlTextImage [INIT-OK] Now Text Bitmap Size -> " + bmp_x +"x"+ bmp_y + " ("+ bmp_scale_x +"x"+ bmp_scale_y +")" );
	}

	/**
	 * 終了
	 */
	public static void end() {

		// Only references are dropped; text_image stays non-null but empty, so a later
		// updateTexture deletes nothing and just adds a new entry.
		if( text_image != null ) {
			text_image.clear();
		}

		bmp_buffer_text = null;
		canvas_buffer_text = null;

		System.gc();

		DebugLog.e( "* GlTextImage [END] Complete! *" );
	}

	public static void clearTextImage() {
		if( canvas_buffer_text != null ) {
			// CLEAR mode sets every pixel to transparent, whatever colour is passed.
			canvas_buffer_text.drawColor( 0x00000000, PorterDuff.Mode.CLEAR );
		}
	}

	/**
	 * Draws the string in black at eight offsets around (x+2, y+2), then repeats them shifted one
	 * pixel right and down, forming a shadowed outline. It then draws the string at (x+2, y+2) in
	 * white when onoff is true and light grey otherwise. paint_text_l keeps that last colour
	 * afterwards.
	 */
	public static void drawFlashText( String str, int xx, int yy, boolean onoff ) {

		int y = yy;
		int x = xx;

		paint_text_l.setColor( Color.BLACK );
		paint_text_l.setAntiAlias( true );

		drawBufferText( str, x+3, y+3, paint_text_l );
		drawBufferText( str, x+1, y+3, paint_text_l );
		drawBufferText( str, x+3, y+1, paint_text_l );
		drawBufferText( str, x+1, y+1, paint_text_l );
		drawBufferText( str, x+2, y+3, paint_text_l );
		drawBufferText( str, x+1, y+2, paint_text_l );
		drawBufferText( str, x+2, y+1, paint_text_l );
		drawBufferText( str, x+3, y+2, paint_text_l );

		y = yy+1;
		x = xx+1;

		drawBufferText( str, x+3, y+3, paint_text_l );
		drawBufferText( str, x+1, y+3, paint_text_l );
		drawBufferText( str, x+3, y+1, paint_text_l );
		drawBufferText( str, x+1, y+1, paint_text_l );
		drawBufferText( str, x+2, y+3, paint_text_l );
		drawBufferText( str, x+1, y+2, paint_text_l );
		drawBufferText( str, x+2, y+1, paint_text_l );
		drawBufferText( str, x+3, y+2, paint_text_l );

		if( onoff == false ) {
			paint_text_l.setColor( Color.LTGRAY );
		} else {
			paint_text_l.setColor( Color.WHITE );
		}

		y = yy;
		x = xx;

		drawBufferText( str, x+2, y+2, paint_text_l );
	}


	/**
	 * テキストカラー設定
	 */
	public static void setTextFont(	int	color_a, int color_b, int color_c ) {

		// Paints are created lazily so this works before init; only a paint_c created here is made
		// bold, while init creates all three first and gives them the custom typeface.
		if( bmp_paint_a == null ) { bmp_paint_a = new Paint( Paint.ANTI_ALIAS_FLAG ); }
		if( bmp_paint_b == null ) { bmp_paint_b = new Paint( Paint.ANTI_ALIAS_FLAG ); }
		if( bmp_paint_c == null ) {
			bmp_paint_c = new Paint( Paint.ANTI_ALIAS_FLAG );
			bmp_paint_c.setTypeface( Typeface.DEFAULT_BOLD );
		}

		// Tier mapping: paint a uses the S size, b the M size and c the L size.
		bmp_paint_a.setTextSize( best_font_size_s );
		bmp_paint_a.setColor( color_a );

		bmp_paint_b.setTextSize( best_font_size_m );
		bmp_paint_b.setColor( color_b );

		bmp_paint_c.setTextSize( best_font_size_l );
		bmp_paint_c.setColor( color_c );
	}

	/**
	 * テキストカラー設定 (色・サイズ別)
	 */
	public static void setTextFontA( int size, int color_a ) {

		if( bmp_paint_a == null ) { bmp_paint_a = new Paint( Paint.ANTI_ALIAS_FLAG ); }

		// Sets an explicit size instead of the fitted one; a later setTextFont restores the fitted
		// size.
		bmp_paint_a.setTextSize( size );
		bmp_paint_a.setColor( color_a );
	}

	/**
	 * テキストカラー設定 (色・サイズ別)
	 */
	public static void setTextFontB( int size, int color_b ) {

		if( bmp_paint_b == null ) { bmp_paint_b = new Paint( Paint.ANTI_ALIAS_FLAG ); }

		bmp_paint_b.setTextSize( size );
		bmp_paint_b.setColor( color_b );
	}

	/**
	 * テキストカラー設定 (色・サイズ別)
	 */
	public static void setTextFontC( int size, int color_c ) {

		if( bmp_paint_c == null ) {
			bmp_paint_c = new Paint( Paint.ANTI_ALIAS_FLAG );
			bmp_paint_c.setTypeface( Typeface.DEFAULT_BOLD );
		}

		bmp_paint_c.setTextSize( size );
		bmp_paint_c.setColor( color_c );
	}

	/**
	 * テキスト描画 (直接・Aテキスト)
	 */
	public static void drawDirectText( String str, int x, int y ) {

		// The direct variants do not add screen_fix; null or empty strings are skipped.
		if( str != null && str.length() > 0 ) canvas_buffer_text.drawText( str, x, y, bmp_paint_a );
	}

	/**
	 * テキスト描画 (直接・選択中テキスト)
	 */
	public static void drawDirectSelectText( String str, int x, int y ) {

		if( str != null && str.length() > 0 ) canvas_buffer_text.drawText( str, x, y, bmp_paint_b );
	}

	/**
	 * テキスト描画 (直接・強調テキスト)
	 */
	public static void drawDirectRedText( String str, int x, int y ) {

		if( str != null && str.length() > 0 ) canvas_buffer_text.drawText( str, x, y, bmp_paint_c );
	}

	/**
	 * テキスト描画 (Mサイズ)
	 */
	public static void drawText( String str ) {

		// Line pitch is 1.5 times the font size and is also the first baseline: size 24 puts lines
		// at screen_fix+36, +72 and so on, with x 24.
		int texth_nm = best_font_size_m+(best_font_size_m/2);
		drawBufferTextNewLine(	str, best_font_size_m, texth_nm, texth_nm, bmp_paint_b );
	}

	/**
	 * テキスト描画 (Sサイズ)
	 */
	public static void drawTextS( String str ) {

		int texth_nm = best_font_size_s+(best_font_size_s/2);
		drawBufferTextNewLine(	str, best_font_size_s, texth_nm, texth_nm, bmp_paint_a );
	}

	/**
	 * テキスト描画 (Lサイズ)
	 */
	public static void drawTextL( String str ) {

		int texth_nm = best_font_size_l+(best_font_size_l/2);
		drawBufferTextNewLine(	str, best_font_size_l, texth_nm, texth_nm, bmp_paint_c );
	}

	/**
	 * テキスト描画 (複数行、"</>" で改行)
	 */
	public static void drawBufferTextNewLine( String str, int pos_x, int pos_y, int line_size, Paint p ) {

		// Splits the string on "</>" and draws each piece one line_size lower than the last.
		if( canvas_buffer_text == null ||
				str == null ||
				p == null ) return;

		int i = 0;
		int n = 0;
		int line = 0;

		while( str.indexOf( "</>", n ) >= 0 ) {

			i = str.indexOf( "</>", n );
			String substr = str.substring( n, i );

			n = i+3;

			// Empty pieces, such as between "</></>", do not advance the line, so no blank lines
			// appear.
			if( substr.length() > 0 ) {
				canvas_buffer_text.drawText( substr, pos_x, screen_fix + pos_y+( line_size*line ), p );
				line++;
			}
		}
		// Text after the last separator, or the whole string when there is none.
		String substr = str.substring( n );
		if( substr.length() > 0 ) {
			canvas_buffer_text.drawText( substr, pos_x, screen_fix + pos_y+( line_size*line ), p );
		}
	}

	/**
	 * テキスト描画
	 */
	public static void drawBufferText( String str, int pos_x, int pos_y ) {

		if( canvas_buffer_text == null || str == null ) return;

		// Uses paint b, the M tier.
		canvas_buffer_text.drawText( str, pos_x, screen_fix + pos_y, bmp_paint_b );
	}

	/**
	 * テキスト描画 (Paint指定)
	 */
	public static void drawBufferText( String str, int pos_x, int pos_y, Paint p ) {

		if( canvas_buffer_text == null ) return;

		canvas_buffer_text.drawText( str, pos_x, screen_fix + pos_y, p );
	}

	/**
	 * テキストセンタリング描画
	 */
	public static void drawBufferTextCenter( String str, int pos_y, int screen_x_size ) {

		if( canvas_buffer_text == null ) return;

		// Centres horizontally in screen_x_size using paint a's width: width 480 and text 100 give
		// x 190.
		int font_x = (int)( bmp_paint_a.measureText( str ) );
		int pos_x = ( screen_x_size - font_x ) / 2;
		canvas_buffer_text.drawText( str, pos_x, screen_fix + pos_y, bmp_paint_a );
	}

	/**
	 * テキストセンタリング描画
	 */
	public static void drawBufferText( int center, String str, int pos_y ) {

		if( canvas_buffer_text == null ) return;

		// The first argument is the width to centre within, as screen_x_size is above.
		int font_x = (int)( bmp_paint_a.measureText( str ) );
		int pos_x = ( center - font_x ) / 2;
		canvas_buffer_text.drawText( str, pos_x, screen_fix + pos_y, bmp_paint_a );
	}

	/**
	 * テキストセンタリング描画
	 */
	public static void drawBufferTextCenter( String str, int pos_y, int fx, int fy ) {

		if( canvas_buffer_text == null ) return;

		int font_x = (int)( bmp_paint_a.measureText( str ) );
		Paint.FontMetrics fm = bmp_paint_a.getFontMetrics();
		int pos_x = ( screen_size_x - font_x ) / 2;
		// Centres on screen_size_x and vertically on pos_y: with ascent -22 and descent 6,
		// (ascent+descent)/2 is -8, so the baseline moves 8 down. fx and fy shift the text left
		// and up.
		canvas_buffer_text.drawText( str, pos_x - fx, screen_fix + pos_y - fy - (int)(fm.ascent + fm.descent) / 2, bmp_paint_a );
	}

	public static FloatBuffer makeFloatBuffer( float[] arr ) {

		// 4 bytes per float in native order; position is reset so readers start at the first
		// value.
		ByteBuffer bb = ByteBuffer.allocateDirect( arr.length * 4 );
		bb.order( ByteOrder.nativeOrder() );
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put( arr );
		fb.position(0);
		return fb;
	}

	/**
	 * フレーム付きテキスト描画 (画面幅一杯)
	 */
	public static void drawBufferFrameTextFullLine( String str,
			int pos_y,
			int frame_h, int curve_x, int curve_y,
			int frame_alpha ) {

		// フレームサイズ取得 (テキストの縦幅に対する相対的なフレームの縦幅の比率)
		Paint.FontMetrics fm = paint_text_l.getFontMetrics();
		float font_x = paint_text_l.measureText( str );
		// Half the signed glyph extent, negative for usual fonts; the frame is placed relative to
		// it.
		float font_y = ( fm.ascent + fm.descent ) / 2.0f;

		int px = screen_size_x / 2;
		// Half the full line height, added as padding above and below the frame.
		int py = (int)( fm.bottom - fm.top ) / 2;

		// テキストフレームの描画を開始
		paint_text_l.setColor( Color.BLACK );
		// Colour is set before alpha because setColor also replaces alpha; a frame_alpha of 0 or
		// less draws no frame.
		if( frame_alpha > 0 && frame_alpha < 255 ) {
			paint_text_l.setAlpha( frame_alpha );
		} else if( frame_alpha >= 255 ) {
			paint_text_l.setAlpha( 255 );
		}

		if( frame_alpha > 0 ) {
			// The rectangle runs from -4 to width+4, so its rounded left and right ends fall
			// outside the bitmap. Vertically it spans frame_h plus py on each side of
			// pos_y+font_y.
			canvas_buffer_text.drawRoundRect(
					new RectF( -4,
							screen_fix + pos_y+(font_y-frame_h)-py,
							screen_size_x+ 4,
							screen_fix + pos_y+(frame_h+font_y)+py ),
							curve_x, curve_y, paint_text_l );
		}

		// アルファ値を戻す
		paint_text_l.setAlpha( 255 );
		// Leaves the paint opaque white for the string and for later callers.
		paint_text_l.setColor( Color.WHITE );
		paint_text_l.setAntiAlias( true );

		// 文字列の描画
		canvas_buffer_text.drawText( str,
				( px - font_x / 2 ),
				screen_fix + pos_y, paint_text_l );
	}

	public static boolean checkUse() {

		// True only while a bitmap exists and has not been recycled.
		return ( bmp_buffer_text != null ) && ( bmp_buffer_text.isRecycled() == false );
	}

	public static int getBitmapX( int bmp_id ) {

		// bmp_id is not used; -1 signals that there is no bitmap.
		return ( bmp_buffer_text == null ) ? -1: bmp_x;
	}

	public static int getBitmapY( int bmp_id ) {

		return ( bmp_buffer_text == null ) ? -1: bmp_y;
	}

	public static Texture makeTextureNoBitmapDelete(	GL10 mGl,
			float dip_window_x, float dip_window_y  ) {
		// Builds a new GL texture from bmp_buffer_text and keeps the bitmap, so it can be redrawn
		// and uploaded again. With no bitmap, a Texture with its default fields is returned.
		final Texture texture = new Texture();
		int[] texIDs = new int[1];

		float dip_x = 1.0f;
		float dip_y = 1.0f;

		// Non-positive scale factors fall back to 1.
		if( dip_window_x > 0 ) dip_x = dip_window_x;
		if( dip_window_y > 0 ) dip_y = dip_window_y;

		if( bmp_buffer_text == null ) {
			DebugLog.e( "* Error ! makeTextureNoBitmapDelete() : makeTexture() Bitmap = NULL !" );
		} else {
			GLES10.glGenTextures( texIDs.length, texIDs, 0 );
			mGl.glBindTexture( GL10.GL_TEXTURE_2D, texIDs[0] );
			// Nearest filtering when minified, linear when magnified, edges clamped; REPLACE uses
			// texel colours without modulating them by the current colour.
			mGl.glTexParameterf(	GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST );
			mGl.glTexParameterf(	GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
			mGl.glTexParameterf(	GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
			mGl.glTexParameterf(	GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
			mGl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );

			// Uploads the whole bitmap as mip level 0 of the bound texture.
			GLUtils.texImage2D( GL10.GL_TEXTURE_2D, 0, bmp_buffer_text, 0 );
			// 上下反転したクロップ矩形
			int[] crop = new int[4];
			// The crop rectangle starts at the bottom row with a negative height, flipping the
			// image vertically for the draw-texture extension.
			crop[0] = 0;
			crop[1] = bmp_buffer_text.getHeight();
			crop[2] = bmp_buffer_text.getWidth();
			crop[3] = - bmp_buffer_text.getHeight();

			( (GL11)mGl ).glTexParameteriv( GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0 );
			texture.name = texIDs[0];
			texture.width = bmp_buffer_text.getWidth();
			texture.height = bmp_buffer_text.getHeight();
			// Scaled size: 512 at scale 1.5 becomes 768.
			texture.scale_width = (int)( bmp_buffer_text.getWidth() * dip_x );
			texture.scale_height = (int)( bmp_buffer_text.getHeight() * dip_y );
		}

		return texture;
	}

	/**
	 *　テクスチャ設定
	 */
	public static void updateTexture( GL10 mGl ) {

		if( text_image != null ) {

			if( !text_image.isEmpty() ) {
				// The old name is deleted before the list is cleared, because after clear() it can
				// no longer be read. This needs the GL context that created the names.
				mGl.glDeleteTextures( 1, new int[]{ text_image.get( 0 ).name }, 0 );
			}
			text_image.clear();

			// The new texture takes index 0, which the rest of this class treats as the current
			// text texture.
			text_image.add( 0, GlTextImage.makeTextureNoBitmapDelete( mGl, scale_x, scale_y ) );
		}
	}
}
