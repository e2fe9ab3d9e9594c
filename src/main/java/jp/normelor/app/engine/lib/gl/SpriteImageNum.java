package jp.normelor.app.engine.lib.gl;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * GL2Dなポリゴンに画像を貼り付けて描画(数値)
 */
public class SpriteImageNum extends Sprite2D {

	private int number;
	private int numSizeX, numSizeY;
	private float numDrawWidth;
	private float numSize;
	private int numType;

	/**
	 * コンストラクタ
	 * @param gl			GL10
	 * @param con			リソースアクセス用コンテキスト
	 * @param resid			描画するメインリソース
	 * @param num_size_x	数値サイズX
	 * @param num_size_y	数値サイズY
	 */
	public SpriteImageNum(GL10 gl ,Context con ,int resid,int num_size_x,int num_size_y) {
		// リソース読み込み
		if ( 0 < resid ) this.setTexture(gl, con, resid);
		// Digits advance by numDrawWidth, which is half the source glyph width times screen scale.
		// For example, 32 px glyphs at scale 1.5 step 24 px while each glyph is drawn 48 px wide.
		number = 0;
		numSizeX = num_size_x;
		numSizeY = num_size_y;
		// 表示サイズ
		numDrawWidth = num_size_x / 2f * StaticValues.screen_scale_xy;
		numSize = 1f;
		numType = 0;
		return;
	}

	/**
	 * コンストラクタ
	 * @param gl			GL10
	 * @param tex_id		メインリソース ( GLで読み込み済み )
	 * @param width			テクスチャの幅
	 * @param height		テクスチャの高さ
	 * @param num_size_x	数値サイズX
	 * @param num_size_y	数値サイズY
	 */
	public SpriteImageNum(GL10 gl ,int tex_id,int width,int height,int num_size_x,int num_size_y) {
		// リソース読み込み
		if ( 0 < tex_id ) this.setTextureId(tex_id, width, height);
		number = 0;
		numSizeX = num_size_x;
		numSizeY = num_size_y;
		// 表示サイズ
		numDrawWidth = num_size_x / 2f * StaticValues.screen_scale_xy;
		numSize = 1f;
		numType = 0;
		return;
	}

	/**
	 * 表示する数値を設定
	 * @param num 数値
	 */
	public void setNumber(int num){
		this.number = num;
		return;
	}

	/**
	 * 数値サイズを設定
	 * @param num_size_x	数値サイズX ( 元画像での )
	 * @param num_size_y	数値サイズY ( 元画像での )
	 * @param num_disp_x	数値サイズX ( 表示させるサイズ )
	 */
	public void setNumberSize(int num_size_x,int num_size_y,int num_disp_x){
		this.numSizeX = num_size_x;
		this.numSizeY = num_size_y;
		// Unlike the constructors, the display width is taken whole here, not halved. It only sets
		// the step between digits, not the drawn glyph size.
		this.numDrawWidth = num_disp_x * StaticValues.screen_scale_xy;
		return;
	}

	/**
	 * 数値の表示倍率 ( 1.0が原寸大 )
	 * @param size
	 */
	public void setNumberSize(float size){
		// This scales the drawn glyph only, not the step between digits. Values below 0.1 make
		// draw() log an error and draw nothing.
		this.numSize = size;
		return;
	}

	/**
	 * 数値の画像在籍 ( 0～ ) <br>
	 * 描画位置が変わる
	 * @param type
	 */
	public void setNumberType(int type){
		// Selects which row of glyphs in the texture is cropped, counted from 0.
		this.numType = type;
		return;
	}

	/**
	 * 標準描画メソッド
	 */
	public void draw(GL10 gl){
		int keta = this.getKeta(this.number);
		// Ignores _pos and always draws at 10,10 scaled by screen_scale_xy.
		this.draw(gl, this.number, 10f * StaticValues.screen_scale_xy, 10f * StaticValues.screen_scale_xy, keta);
		return;
	}

	/**
	 * 左詰めで描画
	 */
	public void drawLeft(GL10 gl){
		int keta = this.getKeta(this.number);
		// The leftmost digit lands one step right of _pos._x, because draw() never places a digit
		// at offset 0.
		this.draw(gl, this.number, this._pos._x, this._pos._y, keta);
		return;
	}

