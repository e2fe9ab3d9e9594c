/*
 * Provides an empty static collision check and reports object code 0.
 */
package jp.normelor.app.engine.gl2d.base;

/**
 * 当たり判定を取るクラス
 */
public class Collision implements ObjectCode {
	
	
	public static void checkCollisionALL() {
	}

	@Override
	public int getObjectCode() {
		// オブジェクトコードは0を返す
		return 0;
	}

}
