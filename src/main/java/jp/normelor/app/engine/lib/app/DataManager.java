/*
 * Reads and writes one app-wide preferences file through static synchronized methods, so all
 * callers share pref, editor and regNest. use must run before any other call, since pref starts
 * null. The plain setters commit each value at once, while setRegStart, setReg and setRegEnd
 * gather writes in one shared editor that commits only when the outermost batch ends.
 */
package jp.normelor.app.engine.lib.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * (static)プリファレンスへの保存と読み込み
 * setRegStart() ～ setReg() ～ setRegEnd() でまとめて書き込む
 */
public class DataManager {
	private static final String PREF_NAME = "aid3d_data";

	private static SharedPreferences pref = null;
	private static SharedPreferences.Editor editor = null;
	/**
	 * Count of open batches; setReg buffers into editor only while it is above zero.
	 */
	private static int regNest = 0;

	/**
	 * @param con コンテキスト
	 * @param mode getSharedPreferencesのモード(0 : MODE_PRIVATE)
	 */
	public static synchronized void use(Context con, int mode) {
		pref = con.getApplicationContext().getSharedPreferences(PREF_NAME, mode);
	}

	public static synchronized int getIntValue(String key) {
		return pref.getInt(key, 0);
	}

	public static synchronized int getIntValue(String key, int def) {
		return pref.getInt(key, def);
	}

	public static synchronized boolean getBooleanValue(String key) {
		return pref.getBoolean(key, false);
	}

	public static synchronized String getStringValue(String key) {
		return pref.getString(key, "");
	}

	public static synchronized void setIntValue(String key, int value) {
		pref.edit().putInt(key, value).commit();
	}

	public static synchronized void setBooleanValue(String key, boolean value) {
		pref.edit().putBoolean(key, value).commit();
	}

	/** まとめて書き込み開始(入れ子可) */
	public static synchronized void setRegStart() {
		// Only the outermost start creates the editor, so nested batches write into the same one.
		if (editor == null) editor = pref.edit();
		regNest++;
	}

	public static synchronized void setReg(String key, int value) {
		if (regNest > 0) {
			editor.putInt(key, value);
		} else {
			pref.edit().putInt(key, value).commit();
		}
	}

	public static synchronized void setReg(String key, String value) {
		if (regNest > 0) {
			editor.putString(key, value);
		} else {
			pref.edit().putString(key, value).commit();
		}
	}

	/** まとめて書き込み終了 : 一番外側で保存する */
	public static synchronized void setRegEnd() {
		// An end with no open batch does nothing; start, start, end leaves regNest at 1 and
		// nothing committed.
		if (regNest > 0 && --regNest == 0) {
			editor.commit();
			editor = null;
		}
	}
}
