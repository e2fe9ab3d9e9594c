/*
 * Holds one save slot's values (strings, general ints, script ints, per-NPC status records, item
 * records and hand indices) and writes or reads them through DataManager one index at a time. Ints
 * are kept in memory already offset by salt, encoded on set and decoded on get, and that encoded
 * form is what gets stored, so the salt itself is saved under its own key with index 0. saveAll
 * and loadAll handle one index across every array and return true only once the index is past all
 * of them. Loading must start at 0, since that call restores the salt that later indices hand to
 * their records.
 */
package jp.normelor.app.popla.data.save;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.set.ItemData;
import jp.normelor.app.popla.data.set.StatusData;
import jp.normelor.app.popla.data.value.GameNum;

public class SaveData {	
	public static final String KEY_SAVEDATA_PREF_SALT = "k_sv_svd";
	public static final String KEY_SAVEDATA_PREF_STRING = "k_string_svd";
	public static final String KEY_SAVEDATA_PREF_INT = "k_int_svd";
	public static final String KEY_SAVEDATA_PREF_MAP = "k_map_svd";
	public static final String KEY_SAVEDATA_PREF_DATA = "k_data_svd";
	public static final String KEY_SAVEDATA_PREF_HAND = "k_hand_svd";
	public static final String KEY_SAVEDATA_PREF_ITEMS = "k_items_svd";
	public static final String KEY_SAVEDATA_PREF_ITEM = "k_itemh_svd";
	public static final int MAX_SAVEDATA_STRING = 4,
							MAX_SAVEDATA_INT = 20,
			    			MAX_SAVEDATA_SCRIPT_INT = 10;	
	
	/**
	 * Cleared by resetAll and set only by the constructor or setExist.
	 */
	private boolean exist;
	private String saveString[] = new String[MAX_SAVEDATA_STRING];
	private int saveInt[] = new int[MAX_SAVEDATA_INT];
	private int saveScriptInt[] = new int[MAX_SAVEDATA_SCRIPT_INT];
	public StatusData saveStatus[] = new StatusData[GameNum.GAME_MAX_NPC_LIMIT];
	public ItemData saveItemHand[] = new ItemData[GameNum.GAME_MAX_ALL_ITEM];
	private int saveHandIndex[] = new int[GameNum.GAME_MAX_HAND_ITEM];
	/**
	 * Offset added to every stored int; also given to each StatusData and ItemData on creation and
	 * reset, and replaced when index 0 is loaded.
	 */
	private int salt = 3148792;

	public SaveData() {
		// resetAll alone leaves the slot marked absent, so construction sets the flag afterwards.
		resetAll();
		
		setExist(true);
	}
	
