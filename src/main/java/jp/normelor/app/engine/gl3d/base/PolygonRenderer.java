/*
 * Draws one textured model with alpha blending at a given position, rotation about a single axis
 * and scale. It saves the current GL matrix before the draw and restores it afterwards.
 */
package jp.normelor.app.engine.gl3d.base;

import javax.microedition.khronos.opengles.GL10;

public class PolygonRenderer {
	
	// コンストラクタ
	public PolygonRenderer(){
		
	}
	
	// 描画
	public void draw (GL10 gl, PolygonModel model,
			int tex_id,
			float cx, float cy, float cz,
			float rot, float fx, float fy, float fz,
			float scx, float scy, float scz){
		
		    // Pushing first keeps the translate, rotate and scale below from carrying into later
		    // draws, and the pop at the end must stay paired with it.
		    gl.glPushMatrix();//現在の行列を保存
			
		    // blend on
		    gl.glEnable(GL10.GL_BLEND);
		     
		    // color reset
		    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		    // alpha blend function
		    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		     
		    // テクスチャを有効にする
		    gl.glEnable(GL10.GL_TEXTURE_2D);
		    // 使用するテクスチャの設定
		    gl.glActiveTexture(GL10.GL_TEXTURE0);
		    // テクスチャをバインドする
		    gl.glBindTexture(GL10.GL_TEXTURE_2D, tex_id);
			
			// 移動のセット//
			gl.glTranslatef(cx, cy, cz);
			// 指定軸で回転//
			gl.glRotatef(rot, fx, fy, fz);
			// スケーリング//
			gl.glScalef(scx, scy, scz);
			
			// 表示//
			model.draw(gl);
			
			// Only texturing is switched off here, so blending stays enabled after this method
			// returns.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glPopMatrix(); // 行列を戻す
	}

	
	
}
