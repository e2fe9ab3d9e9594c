/*
 * Parses one object block from a text stream into vertices and faces, derives face and vertex
 * normals, and serves flat arrays for drawing. The constructor reads lines until a closing brace
 * and matches each line against attribute patterns, removing a pattern once it has been used. The
 * vertex block must come before the face block, because each face checks its indices against
 * mVertices and computes its normal straight away. Each face records itself in the vertices it
 * touches, and at the closing brace every vertex normal becomes the normalized sum of those face
 * normals. The poly/material getters select faces and expand them corner by corner.
 */
package jp.normelor.app.engine.gl3d.mqo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
  For Metasequoia

  Feature:
  1.オブジェクト情報を保持する
*/

public class MQOObject {
	public static final int	FLAG_SHADING  = 0;
	public static final int	GROW_SHADING  = 1;

	private boolean			mShow;
	private int				mShading;
	private float[]			mColor;
	private boolean			mColorType;
	/**
	 * Filled by the vertex block and null until then, so a face block that comes first fails.
	 */
	private MQOVertex[]		mVertices;
	/**
	 * Faces are kept in the order read, and vertices refer to faces by this position.
	 */
	private MQOFace[]		mFaces;

	/**
	 * @param input
	 * @throws IOException 
	 */
	public MQOObject(DataInputStream input) throws IOException {
		List<Pattern> patternList = new ArrayList<Pattern>();

		// Each pattern captures its keyword in group 1, which selects the branch below.
		patternList.add(Pattern.compile("^[\\s]*(visible)[\\s]+([015]+)[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(shading)[\\s]+([01]+)[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(facet)[\\s]+([0-9]+\\.[0-9]+)[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(color)[\\s]+(-?[0-9]+\\.[0-9]+)[\\s]+" +
											   "(-?[0-9]+\\.[0-9]+)[\\s]+(-?[0-9]+\\.[0-9]+)[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(color_type)[\\s]+([01]+)[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(vertex)[\\s]+([0-9]+)[\\s]+\\{[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(face)[\\s]+([0-9]+)[\\s]+\\{[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*\\}[\\s]*$")); /* 必ずリストの終端にすること！ */

		while(true) {
			String buf = input.readLine();
			if(buf == null) {
				throw new IOException("unexpected end of object");
			}

			// A bare closing brace at object level ends the object. Vertex normals are computed
			// only now because every face must already be recorded in its vertices.
			if(patternList.get(patternList.size() - 1).matcher(buf).matches() == true) {
				/* calc vertices normal vector */
				for(int i = 0; i < mVertices.length; i++) {
					mVertices[i].setNormal(calcVertexNormal(mVertices[i].getTouchFaceIndices()));
				}

				return;
			}

			// The end pattern is excluded here because it was already checked above.
			for(int i = 0; i < patternList.size() - 1; i++) {
				Matcher matcher = patternList.get(i).matcher(buf);

				if(matcher.matches() == true) {
					if(matcher.group(1).compareTo("visible") == 0) {
						// Only the value 15 counts as visible; 0 or any other accepted digits give
						// false.
						mShow = (Integer.parseInt(matcher.group(2)) == 15);
					} else if(matcher.group(1).compareTo("shading") == 0) {
						mShading = Integer.parseInt(matcher.group(2));
					} else if(matcher.group(1).compareTo("facet") == 0) {
						/* no action */
						Float.parseFloat(matcher.group(2));
					} else if(matcher.group(1).compareTo("color") == 0) {
						mColor = new float[3];
						mColor[0] = Float.parseFloat(matcher.group(2));
						mColor[1] = Float.parseFloat(matcher.group(3));
						mColor[2] = Float.parseFloat(matcher.group(4));
					} else if(matcher.group(1).compareTo("color_type") == 0) {
						mColorType = (Integer.parseInt(matcher.group(2)) == 1);
					} else if(matcher.group(1).compareTo("vertex") == 0) {
						int numVertices = Integer.parseInt(matcher.group(2));
						List<MQOVertex> vertexList = new ArrayList<MQOVertex>();
						// The declared count is an upper bound: the block ends at its closing
						// brace, and any line past the count raises IOException, so "vertex 3 {"
						// followed by two lines gives two vertices.
						while(true) {
							buf = input.readLine();
							if(buf == null) {
								throw new IOException("unexpected end of vertex list");
							}
							if(patternList.get(patternList.size() - 1).matcher(buf).matches() == true) {
								break;
							}
							if(vertexList.size() >= numVertices) {
								throw new IOException("vertex list exceeds declared number");
							}
							vertexList.add(new MQOVertex(buf));
						}
						mVertices = vertexList.toArray(new MQOVertex[vertexList.size()]);
					} else if(matcher.group(1).compareTo("face") == 0) {
						int numFaces = Integer.parseInt(matcher.group(2));
						List<MQOFace> faceList = new ArrayList<MQOFace>();
						// Reads at most the declared count of lines, and an earlier closing brace
						// ends the list.
						for(int f = 0; f < numFaces; f++) {
							buf = input.readLine();
							if(buf == null) {
								throw new IOException("unexpected end of face list");
							}
							if(patternList.get(patternList.size() - 1).matcher(buf).matches() == true) {
								break;
							}

							MQOFace face = new MQOFace(buf);
							int[] faceIndices = face.getIndices();
							for(int s = 0; s < faceIndices.length; s++) {
								// Indices are checked before calcFaceNormal reads mVertices with
								// them; the face pattern allows no minus sign, so only the upper
								// bound needs testing.
								if(mVertices == null || faceIndices[s] >= mVertices.length) {
									throw new IOException("face refers to undefined vertex");
								}
							}
							face.setNormal(calcFaceNormal(faceIndices));

							/* mark touch face for Vertex */
							for(int s = 0; s < faceIndices.length; s++) {
								// f equals the face's position in mFaces because every face read
								// is appended in order, so calcVertexNormal can index mFaces with
								// it.
								mVertices[faceIndices[s]].addTouchFaceIndices(f);
							}
							faceList.add(face);
						}
						mFaces = faceList.toArray(new MQOFace[faceList.size()]);
					}

					// Each attribute is taken once; a later line with the same keyword matches
					// nothing and is skipped.
					patternList.remove(i);				
					break;
				}
			}
		}
	}

