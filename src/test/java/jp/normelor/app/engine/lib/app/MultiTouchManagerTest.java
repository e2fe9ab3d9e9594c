/*
 * Drives MultiTouchManager with built MotionEvents and checks slot packing, the release flags and
 * special_check. JUnit builds a new test instance per method, so each test starts from a fresh
 * manager with every slot up.
 */
package jp.normelor.app.engine.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchManagerTest {
	private final MultiTouchManager mtm = new MultiTouchManager();

	// Pointer i has id ids[i] at (xy[2i], xy[2i+1]); index is the pointer that goes down or up.
	private void touch(int action, int index, int[] ids, float... xy) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = ids[i];
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Puts the pointer index into the action's index bits, which getActionIndex reads back for
		// POINTER_DOWN and POINTER_UP.
		int a = action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Down and event times 0; the trailing arguments are meta and button state 0, precision 1
		// and 1, then device, edge flags, source and flags 0.
		MotionEvent e = MotionEvent.obtain(0, 0, a, ids.length, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		// onTouchEvent reports every event as handled.
		assertTrue(mtm.onTouchEvent(e));
		e.recycle();
	}

	@Test
	public void onePointerStaysDownUntilTheLastTouchIsReset() {
		touch(MotionEvent.ACTION_DOWN, 0, new int[] {0}, 10, 20);
		assertEquals(1, mtm.pointerCount);
		assertTrue(mtm.now_touch_down[0]);
		assertFalse(mtm.now_touch_down[1]);
		assertTrue(mtm.final_down);
		assertEquals(0, mtm.now_touch_id[1]);

		touch(MotionEvent.ACTION_MOVE, 0, new int[] {0}, 30, 40);
		assertEquals(30f, mtm.now_touch_x[0], 0f);
		assertEquals(40f, mtm.now_touch_y[0], 0f);
		assertFalse(mtm.last_touch);

		touch(MotionEvent.ACTION_UP, 0, new int[] {0}, 30, 40);
		assertTrue(mtm.last_touch);
		// ACTION_UP returns early, so slot 0 still reads down until the reset.
		assertTrue(mtm.now_touch_down[0]);

		mtm.resetLastTouchEvent();
		assertFalse(mtm.last_touch);
		assertFalse(mtm.now_touch_down[0]);
	}

	@Test
	public void twoPointersFillBothSlotsAndTheOneLeftMovesToSlotZero() {
		touch(MotionEvent.ACTION_DOWN, 0, new int[] {0}, 10, 20);
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {0, 1}, 10, 20, 50, 60);
		assertEquals(2, mtm.pointerCount);
		assertTrue(mtm.now_touch_down[0] && mtm.now_touch_down[1]);
		assertEquals(1, mtm.now_touch_id[1]);
		assertTrue(mtm.final_down);
		// Slot 1 holds id 1, not 0, so special_check stays false.
		assertFalse(mtm.special_check);

		touch(MotionEvent.ACTION_MOVE, 0, new int[] {0, 1}, 11, 21, 55, 65);
		assertEquals(55f, mtm.now_touch_x[1], 0f);
		assertEquals(65f, mtm.now_touch_y[1], 0f);

		// 1本目が離れる : 残った指がスロット0へ
		touch(MotionEvent.ACTION_POINTER_UP, 0, new int[] {0, 1}, 11, 21, 55, 65);
		assertFalse(mtm.final_down);
		assertTrue(mtm.now_touch_down[0]);
		assertFalse(mtm.now_touch_down[1]);
		// Pointer id 1, at index 1, moved into slot 0 after index 0 was skipped.
		assertEquals(1, mtm.now_touch_id[0]);
		assertEquals(0, mtm.now_touch_id[1]);
		assertEquals(55f, mtm.now_touch_x[0], 0f);
		assertFalse(mtm.last_touch);

		// Only id 1 remains; its release sets last_touch.
		touch(MotionEvent.ACTION_UP, 0, new int[] {1}, 55, 65);
		assertTrue(mtm.last_touch);
	}

	@Test
	public void secondPointerWithIdZeroSetsSpecialCheck() {
		touch(MotionEvent.ACTION_DOWN, 0, new int[] {1}, 10, 20);
		// The pointer listed second has id 0, so slot 1 gets id 0.
		touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] {1, 0}, 10, 20, 50, 60);
		assertTrue(mtm.special_check);
		assertTrue(mtm.now_touch_down[1]);
	}
}
