/*
 * Each test writes a save or records through Played and DataManager, starts the app with Phone,
 * and drives the title screen. The tests cover music and button sizes, help and exit, a suspended
 * game, new games with and without a clear, and the menu's scores, options and outgoing intents.
 * GameData, DataManager and SoundManager are read after each step to confirm what the screen did.
 */
package jp.normelor.app.popla.alice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.stub.Phone;

/** The title screen's jobs, each from the start as a player reaches it. */
@RunWith(RobolectricTestRunner.class)
public class TitleTest {
	/** First start: sized title with its music; continue finds no data; help and back keep the music; exit. */
	@Test
	public void titleHelpAndExit() throws Exception {
		Phone phone = Phone.start();
		try {
			View b1 = phone.activity().findViewById(R.id.button_title_1);
			// Sizes scale from 288x48 on a 480x512 layout. For example, win_size_y 1024 gives a
			// height of 96, and win_size_x 960 gives a width of 576, with the int cast truncating
			// any fraction.
			assertEquals((int) (48f * DataManager.getIntValue("win_size_y") / 512f), b1.getLayoutParams().height);
			assertEquals((int) (288f * DataManager.getIntValue("win_size_x") / 480f), b1.getLayoutParams().width);
			assertEquals(R.raw.bgm_top, SoundManager.last_bgm_id);
			assertTrue(SoundManager.bgmPlayCheck());

			phone.tap("button_title_2");
			assertTrue(phone.screen(), phone.screen().contains("続きから遊べる冒険がありません。"));
			phone.pickButton("OK");

			// The player is kept so that assertSame can prove help and back reused the same
			// MediaPlayer rather than restarting it.
			MediaPlayer bgm = SoundManager.bgm;
			phone.tap("button_title_3");
			assertTrue(phone.screen(), phone.screen().contains("web web_help: file:///android_asset/help/index.html"));
			phone.back();
			assertTrue(phone.activity() instanceof TopActivity);
			assertSame(bgm, SoundManager.bgm);
			assertTrue(SoundManager.bgmPlayCheck());

			// Back opens the exit dialog, and No keeps the title. button_title_5 then asks again,
			// and Yes closes the app.
			phone.back();
			phone.pickButton("いいえ");
			phone.tap("button_title_5");
			phone.pickButton("はい");
			assertNull(phone.activity());
		} finally {
			phone.close();
		}
	}

	/** A suspended game: its dungeon's music plays, storage is refused, continue starts its dungeon. */
	@Test
	public void suspendedGameContinues() throws Exception {
		Played.before();
		// Saves a suspended game at dungeon id 1 with bgm_02, so that music plays on the title.
		Played.suspended(1, R.raw.bgm_02);
		Phone phone = Phone.start();
		try {
			assertEquals(R.raw.bgm_02, SoundManager.last_bgm_id);
			assertTrue(SoundManager.bgmPlayCheck());

			phone.pickOption("倉庫");
			assertTrue(phone.screen(), phone.screen().contains(phone.activity().getString(R.string.error_mes_souko_err)));
			phone.pickButton("OK");

			phone.tap("button_title_2");
			// Dungeon id 1 opens ActivityDungeon02.
			assertTrue(phone.screen(), phone.activity() instanceof ActivityDungeon02);
			assertEquals(1, GameData.getGameDataDungeonId());
		} finally {
			phone.close();
		}
	}

	/** New game after a clear: the list grows with the clear level, hand items are carried over. */
	@Test
	public void newGameAfterClearKeepsHandItems() throws Exception {
		Played.before();
		Played.hand(0, 1, 6, 3);
		Played.save();
		// Clear level 2 lists the dungeon list up to 迷宮３ but not 迷宮４. The new game then sets
		// new-game items to 1 and the clear value to 0.
		DataManager.setIntValue("SVDT_LV", 2);
		DataManager.setIntValue("SVDT_CL", 500);
		Phone phone = Phone.start();
		try {
			phone.tap("button_title_1");
			assertTrue(phone.screen(), phone.screen().contains("迷宮３") && !phone.screen().contains("迷宮４"));
			phone.pickItem("迷宮３（全50F）");
			assertTrue(phone.screen(), phone.activity() instanceof ActivityDungeon03);
			assertEquals(2, GameData.getGameDataDungeonId());
			// The hand item saved before start is still in slot 0 after the new game.
			assertTrue(GameData.saveDataAll.saveItemHand[0].isExist());
			assertEquals(1, GameData.getGameDataNewGameItems());
			assertEquals(0, GameData.getGameDataClear());
		} finally {
			phone.close();
		}
	}

