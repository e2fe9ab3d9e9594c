/*
 * Starts the app with Phone and checks that it reaches TopActivity with the title buttons and the
 * menu button in the screen text.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelor.stub.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReachesTheTitleScreen() throws Exception {
		Phone phone = Phone.start();
		try {
			String screen = phone.screen();
			assertTrue(screen, phone.activity() instanceof TopActivity);
			// Each id must appear in the screen text as "button <id>:".
			for (String id : new String[] { "button_title_1", "button_title_2", "button_title_3", "button_title_5", "title_menu_btn" }) {
				assertTrue(screen, screen.contains("button " + id + ":"));
			}
		} finally {
			phone.close();
		}
	}
}
