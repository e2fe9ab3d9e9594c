/*
 * Keeps all live game state for a run in static fields and routes reads and writes of the
 * persistent save through bounds-checked helpers around saveDataAll (stats in saveStatus, with
 * slot 0 as the player, and one shared item table in saveItemHand) and stockDataAll. Owned items
 * and floor items share that item table and differ only by the isMyItem flag, while handItem lists
 * the table indices the player carries, in hand order. Many lookups return their result through
 * shared static fields (currentIndex, currentId, currentSeed, currentBody, npcActionNpcId,
 * npcActionSeed), so callers must read them before the next lookup overwrites them. initAll must
 * run before anything else because most methods dereference the save objects and lists without
 * null checks; initFloorData and initFirstActivity then reset per-floor and per-run values. Some
 * changes are persisted at once through DataManager.setRegStart, setReg and setRegEnd batches, and
 * run-wide flags use DataManager keys directly.
 */
package jp.normelor.app.popla.data.save;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.set.ItemData;
import jp.normelor.app.popla.data.set.StatusData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.ItemNum;
import jp.normelor.app.popla.data.value.StaticValues;

public class GameData {
	/**
	 * Slot ids for getSaveDataInt and setSaveDataInt; each constant names one int slot in the
	 * save.
	 */
	public static final int GAMEDATA_NOW_F = 0;
	public static final int GAMEDATA_MAX_F = 1;
	public static final int GAMEDATA_NOW_EQUIP_ID = 2;
	public static final int GAMEDATA_FLOWER_X = 3;
	public static final int GAMEDATA_FLOWER_O = 4;
	public static final int GAMEDATA_DUNGEON_ID = 5;
	public static final int GAMEDATA_BGM_ID = 6;
	public static final int GAMEDATA_END_POINT_X = 7;
	public static final int GAMEDATA_END_POINT_Y = 8;
	public static final int GAMEDATA_MY_GOLD = 9;
	public static final int GAMEDATA_YOUR_GOLD = 10;
	public static final int GAMEDATA_DOROBO_CNT = 11;
	public static final int GAMEDATA_DOROBO_F = 12;
	public static final int GAMEDATA_RATE_TRAP_BOX = 13;
	public static final int GAMEDATA_RATE_TRAP_KUSA = 14;
	public static final int GAMEDATA_RATE_SHOP = 15;
	public static final int GAMEDATA_HP0_REASON = 16;
	public static final int GAMEDATA_LAST_ATTACK_NPC = 17;
	/**
	 * Plain runtime flags, not persisted; initAll resets most of them and initFloorData resets the
	 * per-floor ones.
	 */
	public static boolean bgmContinue, floorWall, floorWalkExtend,
			nextSaveExit, nextNewGame, nowDialogWindow,
			this_is_game_over, fade_out_only, draw_hp_text, this_is_dorobo,
			firstLoading;
	public static int dungeonLv, floorLvPlus, floorLvPlusRandom;
	public static int changeItemId, changeButtonId;
	public static int currentX, currentY, equipATK,
			equipDEF, respNpcId;
	public static int shopNpcId;
	

	/**
	 * Null until initAll; isSaveDataOK reports a fatal error while it is null, and most helpers
	 * check it first.
	 */
	public static SaveData saveDataAll = null;
	public static StockData stockDataAll = null;
	
	/**
	 * Scratch outputs shared by many lookups, for example handItemCheck fills currentIndex,
	 * currentId and currentSeed, so read them right after the call that set them.
	 */
	public static int currentId, currentSeed, currentIndex, currentHandItemIndex, currentItemId, currentSize,
			currentBody, npcActionNpcId, npcActionSeed,
			nextActivity;
	public static long currentTime, currentLongTime;
	public static int debugNum;
	public static boolean drawAtkDef;
	/**
	 * Hand list of indices into saveDataAll.saveItemHand; a position in this list is a "hand
	 * index", and the equipped item is stored as such a position, not as a table index.
	 */
	public static ArrayList<Integer> handItem = null;
	public static ArrayList<Integer> modelId = null;
	public static ArrayList<Integer> modelAnimId = null;
	/**
	 * Queue of packed NPC actions, each stored as npc * 100 + seed.
	 */
	public static ArrayList<Integer> npcAction = null;
	public static float currentPlayerMoveX, currentPlayerMoveY;
	public static boolean moveNpcExist, gameOver;
	public static String oldModelName = "", oldTextureName = "", newModelName = "", newTextureName = "";

	/**
	 * Returns false and raises a fatal error when the save object is missing; otherwise the answer
	 * comes from saveDataAll.isExist().
	 */
	public static boolean isSaveDataOK() {
		if (saveDataAll == null) {
			StaticFunc.fatalError("*** (GameData) SaveData Null ERROR !!");
			DebugLog.e(StaticFunc.fatal_mes);
			return false;
		}
		return saveDataAll.isExist();
	}

	/**
	 * Valid item-table indices are 0 to GAME_MAX_ALL_ITEM - 1.
	 */
	public static boolean isItemBoxIndex(int id) {
		return id < GameNum.GAME_MAX_ALL_ITEM && id >= 0;
	}

	public static boolean isNpcIdOK(int id) {
		return id < GameNum.GAME_MAX_NPC_LIMIT && id >= 0;
	}

	/**
	 * Returns null when no save is loaded, so callers must handle null.
	 */
	public static String getSaveDataString(int id) {
		if (GameData.isSaveDataOK()) {
			return saveDataAll.getSaveString(id);
		} else {
			DebugLog.e("*** (GameData) ERROR !! getSaveDataString()");
		}
		return null;
	}

	/**
	 * Returns 0 when no save is loaded, which looks the same as a stored 0.
	 */
	public static int getSaveDataInt(int id) {
		if (GameData.isSaveDataOK()) {
			return saveDataAll.getSaveInt(id);
		} else {
			DebugLog.e("*** (GameData) ERROR !! getSaveDataInt()");
		}
		return 0;
	}
	
	public static int getSaveDataScriptInt(int id) {
		if (GameData.isSaveDataOK()) {
			return saveDataAll.getSaveScriptInt(id);
		} else {
			DebugLog.e("*** (GameData) ERROR !! getSaveDataScriptInt()");
		}
		return 0;
	}

	/**
	 * The stat id selects a raw field of the status record, read with forceGetRawDecodeData; a bad
	 * id or missing save yields 0.
	 */
	public static int getNpcStatus(int id, int stat) {
		if (GameData.isSaveDataOK() && isNpcIdOK(id)) {
			return saveDataAll.saveStatus[id].forceGetRawDecodeData(stat);
		} else {
			DebugLog.e("*** (GameData) ERROR !! GameData.getNpcStatus()");
		}
		return 0;
	}

