/*
 * Checks that BoneModel3D.draw hands glVertexPointer the vertices of the frame chosen by the
 * forced time, clamped to the current animation's frame count. A GL10 proxy captures that buffer,
 * and each bone matrix's x translation encodes animation and frame, so one read of x tells which
 * frame was drawn.
 */
package jp.normelor.app.engine.gl3d.bone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

public class BoneModel3DTest {
	// One triangle on bone 0; frame t of animation a moves it to x = 100 * a + t.
	static class TestModel extends BoneModel3D {
		TestModel() {
			addV(0, 0, 0);
			addV(1, 0, 0);
			addV(0, 1, 0);
			addUV(0, 0);
			addUV(1, 0);
			addUV(0, 1);
			addI(0, 1, 2);
			for (int i = 0; i < 3; i++) _boneIndices.add((short) 0);
			int[] frames = {4, 2};
			for (int a = 0; a < frames.length; a++) {
				ArrayList<ArrayList<Matrix3D>> anim = new ArrayList<ArrayList<Matrix3D>>();
				for (int t = 0; t < frames[a]; t++) {
					ArrayList<Matrix3D> bones = new ArrayList<Matrix3D>();
					bones.add(new Matrix3D());
					// Column-major translation x: animation 1 frame 0 gives x = 100.
					bones.get(0).m[12] = 100 * a + t;
					anim.add(bones);
				}
				_animations.add(anim);
				ArrayList<Integer> size = new ArrayList<Integer>();
				size.add(frames[a]);
				_animSize.add(size);
			}
			initBuffer();
		}
	}

	private final TestModel model = new TestModel();

	// x of the first vertex that draw() hands to glVertexPointer
	private float drawnX() {
		final FloatBuffer[] vb = new FloatBuffer[1];
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> {
					// Argument 3 of glVertexPointer is the vertex buffer; every other GL call does
					// nothing.
					if (method.getName().equals("glVertexPointer")) vb[0] = (FloatBuffer) args[3];
					return null;
				});
		model.draw(gl);
		return vb[0].get(0);
	}

	@Test
	public void drawsTheFrameOfTheForcedTimeAndHoldsTheLastAtTheEnd() {
		assertEquals(4, model.getAnimationTimeMax());
		assertEquals(0f, drawnX(), 0f);
		model.setAnimationForceTime(2);
		assertEquals(2f, drawnX(), 0f);
		assertEquals(2f, drawnX(), 0f); // 外部から時間を与えている間は進まない
		// Nine is past the four frames, so getFrameNo clamps to frame 3 and x reads 3.
		model.setAnimationForceTime(9);
		assertTrue(model.isAnimationEnd());
		assertEquals(3f, drawnX(), 0f);
	}

	@Test
	public void changingTheAnimationDrawsItsFramesFromTheStart() {
		model.setAnimationForceTime(3);
		model.changeAnimationId(1);
		assertEquals(2, model.getAnimationTimeMax());
		assertEquals(100f, drawnX(), 0f);
		// Animation 1 has two frames, so time 5 clamps to frame 1 and x reads 101.
		model.setAnimationForceTime(5);
		assertEquals(101f, drawnX(), 0f);
	}
}
