/*
 * Fills one set of static fields with a monster's stats, AI, drops, skill and respawn values,
 * chosen by numeric id. updateData clears every field back to defaults through resetData, then
 * get0to100 overrides only the fields each id's case names and finally copies base HP, attack and
 * defence into the fix fields. autoLvChangeFloor clamps nowLv into the 1 to maxLv range, and
 * autoLvUpStatus rebuilds the fix stats from the base and level-up fields, so it only gives
 * sensible results after updateData has loaded a monster. Because every field is static, only one
 * monster's record exists at a time, and each updateData call overwrites the previous one.
 */
package jp.normelor.app.popla.data.db;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * モンスターデータ情報
 */
public class DatabaseMonster {

    /** 番号 */
    public static int monsterId;
    /** 名前 */
    public static String monsterName;
    /** サイズ % */
    public static int monsterSize;
    /** 属性 */
    public static int monsterZokusei;
    /** AI 通常 */
    public static int aiNormal;
    /** AI 攻撃 */
    public static int aiAttack;
    /** 最大レベル */
    public static int maxLv;
    /** 初期レベル */
    public static int nowLv;
    /** 速度 移動 */
    public static int speedMove;
    /** 速度 行動 */
    public static int speedHit;
    /** 基礎HP */
    public static int baseHp;
    /** 基礎攻撃 */
    public static int baseAtk;
    /** 基礎防御 */
    public static int baseDef;
    /** (計算用)HP */
    public static int fixHp;
    /** (計算用)攻撃 */
    public static int fixAtk;
    /** (計算用)防御 */
    public static int fixDef;
    /** 経験値 */
    public static int nowExp;
    /** 所持金 */
    public static int nowGold;
    /** レベルアップ条件、周期 */
    public static int lvupHp;
    /** HPポイント */
    public static int lvupHpPoint;
    /** レベルアップ条件、攻撃 */
    public static int lvupAtk;
    /** 攻撃ポイント */
    public static int lvupAtkPoint;
    /** レベルアップ条件、防御 */
    public static int lvupDef;
    /** 防御ポイント */
    public static int lvupDefPoint;
    /** 視覚 */
    public static int eye;
    /** アイテムID */
    public static int npcItemId;
    /** アイテムDB ガチャ種類 */
    public static int npcItemSeed;
    /** アイテムドロップ率 */
    public static int itemDropRate;
    /** 希少アイテムID */
    public static int rareItemId;
    /** アイテムDB ガチャ種類 */
    public static int rareItemSeed;
    /** 希少アイテムドロップ率 */
    public static int rareDropRate;
    /** スキルID 通常 */
    public static int skillId;
    /** 使用率 通常 %*/
    public static int skillRate;
    /** 範囲 通常 */
    public static int skillType;
    /** スキル次項目 */
    public static int skillIf;
    /** スキルレンジ */
    public static int skillLen;
    /** 復活率 */
    public static int respawn;

    /**
     * 更新
     * @param id インデックス
     */
    public static void updateData(int id) {
        // Resetting first matters because most cases set only some fields; without it a monster
        // would inherit drops, skill or respawn values left over from the previously loaded id.
        resetData();
        monsterId = id;
        // Any case in get0to100 that matches replaces this name. The default case calls resetData
        // again, so an unknown id ends with name "？" and monsterId 0, not this text or the
        // requested id.
        monsterName = "TYPE:" + id;
        // Also sets fixHp, fixAtk and fixDef from the base values once the switch finishes.
        get0to100(id);
    }

