/*
 * Runs DataManager against Robolectric's application preferences: defaults for missing keys,
 * immediate commits, save-slot round trips through SaveData, and nested batches that commit only
 * at the outermost end.
 */
package jp.normelor.app.engine.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.save.SaveData;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	@Before
	public void setUp() {
		// pref starts null, so each test binds it before any read or write.
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
	}

	@Test
	public void missingKeysReadAsDefaultsAndFlagsStoreAtOnce() {
		assertFalse(GameData.getGameDataFirstStart());
		assertEquals("", DataManager.getStringValue("rec_t1"));
		assertEquals(10, DataManager.getIntValue("op_seek_01", 10));
		assertFalse(DataManager.getBooleanValue("op_chk_01"));

		GameData.setGameDataFirstStart();
		GameData.setGameDataExist(true);
		DataManager.setBooleanValue("op_chk_01", true);
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
		assertTrue(GameData.getGameDataFirstStart());
		assertTrue(GameData.isGameDataExist());
		assertTrue(DataManager.getBooleanValue("op_chk_01"));
	}

	@Test
	public void saveSlotsRoundTripThroughBatches() {
		SaveData saved = new SaveData();
		saved.setSaveInt(0, 7);
		saved.setSaveString(1, "S(12)");
		// Calls saveAll(0), saveAll(1) and so on until one returns true; loadAll below is driven
		// the same way.
		for (int i = 0; !saved.saveAll(i); i++);

		SaveData loaded = new SaveData();
		for (int i = 0; !loaded.loadAll(i); i++);
		assertEquals(7, loaded.getSaveInt(0));
		assertEquals("S(12)", loaded.getSaveString(1));
	}

	@Test
	public void batchWritesOnlyWhenTheOutermostEnds() {
		DataManager.setRegStart();
		DataManager.setRegStart();
		DataManager.setReg("rec_s1", 120);
		DataManager.setRegEnd();
		// The inner end leaves one batch open, so the key is still absent and reads as 0.
		assertEquals(0, DataManager.getIntValue("rec_s1"));
		DataManager.setRegEnd();
		assertEquals(120, DataManager.getIntValue("rec_s1"));

		// Both batches are closed, so this write commits at once.
		DataManager.setReg("rec_tx", "V(163)");
		assertEquals("V(163)", DataManager.getStringValue("rec_tx"));
	}
}
