/*
 * Builds the text scripts that the game's event player runs for dialogs, item use, shops, combat,
 * floor changes and game over; most return a string that starts with "[SCRIPT]" and whose script
 * lines are joined by "</>". The combat and item builders take most of their input from the public
 * static fields, which callers fill with initAll, setAtkInfo, setDefInfo and setItemPower before
 * calling a builder. getScriptDamage turns GameData status values, equipment bits and perfume ids
 * into a damage number, which feeds getScript_AttackHit and getScript_UseItemIshi. The private
 * helpers battleEnd, attackMissEnd and neverGiveUpEnd add the shared defeat, experience, revive
 * and turn-handoff tails. The remaining methods return plain label text for menus, item
 * descriptions, the status card and clear records.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.StatusData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Every member is static, so the class holds a single attack context at a time; a builder called
 * without fresh set-up reads whatever the previous battle or item use left in the fields.
 */
public class StaticScript {

	/**
	 * Script header checked by the player; many builders write the literal "[SCRIPT]" and "</>"
	 * instead of these constants, so changing a constant does not change those scripts.
	 */
	public static final String SCRIPT_START_TAG = "[SCRIPT]";
	public static final String NEWLINE = "</>";

	/**
	 * Choice line prefixes shown inside a "--{" ... "--}" dialog; SELECT_1 holds the same text as
	 * SELECT_O and SELECT_3 the same as SELECT_X.
	 */
	public final static String SELECT_O = "〇ボタン ･･･ ";
	public final static String SELECT_X = "×ボタン ･･･ ";
	public final static String SELECT_1 = "〇ボタン ･･･ ";
	/**
	 * Branch labels written after a "-->" line; each builder puts the accept path under "---(1)"
	 * and the decline path under "---(0)", matching the 〇 and × lines it printed just before.
	 */
	public final static String SELECT_YES = "---(1)";
	public final static String SELECT_NO = "---(0)";

	public final static String SELECT_2 = "△ボタン ･･･ ";
	public final static String SELECT_3 = "×ボタン ･･･ ";

	/**
	 * Label strings for item, shop and storage menus; the methods shown here do not read them.
	 */
	public final static String STRING_GOLD_BUY = "購入";
	public final static String STRING_GOLD_ME = "所持";
	public final static String STRING_MENU_CHANGE = "交換";
	public final static String STRING_MENU_EAT = "食べる";
	public final static String STRING_MENU_ERROR = "今はアイテムを使用できません。";
	public final static String STRING_MENU_HIT = "投げる";
	public final static String STRING_MENU_OFF = "解除";
	public final static String STRING_MENU_ON = "装備";
	public final static String STRING_MENU_PUT = "置く";
	public final static String STRING_MENU_SHOP_GOLD = "値札";
	public final static String STRING_MENU_USE = "使う";
	public final static String STRING_MENU_X = "閉じる";
	public final static String STRING_SOUKO_DROP = "捨てる";
	public final static String STRING_SOUKO_IN = "倉庫に入れる";
	public final static String STRING_SOUKO_OUT = "倉庫から出す";

	/**
	 * getScript_EnemySkill switches on skill and may lower power in place before writing it into
	 * the script, so the value left here after a call can differ from what nextSkillCheck
	 * produced.
	 */
	public static int power;
	public static int skill;

	/**
	 * Filled by setItemPower; itemId picks the case in each UseItem builder, itemName appears in
	 * every item message, and itemPow is read by the thrown-stone and card builders.
	 */
	public static int itemId;  // 使用 道具Id
	public static String itemName;  // 使用 道具名
	public static int itemPow;

	// 攻撃情報
	public static String atkName;
	/**
	 * Used both as the index for GameData.getNpcStatus and as the number in every "<NPC:...>" tag
	 * the builders emit.
	 */
	public static int atkId;  // 攻撃側 NPCId (0: player)
	public static int atkZokusei;
    /**
     * Bit flags tested with BitFlag.isIntFlag; for the player attacker bit 15 raises fixed damage
     * to 3, bits 16 to 19 give the element bonus and bit 11 raises experience, matching the texts
     * in getScriptItemEquipExplain.
     */
    public static int atkEquip;  // 攻撃側 装備フラグ
    /**
     * Perfume id as named by getItemMizuName; 9 doubles damage in getScriptDamage, and 2, 3 and 4
     * put the defender to sleep, charm or confusion on a hit.
     */
    public static int atkMizu;  // 攻撃側 香り
    /**
     * Status id of the attacker; getScript_AttackHit refuses the attack when it is 10, and the
     * defender's perfume skips a status the attacker already has.
     */
    public static int atkStat;
    
	// 守備情報
	public static String defName;
	public static int defId;  // 防御側 NPCId (0: player)
	/**
	 * Bits 9 to 12 are matched against atkEquip bits 19, 17, 16 and 18 for the 1.5x element
	 * multiplier.
	 */
	public static int defZokusei;  // 防御側 属性フラグ
    /**
     * Holds equipment bits, or one of two sentinels: -1 forces fixed damage in getScriptDamage and
     * -2 makes battleEnd treat the defender as shop goods. Bits 2 to 5 resist statuses, 6 and 7
     * cut skill damage and 14 adds evasion.
     */
    public static int defEquip;  // 防御側 装備フラグ
    /**
     * Perfume id on the defender; 1 revives through neverGiveUpEnd, 5 cuts skill power, 8 halves
     * damage, 10 blocks every status, and 2, 3 or 4 block sleep, charm or confusion and strike
     * back at the attacker.
     */
    public static int defMizu;  // 防御側 香り
    /**
     * Compared with a status id before one is applied, so a defender that already has that status
     * is not given it again.
     */
    public static int defStat;  // 防御側 状態

	/**
	 * Set by nextSkillCheck and returned by isUseSkill when skill and power are valid.
	 */
	public static boolean hit;

	/**
	 * Puts every attack, defence and item field back to zero or the empty string, which clears
	 * sentinels such as defEquip -2 and perfume ids before the next battle is set up.
	 */
	public static void initAll() {
		hit = false;
		power = 0;
		skill = 0;

		itemId = 0;
		itemPow = 0;
		itemName = "";

		atkId = 0;
		atkZokusei = 0;
		atkEquip = 0;
		atkMizu = 0;
		atkStat = 0;

		defId = 0;
		defZokusei = 0;
		defEquip = 0;
		defMizu = 0;
		defStat = 0;
		
		atkName = "";
		defName = "";
	}

	/**
	 * emo lands in atkStat; no range check is made, so the caller must pass the ids used elsewhere
	 * (0 for none, 3, 7, 10, 11 and so on).
	 */
	public static void setAtkInfo(String name, int id, int zokusei, int equip, int mizu, int emo) {
		atkName = name;
		atkId = id;
		atkZokusei = zokusei;
		atkEquip = equip;
		atkMizu = mizu;
		atkStat = emo;
	}

	/**
	 * Mirror of setAtkInfo for the defender fields; emo lands in defStat.
	 */
	public static void setDefInfo(String name, int id, int zokusei, int equip, int mizu, int emo) {
		defName = name;
		defId = id;
		defZokusei = zokusei;
		defEquip = equip;
		defMizu = mizu;
		defStat = emo;
	}

	/**
	 * pow lands in itemPow and means different things per builder: a status index for cards, the
	 * encoded effect for getTenshiAkuma, or the shatter check for stones.
	 */
	public static void setItemPower(String name, int id, int pow) {
		itemName = name;
		itemId = id;
		itemPow = pow;
	}

	/**
	 * Terminator placed after each branch; in multi-branch scripts the next label follows it, so
	 * each path stops at its own marker instead of running on into the next branch.
	 */
	private static String eventEnd() {
		return NEWLINE + "--<END:SCRIPT>";
	}
	/**
	 * Player turn ending: the END:TURN line followed by the event terminator.
	 */
	private static String playerTurnEnd() {
		return NEWLINE + "--<END:TURN>" + eventEnd();
	}
	/**
	 * Returns an empty string when end is false, which lets battleEnd leave the turn ending off.
	 */
	private static String playerTurnEnd(boolean end) {
		return end ? playerTurnEnd() : "";
	}
	/**
	 * Enemy turn ending: a WAIT ENEMY line followed by the terminator.
	 */
	private static String enemyTurnEnd() {
		return NEWLINE + "--<WAIT><ENEMY>" + eventEnd();
	}
	/**
	 * Same pattern as the boolean playerTurnEnd overload, for the enemy side.
	 */
	private static String enemyTurnEnd(boolean end) {
		return end ? enemyTurnEnd() : "";
	}
	/**
	 * Game-over tail: a fixed "--#10:0" line, then WAIT GAMEOVER and the terminator.
	 */
	private static String gameOverEnd() {
		return NEWLINE + "--#10:0" + NEWLINE + "--<WAIT><GAMEOVER>"
				+ eventEnd();
	}
	/**
	 * Clear tail used when the player accepts to leave the maze in getScript_NextFloor.
	 */
	private static String gameClearEnd() {
		return NEWLINE + "--<WAIT><CLEAR>" + eventEnd();
	}


	/**
	 * Plays a sound, shows the first message line alone, then shows it again with the two
	 * follow-up lines, and ends with END:TITLE; the short-then-full dialog pattern recurs in most
	 * builders here.
	 */
	public static String getScript_SaveEnd() {
		String txt = SCRIPT_START_TAG + NEWLINE + "--<SOUND:11><SE>"
				+ NEWLINE
				+ "--{"
				+ NEWLINE
				+ "セーブが完了しました！"
				+ NEWLINE
				+ "--}"
				+ NEWLINE + "--<WAIT>"
				+ NEWLINE + "--{"
				+ NEWLINE
				+ "セーブが完了しました！"
				+ NEWLINE
				+ "次回タイトル画面で「続きから」を"
				+ NEWLINE
				+ "選択すると続きから遊べます。"
				+ NEWLINE
				+ "--}"
				+ NEWLINE
				+ "--<WAIT>"
				+ NEWLINE
				+ "--<END:TITLE>"
				+ eventEnd();
		return txt;
	}

	/**
	 * Two layouts: below the last floor, three labelled branches (1), (2) and (3) follow the 〇, △
	 * and × choices, where (1) and (2) both end with END:NEXTF but write different "#1" values; on
	 * the last floor the exit dialog uses the yes/no labels and the yes path ends with
	 * gameClearEnd. Example: nowF 5, maxF 5 takes the exit layout.
	 */
	public static String getScript_NextFloor(int nowF, int maxF) {
		String txt = SCRIPT_START_TAG;
		if (nowF < maxF) {
			txt += NEWLINE + "--#1:123" + NEWLINE + "--{" + NEWLINE + SELECT_O
					+ "次のフロアへ進む" + NEWLINE + SELECT_2 + "セーブして終了する"
					+ NEWLINE + SELECT_X + "何もしない" + NEWLINE + "--}" + NEWLINE
					+ "--<WAIT>" + NEWLINE + "-->" + NEWLINE + "--(1)"
					+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>" + NEWLINE
					+ "--<WAIT><TIME:20>" + NEWLINE
					+ "--<SOUND:15><SE>" + NEWLINE
					+ "--{--}" + NEWLINE
					+ "--<WAIT>" + NEWLINE
					+ "--#1:0" + NEWLINE
					+ "--<END:NEXTF>"
					+ eventEnd()

					+ NEWLINE
					+ "--(2)"

					+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>"
					+ NEWLINE + "--#1:1" + NEWLINE + "--<END:NEXTF>"
					+ eventEnd()

					+ NEWLINE + "--(3)"

					+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>"
					+ eventEnd();
		} else {
			// 迷宮終了
			txt += NEWLINE + "--#1:1" + NEWLINE + "--{"
					+ NEWLINE + "迷宮の出口です。"
					+ NEWLINE + SELECT_O + "迷宮を脱出する"
					+ NEWLINE + SELECT_X + "まだ脱出しない"
					+ NEWLINE + "--}" + NEWLINE + "--<WAIT>" + NEWLINE + "-->"
					+ NEWLINE + SELECT_YES + NEWLINE + "--#1:3" + NEWLINE
					+ "--{" + NEWLINE + "迷宮を脱出しました！"
					+ NEWLINE + "--}"
					+ NEWLINE + "--<WAIT>"
					+ NEWLINE + "--<SOUND:3><BGM>"
					+ gameClearEnd()

					+ NEWLINE + SELECT_NO

					+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>"
					+ eventEnd();
		}
		txt += eventEnd(); // 空イベント
		return txt;
	}