    /**
     * リセット
     */
    public static void resetData() {
        // These are the fallbacks every case relies on for fields it does not set. For example,
        // case 10 never sets aiNormal or eye, so it keeps 2 and 6.
        monsterId = 0;
        monsterName = "？";
        monsterSize = 100;
        monsterZokusei = 1;
        aiNormal = 2;
        aiAttack = 2;
        maxLv = 99;
        nowLv = 1;
        speedMove = 1;
        speedHit = 1;
        baseHp = 15;
        baseAtk = 1;
        baseDef = 1;
        fixHp = 15;
        fixAtk = 1;
        fixDef = 1;
        nowExp = 1;
        nowGold = 0;
        lvupHp = 1;
        lvupHpPoint = 3;
        lvupAtk = 10;
        lvupAtkPoint = 1;
        lvupDef = 5;
        lvupDefPoint = 1;
        eye = 6;
        npcItemId = 0;
        npcItemSeed = 0;
        itemDropRate = 0;
        rareItemId = 0;
        rareItemSeed = 0;
        rareDropRate = 0;
        skillId = 0;
        skillRate = 0;
        skillType = 0;
        // setSkill overwrites skillLen and skillIf with whatever its overload passes, so these two
        // defaults survive only for ids that never call setSkill, such as 1, 40 or 90.
        skillLen = 1;
        skillIf = 3;
        // Cases that never assign respawn keep 65, for example ids 10, 11, 12, 50 and 60. Only
        // explicit assignments such as 0, 80 or 25 differ.
        respawn = 65;
    }

