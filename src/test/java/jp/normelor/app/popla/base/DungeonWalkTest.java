package jp.normelor.app.popla.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.engine.gl3d.base.Objects;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.gl.GlMapImage;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.alice.TopActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.save.SaveData;
import jp.normelor.app.popla.gl.model.Mon_Shop;
import jp.normelor.stub.Phone;

/** Dungeons run from the title on the phone stand-in; the map is read from the game's autoMap. */
@RunWith(RobolectricTestRunner.class)
public class DungeonWalkTest {
	private static final int[][] DIR = { { 0, 1 }, { 1, 0 }, { 0, -1 }, { -1, 0 } }; // body codes 1-4
	private Phone phone;
	private Room3DActivity room;

	@Before
	public void start() throws Exception {
		// earlier play: dungeons 1 and 3 cleared (all four offered), the rabbit suit worn
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
		GameData.setMainQuestClearLv(3);
		GameData.setGameDataHukuId(4);
		phone = Phone.start();
	}

	@After
	public void close() {
		phone.close();
	}

	@Test
	public void eachDungeonLoadsAndGoesDownItsStairs() {
		int npcs = 0, items = 0;
		for (int n = 0; n < 4; n++) {
			enter(n);
			String d = "dungeon " + (n + 1);
			assertEquals(d, "ActivityDungeon0" + (n + 1), room.getClass().getSimpleName());
			assertEquals(d, 25, room.mStageMap.obj.size());
			for (Objects o : room.mStageMap.obj.values()) assertTrue(d, o.mModel.getTextureID() > 0);
			assertTrue(d, room.player.models[0] instanceof Mon_Shop);
			assertTrue(d, room.autoMap.checkMap(room.dataNpc[0].getPosX(), room.dataNpc[0].getPosY()) > 0);
			for (int i = 1; i < 8; i++) npcs += room.dataNpc[i].isExist() ? 1 : 0;
			for (int i = 0; i < 34; i++) items += GameData.saveDataAll.saveItemHand[i].isExist() ? 1 : 0;
			assertTrue(d, SoundManager.bgmPlayCheck());
			assertEquals(d, new int[] { R.raw.bgm_01, R.raw.bgm_02, R.raw.bgm_03, R.raw.bgm_04 }[n], SoundManager.last_bgm_id);
			// the status line's inputs and the item slots
			assertEquals(d, 1, GameData.getNowFloor());
			assertEquals(d, 1, GameData.saveDataAll.saveStatus[0].getLv());
			assertTrue(d, GameData.saveDataAll.saveStatus[0].getHp() > 0 && GameData.getGameDataNowFood() > 0);
			for (int i = 0; i < 10; i++) assertTrue(d, room.item_list[i].isShown());

			Object map = room.autoMap;
			stepOn(GameData.getGameDataEndPointX(), GameData.getGameDataEndPointY());
			phone.tap("ButtonB1"); // next floor
			for (int i = 0; i < 600 && (GameData.getNowFloor() < 2 || room.getNowCtrlMode() != 1); i++) phone.frames(1);
			assertFalse(d, StaticFunc.getFatalError());
			assertEquals(d, 2, GameData.getNowFloor());
			assertNotSame(d, map, room.autoMap);
			SaveData save = new SaveData();
			for (int i = 0; !save.loadAll(i); i++);
			assertEquals(d, 2, save.getSaveInt(GameData.GAMEDATA_NOW_F));

			phone.back();
			phone.pickButton("はい");
		}
		// a floor may come out empty by chance, four hardly
		assertTrue("NPCs and items placed", npcs > 0 && items > 0);
	}

