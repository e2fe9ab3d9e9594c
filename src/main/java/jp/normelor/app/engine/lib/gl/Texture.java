package jp.normelor.app.engine.lib.gl;

/**
 * テクスチャデータ保持
 */
public class Texture {
	/**
	 * テクスチャのナンバーR
	 */
	public int name;
	/**
	 * 画像の表示サイズ横 ( srcとの拡縮情報 )
	 */
	public int width;
	/**
	 * 画像の表示サイズ縦 ( srcとの拡縮情報 )
	 */
	public int height;
	/**
	 * 画像の元サイズ横 ( 2の乗数に丸められてる )
	 */
	public int scale_width;
	/**
	 * 画像の元サイズ縦 ( 2の乗数に丸められてる )
	 */
	public int scale_height;
}
