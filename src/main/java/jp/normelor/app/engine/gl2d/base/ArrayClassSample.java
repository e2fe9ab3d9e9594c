/*
 * Provides a static init that only logs, plus a clone lookup keyed by object code that logs and
 * returns null.
 */
package jp.normelor.app.engine.gl2d.base;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * 各、クラスのオブジェクトが格納されたメモリ領域のポインタを生成する
 */
public abstract class ArrayClassSample implements ObjectCode {

	//各、クラスのオブジェクトが格納されたメモリ領域のポインタを生成
	public static void init(GL10 gl) {
		
		DebugLog.e("*** Load Class Objects ***");
		
		DebugLog.v("ArrayClass [INIT] Complete!");
	}
	
	//クラスIDを元に対応するオブジェクトをクローンする
	public static ObjectInterface getCloneClass(int objectCode, int obj_num) {
		ObjectInterface temp = null;
		// No case labels exist, so each objectCode falls to default, logs an error, and the method
		// returns null whatever obj_num is.
		switch (objectCode){
				
			
			default:
				DebugLog.e("OBJECT CODE ERROR! [ARRAY CLASS]");
				break;
			}
		return temp;
	}

}
