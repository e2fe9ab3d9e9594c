/*
 * Defines item-related int ids as compile-time constants in one class with no methods. They cover
 * usage types 0 to 6, seed kinds 0 to 8 plus a separate 99, and equipment effect ids. Zero is the
 * null id in the general, type and seed groups.
 */
package jp.normelor.app.popla.data.value;

public class ItemNum {
	/* ========== 全般 ========== */
	public static final int ID_NUM_NULL = 0;
	
	/* ========== アイテム種別／効果種別 ========== */
	// 無し
	public static final int ITEM_TYPE_NULL = 0;
	// 使えるだけ
	public static final int ITEM_TYPE_USE = 1;
	// 使える＆置ける
	public static final int ITEM_TYPE_USE_PUT = 2;
	// 使えるのみ
	public static final int ITEM_TYPE_USE_ONLY = 3;
	// 装備
	public static final int ITEM_TYPE_EQUIP = 4;
	// 投げる
	public static final int ITEM_TYPE_NAGERU = 5;
	// 置けるだけ
	public static final int ITEM_TYPE_PUT_ONLY = 6;
	
	/* === 宝種 === */
	// ＩＤ無し
	public static final int ITEM_SEED_NULL = 0;
	// きのこ
	public static final int ITEM_SEED_KINOKO = 1;
	// きのみ
	public static final int ITEM_SEED_KINOMI = 2;
	// カード
	public static final int ITEM_SEED_CARD = 3;
	// みず
	public static final int ITEM_SEED_MIZU = 4;
	// ほうせき
	public static final int ITEM_SEED_HOUSEKI = 5;
	// とうせき
	public static final int ITEM_SEED_TOUSEKI = 6;
	// 指輪
	public static final int ITEM_SEED_RING = 7;
	// 服
	public static final int ITEM_SEED_HUKU = 8;
	/**
	 * 99 lies well outside the 0 to 8 run of the other seed ids.
	 */
	public static final int ITEM_SEED_HUKU_NG = 99;
	/* === 装備品汎用 === */
	public static final int EQUIP_SYUKUHUKU = 1;
	/**
	 * Equipment ids 1 to 7 run with no gap. After them come 10, 11 and 14, then 15 to 19, and 8,
	 * 9, 12 and 13 are not used in this class.
	 */
	public static final int EQUIP_STAT_DOKU = 2;
	public static final int EQUIP_STAT_ZZZ = 3;
	public static final int EQUIP_STAT_HATENA = 4;
	public static final int EQUIP_STAT_MIWAKU = 5;
	public static final int EQUIP_DOWN_BOMB = 6;
	public static final int EQUIP_DOWN_MAGIC = 7;
	// お宝率アップ
	public static final int EQUIP_UP_RARE = 10;
	// ＥＸＰアップ
	public static final int EQUIP_UP_EXP = 11;
	// 回避率アップ
	public static final int EQUIP_UP_AVOID = 14;
	/**
	 * These are declared out of numeric order, with FLOWER = 16 above GUARD = 15, so go by the
	 * value and not the position.
	 */
	public static final int EQUIP_ATK_FLOWER = 16;
	public static final int EQUIP_ATK_GUARD = 15;
	public static final int EQUIP_ATK_DEVIL = 17;
	public static final int EQUIP_ATK_DOG = 18;
	public static final int EQUIP_ATK_FLY = 19;
}
