/*
 * Base for drawable models. It holds direct NIO buffers for int vertices, float colors, texture
 * coordinates and normals, and short indices. It also holds a texture id, where -1 means none, and
 * a per-model scale that defaults to 0.2. Subclasses fill the buffers using the create*Buffer
 * helpers and implement setTextureID and draw.
 */
package jp.normelor.app.engine.gl3d.base;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class PolygonModel {

    protected IntBuffer 	mVertexBuffer;
    protected FloatBuffer 	mColorBuffer;
    protected FloatBuffer 	mTexCoordBuffer;
    protected FloatBuffer 	mNormBuffer;
    protected ShortBuffer 	mIndexBuffer;

    /**
     * Stays -1 until a subclass sets it; hasTexture tests for this value.
     */
    protected int mTexID = -1;

    protected float mSpecificScale;


    protected PolygonModel() {
        mSpecificScale = 0.2f;
    }

    protected PolygonModel(float scale) {

        mSpecificScale = scale;
    }


    /**
     * Uses a direct buffer in native byte order, 4 bytes per int, so 9 ints take 36 bytes. The
     * position is reset to 0 so reads start at the first element.
     */
    public IntBuffer createIntBuffer(final int[] array) {
        ByteBuffer tmpBb = ByteBuffer.allocateDirect(array.length * 4);

        tmpBb.order(ByteOrder.nativeOrder());

        final IntBuffer tmpIb = tmpBb.asIntBuffer();

        tmpIb.put(array);
        tmpIb.position(0);

        return tmpIb;
    }

    public ShortBuffer createShortBuffer(final short[] array) {
        ByteBuffer tmpBb = ByteBuffer.allocateDirect(array.length * 2);

        tmpBb.order(ByteOrder.nativeOrder());

        final ShortBuffer tmpSb = tmpBb.asShortBuffer();

        tmpSb.put(array);
        tmpSb.position(0);

        return tmpSb;
    }
    public FloatBuffer createFloatBuffer(final float[] array) {
        ByteBuffer tmpBb = ByteBuffer.allocateDirect(array.length * 4);

        tmpBb.order(ByteOrder.nativeOrder());

        final FloatBuffer tmpFb = tmpBb.asFloatBuffer();

        tmpFb.put(array);
        tmpFb.position(0);

        return tmpFb;
    }

    /**
     * Byte order does not matter for single bytes, so none is set.
     */
    public ByteBuffer createByteBuffer(final byte[] array) {
        ByteBuffer tmpBb = ByteBuffer.allocateDirect(array.length);

        tmpBb.put(array);
        tmpBb.position(0);

        return tmpBb;
    }


    public int getTextureID() {
        return mTexID;
    }
    public boolean hasTexture() {
        return mTexID != -1;
    }
    public float getSpecificScale() {
        return mSpecificScale;
    }

    abstract public void setTextureID(GL10 gl, Context context, int drawableId);
    abstract public void draw(GL10 gl);


}