	/**
	 * @return mShow
	 */
	public boolean isShow() {
		return mShow;
	}

	/**
	 * @return mShading
	 */
	public int getShading() {
		return mShading;
	}

	/**
	 * @return mColor
	 */
	public float[] getColor() {
		return mColor;
	}

	/**
	 * @return mColorType
	 */
	public boolean isSelfColor() {
		return mColorType;
	}

	/**
	 * @return mVertices
	 */
	public float[] getVertices() {
		// Packs positions in vertex order as x, y, z triples, so vertex i starts at 3 * i.
		float[] result = new float[mVertices.length * 3];
		for(int i = 0; i < mVertices.length; i++) {
			float[] buf = mVertices[i].getVertex();
			result[(i * 3) + 0] = buf[0];
			result[(i * 3) + 1] = buf[1];
			result[(i * 3) + 2] = buf[2];
		}

		return result;
	}

	/**
	 * @param poly
	 * @param material
	 */
	public float[] getVertices(int poly, int material) {
		// Copies positions per corner instead of sharing vertices, so each corner appears once for
		// every face that uses it; two matching triangles give 18 floats. Because isMatch requires
		// indices.length == poly, (i * poly + j) * 3 fills the array without gaps.
		List<Integer> matchList = new ArrayList<Integer>();
		for(int i = 0; i < mFaces.length; i++) {
			if(mFaces[i].isMatch(poly, material) == true) {
				matchList.add(i);
			}
		}

		float[] result = new float[matchList.size() * poly * 3];
		for(int i = 0; i < matchList.size(); i++) {
			int[] indices = mFaces[matchList.get(i)].getIndices();
			for(int j = 0; j < indices.length; j++) {
				result[(i * poly + j) * 3 + 0] = mVertices[indices[j]].getVertex()[0];
				result[(i * poly + j) * 3 + 1] = mVertices[indices[j]].getVertex()[1];
				result[(i * poly + j) * 3 + 2] = mVertices[indices[j]].getVertex()[2];
			}
		}

		return result;
	}

