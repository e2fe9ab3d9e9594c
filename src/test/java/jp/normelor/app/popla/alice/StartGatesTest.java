/*
 * Each test prepares stored values or network state, then starts the app through Phone and expects
 * LoadingActivity to stop with one error string. Pressing OK must leave no activity. store() opens
 * DataManager storage so values can be written before start. The leaving test instead runs
 * LoadingActivity directly: it pauses it while its loading thread runs and checks that the
 * activity ends and no next activity is started.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.popla.data.value.StaticValues;
import jp.normelor.stub.NtpServer;
import jp.normelor.stub.Phone;

/** The start's gates: each stops LoadingActivity with its error dialog, and OK closes the app. */
@RunWith(RobolectricTestRunner.class)
public class StartGatesTest {
	/**
	 * online chooses whether Phone.start has the network. A null activity after OK shows the app
	 * closed.
	 */
	private void assertStopsWith(boolean online, int message) throws Exception {
		Phone phone = Phone.start(online);
		try {
			String screen = phone.screen();
			assertTrue(screen, phone.activity() instanceof LoadingActivity);
			assertTrue(screen, screen.contains(RuntimeEnvironment.getApplication().getString(message)));
			phone.pickButton("OK");
			assertTrue(phone.screen(), phone.activity() == null);
		} finally {
			phone.close();
		}
	}

	private static void store() {
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
	}

	@Test
	public void noDateFromTheNetwork() throws Exception {
		// as an earlier start left it
		store();
		// Version codes equal to the current one, plus the update flag, make the missing network
		// date the only gate left to fail.
		DataManager.setIntValue("sro_min_code", LoadingActivity.APP_NOW_VERSION);
		DataManager.setIntValue("sro_max_code", LoadingActivity.APP_NOW_VERSION);
		DataManager.setBooleanValue("sro_update_flag", true);
		assertStopsWith(false, R.string.error_mes_network);
	}

	@Test
	public void noDateOnAFirstStart() throws Exception {
		// Nothing is stored and there is no network, so the same network error appears on a first
		// start.
		assertStopsWith(false, R.string.error_mes_network);
	}

	/** The user leaves while the loading thread runs: the activity closes, and its late end opens no title. */
	@Test
	public void leavingDuringLoadingOpensNothingLater() throws Exception {
		// Mounted storage and a reachable NtpServer let loading get past its early gates.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NtpServer ntp = NtpServer.start();
		try {
			ActivityController<LoadingActivity> c = Robolectric.buildActivity(LoadingActivity.class).setup();
			Thread loading = ReflectionHelpers.getField(c.get(), "thread");
			while (!StaticValues.all_kill_activity) Thread.sleep(10);
			c.pause();
			// The main looper is idled while the thread lives, so whatever it posts runs now
			// instead of after the checks.
			while (loading.isAlive()) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(c.get().isFinishing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		} finally {
			ntp.close();
		}
	}

	@Test
	public void bannedUser() throws Exception {
		store();
		// A stored cheat flag stops the start even with the network on.
		DataManager.setBooleanValue("sro_cheat", true);
		assertStopsWith(true, R.string.error_mes_ban_user);
	}

	@Test
	public void newerVersionStored() throws Exception {
		store();
		// A stored maximum code one above the current version brings the version error.
		DataManager.setIntValue("sro_max_code", LoadingActivity.APP_NOW_VERSION + 1);
		assertStopsWith(true, R.string.error_mes_version);
	}
}
