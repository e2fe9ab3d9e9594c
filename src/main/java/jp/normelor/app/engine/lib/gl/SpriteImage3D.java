/*
 * Draws one textured quad in 3D space with vertex and texture-coordinate arrays, placed by a
 * translation, three axis rotations and a color. Map-grid helpers turn grid cells into world X/Z
 * (400 - cell*100) and can nudge them by the cell's distance from a centre cell. draw needs _exist
 * set and a texture id above 0; it clears _exist when the id is missing. It translates by mTrans
 * x, a caller-given height and mTrans z, with the rotation and push/pop both controlled by one
 * flag.
 */
package jp.normelor.app.engine.lib.gl;

import android.content.Context;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.bone.Vector3D;
import jp.normelor.app.engine.lib.app.DebugLog;

// *******************************************************************
// ２Ｄ画像表示クラス頂点指定使用
// *******************************************************************
public class SpriteImage3D {
	protected Vector3D mTrans = new Vector3D(0,0,0); 	// 位置
	protected Vector3D mRot = new Vector3D(0,0,0);   	// 回転
	protected PointF mScale = new PointF(1.0f,1.0f);	// 拡大
	protected float[] mColor = new float[4];
	
	// テクスチャ座標の記憶用（変更があった時だけバッファを更新するため）
	float[] oldCoord = new float[8];
	
	// オブジェクト情報
	protected float sizeX=0.0f;
	protected float sizeY=0.0f;
	protected FloatBuffer mVertexBuffer = null;
	protected FloatBuffer	mTexCoordBuffer = null;
	
	int		_texWidth;
	int		_texHeight;
	int		_textureId;
	int		_mapX;
	int		_mapY;
	boolean	_drawAlways;
	
	boolean	_exist;
	
	public boolean isExist(){ return _exist; }
	
	public void setExist(boolean ex){ _exist = ex; }
	public void setDrawAlways(boolean a){ _drawAlways = a; }

	public SpriteImage3D(float vertex) {
		setVertexSize(vertex);
		setCoordDefault();
		
		setColor(1.0f, 1.0f, 1.0f, 1.0f);
		
		_texWidth  = 0;
		_texHeight = 0;
		_textureId = 0;
		_mapX = 0;
		_mapY = 0;
		// _mapX/_mapY are already 0, so this changes nothing and mTrans stays at the origin rather
		// than (400,?,400).
		this.setMapPosXY(0,0);
		_drawAlways = false;
		_exist = false;
	}
	
	/**
	 * The direct buffer is sized only by the first array; later arrays must be no longer than that
	 * one. sizeX and sizeY read corners 0, 1 and 2, so at least 8 floats are required.
	 */
	public void setVertex(float[] vertex) {
		if(mVertexBuffer == null) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			mVertexBuffer = vbb.asFloatBuffer();
			DebugLog.e("* setVertex("+vertex.length+")");			
		}
		mVertexBuffer.put(vertex);
		((Buffer) mVertexBuffer).position(0);
		
