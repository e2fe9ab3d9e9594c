/*
 * Keeps the latest touch state from each MotionEvent in per-slot arrays, packing the pointers
 * still down into the lowest slots in event order. onTouchEvent fills them, readers poll the
 * public fields, and resetLastTouchEvent must be called after a final release to clear them.
 */
package jp.normelor.app.engine.lib.app;

import android.view.MotionEvent;

import jp.normelor.app.popla.data.value.StaticValues;

/**
 * 2本指までのタッチ状態 (Room2DActivityが読む)
 * Slot 0 and 1 hold the pointers still down, in event order; x/y are raw pixels.
 */
public class MultiTouchManager {
	public int pointerCount = 0;
	public boolean[] now_touch_down = new boolean[StaticValues.TOUCH_ID_MAX];
	public float[] now_touch_x = new float[StaticValues.TOUCH_ID_MAX];
	public float[] now_touch_y = new float[StaticValues.TOUCH_ID_MAX];
	public int[] now_touch_id = new int[StaticValues.TOUCH_ID_MAX];
	// 最後の指が離れた : resetLastTouchEventまでnow_touch_down[0]はtrueのまま
	public boolean last_touch = false;
	// 最後の動作が押下ならtrue、指1本が離れたらfalse
	public boolean final_down = false;
	// 2本押されているのに2本目のIDが0 (離した指のIDが再利用された)
	public boolean special_check = false;

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		pointerCount = event.getPointerCount();

		// Returns before touching the slots, so the last pointer's position and down flag stay
		// until resetLastTouchEvent.
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			last_touch = true;
			final_down = false;
			return true;
		}
		if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			final_down = true;
		} else if(action == MotionEvent.ACTION_POINTER_UP) {
			final_down = false;
		}

		// 離れていく指を除いて詰める
		int up = (action == MotionEvent.ACTION_POINTER_UP) ? event.getActionIndex() : -1;
		int n = 0;
		// The loop skips the lifting pointer: with ids 0 and 1 down and index 0 lifting, id 1
		// lands in slot 0 and slot 1 is cleared.
		for(int i = 0; i < pointerCount && n < now_touch_down.length; i++) {
			if(i == up) continue;
			now_touch_down[n] = true;
			now_touch_id[n] = event.getPointerId(i);
			now_touch_x[n] = event.getX(i);
			now_touch_y[n] = event.getY(i);
			n++;
		}
		for(; n < now_touch_down.length; n++) {
			now_touch_down[n] = false;
			now_touch_id[n] = 0;
		}
		// E.g. ids 1 then 0 going down gives slot 1 id 0, so this turns true.
		special_check = now_touch_down[1] && now_touch_id[1] == 0;
		return true;
	}

	public void resetLastTouchEvent() {
		last_touch = false;
		final_down = false;
		special_check = false;
		for(int i = 0; i < now_touch_down.length; i++) {
			now_touch_down[i] = false;
			now_touch_id[i] = 0;
		}
	}
}
