/*
 * Drives the storage screen from the title menu on a save written by Played. The first test stores
 * a stack, takes one out and discards an item by long press, checking the counts shown, the
 * GameData slots and the stored values. The second fills all 10 hand slots and all 50 storage
 * slots, so both directions are refused with their errors.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.stub.Phone;

/** Storage (souko), reached from the title's menu. */
@RunWith(RobolectricTestRunner.class)
public class SoukoTest {
	/** Store a stack (merged with the stored one), take an item out, discard one by long press. */
	@Test
	public void storeTakeOutAndDiscard() throws Exception {
		Played.before();
		// Hand slots: id 1 with 30 and id 2 with 2, both seed 6. Storage: id 1 seed 6 with 40, and
		// id 1 seed 2 with 1.
		Played.hand(0, 1, 6, 30);
		Played.hand(1, 2, 6, 2);
		Played.stock(0, 1, 6, 40);
		Played.stock(1, 1, 2, 1);
		Played.save();
		Phone phone = Phone.start();
		try {
			phone.pickOption("倉庫");
			String s = phone.screen();
			assertTrue(s, s.contains("手持ち (2/10)") && s.contains("倉庫 (2/50)") && s.contains("石ころ x 30") && s.contains("石ころ x 40"));

			phone.pickItem("石ころ x 30");
			phone.pickButton("倉庫に入れる");
			s = phone.screen();
			// The 30 merge into the stored 40 of the same id and seed. The stack holds 50, so the
			// extra 20 take a new storage slot: storage goes from 2 to 3, hand from 2 to 1.
			assertTrue(s, s.contains("手持ち (1/10)") && s.contains("倉庫 (3/50)") && s.contains("石ころ x 50") && s.contains("石ころ x 20"));
			assertEquals(50, GameData.stockDataAll.saveItemStock[0].getItemCountNow());

			phone.pickItem("石ころ x 50");
			phone.pickButton("倉庫から出す");
			// Taking the 50 stack out moves it to hand, so both counts return to 2.
			assertTrue(phone.screen(), phone.screen().contains("手持ち (2/10)") && phone.screen().contains("倉庫 (2/50)"));

			phone.holdItem("大きな石 x 2");
			phone.pickButton("捨てる");
			assertTrue(phone.screen(), phone.screen().contains("手持ち (1/10)") && !phone.screen().contains("大きな石"));
			assertFalse(GameData.saveDataAll.saveItemHand[1].isExist());
			assertEquals(1, DataManager.getIntValue("SVDT_CL"));

			phone.tap("btn_souko_no");
			assertTrue(phone.activity() instanceof TopActivity);
		} finally {
			phone.close();
		}
	}

	/** A full storage refuses to take an item in, a full hand refuses to take one out. */
	@Test
	public void fullStorageAndFullHand() throws Exception {
		Played.before();
		// 10 hand slots and 50 storage slots match the 10 and 50 limits shown on the screen.
		for (int i = 0; i < 10; i++) Played.hand(i, 1, 6, 1);
		for (int i = 0; i < 50; i++) Played.stock(i, 2, 6, 1);
		Played.save();
		Phone phone = Phone.start();
		try {
			phone.pickOption("倉庫");
			// With the hand full, a pick on the storage side brings the out error.
			phone.pickItem("0");
			assertTrue(phone.screen(), phone.screen().contains(phone.activity().getString(R.string.error_mes_souko_out)));
			phone.pickButton("OK");
			phone.pickItem("大きな石 x 1");
			// With storage full, putting a hand item in brings the in error.
			assertTrue(phone.screen(), phone.screen().contains(phone.activity().getString(R.string.error_mes_souko_in)));
		} finally {
			phone.close();
		}
	}
}
