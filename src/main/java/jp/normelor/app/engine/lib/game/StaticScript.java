package jp.normelor.app.engine.lib.game;
import jp.normelor.app.engine.lib.app.RandomNum;

public class StaticScript {

	public static final String SCRIPT_START_TAG = "[SCRIPT]";
	public static final String NEWLINE = "</>";

	public final static String SELECT_O = "〇ボタン ･･･ ";
	public final static String SELECT_X = "×ボタン ･･･ ";
	public final static String SELECT_1 = "〇ボタン ･･･ ";
	public final static String SELECT_YES = "---(1)";
	public final static String SELECT_NO = "---(0)";

	public final static String SELECT_2 = "△ボタン ･･･ ";
	public final static String SELECT_3 = "×ボタン ･･･ ";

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
	 * These static fields are shared by every script builder; their values persist until initAll
	 * or a setter overwrites them.
	 */
	public static int power;
	public static int skill;

	public static int itemId;
	public static String itemName;
	public static int itemPow;

	public static String atkName;
	public static int atkId;
	public static int atkZokusei;
    public static int atkEquip;
    public static int atkMizu;
    public static int atkStat;
    
	public static String defName;
	public static int defId;
	public static int defZokusei;
    public static int defEquip;
    public static int defMizu;
    public static int defStat;

	public static boolean hit;

	/**
	 * Resets every shared field so that values from the previous action do not leak into the next
	 * script.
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
	 * The last parameter is stored in atkStat.
	 */
	public static void setAtkInfo(String name, int id, int zokusei, int equip, int mizu, int emo) {
		atkName = name;
		atkId = id;
		atkZokusei = zokusei;
		atkEquip = equip;
		atkMizu = mizu;
		atkStat = emo;
	}

	public static void setDefInfo(String name, int id, int zokusei, int equip, int mizu, int emo) {
		defName = name;
		defId = id;
		defZokusei = zokusei;
		defEquip = equip;
		defMizu = mizu;
		defStat = emo;
	}

	public static void setItemPower(String name, int id, int pow) {
		itemName = name;
		itemId = id;
		itemPow = pow;
	}

	/**
	 * Every script closes with this marker; branch bodies inside one script each need their own.
	 */
	private static String eventEnd() {
		return NEWLINE + "--<END:SCRIPT>";
	}
	/**
	 * The turn end must come before the script end marker, or the turn is not handed over.
	 */
	private static String playerTurnEnd() {
		return NEWLINE + "--<END:TURN>" + eventEnd();
	}
	/**
	 * With false nothing is appended, so the caller's script keeps running without ending the
	 * turn.
	 */
	private static String playerTurnEnd(boolean end) {
		return end ? playerTurnEnd() : "";
	}
	private static String enemyTurnEnd() {
		return NEWLINE + "--<WAIT><ENEMY>" + eventEnd();
	}
	private static String enemyTurnEnd(boolean end) {
		return end ? enemyTurnEnd() : "";
	}
	private static String gameOverEnd() {
		return NEWLINE + "--#10:0" + NEWLINE + "--<WAIT><GAMEOVER>"
				+ eventEnd();
	}
	private static String gameClearEnd() {
		return NEWLINE + "--<WAIT><CLEAR>" + eventEnd();
	}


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

