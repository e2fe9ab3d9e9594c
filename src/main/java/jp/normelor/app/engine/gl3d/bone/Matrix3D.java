package jp.normelor.app.engine.gl3d.bone;

/**
 * 4x4行列 (OpenGLと同じ列優先 : m[12..14]が移動量)
 */
public class Matrix3D {
	public float[] m = new float[16];

	// 単位行列
	public Matrix3D() {
		m[0] = 1f;
		m[5] = 1f;
		m[10] = 1f;
		m[15] = 1f;
	}

	/**
	 * Writes this matrix times the point v (w = 1) into out[off..off+2].
	 */
	public void transform(Vector3D v, float[] out, int off) {
		out[off]     = m[0] * v._x + m[4] * v._y + m[8]  * v._z + m[12];
		out[off + 1] = m[1] * v._x + m[5] * v._y + m[9]  * v._z + m[13];
		out[off + 2] = m[2] * v._x + m[6] * v._y + m[10] * v._z + m[14];
	}
}