    /**
     * データ取得 モンスターデータセッティング
     * @param id 番号
     */
    public static void get0to100(int id) {
        // Cases set fields one by one rather than following a fixed column order. Any field a case
        // leaves out keeps its resetData value, and any id without a case falls through to the
        // default branch.
        switch (id) {
        // 名前,  サイズ,  属性,  AI,  AI,  速度,  速度,  HP,  攻撃,  防御,  HP,  攻撃,  防御,  経験値,  HP,  攻撃,  防御,  視覚,  ID,  アイテムseed,  ドロップ率,  ID,  アイテムseed,  ドロップ率
        // 01
        case 1: monsterName="アリス"; nowExp=0; if (StaticValues.debug_mode) {baseHp=250;baseAtk=10;baseDef=5;} respawn=0;
        // Case 1 only renames the monster and zeroes nowExp and respawn; its stats stay at the
        // reset values unless debug mode is on, which raises base HP, attack and defence to 250,
        // 10 and 5.
        break;

        // 03
        case 3: monsterName="宝箱"; monsterSize=50; aiNormal=1; aiAttack=1; baseHp=1; lvupHpPoint=0; eye=0;
            // The one-argument overload sets rate, length, type and next-item to 0, overriding the
            // reset defaults of skillLen 1 and skillIf 3.
            setSkill(71);
            // A negative value from GameData.getNowEquipIndex() always gives seed 7. Otherwise
            // seed 5 is chosen only when RandomNum.get(2) returns 1, so the chest's item seed can
            // differ between loads.
            if (GameData.getNowEquipIndex()<0) {
                npcItemSeed=7;
            } else {
                if (RandomNum.get(2)==1) npcItemSeed=5;
                else npcItemSeed=7;
            }npcItemId=0;
            // A rate of 100 paired with npcItemId 0 leaves only the seed to decide what drops.
            itemDropRate=100;
            respawn=0;
            break;

        case 4: monsterName="トラップボックス"; monsterSize=50; aiNormal=1; aiAttack=4; baseHp=3; baseAtk=4; baseDef=10; lvupHp=10; lvupHpPoint=1; lvupAtk=1; lvupAtkPoint=1; lvupDef=5; lvupDefPoint=1; nowExp=100; eye=0;
            setSkill(71);

            // The seed is rolled again on every load of id 4, so repeated updateData(4) calls can
            // yield different seeds, each at least 2.
            npcItemSeed=2+RandomNum.get(6);
            npcItemId=0;
            itemDropRate=100;
            respawn=0;
            break;

        // 05
        case 5: monsterName="店番うさぎ"; monsterSize=60; monsterZokusei=BitFlag.flagON(monsterZokusei, 12);
            // monsterZokusei was set to 1 by resetData above, and BitFlag.flagON adds flag 12 on
            // top of that value instead of replacing it.
            aiNormal=5;aiAttack=4; speedMove=2;speedHit=2; baseHp=202; baseAtk=90; baseDef=50; lvupHp=1; lvupHpPoint=3; lvupAtk=3; lvupAtkPoint=1; lvupDef=5; lvupDefPoint=1; nowExp=1000; setSkill(3);
            // Both the normal and rare drop rates are 50, so this shop rabbit carries two
            // independent drop entries.
            npcItemSeed=7; npcItemId=0; itemDropRate=50;
            rareItemSeed=8; rareItemId=4; rareDropRate=50;
            respawn=0;
            break;

        // 10
        case 10: monsterName = "かぼちゃおばけ"; monsterSize = 75;
            monsterZokusei = BitFlag.flagON(monsterZokusei, 11);
            speedMove = 1;
            speedHit = 1;
            baseHp = 3;
            baseAtk = 1;
            baseDef = 2;
            lvupHp = 3;
            lvupHpPoint = 1;
            lvupAtk = 10;
            lvupAtkPoint = 1;
            lvupDef = 5;
            lvupDefPoint = 1;
            nowExp = 3;
            // The three-argument overload also sets skillType 4 and skillIf 3.
            setSkill(11, 10, 1);
            npcItemSeed = 2;
            npcItemId=0;
            itemDropRate=40;
            rareItemSeed=7; rareItemId=23; rareDropRate=5;
            // Debug mode raises only the normal drop rate to 100. The rare entry set just above
            // keeps its rate of 5.
            if (StaticValues.debug_mode) {
                itemDropRate=100;
            }
            break;

        case 11: monsterName="かぼちゃヘッド"; monsterSize=75; monsterZokusei=BitFlag.flagON(monsterZokusei, 11); speedMove=1; speedHit=1; baseHp=15; baseAtk=5; baseDef=5; lvupHp=2; lvupHpPoint=1; lvupAtk=7; lvupAtkPoint=1; lvupDef=4; lvupDefPoint=1; nowExp=15; setSkill(12, 20, 2);
            npcItemSeed=2; npcItemId=0; itemDropRate=60;
            rareItemSeed=7; rareItemId=23; rareDropRate=5;
            break;

        case 12: monsterName="かぼちゃキング";
            monsterSize=75;
            monsterZokusei=BitFlag.flagON(monsterZokusei, 11);
            speedMove=1; speedHit=1; baseHp=50; baseAtk=20; baseDef=15; lvupHp=3; lvupHpPoint=5; lvupAtk=5; lvupAtkPoint=1; lvupDef=2; lvupDefPoint=1; nowExp=50; setSkill(13, 35, 3);
            npcItemSeed=2; npcItemId=0; itemDropRate=80;
            rareItemSeed=7; rareItemId=23; rareDropRate=5;
            break;

        // Calling flagON twice adds flags 11 and 9 cumulatively. The five-argument setSkill passes
        // length 3, type 4 and next-item 3 directly.
        case 20: monsterName = "かぼちゃ魔道士"; monsterZokusei = BitFlag.flagON(monsterZokusei, 11); monsterZokusei = BitFlag.flagON(monsterZokusei, 9); speedMove = 1; speedHit = 1; baseHp = 15; baseAtk = 2; baseDef = 2; lvupHp = 5; lvupHpPoint = 3; lvupAtk = 10; lvupAtkPoint = 1; lvupDef = 6; lvupDefPoint = 1; nowExp = 10; setSkill(21, 15, 3, 4, 3); npcItemSeed = 3; npcItemId = 0; itemDropRate = 50;
            rareItemSeed=7; rareItemId=15; rareDropRate=5;
            respawn=0;
            break;

        // Same layout as id 20 but with length 8 and next-item 1 in the skill call.
        case 21: monsterName = "かぼちゃウィッチ"; monsterZokusei = BitFlag.flagON(monsterZokusei, 11); monsterZokusei = BitFlag.flagON(monsterZokusei, 9); speedMove = 1; speedHit = 1; baseHp = 35; baseAtk = 4; baseDef = 8; lvupHp = 4; lvupHpPoint = 3; lvupAtk = 8; lvupAtkPoint = 1; lvupDef = 4; lvupDefPoint = 1; nowExp = 25; setSkill(22, 20, 8, 4, 1); npcItemSeed = 3; npcItemId = 0; itemDropRate = 50;
            rareItemSeed=7; rareItemId=15; rareDropRate=5;
            respawn=0;
            break;

        // The two-argument overload fills in length 0, type 5 and next-item 1.
        case 22: monsterName = "かぼちゃクイーン"; monsterZokusei = BitFlag.flagON(monsterZokusei, 11); monsterZokusei = BitFlag.flagON(monsterZokusei, 9); speedMove = 2; speedHit = 1; baseHp = 75; baseAtk = 10; baseDef = 20; lvupHp = 3; lvupHpPoint = 3; lvupAtk = 5; lvupAtkPoint = 1; lvupDef = 5; lvupDefPoint = 1; nowExp = 40; setSkill(23, 25); npcItemSeed = 3; npcItemId = 0; itemDropRate = 50;
            rareItemSeed=7; rareItemId=15; rareDropRate=5;
            respawn=0;
            break;

        // 30
        case 30: monsterName="観葉植物"; monsterZokusei=BitFlag.flagON(monsterZokusei, 11); aiNormal=1; aiAttack=1; speedMove=0; speedHit=1; baseHp=1; baseAtk=1; baseDef=1; lvupHpPoint=0; lvupAtkPoint=0; lvupDefPoint=0; nowExp=1; eye=0; setSkill(30);
            // Case 30 above sets speedMove to 0 and all three level-up point values to 0, so its
            // stats stay at 1 regardless of level in autoLvUpStatus.
            respawn=0;
            break;

        // A skill rate of 100 with length 1, paired with speedMove 0 and eye 1.
        case 31: monsterName="まちぶせ草"; monsterZokusei=BitFlag.flagON(monsterZokusei, 11); aiNormal=1; aiAttack=1; speedMove=0; speedHit=1; baseHp=25; baseAtk=10; baseDef=1; lvupHp=1; lvupHpPoint=1; lvupAtk=3; lvupAtkPoint=1; lvupDef=3; lvupDefPoint=1; nowExp=10; eye=1; setSkill(31, 100, 1);
            npcItemSeed=2; npcItemId=0; itemDropRate=100;
            respawn=0;
            break;

        case 32: monsterName="ふいうち草"; monsterZokusei=BitFlag.flagON(monsterZokusei, 11); aiNormal=1; aiAttack=1; speedMove=0; speedHit=1; baseHp=35; baseAtk=15; baseDef=10; lvupHp=1; lvupHpPoint=1; lvupAtk=3; lvupAtkPoint=1; lvupDef=3; lvupDefPoint=1; nowExp=10; eye=3; setSkill(32, 100, 2);
            npcItemSeed=2; npcItemId=0; itemDropRate=100;
            respawn=0;
            break;

        // 40
        case 40: monsterName="いたずらゆうれい"; monsterSize=80; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); aiNormal=3; aiAttack=3; speedMove=1; speedHit=1; baseHp=1; baseAtk=1; baseDef=1; lvupHp=2; lvupHpPoint=1; lvupAtk=5; lvupAtkPoint=1; lvupDef=5; lvupDefPoint=1; nowExp=1;
            npcItemSeed=6; npcItemId=0; itemDropRate=60;
            rareItemSeed=7; rareItemId=24; rareDropRate=5;
            respawn=80;
            // In debug mode the normal drop becomes seed 4, item 3 at rate 100, replacing the
            // values set three lines up; the rare entry is unchanged.
            if (StaticValues.debug_mode) {
                npcItemSeed=4; npcItemId=3; itemDropRate=100;
            }
            break;

        case 41: monsterName="いたずら悪霊"; monsterSize=80; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); aiNormal=3; aiAttack=4; speedMove=1; speedHit=1; baseHp=100; baseAtk=50; baseDef=15; lvupHp=2; lvupHpPoint=1; lvupAtk=1; lvupAtkPoint=2; lvupDef=5; lvupDefPoint=1; nowExp=10;
            npcItemSeed=6; npcItemId=0; itemDropRate=80;
            rareItemSeed=7; rareItemId=24; rareDropRate=10;
            respawn=80;
            break;