	/** New game over a suspended game: confirmation first, and hand items are lost without a clear. */
	@Test
	public void newGameOverSuspendedGameDeletesHandItems() throws Exception {
		Played.before();
		Played.hand(0, 1, 6, 3);
		// Hand item and suspended game are both saved. After the confirmation, the new game at
		// dungeon id 0 clears the hand, the new-game items and the exist flag.
		Played.suspended(2, R.raw.bgm_03);
		Phone phone = Phone.start();
		try {
			phone.tap("button_title_1");
			assertTrue(phone.screen(), phone.screen().contains(phone.activity().getString(R.string.dialog_mes_newgame_check)));
			phone.pickButton("OK");
			phone.pickItem("迷宮１（全5F）");
			assertTrue(phone.screen(), phone.activity() instanceof ActivityDungeon01);
			assertEquals(0, GameData.getGameDataDungeonId());
			assertFalse(GameData.saveDataAll.saveItemHand[0].isExist());
			assertEquals(0, GameData.getGameDataNewGameItems());
			assertFalse(GameData.isGameDataExist());
		} finally {
			phone.close();
		}
	}

	/** Menu: scores from the records; options stored and applied; store page and mail sent. */
	@Test
	public void menuScoresOptionsAndLinks() throws Exception {
		Played.before();
		// rec_f1 and rec_s1 fill first place, rec_f2 and rec_s2 second, and rec_fx and rec_sx the
		// last play. Third place has no record and shows as such.
		DataManager.setIntValue("rec_f1", 5);
		DataManager.setIntValue("rec_s1", 1800);
		DataManager.setReg("rec_t1", "F(5)S(1800)R(0)N(0)G(0)X(0)I(0)T(99)V(163)");
		DataManager.setIntValue("rec_f2", 3);
		DataManager.setIntValue("rec_s2", 150);
		DataManager.setIntValue("rec_fx", 3);
		DataManager.setIntValue("rec_sx", 150);
		Phone phone = Phone.start();
		try {
			phone.tap("title_menu_btn");
			phone.pickItem("スコア");
			String s = phone.screen();
			assertTrue(s, s.contains("１位：5Ｆ 1800") && s.contains("イージーをクリアした。"));
			assertTrue(s, s.contains("２位：3Ｆ 150") && s.contains("３位：記録なし") && s.contains("前回：3Ｆ 150"));
			phone.tap("option_s_01");

			phone.menu();
			phone.pickItem("その他");
			phone.pickItem("オプション");
			phone.tap("option_bgmlv_bar");
			phone.tap("option_c_01");
			phone.tap("option_c_02");
			phone.tap("option_c_03");
			phone.tap("option_b_01");
			// The taps leave the seek value at 5 and all three checks on. SoundManager takes them
			// at once: both sound types off, level 5, and no music playing.
			assertEquals(5, DataManager.getIntValue("op_seek_01"));
			assertTrue(DataManager.getBooleanValue("op_chk_01") && DataManager.getBooleanValue("op_chk_02") && DataManager.getBooleanValue("op_chk_03"));
			assertTrue(SoundManager.bgm_off && SoundManager.se_off);
			assertEquals(5, SoundManager.bgm_lv);
			assertFalse(SoundManager.bgmPlayCheck());

			phone.pickOption("その他");
			phone.pickItem("ストアでレビューする");
			phone.pickOption("その他");
			phone.pickItem("開発者にメールする");
			// One intent per link. The store link is an ACTION_VIEW market URI for this package.
			// The mail link is sent wrapped, with its ACTION_SENDTO mailto intent carried in
			// EXTRA_INTENT.
			assertEquals(2, phone.sent.size());
			assertEquals(Intent.ACTION_VIEW, phone.sent.get(0).getAction());
			assertEquals("market://details?id=" + phone.activity().getPackageName(), phone.sent.get(0).getDataString());
			Intent mail = phone.sent.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertTrue(mail.getDataString().startsWith("mailto:"));
		} finally {
			phone.close();
		}
	}
}
