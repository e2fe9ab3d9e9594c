/*
 * Builds the description of one game item in shared static fields from a category code and an ID,
 * and prices items held in hand and stock slots. updateData clears every field through resetData,
 * stores the ID and category, then hands off to one private lookup per category, which overwrites
 * only the fields that category uses; callers then read the public fields. Because the fields are
 * static, each updateData call replaces the previous item, so callers must read what they need
 * before loading another. Some lookups draw random numbers or consult GameData, so equal arguments
 * can give different values. The three price methods read save slots, not these fields.
 */
package jp.normelor.app.popla.data.db;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.ItemNum;

/**
 * Holds no instance state: every field and method is static, so the class works as one shared
 * record that each updateData call rewrites.
 */
public class DatabaseItem {
    // ID の最大値
    public static final int ITEM_ID_MAX_HUKU = 5;
    /**
     * Like ITEM_ID_MAX_HUKU, which matches cases 1 to 5 of getHukuID, this equals the highest ID
     * with its own case in getTousekiID (cases 1 to 10).
     */
    public static final int ITEM_ID_MAX_TOUSEKI = 10;
    /**
     * Equals the highest ID with its own case in getKinokoID (cases 1 to 30).
     */
    public static final int ITEM_ID_MAX_KINOKO = 30;

    /**
     * Set by updateData to the requested ID as given, even when the lookup does not know it and
     * falls back to a placeholder item.
     */
    static public int itemId;
    /**
     * resetData sets name and text to a full-width question mark; only an unknown category leaves
     * them that way, because every lookup's default case writes a placeholder name of its own.
     */
    static public String itemName;
    static public String itemText;
    /**
     * Android drawable resource ID; each category uses one image, and item_00 is the reset value.
     */
    static public int itemImage;

    static public int itemSeed;         // キノコ、衣装などの種類番号
    /**
     * Group number written by each lookup: 2 for kinomi, card and mizu, 3 for kinoko, 4 for rings,
     * 5 for touseki, and 6 for huku and houseki; it stays 0 when the category is unknown.
     */
    static public int itemType;
    /**
     * Only ever reset to 0 in this class; no lookup assigns it.
     */
    static public int itemIndex;

    /**
     * Unit price in gold. It starts at 1 after reset; getKinokoID sets 1 and no kinoko case
     * changes it, so every kinoko is priced at 1, while the other lookups write their own prices.
     */
    static public int gold;
    /**
     * Reset to 99; no lookup in this class changes it.
     */
    static public int maxLv;
    /**
     * 1 after reset; only getRingID sets it higher, to values from 4 to 15 depending on the ring.
     */
    static public int maxIn;
    /**
     * Stack limit for one slot. Each lookup sets a category default (1 for huku, kinoko and rings,
     * 9 for kinomi and touseki, 3 for card and mizu, 50 for houseki) that some cases override,
     * e.g. 石ころ raises it to 50.
     */
    static public int maxCount;
    /**
     * Stays 0 for every category except mizu, where getMizuID stores it one lower than the listed
     * figure and copies it into status_2_power.
     */
    static public int mizuTime;
    /**
     * Bit mask of equipment effects; only getRingID adds bits, each time starting from 0.
     */
    static public int equipSkill;
    /**
     * Reset to false; nothing in this class sets it true.
     */
    static public boolean notDrop;

    /**
     * getTousekiID and getRingID set it; every other category leaves it at 0.
     */
    static public int atk;
    /**
     * Only getRingID sets it.
     */
    static public int def;
    /**
     * The four level-up fields hold 1, 0, 1, 0 after reset and get ring-specific values only from
     * getRingID.
     */
    static public int LvUpAtk;
    static public int LvUpAtkPow;
    static public int LvUpDef;
    static public int LvUpDefPow;

    // ステータス変化（種類と強さ）
    static public int status_1_type;
    /**
     * Each status slot is a type code paired with a power; type 0 after reset marks the slot as
     * unset. Powers can be negative, as with the poisonous kinoko, and the codes written in this
     * class are 1, 2, 3, 4, 5, 8, 9, 10, 12 and 13.
     */
    static public int status_1_power;
    /**
     * Slot 2 is filled by kinoko, kinomi and mizu; huku, card, houseki, touseki and rings leave it
     * unset.
     */
    static public int status_2_type;
    static public int status_2_power;
    /**
     * Slot 3 is filled only by kinomi cases 12, 92 and 93.
     */
    static public int status_3_type;
    static public int status_3_power;

    // 引数のIDと種類からアイテムデータを取得
    static public void updateData(int item_ID, int item_seed) {
        // Clearing first makes fields a category does not touch fall back to defaults rather than
        // keep the previous item's values; loading a kinoko after a ring, for example, brings atk
        // back to 0 instead of the ring's attack.
        resetData();

        // Assigned after resetData, which zeroes both; the lookups below take the ID as a
        // parameter and do not read these fields.
        itemId = item_ID;
        itemSeed = item_seed;

        // Dispatches on the category code; each lookup sets name, text, image, price and stack
        // limit for its category.
        switch (item_seed) {
            // キノコ系のアイテム情報を取得
            case ItemNum.ITEM_SEED_KINOKO:
                getKinokoID(item_ID);
                break;
            // キノミ系のアイテム情報を取得
            case ItemNum.ITEM_SEED_KINOMI:
                getKinomiID(item_ID);
                break;
            // カード系のアイテム情報を取得
            case ItemNum.ITEM_SEED_CARD:
                getCardID(item_ID);
                break;
            // 香水系のアイテム情報を取得
            case ItemNum.ITEM_SEED_MIZU:
                getMizuID(item_ID);
                break;
            // 宝石系のアイテム情報を取得
            case ItemNum.ITEM_SEED_HOUSEKI:
                getHousekiID(item_ID);
                break;
            // 投げ石系のアイテム情報を取得
            case ItemNum.ITEM_SEED_TOUSEKI:
                getTousekiID(item_ID);
                break;
            // 指輪系のアイテム情報を取得
            case ItemNum.ITEM_SEED_RING:
                getRingID(item_ID);
                break;
            // 服系のアイテム情報を取得
            case ItemNum.ITEM_SEED_HUKU:
                getHukuID(item_ID);
                break;
            // An unknown category logs an error and keeps the reset defaults: question-mark name
            // and text, image item_00, price 1 and itemType 0.
            default:
                DebugLog.e("DatabaseItem Error : Seed = " + item_seed);
                break;
        }

        // Verbose log of every lookup, written whether or not the category was recognised.
        DebugLog.v("DatabaseItem : updateData(" + item_ID + ", " + item_seed + ")");
    }

