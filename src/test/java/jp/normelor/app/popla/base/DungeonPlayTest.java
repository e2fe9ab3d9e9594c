package jp.normelor.app.popla.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.popla.alice.ActivityDungeon01;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.alice.TopActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.stub.Phone;

/**
 * Dungeon jobs played through the phone: situations are placed with the game's own calls (as its
 * scripts and loading do), then acted on with the buttons, slots and dialogs a player uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DungeonPlayTest {

	/** New game in the n-th dungeon of the title's list, loaded with a fixed seed. */
	static Room3DActivity enter(Phone p, int n) {
		p.tap("button_title_1");
		p.pickItem(String.valueOf(n));
		Random r = ReflectionHelpers.getStaticField(RandomNum.class, "random");
		r.setSeed(1);
		return load(p);
	}

	static Room3DActivity load(Phone p) {
		for (int i = 0; i < 60 && !(p.activity() instanceof Room3DActivity && ((Room3DActivity) p.activity()).getNowCtrlMode() == 1); i++) p.frames(10);
		assertFalse(StaticFunc.fatal_mes, StaticFunc.getFatalError());
		assertEquals(1, ((Room3DActivity) p.activity()).getNowCtrlMode());
		return (Room3DActivity) p.activity();
	}

	/** Waits for the next floor to load after the stairs menu's "next floor". */
	static Room3DActivity nextFloor(Phone p) {
		int floor = GameData.getNowFloor();
		for (int i = 0; i < 100 && GameData.getNowFloor() == floor; i++) p.frames(3);
		return load(p);
	}

	/** Lets the scripts run, pressing O at each message that waits for it, until control comes back, a choice waits or the dungeon is left; returns the messages shown. */
	static String play(Phone p) {
		StringBuilder s = new StringBuilder();
		int id = -1;
		for (int k = 0; k < 150 && p.activity() instanceof Room3DActivity; k++) {
			p.frames(3);
			if (!(p.activity() instanceof Room3DActivity)) break;
			Room3DActivity a = (Room3DActivity) p.activity();
			MessageManager m = ReflectionHelpers.getField(a, "message");
			if (m.isExist() && m.getMessageId() != id) {
				id = m.getMessageId();
				for (int i = 0; i < m.getMaxLine(); i++) s.append(m.getMessage(i)).append('\n');
			}
			if (a.getNowCtrlMode() == 1 && !m.isExist() || a.findViewById(R.id.ButtonBO).isShown() || a.findViewById(R.id.ButtonB1).isShown()) break;
			if (m.isExist() && m.isAlwaysClickWait() && a.findViewById(R.id.ButtonO).isShown()) p.tap("ButtonO");
		}
		return s.toString();
	}

	/** A free floor cell with a free cell after it (+y, where a new player faces). */
	static int[] freePair(Room3DActivity a) {
		AutoMap3D map = ReflectionHelpers.getField(a, "autoMap");
		for (int x = 1; x < 63; x++) {
			for (int y = 1; y < 62; y++) {
				if (free(a, map, x, y) && free(a, map, x, y + 1)) return new int[] { x, y };
			}
		}
		throw new AssertionError("no free cells");
	}

	private static boolean free(Room3DActivity a, AutoMap3D map, int x, int y) {
		return map.checkMap(x, y) > 0 && map.checkNpcMap(x, y) == 0 && map.checkItemMap(x, y) == 0
				&& a.getFloorItemMapThis(x, y) < 0 && !(x == GameData.getGameDataEndPointX() && y == GameData.getGameDataEndPointY())
				&& !(x == a.dataNpc[0].getPosX() && y == a.dataNpc[0].getPosY());
	}

	/** Puts the player on a free cell and NPC n (if > 0) in front of her. */
	static int[] face(Phone p, Room3DActivity a, int n) {
		int[] c = freePair(a);
		a.setNpcPos(0, c[0], c[1]);
		if (n > 0) {
			a.setNpcPos(n, c[0], c[1] + 1);
			a.npcFinalStopEnd(n);
		}
		p.frames(5);
		return c;
	}

	/** Drops an item on the player's cell, as an enemy's drop does. */
	static void drop(Room3DActivity a, int id, int seed) {
		int i = GameData.getFloorItemSpace();
		GameData.setFloorItem(i, a.dataNpc[0].getPosX(), a.dataNpc[0].getPosY(), id, seed, 1, false, false, false);
		a.setFloorItemMap(i, a.dataNpc[0].getPosX(), a.dataNpc[0].getPosY());
	}


	/** A monster of the first floor (ids 10 and 40, drawn at random). */
	static int enemy(Room3DActivity a) {
		for (int i = 1; i < 8; i++) if (a.dataNpc[i].isExist() && (a.dataNpc[i].getNpcId() == 10 || a.dataNpc[i].getNpcId() == 40)) return i;
		throw new AssertionError("no enemy");
	}

	/** Opens the stairs menu (standing on the end point, X). */
	static void stairs(Phone p, Room3DActivity a) {
		a.setNpcPos(0, GameData.getGameDataEndPointX(), GameData.getGameDataEndPointY());
		p.frames(5);
		p.tap("ButtonX");
		play(p);
		assertTrue(p.screen(), a.findViewById(R.id.ButtonBO).isShown() || a.findViewById(R.id.ButtonB1).isShown());
	}


	/** Takes the stairs to floor f of this dungeon, its layout and monsters drawn from seed s. */
	static Room3DActivity floor(Phone p, Room3DActivity a, int f, long s) {
		GameData.setNowFloor(f - 1);
		stairs(p, a);
		((Random) ReflectionHelpers.getStaticField(RandomNum.class, "random")).setSeed(s);
		p.tap("ButtonB1");
		return nextFloor(p);
	}

	/** NPC slot of the first monster with this id. */
	static int npc(Room3DActivity a, int id) {
		for (int i = 1; i < 8; i++) if (a.dataNpc[i].isExist() && a.dataNpc[i].getNpcId() == id) return i;
		throw new AssertionError("no monster " + id);
	}

	@Test
	public void fightDefeatsAnEnemyForExperienceAndALevel() throws Exception {
		Phone p = Phone.start();
		try {
			Room3DActivity a = enter(p, 0);
			int e = enemy(a);
			GameData.setNpcStatus(0, 6, GameData.getNpcStatus(0, 7) - 1);
			String log = "";
			// hits and misses are drawn at random: attack until the enemy falls, healed between turns
			for (int i = 0; i < 10 && !log.contains("を倒した"); i++) {
				face(p, a, e);
				GameData.setNpcStatus(0, 1, GameData.getNpcStatus(0, 2));
				p.tap("ButtonO");
				log += play(p);
			}
			assertTrue(log, log.contains("アリスの攻撃！") && log.contains("を倒した"));
			assertTrue(log, log.contains("Lv.2 になった"));
			assertEquals(2, GameData.getNpcStatus(0, 3));
		} finally {
			p.close();
		}
	}

	@Test
	public void enemyActionQueuedBehindThePlayersIsSeen() {
		GameData.initAll();
		GameData.setNextNpcAction(0, 8);
		GameData.setNextNpcAction(3, 5);
		assertTrue(GameData.isNextNpcAction(0));
	}

	@Test
	public void itemsArePickedUpAndUsedFromTheirSlots() throws Exception {
		Phone p = Phone.start();
		try {
			Room3DActivity a = enter(p, 0);
			int[] c = face(p, a, 0);
			int[][] items = { { 1, 7 }, { 1, 2 }, { 1, 6 }, { 1, 5 } }; // ring, nut, stone, gem
			for (int[] item : items) {
				drop(a, item[0], item[1]);
				p.tap("ButtonX");
				assertTrue(play(p).contains("を拾った。"));
			}
			assertEquals(4, GameData.handItem.size());
			p.tap("item1a");
			p.pickButton("装備");
			play(p);
			assertEquals(0, GameData.getNowEquipIndex());
			p.hold("item1a", 50);
			play(p);
			assertNotEquals(0, GameData.getNowEquipIndex());
			GameData.setNpcStatus(0, 8, 10);
			p.tap("item2a");
			p.pickButton("食べる");
			play(p);
			assertEquals(15, GameData.getNpcStatus(0, 8));
			p.tap("item2a");
			p.pickButton("投げる");
			play(p);
			assertEquals(2, GameData.handItem.size());
			p.tap("item1a");
			p.pickButton("置く");
			play(p);
			assertEquals(1, GameData.handItem.size());
			p.tap("item1a");
			p.pickButton("交換");
			play(p);
			assertEquals(7, GameData.saveDataAll.saveItemHand[GameData.handItem.get(0)].getItemSeed());
			assertEquals(5, GameData.saveDataAll.saveItemHand[a.getFloorItemMapThis(c[0], c[1])].getItemSeed());
			// outside control mode (a mushroom's eat question waits) the dialog only says so
			a.setNpcPos(0, c[0], c[1] + 1);
			drop(a, 1, 1);
			p.tap("ButtonX");
			play(p);
			p.tap("item1a");
			assertTrue(p.screen(), p.screen().contains("今はアイテムを使用できません。"));
		} finally {
			p.close();
		}
	}

	@Test
	public void boxesOpenAndTrapsBite() throws Exception {
		Phone p = Phone.start();
		try {
			GameData.setMainQuestClearLv(2);
			Room3DActivity a = enter(p, 2);
			a = floor(p, a, 1, 2);
			// a box opens and leaves its item where it stood
			int[] c = face(p, a, npc(a, 3));
			p.tap("ButtonO");
			play(p);
			assertTrue(a.getFloorItemMapThis(c[0], c[1] + 1) >= 0);
			// a trap box is a monster: it fights back
			int t = npc(a, 4);
			String log = "";
			for (int i = 0; i < 5 && !log.matches("(?s).*トラップボックス Lv.\\d+の攻撃！.*"); i++) {
				face(p, a, t);
				GameData.setNpcStatus(0, 1, 999);
				p.tap("ButtonO");
				log += play(p);
			}
			assertTrue(log, log.matches("(?s).*トラップボックス Lv.\\d+の攻撃！.*"));
			// a trap flower is the shop's: felling it runs up a bill
			a = floor(p, a, 3, 2);
			face(p, a, npc(a, 30));
			p.tap("ButtonO");
			log = play(p);
			assertTrue(log, log.contains("お店の商品だった！"));
			assertEquals(1, GameData.getFlowerX());
		} finally {
			p.close();
		}
	}

	@Test
	public void saveAndQuitThenContinueOnce() throws Exception {
		Phone p = Phone.start();
		try {
			Room3DActivity a = enter(p, 0);
			face(p, a, 0);
			drop(a, 1, 6);
			p.tap("ButtonX");
			play(p);
			stairs(p, a);
			p.tap("ButtonB2");
			String log = play(p);
			for (int i = 0; i < 10 && !(p.activity() instanceof TopActivity); i++) log += play(p);
			assertTrue(log, log.contains("セーブが完了しました！"));
			assertTrue(p.screen(), p.activity() instanceof TopActivity);
			int floor = GameData.getNowFloor();
			p.tap("button_title_2");
			a = load(p);
			assertTrue(a instanceof ActivityDungeon01);
			assertEquals(floor, GameData.getNowFloor());
			assertEquals(1, GameData.handItem.size());
			assertEquals(6, GameData.saveDataAll.saveItemHand[GameData.handItem.get(0)].getItemSeed());
			p.back();
			p.pickButton(a.getString(R.string.button_yes));
			p.tap("button_title_2");
			assertTrue(p.screen(), p.screen().contains(a.getString(R.string.dialog_title_no_data)));
		} finally {
			p.close();
		}
	}

	@Test
	public void gameOverStoresTheScoreThatTheTitleShows() throws Exception {
		Phone p = Phone.start();
		try {
			Room3DActivity a = enter(p, 0);
			int e = enemy(a);
			face(p, a, e);
			GameData.setNpcStatus(e, 1, 99);
			GameData.setNpcStatus(0, 1, 1);
			String log = "";
			for (int i = 0; i < 5 && p.activity() == a; i++) {
				p.tap("ButtonO");
				log += play(p);
			}
			assertTrue(log + p.screen(), p.activity() instanceof TopActivity);
			int score = DataManager.getIntValue("rec_s1");
			assertTrue(score > 0);
			assertEquals(score, DataManager.getIntValue("rec_sx"));
			p.pickOption(a.getString(R.string.menu_score));
			assertTrue(p.screen(), p.screen().contains(String.valueOf(score)));
		} finally {
			p.close();
		}
	}

	@Test
	public void leavingTheLastFloorClearsAndUnlocksTheNextDungeon() throws Exception {
		Phone p = Phone.start();
		try {
			// dungeon (in the list) and the clear level after it: D01 opens D03, D03 opens D04, D04 opens nothing
			int[][] runs = { { 0, 2 }, { 2, 3 }, { 3, 3 } };
			for (int[] run : runs) {
				Room3DActivity a = enter(p, run[0]);
				GameData.setNowFloor(GameData.getMaxFloor());
				stairs(p, a);
				p.tap("ButtonBO");
				String log = "";
				for (int i = 0; i < 10 && !(p.activity() instanceof TopActivity); i++) log += play(p);
				assertTrue(log, log.contains("迷宮を脱出しました！"));
				assertTrue(p.screen(), p.activity() instanceof TopActivity);
				assertTrue(DataManager.getIntValue("rec_s1") > 0);
				assertEquals(run[1], GameData.getMainQuestClearLv());
				p.tap("button_title_1");
				String[] names = a.getResources().getStringArray(R.array.game_mode_lv);
				assertTrue(p.screen(), p.screen().contains(names[run[1]]) && !p.screen().contains(names[run[1] + 1]));
				p.back();
			}
		} finally {
			p.close();
		}
	}

	@Test
	public void shopSellsAndAnUnpaidItemMakesAThief() throws Exception {
		Phone p = Phone.start();
		try {
			Room3DActivity a = floor(p, enter(p, 0), GameData.getMaxFloor(), 1);
			assertEquals(GameData.getMaxFloor(), GameData.getNowFloor());
			int shop = GameData.shopNpcId;
			assertTrue(shop > 0);
			// the shopkeeper stands amid the goods: face her from the goods cell before her
			int sx = a.dataNpc[shop].getPosX(), sy = a.dataNpc[shop].getPosY();
			a.setNpcPos(0, sx, sy - 1);
			p.frames(5);
			p.tap("ButtonO");
			assertTrue(play(p).contains("いらっしゃいませ。"));
			// buying: take the goods under her feet, then pay at the shopkeeper
			p.tap("ButtonX");
			String log = play(p);
			assertTrue(log, log.contains("商品："));
			p.tap("ButtonBO");
			play(p);
			int price = GameData.getGameDataYourGold();
			assertTrue(price > 0);
			assertEquals(1, GameData.handItem.size());
			GameData.setGameDataMyGold(5000);
			p.tap("ButtonO");
			log = play(p);
			assertTrue(log, log.contains("代金を支払いますか？"));
			p.tap("ButtonBO");
			assertTrue(play(p).contains("ありがとうございます。"));
			assertEquals(5000 - price, GameData.getGameDataMyGold());
			assertFalse(GameData.saveDataAll.saveItemHand[GameData.handItem.get(0)].isShopItem());
			// a thief: take goods and walk out of the shop without paying
			a.setNpcPos(0, sx - 1, sy - 1);
			p.frames(5);
			p.tap("ButtonX");
			play(p);
			p.tap("ButtonBO");
			play(p);
			assertTrue(GameData.getGameDataYourGold() > 0);
			AutoMap3D map = ReflectionHelpers.getField(a, "autoMap");
			for (int i = 0; i < 8; i++) {
				GameData.setCurrentIpXY(a.dataNpc[0].getBody());
				int x = a.dataNpc[0].getPosX() + GameData.getCurrentX(), y = a.dataNpc[0].getPosY() + GameData.getCurrentY();
				if (map.checkMap(x, y) > 0 && map.checkNpcMap(x, y) == 0 && !a.isShopArea(x, y)) break;
				p.tap("ButtonR");
				p.frames(20);
			}
			p.hold("ButtonC", 10);
			p.frames(30);
			log = play(p);
			assertTrue(log + a.dataNpc[0].getPosX() + "," + a.dataNpc[0].getPosY(), log.contains("お金を払わずに店を出てしまった！"));
			assertEquals(R.raw.bgm_dorobo, SoundManager.last_bgm_id);
		} finally {
			p.close();
		}
	}

	@Test
	public void scoreRankingKeepsTheTopThreeAndTheLastRun() {
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
		DataManager.setIntValue("rec_idok", 1);
		Room3DActivity a = Robolectric.buildActivity(ActivityDungeon01.class).get();
		int[] scores = { 100, 300, 200, 50, 300 };
		for (int i = 0; i < scores.length; i++) a.scoreRankingUpdate(scores[i], i + 1, "T" + i);
		assertEquals(300, DataManager.getIntValue("rec_s1"));
		assertEquals("T4", DataManager.getStringValue("rec_t1"));
		assertEquals(300, DataManager.getIntValue("rec_s2"));
		assertEquals(2, DataManager.getIntValue("rec_f2"));
		assertEquals(200, DataManager.getIntValue("rec_s3"));
		assertEquals("T2", DataManager.getStringValue("rec_t3"));
		assertEquals(5, DataManager.getIntValue("rec_fx"));
	}
}
