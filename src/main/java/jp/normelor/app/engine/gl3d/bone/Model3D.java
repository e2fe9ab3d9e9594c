/*
 * Base class for animated bone models: subclasses fill the vertex, triangle index and UV lists
 * through addV, addI and addUV, and supply the GL drawing, since draw is empty here. The model is
 * placed in GL from _pos, _rotate and _scale. Map grid cells convert to world X/Z at 100 units per
 * cell, counting down from 400. Playback time is tracked per animation ID, and resetAnimation
 * reads _animSize for that ID, so sizes must be loaded before any animation switch.
 */
package jp.normelor.app.engine.gl3d.bone;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.Sprite2D;
import jp.normelor.app.popla.data.value.StaticValues;

public class Model3D extends Sprite2D {
	
	// ===============================================
	// 頂点情報
	protected ArrayList<Vector3D> _vertices;
	protected ArrayList<Short> _indices; // 頂点順情報
	protected ArrayList<Float> _uv;
	
	protected ShortBuffer _indexBuffer;
	protected FloatBuffer _textureBuffer;
	protected FloatBuffer _vb[][]; // フレーム分のFloatBuffer
	
	// ボーン情報
	protected ArrayList<Short> _boneIndices;
	
	// アニメーション情報///////////////////
	protected int _currentAnimation = 0;				// 読み込み中のアニメーションID
	protected int _currentAnimationMaxTime = 0;		// 読み込んでいるアニメーションの時間最大値
	// =============================================
	// アニメーション(第1)...アニメーション種類
	// アニメーション(第2)...フレーム(時間)
	// アニメーション(第3)...ボーン分のマトリクス
	protected ArrayList<ArrayList<ArrayList<Matrix3D>>> _animations; 
	/**
	 * resetAnimation reads _animSize.get(id).get(0) as the frame count of animation id.
	 */
	protected ArrayList<ArrayList<Integer>> _animSize; // 各Animのサイズ情報
	/**
	 * This class only ever sets this to true, in setAnimationForceTime.
	 */
	public boolean _animationStop = false;
	
	protected int _time = 0; // フレーム時間
	protected int _oldTime = 0;
	protected int _animationMaxTime = 0; // アニメーション時間最大値
	protected int _indicesSize = 0;
	
	
	public float _distance = 0; // 衝突距離情報
	public float _intersectU = 0.0f, _intersectV = 0.0f; // ヒットポリゴン中心点からの頂点位置（バリセントリック座標)
	
	
	
	public Vector3D _pos = new Vector3D(0,0,0);
	public Vector3D _rotate = new Vector3D(0,0,0);
	public Vector3D _scale = new Vector3D(1.0f,1.0f,1.0f);
	
	public Model3D(){

		_vertices = new ArrayList<Vector3D>();
		_indices = new ArrayList<Short>();
		_uv = new ArrayList<Float>();
		_boneIndices = new ArrayList<Short>();
		_animations = new ArrayList<ArrayList<ArrayList<Matrix3D>>>();
		_animSize = new ArrayList<ArrayList<Integer>>();
	}
	
	protected void addV(double i, double j, double k)
	{
		_vertices.add(new Vector3D((float) i, (float) j, (float) k));
	}

	/**
	 * Appends one triangle; each index is cast to short, so values above 32767 wrap to negative
	 * numbers.
	 */
	protected void addI(int i, int j, int k)
	{
		_indices.add((short) i);
		_indices.add((short) j);
		_indices.add((short) k);
	}

	/**
	 * Each call appends one u,v pair, so _uv holds two floats per call.
	 */
	protected void addUV(double u, double v)
	{
		_uv.add( (float) u);
		_uv.add( (float) v);
	}
	
	
	public void draw(GL10 gl){
		// OpenGLは継承先にて作成する
	}
	
	/**
	 * GL applies the last call to vertices first, so the model is scaled, then rotated about Z,
	 * then Y, then X, and finally moved to _pos.
	 */
	protected void setTransformAll(GL10 gl)
	{
		
		gl.glTranslatef(_pos._x, _pos._y, _pos._z);
		
		gl.glRotatef(_rotate._x,1.0f,0.0f,0.0f); // x axis
		gl.glRotatef(_rotate._y,0.0f,1.0f,0.0f); // y axis
		gl.glRotatef(_rotate._z,0.0f,0.0f,1.0f); // z axis
		gl.glScalef(_scale._x,_scale._y,_scale._z);
	}
	/**
	 * Unlike setTransformAll, the X tilt is fixed: animation 4 gets 8 degrees at a fixed height of
	 * 8, and any other animation gets 20 degrees at _pos._y. _rotate._x, _rotate._z and _scale are
	 * not used.
	 */
	protected void setTransform(GL10 gl)
	{
		
		if(_currentAnimation == 4){
			gl.glTranslatef(_pos._x, 8, _pos._z);
			gl.glRotatef(8,1.0f,0.0f,0.0f); // x axis
		} else {
			gl.glTranslatef(_pos._x, _pos._y, _pos._z);
			gl.glRotatef(20,1.0f,0.0f,0.0f); // x axis
		}
		gl.glRotatef(_rotate._y,0.0f,1.0f,0.0f); // y axis

	}
	
