/*
 * Base for screen-space 2D sprites: it holds one GL texture id, a crop rectangle on that texture,
 * a screen position and a draw size, and leaves the actual draw call to subclasses. setTexture
 * loads a resource through TextureLoader, and setTextureId adopts an existing id; both reset the
 * crop and size to the whole image. Subclasses must call drawStart first and, only when it returns
 * true, issue their draw and then drawEnd. Positions go through the StaticValues offset and scale.
 * Only a texture this instance loaded itself is deleted on reset.
 */
package jp.normelor.app.engine.lib.gl;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.bone.Vector3D;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.value.StaticValues;

// *********************************************************************************
// ２Ｄスプライト
// *********************************************************************************
public abstract class Sprite2D {

  /**
   * Leaves the sprite visible but with texture id 0, so drawStart returns false until a texture is
   * set.
   */
  public Sprite2D() {
    _pos = new Vector3D(0,0,0);
    
    _pos._x  = 0;
    _pos._y  = 0;
    _pos._z  = 0;
    
    _rect[0] = 0;
    _rect[1] = 0;
    _rect[2] = 0;
    _rect[3] = 0;

    _visible = false;
    _textureNo = 0;
    
    _width = 0;     // スプライトサイズ W座標
    _height = 0;    // スプライトサイズ H座標
    
    _texX = 0;      // テクスチャ X座標
    _texY = 0;      // テクスチャ Y座標
    _texWidth = 0;  // テクスチャサイズ W座標
    _texHeight = 0; // テクスチャサイズ H座標

    _imageSizeX = 0;
    _imageSizeY = 0;
    
    _textureLoadThisClass = false;
    
    // 描画ON
    _visible = true;
  }
	
  public  abstract void draw(GL10 gl);
  
  public int getTextureId() {
    return _textureNo;
  }

  public int getSizeX() {
    return _imageSizeX;
  }

  public int getSizeY() {
    return _imageSizeY;
  }