	/**
	 * Shows the sleeping message; a player sleeper (atkId 0) ends with the player turn end and any
	 * NPC with the enemy turn end.
	 */
	public static String getScript_Sleeping(int atkId, String atkName) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE
				+ atkName + "は眠っている…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT><TURN>";
		if (atkId == 0) {
			txt += playerTurnEnd();
		} else {
			txt += enemyTurnEnd();
		}
		return txt;
	}
	/**
	 * Resets the sleeper's motion to 0 first; a waking player gets only the terminator and no
	 * turn-end marker, while an NPC still hands over with enemyTurnEnd.
	 */
	public static String getScript_SleepEnd(int atkId, String atkName) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--<NPC:" + atkId + "><MOTION:" + 0 +">"
				+ NEWLINE + "--{"
				+ NEWLINE + atkName + "は目を覚ました！"
				+ NEWLINE + "--}"
				+ NEWLINE + "--<WAIT><TURN>";
		if (atkId == 0) {
			txt += eventEnd();
		} else {
			txt += enemyTurnEnd();
		}
		return txt;
	}


	/**
	 * Reads defId from the static field rather than a parameter, so setDefInfo must have stored
	 * the box's id before this is called; every tag and numbered command in the script targets
	 * that id.
	 */
	public static String getScript_ItemBox() {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--<SOUND:34><SE>"
				+ NEWLINE+ "--<NPC:"+defId+"><MOTION:4>"
				+ NEWLINE + "--<WAIT><MOTION_100:"+defId+">" +
				NEWLINE+"--<WAIT>"
				+NEWLINE+"--#6:"+defId
				+ NEWLINE + "--#8:"+ defId
				+ NEWLINE + "--<WAIT><DEATH:"+defId+">"
				+ eventEnd();

		return txt;
	}

	/**
	 * Consists only of the header plus the enemy turn ending.
	 */
	public static String getScript_CheckAction() {
		String txt = SCRIPT_START_TAG;
		txt += enemyTurnEnd();
		return txt;
	}

	/**
	 * Consists only of the header plus the player turn ending.
	 */
	public static String getScript_TurnEnd() {
		String txt = SCRIPT_START_TAG;
		txt += playerTurnEnd();
		return txt;
	}

	/**
	 * Hunger warning only; it ends with the plain terminator, so no turn or game-over tail is
	 * added.
	 */
	public static String getScript_MP0() {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + "おなかが減ってきた…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>" + eventEnd();
		return txt;
	}

	/**
	 * Starving version: shows the message, plays motion 4 on the given NPC id, waits for it to
	 * finish, then appends gameOverEnd.
	 */
	public static String getScript_MP0HP0(int id) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + "おなかが減ってもう動けない…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>" + NEWLINE
				+ "--#50:5" + NEWLINE + "--<NPC:" + id + "><MOTION:4>"
				+ NEWLINE + "--<WAIT><MOTION_100:" + id + ">" + gameOverEnd();
		return txt;
	}

	/**
	 * Same defeat sequence as getScript_MP0HP0 with a different "#50" value and no message.
	 */
	public static String getScript_HP0(int id) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--<NPC:" + id + "><MOTION:4>" + NEWLINE
				+ "--#50:7" + NEWLINE + "--<WAIT><MOTION_100:" + id + ">"
				+ gameOverEnd();
		return txt;
	}
	/**
	 * Reads itemName, so setItemPower must hold the expiring perfume's name; an empty name yields
	 * a message with no subject.
	 */
	public static String getScript_MizuEnd() {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + itemName + "の効果が切れた。"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT><TURN>" + eventEnd();
		return txt;
	}

	/**
	 * Picks the message by the status ids listed in the EMOTION comment: 11 poison, 7 sleep, 3
	 * confusion; any other value, such as 10, shows the generic recovery text.
	 */
	public static String getScript_Reflesh(int status, String atkName) {
		String txt = SCRIPT_START_TAG;

		if (status == 11) {
			txt += NEWLINE + "--{" + NEWLINE + atkName + "の体から毒が消えた。" + NEWLINE
					+ "--}";
		} else if (status == 7) {
			txt += NEWLINE + "--{" + NEWLINE + atkName + "は目を覚ました。" + NEWLINE
					+ "--}";
		} else if (status == 3) {
			txt += NEWLINE + "--{" + NEWLINE + atkName + "の混乱が治った。" + NEWLINE
					+ "--}";
		} else {
			txt += NEWLINE + "--{" + NEWLINE + atkName + "は元の状態に戻った。" + NEWLINE
					+ "--}";
		}
		txt += NEWLINE + "--<WAIT><TURN>" + eventEnd();
		return txt;
	}

	/**
	 * アイテムを拾う
	 *
	 * @param name
	 *            アイテム名
	 * @return スクリプト
	 */
	public static String getScript_GetItemFloor(String name,int seed) {
		// Starts with a "#3:1" line and branches on its result: the yes path reports the pickup,
		// and the no path depends on seed as chosen below.
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE
				+ "--#3:1"
				+ NEWLINE
				+ "-->"
				+ NEWLINE
				+ SELECT_YES
				+ NEWLINE
				+ "--#1:3"
				+ NEWLINE
				+ "--{"
				+ NEWLINE
				+ name
				+ "を拾った。"
				+ NEWLINE
				+ "--}"
				+ NEWLINE
				+ "--<WAIT>"
				+ eventEnd()
				+ NEWLINE
				+ SELECT_NO;

		String s;
        // seed values above 1 other than 5 and 7 offer to use the item where it lies, with its own
        // nested yes/no; seed 0, 1, 5, 7 or a negative seed go straight to the "cannot carry"
        // message. Example: seed 3 shows the use prompt, seed 5 the message.
        if(seed>1&&seed!=5&&seed!=7){
            txt += NEWLINE + "--#1:1"
            + NEWLINE + "--{"
            + NEWLINE + "足元：" + name
            + NEWLINE + SELECT_O + "ここで使う"
            + NEWLINE + SELECT_X + "キャンセル"
            + NEWLINE + "--}" + NEWLINE + "--<WAIT>"
            + NEWLINE + "-->"
            + NEWLINE + SELECT_YES
            + NEWLINE + "--{--}" + NEWLINE + "--<WAIT>"
            + NEWLINE + "--<WAIT><TIME:" + 20 + ">"
            + NEWLINE + "--#3:3"
            + eventEnd();
        
         // Adds the decline branch of the nested prompt and closes it; the final string is held in
         // s, which both paths assign.
         s = txt
        		+ NEWLINE
        		+ SELECT_NO
        		+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>"
        		+ eventEnd()
        		+ eventEnd();
        }else s = txt
        		+ NEWLINE + "--#1:3"
        		+ NEWLINE + "--{"
        		+ NEWLINE + "これ以上持ちきれないので、"
        		+ NEWLINE + name + "は、"
        		+ NEWLINE + "拾えなかった。"
        		+ NEWLINE + "--}" + NEWLINE + "--<WAIT>"
        		+ eventEnd();

		return s;
	}

	/**
	 * アイテムを拾う
	 *
	 * @param name
	 *            アイテム名
	 * @return スクリプト
	 */
	public static String getScript_GetItem(String name, int price) {
		// A positive price turns the floor prompt into a shop prompt that shows the price in G;
		// both then share the yes/no branches built next.
		String txt = SCRIPT_START_TAG;

		if (price > 0) {
			txt += NEWLINE + "--#1:2" + NEWLINE + "--{" + NEWLINE + "商品：" + name
					+ NEWLINE + SELECT_O + "拾う" + " (" + price + "G)" + NEWLINE
					+ SELECT_X + "拾わない" + NEWLINE + "--}";
		} else {
			txt += NEWLINE + "--#1:1" + NEWLINE + "--{" + NEWLINE + "足元：" + name
					+ NEWLINE + SELECT_O + "拾う" + NEWLINE
					+ SELECT_X + "拾わない" + NEWLINE + "--}";
		}
		// The yes path jumps to the TAKE label, which runs the same "#3:1" carry check as
		// getScript_GetItemFloor and reports either the pickup or the full bag.
		txt += NEWLINE + "--<WAIT>" + NEWLINE + "-->" + NEWLINE + SELECT_YES + NEWLINE
				+ "->>TAKE"
				+ eventEnd()

				+ NEWLINE + SELECT_NO

				+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>" + eventEnd()

				+ NEWLINE + "--(" + "TAKE" + ")" + NEWLINE + "--#3:1"
				+ NEWLINE + "-->" + NEWLINE
				+ SELECT_YES
				+ NEWLINE + "--#1:3"
				+ NEWLINE + "--{"
				+ NEWLINE + name + "を拾った。"
				+ NEWLINE + "--}"
				+ NEWLINE + "--<WAIT>"
				+ eventEnd()
				+ NEWLINE + SELECT_NO

				+ NEWLINE + "--#1:3"
				+ NEWLINE + "--{" + NEWLINE + "これ以上持ちきれないので、"
				+ NEWLINE + name + "は、"
				+ NEWLINE + "拾えなかった。"
				+ NEWLINE + "--}"
				+ NEWLINE + "--<WAIT>"
				+ eventEnd();
		return txt;
	}

	// EMOTION
	// 3混乱 7眠り 10魅了 11毒

	public static String getScript_GetKinoko(String name, int addHp, int addMp,
			int nowHp, int nowMp) {
		// Asks whether to eat; on yes the outcome is picked in order: healing when addHp is
		// positive, damage when negative, then fullness only when addHp is 0 and addMp is
		// positive, else nothing happens. Example: addHp 0 and addMp 20 shows only the fullness
		// message.
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + name + "を食べますか？"
				+ NEWLINE + SELECT_O + "食べる"
				+ NEWLINE + SELECT_X + "食べない"
				+ NEWLINE + "--}" + NEWLINE
				+ "--<WAIT>" + NEWLINE + "-->" + NEWLINE + SELECT_YES + NEWLINE
				+ "--{" + NEWLINE + name + "を食べた！"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>";

		if (addHp > 0) {
			txt += NEWLINE + "--<NPC:0><EFFECT:3>"
					+ NEWLINE + "--#3:2"
					+ NEWLINE + "--#1:3"
					+ NEWLINE + "--{"
					+ NEWLINE + name + "を食べた！"
					+ NEWLINE + "体力が" + addHp + "ポイント回復した！"
					+ NEWLINE + "満腹度が" + addMp + "ポイント回復した！"
					+ NEWLINE + "--}"
					+ NEWLINE + "--<WAIT>";
		} else if (addHp < 0) {
			// Damage is the magnitude of the negative addHp; addHp -30 gives doku 30.
			int doku = addHp * -1;
			txt += NEWLINE + "--<NPC:0><EFFECT:1>"
					+ NEWLINE + "--<NPC:0><MOTION:3>"
					+ NEWLINE + "--#9:0"
					+ NEWLINE + "--<WAIT><MOTION_100:0>"
					+NEWLINE+ "--#3:2"
					+ NEWLINE + "--{"
					+ NEWLINE + name + "を食べた！"
					+ NEWLINE + doku + "ポイントのダメージを受けた！"
					+ NEWLINE + "--}"
					+ NEWLINE + "--<WAIT>";
			// Poisons only when doku is above 9, below the current HP and above a
			// RandomNum.get(100) draw, so a larger doku passes the draw at least as often as a
			// smaller one. Example: doku 30 with nowHp 50 passes the first two tests and then
			// depends on the draw.
			if (doku > 9 && doku < nowHp && doku > RandomNum.get(100)) {
				txt += NEWLINE + "--<NPC:0><EMOTION:11>"
						+ NEWLINE + "--#1:3"
						+ NEWLINE + "--{"
						+ NEWLINE + name + "を食べた！"
						+ NEWLINE + doku + "ポイントのダメージを受けた！"
						+ NEWLINE + "毒におかされた！"
						+ NEWLINE + "--}"
						+ NEWLINE + "--<WAIT>";
			}
			// A doku equal to or above nowHp is lethal; the revive-or-game-over choice reads
			// defMizu and defId from the static fields, so the caller must have set the player as
			// defender even though the effect tags above use the fixed id 0.
			if (doku >= nowHp) {
				if(defMizu==1) txt += neverGiveUpEnd();
				else
				txt += NEWLINE + "--#50:6"
						+ NEWLINE + "--<NPC:" + defId + "><MOTION:" + 4 + ">"
						+ NEWLINE + "--<WAIT><MOTION_100:" + defId + ">" + gameOverEnd();
			}
		} else if (addMp > 0) {
			txt += NEWLINE + "--<NPC:0><EFFECT:4>"
					+ NEWLINE + "--#3:2"
					+ NEWLINE + "--#1:3"
					+ NEWLINE + "--{"
					+ NEWLINE + name + "を食べた！"
					+ NEWLINE + "満腹度が" + addMp + "ポイント回復した！"
					+ NEWLINE + "--}"
					+ NEWLINE + "--<WAIT>";
		} else {
			txt += NEWLINE + "--#1:3"
					+ NEWLINE + "--{" + NEWLINE + name + "を食べた！"
					+ NEWLINE + "しかし、何も起きなかった！"
					+ NEWLINE + "--}"
					+ NEWLINE + "--<WAIT>";
		}

		// The terminator closes the eaten branch, whatever outcome it took; the decline branch
		// after it only clears the dialog.
		txt += eventEnd()

				+ NEWLINE + SELECT_NO

				+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>" + eventEnd();
		return txt;
	}

	/**
	 * Falls back to the generic word for any id that matches none of the four GameNum constants.
	 */
	public static String getEmotionName(int id) {
		return id == GameNum.EMOTION_DOKU ? "毒" : id == GameNum.EMOTION_HATENA ? "混乱" : id == GameNum.EMOTION_HEART ? "魅了"
				: id == GameNum.EMOTION_ZZZ ? "睡眠" : "状態異常";
	}

    /**
     * Maps 1 to 5 to attack, defence, max HP, max fullness and level; every other value returns
     * "？". getScript_UseItemCard passes itemPow here.
     */
    public static String getStatusName(int stat) {
        String ret = "？";
        switch (stat) {
        case 1:
            ret = "攻撃力";
        break;
        case 2:
            ret = "防御力";
        break;
        case 3:
            ret = "体力の最大値";
        break;
        case 4:
            ret = "満腹度の最大値";
        break;
        case 5:
            ret = "レベル";
        break;
        }
        return ret;
    }


	/**
	 * Decodes stat in two parts: the ones digit picks the good effect text, and for stat above 99
	 * the hundreds digit adds a bad effect. Example: 206 gives 6 (full HP) and then 2 (HP and
	 * fullness set to 1); 13 gives only the confusion text, since the tens digit is never read.
	 */
	public static String getTenshiAkuma( int stat )
	{
		String ret = "";
		
		// The fragment opens a dialog with "--{" but leaves it open and has no "[SCRIPT]" header;
		// getScript_UseItemCard closes it after the switch.
		ret += "</>--#1:3";
		
		ret += "</>--{";
		
		switch( stat%10 ) {
		case 1:
		case 2:
			ret += "</>何か、良いことが起こった！";
			break;
		case 3:
			ret += "</>近くのモンスターが混乱した！";
			break;
		case 4:
			ret += "</>近くのモンスターが眠った！";
			break;
		case 5:
			ret += "</>近くのモンスターを魅了した！";
			break;
		case 6:	// 体力全回復
			ret += "</>体力が全回復した！";
			break;
		case 7:	// 満腹度全回復
			ret += "</>満腹度が全回復した！";
			break;
		case 8:	// 所持金が増える
			ret += "</>所持金が増えた！";
			break;
		case 9:	// レベルが上がる
			ret += "</>レベルが上がった！";
			break;
		default:
			ret += "</>しかし、何も起きなかった！";
			break;
		}
		
		// For stat 100 to 199 the level-down line is added, for 200 to 299 the HP-and-fullness
		// line, and from 300 up the vague bad-luck line.
		if( stat > 99 ) {
			switch( stat/100 ) {
			case 1: // レベルが下がる
				ret += "</>レベルが下がった！";
				break;
			case 2:	// 体力と満腹度が１になる
				ret += "</>体力と満腹度が１になった！";
				break;
			default:
				ret += "</>何か悪いことが起きたようだ…";
				break;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Plays the throw, then branches on the caller's hit flag, on itemPow 71, and on itemId for
	 * the effect. Every path returns a script with a "--(MISS)" label block after the player turn
	 * end, which the conditional line in the damage branch can jump to.
	 */
	public static String getScript_UseItemIshi( int index, boolean hit ) 
	{
		// 投擲イベントへ
		String txt = "[SCRIPT]";
		
		txt += "</>--#1:3";
		txt += "</>--{</>"+itemName+"を投げた！";
		txt += "</>--}";
		txt += "</>--<WAIT>";
		txt += "</>--<SOUND:"+32+"><SE>";
		txt += "</>--#2:"+index;
		txt += "</>--<NPC:"+atkId+"><MOTION:"+6+">";
		txt += "</>--<WAIT>";
		txt += "<MOTION_50:"+atkId+">";
		txt += "</>--#12:"+0+"</>--<WAIT>";
		txt += "<NAGERU>";

		// 失敗の場合
		if( !hit ) {
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を投げた！";
			txt += "</>投げた石は、どこかに消えた！";
			txt += "</>--}";
			txt += "</>--<WAIT>";
			return txt +StaticScript.playerTurnEnd()+"</>--(MISS)"
					+"</>--#1:3"
					+"</>--{</>"+itemName+"を投げた！"
					+"</>しかし、石は当たらなかった！"
					+"</>--}"
					+"</>--<WAIT>"
					+StaticScript.playerTurnEnd();
		}
		
		// An itemPow of exactly 71 shows the stone breaking on impact and skips every effect
		// below.
		if( itemPow == 71 ) {
			txt += "</>--<NPC:"+defId+"><EFFECT:"+9+">";
			txt += "</>--{";
			txt += "</>"+itemName+"を投げた！";
			txt += "</>石は命中したが粉々に砕け散った！";
			txt += "</>--}";
			txt += "</>--<WAIT>";
			txt += "</>--#1:3";
			txt += "</>--{";
			txt += "</>"+itemName+"を投げた！";
			txt += "</>石は命中したが粉々に砕け散った！";
			txt += "</>石の効果は発動しなかった！";
			txt += "</>--}";
			txt += "</>--<WAIT>";
			return txt +StaticScript.playerTurnEnd()+"</>--(MISS)"
					+"</>--#1:3"
					+"</>--{</>"+itemName+"を投げた！"
					+"</>しかし、石は当たらなかった！"
					+"</>--}"
					+"</>--<WAIT>"
					+StaticScript.playerTurnEnd();
		}
		
		int effect	= 1;	// ヒットエフェクト
		int status	= 0;
		int dmg		= 0;
		int atk = GameData.getNpcStatus( atkId ,StatusData.STATUS_ID_ATK)+
					(atkId==0? GameData.equipATK:0);
		int def = GameData.getNpcStatus( defId ,StatusData.STATUS_ID_DEF)+
					(defId==0? GameData.equipDEF:0);
		
		// false skips equipment and element bonuses and also zeroes atkMizu; the result is
		// quartered and lifted to at least 1 before a random bonus is added. Example: 10 gives 2,
		// and 3 gives 0, which is raised to 1.
		dmg= getScriptDamage( false ) / 4;
		if( dmg <= 0 ) {
			dmg = 1;
		}
		dmg += RandomNum.get( 5 );
		int defHp = GameData.getNpcStatus( defId, StatusData.STATUS_ID_NOWHP );
		
		// Items 1 to 3 scale damage, 4 and 5 swap damage for a move (status -1 teleport, -2 swap),
		// and 6 to 10 keep the damage and add status 11, 7, 3, 10 or 1 (poison, sleep, confusion,
		// charm, seal in getItemEmotionName). Example for item 3 with dmg 4: 4*5+4+20 = 44 plus a
		// random bonus, with effect 8.
		switch( itemId ) {
		case 1:
			dmg = dmg / 2;
			if( dmg <= 0 ) {
				dmg = 1;
			}
			break;
		case 2:
			dmg = dmg * 2 + RandomNum.get( 5 );
			break;
		case 3:
			effect = 8;
			dmg = dmg * 5 + dmg + 20 + RandomNum.get( 5 );
			break;
		case 4:
			status = -1;
			dmg = 0;
			break;
		case 5:
			status = -2;
			dmg = 0;
			break;
		case 6:
			status = 11;
			break;
		case 7:
			status = 7;
			break;
		case 8:
			status = 3;
			break;
		case 9:
			status = 10;
			break;
		case 10:
			status = 1;
			break;
		default:
			dmg = 0;
			DebugLog.e( "UseItem (Touseki) Seed Error : ID = "+itemId );
			break;
		}
		/*==ダメージの有無==*/
		if( dmg > 0 ) {
			if( dmg >= defHp ) {
				defHp = 0;
			}
			else {
				defHp -= dmg;
			}
			/*==命中演出==*/
			txt += "</>--$1:NPCID_NAGERU_HIT";
			txt += "</>if?$1<+0:MISS";
			txt += "</>--<NPC:"+defId+"><EFFECT:"+effect+">";
			txt += "</>--<NPC:"+defId+"><MOTION:"+3+">";
			txt += "</>--#9:"+defId+"</>--<WAIT><MOTION_100:"+atkId+">";
			txt += "</>--<WAIT><MOTION_100:"+defId+">";
			txt += "</>--#4:"+defId+"["+1+"]"+defHp;
			/*==メッセージ==*/
			if( atkId == 0 ) {
				txt += "</>--{</>"+itemName+"を投げた！";
				txt += "</>"+defName+"は、";
				txt += "</>"+dmg+"ポイントのダメージを受けた！";
				txt += "</>--}";
			}
			else {
				txt += "</>--{</>"+itemName+"を投げた！";
				txt += "</>"+defName+"に、";
				txt += "</>"+dmg+"ポイントのダメージを与えた！";
				txt += "</>--}";
			}
			txt += "</>--<NPC:"+defId+"><MOTION:"+0+">";
			txt += "</>--<NPC:"+atkId+"><MOTION:"+0+">";
			txt += "</>--<WAIT>";
			/*==状態異常の追加==*/
			if( defHp > 0 ) {
				if( status > 0 ) {
					if( defStat != status ) {
						txt += "</>--<NPC:"+defId+"><EFFECT:"+9+">";
						txt += "</>--<NPC:"+defId+"><EMOTION:"+status+">";
						if( status == 11 ) {
							txt += "</>--{</>"+defName+"は、";
							txt += "</>毒におかされた！";
							txt += "</>--}";
							txt += "</>--<WAIT>";
						}
						if( status == 7 ) {
							txt += "</>--{</>"+defName+"は、";
							txt += "</>眠った！";
							txt += "</>--}";
							txt += "</>--<WAIT>";
						}
						if( status == 3 ) {
							txt += "</>--{</>"+defName+"は、";
							txt += "</>混乱した！";
							txt += "</>--}";
							txt += "</>--<WAIT>";
						}
						if( status == 10 ) {
							txt += "</>--{</>"+defName+"は、";
							txt += "</>魅了された！";
							txt += "</>--}";
							txt += "</>--<WAIT>";
						}
						if( status == 1 ) {
							txt += "</>--{</>"+defName+"の、";
							txt += "</>特技を封印した！";
							txt += "</>--}";
							txt += "</>--<WAIT>";
						}
					}
				}
				else {
					txt += "</>--#15:"+defId+","+atkId;
				}
			}
			// battleEnd adds the defeat, experience and player turn end when defHp reached 0, or
			// only the turn end otherwise.
			txt += battleEnd( defHp, true );
		}
		else {
			// Teleport writes a "#13" line and a "-->" result check: "---(1)" reports the move and
			// ends the turn, "---(0)" reports landing in the same place and falls through to the
			// shared tail.
			if( status == -1 ) {
				/*==テレポート==*/
				txt += "</>--<NPC:"+defId+"><EFFECT:"+9+">";
				txt += "</>--<WAIT><EFFECT:"+defId+">";
				txt += "</>--#13:"+defId+"</>-->";
				txt += "</>---(1)";
				txt += "</>--{";
				txt += "</>"+itemName+"を投げた！";
				txt += "</>"+defName+"は、";
				txt += "</>フロアのどこかに飛ばされた！";
				txt += "</>--}";
				txt += "</>--<WAIT>";

				txt += StaticScript.playerTurnEnd();

				txt += "</>---(0)";
				txt += "</>--{";
				txt += "</>"+itemName+"を投げた！";
				txt += "</>しかし、同じ場所に飛ばされた！";
				txt += "</>--}";
				txt += "</>--<WAIT>";
			}
			else if( status == -2 ) {
				/*==位置交換==*/
				txt += "</>--<NPC:"+defId+"><EFFECT:"+9+">";
				txt += "</>--<WAIT><EFFECT:"+defId+">";
				txt += "</>--<NPC:"+atkId+"><EFFECT:"+9+">";
				txt += "</>--#14:"+defId+","+atkId;
				txt += "</>--{";
				txt += "</>"+itemName+"を投げた！";
				txt += "</>場所が入れ替わった！";
				txt += "</>--}";
				txt += "</>--<WAIT>";
			}
			else {
				txt += "</>--{</>"+itemName+"を投げた！";
				txt += "</>しかし、何も起きなかった！";
				txt += "</>--}";
				txt += "</>--<WAIT>";
			}
		}
		
		// Shared tail for teleport, swap and unknown items: ends the turn, then adds the MISS
		// block.
		return txt +StaticScript.playerTurnEnd()+"</>--(MISS)"
				+"</>--#1:3"
				+"</>--{</>"+itemName+"を投げた！"
				+"</>しかし、石は当たらなかった！"
				+"</>--}"
				+"</>--<WAIT>"
				+StaticScript.playerTurnEnd();
	}

	/**
	 * Shows the use message, removes the item by index with "#2", then branches on "-->": the
	 * "---(1)" path plays the effect text chosen by itemId, and "---(0)" says nothing happened.
	 * Each path ends with eventEnd, not a turn end.
	 */
	public static String getScript_UseItemCard( int index )
	{
		String txt = "[SCRIPT]";

		txt += "</>--{</>"+itemName+"を使った！</>--}";
		txt += "</>--<WAIT>";
		
		txt += "</>--#2:"+index;
		txt += "</>-->";
		txt += "</>---(1)";
		
		txt += "</>--<SOUND:"+35+"><SE>";
		
		switch( itemId ) {
		case 1:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			// itemPow is read as a stat index; 3 yields the max-HP text and an unknown value shows
			// "？".
			txt += "</>"+getStatusName( itemPow )+"が上がった！";
			break;
		case 2:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>モンスターに毒を与えた！";
			break;
		case 3:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>モンスターを眠らせた！";
			break;
		case 4:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>モンスターを混乱させた！";
			break;
		case 5:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>見分けがつかないものが、";
			txt += "</>見分けられるようになった！";
			break;
		case 6:
			// Cards 6 and 7 share getTenshiAkuma, which adds its own "#1:3" line and opening
			// brace, so these cases must not add them again.
			txt += getTenshiAkuma( itemPow );
			break;
		case 7:
			txt += getTenshiAkuma( itemPow );
			break;
		case 8:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>装備中の指輪のレベルが上がった！";
			break;
		case 9:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>装備中のアイテムが変化した！";
			break;
		case 10:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>装備中の指輪に、他の指輪が";
			txt += "</>合成された！";
			break;
		case 11:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>装備中の指輪が祝福された！";
			break;
		default:
			txt += "</>--#1:3";
			txt += "</>--{</>"+itemName+"を使った！";
			txt += "</>しかし、何も起きなかった！";
			DebugLog.e( "UseItem (Card) Seed Error : ID = "+itemId );
			break;
		}
		
		// Closes the dialog that each case above opened.
		txt += "</>"+"--}";
		txt += "</>--<WAIT>";
		
		return txt +StaticScript.eventEnd()+"</>---(0)"
				+"</>--<SOUND:"+8+"><SE>"
				+"</>--#1:3"
				+"</>--{</>"+itemName+"を使った！"
				+"</>しかし、何も起きなかった！"
				+"</>--}"
				+"</>--<WAIT>"
				+StaticScript.eventEnd();
	}


	/*
	 * Callers set the static fields before calling these builders; every method reads them, and
	 * getScriptDamage also writes atkMizu.
	 */
	// 香り道具使用イベント
	public static String getScript_UseItemMizu(int id, int index) {

		// Shows the perfume's use message and effect text by itemId, then checks
		// GameData.statusGetMizuId(id): if the user already has perfume 6 and this is not perfume
		// 99, the whole script built so far is replaced by a cancelled version.
		String ret = "[SCRIPT]";
		ret += "</>--#1:3</>--{</>" + itemName + "を使った！</>--}</>--<WAIT>";

		// 攻撃表現
		ret += "</>--<NPC:" + id + "><EFFECT:7></>";
		ret += "--#2:" + index + "</>--#1:3";
		ret += "</>--{</>" + itemName + "を使った！";


		// 道具効果
		switch (itemId) {
		case 1: // 神秘
			ret += "</>神秘的な香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 2: // 眠気
			ret += "</>眠くなる香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 3: // 魅惑
			ret += "</>魅惑の香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 4: // あやしい
			ret += "</>あやしい香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 5: // お腹の減り
			ret += "</>おなかが減りにくくなった！</>--}</>--<WAIT>";
			break;
		case 6: // 不気味
			ret += "</>不気味な香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 7: // 癒し
			ret += "</>癒しの香りに包まれた！</>--}</>--<WAIT>";
			break;
		case 8: // 受けるダメージ半減
			ret += "</>受けるダメージが半分になった！</>--}</>--<WAIT>";
			break;
		case 9: // 与えるダメージ2倍
			ret += "</>与えるダメージが2倍になった！</>--}</>--<WAIT>";
			break;
		case 10: // 浄化
			// Purification is the only case that also writes a "#10:0" line.
			ret += "</>浄化の香りに包まれた！</>--}</>--#10:0</>--<WAIT>";
			break;

		case 99: // 強烈
			ret += "</>強烈な香りに包まれた！</>--}</>--<WAIT>";
			break;

		default:
			ret += "</>謎の香りに包まれた！</>--}</>--<WAIT>";
			// Unknown ids still get a generic scent message, so an unmatched id does not break the
			// script.
			DebugLog.e("UseItem (MIZU) Seed Error : ID = " + itemId);
			break;
		}

		// 香り6の効果中は、強烈な香り以外打ち消される
		if ((GameData.statusGetMizuId(id) == 6)
				&& (itemId != 99)) {

			// ret is rebuilt from scratch rather than appended to, so none of the effect text
			// above survives; this version adds "#1:-1" before the item removal.
			ret  = "[SCRIPT]";
			ret += "</>--{</>" + itemName + "を使った！</>--}</>--<WAIT>";
			ret += "</>--<NPC:" + id + "><EFFECT:7></>";
			ret += "--#1:-1</>--#2:" + index + "</>--#1:3</>--{</>";
			ret += itemName + "を使った！</>";
			ret += "しかし、効果時間中の香水の</>";
			ret += "臭いが強すぎて打ち消された！</>--}</>--<WAIT>";
		}


		ret += eventEnd();
		return ret;
	}


	// ダメージ処理（計算込み）
	// equip - trueなら、加算・乗算・相性
	public static int getScriptDamage(boolean equip) {

		// Starts from the base attack and defence in GameData, adds the player's equipment totals
		// when equip is true, calls GameFunc.getDamage with both sides' levels and stats, then
		// applies element bonuses, the fixed-damage sentinel, perfumes and the clamp, in that
		// order.
		int hitAtt = GameData.getNpcStatus(atkId, StatusData.STATUS_ID_ATK);  // 攻撃力
		int hitDef = GameData.getNpcStatus(defId, StatusData.STATUS_ID_DEF);  // 防御力

		// 装備品補正
		if (equip) {

			// 攻撃側がプレイヤー
			if (atkId == 0) {
				hitAtt += GameData.equipATK;
			}
			// 防御側がプレイヤー
			if (defId == 0) {
				hitDef += GameData.equipDEF;
			}
		}
		else {
			// This write persists after the call, so the perfume effects in getScript_AttackHit
			// and the doubling below see 0 until setAtkInfo runs again.
			atkMizu = 0;
		}


		int ret = GameFunc.getDamage(
				GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV),
				hitAtt,
				GameData.getNpcStatus(atkId, StatusData.STATUS_ID_DEF),
				GameData.getNpcStatus(defId, StatusData.STATUS_ID_LV),
				GameData.getNpcStatus(defId, StatusData.STATUS_ID_ATK),
				hitDef,
				defId);


		// 属性乗算
		if (equip && (atkId == 0) && (defZokusei > 0)) {

			// 属性相性が合えば1.5倍
			if ( BitFlag.isIntFlag(defZokusei, 10) ) {
				// Each matching element pair multiplies by about 1.5 and adds a random bonus, and
				// several matches stack. Example: 10 gives 10/2+10 = 15, and a second match gives
				// 15/2+15 = 22, each plus its draw.
				if (BitFlag.isIntFlag(atkEquip, 17)) {
					ret = (ret / 2) + ret + RandomNum.get(3);
				}
			}
			if ( BitFlag.isIntFlag(defZokusei, 9) ) {
				if (BitFlag.isIntFlag(atkEquip, 19)) {
					ret = (ret / 2) + ret + RandomNum.get(3);
				}
			}
			if ( BitFlag.isIntFlag(defZokusei, 12) ) {
				if (BitFlag.isIntFlag(atkEquip, 18)) {
					ret = (ret / 2) + ret + RandomNum.get(3);
				}
			}
			if ( BitFlag.isIntFlag(defZokusei, 11) ) {
				if (BitFlag.isIntFlag(atkEquip, 16)) {
					ret = (ret / 2) + ret + RandomNum.get(3);
				}
			}
		}

		// 防御側装備が -1 なら固定ダメージ
		if (defEquip == -1) {

			// Replaces every earlier result with 1, or 3 for a player with equipment bit 15; the
			// perfume steps below still apply afterwards.
			ret = 1;

			// プレイヤーの装備フラグ15があれば3
			if ((atkId == 0)
						&& BitFlag.isIntFlag(atkEquip, 15) ) {
				ret = 3;
			}
		}

		// 香り計算
		// ダメージ半減
		if (defMizu == 8) {
			// Integer halving rounds down, so 1 becomes 0; the final clamp only lifts negative
			// values, so 0 is returned as 0.
			ret /= 2;
		}
		// ダメージ二倍
		if (atkMizu == 9) {
			ret *= 2;
		}

		// 既定値以上の場合は補正
		if (ret > 999) {
			// Caps at 999 after all multipliers; the cap is applied once, so a doubled 600 still
			// ends at 999.
			ret = 999;
		}
		if (ret < 0) {
			ret = 1;
		}

		return ret;
	}


	// 異常状態回避判定
	public static boolean isStatusGuard(int befState) {

		// 同じ状態なら回避
		if (defStat == befState) {
			// A status the defender already has counts as guarded, so callers print the no-effect
			// text instead of applying it again.
			return true;
		}

		// 浄化香りの場合
		if (defMizu == 10) {
			// Purification perfume (10) blocks every status id, including poison.
			return true;
		}

		// 香りによる耐性
		if ((defMizu > 0) && (
				((defMizu == 2) && (befState == 7))
				|| ((defMizu == 3) && (befState == 10))
				|| ((defMizu == 4) && (befState == 3)) )) {
			// Each protective perfume blocks exactly one status: 2 blocks sleep (7), 3 blocks
			// charm (10), 4 blocks confusion (3); poison is blocked only by 10 or by equipment.
			return true;
		}


		// プレイヤーの場合、装備でも回避（1/2の確率）
		if ((defId == 0)
				&& GameData.handItemCheck(GameData.getNowEquipIndex())) {

			// Equipment resistance applies only to the player and only when GameData.handItemCheck
			// accepts the current equip index; each bit 2 to 5 pairs with one status and passes
			// when RandomNum.get(2) returns 1.
			if ((befState == 11)
					&& BitFlag.isIntFlag(defEquip, 2) ) {
				if (RandomNum.get(2) == 1) {
					return true;
				}
			}

			if ((befState == 7)
					&& BitFlag.isIntFlag(defEquip, 3) ) {
				if (RandomNum.get(2) == 1) {
					return true;
				}
			}

			if ((befState == 3)
					&& BitFlag.isIntFlag(defEquip, 4) ) {
				if (RandomNum.get(2) == 1) {
					return true;
				}
			}

			if ((befState == 10)
					&& BitFlag.isIntFlag(defEquip, 5) ) {
				if (RandomNum.get(2) == 1) {
					return true;
				}

			}

		}

		// Nothing guarded, so the caller applies the status.
		return false;
	}




	/**
	 * Reads up to three kind/power pairs in order; each matching kind sets message text and may
	 * change effectType, so a later pair's effectType wins. effectType 1 (damage) takes a separate
	 * path with a hit animation and a death check; any other value shows that effect with both
	 * message slots.
	 */
	public static String getScript_UseItemEat(
			int index,				// コマンド選択肢INDEX
			int nowHp,
			int kind1,				// 道具種別1-3
			int pow1,
			int kind2,
			int pow2,
			int kind3,
			int pow3) {


		// ダメージ・回復量
		int dmg = 0;
		String dmgType1 = "";
		String dmgType2 = "";

		// エフェクト指定
		int effectType = 4;


		// 最初の表示
		String dmgType0 = itemName + "を食べた！";

		// 1種別目
		switch (kind1) {
		case 1:
			if (pow1 < 0) {
				// A negative power is damage and a positive one healing; 0 leaves the text empty
				// and effectType unchanged. Example: pow1 -12 gives dmg 12, the damage text and
				// effectType 1.
				dmg = pow1 * -1;
				dmgType1 = dmg + "ポイントのダメージを受けた！";
				effectType = 1;
			}
			if (pow1 > 0) {
				dmg = pow1;
				dmgType1 = "体力が" + dmg + "ポイント回復した！";
				effectType = 3;
			}
			break;

		case 2:
			if (pow1 < 0) {
				dmgType1 = "体力の最大値が下がった！";
				effectType = 6;
			}
			if (pow1 > 0) {
				dmgType1 = "体力の最大値が上がった！";
				effectType = 5;
			}
			break;

		case 3:
			if (pow1 < 0) {
				dmgType1 = "レベルが下がった！";
				effectType = 6;
			}
			if (pow1 > 0) {
				dmgType1 = "レベルが上がった！";
				effectType = 5;
			}
			break;

		case 4:
			if (pow1 < 0) {
				dmgType1 = "攻撃力が下がった！";
				effectType = 6;
			}
			if (pow1 > 0) {
				dmgType1 = "攻撃力が上がった！";
				effectType = 5;
			}
			break;

		case 5:
			if (pow1 < 0) {
				dmgType1 = "防御力が下がった！";
				effectType = 6;
			}
			if (pow1 > 0) {
				dmgType1 = "防御力が上がった！";
				effectType = 5;
			}
			break;

		case 8:
			// Fullness recovery sets text only and leaves effectType at its current value.
			dmgType1 = "満腹度が回復した！";
			break;

		case 9:
			if (pow1 < 0) {
				dmgType1 = "満腹度の最大値が下がった！";
				effectType = 6;
			}
			if (pow1 > 0) {
				dmgType1 = "満腹度の最大値が上がった！";
				effectType = 5;
			}
			break;

		// Power 0 cures every status; a positive value names the status inflicted and a negative
		// value the status cured, both through getEmotionName. Example: pow1 -11 shows poison
		// cured and keeps effectType 5.
		case 10: // 状態変化
			effectType = 5;
			if (pow1 == 0)
				dmgType1 = "状態異常が治った！";
			else if (pow1 > 0) {
				effectType = 6;
				dmgType1 = StaticScript.getEmotionName(pow1) + "状態になった！";
			}
			else
				dmgType1 = StaticScript.getEmotionName(pow1 * -1) + "が治った！";
			break;

		default:
			break;
		}


		// 2種別目
		switch (kind2) {
		case 1:
			if (pow2 < 0) {
				dmg = pow2 * -1;
				dmgType1 = dmg + "ポイントのダメージを受けた！";
				effectType = 1;
			}
			if (pow2 > 0) {
				dmg = pow2;
				dmgType1 = "体力が" + dmg + "ポイント回復した！";
				effectType = 3;
			}
			break;

		case 2:
			if (pow2 < 0) {
				dmgType1 = "体力の最大値が下がった！";
				effectType = 6;
			}
			if (pow2 > 0) {
				dmgType1 = "体力の最大値が上がった！";
				effectType = 5;
			}
			break;

		case 3:
			if (pow2 < 0) {
				dmgType1 = "レベルが下がった！";
				effectType = 6;
			}
			if (pow2 > 0) {
				dmgType1 = "レベルが上がった！";
				effectType = 5;
			}
			break;

		case 4:
			if (pow2 < 0) {
				dmgType1 = "攻撃力が下がった！";
				effectType = 6;
			}
			if (pow2 > 0) {
				dmgType1 = "攻撃力が上がった！";
				effectType = 5;
			}
			break;

		case 5:
			if (pow2 < 0) {
				dmgType1 = "防御力が下がった！";
				effectType = 6;
			}
			if (pow2 > 0) {
				dmgType1 = "防御力が上がった！";
				effectType = 5;
			}
			break;

		case 8:
			dmgType1 = "満腹度が回復した！";
			break;

		case 9:
			if (pow2 < 0) {
				dmgType1 = "満腹度の最大値が下がった！";
				effectType = 6;
			}
			if (pow2 > 0) {
				dmgType1 = "満腹度の最大値が上がった！";
				effectType = 5;
			}
			break;

		case 10: // 状態変化
			effectType = 5;
			if (pow2 == 0)
				dmgType1 = "状態異常が治った！";
			else if (pow2 > 0) {
				effectType = 6;
				dmgType1 = StaticScript.getEmotionName(pow2) + "状態になった！";
			}
			else
				dmgType1 = StaticScript.getEmotionName(pow2 * -1) + "が治った！";
			break;

		default:
			break;
		}


		// 3種別目
		switch (kind3) {
		case 1:
			if (pow3 < 0) {
				dmg = pow3 * -1;
				dmgType2 = dmg + "ポイントのダメージを受けた！";
				effectType = 1;
			}
			// A positive pow3 heals only when pow2 is not 2.
			if (pow3 > 0 && pow2 != 2) {
				dmg = pow3;
				dmgType2 = "体力が" + dmg + "ポイント回復した！";
				effectType = 3;
			}
			break;

		case 2:
			if (pow3 < 0) {
				dmgType2 = "体力の最大値が下がった！";
				effectType = 6;
			}
			if (pow3 > 0) {
				dmgType2 = "体力の最大値が上がった！";
				effectType = 5;
			}
			break;

		case 3:
			if (pow3 < 0) {
				dmgType2 = "レベルが下がった！";
				effectType = 6;
			}
			if (pow3 > 0) {
				dmgType2 = "レベルが上がった！";
				effectType = 5;
			}
			break;

		case 4:
			if (pow3 < 0) {
				dmgType2 = "攻撃力が下がった！";
				effectType = 6;
			}
			if (pow3 > 0) {
				dmgType2 = "攻撃力が上がった！";
				effectType = 5;
			}
			break;

		case 5:
			if (pow3 < 0) {
				dmgType2 = "防御力が下がった！";
				effectType = 6;
			}
			if (pow3 > 0) {
				dmgType2 = "防御力が上がった！";
				effectType = 5;
			}
			break;

		case 8:
			// The fullness text is skipped when pow2 is 9.
			if (pow2 != 9) {
				dmgType2 = "満腹度が回復した！";
			}
			break;

		case 9:
			if (pow3 < 0) {
				dmgType2 = "満腹度の最大値が下がった！";
				effectType = 6;
			}
			if (pow3 > 0) {
				dmgType2 = "満腹度の最大値が上がった！";
				effectType = 5;
			}
			break;

		case 10: // 状態変化
			effectType = 5;
			if (pow3 == 0)
				dmgType2 = "状態異常が治った！";
			else if (pow3 > 0) {
				effectType = 6;
				dmgType2 = StaticScript.getEmotionName(pow3) + "状態になった！";
			}
			else
				dmgType2 = StaticScript.getEmotionName(pow3 * -1) + "が治った！";
			break;

		default:
			break;
		}



		String ret = "[SCRIPT]";


		// 最初の表示
		ret += "</>--#1:3</>--{</>";
		ret += dmgType0;
		ret += "</>--}</>--<WAIT>";


		// ダメージポップ
		if (effectType == 1) {
			ret += "</>--<NPC:" + defId + "><EFFECT:" + 1 + ">";
			ret += "</>--<NPC:" + defId + "><MOTION:" + 3 + ">";
			ret += "</>--#9:" + defId + "</>--<WAIT><MOTION_100:" + defId + ">";
			ret += "</>--#2:" + index + "</>--#9:" + defId;
			// モーション戻す
			ret += "</>--<NPC:" + defId + "><MOTION:" + 0 + ">";
			ret += "</>--<WAIT>";

			// 2つ目のダメージ表示
			ret += "</>--#1:3";
			ret += "</>--{</>";
			ret += dmgType0;
			ret += "</>";
			ret += dmg + "ポイントのダメージを受けた！";
			ret += "</>--}</>--<WAIT>";

			// 死亡チェック
			if (dmg >= nowHp) {

				// 我慢
				if (defMizu == 1) {
					ret += neverGiveUpEnd();
				}
				else {
					// ゲームオーバー
					ret += "</>--#50:" + 7 + "</>--<NPC:" + defId + "><MOTION:" + 4 + ">";
					ret += "</>--<WAIT><MOTION_100:" + defId + ">";

					ret += gameOverEnd();
				}
			}
		}
		else {
			// Non-damage path: shows the chosen effect, removes the item and prints both message
			// slots, which may be empty.
			ret += "</>--<NPC:" + defId + "><EFFECT:" + effectType + ">";
			ret += "</>--#2:" + index + "</>--#1:3</>--{</>" + dmgType0;
			ret += "</>" + dmgType1 + "</>" + dmgType2 + "</>--}</>--<WAIT>";
		}


		ret += eventEnd();
		return ret;
	}


	// 観葉植物の販売
	public static String getScript_ShopFlower(int cnt, int g) {
		// Sells every planted flower as one set at 500 G each, so cnt 3 costs 1500. With too
		// little gold g the yes branch only refuses; cnt 0 or less shows a sold-out dialog with no
		// choice.
		String txt = "[SCRIPT]";
		txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT>";
		if( cnt > 0 ) {
			int p = cnt * 500;
			txt += "</>--{</>いらっしゃいませ。</>現在、フロア内に植えてある</>観葉植物の販売を行っています。</>--}</>--<WAIT>";
			txt += "</>--{</>観葉植物は1本500Gで、</>"+cnt+"本セットで販売中です。</>";
			txt += "値段は"+p+"Gになります。</>";
			txt += "--}</>--<WAIT></>--#1:2</>--{</>";
			txt += "観葉植物を購入しますか？</>";
			txt += "〇ボタン ･･･ はい ("+p+"G)</>";
			txt += "×ボタン ･･･ いいえ</>--}</>--<WAIT></>-->";
			if( g < p ) {
				// 代金が足りない
				txt += "</>---(1)</>--{</>お金が足りません。</>--}</>--<WAIT></>--{--}</>--<WAIT>" + eventEnd();
				txt += "</>---(0)</>--{--}</>--<WAIT>";
			}
			else {
				// 代金が足りている
				txt += "</>---(1)</>--<SOUND:17><SE></>--{</>ありがとうございます。</>--}</>--<WAIT></>--#1:"+cnt+"</>--#11:0</>--{</>";
				txt += "--}</>--<WAIT>" + eventEnd();
				txt += "</>---(0)</>--{--}</>--<WAIT>";
			}
		}
		else {
			// 売り切れ
			txt += "</>--{--}</>--<WAIT>";
		}
		txt += eventEnd();
		return txt;
	}


	// アイテム売却
	public static String getScript_ShopSell(int p) {
		// p is the price offered for items placed on the counter; 0 or less greets and closes with
		// no choice.
		String txt = "[SCRIPT]";
		if( p <= 0 ) {
			// 売却額なし
			txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{--}</>--<WAIT>";
		}
		else {
			// アイテム値段提示
			txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{</>いらっしゃいませ。</>置かれたアイテムの売却額は、</>"+p+"Gです。</>";
			txt += "--}</>--<WAIT></>--#1:2</>--{</>";
			txt += "売却しますか？</>";
			txt += "〇ボタン ･･･ はい ("+p+"G)</>";
			txt += "×ボタン ･･･ いいえ</>--}</>--<WAIT></>-->";
			// 売却
			txt += "</>---(1)</>--<SOUND:17><SE></>--{</>ありがとうございます。</>--}</>--<WAIT></>--#11:"+p+"</>--{";
			txt += "--}</>--<WAIT>" + eventEnd();
			txt += "</>---(0)</>--{--}</>--<WAIT>";
		}
		txt += eventEnd();
		return txt;
	}


	// 買い物
	public static String getScript_Shop(int p, int g, int flower) {
		// p is the basket total; when flower is positive, (getFlowerX - getFlowerO) * 500 is
		// added. Example: p 800, X 3, O 1 gives 800 + 1000 = 1800.
		String txt = "[SCRIPT]";
		if( flower > 0 ) {
			p += ( GameData.getFlowerX() - GameData.getFlowerO() ) * 500;
		}
		// An empty total returns at once with a greeting and the terminator, skipping the payment
		// prompt.
		if( p == 0 ) {
			// 購入商品なし
			txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{--}</>--<WAIT>";
			return txt + eventEnd();
		}
		// 合計金額提示
		txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{</>いらっしゃいませ。</>お客様の購入した商品の</>合計金額は、"+p+"Gです。</>";
		txt += "--}</>--<WAIT>";
		// Tells the player that the total includes the flowers they destroyed, using the flower
		// count passed in.
		if( flower > 0 ) {
			txt += "</>--{</>この"+p+"Gには、お客様が</>";
			txt += "倒した"+flower+"本の観葉植物の</>";
			txt += "購入金額が含まれています。</>--}</>--<WAIT>";
		}
		txt += "</>--#1:2</>--{</>代金を支払いますか？</>〇ボタン ･･･ はい ("+p+"G)</>";
		txt += "×ボタン ･･･ いいえ</>--}</>--<WAIT></>-->";
		// 買う
		if( g < p ) {
			// 代金が足りない
			txt += "</>---(1)</>--{</>お金が足りません。</>--}</>--<WAIT></>--{--}</>--<WAIT>" + eventEnd();
			txt += "</>---(0)</>--{--}</>--<WAIT>" + eventEnd();
		}
		else {
			txt += "</>---(1)</>--<SOUND:17><SE></>--{</>ありがとうございます。</>--}</>--<WAIT></>--#1:"+flower+"</>--#11:0";
			txt += "</>--{--}</>--<WAIT>" + eventEnd();
			txt += "</>---(0)</>--{--}</>--<WAIT>" + eventEnd();
		}
		return txt + eventEnd();
	}


	// 代金未払いで退店
	public static String getScript_Dorobo(int id) {
		// Shown when leaving without paying; plays a different BGM and resets motion on the given
		// id.
		String txt = "[SCRIPT]";
		txt += "</>--{</>お金を払わずに店を出てしまった！</>--}</>--<WAIT></>--<SOUND:4><BGM></>--<NPC:"+id+"><MOTION:0>" + eventEnd();
		return txt;
	}



	/**
	 * atkId, defMizu and defStat must be set before nextSkillCheck. skill, hit and power are its
	 * results, which isUseSkill reads later.
	 */
	// スキルの種類・威力・命中を決定する
	public static boolean nextSkillCheck(int typeId) {
		// skill starts as typeId and hit as true; most cases then set power from the attacker's
		// level or remap skill to another id. Example: level 20 with case 12 gives 15 + 20/5 = 19,
		// and defMizu 5 cuts it to 19/5 = 3.
		skill = typeId;
		hit = true;
		power = 0;
		switch(typeId) {
		case 11 :
			power = 5 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/10;
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 12 :
			power = 15 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/5;
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 13 :
			power = 50 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/2;
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 21 :
			power = 5 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/10;
			break;
		case 22 :
			power = 15 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/7;
			break;
		case 23 :
			power = 30 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/5;
			break;
		case 31 :
			// Without a perfume on the defender, the deodorizing skill turns into a plain attack
			// (skill 1).
			if( defMizu == 0 ) {		skill = 1;		}
			break;
		case 32 :
			// Poison pollen misses a perfume-free defender that already has any status; against a
			// perfumed defender it becomes the deodorizing skill 31.
			if( defMizu == 0 ) {
				if( defStat > 0 ) {		hit = false;	}
			}
			else {
				skill = 31;
			}
			break;
		case 61 :
			skill = 2004;
			break;
		case 62 :
			// Cases 62 to 64 fail against any defender with a status from 1 to 10, so poison (11)
			// does not stop them; 62 picks 2004 or 2005 on a coin flip.
			if( defStat>0 && defStat<11 ) {		hit = false;		}
			else {
				if( RandomNum.get(2) == 1 ) {	skill = 2004;	}
				else {	skill = 2005;	}
			}
			break;
		case 63 :
			if( defStat>0 && defStat<11 ) {		hit = false;		}
			else {	skill = 2006;	}
			break;
		case 64 :
			if( defStat>0 && defStat<11 ) {		hit = false;		}
			else {	skill = 2005;	}
			break;

		case 81 :
			power = 5 + GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV)/10;
			break;


		// Cases 1001 to 1003 choose among gas and pumpkin skills with chained RandomNum.get(2)
		// draws and fixed powers, cut for defMizu 5. Example for 1001: a 1 on the first draw gives
		// 2001; otherwise a 1 on the second gives 11 with power 5.
		case 1001 :
			if( RandomNum.get(2) == 1 ) {		skill = 2001;	}
			else if( RandomNum.get(2) == 1 ) {
				skill = 11;
				power = 5;
				if( defMizu == 5 ) {	power /= 5;	}
			}
			else {
				skill = 12;
				power = 15;
				if( defMizu == 5 ) {	power /= 5;	}
			}
			break;
		case 1002 :
			if( RandomNum.get(2) == 1 ) {
				skill = 12;
				power = 15;
				if( defMizu == 5 ) {	power /= 5;	}
			}
			else if( RandomNum.get(2) == 1) {		skill = 2002;	}
			else {		skill = 2001;	}
			break;
		case 1003 :
			if( RandomNum.get(2) == 1 ) {
				if( RandomNum.get(2) == 1 ) {
					skill = 13;
					power = 50;
					if( defMizu == 5 ) {	power /= 5;	}
				}
				else {		skill = 2001;	}
			}
			else if( RandomNum.get(2) == 1) {		skill = 2002;	}
			else {		skill = 2003;	}
			break;

		default:
			// An unknown id is logged but keeps skill = typeId and hit = true.
			DebugLog.e("*** Error Skill Script ID -> " + typeId);
			break;
		}

		return hit;
	}

	/**
	 * Returns false after logging when power is negative or skill is 0 or less; otherwise returns
	 * hit.
	 */
	public static boolean isUseSkill() {
		if( power < 0 ) {
			DebugLog.e("skill error : power = "+power);
		}
		else if( skill <= 0 ) {		DebugLog.e("skill error : skill = "+skill);		}
		else {		return hit;		}
		return false;
	}


	/*
	 * Builds enemy skill playback scripts from the public static fields, which the caller must set
	 * before each call. Some branches overwrite power, so a value left over from an earlier call is
	 * not reused as-is.
	 * defId == 0 is the only defender whose defEquip bits reduce damage from skills 21 to 23.
	 */
	/**
	 * NPCの特技スクリプト
	 */
	public static String getScript_EnemySkill() {
		// s starts with a header and two numbered lines; cases 1 and 51 replace s entirely with
		// getScript_AttackHit's script, and every other case appends its own playback. atkBody
		// gives the attacker's facing, which getDirReverse turns round so the defender faces it.
		String s = "[SCRIPT]</>--#1:" + atkId + "</>--#50:3";

		// 自分の方向
		int atkBody = GameData.getNpcStatus(atkId, StatusData.STATUS_ID_BODY);

		switch (skill) {
		case 1: // 通常攻撃
			s = getScript_AttackHit(false);
			break;

		case 11:
		case 12:
		case 13:
			// Here defMizu 5 cuts power again, to a tenth with a floor of 1, after the fifth cut
			// in nextSkillCheck. Example: 19 becomes 3 there and 3/10 = 0 here, lifted to 1.
			if (defMizu == 5) {	// ダメージ１０分の１
				power = power / 10;
				if (power < 1) {
					power = 1;
				}
			}
			// The defender's current fullness minus power, clamped at 0, is the value written into
			// the "#4" line with index 8.
			int defMp = GameData.getNpcStatus(defId, StatusData.STATUS_ID_NOWMP);
			defMp = defMp - power;
			if (defMp < 0) {
				defMp = 0;
			}

			s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "カボチャのにおいを出した！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
					+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
					+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
					+ "--#9:" + defId + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了まで待ち
					+ "--<WAIT><MOTION_100:" + defId + ">" + "</>" // ダメージアニメ終了まで待ち
					+ "--#4:" + defId + "[" + 8 + "]" + defMp + "</>"
					+ "--{" + "</>" + atkName + "は、" + "</>"
					+ "カボチャのにおいを出した！" + "</>"
					+ defName + "は、おなかが減った！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			break;

		case 21:
		case 22:
		case 23:
			// Only the player defender gets reductions: bit 7 removes half and bit 6 a fifth,
			// applied in that order with a floor of 1. Example: 40 becomes 20, then 20 - 4 = 16.
			if (defId == 0) {
				// ダメージ２分の１
				if (BitFlag.isIntFlag(defEquip, 7)) {
					power = power - (power / 2);
					if (power < 1) {
						power = 1;
					}
				}
				// ダメージ５分の１
				if (BitFlag.isIntFlag(defEquip, 6)) {
					power = power - (power / 5);
					if (power < 1) {
						power = 1;
					}
				}
			}

			// HP after the spell, clamped at 0; battleEnd decides defeat from this value.
			int hp = GameData.getNpcStatus(defId, StatusData.STATUS_ID_NOWHP);
			hp = hp - power;
			if (hp < 0) {
				hp = 0;
			}
			s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "呪文を唱えた！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<SOUND:" + 24 + "><SE>" + "</>" // 呪文
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃モーション終了待ち
					+ "--<WAIT><TIME:" + 16 + ">" + "</>" // 間を少しあける
					+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
					+ "--<NPC:" + defId + "><EFFECT:" + 8 + ">" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
					+ "--#9:" + defId + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了まで待ち
					+ "--<WAIT><MOTION_100:" + defId + ">" + "</>" // ダメージアニメ終了まで待ち
					// HP減らす
					+ "--#4:" + defId + "[" + 1 + "]" + hp + "</>"
					+ "--{" + "</>" + defName + "は、" + "</>" + power
					+ "ポイントのダメージを受けた！" + "</>" + "--}" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">" + "</>"
					+ "--<WAIT>" + battleEnd(hp, true); // おわり
			break;

		case 31: // 消臭の花粉
			s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "消臭の花粉を出した！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
					+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
					+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
					+ "--#9:" + defId + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了
					+ "--<WAIT><MOTION_100:" + defId + ">" + "</>" // ダメージアニメ終了
					+ "--#4:" + defId + "[" + 12 + "]" + 0 + "</>"
					+ "--{" + "</>" + atkName + "は、" + "</>"
					+ "消臭の花粉を出した！" + "</>"
					+ "香水の臭いが消えた！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			break;

		case 32: // 猛毒の花粉
			// isStatusGuard chooses between two full animations; only the unguarded one adds the
			// poison emotion tag.
			if (isStatusGuard(11)) {
				s +=
					"</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "猛毒の花粉を出した！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
					+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
					+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
					+ "--#9:" + defId + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了
					+ "--<WAIT><MOTION_100:" + defId + ">" + "</>" // ダメージアニメ終了待ち
					+ "--{" + "</>" + atkName + "は、" + "</>"
					+ "猛毒の花粉を出した！" + "</>"
					+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s +=
					"</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "猛毒の花粉を出した！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
					+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
					+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
					+ "--<NPC:" + defId + "><EMOTION:" + 11 + ">" + "</>" // 毒になった
					+ "--#9:" + defId + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了
					+ "--<WAIT><MOTION_100:" + defId + ">" + "</>" // ダメージアニメ終了
					+ "--{" + "</>" + atkName + "は、" + "</>"
					+ "猛毒の花粉を出した！" + "</>"
					+ defName + "は毒を受けた！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			}
			break;

		// An even chance of a normal or critical attack; getScript_AttackHit skips the random miss
		// for a critical.
		case 51:
			// 1/2の確率でクリティカル
			if (RandomNum.get(2) == 1) {
				s = getScript_AttackHit(false);
			} else {
				s = getScript_AttackHit(true);
			}
			break;

		case 81: // 力を解放
			// 攻撃力アップ
			int sAtk = GameData.getNpcStatus(atkId, StatusData.STATUS_ID_ATK);
			sAtk = sAtk + power;
			if (sAtk > 300) {
				sAtk = 300;
			}
			s +=
				"</>--#1:3</>--{</>" + atkName + "は、" + "</>"
				+ "力を解放した！" + "</>" + "--}" + "</>"
				+ "--<WAIT>" + "</>"
				+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
				+ "--<WAIT><MOTION_90:" + atkId + ">" + "</>"
				+ "--<NPC:" + atkId + "><EFFECT:" + 6 + ">" + "</>"
				+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
				// 攻撃力アップ
				+ "--#4:" + atkId + "[" + 4 + "]" + sAtk + "</>"
				+ "--{" + "</>" + atkName + "は、" + "</>"
				+ "力を解放した！" + "</>"
				+ "攻撃力が上がった！" + "</>" + "--}" + "</>"
				+ "--<WAIT>" + "</>"
				// 攻撃モーション終了
				+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">";
			break;

		// Guarded and unguarded gas paths differ: the guarded one has no facing change, hit motion
		// or emotion tag.
		case 2001: // 毒ガス
			if (isStatusGuard(11)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "毒ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "毒ガスを出した！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "毒ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<NPC:" + defId + "><EMOTION:" + 11 + ">" + "</>" // 毒になった
						+ "--#9:" + defId + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "毒ガスを出した！" + "</>"
						+ defName + "は、毒におかされた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			}
			break;

		case 2002: // 混乱ガス
			if (isStatusGuard(3)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "混乱ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "混乱ガスを出した！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "混乱ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<NPC:" + defId + "><EMOTION:" + 3 + ">" + "</>" // 混乱状態へ
						+ "--#9:" + defId + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "混乱ガスを出した！" + "</>"
						+ defName + "は、混乱した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			}
			break;

		case 2003: // 睡眠ガス
			if (isStatusGuard(7)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "睡眠ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "睡眠ガスを出した！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "睡眠ガスを出した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 9 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 4 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						// 眠る
						+ "--<NPC:" + defId + "><EMOTION:" + 7 + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "睡眠ガスを出した！" + "</>"
						+ defName + "は眠った！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">";
			}
			break;

		// 2004 checks confusion (3), 2005 checks sleep (7) and 2006 checks charm (10), though all
		// three show the same hypnosis text.
		case 2004: // 催眠術
			if (isStatusGuard(3)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 6 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<NPC:" + defId + "><EMOTION:" + 3 + ">" + "</>" // 混乱状態へ
						+ "--#9:" + defId + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>" // 攻撃アニメ終了待ち
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ defName + "は、混乱した！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 0 + ">" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			}
			break;

		case 2005: // 催眠術
			if (isStatusGuard(7)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 6 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 4 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						// 眠る
						+ "--<NPC:" + defId + "><EMOTION:" + 7 + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ defName + "は眠った！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">";
			}
			break;

		case 2006: // 催眠術
			if (isStatusGuard(10)) {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ "しかし、効果がなかった！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			} else {
				s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
						+ "--<WAIT><MOTION_50:" + atkId + ">" + "</>" // 攻撃アニメ半分完了待ち
						+ "--<NPC:" + defId + "><BODY:" + StaticValues.getDirReverse(atkBody) + ">" + "</>"
						+ "--<NPC:" + defId + "><EFFECT:" + 6 + ">" + "</>"
						+ "--<NPC:" + defId + "><MOTION:" + 3 + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
						+ "--<WAIT><MOTION_100:" + defId + ">" + "</>"
						+ "--<NPC:" + defId + "><EMOTION:" + 10 + ">" + "</>"
						+ "--{" + "</>" + atkName + "は、" + "</>"
						+ "催眠術をかけた！" + "</>"
						+ defName + "は魅了された！" + "</>" + "--}" + "</>"
						+ "--<WAIT>" + "</>"
						// 自分の元に戻す
						+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">";
			}
			break;

		// Unknown skill ids still play a failed-attempt animation, so the turn can continue.
		default:
			DebugLog.e("*** Error Skill Script ID -> " + skill);

			s += "</>--#1:3</>--{</>" + atkName + "は、" + "</>"
					+ "特技を使おうとした！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					+ "--<NPC:" + atkId + "><MOTION:" + 6 + ">" + "</>"
					+ "--<WAIT><MOTION_100:" + atkId + ">" + "</>"
					+ "--{" + "</>" + atkName + "は、" + "</>"
					+ "特技を使おうとした！" + "</>"
					+ "しかし、失敗した！" + "</>" + "--}" + "</>"
					+ "--<WAIT>" + "</>"
					// 自分の元に戻す
					+ "--<NPC:" + atkId + "><MOTION:" + 0 + ">"; // おわり
			break;
		}
		return s + enemyTurnEnd();
	}


	/**
	 * Full miss script: header plus the shared miss tail.
	 */
	public static String getScript_AttackMiss(){
		return "[SCRIPT]" + attackMissEnd();
	}
	
	/**
	 * Checks in order: a charmed attacker cannot act; a non-critical attack misses when
	 * RandomNum.get(10) returns 1; a player defender with bit 14 also misses when
	 * RandomNum.get(15) returns 1; otherwise the hit is computed and played.
	 */
	public static String getScript_AttackHit(boolean critical){
		String txt = "[SCRIPT]";
		
		if(atkStat == 10){
			// 魅了中は攻撃できない
			if(atkId == 0){
				txt += "</>--{</>" + atkName + "の攻撃！</>--}</>--<WAIT>";
				txt += "</>--{</>" + atkName + "の攻撃！</>ミス！　魅了されていたので、</>攻撃できなかった！</>--}";
				txt += "</>--<NPC:" + atkId + "><MOTION:" + 0 +">";
				// A charmed player gets a message and the player turn end, while a charmed NPC
				// gets an empty dialog and the enemy turn end.
				txt += playerTurnEnd(true);
			}else{
				txt += "</>--{--}</>--<WAIT>";
				txt += "</>--<NPC:" + atkId + "><MOTION:" + 0 + ">";
				txt += "</>--<WAIT><TURN>";
				txt += enemyTurnEnd(true);
			}
			
		}else if(RandomNum.get(10) == 1 && !critical){
			txt += attackMissEnd();
		}else if(defId == 0 && BitFlag.isIntFlag(defEquip, 14) && RandomNum.get(15) == 1){
			// 装備効果で一定確率でミスになる
			txt += attackMissEnd();
		}else{
			
			int body = GameData.getNpcStatus(atkId, StatusData.STATUS_ID_BODY);
			
			//　ダメージ計算
			int damage = getScriptDamage(true);
			DebugLog.e("*** Now Datame("+damage+") atkId("+atkId+") atkSkill("+atkEquip+") defZokusei("+defZokusei+") defSkill("+defEquip+")");
			
			// クリティカルで倍返し
			if(critical)damage = damage * 2;
			
			int hitse = 20;
			
			// プレイヤーかエネミーでSE変更
			if(atkId > 0){
				hitse = 21;
			}
			
			// A critical doubles the damage first and then adds 1; 12 becomes 25. The sound id is
			// 20 for the player, 21 for an NPC and 22 for any critical.
			if(critical){
				if(atkId == 0){
					txt += "</>--{</>" + atkName + "の会心の一撃！</>--}</>--<WAIT></>--#1:"+atkId + "</>--#50:2";
				}else{
					txt += "</>--{</>" + atkName + "の、" + "</>痛恨の一撃！</>--}</>--<WAIT></>--#1:"+atkId+ "</>--#50:2";
				}
				hitse = 22;
				damage++;
			}else{
				txt += "</>--#1:3</>--{</>" + atkName + "の攻撃！</>--}</>--<WAIT></>--#1:"+atkId+"</>--#50:1";
			}
			
			// New defender HP clamped at 0; it is written into the "#4" line and passed to
			// battleEnd.
			int defHp = GameData.getNpcStatus(defId, StatusData.STATUS_ID_NOWHP);
			
			if(damage >= defHp){
				defHp = 0;
			}else{
				defHp = defHp - damage;
			}
			
			txt += "</>--<NPC:"+atkId+"><MOTION:"+5+">";
			txt += "</>--<WAIT><MOTION_50:"+atkId+">";
			txt += "</>--<NPC:"+defId+"><BODY:"+StaticValues.getDirReverse(body)+">";
			txt += "</>--#1:1</>--<NPC:" + defId +"><EFFECT:"+1+"></>--<SOUND:"+hitse+"><SE>";
			txt += "</>--<NPC:"+defId+"><MOTION:"+3+"></>--#9:" + defId +
					"</>--<WAIT><MOTION_100:"+atkId+"></>--<WAIT><MOTION_100:"+defId+"></>--#4:"+defId+"["+1+"]"+defHp +
					"</>--<NPC:"+defId+"><MOTION:"+0+"></>--<NPC:"+atkId+"><MOTION:"+0+">";
			
			// セリフ追加
			if(defId == 0){
				txt += "</>--{</>" + defName + "は、" + "</>";
				txt += damage + "ポイントのダメージを受けた！</>--}</>--<WAIT>";
			}else{
				txt += "</>--{</>" + defName + "に、" + "</>";
				txt += damage + "ポイントのダメージを与えた！</>--}</>--<WAIT>";
			}
			
			
			// 香水の追加効果
			if(atkMizu > 0 && defHp > 0){
				if(atkMizu == 2 && defStat != 7){
					txt += "</>--{</>" + defName + "は、" + "</>";
					txt += getItemMizuName(atkMizu) + "の効果で眠った！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + defId +"><EMOTION:" + 7 + ">";
				}
				if(atkMizu == 3 && defStat != 10){
					txt += "</>--{</>" + defName + "は、" + "</>";
					txt += getItemMizuName(atkMizu) + "の効果で魅了された！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + defId +"><EMOTION:" + 10 + ">";
				}
				if(atkMizu == 4 && defStat != 3){
					txt += "</>--{</>" + defName + "は、" + "</>";
					txt += getItemMizuName(atkMizu) + "の効果で混乱した！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + defId +"><EMOTION:" + 3 + ">";
				}
			}
			
			// The defender's perfume strikes back at the attacker even when the defender was just
			// defeated.
			if(defMizu > 0){
				if(defMizu == 2 && atkStat != 7){
					txt += "</>--{</>" + atkName + "は、" + "</>";
					txt += getItemMizuName(defMizu) + "の効果で眠った！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + atkId +"><EMOTION:" + 7 + ">";
				}
				if(defMizu == 3 && atkStat != 10){
					txt += "</>--{</>" + atkName + "は、" + "</>";
					txt += getItemMizuName(defMizu) + "の効果で魅了された！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + atkId +"><EMOTION:" + 10 + ">";
				}
				if(defMizu == 4 && atkStat != 3){
					txt += "</>--{</>" + atkName + "は、" + "</>";
					txt += getItemMizuName(defMizu) + "の効果で混乱した！</>--}</>--<WAIT>";
					txt += "</>--<NPC:" + atkId +"><EMOTION:" + 3 + ">";
				}
				// Perfume time drops on each hit taken: 20 or more loses a tenth, 2 to 19 loses 1,
				// and 1 or less stays. Example: 50 becomes 45, 10 becomes 9. The change goes
				// straight into the save data, not into the script.
				if(GameData.saveDataAll.saveStatus[defId].getMizuTime() > 1)
					if(GameData.saveDataAll.saveStatus[defId].getMizuTime() >= 20){
						GameData.saveDataAll.saveStatus[defId].setMizuTime(
								GameData.saveDataAll.saveStatus[defId].getMizuTime() -  (GameData.saveDataAll.saveStatus[defId].getMizuTime() / 10));
					}else{
						GameData.saveDataAll.saveStatus[defId].setMizuTime(
								GameData.saveDataAll.saveStatus[defId].getMizuTime() - 1);
					}
			}
			
			txt += "</>--<NPC:"+defId+"><MOTION:"+0+">";
			txt += "</>--<NPC:"+atkId+"><MOTION:"+0+">";
			txt += "</>--<WAIT>";
			// battleEnd handles defeat and the turn end, and the terminator closes the whole hit
			// script.
			txt += battleEnd(defHp, true);
			txt += eventEnd();
			
		}
		
		return txt;
	}
	
	/**
	 * Adds the end-of-hit tail: shop goods (defEquip -2) are destroyed and billed; otherwise a
	 * defender at 0 HP dies, with game over or revive for the player and experience for an NPC
	 * kill. A turn end for the attacker's side is added when turnEnd is true.
	 */
	private static String battleEnd(int defHp, boolean turnEnd){
		String txt = "";
		
		if(defEquip == -2){	
			// お店の商品を倒した場合
			txt += "</>--<NPC:"+defId+"><MOTION:"+4+">";
			txt += "</>--<WAIT><MOTION_100:"+defId+">";
			txt += "</>--{";
			txt += "</>" + defName + "を倒した！";
			txt += "</>--}</>--<WAIT>";
			txt += "</>--{";
			txt += "</>" + defName + "を倒した！";
			txt += "</>しかし、この" + defName + "には";
			txt += "</>値札が付いていた！ ";
			txt += "</>--}</>--<WAIT></>--{";
			txt += "</>なんと、この" + defName + "は、";
			txt += "</>お店の商品だった！";
			txt += "</>--}</>--<WAIT>";
			
			txt += "</>--#1:3";
			
			txt += "</>--{";
			txt += "</>なんと、この" + defName + "は、";
			txt += "</>お店の商品だった！";
			txt += "</>後で代金を払うことになった！";
			txt += "</>--}";
			// Unlike a normal kill, shop goods get only the "#6" line before the death wait, with
			// no "#8" line and no experience.
			txt += "</>--#6:"+defId+"</>--<WAIT><DEATH:"+defId+">";
			
			if(atkId == 0){
				txt += playerTurnEnd(turnEnd);
			}else{
				txt += enemyTurnEnd(turnEnd);
			}
		}else{			
			if(defHp <= 0){
				
				txt += "</>--<NPC:"+defId+"><MOTION:"+4+">";
				txt += "</>--<WAIT><MOTION_100:"+defId+">";
				
				// プレイヤーが負けちゃった時はゲームオーバーにする。
				if(defId == 0){
					// Perfume 1 saves the player through neverGiveUpEnd; any other perfume leads
					// to gameOverEnd.
					if(defMizu == 1){
						// 根性発動
						txt += neverGiveUpEnd();
					}else{
						// ゲームオーバー
						txt += gameOverEnd();
					}
				}else{		
					// 経験値計算
					int lv = GameData.getNpcStatus(atkId, StatusData.STATUS_ID_LV);
					int exp = GameData.getNpcStatus(defId, StatusData.STATUS_ID_NOWEXP);
					
					// Equipment bit 11 raises experience for a player kill: above 500 adds 100, 6
					// to 500 adds a fifth, 5 or less adds 1. Example: 40 gives 48, 3 gives 4, 600
					// gives 700.
					if(atkId == 0 && BitFlag.isIntFlag(atkEquip, 11)){
						if(exp > 500){
							exp = exp + 100;
						}else if(exp > 5){
							exp = exp + (exp / 5);
						}else{
							exp = exp + 1;
						}
					}
					
					
					txt += "</>--#6:"+defId+"</>--#8:"+defId+"</>--<WAIT><DEATH:"+defId+">";
					
					// プレイヤーの経験値＆レベルアップ
					if(atkId == 0){
						// The script keeps the level read before the "#5" line in $0 and the level
						// read after it in $1; when they are equal it jumps to ELSE and shows the
						// experience text without the level-up line.
						txt += "</>--#5:"+atkId+"," + exp;
						txt += "</>--$0=" + lv;
						txt += "</>--$1=@" + atkId + "["+3+"]";
						txt += "</>if?$0=$1:ELSE";
						txt += "</>--<SOUND:"+14+"><SE>";
						txt += "</>--{</>" + defName + "を倒した。</>" + atkName +"は " + exp + " の経験値を取得した。</>" + atkName + "は Lv.$1 になった！";
						txt += "</>--}</>->>ENDIF";
						txt += "</>--(ELSE)</>--{</>" + defName + "を倒した。</>" + atkName +"は " + exp + " の経験値を取得した。";
						txt += "</>--}</>--(ENDIF)";
						txt += "</>--<WAIT>";
					}else{
						// 敵のレベルアップ
						txt += "</>--#5:" + atkId + ",-1";
						txt += "</>--$0=" + lv;
						txt += "</>--$1=@" + atkId + "["+3+"]";
						txt += "</>if?$0=$1:ELSE";
						txt += "</>--{</>" + atkName +"は、";
						txt += "</>Lv.$1 になった！";
						txt += "</>--}</>--(ELSE)";
						txt += "</>--<WAIT>";
					}
					
					txt += "</>--#20:" + defId;
				}
			}
			
			// ターン終了処理呼び出し
			if(atkId == 0){
				txt += playerTurnEnd(turnEnd);
			}else{
				txt += enemyTurnEnd(turnEnd);
			}
		}
		
		
		
		return txt;
	}
	
	// 根性発動イベント
		private static String neverGiveUpEnd(){
			// Revive tail: plays a recovery effect, writes the same "[12]0" command as the
			// deodorizing-pollen skill, and names the perfume through getItemMizuName(defMizu), so
			// defMizu must still be 1 here. It ends with the terminator and no turn end.
			String txt = "";
			
			// 倒される前に復活
			txt += "</>--#1:1</>--<NPC:"+defId+"><EFFECT:"+3+"></>--<SOUND:"+18+"><SE>";
			txt += "</>--<WAIT><EFFECT:"+defId+">";
			txt += "</>--<NPC:"+defId+"><MOTION:"+0+"></>--#4:"+defId+"["+12+"]0";
			txt += "</>--#10:0</>--#16:0";
			txt += "</>--<NPC:"+defId+"><MOTION:"+0+">";
			txt += "</>--{</>" + getItemMizuName(defMizu) + "の効果で復活した！</>--}";
			txt += "</>--<WAIT></>--{</>" + getItemMizuName(defMizu) + "の効果で復活した！</>香水の効果が切れた。</>--}";
			txt += "</>--<WAIT>";
			txt += eventEnd();
			
			return txt;
		}
	
	// 攻撃ヒットしない場合のイベント
	private static String attackMissEnd(){
		// Shared miss tail with its own attack message, swing and whiff sound; the turn end
		// follows the attacker's side.
		String txt = "";
		txt += "</>--#1:3</>--{</>" + atkName + "の攻撃！</>--}</>--<WAIT>";
		txt += "</>--<NPC:"+atkId+"><MOTION:"+5+">";
		txt += "</>--<WAIT><MOTION_50:"+atkId+">";
		
		txt += "</>--<SOUND:"+32+"><SE>";
		txt += "</>--<WAIT><MOTION_100:"+atkId+">";
		txt += "</>--{</>" + atkName + "の攻撃！</>ミス！</>攻撃は外れた！</>--}";
		txt += "</>--<NPC:"+atkId+"><MOTION:"+0+">";
		txt += "</>--<WAIT>";
		if(atkId == 0){
			txt += playerTurnEnd();
		}else{
			txt += enemyTurnEnd();
		}
		
		
		return txt;
	}
	
	/**
	 * Shows the score twice, then: on a first clear, a hint when dungeonId is 0 or 1, and either
	 * the final-maze text (dungeonId 3) or the unlock text; on a repeat clear, the final-maze text
	 * for dungeonId 3 or the score again. Example: a first clear with dungeonId 0 shows the hint
	 * and then the unlock text.
	 */
	public static String getScript_GameClear(int score, int dungeonId,boolean newQuest){
		String txt = "[SCRIPT]";
		
		txt += "</>--{</>迷宮を脱出しました！</>--}</>--<WAIT>";
		txt += "</>--{</>迷宮を脱出しました！</>スコアは" + score + "点です！</>--}</>--<WAIT>";
		
		if(newQuest){
			// 初回クリア時
			if(dungeonId <= 1){
				txt += "</>--{</>獲得スコアはタイトル画面の</>メニューから確認できます。";
				txt += "</>ハイスコアを目指しましょう！</>--}</>--<WAIT>";
			}
			
			// 現行バージョンの最終迷宮
			if(dungeonId+1 == 4){
				txt += "</>--{</>現在のバージョンでは、</>この迷宮が最後の迷宮です！";
				txt += "</>アップデートを待ちましょう！</>--}</>--<WAIT>";
			}else{
				txt += "</>--{</>新しい迷宮が解放されました！</>タイトル画面で選択可能です！";
				txt += "</>ぜひ挑戦してみましょう！</>--}</>--<WAIT>";
			}
			
			
		}else{
			// クリア済みの迷宮
			
			if(dungeonId + 1 == 4){
				txt += "</>--{</>現在のバージョンでは、</>この迷宮が最後の迷宮です！";
				txt += "</>アップデートを待ちましょう！</>--}</>--<WAIT>";
			}else{
				txt += "</>--{</>迷宮を脱出しました！";
				txt += "</>スコアは" + score + "点です！";
				
				txt += "</>タイトル画面に戻ります。";
				txt += "</>--}</>--<WAIT>";
				
			}
			
		}
		txt += "</>--<END:TITLE>";
		
		
		txt += eventEnd();
		return txt;
	}


	//───────────────────────
	// スクリプトアイテム関連
	//───────────────────────

	//---------------------------//
	// アイテム獲得時のスクリプト
	//---------------------------//
	public static String getScriptItemGet(String item_name )
	{
		// Returns a bare message line with no header or terminator, ready to sit inside a dialog
		// block.
		return item_name + "を拾った。" + "</>";
	}

	//---------------------------//
	// アイテムが満杯で取れない
	//---------------------------//
	public static String getScriptItemNotGet (String item_name )
	{
		// Three bare lines, each ending with "</>".
		String ret = "";

		ret += "これ以上持ちきれないので、</>";
		ret += item_name + "は、</>";
		ret += "拾えなかった。</>";

		return ret;
	}

	//---------------------------//
	// 地面にアイテムを置いた時
	//---------------------------//
	public static String getScriptItemPut( String item_name  )
	{
		return item_name + "を置いた。" + "</>";
	}

	//---------------------------//
	// 地面に置いたアイテムを拾った時
	//---------------------------//
	// アイテムAと、足元のアイテムを交換した。
	public static String getScriptItemChange( String item_name )
	{
		return item_name + "と、" + "</>" + "足元のアイテムを交換した。" + "</>";
	}

	//---------------------------//
	// アイテムを置けない
	//---------------------------//
	public static String getScriptItemNotPut(  )
	{
		String ret = "";

		ret += "ここには置けない。</>";

		return ret;
	}

	//---------------------------//
	// アイテムを装備
	//---------------------------//
	public static String getScriptItemEquipOn( String item_name, int lv )
	{
		String ret = "";

		// The level appears only above 1, so a level of 1 or less shows the bare name.
		if( lv > 1 ) ret = item_name +" Lv."+ lv + " を装備した。" + "</>";
		else ret = item_name + "を装備した。" + "</>";

		return ret;
	}

	//---------------------------//
	// アイテムを外す
	//---------------------------//
	public static String getScriptItemEquipOff( String item_name, int lv )
	{
		String ret = "";

		// Same level rule as getScriptItemEquipOn.
		if( lv > 1 ) ret = item_name +" Lv."+ lv + " を外した。" + "</>";
		else ret = item_name + "を外した。" + "</>";

		return ret;
	}

	//───────────────────────
	// スクリプトアイテム解説関連
	//───────────────────────

	//---------------------------//
	// ベース文
	//---------------------------//
	public static String getScriptItemBaseText(int num)
	{
		// num must be a valid index into saveItemHand, or the array access throws; the text shows
		// current and maximum count.
		String txt="";

		txt += "所持数：" + GameData.saveDataAll.saveItemHand[num].getItemCountNow();
		txt += " / " + GameData.saveDataAll.saveItemHand[num].getItemCountMax();


		return txt;
	}

	//---------------------------//
	// ベース文
	//---------------------------//
	public static String soukoScriptItemBaseText(int num)
	{
		// Same layout as getScriptItemBaseText but reads the storage array saveItemStock.
		String txt="";

		txt += "所持数：" + GameData.stockDataAll.saveItemStock[num].getItemCountNow();
		txt += " / " + GameData.stockDataAll.saveItemStock[num].getItemCountMax();


		return txt;
	}

	//---------------------------//
	// ベース文
	//---------------------------//
	public static String getScriptItemBaseTextEquip(int num, int atk, int def)
	{
		String txt="";

		// Uses "\n" rather than "</>", since this is plain description text; atk and def are shown
		// as passed in, not read from the item.
		txt += "レベル：" + GameData.saveDataAll.saveItemHand[num].getPlus();
		txt += "　";
		txt += "印数：" + GameData.saveDataAll.saveItemHand[num].getEquipInCnt();

		txt += "\n";
		txt += "攻撃力："+atk;
		txt += "　";
		txt += "防御力："+def;

		return txt;
	}

	//---------------------------//
	// ベース文
	//---------------------------//
	public static String soukoScriptItemBaseTextEquip(int num, int atk, int def)
	{
		String txt="";

		// Storage version of getScriptItemBaseTextEquip with the same layout.
		txt += "レベル：" + GameData.stockDataAll.saveItemStock[num].getPlus();
		txt += "　";
		txt += "印数：" + GameData.stockDataAll.saveItemStock[num].getEquipInCnt();

		txt += "\n";
		txt += "攻撃力："+atk;
		txt += "　";
		txt += "防御力："+def;

		return txt;
	}


	//---------------------------//
	// 装備品の特殊効果説明
	//---------------------------//
	public static String getScriptItemEquipExplain(int key, int pow)
	{
		// A negative key or a power of 0 gives "no special effect"; otherwise one line is added
		// for each set bit it knows (1 to 7, 10, 11 and 14 to 19), and the lines follow the order
		// of the checks, not bit order.
		String txt="";

		if(key<0){
			txt += "・特殊効果なし。\n";

		}
		else
		{
			DebugLog.e("Now Skill ID = "+pow);

			if (pow==0){
				txt += "・特殊効果なし。\n";
			}
			else
			{
				if (BitFlag.isIntFlag(pow, 1)){
					txt += "★祝福されている。\n";
				}
				if (BitFlag.isIntFlag(pow, 2)){
					txt += "・敵から毒攻撃を受けにくくなる。\n";
				}
				if (BitFlag.isIntFlag(pow, 3)){
					txt += "・敵から睡眠攻撃を受けにくくなる。\n";
				}
				if (BitFlag.isIntFlag(pow, 4)){
					txt += "・敵から混乱攻撃を受けにくくなる。\n";
				}
				if (BitFlag.isIntFlag(pow, 5)){
					txt += "・敵から魅了攻撃を受けにくくなる。\n";
				}
				if (BitFlag.isIntFlag(pow, 6)){
					txt += "・爆発ダメージを軽減する。\n";
				}
				if (BitFlag.isIntFlag(pow, 7)){
					txt += "・呪文ダメージを軽減する。\n";
				}

				if (BitFlag.isIntFlag(pow, 14)){
					txt += "・回避率が少し上がる。\n";
				}
				if (BitFlag.isIntFlag(pow, 10)){
					txt += "・レアドロップ率が上がる。\n";
				}
				if (BitFlag.isIntFlag(pow, 11)){
					txt += "・もらえる経験値が少し増える。\n";
				}
				if (BitFlag.isIntFlag(pow, 15)){
					txt += "・防御力が高い敵に与えるダメージが上がる。\n";
				}

				if (BitFlag.isIntFlag(pow, 16)){
					txt += "・植物タイプの敵に与えるダメージが上がる。\n";
				}
				if (BitFlag.isIntFlag(pow, 17)){
					txt += "・悪魔タイプの敵に与えるダメージが上がる。\n";
				}
				if (BitFlag.isIntFlag(pow, 18)){
					txt += "・動物タイプの敵に与えるダメージが上がる。\n";
				}
				if (BitFlag.isIntFlag(pow, 19)){
					txt += "・浮遊タイプの敵に与えるダメージが上がる。\n";
				}

			}
		}

		return txt;
	}

	//---------------------------//
	// 香水名の取得
	//---------------------------//
	public static String getItemMizuName(int num)
	{
		String name="";

		// Ids 0 to 10 and 99 have names; any other id is logged and named as a mystery perfume.
		switch(num){
		case 0: name = "なし"; break;
		case 1: name = "奇跡の香水"; break;
		case 2: name = "睡魔の香水"; break;
		case 3: name = "魅惑の香水"; break;
		case 4: name = "幻惑の香水"; break;
		case 5: name = "食神の香水"; break;
		case 6: name = "悪魔の香水"; break;
		case 7: name = "癒しの香水"; break;
		case 8: name = "守りの香水"; break;
		case 9: name = "武神の香水"; break;

		case 10: name = "浄化の香水"; break;

		case 99: name = "高級香水"; break;

		default: name = "謎の香水"; DebugLog.e("getItemMizuName Error : ID = "+num); break;
		}

		return name;
	}

	//---------------------------//
	// 状態異常名の取得
	//---------------------------//
	public static String getItemEmotionName(int num)
	{
		String name="";

		// Ids 0 to 11 have names; the ids used in combat (3, 7, 10, 11) match the EMOTION comment
		// above.
		switch(num){
		case 0: name = "なし"; break;

		case 1: name = "封印"; break;
		case 2: name = "警戒"; break;
		case 3: name = "混乱"; break;
		case 4: name = "汗"; break;
		case 5: name = "怒り"; break;
		case 6: name = "無敵"; break;
		case 7: name = "睡眠"; break;
		case 8: name = "閃き"; break;
		case 9: name = "困惑"; break;
		case 10: name = "魅了"; break;
		case 11: name = "毒"; break;

		default: name = "？？？"; DebugLog.e("getItemEmotionName Error : ID = "+num);  break;
		}

		return name;
	}

	//---------------------------//
	// ステータスカードの取得
	//---------------------------//
	public static String getScriptItemStatusCard( int emotion_id )
	{
		// Status card for the player (index 0); the perfume line appears only when a perfume id is
		// set, the debt part only when getGameDataYourGold is positive, and the flower line only
		// when either flower count is positive.
		String txt = "";

		//───────────────────
		// 香水の種類(12)と効果量(13)
		if( GameData.getNpcStatus(0,StatusData.STATUS_ID_MIZUID) > 0 ){
			txt+= "香水："+ getItemMizuName( GameData.getNpcStatus(0,StatusData.STATUS_ID_MIZUID) );
			txt+= " "+ GameData.getNpcStatus(0,StatusData.STATUS_ID_MIZUTIME);
			txt+= "％" + "\n";
		}

		//───────────────────
		if( emotion_id>0 ){
			txt+= "状態異常："+ getItemEmotionName( emotion_id )+ "\n";
		}

		//───────────────────
		txt+= "レベル："+ GameData.saveDataAll.saveStatus[0].getLv()+ "\n";
		txt+= "体力："+ GameData.saveDataAll.saveStatus[0].getHp()+ " / "+ GameData.saveDataAll.saveStatus[0].getMaxHp()+"\n";
		txt+= "満腹度："+ GameData.saveDataAll.saveStatus[0].getMp()+ " / "+ GameData.saveDataAll.saveStatus[0].getMaxMp()+"\n";

		//───────────────────

		txt+= "攻撃力："+ GameData.saveDataAll.saveStatus[0].getAtk()+ " + "+ GameData.equipATK+ "\n";
		txt+= "防御力："+ GameData.saveDataAll.saveStatus[0].getDef()+ " + "+ GameData.equipDEF+ "\n";

		txt+= "所持金："+ GameData.getGameDataMyGold() +"Ｇ ";
		if( GameData.getGameDataYourGold()>0 ) txt+= " - "+ GameData.getGameDataYourGold() +"Ｇ";

		txt+="\n";

		if( GameData.getFlowerX()>0 || GameData.getFlowerO()>0 ){
			txt += "観葉植物：" + GameData.getFlowerX() + " / " + GameData.getFlowerO() + "\n";
		}

		return txt;
	}

	// クリア理由の取得
	public static String getClearReason(String text)
	{
		// Returns "記録無し" unless the text contains "V(". Each value is cut out between one marker
		// and the next, minus one character for the closing bracket. Example:
		// "...R(1)N(12)G(...)I(2)T(..." gives reason 1, npc 12 and dungeon 2, which reads as ハード
		// defeated by the monster named after updateData(12).
		String txt = "記録無し";

		if( text != null && text.indexOf("V(")>=0 ){

			int index = -1;	int ok = -1;
			int reason = -1;
			int npc_id = -1;
			int dungeon_id = -1;

			//クリア理由
			index = text.indexOf("R(");	ok     = text.indexOf("N(");
			if( index >=0 && ok >= 0 && index < ok ) {
				// A value is read only when both markers exist and the first comes before the
				// second; otherwise the field keeps -1.
				index = StaticFunc.getStrToInt( text.substring( index+2, ok-1 ) );

				reason = index;
			}

			//NPC_ID
			index = text.indexOf("N(");	ok = text.indexOf("G(");
			if( index >=0 && ok >= 0 && index < ok ) {
				index = StaticFunc.getStrToInt( text.substring( index+2, ok-1 ) );

				npc_id = index;
			}

			//ダンジョンID
			index = text.indexOf("I(");	ok = text.indexOf("T(");
			if( index >=0 && ok >= 0 && index < ok ) {
				index = StaticFunc.getStrToInt( text.substring( index+2, ok-1 ) );

				dungeon_id = index;
			}

			// Reasons 1 to 4 print DatabaseMonster.monsterName, which is refreshed here only when
			// an NPC id was found.
			if( npc_id >= 0 ) DatabaseMonster.updateData( npc_id );

			if( dungeon_id == 0 ) txt = "イージー";
			else if( dungeon_id ==  1 ) txt = "ノーマル";
			else if( dungeon_id ==  2 ) txt = "ハード";
			else if( dungeon_id ==  3 ) txt = "超ハード";
			else if( dungeon_id ==  4 ) txt = "究極";
			else if( dungeon_id ==  5 ) txt = "超究極";
			else txt = "？？？";

			// Reasons outside 0 to 7 leave just the dungeon name.
			switch(reason)
			{
			case 0: txt += "をクリアした。"; break;

			case 1: txt += "で" + DatabaseMonster.monsterName + "に倒された。"; break;
			case 2: txt += "で" + DatabaseMonster.monsterName + "の痛恨の一撃で倒された。"; break;
			case 3: txt += "で" + DatabaseMonster.monsterName + "の特技で倒された。"; break;
			case 4: txt += "で" + DatabaseMonster.monsterName + "に倒された。"; break;

			//空腹 // 毒
			case 5: txt += "で空腹で倒れた。"; break;
			case 6: txt += "で毒キノコの毒で倒れた。"; break;

			//疲れた
			case 7: txt += "で力尽きた。"; break;

			default: break;
			}
		}

		return txt;
	}

	//───────────────────
	// ゲームオーバー
	//───────────────────
	public static String getScript_GameOver( String char_name, int score )
	{
		// Game-over script: shows the cause and the score, fades out, shows the score again with
		// the return notice, then an ITEMLOST wait before END:TITLE.
		String text="";

		text += "[SCRIPT]</>";

		text += "--"+ "{</>";
		text += char_name+ "の体力が０になったので、";
		text += "</>";

		text += "ここでゲームオーバーです。";
		text += "</>";
		text += "--"+ "}</>";

		text += "--<WAIT></>";
		text += "--"+ "{</>";
		text += "スコアは"+ score+"点でした。";
		text += "</>";
		text += "--"+ "}</>";
		text += "--<WAIT></>";
		text += "--<WAIT><FADEOUT></>";


		text += "--"+ "{</>";
		text += "スコアは"+ score+"点でした。";
		text += "</>";
		text += "タイトル画面に戻ります…";
		text += "</>";
		text += "--"+ "}</>";

		text += "--<WAIT></>";
		text += "--<WAIT><ITEMLOST></>";


		text += "--<END:TITLE>";

		//END処理
		text += eventEnd();

		return text;
	}
}