	public void resetAll() {
		exist = false;
		
		for (int i = 0; i < MAX_SAVEDATA_STRING; i++) saveString[i] = "";
		for (int i = 0; i < MAX_SAVEDATA_INT; i++) saveInt[i] = 0;
		for (int i = 0; i < MAX_SAVEDATA_SCRIPT_INT; i++) saveScriptInt[i] = 0;
		for (int i = 0; i < GameNum.GAME_MAX_NPC_LIMIT; i++) saveStatus[i] = new StatusData(salt);
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) saveItemHand[i] = new ItemData(salt);
		for (int i = 0; i < GameNum.GAME_MAX_HAND_ITEM; i++) saveHandIndex[i] = 0;
	}
	
	public void resetFloor(int startNpcId) {
		// Remove Non-Mine Item From Your Character List
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {
			if (saveItemHand[i].isExist() && !saveItemHand[i].isMyItem())
				saveItemHand[i].setExist(false);
		}
		
		// Reset Story Character
		for (int i = startNpcId; i < GameNum.GAME_MAX_NPC_LIMIT; i++) {
			saveStatus[i].resetAll(salt);
		}
	}
	
	/**
	 * With salt 3148792, setSaveInt(2, 5) stores 3148797 and getSaveInt(2) gives 5 again; Java int
	 * addition wraps and the subtraction in decodeSalt undoes the wrap, so every int round-trips.
	 */
	private int encodeSalt(int v) {
		return salt + v;
	}
	
	private int decodeSalt(int v) {
		return v - salt;
	}
	
	public int getSaveDataSalt() {
		return salt;
	}
	
	public boolean isExist() {
		return exist;
	}
	
	/**
	 * Out-of-range ids are logged and answered with a neutral value, "" here and 0 in the int
	 * getters; the setters below log and ignore them.
	 */
	public String getSaveString(int id) {
		String ret = "";
		if (id >= 0 && id < MAX_SAVEDATA_STRING) ret = saveString[id];
		else DebugLog.e("***** Get SaveDataString Error : String[" + id + "] *****");	
		return ret;
	}
	
	public int getSaveInt(int id) {
		int ret = 0;
		if (id >= 0 && id < MAX_SAVEDATA_INT) ret = decodeSalt(saveInt[id]);
		else DebugLog.e("***** Get SaveDataInt Error : Int[" + id + "] *****");	
		return ret;
	}
	
	public int getSaveHandIndex(int id) {
		int ret = 0;
		if (id >= 0 && id < GameNum.GAME_MAX_HAND_ITEM) ret = decodeSalt(saveHandIndex[id]);
		else DebugLog.e("***** getSaveHandIndex Error : Hand Int[" + id + "] *****");	
		return ret;
	}
	
	public int getSaveScriptInt(int id) {
		int ret = 0;
		if (id >= 0 && id < MAX_SAVEDATA_SCRIPT_INT) ret = decodeSalt(saveScriptInt[id]);
		else DebugLog.e("***** Get SaveDataScriptInt Error : Int[" + id + "] *****");	
		return ret;
	}
	
	public void setExist(boolean v) {
		exist = v;
	}
	
	public void setSaveString(int id, String v) {
		if (id >= 0 && id < MAX_SAVEDATA_STRING) saveString[id] = v;
		else DebugLog.e("***** Save String Error : String[" + id + "] *****");
	}
	
	public void setSaveInt(int id, int v) {
		if (id >= 0 && id < MAX_SAVEDATA_INT) saveInt[id] = encodeSalt(v);
		else DebugLog.e("***** Save int Error : Int[" + id + "] *****");
	}
	
	public void setSaveHandIndex(int id, int v) {
		if (id >= 0 && id < GameNum.GAME_MAX_HAND_ITEM) saveHandIndex[id] = encodeSalt(v);
		else DebugLog.e("***** getSaveHandIndex Error : Hand Int[" + id + "] *****");	
	}
	
	/**
	 * Returns the encoded value as stored, without removing salt, and -1 for an out-of-range id.
	 */
	public int getSaveHandIndexRaw(int id) {
		int ret = -1;
		if (id >= 0 && id < GameNum.GAME_MAX_HAND_ITEM) ret = saveHandIndex[id];
		else DebugLog.e("***** getSaveHandIndex Error : Hand Int[" + id + "] *****");	
		return ret;
	}
	
	public void setSaveScriptInt(int id, int v) {
		if (id >= 0 && id < MAX_SAVEDATA_SCRIPT_INT) saveScriptInt[id] = encodeSalt(v);
		else DebugLog.e("***** Save int Error : ScriptInt[" + id + "] *****");
	}
	
	public boolean saveAll(int id) {
		boolean exit = true;
		
		if (id >= 0) {
			// setRegStart and setRegEnd bracket all writes made for this index.
			DataManager.setRegStart();
			
			if (id == 0) {
				// The salt is written with the fixed offset added, and loading subtracts the same
				// offset; with the initial salt of 3148792 the stored value is 6297584.
				DataManager.setReg(KEY_SAVEDATA_PREF_SALT + "_" + id, salt + 3148792);
			}
			
			if (id < MAX_SAVEDATA_STRING) {
				DataManager.setReg(KEY_SAVEDATA_PREF_STRING + "_" + id, saveString[id]);
				exit = false;
			}
			
			if (id < MAX_SAVEDATA_INT) { 
				DataManager.setReg(KEY_SAVEDATA_PREF_INT + "_" + id, saveInt[id]);
				exit = false;
			}
			
			if (id < MAX_SAVEDATA_SCRIPT_INT) { 
				// Script ints share the int key prefix but use "x" instead of "_" as separator, so
				// script index 3 is stored as k_int_svdx3 and k_int_svd_3 stays free for the
				// general int.
				DataManager.setReg(KEY_SAVEDATA_PREF_INT + "x" + id, saveScriptInt[id]);
				exit = false;
			}
			
			// Each status record is written as MAX_SAVE_STATUS_COUNT values keyed by record index
			// then value index, for example k_data_svd_2_0 for the first value of record 2.
			if (id < GameNum.GAME_MAX_NPC_LIMIT) {
				for (int i = 0; i < StatusData.MAX_SAVE_STATUS_COUNT; i++) {
					DataManager.setReg(KEY_SAVEDATA_PREF_DATA + "_" + id + "_" + i, saveStatus[id].forceGetRawData(i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_ALL_ITEM) {
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					DataManager.setReg(KEY_SAVEDATA_PREF_ITEM + "_" + id + "_" + i, saveItemHand[id].forceGetRawData(i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_HAND_ITEM) {
				DataManager.setReg(KEY_SAVEDATA_PREF_HAND + "_" + id, saveHandIndex[id]);
				exit = false;
			}
			DataManager.setRegEnd();
		}
		else DebugLog.e("***** Data Save Error : ID = " + id + " *****");	
		
		// Stays true only when id is beyond every array, which tells the caller's loop over ids to
		// stop.
		return exit;
	}
	
	public boolean loadAll(int id) {
		boolean exit = true;
		
		if (id >= 0) {
			// The salt has to be restored before any later index is loaded, since records receive
			// it and getters decode with it.
			if (id == 0) {
				salt = DataManager.getIntValue(KEY_SAVEDATA_PREF_SALT + "_" + id) - 3148792;
			}
			
			if (id < MAX_SAVEDATA_STRING) {
				saveString[id] = DataManager.getStringValue(KEY_SAVEDATA_PREF_STRING + "_" + id);
				exit = false;
			}
				
			if (id < MAX_SAVEDATA_INT) {
				// Encoded values go straight into the arrays; decoding happens only in the
				// getters, with whatever salt is current by then.
				saveInt[id] = DataManager.getIntValue(KEY_SAVEDATA_PREF_INT + "_" + id);
				exit = false;
			}
			
			if (id < MAX_SAVEDATA_SCRIPT_INT) { 
				saveScriptInt[id] = DataManager.getIntValue(KEY_SAVEDATA_PREF_INT + "x" + id);
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_NPC_LIMIT) {
				// The record receives the salt restored at index 0 before its stored values are
				// filled in.
				saveStatus[id].setSalt(salt);
				for (int i = 0; i < StatusData.MAX_SAVE_STATUS_COUNT; i++) {
					saveStatus[id].forceSetRawData(i, DataManager.getIntValue(KEY_SAVEDATA_PREF_DATA + "_" + id + "_" + i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_ALL_ITEM) {
				saveItemHand[id].setSalt(salt);
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					saveItemHand[id].forceSetRawData(i, DataManager.getIntValue(KEY_SAVEDATA_PREF_ITEM + "_" + id + "_" + i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_HAND_ITEM) {
				saveHandIndex[id] = DataManager.getIntValue(KEY_SAVEDATA_PREF_HAND + "_" + id);
				exit = false;
			}
		}
		else DebugLog.e("***** Data Load Error : ID = " + id + " *****");	
		
		return exit;
	}
	
	/**
	 * Restores only the salt, item records and hand indices, leaving strings, ints, script ints
	 * and statuses untouched; it uses the same keys and the same stop rule as loadAll.
	 */
	public boolean loadForNewGame(int id) {
		boolean exit = true;
		
		if (id >= 0) {
			if (id == 0) {
				salt = DataManager.getIntValue(KEY_SAVEDATA_PREF_SALT + "_" + id) - 3148792;
			}
			
			if (id < GameNum.GAME_MAX_ALL_ITEM) {
				saveItemHand[id].setSalt(salt);
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					saveItemHand[id].forceSetRawData(i, DataManager.getIntValue(KEY_SAVEDATA_PREF_ITEM + "_" + id + "_" + i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_HAND_ITEM) {
				saveHandIndex[id] = DataManager.getIntValue(KEY_SAVEDATA_PREF_HAND + "_" + id);
				exit = false;
			}
		}
		else DebugLog.e("***** Data Load Error : ID = " + id + " *****");	
		
		return exit;
	}
	
	/**
	 * Writes the same subset that loadForNewGame reads, under the same keys saveAll uses.
	 */
	public boolean saveForNewGame(int id) {
		boolean exit = true;
		
		if (id >= 0) {
			if (id == 0) {
				DataManager.setReg(KEY_SAVEDATA_PREF_SALT + "_" + id, salt + 3148792);
			}
			
			if (id < GameNum.GAME_MAX_ALL_ITEM) {
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					DataManager.setReg(KEY_SAVEDATA_PREF_ITEM + "_" + id + "_" + i, saveItemHand[id].forceGetRawData(i));
				}
				exit = false;
			}
			
			if (id < GameNum.GAME_MAX_HAND_ITEM) {
				DataManager.setReg(KEY_SAVEDATA_PREF_HAND + "_" + id, saveHandIndex[id]);
				exit = false;
			}
		}
		else DebugLog.e("***** Data Load Error : ID = " + id + " *****");	
		
		return exit;
	}
}
