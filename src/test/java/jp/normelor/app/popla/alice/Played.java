package jp.normelor.app.popla.alice;

import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.popla.data.save.GameData;

/** What earlier play left in storage, written as the game writes it; used before Phone.start(). */
final class Played {
	private Played() {
	}

	/** A game that has started before: its save is loaded, not made anew. */
	static void before() {
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
		DataManager.setIntValue("SVDT_ST", 1);
		GameData.initAll();
	}

	/** An item picked up in a dungeon into hand slot. */
	static void hand(int slot, int id, int seed, int count) {
		GameData.setFloorItem(slot, 0, 0, id, seed, count, true, false, false);
		GameData.handItemAdd(slot);
	}

	/** An item put into storage slot (through hand slot 33, as storage moves it). */
	static void stock(int slot, int id, int seed, int count) {
		GameData.setFloorItem(33, 0, 0, id, seed, count, true, false, true);
		GameData.setMyItemToStock(33, slot);
	}

	/** The save as a floor change writes it. */
	static void save() {
		GameData.handItemSave();
		for (int i = 0; !GameData.saveDataAll.saveAll(i); i++);
	}

	/** A save-and-quit in the dungeon with this GameData id and music. */
	static void suspended(int dungeonId, int bgm) {
		GameData.setGameDataDungeonId(dungeonId);
		GameData.setBgmId(bgm);
		save();
		GameData.setGameDataExist(true);
	}
}
