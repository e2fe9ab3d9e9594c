package jp.normelor.app.engine.gl3d.bone;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * ボーンアニメーション付きモデル
 * Subclasses fill the geometry (addV/addI/addUV, one entry of _boneIndices per vertex) and
 * _animations/_animSize, then call initBuffer(). Each vertex follows one bone.
 */
public class BoneModel3D extends Model3D {

	// 頂点順・UVのバッファ作成、フレーム分のバッファ領域を確保してアニメーション0に設定
	protected void initBuffer() {
		_indicesSize = _indices.size();
		_indexBuffer = ByteBuffer.allocateDirect(_indicesSize * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for(int i = 0; i < _indicesSize; i++) {
			_indexBuffer.put(_indices.get(i));
		}
		_indexBuffer.position(0);

		_textureBuffer = newFloatBuffer(_uv.size());
		for(int i = 0; i < _uv.size(); i++) {
			_textureBuffer.put(_uv.get(i));
		}
		_textureBuffer.position(0);

		// フレームのバッファは描画時に作る
		_vb = new FloatBuffer[_animSize.size()][];
		for(int a = 0; a < _animSize.size(); a++) {
			_vb[a] = new FloatBuffer[_animSize.get(a).get(0)];
		}
		if(_animSize.size() > 0) {
			resetAnimation(0);
		}
	}

	private static FloatBuffer newFloatBuffer(int size) {
		return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Frame shown for the current time: _time clamped into the current animation's frames.
	 */
	protected int getFrameNo() {
		int frame = _time;
		if(frame >= _vb[_currentAnimation].length) frame = _vb[_currentAnimation].length - 1;
		if(frame < 0) frame = 0;
		return frame;
	}

	// 現在フレームの頂点バッファ (初回のみボーン行列で計算)
	protected FloatBuffer getFrameBuffer() {
		int frame = getFrameNo();
		FloatBuffer fb = _vb[_currentAnimation][frame];
		if(fb == null) {
			float[] v = new float[_vertices.size() * 3];
			for(int i = 0; i < _vertices.size(); i++) {
				Matrix3D bone = _animations.get(_currentAnimation).get(frame).get(_boneIndices.get(i));
				bone.transform(_vertices.get(i), v, i * 3);
			}
			fb = newFloatBuffer(v.length);
			fb.put(v);
			fb.position(0);
			_vb[_currentAnimation][frame] = fb;
		}
		return fb;
	}

	/**
	 * ModelSet.draw has already enabled the texture, blend and both client arrays. The time moves
	 * by itself only while _animationStop is false (setAnimationForceTime sets it).
	 */
	@Override
	public void draw(GL10 gl) {
		if(!_animationStop) {
			_time++;
			if(_time >= _animationMaxTime) _time = 0;
		}
		gl.glPushMatrix();
		setTransform(gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, _textureNo);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, getFrameBuffer());
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, _textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, _indicesSize, GL10.GL_UNSIGNED_SHORT, _indexBuffer);
		gl.glPopMatrix();
	}
}
