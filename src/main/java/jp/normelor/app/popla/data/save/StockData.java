/*
 * Holds 50 stock item records and stores each through DataManager under keys built from the record
 * index and value index. saveAll and loadAll handle one record per call and return true once the
 * index reaches 50, so callers step the id up from 0 until true. The salt is the fixed 3148792 and
 * is never stored.
 */
package jp.normelor.app.popla.data.save;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.set.ItemData;

public class StockData {	
	public static final String KEY_SAVEDATA_PREF_STOCK = "stock_svd";
	public static final int MAX_STOCK_ITEM_COUNT = 50;
	
	private boolean exist;
	public ItemData saveItemStock[] = new ItemData[MAX_STOCK_ITEM_COUNT];

	public StockData() {
		resetAll();
		
		setExist(true);
	}
	
	public void resetAll() {
		exist = false;
		
		// Every record is built with the same fixed salt that encodeSalt adds.
		for (int i = 0; i < MAX_STOCK_ITEM_COUNT; i++) saveItemStock[i] = new ItemData(3148792);
	}
	
	public int encodeSalt(int v) {
		return 3148792 + v;
	}
	
	public int decodeSalt(int v) {
		return v - 3148792;
	}
	
	public boolean isExist() {
		return exist;
	}
	
	public void setExist(boolean v) {
		exist = v;
	}
	
	public boolean saveAll(int id) {
		boolean exit = true;
		
		if (id >= 0) {
			DataManager.setRegStart();
			
			// Record 4, for example, is stored as stock_svd_4_0, stock_svd_4_1 and so on, up to
			// MAX_SAVE_ITEM_COUNT values.
			if (id < MAX_STOCK_ITEM_COUNT) {
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					DataManager.setReg(KEY_SAVEDATA_PREF_STOCK + "_" + id + "_" + i, saveItemStock[id].forceGetRawData(i));
				}
				exit = false;
			}
			
			DataManager.setRegEnd();
		}
		else DebugLog.e("***** Data Save Error : ID = " + id + " *****");	
		
		return exit;
	}
	
	public boolean loadAll(int id) {
		boolean exit = true;
		
		if (id >= 0) {			
			if (id < MAX_STOCK_ITEM_COUNT) {
				// encodeSalt(0) equals the fixed salt, 3148792, so loaded records get the same
				// salt they were built with.
				saveItemStock[id].setSalt(encodeSalt(0));
				for (int i = 0; i < ItemData.MAX_SAVE_ITEM_COUNT; i++) {
					saveItemStock[id].forceSetRawData(i, DataManager.getIntValue(KEY_SAVEDATA_PREF_STOCK + "_" + id + "_" + i));
				}
				exit = false;
			}
		}
		else DebugLog.e("***** Data Load Error : ID = " + id + " *****");	
		
		return exit;
	}
}
