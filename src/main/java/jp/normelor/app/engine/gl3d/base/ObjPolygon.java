/*
 * Builds a triangle mesh for OpenGL ES 1.x drawing from model data and keeps it in the vertex,
 * index, normal and texture-coordinate buffers inherited from PolygonModel. The data comes as a
 * serialized SerializableData read from app assets or from a fixed folder on external storage. It
 * can also be parsed from a raw MQO resource by MQOFileLoader and then serialized to app-private
 * storage or to that folder for later loads. Each load converts the arrays the same way: float
 * positions become 16.16 fixed-point ints and int indices become shorts before wrapping, while UVs
 * and normals are copied. draw binds the four buffers and issues one indexed triangle draw.
 */
package jp.normelor.app.engine.gl3d.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.mqo.MQOFileLoader;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.StorageManager;
import jp.normelor.app.engine.lib.gl.TextureLoader;
import jp.normelor.app.tool.tryb.SerializableData;

/**
 * Every constructor passes FIGURE_COAT_SIZE to PolygonModel and then fills the protected buffer
 * fields that draw reads.
 */
public class ObjPolygon extends PolygonModel {

	/**
	 * Resolved once when the class is initialized, so every SD read and write uses the external
	 * storage root as it was at that moment, with tryberts/data appended.
	 */
	private static final String SD_DIRECTORY = Environment
			.getExternalStorageDirectory().getPath() + "/tryberts/data";

	/**
	 * Chooses the branch in the MQO constructor and in createModelDataToSd. It starts at 1, equal
	 * to LOAD_MQO_SAVE_SD, and nothing in this class assigns it afterwards, so those methods take
	 * the SD-saving branch.
	 */
	private int mProcessStatus = 1;
	/***********
	 * 衝突判定拍の倍率
	 ****************/
	public static final float FIGURE_COAT_SIZE = 7f;

	/**
	 * Switch labels for mProcessStatus. 0 parses or reuses a file in app-private storage through
	 * Context.fileList and openFileOutput, and 1 parses the MQO and writes the result under
	 * SD_DIRECTORY.
	 */
	private static final int LOAD_LOCAL_SAVE_LOCAL = 0;
	private static final int LOAD_MQO_SAVE_SD = 1;

