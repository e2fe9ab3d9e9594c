/*
 * Holds the game's fixed numbers as public static final fields of one class with no methods. These
 * cover float offsets for drawing in the dungeon, caps on level, stats, money, items, quests and
 * script steps, small int ids grouped by kind, and offsets for message text and the loading
 * screen. Each field is a compile-time constant, so Java copies its value into every class that
 * reads it, and those classes must be recompiled to see a changed value. Groups reuse the same
 * small numbers, so a value only has meaning together with the group it came from.
 */
package jp.normelor.app.popla.data.value;

public class GameNum {
	/* ========== Game ========== */
	// ダンジョン上の感情アイコン表記のYオフセット
	public static final float DUNGEON_EMOTION_HIGHT = 144;

	// スクリーンの比率的なモノを、キャラ画像の大きさによって変える
	public static final float DUNGEON_CHARA_DRAW_FIX = 20f;

	// 慣性カメラ用ダンジョン座標高さ
	public static final int DUNGEON_CAMERA_HIGHT = 312;
	// 通常エフェクト用Y
	public static final float DUNGEON_EFFECT_POS_DEFAULT = 84;
	// 特殊位置エフェクト用Y
	public static final float DUNGEON_EFFECT_POS_SPECIAL = 96;

	// レベル上限
	public static final int MAX_LV_LIMIT = 99;
	// 攻撃力、防御力のレベル上限
	public static final int MAX_ATKDEF_LIMIT = 99;
	// MaxＨＰ、ＭＰ上限
	public static final int MAX_HPMP_LIMIT = 999;
	// 所持Gの上限値
	public static final int MAX_G_LIMIT = 99999;

	// 花種を色んなものの代わりにした場合の、お金
	public static final int GOLD_IS_FLOWER = 500;

	// エフェクトの最大読み込み枚数（マルチテクスチャ対策）
	public static final int EFFECT_LOAD_MAX = 10;

	// 歩行モードのＡＩで使用する
	public static final int GAME_MONSTER_LOOKAT = 6;

	/**
	 * Effect ids run from 1 to 9 with no gap and no entry for 0, so 0 is left free in this group.
	 */
	public static final int EFFECT_DAMAGE_HP = 1;
	public static final int EFFECT_DAMAGE_MP = 2;
	public static final int EFFECT_HEAL_HP = 3;
	public static final int EFFECT_HEAL_MP = 4;
	public static final int EFFECT_STATUS_UP = 5;
	public static final int EFFECT_STATUS_DW = 6;
	public static final int EFFECT_MIZU = 7;
	public static final int EFFECT_EXPLODE = 8;
	public static final int EFFECT_SMOKE = 9;

	/* ========== 最大値 ========== */
	// 装備品以外の最大値
	public static final int GAME_MAX_ALL_ITEM = 30 + 4;
	// 通常アイテム最大値
	public static final int GAME_MAX_HAND_ITEM = 10;
	// 足元アイテム最大値
	public static final int GAME_MAX_DROP_ITEM = 24;
	// 投げるアイテム範囲
	public static final int GAME_MAX_NAGERU_SIZE = 8;
	public static final int MAX_HARA_SPEED = 10;

	public static final int USE_ITEM_GET_MAX = 9;

	// 置いておくＮＰＣの制限
	public static final int GAME_MAX_NPC_LIMIT = 8;

	// 受注可能クエスト数の制限
	public static final int GAME_MAX_QUEST_LIMIT = 4;

	public static final int GAME_MAX_SCRIPT_LIMIT = 99;

	// スクリプト上で入れる空停止の最大数
	public static final int GAME_MAX_STOP_COUNT = 10;

	// スクリプト制御が終わりなしで連続動作連鎖が起きた場合、強制的に止める
	public static final int SCRIPT_BREAK_LIMIT = 30;
	/* ========== ＩＤテンプレ ========== */
	public static final int CONTROL_ID_NULL = 0;
	/**
	 * Control ids 1 to 3 follow CONTROL_ID_NULL = 0. CTRL_MODE below reuses 1 for map move and 2
	 * for message, but gives 3 to script, where this group gives 3 to message select.
	 */
	public static final int CONTROL_ID_MAP_MOVE = 1;
	public static final int CONTROL_ID_MESSAGE = 2;
	public static final int CONTROL_ID_MESSAGE_SELECT = 3;

