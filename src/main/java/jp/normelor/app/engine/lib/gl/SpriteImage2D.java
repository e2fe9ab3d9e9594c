/*
 * Draws a Sprite2D with the OES draw-texture extension: each draw sends the current crop rect as
 * GL_TEXTURE_CROP_RECT_OES and calls glDrawTexfOES at the sprite's screen position. The GL object
 * must also implement GL11 and GL11Ext, or the casts fail. setImageRect picks a sub-rectangle of
 * the texture and matches the draw size to it.
 */
package jp.normelor.app.engine.lib.gl;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.popla.data.value.StaticValues;

// *********************************************************************************
// 画像スプライト
// *********************************************************************************
public class SpriteImage2D extends Sprite2D {
	
	public SpriteImage2D(GL10 gl, Context con, int resid) {
		super();
		
		// テクスチャ描画指定
		if (resid>0) {
			setTexture(gl,con,resid);
		}
	}

	@Override
	public void draw(GL10 gl) {
		if (drawStart(gl) ) {
			GL11 _gl11 = (GL11)gl;
			// The crop is re-sent on each draw because GL texture parameters belong to the bound
			// texture, not to this sprite.
			_gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _rect, 0);
			((GL11Ext)_gl11).glDrawTexfOES(_pos._x,_pos._y,_pos._z,
					_width*StaticValues.screen_scale_xy, _height*StaticValues.screen_scale_xy);
			drawEnd(gl);
		}
	}
	
	/**
	 * Scales the draw size by rate as well as by the screen scale, while the position stays the
	 * same.
	 */
	public void draw(GL10 gl, float rate) {
		if (drawStart(gl) ) {
			 GL11 _gl11 = (GL11)gl;
			_gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _rect, 0);
			((GL11Ext)_gl11).glDrawTexfOES(_pos._x,_pos._y,_pos._z,
					_width*rate*StaticValues.screen_scale_xy, _height*rate*StaticValues.screen_scale_xy);
			drawEnd(gl);
		}
	}
	
	/**
	 * Ignores _pos and the sprite size. With screen_scaled_max = 800 the image is drawn from
	 * (-400,-400) at 1600x1600.
	 */
	public void drawFullScreen(GL10 gl) {
		if (drawStart(gl) ) {
			 GL11 _gl11 = (GL11)gl;
			_gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, _rect, 0);
			((GL11Ext)_gl11).glDrawTexfOES(
					0-StaticValues.screen_scaled_max/2, 0-StaticValues.screen_scaled_max/2, 0.0f,
					StaticValues.screen_scaled_max*2, StaticValues.screen_scaled_max*2);
			drawEnd(gl);
		}
	}
	
	public  void setImageRect(int left, int top, int right, int bottom) {
		_rect[0] = left;
		// Evaluates to bottom, giving the crop's bottom-up origin. For (10,20,50,60) the rect
		// becomes {10,60,40,-40} and the size 40x40.
		_rect[1] = (bottom-top) + top;
		_rect[2] = right-left;
		_rect[3] = (bottom-top)*-1;
		
		// スプライトサイズにも反映しておく
		setSizeTextureWH(right-left, bottom-top);
	}
	
}
