package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.stub.Phone;

/** The start's gates: each stops LoadingActivity with its error dialog, and OK closes the app. */
@RunWith(RobolectricTestRunner.class)
public class StartGatesTest {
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
		// as an earlier start left it (a first start's update step clears the error)
		store();
		DataManager.setIntValue("sro_min_code", LoadingActivity.APP_NOW_VERSION);
		DataManager.setIntValue("sro_max_code", LoadingActivity.APP_NOW_VERSION);
		DataManager.setBooleanValue("sro_update_flag", true);
		assertStopsWith(false, R.string.error_mes_network);
	}

	@Test
	public void bannedUser() throws Exception {
		store();
		DataManager.setBooleanValue("sro_cheat", true);
		assertStopsWith(true, R.string.error_mes_ban_user);
	}

	@Test
	public void newerVersionStored() throws Exception {
		store();
		DataManager.setIntValue("sro_max_code", LoadingActivity.APP_NOW_VERSION + 1);
		assertStopsWith(true, R.string.error_mes_version);
	}
}