    // アイテムのデータを初期化
    static public void resetData() {
        // Every public field gets a value here, so a new field must be added here too or it will
        // carry its value from one updateData call into the next.
        itemId = 0;
        itemName = "？";
        itemText = "？";
        itemImage = R.drawable.item_00;

        gold = 1; // 売値
        itemSeed = 0;
        itemType = 0;   // アイテムの種類
        maxLv = 99;
        maxIn = 1;
        atk = 0;
        def = 0;
        LvUpAtk = 1;
        LvUpAtkPow = 0;
        LvUpDef = 1;
        LvUpDefPow = 0;

        mizuTime = 0;   // 香水の効果時間
        maxCount = 1;   // 最大所持数

        // Empty mask: no ring effect flags until getRingID adds them.
        equipSkill = 0;

        // Type 0 marks a status slot as empty; lookups that use a slot write a nonzero type into
        // it.
        status_1_type = 0;
        status_1_power = 0;
        status_2_type = 0;
        status_2_power = 0;
        status_3_type = 0;
        status_3_power = 0;

        itemIndex = 0;
        notDrop = false;
    }

    /**************************************************************************/
    // 服
    // 該当しないIDはワンピースとして扱う

    private static void getHukuID(int item_ID) {
        // Huku share type 6 with houseki and are never stackable.
        itemImage = R.drawable.item_08;

        itemType = 6;
        maxCount = 1;

        // IDs 2 to 5 have fixed prices; ID 1 and any other ID become the ワンピース, priced from the
        // ID.
        switch (item_ID) {
            case 2:
                itemName = "エプロンドレス";
                itemText = "エプロン付きの服。";
                gold = 2980;
                break;
            case 3:
                itemName = "チェックスカート";
                itemText = "学生制服っぽい服。";
                gold = 3980;
                break;
            case 4:
                itemName = "うさぎのきぐるみ";
                itemText = "人が着れる大きさのうさぎのきぐるみ。身も心もうさぎになりきれる逸品。";
                gold = 980;
                break;
            case 5:
                itemName = "ステージ衣装";
                itemText = "ツインテールのアイドルが着ていそうなデザインの袖無し衣装。";
                gold = 4980;
                break;

            // Unlike the other lookups, an unlisted huku ID is not logged as an error and still
            // yields a priced ワンピース.
            case 1:
            default:
                itemName = "ワンピース";
                itemText = "初期設定の服。";
                // Price scales with the ID: ID 1 gives 100 and ID 7 gives 700, while ID 0 or a
                // negative ID gives 0 or less, which the floor below lifts to 10.
                gold = item_ID * 100;
        }

        // 最小値を保障
        if (gold < 10) {
            gold = 10;
        }

    }

    /**************************************************************************/
    // キノコ系
    // ID = 1 から 30。status_1_power には最後に乱数を加算する
    private static void getKinokoID(int item_ID) {
        // Every kinoko sells for 1, stacks only once and uses status slots 1 and 2; the values set
        // before the switch apply to any case that does not override them.
        itemImage = R.drawable.item_01;

        gold = 1; // 売値
        maxIn = 1;
        itemType = 3; // アイテムの種類

        // Default pairs are slot 1 type 8 power 3 and slot 2 type 1 power 1; マイタケ, for example,
        // overrides only slot 2 and so keeps power 3 in slot 1 before the random bonus.
        status_1_type = 8;
        status_1_power = 3;

        status_2_type = 1;
        status_2_power = 1;

        maxCount = 1;

        // Each case sets name, text and one or both powers; the poisonous kinoko give slot 2 a
        // negative power, down to -150 for カエンタケ.
        switch (item_ID) {
            case 1:
                itemName = "シイタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 4;
                status_2_power = 4;
                break;
            case 2:
                itemName = "マイタケ";
                itemText = "食べられるキノコ。";
                status_2_power = 7;
                break;
            case 3:
                itemName = "ホンシメジ";
                itemText = "食べられるキノコ。";
                status_1_power = 10;
                status_2_power = 15;
                break;
            case 4:
                itemName = "ヤブレベニタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 2;
                status_2_power = 8;
                break;
            case 5:
                itemName = "ベニウスタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 3;
                status_2_power = 5;
                break;
            case 6:
                itemName = "カキシメジ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 3;
                status_2_power = -10;
                break;
            case 7:
                itemName = "ツキヨタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 6;
                status_2_power = -6;
                break;
            case 8:
                itemName = "キホウキタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 1;
                status_2_power = -9;
                break;
            case 9:
                itemName = "ヤマブシタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 9;
                status_2_power = 9;
                break;
            case 10:
                itemName = "ホウキタケ";
                itemText = "食べられるキノコ。";
                status_2_power = 6;
                break;
            case 11:
                itemName = "ベニテングタケ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 10;
                status_2_power = -44;
                break;
            case 12:
                itemName = "ドクツルタケ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 6;
                status_2_power = -66;
                break;
            case 13:
                itemName = "カエンタケ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 1;
                status_2_power = -150;
                break;
            case 14:
                itemName = "アンズタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 15;
                status_2_power = 30;
                break;
            case 15:
                itemName = "ニガクリタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 4;
                status_2_power = -4;
                break;
            case 16:
                itemName = "ヒラタケ";
                itemText = "食べられるキノコ。";
                status_2_power = 4;
                break;
            case 17:
                itemName = "タマゴタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 7;
                status_2_power = 12;
                break;
            case 18:
                itemName = "タマゴテングタケ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 7;
                status_2_power = -40;
                break;
            case 19:
                itemName = "コレラタケ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 3;
                status_2_power = -99;
                break;
            case 20:
                itemName = "マツタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 1;
                status_2_power = 7;
                break;
            case 21:
                itemName = "ナラタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 3;
                status_2_power = 3;
                break;
            case 22:
                itemName = "ハナビラタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 4;
                status_2_power = 4;
                break;
            case 23:
                itemName = "ヤマドリタケ";
                itemText = "食べられるキノコ。";
                status_1_power = 6;
                status_2_power = 9;
                break;
            case 24:
                itemName = "フクロツルタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 2;
                status_2_power = -60;
                break;
            case 25:
                itemName = "クサウラベニタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 4;
                status_2_power = -10;
                break;
            case 26:
                itemName = "ドクササコ";
                itemText = "食べられない猛毒キノコ。";
                status_1_power = 4;
                status_2_power = -50;
                break;
            case 27:
                itemName = "クロハツ";
                itemText = "食べられない毒キノコ。";
                // No slot 1 override, so クロハツ keeps the default power 3.
                status_2_power = -25;
                break;
            case 28:
                itemName = "ハナホウキタケ";
                itemText = "食べられない毒キノコ。";
                status_1_power = 3;
                status_2_power = -15;
                break;
            case 29:
                itemName = "トリュフ";
                itemText = "食べられる高級キノコ。";
                status_1_power = 25;
                status_2_power = 25;
                break;
            case 30:
                itemName = "ニオウシメジ";
                itemText = "食べられる巨大キノコ。";
                status_1_power = 50;
                status_2_power = 50;
                break;
            // Unknown IDs keep the default powers and still get the random bonus; the text quotes
            // the ID as a price tag, but gold stays 1.
            default:
                // 存在しないIDが指定された場合
                DebugLog.e("*** Database ITEM Kinoko ID Error -> " + item_ID);
                // どのキノコなのか解らないアイテムとして扱う
                itemName = "謎のキノコ";
                itemText = "謎のキノコ。" + item_ID + "Gという値札が貼られている。";
        }

        // Drawn after the switch, so every kinoko, known or not, adds it to status_1_power; each
        // updateData call draws again, so the same kinoko can carry different powers, e.g. シイタケ's
        // 4 plus whatever RandomNum.get(5) returns.
        int bonus = RandomNum.get(5);
        status_1_power = status_1_power + bonus;
    }