	public static void setNpcStatus(int id, int stat, int num) {
		if (GameData.isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].forceSetRawEncodeData(stat, num);
		} else {
			DebugLog.e("*** (GameData) ERROR !! GameData.setNpcStatus()");
		}
	}

	/**
	 * Returns the number of levels gained. Zero exp returns 0 at once without logging. A negative
	 * num grants exactly one level instead of removing exp. A positive num runs at most nine
	 * rounds; each round that reaches the next threshold subtracts the gap from the rest and
	 * levels up, and the first round that falls short adds the rest as exp and stops. Example: exp
	 * 5, next 10, num 30 levels up once and carries 25 into the next round.
	 */
	public static int setNpcExpAndLvUp(int id, int num) {
		if (num == 0) {
			return 0; // エラーじゃなく スルー
		}
		int lvup = 0;
		if (GameData.isSaveDataOK() && isNpcIdOK(id)) {
			// The old level is kept so the difference after the loop gives the number of levels
			// gained.
			lvup = saveDataAll.saveStatus[id].getLv();
			
			if (num >= 0) {
				int exp = num;
				for (int i = 1; i < 10; i++) {
					if (saveDataAll.saveStatus[id].getExp() + exp >= saveDataAll.saveStatus[id].getNextExp()) {
						exp -= saveDataAll.saveStatus[id].getNextExp() - saveDataAll.saveStatus[id].getExp();
						// Template stats are applied only when gameAddLv or gameAddExp reports a
						// change.
						if (saveDataAll.saveStatus[id].gameAddLv()) {
							npcResetLvStatus(id, saveDataAll.saveStatus[id].getLv());
						}
					} else {
						if (saveDataAll.saveStatus[id].gameAddExp(exp)) {
							npcResetLvStatus(id, saveDataAll.saveStatus[id].getLv());
						}
						break;
					}
				}
			} else {
				if (saveDataAll.saveStatus[id].gameAddLv()) {
					npcResetLvStatus(id, saveDataAll.saveStatus[id].getLv());
				}
			}

			// A negative old level is logged and returned as it is.
			if (lvup < 0) {
				DebugLog.e("*** ERROR !! GameData.setNpcExpAndLvUp() : Lvup = " + lvup);
			} else {
				lvup = saveDataAll.saveStatus[id].getLv() - lvup;
			}
			
		} else {
			DebugLog.e("*** ERROR !! GameData.setNpcExpAndLvUp()");
		}
		return lvup;
	}
	

	/**
	 * Reloads the template for this NPC's kind at a level clamped to 1..MAX_LV_LIMIT and raises
	 * max HP, ATK and DEF up to the template values; stats are never lowered. Current HP gains
	 * whatever max HP gained. Example: max 20, hp 15, template 26 gives max 26 and hp 21.
	 */
	public static void npcResetLvStatus(int id, int v) {
		int lv = v;
		if (lv > GameNum.MAX_LV_LIMIT) {
			lv = GameNum.MAX_LV_LIMIT;
		}
		if (lv < 1) {
			lv = 1;
		}
		DatabaseMonster.updateData(saveDataAll.saveStatus[id].getNpcId());
		// The fixHp, fixAtk and fixDef values read below come from this call, so it must stay
		// after updateData and before the comparisons.
		DatabaseMonster.autoLvUpStatus(lv);
		
		// The old max HP is remembered so that the HP gain can be worked out after the template is
		// applied.
		int hp = saveDataAll.saveStatus[id].getMaxHp();
		saveDataAll.saveStatus[id].setLv(lv);
		
		if (saveDataAll.saveStatus[id].getMaxHp() < DatabaseMonster.fixHp) {
			saveDataAll.saveStatus[id].setMaxHp(DatabaseMonster.fixHp);
			// Caps current HP at the new maximum if it stood above it.
			if (DatabaseMonster.fixHp < saveDataAll.saveStatus[id].getHp()) {
				saveDataAll.saveStatus[id].setHp(DatabaseMonster.fixHp);
			}
		}
		hp = saveDataAll.saveStatus[id].getMaxHp() - hp;
		if (hp > 0) saveDataAll.saveStatus[id].setHp(saveDataAll.saveStatus[id].getHp() + hp);
		if (saveDataAll.saveStatus[id].getAtk() < DatabaseMonster.fixAtk) {
			saveDataAll.saveStatus[id].setAtk(DatabaseMonster.fixAtk);
		}
		if (saveDataAll.saveStatus[id].getDef() < DatabaseMonster.fixDef) {
			saveDataAll.saveStatus[id].setDef(DatabaseMonster.fixDef);
		}
	}

	/**
	 * True only when the NPC exists, has a positive maximum, and its current value equals that
	 * maximum; a zero maximum counts as not full.
	 */
	public static boolean npcHpMaxCheck(int id) {
		return saveDataAll.saveStatus[id].isExist() && saveDataAll.saveStatus[id].getMaxHp() > 0 && saveDataAll.saveStatus[id].getMaxHp() == saveDataAll.saveStatus[id].getHp();
	}
	public static boolean npcMpMaxCheck(int id) {
		return saveDataAll.saveStatus[id].isExist() && saveDataAll.saveStatus[id].getMaxMp() > 0 && saveDataAll.saveStatus[id].getMaxMp() == saveDataAll.saveStatus[id].getMp();
	}

	/**
	 * Applies the template floor again at the NPC's current level.
	 */
	public static void npcResetLvStatus(int id) {
		npcResetLvStatus(id, saveDataAll.saveStatus[id].getLv());
	}

	public static void setSaveDataString(int id, String v) {
		if (GameData.isSaveDataOK()) {
			saveDataAll.setSaveString(id, v);
		} else {
			DebugLog.e("*** ERROR ! setSaveDataString(" + id + " ," + v + ")");
		}
	}

	public static void setSaveDataInt(int id, int v) {
		if (GameData.isSaveDataOK()) {
			saveDataAll.setSaveInt(id, v);
		} else {
			DebugLog.e("*** ERROR ! setSaveDataInt(" + id + " ," + v + ")");
		}
	}

	public static void setSaveDataScriptInt(int id, int v) {
		if (isSaveDataOK()) {
			saveDataAll.setSaveScriptInt(id, v);
		} else {
			DebugLog.e("*** ERROR ! setSaveDataScriptInt(" + id + " ," + v + ")");
		}
	}

	/**
	 * Rebuilds the hand list from scratch by scanning the whole item table in index order and
	 * adding every entry that exists and is owned. The hand order therefore becomes table order,
	 * and the equip hand index is not adjusted here.
	 */
	public static void handItemUpdate() {
		handItemAllDelete();
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && saveDataAll.saveItemHand[i].isMyItem()) {
				handItem.add(i);
				DebugLog.v("* handItemUpdate(" + i + ") [ADD-OK] Exist(" + saveDataAll.saveItemHand[i].isExist() + ") MyItem(" + saveDataAll.saveItemHand[i].isMyItem() + ")");
			} else {
				DebugLog.e("* handItemUpdate(" + i + ") [ADD-NG] Exist(" + saveDataAll.saveItemHand[i].isExist() + ") MyItem(" + saveDataAll.saveItemHand[i].isMyItem() + ")");
			}
		}
		DebugLog.e("handItem Size(" + GameData.handItem.size() + ")");
	}

	/**
	 * Marks every table entry as gone and writes raw field 0 of each slot under
	 * "k_itemh_svd_<i>_0" in one batch, then empties the hand list.
	 */
	public static void handItemAndAllItemDelete() {
		DataManager.setRegStart();
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			saveDataAll.saveItemHand[i].setExist(false);
			DataManager.setReg("k_itemh_svd_" + i + "_0", saveDataAll.saveItemHand[i].forceGetRawData(0));
		}
		DataManager.setRegEnd();
		handItemAllDelete();
	}

	/**
	 * Creates the list lazily, so it also serves as the hand list's initializer.
	 */
	public static void handItemAllDelete() {
		if (handItem == null) {
			handItem = new ArrayList<Integer>();
		}
		handItem.clear();
	}

	/**
	 * When the hand is full the index is only logged and dropped; getItem checks handItemSpace
	 * before calling this.
	 */
	public static void handItemAdd(int index) {
		if (handItem.size() < GameNum.GAME_MAX_HAND_ITEM) {
			handItem.add(index);
		} else {
			DebugLog.e("handItemAdd(" + index + ") ERROR !");
		}
	}

	/**
	 * Removes by position, so every later entry shifts down by one; equip-index fixes are the
	 * caller's job (see downEquipIndex).
	 */
	public static void handItemDelete(int hand) {
		if (hand < handItem.size() && hand >= 0) {
			handItem.remove(hand);
		} else {
			DebugLog.e("handItemDelete(" + hand + ") ERROR ! Size = " + hand + "/" + handItem.size());
		}
	}

	/**
	 * Puts a new table index at an existing hand position; out-of-range positions are only logged.
	 */
	public static void handItemChange(int hand, int newId) {
		if (hand < handItem.size() && hand >= 0) {
			handItem.set(hand, newId);
		} else {
			DebugLog.e("handItemDelete(" + hand + ") ERROR ! Size = " + hand + "/" + handItem.size());
		}
	}

	/**
	 * Linear search for a table index; sets currentHandItemIndex to the first matching position,
	 * or to -1, which callers use right after a true result.
	 */
	public static boolean handItemSearch(int id) {
		currentHandItemIndex = -1;
		if (handItem == null) {
			DebugLog.e("*** handItem = NULL");
		} else if (handItem.size() > 0) {
			int size = handItem.size();
			for (int i = 0; i < size; i++) {
				if (handItem.get(i) == id) {
					currentHandItemIndex = i;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts owned entries in the table itself, independent of the hand list, so it can differ
	 * from handItemMax if the two are out of step.
	 */
	public static int getItemMaxCount() {
		int cnt = 0;
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && GameData.saveDataAll.saveItemHand[i].isMyItem()) {
				cnt++;
			}

		}
		return cnt;
	}

	public static int handItemMax() {
		return (handItem == null) ? 0 : handItem.size();
	}

	/**
	 * Removes only the first position that holds this table index.
	 */
	public static void handItemDeleteThisId(int id) {
		if (handItemSearch(id)) {
			handItem.remove(currentHandItemIndex);
		}
	}

	/**
	 * Returns -1 for an out-of-range position, and callers such as handItemCleaning skip negative
	 * results.
	 */
	public static int handItemGet(int index) {
		if (index < handItem.size() && index >= 0) {
			return handItem.get(index);
		}
		return -1;
	}

	/**
	 * Same as handItemCheck, but looks the entry up by table index instead of hand position.
	 */
	public static boolean handItemCheckThisId(int id) {
		if (handItemSearch(id)) {
			currentIndex = handItem.get(currentHandItemIndex);
			currentId = saveDataAll.saveItemHand[currentIndex].getItemId();
			currentSeed = saveDataAll.saveItemHand[currentIndex].getItemSeed();
			return true;
		}
		return false;
	}

	/**
	 * Maps a hand position to its table index and fills currentIndex, currentId and currentSeed;
	 * on false they keep their old values. Called with getNowEquipIndex(), it fails when nothing
	 * is equipped (-1).
	 */
	public static boolean handItemCheck(int index) {
		if (index < handItem.size() && index >= 0) {
			currentIndex = handItem.get(index);
			currentId = saveDataAll.saveItemHand[currentIndex].getItemId();
			currentSeed = saveDataAll.saveItemHand[currentIndex].getItemSeed();
			return true;
		}
		return false;
	}

	/**
	 * Also overwrites currentIndex as a side effect.
	 */
	public static int handItemCount(int index) {
		if (index < handItem.size() && index >= 0) {
			currentIndex = handItem.get(index);
			return saveDataAll.saveItemHand[currentIndex].getItemCountNow();
		}
		return 0;
	}

	public static int handItemLv(int index) {
		if (index < handItem.size() && index >= 0) {
			currentIndex = handItem.get(index);
			return saveDataAll.saveItemHand[currentIndex].getPlus();
		}
		return 0;
	}

	public static void handItemClear() {
		if (handItem.size() >= 0) {
			handItem.clear();
		}
	}

	/**
	 * Returns the next free hand position (the current size) or -1 when the hand holds
	 * GAME_MAX_HAND_ITEM entries; the result is also left in currentIndex.
	 */
	public static int handItemSpace() {
		currentIndex = -1;
		if (handItem == null) {
			DebugLog.e("*** handItem = NULL");
		} else if (handItem.size() < GameNum.GAME_MAX_HAND_ITEM) {
			currentIndex = handItem.size();
		}
		return currentIndex;
	}

	// セーブ＆ロード
	static public void handItemSave() {
		// Writes all GAME_MAX_HAND_ITEM save slots, storing -1 past the current size so that a
		// shorter hand clears stale slots, and registers each as "k_hand_svd_<i>" in one batch.
		int savesize = 0;
		if (handItem != null) savesize = handItem.size();
		DataManager.setRegStart();
		for (int i = 0; i < GameNum.GAME_MAX_HAND_ITEM; i++) {
			if (i < savesize) saveDataAll.setSaveHandIndex(i, handItemGet(i));
			else saveDataAll.setSaveHandIndex(i, -1);
			DataManager.setReg("k_hand_svd_" + i, saveDataAll.getSaveHandIndexRaw(i));
		}
		DataManager.setRegEnd();
	}

	/**
	 * Rebuilds the hand in saved slot order and skips negative slots, so any gaps collapse.
	 */
	static public void handItemLoad() {
		handItemAllDelete();
		for (int i = 0; i < GameNum.GAME_MAX_HAND_ITEM; i++) {
			if (saveDataAll.getSaveHandIndex(i) >= 0) {
				handItem.add(saveDataAll.getSaveHandIndex(i));
			}
		}
	}

	static public boolean isNextNpcAction() {
		if (npcAction == null) {
			DebugLog.e("*** Next Npc Action = NULL");
		} else if (npcAction.size() >= 1) {
			return true;
		}
		return false;
	}

	/**
	 * True when any queued action belongs to an NPC other than id. Each check decodes an entry
	 * into npcActionNpcId and npcActionSeed, so those fields hold the last entry checked
	 * afterwards.
	 */
	static public boolean isNextNpcAction(int id) {
		if (npcAction == null) {
			DebugLog.e("*** Next Npc Action = NULL");
		} else if (npcAction.size() > 0) {
			int size = npcAction.size();
			int index = 0;
			for (int i = 0; i < size; i++) {
				getNextNpcAction(index);
				if (npcActionNpcId != id) {
					return true;
				}
				index++;
			}
		}
		return false;
	}

	/**
	 * Pops the head of the queue and decodes it: values above 99 give npc = v / 100, others give
	 * npc 0, and seed = v % 100. Example: 1203 gives npc 12, seed 3; 7 gives npc 0, seed 7. The
	 * queue must not be empty.
	 */
	public static void getAndRemoveNextNpcAction() {
		if (npcAction.get(0) > 99) {
			npcActionNpcId = npcAction.get(0) / 100;
		} else {
			npcActionNpcId = 0;
		}
		npcActionSeed = npcAction.get(0) % 100;
		npcAction.remove(0);
	}

	/**
	 * Seeds must stay in 0..99 for the packed value to decode back to the same pair. Returns false
	 * only before initAll has created the queue.
	 */
	static public boolean setNextNpcAction(int npc, int seed) {
		if (npcAction == null) {
			return false;
		}
		npcActionNpcId = npc;
		npcActionSeed = seed;
		npcAction.add(npc * 100 + seed);
		return true;
	}

	/**
	 * Removes every entry for this NPC. The index advances only when an entry is kept, so the next
	 * entry is checked at the same index after a removal. Example: [1203, 501, 1207] with id 12
	 * becomes [501]. Once the index runs past the shrunk list, getNextNpcAction yields npc -1,
	 * which never equals a non-negative id, so nothing further is removed.
	 */
	static public void removeThisNpcAction(int id) {
		if (npcAction != null && id >= 0) {
			if (npcAction.size() > 0) {
				int size = npcAction.size();
				int index = 0;
				for (int i = 0; i < size; i++) {
					getNextNpcAction(index);
					if (npcActionNpcId == id) {
						npcAction.remove(index);
						DebugLog.e("Delete Action index = " + index);
					} else {
						index++;
					}
				}
			}
		}
	}

	/**
	 * Decodes the entry at index into npcActionNpcId and npcActionSeed; out of range sets the NPC
	 * id to -1 and leaves the seed unchanged.
	 */
	static public void getNextNpcAction(int index) {
		if (index < npcAction.size() && npcAction.size() != 0) {
			if (npcAction.get(index) > 99) {
				npcActionNpcId = npcAction.get(index) / 100;
			} else {
				npcActionNpcId = 0;
			}
			npcActionSeed = npcAction.get(index) % 100;
		} else {
			npcActionNpcId = -1;
		}
	}

	/**
	 * Matches the exact packed value, so both the NPC and the seed must match.
	 */
	static public boolean isNextNpcAction(int npc, int seed) {
		if (npcAction == null) {
			return false;
		}
		return npcAction.contains(npc * 100 + seed);
	}

	static public void resetAllNpcAction() {
		if (npcAction != null) {
			if (npcAction.size() > 0) {
				npcAction.clear();
			}
		}
	}

	/**
	 * modelId grows in the order setFloorNpc and setFloorPlayer are called; a missing list or bad
	 * index yields 0.
	 */
	public static int getNpcModelId(int index) {
		if (modelId == null) {
			DebugLog.e("GameData Model ID NULL !!");
		} else if (index < modelId.size() && index >= 0) {
			return modelId.get(index);
		} else {
			DebugLog.e("GameData Model ID Index Error -> " + index);
		}
		return 0;
	}

	public static int getNpcModelAnimId(int id) {
		if (modelAnimId == null) {
			DebugLog.e("GameData Model Anim ID NULL !!");
		} else if (id < modelAnimId.size() && id >= 0) {
			return modelAnimId.get(id);
		} else {
			DebugLog.e("GameData Model Anim ID Index Error -> " + id);
		}
		return 0;
	}

	/**
	 * Score = 50 per floor + 10 per floor per dungeonLv + DOROBO_CNT * (dungeonLv + 10); a bonus
	 * run adds 100, plus 100 for each new-game item below 10, plus 1000 when none were taken.
	 * Example: floor 20, dungeonLv 2, count 1, bonus with 3 items gives 1000 + 400 + 12 + 100 +
	 * 700 = 2212. A floor above 999 counts as 1, and the result is clamped to 1..999999.
	 */
	public static int getClearScore(boolean bonus) {
		int score = 0;
		int floor = getNowFloor();

		if (floor > 999) {
			floor = 1;
		}
		score = floor * 50;
		score += floor * 10 * dungeonLv;
		score += getSaveDataInt(GameData.GAMEDATA_DOROBO_CNT) * (dungeonLv + 10);
		if (bonus) {
			score += 100;
			score += (10 - getGameDataNewGameItems()) * 100;
			if (getGameDataNewGameItems() == 0) {
				score += 1000;
			}
		}
		if (score > 999999) {
			score = 999999;
		}
		if (score < 1 || floor < 1) {
			score = 1;
		}
		return score;
	}
	/**
	 * Builds a compact tagged summary such as "F(3)S(0)L(5)...", one letter per field with the
	 * value in parentheses, using player slot 0; X holds getDoroboCount's packed value and V reads
	 * "sro_min_code" with a default of 0.
	 */
	public static String getScoreText(int turn) {
		StringBuilder str = new StringBuilder(256);
		str.append("F(");
		str.append(getNowFloor());
		str.append(")S("); //Clear
		str.append(getGameDataClear());
		str.append(")L(");//Lv
		str.append(saveDataAll.saveStatus[0].getLv());
		str.append(")H(");//HP
		str.append(saveDataAll.saveStatus[0].getHp());
		str.append(")M(");//MP
		str.append(saveDataAll.saveStatus[0].getMp());
		str.append(")A(");//Atk
		str.append(saveDataAll.saveStatus[0].getAtk());
		str.append(")D(");//Def
		str.append(saveDataAll.saveStatus[0].getDef());
		str.append(")R(");//HP0 Reason
		str.append(getGameDataHp0Reason());
		str.append(")N(");//Last Attack Npc;
		str.append(getGameDataLastAttackNpc());
		str.append(")G(");//Gold
		str.append(getGameDataMyGold());
		str.append(")X(");//Dorobo
		str.append(getDoroboCount());
		str.append(")I(");//Dungeon ID
		str.append(getGameDataDungeonId());
		str.append(")T(");//Turn
		str.append(turn);
		str.append(")V(");//Version
		str.append(DataManager.getIntValue("sro_min_code", 0));
		str.append(")");
		return str.toString();
	}

	public static boolean isBgmContinue() {
		return bgmContinue;
	}

	public static void setBgmContinue(boolean bgm) {
		bgmContinue = bgm;
	}

	public static boolean isFloorWall() {
		return floorWall;
	}

	public static void setFloorWall(boolean wall) {
		// Assigns only on change, which has the same effect as a plain assignment.
		if (floorWall != wall) {
			floorWall = wall;
		}
	}

	public static boolean isFloorWalkExtend() {
		return floorWalkExtend;
	}

	public static void setFloorWalkExtend(boolean wall) {
		if (floorWalkExtend != wall) {
			floorWalkExtend = wall;
		}
	}

	public static boolean isSaveEnd() {
		return nextSaveExit;
	}

	public static void setSaveEnd(boolean v) {
		if (nextSaveExit != v) {
			nextSaveExit = v;
		}
	}

	public static boolean isNowDialogWindow() {
		return nowDialogWindow;
	}

	public static void setNowDialogWindow(boolean v) {
		if (nowDialogWindow != v) {
			nowDialogWindow = v;
		}
	}

	public static boolean isGameDataInit() {
		return GameData.isSaveDataOK() && handItem != null;
	}

	public static int getFloorLvPlus() {
		return floorLvPlus;
	}

	public static void setFloorLvPlus(int lv) {
		if (floorLvPlus != lv) {
			floorLvPlus = lv;
		}
	}

	public static int getFloorLvPlusRandom() {
		return floorLvPlusRandom;
	}

	public static void setFloorLvPlusRandom(int lv) {
		if (floorLvPlusRandom != lv) {
			floorLvPlusRandom = lv;
		}
	}

	/**
	 * These DataManager keys live outside SaveData, so they persist independently of saveDataAll
	 * and need no loaded save.
	 */
	public static boolean getGameDataFirstStart() {
		return (DataManager.getIntValue("SVDT_ST") == 1) ? true : false;
	}

	public static void setGameDataFirstStart() {
		DataManager.setIntValue("SVDT_ST", 1);
	}

	public static boolean isGameDataExist() {
		return (DataManager.getIntValue("SVDT_EX") == 1) ? true : false;
	}

	public static void setGameDataExist(boolean flg) {
		if (flg) {
			DataManager.setIntValue("SVDT_EX", 1);
		} else {
			DataManager.setIntValue("SVDT_EX", 0);
		}
	}

	public static int getMainQuestClearLv() {
		return DataManager.getIntValue("SVDT_LV");
	}

	public static void setMainQuestClearLv(int v) {
		DataManager.setIntValue("SVDT_LV", v);
	}

	/**
	 * Any positive stored value counts as cleared; getGameDataClear returns the raw value.
	 */
	public static boolean isGameDataClear() {
		return (DataManager.getIntValue("SVDT_CL") > 0) ? true : false;
	}

	public static int getGameDataClear() {
		return DataManager.getIntValue("SVDT_CL");
	}

	public static void setGameDataClear(int v) {
		DataManager.setIntValue("SVDT_CL", v);
	}

	public static int getGameDataDelete() {
		return DataManager.getIntValue("SVDT_DEL");
	}

	public static void setGameDataDelete(int v) {
		DataManager.setIntValue("SVDT_DEL", v);
	}

	public static int getGameDataHukuId() {
		return DataManager.getIntValue("SVDT_HUKU");
	}

	public static void setGameDataHukuId(int v) {
		DataManager.setIntValue("SVDT_HUKU", v);
	}

	/**
	 * Clamped to 0..10 on read. The setter stores 10 for any value out of range, so -3 is stored
	 * as 10, not 0.
	 */
	public static int getGameDataNewGameItems() {
		int v = DataManager.getIntValue("SVDT_NEWI");
		if (v > 10) {
			v = 10;
		}
		if (v < 0) {
			v = 0;
		}
		return v;
	}

	public static void setGameDataNewGameItems(int v) {
		if (v > 10 || v < 0) {
			DataManager.setIntValue("SVDT_NEWI", 10);
		} else {
			DataManager.setIntValue("SVDT_NEWI", v);
		}
	}

	public static int getDungeonLv() {
		return dungeonLv;
	}

	public static void setDungeonLv(int v) {
		if (dungeonLv != v) {
			dungeonLv = v;
		}
	}

	/**
	 * Stored one higher than the hand index, so a stored 0, or the 0 returned when no save is
	 * loaded, reads as -1, meaning nothing is equipped.
	 */
	public static int getNowEquipIndex() {
		return (getSaveDataInt(GAMEDATA_NOW_EQUIP_ID) - 1);
	}

	public static void setNowEquipIndex(int v) {
		setSaveDataInt(GAMEDATA_NOW_EQUIP_ID, v + 1);
	}

	// セットとリセット
	public static void setEquipOFF() {
		// Also zeroes the cached equipment bonuses that calcNowEquipStatus fills in.
		setNowEquipIndex(-1);
		equipATK = 0;
		equipDEF = 0;
	}
	/**
	 * After removing hand position div, an equipped position above it moves down one so that it
	 * still points at the same item. Example: equip 4, removed 2, new equip 3. An equal position
	 * is left alone.
	 */
	public static void downEquipIndex(int div) {
		if (getNowEquipIndex() > div) {
			setNowEquipIndex(getNowEquipIndex() - 1);
		}
	}

	public static int getNowFloor() {
		return getSaveDataInt(GAMEDATA_NOW_F);
	}

	public static void setNowFloor(int v) {
		setSaveDataInt(GAMEDATA_NOW_F, v);
	}

	public static int getMaxFloor() {
		return getSaveDataInt(GAMEDATA_MAX_F);
	}

	public static void setMaxFloor(int v) {
		setSaveDataInt(GAMEDATA_MAX_F, v);
	}

	/**
	 * Moves down one floor only while below the max floor; at the max it returns false and changes
	 * nothing.
	 */
	public static boolean addNextFloor() {
		if (getNowFloor() < getMaxFloor()) {
			setNowFloor(getNowFloor() + 1);
		} else {
			return false;
		}
		return true;
	}

	// ダンジョン系
	public static int getGameDataDungeonId() {
		return getSaveDataInt(GAMEDATA_DUNGEON_ID);
	}

	public static void setGameDataDungeonId(int v) {
		setSaveDataInt(GAMEDATA_DUNGEON_ID, v);
	}

	// 満腹度
	public static int getGameDataNowFood() {
		// The food values are kept in the player's (slot 0) MP fields, with no isSaveDataOK guard.
		return saveDataAll.saveStatus[0].forceGetRawDecodeData(StatusData.STATUS_ID_NOWMP);
	}

	public static void setGameDataNowFood(int v) {
		saveDataAll.saveStatus[0].forceSetRawEncodeData(StatusData.STATUS_ID_NOWMP, v);
	}

	public static int getGameDataMaxFood() {
		return saveDataAll.saveStatus[0].forceGetRawDecodeData(StatusData.STATUS_ID_MAXMP);
	}

	public static void setGameDataMaxFood(int v) {
		saveDataAll.saveStatus[0].forceSetRawEncodeData(StatusData.STATUS_ID_MAXMP, v);
	}

	// BGM
	public static int getBgmId() {
		return getSaveDataInt(GAMEDATA_BGM_ID);
	}

	public static void setBgmId(int v) {
		setSaveDataInt(GAMEDATA_BGM_ID, v);
	}

	// 終点
	public static int getGameDataEndPointX() {
		return getSaveDataInt(GAMEDATA_END_POINT_X);
	}

	public static void setGameDataEndPointX(int v) {
		setSaveDataInt(GAMEDATA_END_POINT_X, v);
	}

	public static int getGameDataEndPointY() {
		return getSaveDataInt(GAMEDATA_END_POINT_Y);
	}

	public static void setGameDataEndPointY(int v) {
		setSaveDataInt(GAMEDATA_END_POINT_Y, v);
	}

	// Gold
	public static int getGameDataMyGold() {
		return getSaveDataInt(GAMEDATA_MY_GOLD);
	}

	/**
	 * Clamps into 0..MAX_G_LIMIT, so a negative result stores 0.
	 */
	public static void setGameDataMyGold(int v) {
		if (v < 0) {
			setSaveDataInt(GAMEDATA_MY_GOLD, 0);
		} else if (v > GameNum.MAX_G_LIMIT) {
			setSaveDataInt(GAMEDATA_MY_GOLD, GameNum.MAX_G_LIMIT);
		} else {
			setSaveDataInt(GAMEDATA_MY_GOLD, v);
		}
	}

	public static int getGameDataYourGold() {
		return getSaveDataInt(GAMEDATA_YOUR_GOLD);
	}

	public static void setGameDataYourGold(int v) {
		if (v < 0) {
			setSaveDataInt(GAMEDATA_YOUR_GOLD, 0);
		} else if (v > GameNum.MAX_G_LIMIT) {
			setSaveDataInt(GAMEDATA_YOUR_GOLD, GameNum.MAX_G_LIMIT);
		} else {
			setSaveDataInt(GAMEDATA_YOUR_GOLD, v);
		}
	}


	public static int getGameDataHp0Reason() {
		return getSaveDataInt(GAMEDATA_HP0_REASON);
	}

	public static void setGameDataHp0Reason(int v) {
		setSaveDataInt(GAMEDATA_HP0_REASON, v);
	}

	public static int getGameDataLastAttackNpc() {
		return getSaveDataInt(GAMEDATA_LAST_ATTACK_NPC);
	}

	public static void setGameDataLastAttackNpc(int v) {
		setSaveDataInt(GAMEDATA_LAST_ATTACK_NPC, v);
	}

	public static int getGameDataNowTrapBoxRate() {
		return getSaveDataInt(GAMEDATA_RATE_TRAP_BOX);
	}

	public static void setTrapBoxRate(int v) {
		setSaveDataInt(GAMEDATA_RATE_TRAP_BOX, v);
	}

	public static int getGameDataTrapFlowerRate() {
		return getSaveDataInt(GAMEDATA_RATE_TRAP_KUSA);
	}

	public static void setTrapFlowerRate(int v) {
		setSaveDataInt(GAMEDATA_RATE_TRAP_KUSA, v);
	}

	public static int getGameDataShopRate() {
		return getSaveDataInt(GAMEDATA_RATE_SHOP);
	}

	public static void setShopRate(int v) {
		setSaveDataInt(GAMEDATA_RATE_SHOP, v);
	}


	public static int getGameDataSaveDataSalt() {
		// Returns 0 when no save is loaded.
		return (isSaveDataOK()) ? saveDataAll.getSaveDataSalt() : 0;
	}
	/**
	 * Turns the signs of (x, y) into one of eight directions in currentBody; positive y maps to
	 * south, and (0, 0) leaves DIR_NULL.
	 */
	public static void checkCurrentBody(int x, int y) {
		currentBody = StaticValues.DIR_NULL;
		if (x < 0 && y < 0) {
			currentBody = StaticValues.DIR_NW;
		} else if (x > 0 && y > 0) {
			currentBody = StaticValues.DIR_SE;
		} else if (x < 0 && y == 0) {
			currentBody = StaticValues.DIR_W_;
		} else if (x > 0 && y == 0) {
			currentBody = StaticValues.DIR_E_;
		} else if (x == 0 && y > 0) {
			currentBody = StaticValues.DIR_S_;
		} else if (x == 0 && y < 0) {
			currentBody = StaticValues.DIR_N_;
		} else if (x > 0 && y < 0) {
			currentBody = StaticValues.DIR_NE;
		} else if (x < 0 && y > 0) {
			currentBody = StaticValues.DIR_SW;
		}
	}

	public static void setCurrentXY(int cX, int cY) {
		currentX = cX;
		currentY = cY;
	}

	public static int getCurrentX() {
		return currentX;
	}

	public static int getCurrentY() {
		return currentY;
	}

	/**
	 * Both branches reduce to move * 8 / 100, then truncate toward zero. Example: 50 gives 4 and
	 * -62.5 gives -5, so inputs within ±100 give ±8 at most. The results overwrite currentX and
	 * currentY.
	 */
	public static void setMiniMapFix(float moveX, float moveY) {
		float addx, addy;
		if (moveX > 0) {
			addx = ((100 - (100 - moveX)) / 100) * 8;
		} else {
			addx = ((100 - (100 + moveX)) / 100) * -8;
		}
		if (moveY > 0) {
			addy = ((100 - (100 - moveY)) / 100) * 8;
		} else {
			addy = ((100 - (100 + moveY)) / 100) * -8;
		}
		currentX = (int) addx;
		currentY = (int) addy;
	}

	/**
	 * Inverse of checkCurrentBody: turns a direction into a unit step in currentX and currentY,
	 * and any other value into (0, 0).
	 */
	public static void setCurrentIpXY(int body) {
		switch (body) {
		case StaticValues.DIR_S_:
			setCurrentXY(0, 1);
			break;
		case StaticValues.DIR_E_:
			setCurrentXY(1, 0);
			break;
		case StaticValues.DIR_N_:
			setCurrentXY(0, -1);
			break;
		case StaticValues.DIR_W_:
			setCurrentXY(-1, 0);
			break;
		case StaticValues.DIR_SE:
			setCurrentXY(1, 1);
			break;
		case StaticValues.DIR_SW:
			setCurrentXY(-1, 1);
			break;
		case StaticValues.DIR_NE:
			setCurrentXY(1, -1);
			break;
		case StaticValues.DIR_NW:
			setCurrentXY(-1, -1);
			break;
		default:
			setCurrentXY(0, 0);
			break;
		}
	}


	public static boolean isMoveNpcExist() {
		return moveNpcExist;
	}

	public static void setMoveNpcExist(boolean v) {
		if (moveNpcExist != v) {
			moveNpcExist = v;
		}
	}

	public static void setCurrentId(int v) {
		currentId = v;
	}

	public static void setCurrentSeed(int v) {
		currentSeed = v;
	}

	public static void setCurrentIndex(int v) {
		currentIndex = v;
	}

	public static void setCurrentItemId(int v) {
		currentItemId = v;
	}

	public static int getCurrentItemId() {
		return currentItemId;
	}

	public static int getCurrentId() {
		return currentId;
	}

	public static int getCurrentSeed() {
		return currentSeed;
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * Direction from my position to the target, using the same convention as checkCurrentBody; the
	 * same point gives DIR_NULL. The result is also left in currentBody.
	 */
	public static int check2PointDir(int my_pos_x, int my_pos_y, int target_x, int target_y) {
		currentBody = StaticValues.DIR_NULL;
		if (target_x == my_pos_x && target_y > my_pos_y) {
			currentBody = StaticValues.DIR_S_;
		} else if (target_x == my_pos_x && target_y < my_pos_y) {
			currentBody = StaticValues.DIR_N_;
		} else if (target_x > my_pos_x && target_y == my_pos_y) {
			currentBody = StaticValues.DIR_E_;
		} else if (target_x < my_pos_x && target_y == my_pos_y) {
			currentBody = StaticValues.DIR_W_;
		} else if (target_x < my_pos_x && target_y > my_pos_y) {
			currentBody = StaticValues.DIR_SW;
		} else if (target_x < my_pos_x && target_y < my_pos_y) {
			currentBody = StaticValues.DIR_NW;
		} else if (target_x > my_pos_x && target_y > my_pos_y) {
			currentBody = StaticValues.DIR_SE;
		} else if (target_x > my_pos_x && target_y < my_pos_y) {
			currentBody = StaticValues.DIR_NE;
		}
		return currentBody;
	}

	/**
	 * Uses the larger of |px| and |py| as the magnitude on both axes and then multiplies by the
	 * unit step, so a diagonal move advances equally on both axes. Example: px 30, py -10, step
	 * (1, -1) gives (30, -30); an axis with step 0 stays 0.
	 */
	public static void playerMovePosXY(int ipx, int ipy, float px, float py) {
		currentPlayerMoveX = 0.0f;
		currentPlayerMoveY = 0.0f;
		if (ipx == 0 && ipy == 0) {
			return;
		}
		//x, y どちらかが０の場合を何とかする
		if (px > 0) {
			currentPlayerMoveX = px;
		}
		if (px < 0) {
			currentPlayerMoveX = px * -1.0f;
		}
		if (py > 0) {
			currentPlayerMoveY = py;
		}
		if (py < 0) {
			currentPlayerMoveY = py * -1.0f;
		}
		if (currentPlayerMoveX > currentPlayerMoveY) {
			currentPlayerMoveY = currentPlayerMoveX;
		}
		if (currentPlayerMoveY > currentPlayerMoveX) {
			currentPlayerMoveX = currentPlayerMoveY;
		}
		currentPlayerMoveX *= ipx;
		currentPlayerMoveY *= ipy;
	}

	/**
	 * Writes progress as 100 * time / maxtime times the step on each moving axis, with time capped
	 * at maxtime. Example: nowtime 3, maxtime 12, ipx -1 gives X = -25. A nowtime of 0 or less
	 * returns true with zero offsets; a zero step or maxtime <= 0 returns false.
	 */
	public static boolean checkNextMovePosXY(int ipx, int ipy, int nowtime, int maxtime) {
		currentPlayerMoveX = 0.0f;
		currentPlayerMoveY = 0.0f;
		if (nowtime <= 0) {
			return true;
		}
		if (ipx == 0 && ipy == 0) {
			return false;
		}
		int time = nowtime;
		if (time <= 0) {
			time = 0;
		}
		if (nowtime > maxtime) {
			time = maxtime;
		}
		float timerate;
		if (maxtime > 0) {
			timerate = (float) time / (float) maxtime;
		} else {
			return false;
		}
		if (ipx != 0) {
			currentPlayerMoveX = 100.0f * timerate * ipx;
		}
		if (ipy != 0) {
			currentPlayerMoveY = 100.0f * timerate * ipy;
		}
		return true;
	}


	public static int getNextActivity() {
		return nextActivity;
	}

	public static void setNextActivity(int v) {
		nextActivity = v;
	}

	public static boolean isGameOver() {
		return gameOver;
	}

	public static void setGameOver(boolean gameOver) {
		GameData.gameOver = gameOver;
	}

	/**
	 * Goes through the clamped setter, so a large negative add leaves 0 gold.
	 */
	public static void myGoldAdd(int v) {
		setGameDataMyGold(getSaveDataInt(GameData.GAMEDATA_MY_GOLD) + v);
	}
	public static void yourGoldAdd(int v) {
		setGameDataYourGold(getSaveDataInt(GameData.GAMEDATA_YOUR_GOLD) + v);
	}

	public static void statusAddNowHp(int id, int v) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].gameAddHp(v);
		}
	}

	public static void statusSetNowHp(int id, int v) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].setHp(v);
		}
	}
	public static void statusAddNowMp(int id, int v) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].gameAddMp(v);
		}
	}
	public static void statusSetNowMp(int id, int v) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].setMp(v);
		}
	}
	public static void statusAddMaxMp(int id, int v) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			saveDataAll.saveStatus[id].gameAddMaxMp(v);
		}
	}
	
	/**
	 * Counts the timer down only while it is running and returns true only on the call that brings
	 * it to zero or below, clamping it to 0. Example: 3 with add 5 gives 0 and true, and the next
	 * call returns false. There is no save or id check here.
	 */
	public static boolean nextMizuTime(int id, int add) {
		boolean result = false;
		if (saveDataAll.saveStatus[id].getMizuTime() > 0) {
			saveDataAll.saveStatus[id].setMizuTime(saveDataAll.saveStatus[id].getMizuTime() - add);
			if (saveDataAll.saveStatus[id].getMizuTime() <= 0) {
				saveDataAll.saveStatus[id].setMizuTime(0);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the id only while the timer runs; otherwise 0.
	 */
	public static int statusGetMizuId(int id) {
		if (isSaveDataOK() && isNpcIdOK(id)) {
			if (saveDataAll.saveStatus[id].getMizuTime() > 0) {
				return saveDataAll.saveStatus[id].getMizuId();
			}
		}
		return 0;
	}
	
	/**
	 * True when the points coincide or touch, diagonals included, that is when neither axis
	 * differs by more than 1.
	 */
	public static boolean checkOffSide(int x1, int y1, int x2, int y2) {
		int x = (x1 > x2) ? x1 - x2 : x2 - x1;
		int y = (y1 > y2) ? y1 - y2 : y2 - y1;
		return (x > 1 || y > 1) ? false : true;
	}
	/**
	 * Returns max(|dx|, |dy|). Example: (2,3) and (5,4) give 3.
	 */
	public static int checkTwoPointSize(int x1, int y1, int x2, int y2) {
		int x = (x1 > x2) ? x1 - x2 : x2 - x1;
		int y = (y1 > y2) ? y1 - y2 : y2 - y1;
		return (x > y) ? x : y;
	}
	
	
	/**
	 * Copies every raw field of stock slot id into table slot target, marks the stock slot empty,
	 * then persists all of target's fields and stock field 0 in one batch. The hand list is not
	 * touched, so the caller must add target to it.
	 */
	public static void setStockToMyItem(int id, int target) {
		for (int n = 0; n < ItemData.MAX_SAVE_ITEM_COUNT; n++) {
			saveDataAll.saveItemHand[target].forceSetRawData(n, stockDataAll.saveItemStock[id].forceGetRawData(n));
		}
		stockDataAll.saveItemStock[id].setExist(false);
		DataManager.setRegStart();
		for (int n = 0; n < ItemData.MAX_SAVE_ITEM_COUNT; n++) {
			DataManager.setReg("k_itemh_svd_" + target + "_" + n, saveDataAll.saveItemHand[target].forceGetRawData(n));
		}
		DataManager.setReg("stock_svd_" + id + "_0", stockDataAll.saveItemStock[id].forceGetRawData(0));
		DataManager.setRegEnd();
	}
	/**
	 * Marks the stock slot empty and persists only its raw field 0.
	 */
	public static void setStockDeleteOnly(int id) {
		stockDataAll.saveItemStock[id].setExist(false);
		DataManager.setRegStart();
		DataManager.setReg("stock_svd_" + id + "_0", stockDataAll.saveItemStock[id].forceGetRawData(0));
		DataManager.setRegEnd();
	}

	/**
	 * Reverse of setStockToMyItem: the table slot is copied out and marked gone, and the hand list
	 * is left for the caller to clean.
	 */
	public static void setMyItemToStock(int id, int target) {
		for (int n = 0; n < ItemData.MAX_SAVE_ITEM_COUNT; n++) {
			stockDataAll.saveItemStock[target].forceSetRawData(n, saveDataAll.saveItemHand[id].forceGetRawData(n));
		}
		saveDataAll.saveItemHand[id].setExist(false);
		DataManager.setRegStart();
		for (int n = 0; n < ItemData.MAX_SAVE_ITEM_COUNT; n++) {
			DataManager.setReg("stock_svd_" + target + "_" + n, stockDataAll.saveItemStock[target].forceGetRawData(n));
		}
		DataManager.setReg("k_itemh_svd_" + id + "_0", saveDataAll.saveItemHand[id].forceGetRawData(0));
		DataManager.setRegEnd();
	}
	/**
	 * Marks the table slot gone and persists only its raw field 0.
	 */
	public static void setMyItemDeleteOnly(int id) {
		saveDataAll.saveItemHand[id].setExist(false);
		DataManager.setRegStart();
		DataManager.setReg("k_itemh_svd_" + id + "_0", saveDataAll.saveItemHand[id].forceGetRawData(0));
		DataManager.setRegEnd();
	}

	/**
	 * Tops up raw field 9 of the stock slot toward raw field 10 and returns what did not fit.
	 * Example: field 9 = 4, field 10 = 10, add 8 fills to 10 and returns 2. An empty slot or a
	 * non-positive add returns add unchanged, and only field 9 is persisted.
	 */
	public static int addStockCount(int id, int add) {
		int cnt, now;
		now = add;
		if (stockDataAll.saveItemStock[id].isExist()) {
			if (now <= 0) {
				return now;
			}
			cnt = stockDataAll.saveItemStock[id].forceGetRawData(10) - stockDataAll.saveItemStock[id].forceGetRawData(9);

			if (cnt > 0) {
				if (cnt >= now) {
					stockDataAll.saveItemStock[id].forceSetRawData(9, stockDataAll.saveItemStock[id].forceGetRawData(9) + now);
					now = 0;
				} else {
					stockDataAll.saveItemStock[id].forceSetRawData(9, stockDataAll.saveItemStock[id].forceGetRawData(9) + cnt);
					now -= cnt;
				}
				DataManager.setRegStart();
				DataManager.setReg("stock_svd_" + id + "_9", stockDataAll.saveItemStock[id].forceGetRawData(9));
				DataManager.setRegEnd();
			}
		}
		return now;
	}

	/**
	 * First empty stock slot or -1; the check is on saveDataAll, not on stockDataAll.
	 */
	public static int getStockItemSpaceIndex() {
		if (isSaveDataOK()) {
			for (int i = 0; i < StockData.MAX_STOCK_ITEM_COUNT; i++) {
				if (!stockDataAll.saveItemStock[i].isExist()) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * First free table slot or -1; getFloorItemSpace does the same and also sets currentIndex.
	 */
	public static int getItemSpaceIndex() {
		if (isSaveDataOK()) {
			for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
				if (!saveDataAll.saveItemHand[i].isExist()) {
					return i;
				}
			}
		}
		return -1;
	}

	public static void setMyItemThisID(int id, boolean flg) {
		if (isItemBoxIndex(id) && isSaveDataOK()) {
			saveDataAll.saveItemHand[id].setMyItem(flg);
		}
	}

	/**
	 * アイテム削除
	 */
	public static void itemForceDelete(int id) {
		if (isItemBoxIndex(id) && isSaveDataOK()) {
			saveDataAll.saveItemHand[id].setExist(false);
		}
	}

	/**
	 * Marks an entry as for sale and clears its owned flag.
	 */
	public static void setShopItemThisID(int id) {
		if (isItemBoxIndex(id) && isSaveDataOK()) {
			saveDataAll.saveItemHand[id].setMyItem(false);
			saveDataAll.saveItemHand[id].setShopItem(true);
		}
	}

	// アイテムが所持品か判定
	public static boolean checkAllItemMyItem(int id) {
		// Owned and floor entries are told apart only by isMyItem on existing entries.
		if (isItemBoxIndex(id) && isSaveDataOK() && saveDataAll.saveItemHand[id].isExist() && saveDataAll.saveItemHand[id].isMyItem()) {
			return true;
		}
		return false;
	}

	public static boolean checkAllItemFloor(int id) {
		if (isItemBoxIndex(id) && isSaveDataOK() && saveDataAll.saveItemHand[id].isExist() && !saveDataAll.saveItemHand[id].isMyItem()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns -1 only for a bad index; the exist flag is not checked.
	 */
	public static int checkAllItemPosX(int id) {
		if (!isItemBoxIndex(id)) {
			return -1;
		}
		return saveDataAll.saveItemHand[id].getPosX();
	}

	public static int checkAllItemPosY(int id) {
		if (!isItemBoxIndex(id)) {
			return -1;
		}
		return saveDataAll.saveItemHand[id].getPosY();
	}

	public static int checkAllItemId(int id) {
		if (!isItemBoxIndex(id)) {
			return -1;
		}
		return saveDataAll.saveItemHand[id].getItemId();
	}

	/**
	 * Drops an owned item onto the floor by clearing the owned flag and setting its position; the
	 * hand list is not updated here.
	 */
	public static void setMyItemFloorItem(int id, int x, int y) {
		if (isItemBoxIndex(id) && isSaveDataOK() && saveDataAll.saveItemHand[id].isExist()) {
			saveDataAll.saveItemHand[id].setMyItem(false);
			saveDataAll.saveItemHand[id].setPosX(x);
			saveDataAll.saveItemHand[id].setPosY(y);
		}
	}

	public static int getFloorItemSpace() {
		currentIndex = -1;
		if (isSaveDataOK()) {
			for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
				if (!saveDataAll.saveItemHand[i].isExist()) {
					currentIndex = i;
					break;
				}
			}
		}
		return currentIndex;
	}

	/**
	 * Marks every floor item not already for sale that lies within distance 1 (same rule as
	 * checkTwoPointSize) of (x, y) as for sale.
	 */
	public static void sellAllFloorMyItem(int x, int y) {
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem() && !saveDataAll.saveItemHand[i].isShopItem()) {
				if (GameData.checkTwoPointSize(x, y, saveDataAll.saveItemHand[i].getPosX(), saveDataAll.saveItemHand[i].getPosY()) <= 1) {
					saveDataAll.saveItemHand[i].setShopItem(true);
				}
			}
		}
	}

	public static int getFloorItemCount() {
		if (!isSaveDataOK()) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem()) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * 所持していなくて、売り物でもないアイテムの数をカウントする
	 */
	public static int getFloorItemCountNotStore() {
		if (!isSaveDataOK()) {
			return 0;
		}
		int sum = 0;
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem() && !saveDataAll.saveItemHand[i].isShopItem()) {
				sum++;
			}
		}
		return sum;
	}

	/**
	 * Finds the first carried stack that is not for sale, has the same id and seed, and whose
	 * count plus get_count stays within max_count. Example: count 3 plus 2 fits a max of 5. The
	 * result is also left in currentIndex, which getItem then reads.
	 */
	public static int getMyItemSpace(int id, int seed, int get_count, int max_count) {
		currentIndex = -1;
		if (!isSaveDataOK() && max_count <= 1) {
			return currentIndex;
		}
		for (int i = 0; i < handItem.size(); i++) {
			int index = handItemGet(i);
			if (!saveDataAll.saveItemHand[index].isShopItem() && saveDataAll.saveItemHand[index].getItemId() == id && saveDataAll.saveItemHand[index].getItemSeed() == seed) {
				if (saveDataAll.saveItemHand[index].getItemCountNow() + get_count <= max_count) {
					currentIndex = index;
					break;
				}
			}
		}
		return currentIndex;
	}

	/**
	 * First carried entry with this id and seed, ignoring count and sale state; -1 when there is
	 * none.
	 */
	public static int seekItemID(int id, int seed) {
		int now = -1;
		if (isSaveDataOK()) {
			for (int i = 0; i < handItem.size(); i++) {
				int index = handItemGet(i);
				if (saveDataAll.saveItemHand[index].getItemId() == id) {
					if (saveDataAll.saveItemHand[index].getItemSeed() == seed) {
						now = index;
						break;
					}
				}
			}
		}
		return now;
	}

	/**
	 * Picks up table entry floor_id. If it is not for sale and a carried stack can take get_count,
	 * the count merges into that stack (via currentIndex) and the floor entry is deleted.
	 * Otherwise, if the hand has room, the entry itself becomes owned and is appended. Items for
	 * sale never merge, and getMyItemSpace is not even called for them. Returns false when neither
	 * path applies.
	 */
	public static boolean getItem(int id, int seed, int get_count, int max_count, int floor_id) {
		boolean result = false;
		if (isSaveDataOK()) {
			if (!saveDataAll.saveItemHand[floor_id].isShopItem() && getMyItemSpace(id, seed, get_count, max_count) >= 0) {
				saveDataAll.saveItemHand[currentIndex].setItemCountNow(saveDataAll.saveItemHand[currentIndex].getItemCountNow() + get_count);
				itemForceDelete(floor_id);
				result = true;
			} else {
				if (handItemSpace() >= 0) {
					setMyItemThisID(floor_id, true);
					handItemAdd(floor_id);
					result = true;
				}
			}
		}
		return result;
	}

	// アイテム全消し
	public static void deleteAllItemSyukuhuku() {
		if (isSaveDataOK()) {
			for (int i = 0; i < handItem.size(); i++) {
				int index = handItemGet(i);
				if (saveDataAll.saveItemHand[index].isExist() && saveDataAll.saveItemHand[index].isMyItem()) {
					if (saveDataAll.saveItemHand[index].getItemSeed() == ItemNum.ITEM_SEED_RING) {
						if (BitFlag.isIntFlag(saveDataAll.saveItemHand[index].getEquipSkill(), 1)) {
							saveDataAll.saveItemHand[index].setEquipSkill(BitFlag.flagOFF(saveDataAll.saveItemHand[index].getEquipSkill(), 1));
						} else {
							saveDataAll.saveItemHand[index].setExist(false);
						}
					} else {
						saveDataAll.saveItemHand[index].setExist(false);
					}
				} else {
					saveDataAll.saveItemHand[index].setExist(false);
				}
			}
			for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
				if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem()) {
					saveDataAll.saveItemHand[i].setExist(false);
				}
			}
			handItemUpdate();
		}
	}

	/**
	 * If the entry being deleted is the equipped one, equipment is switched off first. The hand
	 * list keeps the index until handItemCleaning removes entries that no longer exist.
	 */
	public static void deleteItemIndex(int index) {
		if (isSaveDataOK() && handItem != null) {
			if (isItemBoxIndex(index)) {
				if (saveDataAll.saveItemHand[index].isExist()) {
					handItemCheck(GameData.getNowEquipIndex());
					if (GameData.currentIndex == index) { //装備中アイテムの消去なら何も装備していない状態にする。
						setEquipOFF();
					}
					saveDataAll.saveItemHand[index].setExist(false);
				}
			}
		}
	}

	/**
	 * Deletes every carried entry, switches equipment off and empties the hand.
	 */
	public static void deleteAllMyItem() {
		if (isSaveDataOK() && handItem != null) {
			for (int i = 0; i < handItem.size(); i++) {
				int index = handItemGet(i);
				saveDataAll.saveItemHand[index].setExist(false);
			}
			setEquipOFF();
			handItemClear();
		}
	}

	// 商店
	public static void shopItemIsMyItem() {
		if (isSaveDataOK() && handItem != null) {
			for (int i = 0; i < handItem.size(); i++) {
				int index = handItemGet(i);
				saveDataAll.saveItemHand[index].setShopItem(false);
			}
		}
	}

	/**
	 * Sums the gold of carried entries still marked for sale; initFirstActivity stores this total
	 * as your gold.
	 */
	public static int shopItemTotalValue() {
		int sum = 0;
		if (isSaveDataOK() && handItem != null) {
			for (int i = 0; i < handItem.size(); i++) {
				int index = handItemGet(i);
				if (saveDataAll.saveItemHand[index].isExist() && saveDataAll.saveItemHand[index].isShopItem()) {
					sum += saveDataAll.saveItemHand[index].getItemGold();
				}
			}
		}
		return sum;
	}

	/**
	 * フロア上にあるItemを全て消去する
	 */
	public static void deleteAllFloorItem() {
		if (isSaveDataOK()) {
			for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
				if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem()) {
					saveDataAll.saveItemHand[i].setExist(false);
				}
			}
		}
	}

	/**
	 * The first floor item found is always removed; each later one is removed when rate exceeds
	 * RandomNum.get(100). Returns how many were removed, 0 when the floor is empty.
	 */
	public static int deleteAllFloorItemRate(int rate) {
		int cnt = 0;
		if (!isSaveDataOK()) {
			return 0;
		}
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem()) {
				if (cnt < 1) {
					saveDataAll.saveItemHand[i].setExist(false);
					cnt++;
				} else if (rate > RandomNum.get(100)) {
					saveDataAll.saveItemHand[i].setExist(false);
					cnt++;
				}
			}
		}
		return cnt;
	}


	/**
	 * Acts only when an item is equipped, its position is within the hand, and its item id equals
	 * a positive id; it then deletes the entry, switches equipment off and removes the hand
	 * position.
	 */
	public static boolean deleteEquipItemIfId(int id) {
		if (getNowEquipIndex() >= 0 && id > 0) {
			boolean item_exist = false;
			for (int i = 0; i < handItem.size(); i++) {
				if (getNowEquipIndex() == i) {
					int index = handItemGet(i);
					if (saveDataAll.saveItemHand[index].getItemId() == id) {
						saveDataAll.saveItemHand[index].setExist(false);
						setEquipOFF();
						handItemDelete(i);
						item_exist = true;
					}
					break;
				}
			}
			return item_exist;
		}
		return false;
	}

	/**
	 * Same as deleteEquipItemIfId without the id test.
	 */
	public static boolean deleteEquipItem() {
		if (getNowEquipIndex() >= 0) {
			for (int i = 0; i < handItem.size(); i++) {
				if (getNowEquipIndex() == i) {
					int index = handItemGet(i);
					saveDataAll.saveItemHand[index].setExist(false);
					setEquipOFF();
					handItemDelete(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Creates NPC slot index from the monster template at a level from getFloorNpcLv. The model id
	 * is appended before the occupancy check, so an occupied slot still adds a modelId entry; it
	 * only moves that NPC and returns false. Ids that firstEnemyBody accepts face direction 1, and
	 * others get RandomNum.get(8) + 1.
	 */
	public static boolean setFloorNpc(int index, int x, int y, int id) {
		if (!isSaveDataOK() || index >= GameNum.GAME_MAX_NPC_LIMIT || index < 0) {
			DebugLog.e("*** (GameData) setFloorEnemy(" + index + " ," + id + ") ERROR ***");
			return false;
		} else {
			modelId.add(id);
			if (saveDataAll.saveStatus[index].isExist()) {
				saveDataAll.saveStatus[index].setPosXY(x, y);
				DebugLog.e("*** ERROR !! setFloorEnemy(index =" + index + ") Already Exist ???");
				return false;
			}
			DatabaseMonster.updateData(id);
			DatabaseMonster.autoLvChangeFloor(getFloorNpcLv());
			DatabaseMonster.autoLvUpStatus(DatabaseMonster.nowLv);
			saveDataAll.saveStatus[index].reset();
			saveDataAll.saveStatus[index].initMainStatus(id, DatabaseMonster.nowLv, DatabaseMonster.fixHp, DatabaseMonster.fixAtk, DatabaseMonster.fixDef, DatabaseMonster.nowExp, DatabaseMonster.nowGold);
			saveDataAll.saveStatus[index].setPosXY(x, y);
			if (firstEnemyBody(id)) {
				saveDataAll.saveStatus[index].setPosBody(1);
			} else {
				saveDataAll.saveStatus[index].setPosBody(RandomNum.get(8) + 1);
			}
			if (StaticValues.debug_mode) {
				if (index == 0) {
					DebugLog.e( "* Player Create : ID(" + id + ") Pos(" + x + "," + y + ") Lv." + DatabaseMonster.nowLv + "/" + DatabaseMonster.maxLv + " HP(" + DatabaseMonster.fixHp
						+ ") ATK(" + DatabaseMonster.fixAtk + ") DEF(" + DatabaseMonster.fixDef + ")");
				} else {
					DebugLog.w( "* New Enemy Create(" + index + ") ID(" + id + ") Pos(" + x + "," + y + ") Lv." + DatabaseMonster.nowLv + "/" + DatabaseMonster.maxLv + " HP(" + DatabaseMonster.fixHp
						+ ") ATK(" + DatabaseMonster.fixAtk + ") DEF(" + DatabaseMonster.fixDef + ")");
				}
			}
		}
		return true;
	}

	/**
	 * Floors below 3 use the floor number as it is; 3 to 5 use RandomNum.get(3) + 1; below 50
	 * floor + 1 - (RandomNum.get(6) + 1); below 90 floor + 3 - RandomNum.get(6); from 90, floor +
	 * RandomNum.get(5) + 1. floorLvPlus is then added, and a random extra only when
	 * floorLvPlusRandom is above 1.
	 */
	public static int getFloorNpcLv() {
		int nowLv = getNowFloor();
		if (nowLv >= 3) {
			if (nowLv <= 5) {
				nowLv = RandomNum.get(3) + 1;
			} else if (nowLv < 50) {
				nowLv = nowLv + 1 - (RandomNum.get(6) + 1);
			} else if (nowLv < 90) {
				nowLv = nowLv + 3 - RandomNum.get(6);
			} else {
				nowLv = nowLv + RandomNum.get(5) + 1;
			}
		}
		nowLv = nowLv + floorLvPlus;
		if (floorLvPlusRandom > 1) {
			nowLv = nowLv + RandomNum.get(floorLvPlusRandom);
		}
		return nowLv;
	}

	/**
	 * Same as setFloorNpc, but the stats always come from database entry 1 at level 1; id is only
	 * stored in the status and modelId. It also logs whether or not debug mode is on.
	 */
	public static boolean setFloorPlayer(int index, int x, int y, int id) {
		if (!isSaveDataOK() || index >= GameNum.GAME_MAX_NPC_LIMIT || index < 0) {
			DebugLog.e("*** (GameData) setFloorEnemy(" + index + " ," + id + ") ERROR ***");
			return false;
		} else {
			modelId.add(id);
			if (saveDataAll.saveStatus[index].isExist()) {
				saveDataAll.saveStatus[index].setPosXY(x, y);
				DebugLog.e("*** ERROR !! setFloorEnemy(index =" + index + ") Already Exist ???");
				return false;
			}
			DatabaseMonster.updateData(1);
			DatabaseMonster.autoLvUpStatus(1);
			saveDataAll.saveStatus[index].reset();
			saveDataAll.saveStatus[index].initMainStatus(id, DatabaseMonster.nowLv, DatabaseMonster.fixHp, DatabaseMonster.fixAtk, DatabaseMonster.fixDef, DatabaseMonster.nowExp, DatabaseMonster.nowGold);
			saveDataAll.saveStatus[index].setPosXY(x, y);
			if (firstEnemyBody(id)) {
				saveDataAll.saveStatus[index].setPosBody(1);
			} else {
				saveDataAll.saveStatus[index].setPosBody(RandomNum.get(8) + 1);
			}
			DebugLog.e("* Player Create : ID(" + id + ") Pos(" + x + "," + y + ") Lv." + DatabaseMonster.nowLv + "/" + DatabaseMonster.maxLv + " HP(" + DatabaseMonster.fixHp
				+ ") EXP(" + DatabaseMonster.nowExp + ")");
		}
		return true;
	}

	/**
	 * Ids 3, 4, 30, 31 and 32 start facing direction 1.
	 */
	public static boolean firstEnemyBody(int id) {
		boolean ret = false;
		switch (id) {
		case 3:
		case 4:
		case 30:
		case 31:
		case 32:
			ret = true;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Writes a complete table entry from the item template. It rejects a non-positive id or seed
	 * and replaces an occupied slot only when force is set. A ring always gets count 1, a random
	 * plus scaled to the floor (RandomNum.get(floor / 2) + 1 above floor 3), and slots and skills
	 * from the template; other items get plus 1 and the given count. Exist is set last, after
	 * every field is filled.
	 */
	public static void setFloorItem(int index, int x, int y, int itemId, int itemSeed, int count, boolean myitem, boolean shop, boolean force) {
		if (isItemBoxIndex(index) && isSaveDataOK()) {
			if (itemId <= 0 || itemSeed <= 0) {
				DebugLog.e("*** ERROR !! setFloorItem(id =" + itemId + ",seed=" + itemSeed + ") ID Error ???");
			} else {
				if (saveDataAll.saveItemHand[index].isExist() && !force) {
					DebugLog.e("*** ERROR !! setFloorItem(index =" + index + ") Already Exist ???");
				} else {
					DatabaseItem.updateData(itemId, itemSeed);
					saveDataAll.saveItemHand[index].reset();
					saveDataAll.saveItemHand[index].setItemId(itemId);
					saveDataAll.saveItemHand[index].setPosXY(x, y);
					saveDataAll.saveItemHand[index].setMyItem(myitem);
					saveDataAll.saveItemHand[index].setItemSeed(itemSeed);
					saveDataAll.saveItemHand[index].setShopItem(shop);
					if (itemSeed == ItemNum.ITEM_SEED_RING) {
						if (itemSeed == ItemNum.ITEM_SEED_RING && getNowFloor() > 3) {
							saveDataAll.saveItemHand[index].setPlus(RandomNum.get(getNowFloor() / 2) + 1);
						} else {
							saveDataAll.saveItemHand[index].setPlus(RandomNum.get(3) + 1);
						}
						saveDataAll.saveItemHand[index].setItemCountNow(1);
						saveDataAll.saveItemHand[index].setItemCountMax(1);
						saveDataAll.saveItemHand[index].setEquipInCnt(DatabaseItem.maxIn);
						saveDataAll.saveItemHand[index].setEquipSkill(DatabaseItem.equipSkill);
					} else {
						saveDataAll.saveItemHand[index].setPlus(1);
						saveDataAll.saveItemHand[index].setItemCountNow(count);
						saveDataAll.saveItemHand[index].setItemCountMax(DatabaseItem.maxCount);
						saveDataAll.saveItemHand[index].setEquipInCnt(1);
						saveDataAll.saveItemHand[index].setEquipSkill(0);
					}
					saveDataAll.saveItemHand[index].setItemGold(DatabaseItem.gold);
					saveDataAll.saveItemHand[index].setExist(true);
					DebugLog.w( "* New Item Create(" + index + ") ID(" + itemId + ") Seed(" + itemSeed
						+ ") Pos(" + x + "," + y + ") Skill(" + DatabaseItem.equipSkill + ")");
				}
			}
		}
	}

	/**
	 * Counts floor items not for sale in table order; from the count-th one on, each card, mizu or
	 * ring entry is replaced in place by a kinoko-seed item with a random id unless
	 * RandomNum.get(cnt - count + 2) returns 1. force is passed so the occupied slot can be
	 * overwritten.
	 */
	public static void changeFloorItemKinoko(int count) {
		int cnt = 0;
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem() && !saveDataAll.saveItemHand[i].isShopItem()) {
				cnt++;
				if (cnt >= count) {
					if (saveDataAll.saveItemHand[i].getItemSeed() == ItemNum.ITEM_SEED_CARD || saveDataAll.saveItemHand[i].getItemSeed() == ItemNum.ITEM_SEED_MIZU || saveDataAll.saveItemHand[i].getItemSeed() == ItemNum.ITEM_SEED_RING) {
						if (RandomNum.get(cnt - count + 2) != 1) {
							setFloorItem(i, saveDataAll.saveItemHand[i].getPosX(), saveDataAll.saveItemHand[i].getPosY(), RandomNum.get(12) + 1, ItemNum.ITEM_SEED_KINOKO, 1, false, false, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Swaps every raw field of the two table slots. The hand list still holds the same indices, so
	 * each hand position now shows the other slot's item. Equal indices return at once.
	 */
	public static void changeItemData(int toID, int fromID) {
		if (isSaveDataOK()) {
			if (isItemBoxIndex(toID)) {
				if (isItemBoxIndex(fromID)) {
					if (toID == fromID) {
						return;
					}
					int v;
					for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
						v = saveDataAll.saveItemHand[toID].forceGetRawData(i);
						saveDataAll.saveItemHand[toID].forceSetRawData(i, saveDataAll.saveItemHand[fromID].forceGetRawData(i));
						saveDataAll.saveItemHand[fromID].forceSetRawData(i, v);
					}
					DebugLog.e("Change " + fromID + " -> " + toID);
				}
			}
		}
	}

	/**
	 * First existing floor entry at (x, y), also left in currentIndex; -1 when there is none.
	 */
	public static int checkFloorItemPos(int x, int y) {
		currentIndex = -1;
		if (isSaveDataOK()) {
			for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
				// 所持しているものを除外
				if (saveDataAll.saveItemHand[i].isExist() && !saveDataAll.saveItemHand[i].isMyItem()) {
					if (saveDataAll.saveItemHand[i].getPosX() == x && saveDataAll.saveItemHand[i].getPosY() == y) {
						currentIndex = i;
						break;
					}
				}
			}
		}
		return currentIndex;
	}

	/**
	 * Packs count * 1000 + floor of the last one. Example: 2, last on floor 7, gives 2007; 0 when
	 * the count is 0.
	 */
	public static int getDoroboCount() {
		if (getSaveDataInt(GameData.GAMEDATA_DOROBO_CNT) > 0) {
			return ((getSaveDataInt(GameData.GAMEDATA_DOROBO_CNT) * 1000) + getSaveDataInt(GameData.GAMEDATA_DOROBO_F));
		}
		return 0;
	}
	/**
	 * Records the current floor so that isDoroboNow can compare it later.
	 */
	public static void addDoroboCount(int add) {
		if (add > 0) {
			setSaveDataInt(GameData.GAMEDATA_DOROBO_CNT, getSaveDataInt(GameData.GAMEDATA_DOROBO_CNT) + add);
			setSaveDataInt(GameData.GAMEDATA_DOROBO_F, getNowFloor());
		}
	}
	/**
	 * Adds only while the stored value is non-negative; a negative value stays as it is.
	 */
	public static void addFlowerX(int add) {
		if (getSaveDataInt(GameData.GAMEDATA_FLOWER_X) >= 0) {
			setSaveDataInt(GameData.GAMEDATA_FLOWER_X, getSaveDataInt(GameData.GAMEDATA_FLOWER_X) + add);
		}
	}
	public static int getFlowerX() {
		return getSaveDataInt(GameData.GAMEDATA_FLOWER_X);
	}
	public static void setFlowerX(int v) {
		setSaveDataInt(GameData.GAMEDATA_FLOWER_X, v);
	}
	public static int getFlowerO() {
		return getSaveDataInt(GameData.GAMEDATA_FLOWER_O);
	}
	public static void setFlowerO(int v) {
		setSaveDataInt(GameData.GAMEDATA_FLOWER_O, v);
	}

	public static boolean isDoroboNow() {
		return (getSaveDataInt(GameData.GAMEDATA_DOROBO_F) == getNowFloor());
	}

	/**
	 * Same test as checkAllItemMyItem, without the isSaveDataOK guard.
	 */
	public static boolean isMyItemThisId(int index) {
		if (isItemBoxIndex(index) && saveDataAll.saveItemHand[index].isExist() && saveDataAll.saveItemHand[index].isMyItem()) {
			return true;
		}
		return false;
	}

	// 現在の装備状況を数値化
	public static void calcNowEquipStatus() {
		// Bonus = base + (plus / LvUp) * LvUpPow in integer math. Example: atk 5, plus 7, LvUpAtk
		// 3, pow 2 gives 5 + 2 * 2 = 9. A non-equip item, or nothing equipped, leaves both bonuses
		// at 0. getCurrentIndex() relies on the handItemCheck just before it.
		equipATK = 0;
		equipDEF = 0;
		if (handItemCheck(getNowEquipIndex())) {
			DatabaseItem.updateData(GameData.getCurrentId(), GameData.getCurrentSeed());
			if (DatabaseItem.itemType == ItemNum.ITEM_TYPE_EQUIP) {
				if (DatabaseItem.LvUpAtk > 0) {
					equipATK = DatabaseItem.atk + (saveDataAll.saveItemHand[getCurrentIndex()].getPlus() / DatabaseItem.LvUpAtk * DatabaseItem.LvUpAtkPow);
				} else {
					equipATK = DatabaseItem.atk;
				}
				if (DatabaseItem.LvUpDef > 0) {
					equipDEF = DatabaseItem.def + (saveDataAll.saveItemHand[getCurrentIndex()].getPlus() / DatabaseItem.LvUpDef * DatabaseItem.LvUpDefPow);
				} else {
					equipDEF = DatabaseItem.def;
				}
			}
		}
	}

	/**
	 * Merges every other carried ring into the equipped item. Skills move over only when the
	 * equipped item's free slot count covers the ring's skill-bit count, and the slots then shrink
	 * by that count. Plus rises by half the ring's plus (at least 1) while below 99. Each ring is
	 * consumed either way. If any ring was consumed, handItemCleaning drops them and keeps the
	 * equip index aligned. Example: plus 10 with a plus-7 ring gives 13.
	 */
	public static boolean ringAutoGousei() {
		boolean result = false;
		int target;
		int id;
		int max;
		int equip = getNowEquipIndex();
		int cnt = 0;

		if (handItemCheck(equip) && equip >= 0) {
			target = handItemGet(equip);
			for (int i = 0; i < handItem.size(); i++) {
				if (i != equip) {
					id = handItemGet(i);
					if (saveDataAll.saveItemHand[id].getItemSeed() == ItemNum.ITEM_SEED_RING) {
						cnt++;
						if (saveDataAll.saveItemHand[id].getEquipSkill() > 0) {
							max = BitFlag.getFlagCount(saveDataAll.saveItemHand[id].getEquipSkill());
							if (saveDataAll.saveItemHand[target].getEquipInCnt() >= max) {
								saveDataAll.saveItemHand[target].setEquipSkill(BitFlag.flagMix(saveDataAll.saveItemHand[target].getEquipSkill(), saveDataAll.saveItemHand[id].getEquipSkill()));
								saveDataAll.saveItemHand[target].setEquipInCnt(saveDataAll.saveItemHand[target].getEquipInCnt() - max);
							}
						}
						if (saveDataAll.saveItemHand[target].getPlus() < 99) {
							if (saveDataAll.saveItemHand[id].getPlus() > 1) {
								addNowEquipLv(saveDataAll.saveItemHand[id].getPlus() / 2);
							} else {
								addNowEquipLv(1);
							}
						}
						saveDataAll.saveItemHand[id].setExist(false);
					}
				}
			}
			if (cnt > 0) {
				handItemCleaning();
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sets skill bit 1 on the equipped item; deleteAllItemSyukuhuku spares a carried ring that has
	 * this bit and clears the bit.
	 */
	public static boolean ringAutoSyukuhuku() {
		boolean result = false;
		int target;
		int equip = getNowEquipIndex();

		if (handItemCheck(equip) && equip >= 0) {
			target = handItemGet(equip);
			saveDataAll.saveItemHand[target].setEquipSkill(BitFlag.flagON(saveDataAll.saveItemHand[target].getEquipSkill(), 1));
			result = true;
		}
		return result;
	}

	// 装備中以外で、もう存在しないアイテムをhandから外す
	public static void handItemCleaning() {
		// Removes hand entries whose table slot no longer exists, except at the equipped position.
		// After each removal, downEquipIndex keeps the equip pointing at the same item and i--
		// rechecks the entry that slid into place. Example: [a,b,c] with equip 2 and b gone gives
		// [a,c] with equip 1. The size check stops the loop once the list has shrunk.
		int size, now;
		if (handItem == null) {
			DebugLog.e("* handItemCleaning() : handItem = NULL");
		} else if (handItem.size() > 0) {
			size = handItem.size();
			for (int i = 0; i < size; i++) {
				if (i >= handItem.size()) {
					break;
				}
				now = handItemGet(i);
				if (now < 0) {
					continue;
				}
				if (i != getNowEquipIndex()) {
					if (!saveDataAll.saveItemHand[now].isExist()) {
						handItemDelete(i);
						downEquipIndex(i);
						i--;
					}
				}
			}
		}
	}

	/**
	 * Clamps plus to 1..99 and then recomputes the cached equipment bonuses.
	 */
	public static void addNowEquipLv(int add) {
		if (getNowEquipIndex() >= 0) {
			if (handItemCheck(getNowEquipIndex())) {
				saveDataAll.saveItemHand[getCurrentIndex()].setPlus(saveDataAll.saveItemHand[getCurrentIndex()].getPlus() + add);
				if (saveDataAll.saveItemHand[getCurrentIndex()].getPlus() > 99) {
					saveDataAll.saveItemHand[getCurrentIndex()].setPlus(99);
				}
				if (saveDataAll.saveItemHand[getCurrentIndex()].getPlus() < 1) {
					saveDataAll.saveItemHand[getCurrentIndex()].setPlus(1);
				}
				calcNowEquipStatus(); //値の計算と入れ替え
			}
		} else {
			DebugLog.e("addNowEquipLv() -> No Equip ?");
		}
	}
	/**
	 * Sets the equipped item's skill flags to v; with nothing equipped it only logs.
	 */
	public static void setNowEquipSkillId(int v) {
		if (getNowEquipIndex() >= 0) {
			if (handItemCheck(getNowEquipIndex())) {
				saveDataAll.saveItemHand[getCurrentIndex()].setEquipSkill(v);
			}
		} else {
			DebugLog.e("addNowEquipSkillId() -> No Equip ?");
		}
	}

	/**
	 * Must run before any other method: creates fresh save and stock objects and the four lists,
	 * which other methods use without null checks. floorLvPlus and floorLvPlusRandom are not reset
	 * here.
	 */
	public static void initAll() {
		saveDataAll = new SaveData();
		stockDataAll = new StockData();
		bgmContinue = false;
		handItem = new ArrayList<Integer>();
		modelId = new ArrayList<Integer>();
		modelAnimId = new ArrayList<Integer>();
		npcAction = new ArrayList<Integer>();
		nextSaveExit = false;
		nextNewGame = false;
		nowDialogWindow = false;
		this_is_game_over = false;
		fade_out_only = false;
		nowDialogWindow = false;
		this_is_game_over = false;
		fade_out_only = false;
		this_is_dorobo = false;
		draw_hp_text = false;
		changeItemId = 0;
		changeButtonId = 0;
		firstLoading = false;
		dungeonLv = 0;
		oldModelName = "";
		oldTextureName = "";
		newModelName = "";
		newTextureName = "";
		currentLongTime = 0;
		drawAtkDef = false;
		debugNum = 0;
	}

	/**
	 * Per-floor reset of scratch values, then resetFloor(1) on the save, zeroed flower counters
	 * and empty model, animation and action lists; initAll must have run so that those lists
	 * exist.
	 */
	public static void initFloorData() {
		currentX = 0;
		currentY = 0;
		currentId = 0;
		currentSeed = 0;
		currentIndex = 0;
		currentItemId = 0;
		currentHandItemIndex = 0;
		currentTime = 0;
		currentBody = 0;
		currentSize = 0;
		currentLongTime = 0;
		currentPlayerMoveX = 0.0f;
		currentPlayerMoveY = 0.0f;
		moveNpcExist = false;
		npcActionNpcId = 0;
		npcActionSeed = 0;
		nextActivity = 0;
		gameOver = false;
		shopNpcId = 0;
		respNpcId = 0;
		setFloorWall(true);
		setFloorWalkExtend(false);
		this_is_game_over = false;
		fade_out_only = false;
		this_is_dorobo = false;
		changeItemId = 0;
		saveDataAll.resetFloor(1);
		setFlowerX(0);
		setFlowerO(0);
		initArrayData();
	}


	/**
	 * Always marks SVDT_DEL, sets drawAtkDef from the "op_chk_03" option and sets the model names.
	 * For a new run it also resets the run values: floor 1, gold 0, food 100/100, no equipment,
	 * the exist flag off and clear at 0. Your gold is set to the sale total of carried items.
	 */
	public static void initFirstActivity(boolean dataLoad) {
		draw_hp_text = false;
		nextSaveExit = false;
		setGameDataDelete(1);
		changeButtonId = 0;
		firstLoading = true;
		oldModelName = "old/m";
		oldTextureName = "old/t";
		newModelName = "new/m";
		newTextureName = "new/t";
		if (DataManager.getBooleanValue("op_chk_03")) {
			drawAtkDef = true;
		} else {
			drawAtkDef = false;
		}

		// 新しくデータを生成する場合
		if (!dataLoad) {
			saveDataAll.resetFloor(0);
			setSaveDataInt(GAMEDATA_DOROBO_CNT, 0);
			setSaveDataInt(GAMEDATA_DOROBO_F, 0);
			setGameDataMyGold(0);
			setGameDataYourGold(GameData.shopItemTotalValue());
			setGameDataNowFood(100);
			setGameDataMaxFood(100);
			setEquipOFF();
			setNowFloor(1);
			setGameDataHp0Reason(0);
			setGameDataLastAttackNpc(0);
			setGameDataExist(false);
			setGameDataClear(0);
		}
	}

	/**
	 * Needs the lists that initAll creates.
	 */
	public static void initArrayData() {
		modelId.clear();
		modelAnimId.clear();
		npcAction.clear();
	}

}
