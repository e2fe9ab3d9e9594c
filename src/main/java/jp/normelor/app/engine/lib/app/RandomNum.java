/*
 * Shares one Random; get(n) returns 0 for n <= 0 instead of letting nextInt throw.
 */
package jp.normelor.app.engine.lib.app;

import java.util.Random;

/**
 * (static)乱数 : get(n)は0～n-1を返す
 */
public class RandomNum {
	private static final Random random = new Random();

	public static void setSeed() {
		random.setSeed(System.nanoTime());
	}

	public static int get(int n) {
		return n > 0 ? random.nextInt(n) : 0;
	}
}