	// ----------------------------------------------------------
	// 位置情報//
	// ------------------------------------
	// マップ用情報
	public int update_mapx = 0; // MAP x
	public int update_mapy = 0; // Map y
	public int update_mapr = 0; // 向き (値の対応は setBodyTurn を参照)
	// ------------------------------------------------------------
	public  Vector3D getPos(){
		return new Vector3D(_pos._x, _pos._y, _pos._z);
	}
	/**
	 * Turn codes map to Y angles as 3→0, 4→90, 8→45, 6→135, 1→180, 5→225, 2→270 and 7→315.
	 * update_mapr takes r even when r is none of these, and then only a log line marks the case.
	 */
	public  void setBodyTurn(int r){  // ＊set維持してるから　＆＆　判定に使う
		if(update_mapr != r){
			update_mapr = r;
		}
		if(r == 3){ // up
			_rotate._y = 00;
		} else if(r == 1){ // left
			_rotate._y = 180;
		} else if(r == 2){ // right
			_rotate._y = 270;
		} else if(r == 4){ // down
			_rotate._y = 90;
		} else if(r == 8){ // left up
			_rotate._y = 45;
		} else if(r == 6){ // left down
			_rotate._y = 135;
		} else if(r == 7){ // right up
			_rotate._y = 315;
		} else if(r == 5){ // right down
			_rotate._y = 225;
		} else {
			DebugLog.e("Error ! setBodyTurn() Not Found -> " + r);
		}
	}
	
	// 自分基準の回転
	public  void addTurnLeftThis(float r){
		// Wraps only once, so _rotate._y stays in 0..360 only for r below 360; for example, 350 +
		// 20 = 370 becomes 10.
		_rotate._y += r;
		if(_rotate._y >= 360) _rotate._y -= 360;
	}
	/**
	 * Mirror of addTurnLeftThis: 10 - 20 = -10 becomes 350.
	 */
	public  void addTurnRightThis(float r){
		_rotate._y -= r;
		if(_rotate._y < 0) _rotate._y += 360;
	}
	
	
	/* 自分の位置を3次元座標で置き換えする */
	public  void setPosThis(float pz, float px){
		// The parameter named pz goes to _pos._x and px goes to _pos._z.
		_pos._x = pz;
		_pos._z = px;
	}
	/* 高さの位置を3次元座標で置き換えする */
	public  void setPosH(float py){
		_pos._y = py;
	}
	/* 自分の位置を3次元座標で移動させる */
	public  void addPosThis(float z, float x){
		_pos._x += z;
		_pos._z += x;
	}
	
	//modelの場合の座標指定
	public  void setPosXY(int mx, int my){
		// UxVポジションセット//
		update_mapx = mx; // MAP x
		update_mapy = my; // MAP y
		
		// 現在位置情報 //
		_pos._x = 400 - (mx*100 );
		// Cell to world: x = 400 - 100*mx, so cell 0 sits at 400 and cell 3 at 100; resetPosXY
		// inverts this.
		_pos._z = 400 - (my*100 );
	}
	
	
	// マップ処理
	public int getMapX(){
		return update_mapx;
	}
	public int getMapY(){
		return update_mapy;
	}
	public int getMapR(){
		return update_mapr;
	}
	
	public void setMapX(int px){
		update_mapx = px;
	}
	public void setMapY(int py){
		update_mapy = py;
	}
	public void setMapR(int pr){
		update_mapr = pr;
	}
	
