/*
 * Drives the outfit screen from the title menu through Phone. An outfit with id 3 is put in
 * storage slot 0 before start. Choosing it shows a dialog with a bitmap picture, and the change
 * button stores 3 as the huku id and shows its name. An outfit that is not owned shows its error
 * with no change button, and the id stays 3.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.stub.Phone;

/** Outfits (huku), reached from the title's menu. */
@RunWith(RobolectricTestRunner.class)
public class HukuTest {
	/** An outfit in storage is chosen and stored, with its picture; one not owned gives its error. */
	@Test
	public void chooseOwnedOutfitAndRefuseUnowned() throws Exception {
		// The stored state must be written before Phone.start so that the started game loads it.
		Played.before();
		// Item id 3 is what later becomes the stored huku id.
		Played.stock(0, 3, 8, 1);
		Phone phone = Phone.start();
		try {
			phone.pickOption("着替え");
			phone.pickItem("チェックスカート");
			assertNotNull(image(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
			phone.pickButton(phone.activity().getString(R.string.button_change));
			assertEquals(3, GameData.getGameDataHukuId());
			assertTrue(phone.screen(), phone.screen().contains("huku_txt_now: チェックスカート"));

			phone.pickItem("うさぎのきぐるみ");
			String s = phone.screen();
			// The change button's absence confirms the error dialog replaces the choice dialog
			// rather than adding to it.
			assertTrue(s, s.contains(phone.activity().getString(R.string.error_mes_huku_err)) && !s.contains(phone.activity().getString(R.string.button_change)));
			phone.pickButton("OK");
			assertEquals(3, GameData.getGameDataHukuId());
		} finally {
			phone.close();
		}
	}

	/** The dialog's picture: its image view showing a bitmap. */
	private static ImageView image(View v) {
		// Depth-first search of the view tree. It returns the first ImageView showing a
		// BitmapDrawable, or null if there is none. The instanceof check in the loop condition
		// stops the search at leaf views.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) return (ImageView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ImageView found = image(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}
}