	/***********************************************************************************************************
	 *                                                                         assetsからの読み込み
	 *
	 **********************************************************************************************************/
	public ObjPolygon(Context context, String object_File) {
		super(FIGURE_COAT_SIZE);

		// モデル
		float[] mVertex = null;
		int[] mVertexTemp = null;
		float[] mTexcoord = null;
		float[] mNormal = null;

		// Declared outside the try so the finally block can close whichever streams were opened
		// before a failure.
		InputStream is = null;
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;

		try {

			// The name is a path relative to the assets root. If it is absent, asset.open throws
			// FileNotFoundException and this constructor assigns no buffer.
			AssetManager asset = context.getResources().getAssets();
			is = asset.open(object_File);
			bis = new BufferedInputStream(is);
			// Unlike the SD constructors, this stream uses the default class resolution rather
			// than openModelStream.
			ois = new ObjectInputStream(bis);

			// The stream's first object must be a SerializableData. Any other type raises
			// ClassCastException, which no catch clause handles, so it leaves the constructor
			// after the finally block closes the streams.
			SerializableData assetsData = (SerializableData) ois.readObject();

			mVertex = assetsData.getVertices();
			mVertexTemp = assetsData.getIndices();
			mTexcoord = assetsData.getUvs();
			mNormal = assetsData.getNormals();

			int[] vertex = new int[mVertex.length];
			for (int i = 0; i < vertex.length; ++i) {
				// Positions become 16.16 fixed point to match the GL_FIXED vertex pointer in draw:
				// 1.5f becomes 98304 and -0.25f becomes -16384. Products outside the int range
				// saturate under Java's float-to-int narrowing.
				vertex[i] = (int) (mVertex[i] * 0x10000);
			}
			short[] index = new short[mVertexTemp.length];
			for (int i = 0; i < index.length; ++i) {
				// The cast keeps the low 16 bits, and draw reads them as GL_UNSIGNED_SHORT, so
				// indices 0 to 65535 survive. For example, 40000 is stored as -25536 and read back
				// as 40000, while 65536 wraps to 0.
				index[i] = (short) mVertexTemp[i];
			}
			// UVs and normals are copied into fresh arrays, so the arrays handed to
			// createFloatBuffer are not the ones held by the SerializableData.
			float[] texcoord = new float[mTexcoord.length];
			for (int i = 0; i < texcoord.length; ++i) {
				texcoord[i] = mTexcoord[i];
			}
			float[] normal = new float[mNormal.length];
			for (int i = 0; i < normal.length; ++i) {
				normal[i] = mNormal[i];
			}

			// An exception anywhere above skips all four assignments, leaving these fields as the
			// superclass set them.
			mVertexBuffer = createIntBuffer(vertex);
			mIndexBuffer = createShortBuffer(index);
			mNormBuffer = createFloatBuffer(normal);
			mTexCoordBuffer = createFloatBuffer(texcoord);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own catch, so one failing close does not stop the remaining ones
			// from being attempted.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***********************************************************************************************************
	 *                                                                         SDからの読み込み
	 *
	 **********************************************************************************************************/
	public ObjPolygon(String sd_object_File) {
		super(FIGURE_COAT_SIZE);

		float[] mVertex = null;
		int[] mVertexTemp = null;
		float[] mTexcoord = null;
		float[] mNormal = null;

		InputStream is = null;
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;

		// The file name is joined to SD_DIRECTORY with the platform separator, so it is resolved
		// relative to that folder.
		try {
			is = new FileInputStream(SD_DIRECTORY + File.separator
					+ sd_object_File);
			bis = new BufferedInputStream(is);
			// openModelStream limits which classes the stream may resolve. A stream naming any
			// other class fails in readObject with InvalidClassException, which is caught below as
			// an IOException.
			ois = openModelStream(bis);

			SerializableData assetsData = (SerializableData) ois.readObject();

			mVertex = assetsData.getVertices();
			mVertexTemp = assetsData.getIndices();
			mTexcoord = assetsData.getUvs();
			mNormal = assetsData.getNormals();

			int[] vertex = new int[mVertex.length];
			for (int i = 0; i < vertex.length; ++i) {
				vertex[i] = (int) (mVertex[i] * 0x10000);
			}
			short[] index = new short[mVertexTemp.length];
			for (int i = 0; i < index.length; ++i) {
				index[i] = (short) mVertexTemp[i];
			}
			float[] texcoord = new float[mTexcoord.length];
			for (int i = 0; i < texcoord.length; ++i) {
				texcoord[i] = mTexcoord[i];
			}
			float[] normal = new float[mNormal.length];
			for (int i = 0; i < normal.length; ++i) {
				normal[i] = mNormal[i];
			}

			mVertexBuffer = createIntBuffer(vertex);
			mIndexBuffer = createShortBuffer(index);
			mNormBuffer = createFloatBuffer(normal);
			mTexCoordBuffer = createFloatBuffer(texcoord);

			// Reached only after all four buffers are assigned, so a missing log line marks a
			// failed load.
			DebugLog.e("Sd Model Data", sd_object_File + " LOADED!");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***********************************************************************************************************
	 * MQOファイル読み込み。読み込んだモデルデータを処理モードに応じてローカルまたはSDに保存する
	 *
	 **********************************************************************************************************/
	public ObjPolygon(Context context, String sd_object_File, int res_id) {
		super(FIGURE_COAT_SIZE);

		// モデル
		float[] mVertex = null;
		int[] mVertexTemp = null;
		float[] mTexcoord = null;
		float[] mNormal = null;

		// With mProcessStatus at 1, control goes to LOAD_MQO_SAVE_SD; the LOAD_LOCAL_SAVE_LOCAL
		// branch runs only if that field holds 0.
		switch (mProcessStatus) {

		/** ローカルに保存 */
		case LOAD_LOCAL_SAVE_LOCAL:
			// existFlag stays true only when no file in app-private storage has this name, and
			// then the MQO is parsed and saved. A match sends control to the else branch, which
			// reads the saved copy instead. The loop does not stop at the first match, which
			// changes only the time taken.
			boolean existFlag = true;
			String[] fileList = context.fileList();
			for (int i = 0; i < fileList.length; ++i) {
				if (fileList[i].equals(sd_object_File)) {
					existFlag = false;
				}
			}
			if (existFlag) {
				SerializableData data = new SerializableData();

				try {
					MQOFileLoader mqo_loader = new MQOFileLoader(
							new DataInputStream(context.getResources()
									.openRawResource(res_id)));

					// Each getter gets 3 as its first argument, and -1 as its second when the
					// loader reports no materials, otherwise 0. Both branches store the same four
					// arrays in data.
					if (mqo_loader.getNumOfMats() == 0) {
						mVertex = mqo_loader.getObject().getVertices(3, -1);
						mVertexTemp = mqo_loader.getObject()
								.getIndices(3, -1);
						mTexcoord = mqo_loader.getObject().getUVs(3, -1);
						mNormal = mqo_loader.getObject().getNormals(3, -1);

						data.setVertices(mVertex);
						data.setIndices(mVertexTemp);
						data.setUvs(mTexcoord);
						data.setNormals(mNormal);
					} else {
						mVertex = mqo_loader.getObject().getVertices(3, 0);
						mVertexTemp = mqo_loader.getObject().getIndices(3, 0);
						mTexcoord = mqo_loader.getObject().getUVs(3, 0);
						mNormal = mqo_loader.getObject().getNormals(3, 0);

						data.setVertices(mVertex);
						data.setIndices(mVertexTemp);
						data.setUvs(mTexcoord);
						data.setNormals(mNormal);
					}

					// MODE_PRIVATE replaces any file of this name in the app's own files
					// directory, and oos.close flushes the buffered bytes and closes fos with it.
					FileOutputStream fos = context.openFileOutput(
							sd_object_File, Context.MODE_PRIVATE);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					ObjectOutputStream oos = new ObjectOutputStream(bos);
					oos.writeObject(data);
					oos.close();

				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				SerializableData data = null;

				try {
					// Reads from the same private files directory that openFileOutput writes to in
					// the other branch.
					FileInputStream fis = context.openFileInput(sd_object_File);
					BufferedInputStream bis = new BufferedInputStream(fis);
					ObjectInputStream ois = new ObjectInputStream(bis);
					data = (SerializableData) ois.readObject();
					ois.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mVertex = data.getVertices();
				mVertexTemp = data.getIndices();
				mTexcoord = data.getUvs();
				mNormal = data.getNormals();
			}
			break;

		/** SDカードに保存する */
		case LOAD_MQO_SAVE_SD:
			SerializableData data = new SerializableData();

			try {
				MQOFileLoader mqo_loader = new MQOFileLoader(
						new DataInputStream(context.getResources()
								.openRawResource(res_id)));

				if (mqo_loader.getNumOfMats() == 0) {
					mVertex = mqo_loader.getObject().getVertices(3, -1);
					mVertexTemp = mqo_loader.getObject().getIndices(3, -1);
					mTexcoord = mqo_loader.getObject().getUVs(3, -1);
					mNormal = mqo_loader.getObject().getNormals(3, -1);

					data.setVertices(mVertex);
					data.setIndices(mVertexTemp);
					data.setUvs(mTexcoord);
					data.setNormals(mNormal);
				} else {
					mVertex = mqo_loader.getObject().getVertices(3, 0);
					mVertexTemp = mqo_loader.getObject().getIndices(3, 0);
					mTexcoord = mqo_loader.getObject().getUVs(3, 0);
					mNormal = mqo_loader.getObject().getNormals(3, 0);

					data.setVertices(mVertex);
					data.setIndices(mVertexTemp);
					data.setUvs(mTexcoord);
					data.setNormals(mNormal);
				}

				// SDカードマウンテッド絶対保存
				File dir = new File(SD_DIRECTORY);
				// If mkdirs cannot create the folder, createNewFile below throws IOException,
				// which the catch clause prints.
				if (!dir.exists()) {
					dir.mkdirs();
					DebugLog.e(dir.toString() + " dir create!");
				}
				File file = new File(SD_DIRECTORY, sd_object_File);
				// createNewFile returns false when the file already exists, so an existing SD copy
				// is never overwritten. The freshly parsed arrays still feed the buffers below
				// either way.
				if (file.createNewFile()) {
					writeModelFile(file, data);
				} // if/create

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		} // switch

		// Runs after the switch for both branches, using the same 16.16 and short rules as the
		// asset constructor, and relies on the switch having assigned all four arrays.
		int[] vertex = new int[mVertex.length];
		for (int i = 0; i < vertex.length; ++i) {
			vertex[i] = (int) (mVertex[i] * 0x10000);
		}
		short[] index = new short[mVertexTemp.length];
		for (int i = 0; i < index.length; ++i) {
			index[i] = (short) mVertexTemp[i];
		}
		float[] texcoord = new float[mTexcoord.length];
		for (int i = 0; i < texcoord.length; ++i) {
			texcoord[i] = mTexcoord[i];
		}
		float[] normal = new float[mNormal.length];
		for (int i = 0; i < normal.length; ++i) {
			normal[i] = mNormal[i];
		}

		mVertexBuffer = createIntBuffer(vertex);
		mIndexBuffer = createShortBuffer(index);
		mNormBuffer = createFloatBuffer(normal);
		mTexCoordBuffer = createFloatBuffer(texcoord);

	}

	/***********************************************************************************************************
	 * SDからモデルを読み込む。SDに無ければMQOから作成してから読み込む
	 *
	 * @param context
	 * @param sd_object_File
	 * @param res_id
	 * @param loadMode
	 **********************************************************************************************************/
	public ObjPolygon(Context context, String sd_object_File, int res_id,
			boolean loadMode) {
		super(FIGURE_COAT_SIZE);

		/** SDに保存Loaderをを適用するのか？ */
		if (loadMode) {
			// SDカードの保存ズみか？
			StorageManager.existSdFolder(SD_DIRECTORY);

			// When checkSdFile reports the file missing, createModelDataToSd parses the MQO
			// resource, writes it, and also fills the buffers, which the SD read below then
			// replaces. With loadMode false the file must already exist, or the read fails with
			// FileNotFoundException and no buffer is set.
			if (!StorageManager.checkSdFile(SD_DIRECTORY, sd_object_File)) {
				createModelDataToSd(context, sd_object_File, res_id);
			}

		}

		float[] mVertex = null;
		int[] mVertexTemp = null;
		float[] mTexcoord = null;
		float[] mNormal = null;

		InputStream is = null;
		ObjectInputStream ois = null;
		BufferedInputStream bis = null;

		try {

			// フルパス
			is = new FileInputStream(SD_DIRECTORY + File.separator
					+ sd_object_File);

			bis = new BufferedInputStream(is);
			// Same restricted class resolution as the SD-only constructor.
			ois = openModelStream(bis);

			SerializableData assetsData = (SerializableData) ois
					.readObject();

			mVertex = assetsData.getVertices();
			mVertexTemp = assetsData.getIndices();
			mTexcoord = assetsData.getUvs();
			mNormal = assetsData.getNormals();

			int[] vertex = new int[mVertex.length];
			for (int i = 0; i < vertex.length; ++i) {
				vertex[i] = (int) (mVertex[i] * 0x10000);
			}
			short[] index = new short[mVertexTemp.length];
			for (int i = 0; i < index.length; ++i) {
				index[i] = (short) mVertexTemp[i];
			}
			float[] texcoord = new float[mTexcoord.length];
			for (int i = 0; i < texcoord.length; ++i) {
				texcoord[i] = mTexcoord[i];
			}
			float[] normal = new float[mNormal.length];
			for (int i = 0; i < normal.length; ++i) {
				normal[i] = mNormal[i];
			}

			mVertexBuffer = createIntBuffer(vertex);
			mIndexBuffer = createShortBuffer(index);
			mNormBuffer = createFloatBuffer(normal);
			mTexCoordBuffer = createFloatBuffer(texcoord);

			// Logged only after all four buffers are assigned.
			DebugLog.e("SD FILE LOADED", SD_DIRECTORY + File.separator
					+ sd_object_File);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/***********************************************************************************************************
	 * MQOファイルからモデルデータを作成して保存し、バッファを設定する
	 *
	 * @param context
	 * @param object_File
	 *            モデルファイル名
	 * @param res_id
	 **********************************************************************************************************/
	public void createModelDataToSd(Context context, String object_File,
			int res_id) {
		// モデル
		float[] mVertex = null;
		// Runs the same parse-and-save logic as the three-argument constructor for the given name
		// and res_id, then replaces all four buffers with the result. Being public, it can reload
		// the mesh of a model that is already built.
		int[] mVertexTemp = null;
		float[] mTexcoord = null;
		float[] mNormal = null;

		// As in the constructor, mProcessStatus at 1 selects the SD branch.
		switch (mProcessStatus) {

		/** ローカルに保存 */
		case LOAD_LOCAL_SAVE_LOCAL:
			boolean existFlag = true;
			String[] fileList = context.fileList();
			for (int i = 0; i < fileList.length; ++i) {
				if (fileList[i].equals(object_File)) {
					existFlag = false;
				}
			}
			if (existFlag) {
				SerializableData data = new SerializableData();

				try {
					MQOFileLoader mqo_loader = new MQOFileLoader(
							new DataInputStream(context.getResources()
									.openRawResource(res_id)));

					if (mqo_loader.getNumOfMats() == 0) {
						mVertex = mqo_loader.getObject().getVertices(3, -1);
						mVertexTemp = mqo_loader.getObject()
								.getIndices(3, -1);
						mTexcoord = mqo_loader.getObject().getUVs(3, -1);
						mNormal = mqo_loader.getObject().getNormals(3, -1);

						data.setVertices(mVertex);
						data.setIndices(mVertexTemp);
						data.setUvs(mTexcoord);
						data.setNormals(mNormal);
					} else {
						mVertex = mqo_loader.getObject().getVertices(3, 0);
						mVertexTemp = mqo_loader.getObject().getIndices(3, 0);
						mTexcoord = mqo_loader.getObject().getUVs(3, 0);
						mNormal = mqo_loader.getObject().getNormals(3, 0);

						data.setVertices(mVertex);
						data.setIndices(mVertexTemp);
						data.setUvs(mTexcoord);
						data.setNormals(mNormal);
					}

					FileOutputStream fos = context.openFileOutput(object_File,
							Context.MODE_PRIVATE);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					ObjectOutputStream oos = new ObjectOutputStream(bos);
					oos.writeObject(data);
					oos.close();

				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				SerializableData data = null;

				try {
					FileInputStream fis = context.openFileInput(object_File);
					BufferedInputStream bis = new BufferedInputStream(fis);
					ObjectInputStream ois = new ObjectInputStream(bis);
					data = (SerializableData) ois.readObject();
					ois.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mVertex = data.getVertices();
				mVertexTemp = data.getIndices();
				mTexcoord = data.getUvs();
				mNormal = data.getNormals();
			}
			break;

		/** SDカードに保存する */
		case LOAD_MQO_SAVE_SD:
			SerializableData data = new SerializableData();

			try {

				MQOFileLoader mqo_loader = new MQOFileLoader(
						new DataInputStream(context.getResources()
								.openRawResource(res_id)));

				if (mqo_loader.getNumOfMats() == 0) {
					mVertex = mqo_loader.getObject().getVertices(3, -1);
					mVertexTemp = mqo_loader.getObject().getIndices(3, -1);
					mTexcoord = mqo_loader.getObject().getUVs(3, -1);
					mNormal = mqo_loader.getObject().getNormals(3, -1);

					data.setVertices(mVertex);
					data.setIndices(mVertexTemp);
					data.setUvs(mTexcoord);
					data.setNormals(mNormal);
				} else {
					mVertex = mqo_loader.getObject().getVertices(3, 0);
					mVertexTemp = mqo_loader.getObject().getIndices(3, 0);
					mTexcoord = mqo_loader.getObject().getUVs(3, 0);
					mNormal = mqo_loader.getObject().getNormals(3, 0);

					data.setVertices(mVertex);
					data.setIndices(mVertexTemp);
					data.setUvs(mTexcoord);
					data.setNormals(mNormal);
				}

				// SDカードマウンテッド絶対保存
				File dir = new File(SD_DIRECTORY);
				if (!dir.exists()) {
					dir.mkdirs();
					DebugLog.e(dir.toString() + " dir create!");
				}
				File file = new File(SD_DIRECTORY, object_File);
				// An existing file makes createNewFile return false, so nothing is written, but
				// the parsed arrays still become the new buffers.
				if (file.createNewFile()) {
					writeModelFile(file, data);
				} // if/create

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		} // switch

		// Same conversion as in the constructors: 16.16 fixed-point positions and 16-bit indices.
		int[] vertex = new int[mVertex.length];
		for (int i = 0; i < vertex.length; ++i) {
			vertex[i] = (int) (mVertex[i] * 0x10000);
		}
		short[] index = new short[mVertexTemp.length];
		for (int i = 0; i < index.length; ++i) {
			index[i] = (short) mVertexTemp[i];
		}
		float[] texcoord = new float[mTexcoord.length];
		for (int i = 0; i < texcoord.length; ++i) {
			texcoord[i] = mTexcoord[i];
		}
		float[] normal = new float[mNormal.length];
		for (int i = 0; i < normal.length; ++i) {
			normal[i] = mNormal[i];
		}

		mVertexBuffer = createIntBuffer(vertex);
		mIndexBuffer = createShortBuffer(index);
		mNormBuffer = createFloatBuffer(normal);
		mTexCoordBuffer = createFloatBuffer(texcoord);

	}

	/**
	 * 描画メソッドをオーバーライドする
	 */
	@Override
	public void draw(GL10 gl) {
		// Three GL_FIXED components per vertex with stride 0, matching the 16.16 ints built at
		// load time.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Two float components per vertex, tightly packed.
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoordBuffer);

		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glNormalPointer(GL10.GL_FLOAT, 0, mNormBuffer);

		// The count is the index buffer's capacity, so every stored index is drawn, three per
		// triangle. If the count is not a multiple of three, the trailing indices form no
		// triangle.
		gl.glDrawElements(GL10.GL_TRIANGLES, mIndexBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}

	@Override
	public void setTextureID(GL10 gl, Context context, int res_id) {
		// Keeps the id that TextureLoader.loadTextureRes returns for res_id in mTexID.
		mTexID = TextureLoader.loadTextureRes(gl, context, res_id);
	}

	public void setTextureID(int tex_id) {
		// Takes a texture id that already exists, without loading anything.
		mTexID = tex_id;
	}

	/**
	 * Writes the model data to a file that createNewFile has just made. When the write fails, the
	 * stream is closed and the partial file deleted, so a later SD load does not read it.
	 */
	private static void writeModelFile(File file, SerializableData data) throws IOException {
		FileOutputStream fos = null;
		// written turns true only after oos.close succeeds, which flushes the buffered bytes and
		// closes fos. Until then the finally block treats the file as incomplete.
		boolean written = false;
		try {
			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(data);
			oos.close();
			written = true;
		} finally {
			if (!written) {
				if (fos != null) {
					try {
						// Closing fos releases the open file before the delete. The buffered
						// wrappers hold no file handle of their own.
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The delete result is ignored, and the exception from the try still reaches the
				// caller's IOException catch.
				file.delete();
			}
		}
	}

	private static ObjectInputStream openModelStream(InputStream in)
			throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				// Only three kinds of name pass: SerializableData, String, and two-character array
				// descriptors such as "[F" or "[I", which name one-dimensional primitive arrays.
				// Any other name, including object arrays, is rejected here.
				if (!name.equals(SerializableData.class.getName())
						&& !name.equals(String.class.getName())
						&& !(name.length() == 2 && name.charAt(0) == '[')) {
					throw new InvalidClassException(name, "unexpected class");
				}
				// Accepted names go through the default resolution.
				return super.resolveClass(desc);
			}
		};
	}
}
