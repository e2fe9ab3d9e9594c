package jp.normelor.app.engine.gl2d.base;

/**
 * 2D画面に登録するオブジェクト (GlRenderer2D.addList)
 */
public interface ObjectInterface extends ObjectCode {
}
