/*
 * Bean holding a model's flat vertex, index, UV and normal arrays for Java serialization; setters
 * store the caller's array reference, so later edits to it show through the getters.
 */
package jp.normelor.app.tool.tryb;

import java.io.Serializable;

/**
 * モデルデータ(頂点・インデックス・UV・法線)を直列化して保存するためのクラス
 */
public class SerializableData implements Serializable {
	/**
	 * Changing this id makes previously serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private float[] vertices;
	private int[] indices;
	private float[] uvs;
	private float[] normals;

	public float[] getVertices() {
		return vertices;
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}

	public int[] getIndices() {
		return indices;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}

	public float[] getUvs() {
		return uvs;
	}

	public void setUvs(float[] uvs) {
		this.uvs = uvs;
	}

	public float[] getNormals() {
		return normals;
	}

	public void setNormals(float[] normals) {
		this.normals = normals;
	}
}