	public static final int ACTIVITY_ID_NULL = 0;
	public static final int ACTIVITY_ID_TITLE = 1;
	public static final int ACTIVITY_ID_RESULT = 2;

	public static final int CTRL_MODE_NULL = 0;
	public static final int CTRL_MODE_MAPMOVE = 1;
	public static final int CTRL_MODE_MESSAGE = 2;
	public static final int CTRL_MODE_SCRIPT = 3;

	/**
	 * The normal and attack AI sets agree up to 4 and differ after that. Normal has SHOP = 5 and
	 * RUN = 6, while attack has RUN = 5, so the number 5 means shop in one set and run in the
	 * other.
	 */
	public static final int AI_NORMAL_NULL = 0;
	public static final int AI_NORMAL_STOP = 1;
	public static final int AI_NORMAL_WALK = 2;
	public static final int AI_NORMAL_RAND = 3;
	public static final int AI_NORMAL_BOSS = 4;
	public static final int AI_NORMAL_SHOP = 5;
	public static final int AI_NORMAL_RUN = 6;

	public static final int AI_ATTACK_NULL = 0;
	public static final int AI_ATTACK_STOP = 1;
	public static final int AI_ATTACK_WALK = 2;
	public static final int AI_ATTACK_RAND = 3;
	public static final int AI_ATTACK_BOSS = 4;
	public static final int AI_ATTACK_RUN = 5;

	public static final int AI_LOOKAT_SIZE = 5;
	/* ========== キャラの動作 ========== */
	public static final int MOTION_STOP = 0;
	/**
	 * Motion ids 0 to 6 make seven values, which is the same as MOTION_MAX_CNT = 7. A new motion
	 * id would take the value 7, which equals that count.
	 */
	public static final int MOTION_WALK = 1;
	public static final int MOTION_DASH = 2;
	public static final int MOTION_DAMAGE = 3;
	public static final int MOTION_DOWN = 4;
	public static final int MOTION_ATTACK = 5;
	public static final int MOTION_WAZA = 6;
	// アニメーションの最大数（パラパラ漫画状態）
	public static final int MOTION_MAX_CNT = 7;
	// アニメーションするコマの枚数
	public static final int MOTION_MAX_FRAME = 32;
	/* ========== 感情ID ========== */
	public static final int EMOTION_TENTENTEN = 1;
	/**
	 * Emotion ids run from 1 to 11 with no gap, and none of them is 0.
	 */
	public static final int EMOTION_BIKKURI = 2;
	public static final int EMOTION_HATENA = 3;
	public static final int EMOTION_ASE = 4;
	public static final int EMOTION_IKARI = 5;
	public static final int EMOTION_ONPU = 6;
	public static final int EMOTION_ZZZ = 7;
	public static final int EMOTION_HIRAMEKI = 8;
	public static final int EMOTION_NAZO = 9;
	public static final int EMOTION_HEART = 10;
	public static final int EMOTION_DOKU = 11;
	/* ========== 特殊モンスターＩＤ ========== */
	public static final int MONID_FLOWER = 30;
	/**
	 * These ids do not form a run: they are 3, 4 and 5, then 30 for the flower declared above.
	 */
	public static final int MONID_BOX_ITEM = 3;
	public static final int MONID_BOX_TRAP = 4;
	public static final int MONID_SHOP = 5;
	/* ========== 部屋ＩＤ ========== */
	public static final int ROOM_ID_2D = 20000;
	/**
	 * Room bases go up in steps of 10000: 20000, 30000, then 40000.
	 */
	public static final int ROOM_ID_3D = 30000;
	public static final int ROOM_ID_DUNGEON = 40000;
	/* ========== テキスト制御 ========== */
	// 一行の高さ
	public static final int MESSAGE_TEXT_LINE_HEIGHT = 32;
	// スクロールバーのオフセットと選択肢の基準点
	public static final int MESSAGE_TEXT_OFFSET_X = 56;
	public static final int MESSAGE_TEXT_OFFSET_Y = 392;

	public static final int NOWLOADING_OFFSET_X = 34;
	public static final int NOWLOADING_OFFSET_Y = 285;
	/**
	 * If this is added once per row to NOWLOADING_OFFSET_Y, the second row sits at 285 + 35 = 320.
	 */
	public static final int NOWLOADING_OFFSET_Y_NEXT = 35;
}
