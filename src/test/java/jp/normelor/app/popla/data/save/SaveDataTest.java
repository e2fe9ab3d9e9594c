/*
 * Round-trips save data through DataManager's store: a SaveData or StockData is filled, saved,
 * then loaded into a fresh instance and compared field by field. Each save or load is called with
 * step numbers 0, 1, 2 and so on until it returns true, and setUp gives both tests the same store.
 */
package jp.normelor.app.popla.data.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.engine.lib.app.DataManager;

/** Statuses, items and hand order written and read back (ints and strings: DataManagerTest). */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	@Before
	public void setUp() {
		// Runs before each test, so saves and loads within a test go to the store chosen here.
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
	}

	@Test
	public void statusesItemsAndHandComeBack() {
		SaveData saved = new SaveData();
		saved.saveStatus[7].setHp(12);
		saved.saveItemHand[33].setItemId(5);
		saved.saveItemHand[33].setItemSeed(7);
		saved.saveItemHand[33].setMyItem(true);
		saved.setSaveHandIndex(9, 33);
		saved.setSaveScriptInt(9, -4);
		// The empty loop stops at the first step whose call returns true.
		for (int i = 0; !saved.saveAll(i); i++);

		SaveData loaded = new SaveData();
		for (int i = 0; !loaded.loadAll(i); i++);
		assertEquals(12, loaded.saveStatus[7].getHp());
		assertEquals(5, loaded.saveItemHand[33].getItemId());
		assertEquals(7, loaded.saveItemHand[33].getItemSeed());
		assertTrue(loaded.saveItemHand[33].isMyItem());
		assertEquals(33, loaded.getSaveHandIndex(9));
		assertEquals(-4, loaded.getSaveScriptInt(9));

		// a new game takes back only the items and the hand order
		SaveData next = new SaveData();
		next.saveStatus[7].setHp(3);
		// Expected result: the item and hand index come back, but the status set on next is kept,
		// so hp stays 3 rather than the saved 12.
		for (int i = 0; !next.loadForNewGame(i); i++);
		assertEquals(5, next.saveItemHand[33].getItemId());
		assertEquals(33, next.getSaveHandIndex(9));
		assertEquals(3, next.saveStatus[7].getHp());
	}

	@Test
	public void stockSlotsComeBack() {
		StockData saved = new StockData();
		saved.saveItemStock[49].setItemId(3);
		saved.saveItemStock[49].setItemSeed(8);
		for (int i = 0; !saved.saveAll(i); i++);
		// Calling saveAll again with step 50, after it has finished, still returns true.
		assertTrue(saved.saveAll(50));

		StockData loaded = new StockData();
		for (int i = 0; !loaded.loadAll(i); i++);
		assertEquals(3, loaded.saveItemStock[49].getItemId());
		assertEquals(8, loaded.saveItemStock[49].getItemSeed());
		assertFalse(loaded.saveItemStock[0].isExist());
	}
}