		// 頂点のサイズ設定（表示領域の大きさ取得用）
		sizeX = vertex[3]-vertex[0];//width
		sizeY = vertex[7]-vertex[4];//height
	}
	
	/**
	 * Builds a square centered on the origin whose side is 2*size; size 50 gives a 100x100 quad
	 * with sizeX = sizeY = 100.
	 */
	public void setVertexSize(float size) {
		float[] vertex = {
				-size, -size, 0.0f,
				size, -size, 0.0f,
				-size, size, 0.0f,
				size, size, 0.0f };
		setVertex(vertex);
	}
	
	/**
	 * Changes only the grid indices; unlike setMapPosXY it leaves mTrans where it is.
	 */
	public void setMapXY(int x, int y) {
		// 位置更新
		if (_mapX!=x)	_mapX=x;
		if (_mapY!=y)	_mapY=y;
	}
		
	public void setDirectPosXY(float x,float y) {
		mTrans._x = x;
		// The second argument goes to z because the map plane is X/Z, with y used for height.
		mTrans._z = y;
	}
	
	// マップの画像位置のＸＹ座標設定
	public void setMapPosXY(int x, int y) {
		// 位置更新
		if (_mapX!=x) {
			_mapX=x;
			mTrans._x = 400 - x*100;
		}
		if (_mapY!=y) {
			_mapY=y;
			mTrans._z = 400 - y*100;
		}
	}
	
	// マップの画像で補正したＸＹ座標設定
	public void setPosFixXY(int cx,int cy, float fx, float fy) {
		// 位置を中心点からのオフセットで指定
		if(_mapX > cx) mTrans._x = 400-(_mapX*100) + ((_mapX-cx)*33) + fx;
		else if(_mapX < cx) mTrans._x = 400-(_mapX*100) - ((cx-_mapX)*33) + fx;
		else mTrans._x = 400-(_mapX*100) + fx;
		// Cells past the centre move 25 per step on z but 33 on the near side; with _mapY=5 and
		// cy=3 this gives 400-500-50+50 = -100 before fy.
		if(_mapY > cy) mTrans._z = 400-(_mapY*100) -50 + ((_mapY-cy)*25) + fy;
		else if(_mapY < cy) mTrans._z = 400-(_mapY*100) -50 - ((cy-_mapY)*33) + fy;
		else mTrans._z = 400-(_mapY*100) -50 + fy;
	}
	
	public void addOnlyPosFixXY(float fx , float fy) {
		mTrans._x += fx;
		mTrans._z += fy;
	}
	
	// マップの画像で補正したＸＹ座標設定(アイテム用)
	public void setPosFixItemXY(int cx,int cy) {
		// 位置を中心点からのオフセットで指定
		if(_mapX > cx) mTrans._x = 400-(_mapX*100) + ((_mapX-cx)*33);
		else if(_mapX < cx) mTrans._x = 400-(_mapX*100) - ((cx-_mapX)*33);
		else mTrans._x = 400-(_mapX*100);
		
		// Same x rule as setPosFixXY, with a +4 offset on z in place of -50 and fx and fy.
		if(_mapY > cy) mTrans._z = 400-(_mapY*100) + 4 + ((_mapY-cy)*25);
		else if(_mapY < cy) mTrans._z = 400-(_mapY*100) + 4 - ((cy-_mapY)*33);
		else mTrans._z = 400-(_mapY*100) + 4;
	}
	
	// マップの画像で補正したＸＹ座標設定(エンドポイント用)
	public void setPosFixEndPointXY(int cx,int cy) {
		// 位置を中心点からのオフセットで指定
		if(_mapX > cx) mTrans._x = 400-(_mapX*100) + ((_mapX-cx)*33);
		else if(_mapX < cx) mTrans._x = 400-(_mapX*100) - ((cx-_mapX)*33);
		else mTrans._x = 400-(_mapX*100);
		
		if(_mapY > cy) mTrans._z = 400-(_mapY*100) + ((_mapY-cy)*25);
		else if(_mapY < cy) mTrans._z = 400-(_mapY*100) - ((cy-_mapY)*33);
		else mTrans._z = 400-(_mapY*100);
	}
	
	public void setPosH(int h) {
		mTrans._y = h;
	}
	public float getPosH() {
		return mTrans._y;
	}
	
	public void setPos(Vector3D pos) {
		mTrans._x = pos._x;
		mTrans._y = pos._y;
		mTrans._z = pos._z;
	}
	public void setPosXYZ(float x, float y, float z) {
		mTrans._x = x;
		mTrans._y = y;
		mTrans._z = z;
	}
	public void setPosX(float x) {
		mTrans._x = x;
	}
	public void setPosY(float y) {
		mTrans._y = y;
	}
	public void setPosZ(float z) {
		mTrans._z = z;
	}
	public float getMapPosX() {
		return _mapX;
	}
	public float getMapPosY() {
		return _mapY;
	}
	
	public void setRotate(Vector3D rot) {
		mRot._x = rot._x;
		mRot._y = rot._y;
		mRot._z = rot._z;
	}
	public void setRotate(float x,float y,float z) {
		mRot._x = x;
		mRot._y = y;
		mRot._z = z;
	}
		
	public void setColor(float[] color) {
		for (int i=0;i<4;i++){
			mColor[i] = color[i];
		}
	}
	public void setColor(float r, float g, float b, float a) {
		mColor[0]=r;
		mColor[1]=g;
		mColor[2]=b;
		mColor[3]=a;
	}
	public void setAlpha(float a) {
		mColor[3]=a;
	}
	
	/**
	 * The previous texture is freed before loading; the size is copied from TextureLoader even if
	 * the load fails, and _exist is set on success but not cleared on failure.
	 */
	public void setTexture(GL10 gl, Context con, int resId) {
		if(_textureId>0){
			TextureLoader.deleteTexture(gl, _textureId);
		}
		
		_textureId = TextureLoader.loadTextureRes(gl,con,resId);
		_texWidth  = TextureLoader._bmpW;
		_texHeight = TextureLoader._bmpH;
		
		if(_textureId>0){
			_exist = true;
		}
	}
	
	
	/**
	 * As with setVertex, the buffer keeps the first array's length.
	 */
	public void setCoord(float[] coord) {
		if(mTexCoordBuffer == null) {
			ByteBuffer vbb = ByteBuffer.allocateDirect(coord.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			mTexCoordBuffer = vbb.asFloatBuffer();
			DebugLog.e("* setCoord("+coord.length+")");			
		}
		mTexCoordBuffer.put(coord);
		((Buffer) mTexCoordBuffer).position(0);
	}
	
	/**
	 * Maps the whole texture onto the quad, with t = 1 at the two lower vertices and t = 0 at the
	 * upper ones.
	 */
	public void setCoordDefault() {
		// デフォルトの絵の貼り付け位置
		oldCoord[0] = 0.0f; oldCoord[1] = 1.0f;
		oldCoord[2] = 1.0f; oldCoord[3] = 1.0f;
		oldCoord[4] = 0.0f; oldCoord[5] = 0.0f;
		oldCoord[6] = 1.0f; oldCoord[7] = 0.0f;
		setCoord(oldCoord);	
	}
	
	// 絵の貼り付け位置変更
	public void setCoordLeftUpRightDown(float left, float up, float right, float down) {
		// Compares all eight values so the direct buffer is rewritten only when the region
		// actually changes.
		if(oldCoord[0] == left  && oldCoord[1] == down  && oldCoord[2] == right && oldCoord[3] == down  &&
		   oldCoord[4] == left  && oldCoord[5] == up    && oldCoord[6] == right && oldCoord[7] == up) {
			// 変更なしの場合は更新しない
		} 
		else {
			oldCoord[0] = left;  oldCoord[1] = down;  // 左下
			oldCoord[2] = right; oldCoord[3] = down;  // 右下
			oldCoord[4] = left;  oldCoord[5] = up;    // 左上
			oldCoord[6] = right; oldCoord[7] = up;    // 右上
			setCoord(oldCoord);
		}
	}
	
	// 頂点を使った場合
	public void draw(GL10 gl, float h) {
		draw(gl,h,true);
	}
	/**
	 * When rote is false the matrix is neither pushed nor popped, so this translation stays
	 * applied to the caller's matrix after return.
	 */
	public void draw(GL10 gl, float h, boolean rote) {
		if(!_exist){
			return;
		}
		
		// A missing texture also clears _exist, so later draws return at the first check until
		// setTexture or setExist is called again.
		if(_textureId>0){
		}
		else{
			_exist = false;
			return;
		}
		if(rote) gl.glPushMatrix();
		{
			// カリング無効化
			gl.glDisable(GL10.GL_CULL_FACE);
			// デプス設定
			gl.glEnable(GL10.GL_DEPTH_TEST); // デプスバッファを使う
			// GL_ALWAYS draws the quad over anything already in the depth buffer while still
			// writing its own depth.
			if(_drawAlways)
				gl.glDepthFunc(GL10.GL_ALWAYS);
			else
				gl.glDepthFunc(GL10.GL_LEQUAL);

			// 画像位置移動
			gl.glTranslatef(mTrans._x, h,mTrans._z);
			// 画像回転
			if (rote) {
				gl.glRotatef(mRot._x, 1.0f, 0.0f, 0.0f); 
				gl.glRotatef(mRot._y, 0.0f, 1.0f, 0.0f);
				gl.glRotatef(mRot._z, 0.0f, 0.0f, 1.0f);
			}
			// テクスチャ読み込み
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureId);

			// ブレンド設定
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			// 画像の座標設定
			if(mTexCoordBuffer != null) {
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordBuffer);
			}
			// 画像頂点設定
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0,mVertexBuffer);

			// 色設定
			gl.glColor4f(mColor[0], mColor[1], mColor[2], mColor[3]);

			//画像の頂点描画
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

			// 画像リセット
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
			// 描画優先順序リセット
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			// カリング設定リセット
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glFrontFace(GL10.GL_CCW);
			// ブレンドリセット
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if(rote) gl.glPopMatrix();
	}
		
	public void drawXY(GL10 gl,float h,int x,int y) {
		// For x=220 and y=300 the rotation becomes (0, -30, 0).
		setRotate(calc360(x-220), calc360(y-270)*-1,0.0f);
		draw(gl,h,true);
	}
	
	public void drawItemIconXY(GL10 gl,float h,int x,int y) {
		setRotate(calc360(x-205), calc360(y-270)*-1,0.0f);
		draw(gl,h,true);
	}
	public void drawEndPointXY(GL10 gl, float h, int x, int y) {
		// The x rotation is fixed at 90 degrees; only y follows the input.
		setRotate(90, calc360(y-270)*-1,0.0f);
		draw(gl,h,true);
	}
	
	// 360以上は１周分引いて 0～359を返す	
	public float calc360(float zahyo){
		// The fraction is dropped before wrapping.
		int zz = (int) zahyo;
		if( zz>=0 && zz<360) return zz;
		else if( zz>=360){
			return zz % 360;
		}
		else {
			// -30 becomes (360-30)%360 = 330, and -360 becomes (360-0)%360 = 0, so results stay in
			// 0..359.
			return (360 - (-zz%360)) % 360;
		}
	}
}
