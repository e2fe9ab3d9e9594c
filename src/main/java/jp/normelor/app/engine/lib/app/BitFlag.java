/*
 * Packs flags into one int, flag n being bit 1 << n; Java masks shift counts, so n = 32 acts as
 * flag 0.
 */
package jp.normelor.app.engine.lib.app;

/**
 * (static)int値をビットフラグとして扱う : フラグnはビット(1 &lt;&lt; n)
 */
public class BitFlag {
	public static int flagON(int value, int n) {
		return value | (1 << n);
	}

	public static int flagOFF(int value, int n) {
		return value & ~(1 << n);
	}

	public static boolean isIntFlag(int value, int n) {
		return (value & (1 << n)) != 0;
	}

	public static int getFlagCount(int value) {
		return Integer.bitCount(value);
	}

	public static int flagMix(int a, int b) {
		return a | b;
	}
}