	@Test
	public void walkTurnHitAWallUseTheStairsMenuAndAbandon() {
		enter(0);
		// stairs (before any turn lets an enemy onto them): stepping on opens the floor menu;
		// "do nothing" closes it, X opens it again
		stepOn(GameData.getGameDataEndPointX(), GameData.getGameDataEndPointY());
		phone.tap("ButtonB3");
		phone.frames(10);
		assertEquals(1, room.getNowCtrlMode());
		phone.tap("ButtonX");
		phone.frames(10);
		assertTrue(phone.screen(), phone.screen().contains("button ButtonB1"));
		phone.tap("ButtonB3");
		phone.frames(10);

		// a floor cell F, a free cell G next to it and a wall beyond G, in direction d
		int f = -1, d = 0;
		for (int c = 0; c < 64 * 64 && f < 0; c++) {
			for (d = 0; d < 4; d++) {
				int x = c % 64, y = c / 64;
				if (free(x, y) && free(x + DIR[d][0], y + DIR[d][1]) && room.autoMap.checkMap(x + 2 * DIR[d][0], y + 2 * DIR[d][1]) <= 0 && calm(x, y)) {
					f = c;
					break;
				}
			}
		}
		assertTrue("no wall to walk to", f >= 0);
		int x = f % 64, y = f / 64;
		room.setNpcPos(0, x, y);
		drag(DIR[d]);
		assertPos(x + DIR[d][0], y + DIR[d][1], d + 1);
		// the minimap's 70 px window is centred on the player's cell
		assertEquals((x + DIR[d][0]) * 8 - 31, GlMapImage._rect[0]);
		assertEquals((y + DIR[d][1]) * 8 + 39, GlMapImage._rect[1]);
		drag(DIR[d]);
		phone.hold("ButtonC", 5);
		phone.frames(40);
		assertPos(x + DIR[d][0], y + DIR[d][1], d + 1);
		for (int i = 0; i < 4; i++) {
			phone.tap("ButtonL");
			phone.frames(10);
		}
		assertPos(x + DIR[d][0], y + DIR[d][1], (d + 2) % 4 + 1);
		phone.hold("ButtonC", 5);
		phone.frames(40);
		assertPos(x, y, (d + 2) % 4 + 1);
		for (int i = 0; i < 4; i++) {
			phone.tap("ButtonR");
			phone.frames(10);
		}
		assertPos(x, y, d + 1);

		// a card laid next to the player, as the floor generator lays items, is picked up by walking on it
		x = room.dataNpc[0].getPosX();
		y = room.dataNpc[0].getPosY();
		for (d = 0; !free(x + DIR[d][0], y + DIR[d][1]); d++);
		int item = GameData.getItemSpaceIndex();
		GameData.setFloorItem(item, x + DIR[d][0], y + DIR[d][1], 1, 2, 1, false, false, false);
		room.setFloorItemMap(item, x + DIR[d][0], y + DIR[d][1]);
		drag(DIR[d]);
		assertTrue(GameData.saveDataAll.saveItemHand[item].isMyItem());
		assertTrue(phone.screen(), phone.screen().contains("text item1c: x 1"));

		phone.back();
		assertTrue(phone.screen(), phone.screen().contains("セーブせずにタイトル画面に戻ります"));
		phone.pickButton("はい");
		assertTrue(phone.activity() instanceof TopActivity);
		assertFalse(GameData.isGameDataExist());
		assertEquals(0, GameData.getGameDataDelete());
		for (int i = 0; i < 34; i++) assertFalse(GameData.saveDataAll.saveItemHand[i].isExist());
	}

	/** Starts a new game in the n-th dungeon of the title's list and waits until it is loaded and faded in. */
	private void enter(int n) {
		phone.tap("button_title_1");
		phone.pickItem(String.valueOf(n));
		room = (Room3DActivity) phone.activity();
		for (int i = 0; i < 600 && room.getNowCtrlMode() != 1; i++) phone.frames(1);
		assertFalse(StaticFunc.fatal_mes, StaticFunc.getFatalError());
		assertTrue(room.now_loading_finish);
	}

	/** Places the player on a free cell next to (x, y) and walks onto it. */
	private void stepOn(int x, int y) {
		int d = 0;
		while (!free(x - DIR[d][0], y - DIR[d][1])) d++;
		room.setNpcPos(0, x - DIR[d][0], y - DIR[d][1]);
		phone.frames(5);
		drag(DIR[d]);
		assertPos(x, y, d + 1);
	}

	private void drag(int[] dir) {
		phone.drag(240, 300, 240 + dir[0] * 100, 300 + dir[1] * 100, 3);
		phone.frames(40);
	}

	private void assertPos(int x, int y, int body) {
		assertEquals("mode " + room.getNowCtrlMode() + " " + room.message.getMessage(0), x + "," + y + " " + body,
				room.dataNpc[0].getPosX() + "," + room.dataNpc[0].getPosY() + " " + room.dataNpc[0].getBody());
	}

	/** Floor without NPC, item or stairs. */
	private boolean free(int x, int y) {
		return room.autoMap.checkMap(x, y) > 0 && room.autoMap.checkNpcMap(x, y) == 0 && room.autoMap.checkItemMap(x, y) == 0
				&& !(x == GameData.getGameDataEndPointX() && y == GameData.getGameDataEndPointY());
	}

	/** No enemy within 6 cells. */
	private boolean calm(int x, int y) {
		for (int i = 1; i < 8; i++) {
			if (room.dataNpc[i].isExist() && Math.abs(room.dataNpc[i].getPosX() - x) + Math.abs(room.dataNpc[i].getPosY() - y) < 7) return false;
		}
		return true;
	}
}