	public static String getScript_NextFloor(int nowF, int maxF) {
		String txt = SCRIPT_START_TAG;
		// Below the last floor a three-way choice is offered; on the last floor or beyond only the
		// exit prompt appears.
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

	public static String getScript_Sleeping(int atkId, String atkName) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE
				+ atkName + "は眠っている…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT><TURN>";
		// An id of 0 ends the player's turn; any other id hands the turn to the enemies.
		if (atkId == 0) {
			txt += playerTurnEnd();
		} else {
			txt += enemyTurnEnd();
		}
		return txt;
	}
	public static String getScript_SleepEnd(int atkId, String atkName) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--<NPC:" + atkId + "><MOTION:" + 0 +">"
				+ NEWLINE + "--{"
				+ NEWLINE + atkName + "は目を覚ました！"
				+ NEWLINE + "--}"
				+ NEWLINE + "--<WAIT><TURN>";
		// When id 0 wakes up only the script ends and the turn continues, unlike the sleeping
		// script.
		if (atkId == 0) {
			txt += eventEnd();
		} else {
			txt += enemyTurnEnd();
		}
		return txt;
	}


	/**
	 * Uses the static defId as the box's NPC id, so setDefInfo must be called before this.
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

	public static String getScript_CheckAction() {
		String txt = SCRIPT_START_TAG;
		txt += enemyTurnEnd();
		return txt;
	}

	public static String getScript_TurnEnd() {
		String txt = SCRIPT_START_TAG;
		txt += playerTurnEnd();
		return txt;
	}

	public static String getScript_MP0() {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + "おなかが減ってきた…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>" + eventEnd();
		return txt;
	}

	public static String getScript_MP0HP0(int id) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + "おなかが減ってもう動けない…"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>" + NEWLINE
				+ "--#50:5" + NEWLINE + "--<NPC:" + id + "><MOTION:4>"
				+ NEWLINE + "--<WAIT><MOTION_100:" + id + ">" + gameOverEnd();
		return txt;
	}

	public static String getScript_HP0(int id) {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--<NPC:" + id + "><MOTION:4>" + NEWLINE
				+ "--#50:7" + NEWLINE + "--<WAIT><MOTION_100:" + id + ">"
				+ gameOverEnd();
		return txt;
	}
	/**
	 * The message names the static itemName, which must be set with setItemPower beforehand.
	 */
	public static String getScript_MizuEnd() {
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + itemName + "の効果が切れた。"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT><TURN>" + eventEnd();
		return txt;
	}

	/**
	 * Status codes follow the EMOTION list below; any other code gets the generic recovery text.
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
        // Seeds 0, 1, 5 and 7 (and any negative seed) skip the use-here prompt and go straight to
        // the cannot-carry message.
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
        
         // The refusal branch closes both its own event and the use-here prompt event, so two end
         // markers follow.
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
		String txt = SCRIPT_START_TAG;

		// Only a positive price shows the price and uses the shop mode; zero or a negative price
		// is treated as a free floor item.
		if (price > 0) {
			txt += NEWLINE + "--#1:2" + NEWLINE + "--{" + NEWLINE + "商品：" + name
					+ NEWLINE + SELECT_O + "拾う" + " (" + price + "G)" + NEWLINE
					+ SELECT_X + "拾わない" + NEWLINE + "--}";
		} else {
			txt += NEWLINE + "--#1:1" + NEWLINE + "--{" + NEWLINE + "足元：" + name
					+ NEWLINE + SELECT_O + "拾う" + NEWLINE
					+ SELECT_X + "拾わない" + NEWLINE + "--}";
		}
		// Both the priced and the free prompt jump to the TAKE label below, so the label text must
		// match the jump exactly.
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
		String txt = SCRIPT_START_TAG;
		txt += NEWLINE + "--{" + NEWLINE + name + "を食べますか？"
				+ NEWLINE + SELECT_O + "食べる"
				+ NEWLINE + SELECT_X + "食べない"
				+ NEWLINE + "--}" + NEWLINE
				+ "--<WAIT>" + NEWLINE + "-->" + NEWLINE + SELECT_YES + NEWLINE
				+ "--{" + NEWLINE + name + "を食べた！"
				+ NEWLINE + "--}" + NEWLINE + "--<WAIT>";

		// A positive addHp takes precedence and reports both HP and fullness; addMp is shown on
		// its own only when addHp is exactly 0, and a negative addHp never mentions it.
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
			// Turns the negative HP change into a positive damage figure, so -12 becomes 12.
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
			// Poison is added only when the damage is at least 10, is below the current HP and
			// beats RandomNum.get(100); with 30 damage and 50 HP it depends on the roll, while
			// with 8 damage or with 50 damage at 50 HP it never happens.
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
			// Damage equal to or above the current HP ends the run; this reads the static defMizu
			// and defId, so setDefInfo must have been called for the eater first.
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

		txt += eventEnd()

				+ NEWLINE + SELECT_NO

				+ NEWLINE + "--{--}" + NEWLINE + "--<WAIT>" + eventEnd();
		return txt;
	}

	/**
	 * Codes 11, 3, 10 and 7 have names; every other code falls back to the generic abnormal-status
	 * text.
	 */
	public static String getEmotionName(int id) {
		return id == 11 ? "毒" : id == 3 ? "混乱" : id == 10 ? "魅了"
				: id == 7 ? "睡眠" : "状態異常";
	}

    /**
     * Codes outside 1 to 5 return "？" instead of failing.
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
}