	/**
	 * @param poly
	 * @param material
	 */
	public int[] getIndices(int poly, int material) {
		List<Integer> matchList = new ArrayList<Integer>();
		for(int i = 0; i < mFaces.length; i++) {
			if(mFaces[i].isMatch(poly, material) == true) {
				matchList.add(i);
			}
		}

		// Indices are simply 0, 1, 2 and so on, because getVertices(poly, material) already lays
		// out one entry per face corner; two triangles give {0,1,2,3,4,5}.
		int[] result = new int[matchList.size() * poly];
		int index = 0;
		for(int i = 0; i < matchList.size(); i++) {
			int[] indices = mFaces[matchList.get(i)].getIndices();
			for(int j = 0; j < indices.length; j++) {
				result[i * indices.length + j] = index++;
			}
		}

		return result;
	}

	public float[] getNormals() {
		// Returns the smoothed per-vertex normals, set when the object's closing brace was read,
		// in vertex order.
		float[] result = new float[mVertices.length * 3];
		for(int i = 0; i < mVertices.length; i++) {
			float[] buf = mVertices[i].getNormal();
			result[(i * 3) + 0] = buf[0];
			result[(i * 3) + 1] = buf[1];
			result[(i * 3) + 2] = buf[2];
		}

		return result;
	}

	/**
	 * @param poly
	 * @param material
	 */
	public float[] getNormals(int poly, int material) {
		List<Integer> matchList = new ArrayList<Integer>();
		for(int i = 0; i < mFaces.length; i++) {
			if(mFaces[i].isMatch(poly, material) == true) {
				matchList.add(i);
			}
		}

		float[] result = new float[matchList.size() * poly * 3];
		for(int i = 0; i < matchList.size(); i++) {
			int[] indices = mFaces[matchList.get(i)].getIndices();
			for(int j = 0; j < indices.length; j++) {
				// Each corner gets its vertex's smoothed normal rather than the face normal, in
				// the same layout as getVertices(poly, material).
				result[(i * poly + j) * 3 + 0] = mVertices[indices[j]].getNormal()[0];
				result[(i * poly + j) * 3 + 1] = mVertices[indices[j]].getNormal()[1];
				result[(i * poly + j) * 3 + 2] = mVertices[indices[j]].getNormal()[2];
			}
		}

		return result;
	}

	/**
	 * @param poly
	 * @param material
	 */
	public float[] getUVs(int poly, int material) {
		List<Integer> matchList = new ArrayList<Integer>();
		for(int i = 0; i < mFaces.length; i++) {
			if(mFaces[i].isMatch(poly, material) == true) {
				matchList.add(i);
			}
		}

		// Two floats per corner, in the same corner order as getVertices(poly, material).
		float[] result = new float[matchList.size() * poly * 2];
		for(int i = 0; i < matchList.size(); i++) {
			float[] uvs = mFaces[matchList.get(i)].getUVs();
			for(int j = 0; j < uvs.length; j++) {
				// Negative coordinates are shifted up by 1.0, so -0.25 becomes 0.75, while values
				// of 0 and above pass through unchanged.
				result[i * uvs.length + j] = (uvs[j] >= 0)? uvs[j] : 1.0f + uvs[j];
			}
		}

		return result;
	}

