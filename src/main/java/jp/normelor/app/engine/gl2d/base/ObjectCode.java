/*
 * Lets an object report its integer code through one getter.
 */
package jp.normelor.app.engine.gl2d.base;

/**
 * オブジェクトコードを返す
 */
public interface ObjectCode {
	public int getObjectCode();
}
