/*
 * Checks two screens reached in play. In the first, ActivityTop draws, answers back with its
 * dialog, and on No stays until a touch opens ActivityDungeon01 and destroys it. In the second,
 * with clear level 4 stored, the fifth game-mode entry opens ActivityDebugRoom. The test waits for
 * its now_loading_finish flag and then checks that StaticFunc recorded no fatal error.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.stub.Phone;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	@Test
	public void activityTopDrawsAndATouchReleaseStartsDungeon1() throws Exception {
		Phone phone = Phone.start();
		try {
			phone.startActivity(ActivityTop.class);
			Activity top = phone.activity();
			assertTrue(phone.screen(), top instanceof ActivityTop);
			// Five frames let the activity draw before back is pressed.
			phone.frames(5);
			phone.back();
			assertTrue(phone.screen(), phone.screen().contains(top.getString(R.string.dialog_mes_back_title)));
			phone.pickButton(top.getString(R.string.button_no));
			phone.touch(240, 400);
			assertTrue(phone.screen(), phone.activity() instanceof ActivityDungeon01);
			assertTrue(top.isDestroyed());
		} finally {
			phone.close();
		}
	}

	@Test
	public void debugRoomLoadsFromTheDungeonList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DataManager.use(app, 0);
		// Clear level 4 makes the list offer entry index 4 of game_mode_lv, picked below.
		GameData.setMainQuestClearLv(4);
		Phone phone = Phone.start();
		try {
			phone.tap("button_title_1");
			phone.pickItem(app.getResources().getStringArray(R.array.game_mode_lv)[4]);
			assertTrue(phone.screen(), phone.activity() instanceof ActivityDebugRoom);
			// Polls up to 50 times, 10 frames each, until loading finishes. The 30 frames after
			// that run the room past its first drawn frames before the fatal-error check.
			for (int i = 0; i < 50 && !loaded(phone); i++) phone.frames(10);
			phone.frames(30);
			assertTrue(loaded(phone));
			assertFalse(StaticFunc.fatal_mes, StaticFunc.getFatalError());
		} finally {
			phone.close();
		}
	}

	/**
	 * Reads the activity's private now_loading_finish flag by reflection.
	 */
	private static boolean loaded(Phone phone) {
		return ReflectionHelpers.getField(phone.activity(), "now_loading_finish");
	}
}