	/**
	 * 左詰めで描画
	 * @param num 表示数値を渡す
	 */
	public void drawLeft(GL10 gl,int num){
		int keta = this.getKeta(num);
		this.draw(gl, num, this._pos._x, this._pos._y, keta);
		return;
	}

	/**
	 * 座標を右端にして右詰めで描画
	 */
	public void drawRight(GL10 gl){
		int keta = this.getKeta(this.number);
		// Shifts left by the full width, so the ones digit starts exactly at _pos._x.
		this.draw(gl, this.number, this._pos._x-(keta * this.numDrawWidth), this._pos._y, keta);
		return;
	}

	/**
	 * 座標を右端にして右詰めで描画
	 * @param num 表示数値を渡す
	 */
	public void drawRight(GL10 gl,int num){
		int keta = this.getKeta(num);
		this.draw(gl, num, this._pos._x-(keta * this.numDrawWidth), this._pos._y, keta);
		return;
	}

	/**
	 * 座標を中心にして描画
	 */
	public void drawCenter(GL10 gl){
		int keta = this.getKeta(this.number);
		// Shifts left by half the width. For example, 3 digits with a 24 px step start 36 px left
		// of _pos._x.
		this.draw(gl, this.number, this._pos._x-((keta * this.numDrawWidth) / 2), this._pos._y, keta);
		return;
	}

	/**
	 * 座標を中心にして描画
	 * @param num 表示数値を渡す
	 */
	public void drawCenter(GL10 gl,int num){
		int keta = this.getKeta(num);
		this.draw(gl, num, this._pos._x-((keta * this.numDrawWidth) / 2), this._pos._y, keta);
		return;
	}

	/**
	 * 描画処理
	 * @param num		描画数値
	 * @param x			左上基準x
	 * @param y			左上基準y
	 * @param keta		桁数
	 */
	private void draw(GL10 gl,int num,float x,float y,int keta){
		// 表示性チェック
		if ( this.numSizeX <= 0 || this.numSizeY <= 0 || this.numSize < 0.1f ) {
			DebugLog.e("* SpriteImageNum Size Error!!");
			return;
		}
		// 表示開始
		if ( this.drawStart(gl) == false ) return;
		// Digits are taken from the ones place upward. The loop ends once the remainder is 0 or
		// less, so 0 draws a single glyph.
		int __num = num;
		int __keta = 0;
		// 下の桁から右端より順に描画し、残りが無くなったら終了
		while ( keta > 0 ){
			// 数値を1桁切り取って表示
			int number = __num % 10;
			__num = __num / 10;
			// Glyphs 0-9 sit side by side in one row. The crop starts at the bottom of row numType
			// and uses a negative height; for example, type 1 with 32 px glyphs reads from 64 back
			// to 32.
			this._rect[0] = numSizeX * number;
			this._rect[1] = numSizeY * this.numType + numSizeY;
			this._rect[2] = numSizeX;
			this._rect[3] = -numSizeY;
			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, this._rect, 0);
			((GL11Ext)gl).glDrawTexfOES(
					x + ((keta-__keta) * this.numDrawWidth),
					y,
					this._pos._z,
					numSizeX * StaticValues.screen_scale_xy * this.numSize,
					numSizeY * StaticValues.screen_scale_xy * this.numSize);
			// The ones digit is drawn at x + keta * numDrawWidth, and each higher digit one step
			// further left.
			if ( __num <= 0 ) break;
			__keta++;
		}
		// 表示終了
		this.drawEnd(gl);
		return;
	}

	/**
	 * 渡された数値の桁数の取得
	 * @param i
	 * @return
	 */
	private int getKeta(int i){
		int keta = 1;
		int num = i;
		// The sign is dropped so negatives count only their digits. Integer.MIN_VALUE stays
		// negative after negation and counts as 1.
		if ( num < 0 ) num = num * -1;
		while ( 10 <= num ){
			num = num / 10;
			keta++;
		}
		return keta;
	}

}