	/**
	 * @param indicesFace
	 */
	private float[] calcVertexNormal(int[] indicesFace) {
		// Sums the unit normals of all faces touching the vertex and then normalizes, so each face
		// carries equal weight whatever its size.
		float[] normal = new float[3];

		for(int i = 0; i < indicesFace.length; i++) {
			normal[0] += mFaces[indicesFace[i]].getNormal()[0];
			normal[1] += mFaces[indicesFace[i]].getNormal()[1];
			normal[2] += mFaces[indicesFace[i]].getNormal()[2];
		}

		return normalize(normal);
	}

	/**
	 * @param indicesVertex
	 */
	private float[] calcFaceNormal(int[] indicesVertex) {
		// Faces with fewer than three corners get a zero normal, which adds nothing to the vertex
		// sums.
		if(indicesVertex.length < 3) {
			return new float[3];
		}
		float[] vertex0 = mVertices[indicesVertex[0]].getVertex();
		float[] vertex1 = mVertices[indicesVertex[1]].getVertex();
		float[] vertex2 = mVertices[indicesVertex[2]].getVertex();

		float[] vector1 = {vertex1[0] - vertex0[0],
						   vertex1[1] - vertex0[1],
						   vertex1[2] - vertex0[2]};
		float[] vector2 = {vertex2[0] - vertex0[0],
						   vertex2[1] - vertex0[1],
						   vertex2[2] - vertex0[2]};

		// Cross product of the edges v0->v1 and v0->v2, taken after MQOFace has already swapped
		// corners 1 and 2; for example v0=(0,0,0), v1=(1,0,0), v2=(0,1,0) gives (0,0,1).
		float[] cross = {vector1[1] * vector2[2] - vector1[2] * vector2[1],
						 vector1[2] * vector2[0] - vector1[0] * vector2[2],
						 vector1[0] * vector2[1] - vector1[1] * vector2[0]};

		return normalize(cross);
	}

	/**
	 * A parsed position plus the indices of the faces that use it; its normal stays null until the
	 * object's closing brace.
	 */
	private class MQOVertex {
		private float[]		mNormal;
		private float[]		mXYZ;
		private List<Integer> mTouchFaceIndices;

		/**
		 * @param data
		 */
		public MQOVertex(String data) {
			Pattern vertexPattern = Pattern.compile("^[\\s]*" +
													"(-?[0-9]+\\.[0-9]+)" + 		/* x */
													"[\\s]+" +
													"(-?[0-9]+\\.[0-9]+)" + 		/* y */
													"[\\s]+" +
													"(-?[0-9]+\\.[0-9]+)" + 		/* z */
													"[\\s]*" +
													"$");
	
			Matcher matcher = vertexPattern.matcher(data);
			// If the line is not three decimal numbers, group(1) throws IllegalStateException.
			matcher.matches();
	
			mXYZ = new float[3];
			mXYZ[0] = Float.parseFloat(matcher.group(1));
			mXYZ[1] = Float.parseFloat(matcher.group(2));
			mXYZ[2] = Float.parseFloat(matcher.group(3));

			mTouchFaceIndices = new ArrayList<Integer>();
		}

		public float[] getVertex() {
			return mXYZ;
		}

		/**
		 * @param normal
		 */
		public void setNormal(float[] normal) {
			mNormal = normal;
		}

		public float[] getNormal() {
			return mNormal;
		}

		/**
		 * @param index
		 */
		public void addTouchFaceIndices(int index) {
			mTouchFaceIndices.add(index);
		}

		public int[] getTouchFaceIndices() {
			int[] result = new int[mTouchFaceIndices.size()];
			for(int i = 0; i < mTouchFaceIndices.size(); i++) {
				result[i] = mTouchFaceIndices.get(i);
			}

			return result;
		}
	}

	/**
	 * One face: its corner indices, material number, optional UVs and its normal.
	 */
	private class MQOFace {
		private	float[] mNormal;
		private	int[]	mIndices;
		private int		mMatNumber;
		private	float[]	mUVs;