  /**
   * TextureLoader reports the bitmap size through its static _bmpW/_bmpH, so they are read right
   * after the load and before any other load can overwrite them.
   */
  public void setTexture(GL10 gl, Context con, int resid) {
    _textureNo = TextureLoader.loadTextureRes(gl, con, resid);
    if (_textureNo>0) {
      _imageSizeX = TextureLoader._bmpW;
      _imageSizeY = TextureLoader._bmpH;
      // The crop starts at row _imageSizeY with height -_imageSizeY, so the image is cropped
      // bottom-up. For a 64x32 image this gives rect {0,32,64,-32}, a draw size of 64x32, and a
      // position at the screen offset.
      setPos(0,_imageSizeY,_imageSizeX,-_imageSizeY,0,0,0,_imageSizeX,_imageSizeY);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo);
      // Marks the id as owned by this sprite so deleteTexture may free it; setTextureId never sets
      // this flag.
      _textureLoadThisClass = true;
      
      DebugLog.d("*** Sprite2D.SetTexture() New Load ID : "+_textureNo+" Size : "+_imageSizeX+"x"+_imageSizeY);
    }
    else {
      DebugLog.e("*** Sprite2D.SetTexture("+resid+") Load ERROR !! ");
    }
  }
	
  /**
   * Adopts a texture loaded elsewhere; the caller supplies its pixel size because TextureLoader's
   * statics may no longer describe it.
   */
  public void setTextureId(int no,int sizex, int sizey) {
    _textureNo = no;
    if (_textureNo>0) {
      _imageSizeX = sizex;
      _imageSizeY = sizey;
      setPos(0,_imageSizeY,_imageSizeX,-_imageSizeY,0,0,0,_imageSizeX,_imageSizeY);
      
      DebugLog.v("*** Sprite2D.SetTextureId() Now ID : "+_textureNo+" Size : "+_imageSizeX+"x"+_imageSizeY);
    }
    else {
      DebugLog.e("*** Sprite2D.SetTextureId("+no+") Load ERROR !! ");
    }
  }
	
  /**
   * Deletion comes first so the old id, if owned, is freed before _textureNo is overwritten by the
   * new load.
   */
  public void resetTexture(GL10 gl, Context con, int id) {
    DebugLog.v("*** resetTexture() old -> ID:"+_textureNo);
    deleteTexture(gl);
    setTexture(gl,con,id);
    DebugLog.v("*** resetTexture() new -> ID:"+_textureNo);
  }

  public void resetTextureId(GL10 gl, int no,int sizex, int sizey) {
    DebugLog.v("*** resetTextureId() old -> ID:"+_textureNo);
    deleteTexture(gl);
    setTextureId(no,sizex,sizey);
    DebugLog.v("*** resetTextureId() new -> ID:"+_textureNo);
  }
	
	
  // テクスチャー開放
  private void deleteTexture(GL10 gl) {
    // Ids passed in through setTextureId are left to their loader; only a texture loaded by
    // setTexture is deleted here.
    if (_textureLoadThisClass) {
      int[] t = new int[1];
      t[0] = _textureNo;
      gl.glDeleteTextures(1, t, 0);
      gl.glFlush();
      _textureLoadThisClass = false;
      DebugLog.e("*** DeleteTexture() ID:"+_textureNo+" DELETED !!");
    }
    else {
      DebugLog.d("*** DeleteTexture() ID:"+_textureNo+" Not Load This Class.");
    }
    return;
  }

  
  // スプライト関連
  public void setPos(int tx, int ty, int tw, int th, float sx, float sy, float sz, float sw, float sh) {
    _texX = tx;
    _texY = ty;
    _texWidth = tw;
    _texHeight = th;
    _rect[0] = tx;
    _rect[1] = ty;
    _rect[2] = tw;
    _rect[3] = th;
    setPosX(sx);
    setPosY(sy);
    _pos._z = sz;
    _width = sw;
    _height = sh;
  }
  
  // スプライト位置
  public void setPosX(float x) {
    // Screen x = screen_offset_x + screen_scale_xy * x, truncated to an int.
    _pos._x = (int)(StaticValues.screen_offset_x + StaticValues.screen_scale_xy*x);
  }
  // スプライト位置
  public void setPosY(float y) {
    _pos._y = (int)(StaticValues.screen_offset_y + StaticValues.screen_scale_xy*y);
  }
  // スプライト位置
  public void setPosXY(float x, float y) {
    setPosX(x);
    setPosY(y);
  }
  
  public void setPosXYZ(float x, float y, float z) {
    setPosX(x);
    setPosY(y);
    _pos._z = z;
  }
  
  // サイズ再設定
  public void setSizeTextureWH(float width, float height) {
    // Values of 1 or less are ignored and keep the previous size, so a 0 width or height from
    // setImageRect leaves the old value.
    if (width>1)   _width = width;
    if (height>1) _height = height;
  }
  
	
  // ***** 画像描画開始
  public boolean drawStart(GL10 gl) {
    // Returns false and touches no GL state when the sprite is hidden or has no texture, so
    // callers must skip drawEnd in that case.
    if (_visible && _textureNo>0) {
      // 座標設定
      gl.glEnable(GL10.GL_TEXTURE_2D);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
      // MIN_FILTERとMAG_FILTERについて（スプライトを拡大・縮小して描画した場合の挙動）
      // (X,Y)=(0,0),(24,24)に 図形・テクスチャをみたてるとすると、
      // スプライトを(12,12)の位置に表示した場合、図形上の1pxは、テクスチャ上の0.5pxに相当する。
      // この場合、テクスチャのN.5px部分の色をどうするかについて、いくつか方法があって、
      //   * NEAREST : N または N+1pxの色の近いほうを持ってくる
      //   * LINEAR : N と N+1px間のどこを使ってくるか(mix)するか
      // となる。当然最初の方が荒くて、後のほうがなめらかになる。
      // これとは別に、MIN_FILTER/MAG_FILTERの切り替えもある。
      //   * MIN_FILTER - 図形の大きさ＜テクスチャの大きさのとき - 上記の場合
      //   * MAG_FILTER - 図形の大きさ＞テクスチャの大きさのとき - 上記の逆の場合
      // ここでは両方LINEARにしておく
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      // ブレンド設定
      gl.glEnable(GL10.GL_BLEND);
      // αチェック設定
      gl.glEnable(GL10.GL_ALPHA_TEST);
      gl.glActiveTexture(GL10.GL_TEXTURE0);
      gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo);
      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
      // カリング無効化
      gl.glDisable(GL10.GL_CULL_FACE);
      // デプス設定
      gl.glDisable(GL10.GL_DEPTH_TEST); // デプスバッファを使わない
      // Has no effect while depth testing is off; drawEnd turns testing back on with the same
      // function.
      gl.glDepthFunc(GL10.GL_LEQUAL);
      // ブレンドファンクション
      gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA); 
      return true;
    }
    return false;
  }
	
	
  // ***** 画像描画終了
  public void drawEnd(GL10 gl) {
    // Restores depth testing and back-face culling for later 3D drawing whatever their earlier
    // state; blending and alpha testing stay as drawStart left them.
    gl.glDisable(GL10.GL_TEXTURE_2D);
    
    // 描画優先順序リセット
    gl.glEnable(GL10.GL_DEPTH_TEST);
    gl.glDepthFunc(GL10.GL_LEQUAL);//基本値
    
    // カリング設定リセット
    gl.glEnable(GL10.GL_CULL_FACE);
    gl.glFrontFace(GL10.GL_CCW);
  }

  
  /**
   * Crop rect {left, bottom, width, -height} passed to GL_TEXTURE_CROP_RECT_OES; setPos and
   * setImageRect write it.
   */
  int[]   _rect= new int[4];
  
  /**
   * Stored in already-scaled screen pixels, because setPosX and setPosY convert before storing;
   * setPos and setPosXYZ write z unscaled.
   */
  public Vector3D _pos;
	
  public boolean _visible;  // 表示・非表示フラグ
	
  // 画像
  public int    _textureNo;
  
  /**
   * Draw size before screen scaling; subclasses multiply it by screen_scale_xy when drawing.
   */
  public float  _width, _height;
  public int    _texX, _texY;
  public int    _texWidth, _texHeight;
  
  public int    _imageSizeX, _imageSizeY;
  
  public boolean _textureLoadThisClass;
}
