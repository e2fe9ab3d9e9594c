/*
 * Sends messages to the Android log only while use(true) is in effect; the one-argument forms tag
 * them with StaticValues.MAKER_SNAME.
 */
package jp.normelor.app.engine.lib.app;

import android.util.Log;

import jp.normelor.app.popla.data.value.StaticValues;

/**
 * (static)ログ出力 : use(true)の時だけ出力する
 */
public class DebugLog {
	private static boolean use = false;

	public static void use(boolean flag) {
		use = flag;
	}

	public static void e(String mes) {
		if (use) Log.e(StaticValues.MAKER_SNAME, mes);
	}

	public static void e(String label, String mes) {
		if (use) Log.e(label, mes);
	}

	public static void d(String mes) {
		if (use) Log.d(StaticValues.MAKER_SNAME, mes);
	}

	public static void v(String mes) {
		if (use) Log.v(StaticValues.MAKER_SNAME, mes);
	}

	public static void w(String mes) {
		if (use) Log.w(StaticValues.MAKER_SNAME, mes);
	}

	/**
	 * 呼び出し元のメソッド名を出力する
	 */
	public static void i() {
		// Index 0 of the new throwable's trace is i() itself, so index 1 is the calling method.
		if (use) Log.i(StaticValues.MAKER_SNAME, new Throwable().getStackTrace()[1].getMethodName());
	}
}