    /**************************************************************************/
    // キノミ系
    // ID = ID
    private static void getKinomiID(int item_ID) {
        // Kinomi start with type 2 and stack limit 9; gold keeps its reset value until a case sets
        // it, and every case does.
        itemImage = R.drawable.item_02;
        itemType = 2; // アイテムの種類

        // 既定のステータス
        status_1_type = 8;
        // Random default used by cases that never set slot 1, such as 毒消しの実 or 苦い木の実: 5 plus
        // RandomNum.get(3), drawn on each call.
        status_1_power = RandomNum.get(3) + 5;

        maxCount = 9;

        switch (item_ID) {
            case 1:
                itemName = "小さな木の実";
                itemText = "食べられる木の実。";
                status_1_type = 8;
                // A fixed 5 replaces the random default for this berry.
                status_1_power = 5;
                gold = 10;
                break;

            case 2:
                itemName = "大きな木の実";
                itemText = "食べると満腹度が大幅に回復する木の実。";
                // When GameData.npcMpMaxCheck for StaticScript.atkId returns true, slot 1 becomes
                // type 9 power 1 instead of type 8 power 25, so the same ID can describe different
                // effects depending on the current atkId and its state.
                if (GameData.npcMpMaxCheck(StaticScript.atkId) == true) {
                    status_1_type = 9;
                    status_1_power = 1;
                } else {
                    status_1_type = 8;
                    status_1_power = 25;
                }
                maxCount = 5;
                gold = 30;
                break;

            case 3:
                itemName = "腐ったリンゴ";
                itemText = "食べるとダメージを受ける危険なリンゴ。";
                // Only the true branch touches slot 1; otherwise the random type 8 default stays.
                // Slot 2 always carries -15.
                if (GameData.npcMpMaxCheck(StaticScript.atkId) == true) {
                    status_1_type = 9;
                    status_1_power = 1;
                }
                status_2_type = 1;
                status_2_power = -15;
                maxCount = 5;
                gold = 30;
                break;

            case 4:
                itemName = "癒しの木の実";
                itemText = "食べると体力が少し回復する木の実。";
                // Same pattern on slot 2 with npcHpMaxCheck: type 2 power 1 when true, type 1
                // power 25 otherwise.
                if (GameData.npcHpMaxCheck(StaticScript.atkId) == true) {
                    status_2_type = 2;
                    status_2_power = 1;
                } else {
                    status_2_type = 1;
                    status_2_power = 25;
                }
                gold = 30;
                break;

            case 5:
                itemName = "回復の木の実";
                itemText = "食べると体力が回復する木の実。";
                if (GameData.npcHpMaxCheck(StaticScript.atkId) == true) {
                    status_2_type = 2;
                    status_2_power = 1;
                } else {
                    status_2_type = 1;
                    status_2_power = 50;
                }
                maxCount = 5;
                gold = 100;
                break;

            case 6:
                itemName = "毒消しの実";
                itemText = "食べると毒が回復する木の実。";
                status_2_type = 10;
                status_2_power = -11;
                gold = 100;
                break;

            case 7:
                itemName = "正気の実";
                itemText = "食べると混乱が回復する木の実。";
                status_2_type = 10;
                status_2_power = -3;
                gold = 100;
                break;

            case 8:
                itemName = "無心の実";
                itemText = "食べると魅了が回復する木の実。";
                status_2_type = 10;
                status_2_power = -10;
                gold = 100;
                break;

            case 9:
                itemName = "浄化の実";
                itemText = "食べると全ての状態異常が回復する木の実。";
                status_2_type = 10;
                status_2_power = 0;
                maxCount = 3;
                gold = 500;
                break;

            case 10:
                itemName = "満腹の実";
                itemText = "食べると満腹度が大幅に回復する木の実。";
                // A false check gives slot 1 power 999; a true check turns it into type 9 power 3.
                if (GameData.npcMpMaxCheck(StaticScript.atkId) == true) {
                    status_1_type = 9;
                    status_1_power = 3;
                } else {
                    status_1_type = 8;
                    status_1_power = 999;
                }
                maxCount = 3;
                gold = 350;
                break;

            case 11:
                itemName = "超腐ったリンゴ";
                itemText = "食べると大ダメージを受ける超危険なリンゴ。";
                // As with 腐ったリンゴ, only the true branch changes slot 1; slot 2 carries -100 in both
                // cases.
                if (GameData.npcMpMaxCheck(StaticScript.atkId) == true) {
                    status_1_type = 9;
                    status_1_power = 2;
                }
                status_2_type = 1;
                status_2_power = -100;
                gold = 10;
                break;

            case 12:
                itemName = "完治の実";
                itemText = "食べると体力が大幅に回復し、状態異常も治る木の実。";
                status_2_type = 10;
                status_2_power = 0;
                // Slot 2 is fixed at type 10 power 0, and npcHpMaxCheck chooses slot 3: type 2
                // power 2 when true, type 1 power 100 otherwise.
                if (GameData.npcHpMaxCheck(StaticScript.atkId) == true) {
                    status_3_type = 2;
                    status_3_power = 2;
                } else {
                    status_3_type = 1;
                    status_3_power = 100;
                }
                maxCount = 3;
                gold = 1000;
                break;

            case 13:
                itemName = "苦い木の実";
                itemText = "食べると体力が回復する木の実。";
                status_2_type = 1;
                // Random power on every call: 3 plus RandomNum.get(5); 甘い木の実 below uses 5 plus
                // RandomNum.get(10).
                status_2_power = RandomNum.get(5) + 3;
                maxCount = 50;
                gold = 9;
                break;

            case 14:
                itemName = "甘い木の実";
                itemText = "食べると体力が回復する木の実。";
                status_2_type = 1;
                status_2_power = RandomNum.get(10) + 5;
                maxCount = 50;
                gold = 10;
                break;

            case 15:
                itemName = "超小さな木の実";
                itemText = "とても小さい木の実。持ち運びしやすい。";
                // Fixed power 1 paired with the largest kinomi stack limit, 99.
                status_1_power = 1;
                maxCount = 99;
                gold = 10;
                break;

            case 16:
                itemName = "毒の実";
                itemText = "食べると毒になる木の実。";
                // Slot 2 is set only when GameData.statusGetMizuId(0) is not 10, the ID getMizuID
                // gives 浄化の香水; otherwise the berry keeps only its default slot 1.
                if (GameData.statusGetMizuId(0) != 10) {
                    status_2_type = 10;
                    status_2_power = 11;
                }
                gold = 100;
                break;

            case 17:
                itemName = "混乱の実";
                itemText = "食べると混乱する木の実。";
                if (GameData.statusGetMizuId(0) != 10) {
                    status_2_type = 10;
                    status_2_power = 3;
                }
                gold = 100;
                break;

            case 18:
                itemName = "魅惑の実";
                itemText = "食べると魅了される木の実。";
                if (GameData.statusGetMizuId(0) != 10) {
                    status_2_type = 10;
                    status_2_power = 10;
                }
                gold = 100;
                break;

            case 19:
                itemName = "奇妙な木の実";
                itemText = "奇妙な形をした木の実。";
                // One of two random ranges is chosen by RandomNum.get(2) and multiplied by 5, so
                // the power is a multiple of 5: a draw of 2 gives 10, a draw of 0 gives 0.
                if (RandomNum.get(2) == 1) {
                    status_1_power = RandomNum.get(3) * 5;
                } else {
                    status_1_power = RandomNum.get(7) * 5;
                }
                // 乗算で数値が0になる可能性があるので最小値を保障
                if (status_1_power < 1) {
                    status_1_power = 1;
                }
                maxCount = 4;
                gold = 40;
                break;

            case 20:
                itemName = "世界樹の果実";
                itemText = "食べると満腹度と体力が大幅に回復する果実。";
                if (GameData.npcHpMaxCheck(StaticScript.atkId) == true) {
                    status_2_type = 2;
                    status_2_power = 3;
                } else {
                    status_2_type = 1;
                    status_2_power = 300;
                }
                // Slot 1 is set to 30 whichever slot 2 branch ran.
                status_1_power = 30;
                gold = 500;
                break;

            case 21:
                itemName = "高級フルーツ";
                itemText = "満腹度が大きく回復する高級果物。";
                if (GameData.npcMpMaxCheck(StaticScript.atkId) == true) {
                    status_1_type = 9;
                    status_1_power = 3;
                } else {
                    status_1_type = 8;
                    status_1_power = 50;
                }
                gold = 3000;
                break;

            // IDs jump from 21 to 90, so IDs 22 to 89 fall to the default case.
            case 90:
                itemName = "幸せにんじん";
                itemText = "食べるとレベルが上がるにんじん。";
                status_2_type = 3;
                status_2_power = 1;
                gold = 1000;
                maxCount = 1;
                break;

            case 91:
                itemName = "禁断の果実";
                itemText = "食べるとレベルが下がる果実。";
                status_2_type = 3;
                status_2_power = -1;
                // Slot 2 lowers by 1 while slot 1 gets 400.
                status_1_power = 400;
                gold = 100;
                maxCount = 4;
                break;

            case 92:
                itemName = "生命の果実";
                itemText = "食べると体力の最大値が上昇する果実。";
                status_2_type = 2;
                status_2_power = 5;
                status_3_type = 1;
                status_3_power = 5;
                gold = 1000;
                maxCount = 1;
                break;

            case 93:
                itemName = "巨大な果実";
                itemText = "食べると満腹度が大幅に回復し、さらに満腹度の上限が上がる果実。";
                // Three slots at once: slot 2 type 9 power 5, slot 1 at 999 and slot 3 type 8
                // power 5.
                status_2_type = 9;
                status_2_power = 5;
                status_1_power = 999;
                status_3_type = 8;
                status_3_power = 5;
                gold = 1000;
                maxCount = 1;
                break;

            case 94:
                itemName = "守りの果実";
                itemText = "食べると防御力が上昇する果実。";
                status_2_type = 5;
                status_2_power = 1;
                gold = 1000;
                maxCount = 1;
                break;

            case 95:
                itemName = "力の果実";
                itemText = "食べると攻撃力が上昇する果実。";
                status_2_type = 4;
                status_2_power = 1;
                gold = 1000;
                maxCount = 1;
                break;

            // Unknown IDs log an error, keep the random slot 1 default and stack limit 9, and are
            // priced at the ID itself, so ID 120 gets 120; there is no floor, so ID 0 or a
            // negative ID gives gold 0 or less.
            default:
                DebugLog.e("*** Database ITEM Kinomi ID Error -> " + item_ID);
                itemName = "謎の木の実";
                itemText = "謎の木の実。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }

    }

    /**************************************************************************/
    // カード系
    // ID = 種類 ID
    private static void getCardID(int item_ID) {
        // Cards default to type 2, price 500 and stack limit 3; cases 2, 3, 4 and 8 keep all
        // three, and no card uses status slots.
        itemImage = R.drawable.item_03;

        itemType = 2; // アイテムの種類
        gold = 500;

        maxCount = 3;

        switch (item_ID) {
            case 1:
                itemName = "ステータスカード";
                itemText = "現在のステータス情報が書かれたカード。使うとステータスのどれか1つが1上がる。";
                // The only card limited to one per stack.
                maxCount = 1;
                gold = 100;
                break;

            case 2:
                itemName = "毒蛇のカード";
                itemText = "使うとフロア内の敵が毒状態になる。";
                break;

            case 3:
                itemName = "睡魔のカード";
                itemText = "使うとフロア内の敵が睡眠状態になる。";
                break;

            case 4:
                itemName = "混沌のカード";
                itemText = "使うとフロア内の敵が混乱状態になる。";
                break;

            case 5:
                itemName = "見破りのカード";
                itemText = "見分けがつきにくいものを見破れるようになる。";
                gold = 100;
                break;

            case 6:
                // 良い効果の可能性があるが、ランダムで悪いことも起こる
                itemName = "悪魔のカード";
                itemText = "困った時に使うと状況に応じて良い効果があるが、ランダムで悪いことが起こる。";
                gold = 666;
                break;

            case 7:
                itemName = "天使のカード";
                itemText = "困った時に使うと状況に応じて良い効果がある。";
                gold = 1000;
                break;

            case 8:
                itemName = "鍛冶のカード";
                itemText = "使うと装備中のアイテムのレベルが上がる。";
                break;

            case 9:
                itemName = "変化のカード";
                itemText = "使うと装備中のアイテムが別のアイテムに変わる。";
                gold = 100;
                break;

            case 10:
                itemName = "合成のカード";
                itemText = "装備中の指輪に、所持中の他の指輪を合成するカード。持っている指輪が全部まとめて合成されるので、合成したくない指輪を床に置いてから使おう。";
                gold = 3000;
                break;

            case 11:
                itemName = "祝福のカード";
                itemText = "装備中の指輪を祝福するカード。祝福された指輪は倒れても失われない。ただし、一度効果を発揮すると祝福効果は消える。";
                gold = 3000;
                break;
            // Unknown card: error log, placeholder name, and gold equal to the ID with no floor.
            default:
                DebugLog.e("*** Database ITEM Card ID Error -> " + item_ID);
                itemName = "謎のカード";
                itemText = "謎のカード。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }
    }

    //-------------------------------------------------------------------------
    // 香水系
    // ID = 種類ID
    //
    // Status1 : 香水の種類（ID）
    // Status2 : 効果時間
    private static void getMizuID(int item_ID) {
        // Perfumes default to type 2, stack limit 3, price 300 and duration 100; cases adjust
        // price and duration, and only 高級香水 raises the stack limit, to 99.
        itemImage = R.drawable.item_04;

        itemType = 2; // アイテムの種類
        mizuTime = 100;
        maxCount = 3;
        gold = 300;

        // IDs 1 to 10 and 99 are listed; any other ID falls to the default case and keeps duration
        // 100.
        switch (item_ID) {
            case 1:
                itemName = "奇跡の香水";
                itemText = "効果時間中に倒れると1度だけ復活できる香水。ただし、復活すると香水の効果は自動的に切れる。";
                // The longest duration, 500, stored as 499 after the decrement below.
                gold = 100;
                mizuTime = 500;
                break;
            case 2:
                itemName = "睡魔の香水";
                itemText = "相手を眠らせる効果がある香水。";
                mizuTime = 100;
                break;
            case 3:
                itemName = "魅惑の香水";
                itemText = "相手を魅了する効果がある香水。";
                mizuTime = 100;
                break;
            case 4:
                itemName = "幻惑の香水";
                itemText = "相手を混乱させる効果がある香水。";
                mizuTime = 100;
                break;
            case 5:
                itemName = "食神の香水";
                itemText = "効果時間中はおなかが減りにくくなる。";
                gold = 300;
                mizuTime = 300;
                break;
            case 6:
                itemName = "悪魔の香水";
                itemText = "強烈な香りの香水。あまりにも香りが強すぎるので、効果時間中は他の香水の特殊効果が無効化される。";
                gold = 666;
                break;
            case 7:
                itemName = "癒しの香水";
                itemText = "効果時間中は毎ターン体力が回復するようになる香水。";
                mizuTime = 30;
                break;
            case 8:
                itemName = "守神の香水";
                itemText = "効果時間中は受けるダメージが半分になる香水。";
                gold = 400;
                mizuTime = 100;
                break;
            case 9:
                itemName = "武神の香水";
                itemText = "効果時間中は与えるダメージが2倍になる香水。";
                gold = 400;
                mizuTime = 50;
                break;
            case 10:
                itemName = "浄化の香水";
                itemText = "効果時間中は様々な特殊効果を打ち消してくれる香水。また使用時に特殊な状態異常を打ち消す効果もある。";
                gold = 500;
                mizuTime = 150;
                break;
            case 99:
                itemName = "高級香水";
                itemText = "特に効果は無いが、やたら高価で香りが強い香水。";
                gold = 5000;
                mizuTime = 5;
                maxCount = 99;
                break;
            default:
                DebugLog.e("*** Database ITEM Mizu ID Error -> " + item_ID);
                itemName = "謎の香水";
                itemText = "謎の香水。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }

        // Every branch above leaves mizuTime at 5 or more, so the stored duration always ends one
        // below the listed figure: 100 becomes 99, 500 becomes 499, 5 becomes 4.
        if (mizuTime > 1) {
            mizuTime--;
        }

        // Written after the switch so unknown IDs also carry their ID in slot 1 and the shortened
        // duration in slot 2.
        status_1_type = 12;
        status_1_power = item_ID;

        status_2_type = 13;
        status_2_power = mizuTime;

    }


    //-------------------------------------------------------------------------
    // 宝石系
    // ID = ID
    private static void getHousekiID(int item_ID) {
        // Gems share type 6 and stack up to 50 for every ID, unknown ones included; they differ
        // only in name, text and price.
        itemImage = R.drawable.item_05;
        itemType = 6; // アイテムの種類
        maxCount = 50;

        // Known IDs run 1 to 30 with prices from 10 for 鉄くず to 5000 for 虹色水晶.
        switch (item_ID) {
            case 1:
                itemName = "トパーズ";
                itemText = "宝石の一種。黄玉。";
                gold = 750;
                break;
            case 2:
                itemName = "サファイア";
                itemText = "宝石の一種。蒼玉。";
                gold = 700;
                break;
            case 3:
                itemName = "エメラルド";
                itemText = "宝石の一種。翠玉。";
                gold = 600;
                break;
            case 4:
                itemName = "オパール";
                itemText = "宝石の一種。";
                gold = 500;
                break;
            case 5:
                itemName = "ガーネット";
                itemText = "宝石の一種。";
                gold = 450;
                break;
            case 6:
                itemName = "アクアマリン";
                itemText = "宝石の一種。藍玉。";
                gold = 650;
                break;
            case 7:
                itemName = "オニキス";
                itemText = "宝石の一種。";
                gold = 550;
                break;
            case 8:
                itemName = "パール";
                itemText = "宝石の一種。真珠。";
                gold = 650;
                break;
            case 9:
                itemName = "ルビー";
                itemText = "宝石の一種。紅玉。";
                gold = 900;
                break;
            case 10:
                itemName = "ラピスラズリ";
                itemText = "宝石の一種。瑠璃。";
                gold = 1000;
                break;

            case 11:
                itemName = "ジルコン";
                itemText = "宝石の一種。";
                gold = 200;
                break;
            case 12:
                itemName = "スピネル";
                itemText = "宝石の一種。";
                gold = 300;
                break;
            case 13:
                itemName = "ペリドット";
                itemText = "宝石の一種。";
                gold = 350;
                break;
            case 14:
                itemName = "フローライト";
                itemText = "宝石の一種。";
                gold = 450;
                break;
            case 15:
                itemName = "コハク";
                itemText = "宝石の一種。";
                gold = 400;
                break;
            case 16:
                itemName = "ネフライト";
                itemText = "宝石の一種。";
                gold = 450;
                break;
            case 17:
                itemName = "ターコイズ";
                itemText = "宝石の一種。";
                gold = 500;
                break;

            case 18:
                itemName = "純金";
                itemText = "金属の一種。ゴールド。";
                gold = 1000;
                break;
            case 19:
                itemName = "白金";
                itemText = "高価な金属。プラチナ。";
                gold = 1500;
                break;
            case 20:
                itemName = "ダイヤモンド";
                itemText = "美しい宝石。";
                gold = 3000;
                break;

            case 21:
                itemName = "鉄くず";
                itemText = "使い物にならない鉄くず。";
                gold = 10;
                break;
            case 22:
                itemName = "鉄鉱石";
                itemText = "鉄を含んだ石。";
                gold = 150;
                break;
            case 23:
                itemName = "氷の欠片";
                itemText = "なぜか溶けない氷の欠片。";
                gold = 220;
                break;
            case 24:
                itemName = "氷の結晶";
                itemText = "なぜか溶けない氷の結晶。";
                gold = 330;
                break;
            case 25:
                itemName = "黒曜石";
                itemText = "硝子のような質感の黒い石。";
                gold = 440;
                break;
            case 26:
                itemName = "スノウダイヤ";
                itemText = "ダイヤモンドのような氷の粒。";
                gold = 1200;
                break;
            case 27:
                itemName = "精霊石";
                itemText = "精霊の力が宿る石。";
                gold = 1500;
                break;
            case 28:
                itemName = "魔石";
                itemText = "魔力を秘めた石。";
                gold = 2000;
                break;

            case 29:
                itemName = "ダークマター";
                itemText = "暗黒物質。";
                gold = 4000;
                break;

            case 30:
                itemName = "虹色水晶";
                itemText = "虹色に光る水晶。クリアスコアが大きく上がる。";
                gold = 5000;
                break;

            // Unknown gem: error log, placeholder name 光る石ころ and gold equal to the ID.
            default:
                DebugLog.e("*** Database ITEM ID Error -> " + item_ID);
                itemName = "光る石ころ";
                itemText = "謎の宝石。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }
    }

    //-------------------------------------------------------------------------
    // 投げ石系
    // ID = ID

    private static void getTousekiID(int item_ID) {
        // Throwing stones default to attack 10, price 100 and stack limit 9; cases 6 to 10 keep
        // all three and change only name and text.
        itemImage = R.drawable.item_06;

        itemType = 5; // アイテムの種類
        atk = 10;
        gold = 100;
        maxCount = 9;

        switch (item_ID) {
            case 1:
                itemName = "石ころ";
                itemText = "投げて使えそうな小さな石。";
                atk = 5;
                gold = 10;
                // The only stone with stack limit 50.
                maxCount = 50;
                break;

            case 2:
                itemName = "大きな石";
                itemText = "投げて使えそうな大きな石。";
                atk = 15;
                gold = 50;
                break;

            case 3:
                itemName = "火炎岩";
                itemText = "当たると大爆発が起こる石。";
                atk = 50;
                gold = 300;
                maxCount = 5;
                break;

            case 4:
                itemName = "空間転移の石";
                itemText = "当たった相手がフロアのどこかに飛ばされる石。ただし当たり所が悪くて何も起きなかったり、すぐ近くに飛んだりすることもある。";
                // Attack stays at the default 10; only the price drops.
                gold = 50;
                break;

            case 5:
                itemName = "場所替えの石";
                itemText = "当たった相手と場所が入れ替わる石。";
                gold = 50;
                break;

            case 6:
                itemName = "猛毒の石";
                itemText = "当たった相手に毒を与える石。";
                break;

            case 7:
                itemName = "睡眠の石";
                itemText = "当たった相手を眠らせる石。";
                break;

            case 8:
                itemName = "混乱の石";
                itemText = "当たった相手を混乱させる石。";
                break;

            case 9:
                itemName = "魅惑の石";
                itemText = "当たった相手を魅了する石。";
                break;

            case 10:
                itemName = "封印の石";
                itemText = "当たった相手の特殊能力を封印する石。";
                break;

            // An unknown stone keeps attack 10 and stack limit 9, with gold equal to the ID.
            default:
                DebugLog.e("*** Database ITEM ID Error -> " + item_ID);
                itemName = "謎の石";
                itemText = "謎の石。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }
    }

    //-------------------------------------------------------------------------
    // 指輪系
    // ID = ID
    private static void getRingID(int item_ID) {
        // Rings are never stackable; the base values below (maxIn 8, atk 1, def 1, level-up 25
        // with power 1) apply to any field a case leaves alone.
        itemImage = R.drawable.item_07;
        itemType = 4; // アイテムの種類
        maxCount = 1;
        // The mask starts at 0 here before any case adds flags; resetData has already cleared it
        // as well.
        equipSkill = 0;

        maxIn = 8;
        atk = 1;
        def = 1;
        LvUpAtk = 25;
        LvUpAtkPow = 1;
        LvUpDef = 25;
        LvUpDefPow = 1;

        // Every listed ring sets its own level-up values; cases such as 魅惑の指輪 and 黄金の指輪 leave
        // maxIn, atk or def at the base values.
        switch (item_ID) {
            case 1:
                itemName = "青銅の指輪";
                itemText = "青銅で作られた指輪。";
                maxIn = 6;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 10;
                LvUpDefPow = 1;
                gold = 100;
                break;

            case 2:
                itemName = "鋼鉄の指輪";
                itemText = "鋼鉄で作られた指輪。";
                maxIn = 7;
                atk = 4;
                def = 3;
                LvUpAtk = 6;
                LvUpAtkPow = 1;
                LvUpDef = 9;
                LvUpDefPow = 2;
                gold = 300;
                break;

            case 3:
                itemName = "宝飾の指輪";
                itemText = "様々な宝石が埋め込まれた指輪。";
                maxIn = 10;
                atk = 5;
                def = 5;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 10;
                LvUpDefPow = 1;
                gold = 5000;
                break;

            case 4:
                itemName = "水晶の指輪";
                itemText = "水晶で作られた指輪。";
                maxIn = 9;
                atk = 3;
                def = 6;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 8;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 5:
                itemName = "妖精の指輪";
                itemText = "妖精が身に付ける指輪。";
                maxIn = 10;
                atk = 4;
                def = 5;
                LvUpAtk = 9;
                LvUpAtkPow = 1;
                LvUpDef = 8;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 6:
                itemName = "守りの指輪";
                itemText = "防御力が高い指輪。";
                maxIn = 6;
                atk = 1;
                def = 12;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 2;
                gold = 2500;
                break;

            case 7:
                itemName = "妖魔の指輪";
                itemText = "妖魔が身に付ける指輪。";
                maxIn = 7;
                atk = 1;
                def = 2;
                LvUpAtk = 8;
                LvUpAtkPow = 2;
                LvUpDef = 9;
                LvUpDefPow = 3;
                gold = 1500;
                break;

            case 8:
                itemName = "戦士の指輪";
                itemText = "戦士が身に付ける指輪。";
                maxIn = 8;
                atk = 6;
                def = 4;
                LvUpAtk = 16;
                LvUpAtkPow = 4;
                LvUpDef = 8;
                LvUpDefPow = 1;
                gold = 1500;
                break;

            case 9:
                itemName = "勇者の指輪";
                itemText = "勇者が身に付ける指輪。";
                maxIn = 10;
                atk = 9;
                def = 9;
                LvUpAtk = 9;
                LvUpAtkPow = 1;
                LvUpDef = 9;
                LvUpDefPow = 1;
                gold = 2500;
                break;

            case 10:
                itemName = "魅惑の指輪";
                itemText = "魅了効果を防ぐ指輪。";
                // BitFlag.flagON returns the updated mask, which is stored back; effect rings pass
                // indices between 2 and 19.
                equipSkill = BitFlag.flagON(equipSkill, 5);
                LvUpAtk = 9;
                LvUpAtkPow = 1;
                LvUpDef = 15;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 11:
                itemName = "毒蛇の指輪";
                itemText = "毒効果を防ぐ指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 2);
                maxIn = 4;
                atk = 4;
                def = 1;
                LvUpAtk = 6;
                LvUpAtkPow = 1;
                LvUpDef = 18;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 12:
                itemName = "不眠の指輪";
                itemText = "睡眠効果を防ぐ指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 3);
                atk = 1;
                def = 2;
                LvUpAtk = 14;
                LvUpAtkPow = 1;
                LvUpDef = 20;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 13:
                itemName = "信念の指輪";
                itemText = "混乱効果を防ぐ指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 4);
                maxIn = 8;
                atk = 3;
                def = 2;
                LvUpAtk = 14;
                LvUpAtkPow = 1;
                LvUpDef = 16;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 14:
                itemName = "防護の指輪";
                itemText = "爆発ダメージを軽減する指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 6);
                maxIn = 8;
                atk = 1;
                def = 5;
                LvUpAtk = 15;
                LvUpAtkPow = 1;
                LvUpDef = 10;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 15:
                itemName = "魔法の指輪";
                itemText = "呪文ダメージを軽減する指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 7);
                maxIn = 9;
                atk = 3;
                def = 3;
                LvUpAtk = 14;
                LvUpAtkPow = 1;
                LvUpDef = 14;
                LvUpDefPow = 1;
                gold = 500;
                break;

            case 16:
                itemName = "黄金の指輪";
                itemText = "レアドロップ率が上がる指輪。";
                equipSkill = BitFlag.flagON(equipSkill, 10);
                maxIn = 10;
                LvUpAtk = 14;
                LvUpAtkPow = 1;
                LvUpDef = 14;
                LvUpDefPow = 1;
                gold = 5000;
                break;

            case 17:
                itemName = "回避の指輪";
                itemText = "敵からの通常攻撃の回避率が少し上がる指輪。";
                maxIn = 9;
                equipSkill = BitFlag.flagON(equipSkill, 14);
                // atk is not set, so it stays at the base 1.
                def = 15;
                LvUpAtk = 35;
                LvUpAtkPow = 1;
                LvUpDef = 4;
                LvUpDefPow = 2;
                gold = 1000;
                break;

            case 18:
                itemName = "鍛錬の指輪";
                itemText = "貰える経験値が増える指輪。";
                maxIn = 10;
                equipSkill = BitFlag.flagON(equipSkill, 11);
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 10;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 19: // 禁忌の指輪
                itemName = "禁忌の指輪";
                itemText = "強い力を秘めている指輪。";
                maxIn = 15;
                atk = 4;
                def = 4;
                LvUpAtk = 9;
                LvUpAtkPow = 1;
                LvUpDef = 4;
                LvUpDefPow = 1;
                // The highest ring price, which getShopGoldSale turns into 1000 + 44444 / 100 =
                // 1444.
                gold = 44444;
                break;

            case 20: // 退魔の指輪
                itemName = "退魔の指輪";
                itemText = "悪魔タイプの敵に対して与えるダメージが上がる指輪。";
                maxIn = 4;
                equipSkill = BitFlag.flagON(equipSkill, 17);
                atk = 3;
                def = 1;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 21: // 狩猟の指輪
                itemName = "狩猟の指輪";
                itemText = "動物タイプの敵に対して与えるダメージが上がる指輪。";
                maxIn = 4;
                equipSkill = BitFlag.flagON(equipSkill, 18);
                atk = 3;
                def = 1;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 22: // 破壊の指輪
                itemName = "破壊の指輪";
                itemText = "防御力が高い敵に対して与えるダメージが上がる指輪。";
                maxIn = 4;
                equipSkill = BitFlag.flagON(equipSkill, 15);
                atk = 3;
                def = 1;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 23: // 朽木の指輪
                itemName = "朽木の指輪";
                itemText = "植物タイプの敵に対して与えるダメージが上がる指輪。";
                maxIn = 4;
                equipSkill = BitFlag.flagON(equipSkill, 16);
                atk = 3;
                def = 1;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 24: // 堕天使の指輪
                itemName = "堕天使の指輪";
                itemText = "浮遊タイプの敵に対して与えるダメージが上がる指輪。";
                maxIn = 4;
                equipSkill = BitFlag.flagON(equipSkill, 19);
                atk = 3;
                def = 1;
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 5;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            case 25: // 破邪の指輪
                itemName = "破邪の指輪";
                itemText = "浮遊タイプと悪魔タイプの敵に対して与えるダメージが上がる指輪。";
                maxIn = 5;
                // Two chained flagON calls give this ring both indices 19 and 17, which 堕天使の指輪 and
                // 退魔の指輪 carry separately.
                equipSkill = BitFlag.flagON(equipSkill, 19); // 浮遊タイプ
                equipSkill = BitFlag.flagON(equipSkill, 17); // 悪魔タイプ
                LvUpAtk = 10;
                LvUpAtkPow = 1;
                LvUpDef = 10;
                LvUpDefPow = 1;
                gold = 1000;
                break;

            // An unknown ring keeps every base value, has no skill flags, and gets gold equal to
            // the ID.
            default:
                DebugLog.e("*** Database ITEM Ring ID Error -> " + item_ID);
                itemName = "謎の指輪";
                itemText = "謎の指輪。" + item_ID + "Gという値札が貼られている。";
                gold = item_ID;
        }
    }


    /**************************************************************************/
    /**************************************************************************/
    // 所持品の価格（単価×個数）
    public static int getShopGoldBuy(int slot) {
        // Buy price for the given hand slot. It reads only the saved slot, not the static fields
        // filled by updateData.
        int itemGold, slotSeed, itemCountNow;

        // slot indexes the hand array directly, so a slot outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        slotSeed = GameData.saveDataAll.saveItemHand[slot].getItemSeed();
        itemCountNow = GameData.saveDataAll.saveItemHand[slot].getItemCountNow();
        int unitGold = GameData.saveDataAll.saveItemHand[slot].getItemGold();

        // An empty slot, count 0 or less, is priced as one unit.
        if (itemCountNow < 1) {
            itemCountNow = 1;
        }

        // Both branches take unit price times count, e.g. unit 300 with count 3 gives 900.
        if (slotSeed == ItemNum.ITEM_SEED_RING) {
            itemGold = (unitGold * itemCountNow);
        } else {
            itemGold = (unitGold * itemCountNow);
        }

        // A saved unit price of 0 or less still yields 1.
        if (itemGold < 1) {
            itemGold = 1;
        }

        return itemGold;
    }

    // 倉庫内アイテムの価格（単価×個数）
    public static int soukoShopGoldBuy(int slot) {
        // Same calculation as getShopGoldBuy, applied to the given stock slot instead of a hand slot.
        int itemGold, slotSeed, itemCountNow;

        // Reads the stock array in GameData.stockDataAll; slot must be a valid index into it.
        slotSeed = GameData.stockDataAll.saveItemStock[slot].getItemSeed();
        itemCountNow = GameData.stockDataAll.saveItemStock[slot].getItemCountNow();
        int unitGold = GameData.stockDataAll.saveItemStock[slot].getItemGold();

        if (itemCountNow < 1) {
            itemCountNow = 1;
        }

        // For example, a stock of five gems at 750 each costs 3750.
        if (slotSeed == ItemNum.ITEM_SEED_RING) {
            itemGold = (unitGold * itemCountNow);
        } else {
            itemGold = (unitGold * itemCountNow);
        }

        // Same floor of 1 as the hand version.
        if (itemGold < 1) {
            itemGold = 1;
        }

        return itemGold;
    }

    /**************************************************************************/
    /**************************************************************************/
    // 所持品の売却価格（最低1G）
    public static int getShopGoldSale(int slot) {
        // Sale value for the given hand slot. It uses the unit price saved in that slot, not the
        // static gold field, so calling updateData does not affect it.
        int itemGold, slotSeed, itemCountNow, unitGold;

        // Reads seed, count and unit price saved with the hand slot.
        slotSeed = GameData.saveDataAll.saveItemHand[slot].getItemSeed();
        itemCountNow = GameData.saveDataAll.saveItemHand[slot].getItemCountNow();
        unitGold = GameData.saveDataAll.saveItemHand[slot].getItemGold();

        // As in the buy methods, an empty slot counts as one; rings below ignore the count anyway.
        if (itemCountNow < 1) {
            itemCountNow = 1;
        }


        switch (slotSeed) {
            // 指輪
            case ItemNum.ITEM_SEED_RING:
                // Rings sell by price tier and never by count: 5000 gives 1000 + 50 = 1050, 2500
                // gives 500 + 50 = 550, 1000 is not above 1000 so gives 250 + 40 = 290, and 500
                // gives 50. At the boundary, 3000 sells for 560 while 3001 sells for 1030.
                if (unitGold > 3000) {
                    itemGold = 1000 + (unitGold / 100);
                } else if (unitGold > 1000) {
                    itemGold = 500 + (unitGold / 50);
                } else if (unitGold > 500) {
                    itemGold = 250 + (unitGold / 25);
                } else {
                    itemGold = (unitGold / 10);
                }
                break;

            // 香水
            case ItemNum.ITEM_SEED_MIZU:
                // Integer division happens before the count: a 300 perfume sells for 60 each, so
                // two sell for 120, and a 5000 高級香水 sells for 1000 each.
                itemGold = (unitGold / 5) * itemCountNow;
                break;

            // カード
            case ItemNum.ITEM_SEED_CARD:
                // One tenth per card, e.g. 500 gives 50 each and 150 for three.
                itemGold = (unitGold / 10) * itemCountNow;
                break;

            // 宝石
            case ItemNum.ITEM_SEED_HOUSEKI:
                // Dividing before multiplying drops the remainder: 750 / 4 = 187, times 3 gives
                // 561 per gem, and 鉄くず at 10 gives 2 × 3 = 6.
                itemGold = (unitGold / 4) * 3 * itemCountNow;
                break;

            default:
                // Above 100 the bonus of 50 is added once for the whole stack: a 2980 huku sells
                // for 29 + 50 = 79, and five 300-price stones sell for 3 × 5 + 50 = 65.
                if (unitGold > 100) {
                    itemGold = unitGold / 100 * itemCountNow + 50;
                } else {
                    // At 100 or less it is one tenth per unit: 100 gives 10 each, while a kinoko
                    // at 1 gives 0 and is raised to 1 below.
                    itemGold = unitGold / 10 * itemCountNow;
                }
        }

        // With this floor of 1 no item sells for nothing, including slots saved with a zero or
        // negative price.
        if (itemGold < 1) {
            itemGold = 1;
        }

        return itemGold;
    }

}
