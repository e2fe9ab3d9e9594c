/*
 * Lists skill, NPC action, element and use-mode ids as int compile-time constants in one class
 * with no methods. Ordinary skill ids are grouped by tens, and random attacks and status effects
 * are grouped by thousands. The two enemy skill ids are negative, so the skill and range values
 * share no number. The NPC action, element and use-mode sets are separate numberings that start
 * again from 0 or 1.
 */
package jp.normelor.app.popla.data.value;

public class SkillNum {
	// general property used to find out given id behavior
	public static final int ID_NULL = 0;
	/**
	 * 2 is not assigned in this group, and the next ids are the hara levels 11 to 13.
	 */
	public static final int ID_ATTACK = 1;
	public static final int ID_SHOP = 3;
	/* ========== 空腹 ========== */
	public static final int ID_HARA_LV1 = 11;
	public static final int ID_HARA_LV2 = 12;
	public static final int ID_HARA_LV3 = 13;
	/* ========== 魔法 ========== */
	public static final int ID_MAGIC_LV1 = 21;
	/**
	 * ID_DAMAGE_1 is declared among the magic ids, but its value 71 is apart from their 21 to 23.
	 * ENEMY_SKILL_DAMAGE_1 below is a different constant with the value -1.
	 */
	public static final int ID_DAMAGE_1 = 71;
	public static final int ID_MAGIC_LV2 = 22;
	public static final int ID_MAGIC_LV3 = 23;
	/* ========== その他 ========== */
	public static final int ID_SAIMIN_LV1 = 61;
	public static final int ID_SAIMIN_LV2 = 62;
	public static final int ID_SAIMIN_LV3 = 63;
	public static final int ID_SAIMIN_LV4 = 64;
	public static final int ID_TUUKON = 51;
	public static final int ID_KAKUSEI = 81;
	/**
	 * ID_SHOP_PLANT takes 30, just below the two kahun levels 31 and 32.
	 */
	public static final int ID_SHOP_PLANT = 30;
	// 花粉
	public static final int ID_KAHUN_LV1 = 31;
	public static final int ID_KAHUN_LV2 = 32;
	/* ========== 状態異常 ========== */
	public static final int ID_ATK_DOKU = 2001;
	/**
	 * Status ids 2001 to 2006 and random attack ids 1001 to 1003 have four digits, so they never
	 * equal the one- and two-digit skill ids.
	 */
	public static final int ID_ATK_KONRAN = 2002;
	public static final int ID_ATK_NEMURI = 2003;
	public static final int ID_EYE_KONRAN = 2004;
	public static final int ID_EYE_NEMURI = 2005;
	public static final int ID_EYE_MIWAKU = 2006;
	/* ========== 範囲用 ========== */
	// 対象がプレイヤーのみ
	public static final int RANGE_NEAR = 4;
	// 対象が同階層全部
	public static final int RANGE_FLOOR = 5;
	// ランダム攻撃
	public static final int ID_RANDOM_LV1 = 1001;
	public static final int ID_RANDOM_LV2 = 1002;
	public static final int ID_RANDOM_LV3 = 1003;
	/* ========== ＮＰＣ特殊技 ========== */
	public static final int NPC_ACTION_NULL = 0;
	/**
	 * NPC actions run from 0 to 23 with no gap and no repeat, ending with NEXT_FLOOR = 23.
	 */
	public static final int NPC_ACTION_ATTACK = 1;
	public static final int NPC_ACTION_SKILL = 2;
	public static final int NPC_ACTION_SLEEP = 3;
	public static final int NPC_ACTION_HP0 = 4;
	public static final int NPC_ACTION_MP0 = 5;
	public static final int NPC_ACTION_HP0MP0 = 6;
	public static final int NPC_ACTION_REFLESH = 7;
	public static final int NPC_ACTION_TURNEND = 8;
	public static final int NPC_ACTION_CHECK = 9;
	public static final int NPC_ACTION_SHOP = 10;
	public static final int NPC_ACTION_DOROBO = 11;
	public static final int NPC_ACTION_BOX_ITEM = 12;
	public static final int NPC_ACTION_BOX_GOUSEI = 13;
	// 草狩りモード
	public static final int NPC_ACTION_KUSA = 14;
	// アイテム入手…種類別に
	public static final int NPC_ACTION_ITEM_GET1 = 15;
	public static final int NPC_ACTION_ITEM_GET2 = 16;
	public static final int NPC_ACTION_ITEM_GET3 = 17;
	// アイテム使用(モンスター用)
	public static final int NPC_ACTION_ITEM_USE_EAT = 18;
	public static final int NPC_ACTION_ITEM_USE_MIZU = 19;
	public static final int NPC_ACTION_ITEM_USE_CARD = 20;
	public static final int NPC_ACTION_ITEM_USE_ISHI = 21;
	// ミズ終了
	public static final int NPC_ACTION_MIZU_END = 22;
	// 次フロアへ
	public static final int NPC_ACTION_NEXT_FLOOR = 23;

	/**
	 * Element ids run from 1 to 12 with no entry for 0.
	 */
	public static final int ZOKUSEI_MU = 1;
	public static final int ZOKUSEI_HI = 2;
	public static final int ZOKUSEI_MIZU = 3;
	public static final int ZOKUSEI_KI = 4;
	public static final int ZOKUSEI_JIMEN = 5;
	public static final int ZOKUSEI_SUN = 6;
	public static final int ZOKUSEI_LUNA = 7;
	public static final int ZOKUSEI_KABE = 8;
	public static final int ZOKUSEI_FLY = 9;
	public static final int ZOKUSEI_DEVIL = 10;
	public static final int ZOKUSEI_FLOWER = 11;
	public static final int ZOKUSEI_DOG = 12;

	/**
	 * These are negative, so they stay apart from every positive skill id in this class.
	 */
	public static final int ENEMY_SKILL_DAMAGE_1 = -1;
	public static final int ENEMY_SKILL_SHOP_PLANT = -2;

	/**
	 * Use modes run from 1 to 3, and no 0 is defined for them.
	 */
	public static final int USE_ALL_MODE = 1;
	public static final int USE_NORMAL_MODE = 2;
	public static final int USE_ATTACK_MODE = 3;
}