        // 50
        case 50: monsterName="スタースネーク"; monsterSize=65; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); speedMove=1; speedHit=1; baseHp=12; baseAtk=5; baseDef=1; lvupHp=5; lvupHpPoint=3; lvupAtk=8; lvupAtkPoint=1; lvupDef=15; lvupDefPoint=1; nowExp=8; setSkill(51, 50, 1);
            // The snakes set no normal drop, so npcItemSeed, npcItemId and itemDropRate stay 0 and
            // only the rare entry applies.
            rareItemSeed=7; rareItemId=22; rareDropRate=5;
            break;

        case 51: monsterName="キラースネーク"; monsterSize=65; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); speedMove=1; speedHit=1; baseHp=40; baseAtk=10; baseDef=4; lvupHp=5; lvupHpPoint=3; lvupAtk=5; lvupAtkPoint=1; lvupDef=12; lvupDefPoint=1; nowExp=30; setSkill(51, 75, 1);
            rareItemSeed=7; rareItemId=22; rareDropRate=5;
            break;

        case 52: monsterName="マスタースネーク"; monsterSize=65; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); speedMove=2; speedHit=1; baseHp=99; baseAtk=15; baseDef=10; lvupHp=4; lvupHpPoint=3; lvupAtk=4; lvupAtkPoint=1; lvupDef=10; lvupDefPoint=1; nowExp=60; setSkill(51, 90, 1);
            rareItemSeed=7; rareItemId=22; rareDropRate=5;
            break;

        // 60
        case 60: monsterName="ダークアイ"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); speedMove=1; speedHit=1; baseHp=13; baseAtk=4; baseDef=4; lvupHp=5; lvupHpPoint=5; lvupAtk=6; lvupAtkPoint=1; lvupDef=3; lvupDefPoint=1; nowExp=30; eye=9; setSkill(61, 40, 1);
            npcItemSeed=4; npcItemId=0; itemDropRate=50;
            rareItemSeed=7; rareItemId=20; rareDropRate=5;
            break;

        case 61: monsterName="デビルアイ"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); speedMove=1; speedHit=1; baseHp=30; baseAtk=15; baseDef=10; lvupHp=5; lvupHpPoint=10; lvupAtk=5; lvupAtkPoint=1; lvupDef=2; lvupDefPoint=1; nowExp=60; eye=9; setSkill(62, 50, 2);
            npcItemSeed=4; npcItemId=0; itemDropRate=75;
            rareItemSeed=7; rareItemId=20; rareDropRate=5;
            break;

        case 62: monsterName="魅惑の瞳"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); speedMove=1; speedHit=1; baseHp=20; baseAtk=10; baseDef=1; lvupHp=5; lvupHpPoint=4; lvupAtk=10; lvupAtkPoint=1; lvupDef=20; lvupDefPoint=1; nowExp=60; eye=9; setSkill(63, 60, 2);
            npcItemSeed=4; npcItemId=0; itemDropRate=100;
            // This case never sets any rare fields, so they stay 0 from resetData.
            break;

        case 63: monsterName="ゴッドアイ"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); monsterZokusei=BitFlag.flagON(monsterZokusei, 9); speedMove=1; speedHit=1; baseHp=66; baseAtk=25; baseDef=25; lvupHp=5; lvupHpPoint=15; lvupAtk=4; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=1; nowExp=120; eye=9; setSkill(64, 60, 3);
            npcItemSeed=4; npcItemId=0; itemDropRate=25;
            // The rare entry uses seed 4 with item 0 at rate 75, which is higher than the normal
            // rate of 25.
            rareItemSeed=4; rareItemId=0; rareDropRate=75;
            break;

        // 70
        case 70: monsterName="ゴーレム"; monsterSize=125; speedMove=1; speedHit=1; baseHp=3; baseAtk=8; baseDef=75; lvupHpPoint=0; lvupAtk=3; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=1; nowExp=50; eye=3; setSkill(71);
            // Golems set lvupHpPoint 0, so autoLvUpStatus skips HP growth and their HP stays at
            // the small base value while defence still rises.
            npcItemSeed=6; npcItemId=0; itemDropRate=50;
            rareItemSeed=5; rareItemId=27; rareDropRate=10;
            respawn=0;
            break;

        case 71: monsterName="アイアンゴーレム"; monsterSize=125; speedMove=1; speedHit=1; baseHp=5; baseAtk=20; baseDef=85; lvupHpPoint=0; lvupAtk=2; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=1; nowExp=100; eye=3; setSkill(71);
            npcItemSeed=6; npcItemId=0; itemDropRate=50;
            // A rare rate of 100 means this entry applies on every drop check that reads it.
            rareItemSeed=5; rareItemId=21; rareDropRate=100;
            respawn=0;
            break;

        case 72: monsterName="ゴールドゴーレム"; monsterSize=125; speedMove=1; speedHit=1; baseHp=7; baseAtk=40; baseDef=100; lvupHpPoint=0; lvupAtk=1; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=1; nowExp=250; eye=3; setSkill(71);
            npcItemSeed=5; npcItemId=0; itemDropRate=25;
            rareItemSeed=5; rareItemId=18; rareDropRate=100;
            respawn=0;
            break;

        // 80
        case 80: monsterName="デーモン"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); speedMove=1; speedHit=1; baseHp=60; baseAtk=13; baseDef=6; lvupHp=1; lvupHpPoint=2; lvupAtk=4; lvupAtkPoint=1; lvupDef=5; lvupDefPoint=2; nowExp=66; setSkill(81, 25, 1);
            // npcItemId 6 is set alongside the seed, unlike most cases, which leave the id at 0.
            npcItemSeed=3; npcItemId=6; itemDropRate=10;
            rareItemSeed=5; rareItemId=28; rareDropRate=10;
            respawn=25;
            break;

        case 81: monsterName="アークデーモン"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); speedMove=1; speedHit=2; baseHp=90; baseAtk=26; baseDef=13; lvupHp=1; lvupHpPoint=3; lvupAtk=3; lvupAtkPoint=1; lvupDef=4; lvupDefPoint=2; nowExp=99; setSkill(81, 30, 2);
            npcItemSeed=3; npcItemId=6; itemDropRate=25;
            rareItemSeed=5; rareItemId=25; rareDropRate=5;
            respawn=20;
            break;

        case 82: monsterName="カオスデーモン"; monsterZokusei=BitFlag.flagON(monsterZokusei, 10); speedMove=1; speedHit=3; baseHp=150; baseAtk=33; baseDef=20; lvupHp=1; lvupHpPoint=4; lvupAtk=2; lvupAtkPoint=1; lvupDef=2; lvupDefPoint=1; nowExp=250; setSkill(81, 35, 3);
            npcItemSeed=3; npcItemId=6; itemDropRate=50;
            rareItemSeed=5; rareItemId=29; rareDropRate=1;
            respawn=15;
            break;

        // 90
        case 90: monsterName="幸せうさぎ"; monsterSize=60; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); aiNormal=6; aiAttack=5; speedMove=2; speedHit=2; baseHp=10; baseAtk=1; baseDef=10; lvupHp=1; lvupHpPoint=2; lvupAtk=1; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=2; nowExp=500;
            // No normal drop is set here, so the only loot entry is the rare one at rate 100.
            rareItemSeed=2; rareItemId=90; rareDropRate=100;
            respawn=0;
            break;
        // aiNormal and aiAttack are not set, so they stay at 2; only id 90 in this group changes
        // them.
        case 91: monsterName="キラーラビット"; monsterSize=60; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); speedMove=2; speedHit=2; baseHp=44; baseAtk=15; baseDef=25; lvupHp=1; lvupHpPoint=4; lvupAtk=1; lvupAtkPoint=1; lvupDef=5; lvupDefPoint=1; nowExp=200;
            npcItemSeed=2; npcItemId=0; itemDropRate=90;
            respawn=10;
            break;
        case 92: monsterName="ゴッドラビット"; monsterSize=60; monsterZokusei=BitFlag.flagON(monsterZokusei, 12); speedMove=2; speedHit=2; baseHp=100; baseAtk=50; baseDef=50; lvupHp=1; lvupHpPoint=5; lvupAtk=1; lvupAtkPoint=1; lvupDef=1; lvupDefPoint=1; nowExp=500;
            npcItemSeed=7; npcItemId=0; itemDropRate=75;
            rareItemSeed=7; rareItemId=19; rareDropRate=5;
            respawn=0;
            break;

        default:
            // After logging, resetData wipes every field, including monsterId and the placeholder
            // name set by updateData.
            DebugLog.e("*** Database Monster ID Error -> " + id);
            resetData();
        break;
        }
        // This runs after every branch, including default, so fix values start equal to base
        // values. For an unknown id that means 15, 1 and 1.
        fixHp = baseHp;
        fixAtk = baseAtk;
        fixDef = baseDef;
    }

    /** セット スキル全て */
    public static void setSkill(int sid, int srate, int slen, int stype, int sif) {
        // The parameter order (id, rate, length, type, next-item) differs from the order of the
        // assignments, so callers must pass length third, not type.
        skillId = sid;
        skillRate = srate;
        skillType = stype;
        skillIf = sif;
        skillLen = slen;
    }
    /** セット スキル IDのみ */
    public static void setSkill(int sid) {
        // This also sets skillLen to 0, so a monster using this overload loses the reset default
        // of 1.
        setSkill(sid, 0, 0, 0, 0);
    }
    /** セット スキル ID、使用率 */
    public static void setSkill(int sid, int srate) {
        // Supplies length 0, type 5 and next-item 1 for callers that pass only an id and a rate.
        setSkill(sid, srate, 0, 5, 1);
    }
    /** セット スキル ID、使用率、レンジ */
    public static void setSkill(int sid, int srate, int slen) {
        // Supplies type 4 and next-item 3. This is the most common form in the cases above.
        setSkill(sid, srate, slen, 4, 3);
    }

    // 強制レベル階層補正
    public static void autoLvChangeFloor(int floorLv) {
        // Clamps the level to the range 1 to maxLv. With maxLv at its unchanged default of 99, a
        // floor level of 120 gives 99, and 0 or a negative value gives 1.
        nowLv = floorLv;
        if (nowLv > maxLv) {
            nowLv = maxLv;
        }if (nowLv < 1) {
            nowLv = 1;
        }
    }
    // 自動ステータス修正
    public static void autoLvUpStatus(int lv) {
        // Starting again from the base values makes repeated calls replace earlier results instead
        // of stacking growth on top of them.
        fixHp = baseHp;
        fixAtk = baseAtk;
        fixDef = baseDef;
        // At level 1 or below the fix stats simply equal the base stats.
        if (lv > 1) {
            // The check that lvupHp is at least 1 prevents a division by zero, and a point value
            // of 0 turns growth off. The expression evaluates as (lv / lvupHp) * lvupHpPoint with
            // integer division. For id 10 at level 10, that is 10 / 3 = 3, times 1, so fixHp goes
            // from 3 to 6.
            if (lvupHp >= 1 && lvupHpPoint > 0) {
                fixHp += (lv / lvupHp * lvupHpPoint);
            }
            if (lvupAtk >= 1 && lvupAtkPoint > 0) {
                // For id 10 at level 10, 10 / 10 * 1 = 1, so fixAtk goes from 1 to 2. Levels 2 to
                // 9 add nothing because the integer division truncates to 0.
                fixAtk += (lv / lvupAtk * lvupAtkPoint);
            }
            if (lvupDef >= 1 && lvupDefPoint > 0) {
                // For id 10 at level 10, 10 / 5 * 1 = 2, so fixDef goes from 2 to 4.
                fixDef += (lv / lvupDef * lvupDefPoint);
            }
        }
    }

}