	// マップと座標関係を元に戻す
	public void resetPosXY(){
		
		// Clamping at 400 keeps the computed cell from going negative. For example, _pos._x = 140
		// gives (140-400)/-100 = 2.6, which rounds to cell 3.
		if(_pos._x > 400)	_pos._x = 400;
		if(_pos._z > 400)	_pos._z = 400;
		
		float fx = (_pos._x - 400.0f) / (-100.0f);
		float fy = (_pos._z - 400.0f) / (-100.0f);		
		int x = Math.round(fx);
		int y = Math.round(fy);
		// 四捨五入（マイナス値は０にする
		if(x < 0) x = 0;
		if(y < 0) y = 0;
		update_mapx = x;
		update_mapy = y;
	}
	public void resetPosTurn(){
		//　回転情報
		update_mapr = StaticValues.checkRotateToDir(_rotate._y);
		setBodyTurn(update_mapr);
	}
	
	
	// -----------------------------------------------
	// 指定されたアニメーションIDに変更する
	// これ以前に変更しようとしたアニメーションがあれば削除して新しいアニメーションにする 
	// -------------------------------------------
	public void resetAnimation(int id) {		
		_currentAnimation = id;
		// Throws if id has no entry in _animSize; both changeAnimationId methods check the range
		// before calling this.
		_animationMaxTime = _animSize.get(_currentAnimation).get(0);
		_oldTime = -1;
		_time = 0;
		// Besides rewinding to frame 0, this sets _animationStop to true.
		setAnimationForceTime( 0);
	}
	
	// アニメーションを設定する前にanimIdに変更してもいいのか制御しながらresetAnimationを呼ぶ
	public void changeAnimationId(int animId) {
		// Also rejects the animation already playing, so it is not restarted; changeAnimationIdNow
		// restarts it.
		if (animId < 0 || animId >= _animSize.size() ||_currentAnimation == animId){
			// Error
			DebugLog.e("* Error : setAnimationId("+animId+") Anim ID Not Found");
			return;
		} 
		resetAnimation(animId);
	}
	
	// ＊今すぐアニメーション変更
	public void changeAnimationIdNow(int animId) {
		if (animId < 0 || animId >= _animSize.size()){
			// Error
			DebugLog.e("* Error : setAnimationIdNow("+animId+") Anim ID Not Found");
		} else {
			resetAnimation(animId);
		}
	}
	 
	// 現在のアニメーションの時間を取得
	public int getAnimationTimeNow(){
		return _time;
	}
	
	// 現在のアニメーションの最大時間を取得
	public int getAnimationTimeMax(){
		return _animationMaxTime;
	}
	
	// アニメが終了時間に達したのかチェック
	public boolean isAnimationEnd() {
		// Frames run from 0 to _animationMaxTime-1, so reaching the last frame counts as ended;
		// with a maximum of 30, this is true from _time 29.
		return _time>=_animationMaxTime-1;
	}
	
	// アニメーションの終状態に設定する


	public void setAnimationForceEnd() {
		if(!isAnimationEnd())
			_time = _animationMaxTime-1;
	}
	
	//----------------------------------------------------------------------
	// 強制的に設定時間を動かす
	// @param animTime 設定する時間(フレーム)
	//----------------------------------------------------------------------
	public void setAnimationForceTime(int animTime)
	{
		if(_animSize == null)
			return ;
		// Clamps to the last frame: with a maximum of 30, animTime 50 gives 29. Negative values
		// pass through unchanged.
		if(animTime >= _animationMaxTime-1)
			_time = _animationMaxTime -1;
		else 
			_time = animTime;
		
		if(!_animationStop)
			_animationStop = true;
	}

	

	
	/**
	 * Heading in radians in the XZ plane from src to dst, ignoring dy, in the range -π..π. For
	 * example, dx=1 and dz=0 gives π/2. The result is 0 whenever dx is 0, whichever sign dz has.
	 */
	public static float GetDirRadian(Vector3D src_pos, Vector3D dst_pos) {
		float r = 0.0f;


		float dx = (dst_pos._x - src_pos._x);
		float dy = (dst_pos._y - src_pos._y);
		float dz = (dst_pos._z - src_pos._z);
		Vector3D vec = new Vector3D(dx,dy,dz);
		
		if (vec._x > 0) {
            // x軸がプラス値の場合
            r = (float) (-Math.atan(vec._z / vec._x) + Math.PI / 2);
        } else if (vec._x < 0) 
            // x軸がマイナス値の場合
            r = (float) (-Math.atan(vec._z / vec._x) - Math.PI / 2);
        // x軸がゼロの場合
        else
        	r = 0;
		
		return r;
	}
	public static float GetDirDegree(Vector3D src_pos, Vector3D dst_pos){
                float angle = (float) Math.toDegrees(Model3D.GetDirRadian(src_pos,  dst_pos));
                
                // Shifts the -180..180 degree result into 0..360; for example, -90 becomes 270.
                if(angle<0)
                	angle += (360.0f);
            	if(angle>=360)
                	angle -= 360;
            	
                return angle;
    }

}