		/**
		 * @param data
		 */
		public MQOFace(String data) {
			Pattern vertexPattern = Pattern.compile("^[\\s]*" +
													"([0-9]+)" + 						/* vertex num */
													"[\\s]+" +
													"V\\(([0-9\\s]+)\\)" +				/* indices. */
													"[\\s]*" +
													"(M\\(([0-9]+)\\)[\\s]*)?" +		/* material */
													"(UV\\(([0-9\\s\\-\\.]+)\\)[\\s]*)?" +
													"(COL\\([0-9\\s\\-\\.]+\\)[\\s]*)?" +
													"$");

			Matcher matcher = vertexPattern.matcher(data);
			matcher.matches();

			/* index */
			int numIndices = Integer.parseInt(matcher.group(1));
			StringTokenizer token = new StringTokenizer(matcher.group(2));
			// The count may be smaller than the number of listed indices, in which case the extra
			// tokens are ignored; a larger count is refused.
			if(numIndices > token.countTokens()) {
				throw new IllegalStateException("vertex number exceeds listed indices");
			}
			mIndices = new int[numIndices];
			for(int i = 0; i < mIndices.length; i++) {
				// For faces with more than two corners, the second and third listed indices trade
				// places: "3 V(4 5 6)" stores {4, 6, 5}, and "4 V(1 2 3 4)" stores {1, 3, 2, 4}.
				if(i == 1 && mIndices.length > 2) {		/* index No.1 <-> No.2 */
					mIndices[2] = Integer.parseInt((String)token.nextElement());
				} else if(i == 2) {	/* index No.2 <-> No.1 */
					mIndices[1] = Integer.parseInt((String)token.nextElement());
				} else {
					mIndices[i] = Integer.parseInt((String)token.nextElement());
				}
			}

			/* material */
			if(matcher.group(4) != null) {
				mMatNumber = Integer.parseInt(matcher.group(4));
			} else {
				mMatNumber = MQOMaterial.NO_MATERIAL;
			}

			/* UV */
			if(matcher.group(6) != null) {
				mUVs = new float[mIndices.length * 2];
				StringTokenizer tokenUV = new StringTokenizer(matcher.group(6));
				for(int i = 0; i < mUVs.length; i++) {
					// UV pairs follow the same swap: the second pair read lands in slots 4 and 5
					// and the third in slots 2 and 3, which keeps each pair with its corner.
					if(i == 2 && mIndices.length > 2) {		/* index No.1 <-> No.2 */
						mUVs[4] = Float.parseFloat((String)tokenUV.nextElement());
					} else if(i == 3 && mIndices.length > 2) {	/* index No.1 <-> No.2 */
						mUVs[5] = Float.parseFloat((String)tokenUV.nextElement());
					} else if(i == 4) {	/* index No.2 <-> No.1 */
						mUVs[2] = Float.parseFloat((String)tokenUV.nextElement());
					} else if(i == 5) {	/* index No.2 <-> No.1 */
						mUVs[3] = Float.parseFloat((String)tokenUV.nextElement());
					} else {
						mUVs[i] = Float.parseFloat((String)tokenUV.nextElement());
					}
				}
			}
		}

		/**
		 * @param poly
		 * @param material
		 */
		public boolean isMatch(int poly, int material) {
			// Both the corner count and the material number must be equal, so faces without M(...)
			// match only material -1.
			return (poly == mIndices.length && material == mMatNumber);
		}

		public int[] getIndices() {
			return mIndices;
		}

		public float[] getUVs() {
			return mUVs;
		}

		/**
		 * @param normal
		 */
		public void setNormal(float[] normal) {
			mNormal = normal;
		}

		public float[] getNormal() {
			return mNormal;
		}
	}

	/**
	 * Divides each component by the Euclidean length; a zero vector gives NaN in every component
	 * under float division.
	 */
	private static float[] normalize(float[] vector) {
		float length = (float)Math.sqrt((vector[0] * vector[0]) + 
										(vector[1] * vector[1]) + 
										(vector[2] * vector[2]));
		return (new float[] {vector[0] / length,
							 vector[1] / length,
							 vector[2] / length});
	}
}
