package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;

/**
 * Callers set the static fields before calling these builders; every method reads them, and
 * getScriptDamage also writes atkMizu.
 */
public class StaticScript {

	public static int defZokusei = 0;  // 防御側 属性フラグ
	public static int atkId = 0;       // 攻撃側 NPCId (0: player)
	public static int itemId = 0;      // 使用 道具Id

	public static int atkEquip  = 0;   // 攻撃側 装備フラグ
	public static int atkMizu   = 0;   // 攻撃側 香り

	public static int defId     = 0;   // 防御側 NPCId (0: player)
	public static int defEquip  = 0;   // 防御側 装備フラグ
	public static int defMizu   = 0;   // 防御側 香り
	public static int defStat   = 0;   // 防御側 状態

	public static String itemName = null;  // 使用 道具名


	// 香り道具使用イベント
	public static String getScript_UseItemMizu(int id, int index) {

		// itemName and itemId must be set before the call; the switch reads the static itemId, not
		// the id argument.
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
			ret += "</>浄化の香りに包まれた！</>--}</>--#10:0</>--<WAIT>";
			break;

		case 99: // 強烈
			ret += "</>強烈な香りに包まれた！</>--}</>--<WAIT>";
			break;

		default:
			ret += "</>謎の香りに包まれた！</>--}</>--<WAIT>";
			DebugLog.e("UseItem (MIZU) Seed Error : ID = " + itemId);
			break;
		}

		// 香り6の効果中は、強烈な香り以外打ち消される
		if ((GameData.statusGetMizuId(id) == 6)
				&& (itemId != 99)) {

			// While the target carries scent 6, any item other than 99 has its whole script
			// rebuilt here, so the effect text from the switch is dropped and only the cancelled
			// message remains.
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

		int hitAtt = GameData.getNpcStatus(atkId, 4);  // 攻撃力
		int hitDef = GameData.getNpcStatus(defId, 5);  // 防御力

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
			// Without equip the attacker's scent is zeroed, so the doubling for scent 9 below
			// never applies; the reset stays in the static field for later calls too.
			atkMizu = 0;
		}


		int ret = GameFunc.getDamage(
				GameData.getNpcStatus(atkId, 3),
				hitAtt,
				GameData.getNpcStatus(atkId, 5),
				GameData.getNpcStatus(defId, 3),
				GameData.getNpcStatus(defId, 4),
				hitDef,
				defId);


		// 属性乗算
		if (equip && (atkId == 0) && (defZokusei > 0)) {

			// 属性相性が合えば1.5倍
			if ( BitFlag.isIntFlag(defZokusei, 10) ) {
				if (BitFlag.isIntFlag(atkEquip, 17)) {
					// Adds half the damage plus RandomNum.get(3); a base of 10 becomes 15 plus
					// that. Each matching flag pair stacks on the previous result.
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

			// Fixed damage replaces everything computed above, including the elemental
			// multipliers, but the scent halving and doubling below still apply to it.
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
			// Halving happens before doubling and uses integer division, so 7 becomes 3 and then
			// 6, and a fixed 1 becomes 0.
			ret /= 2;
		}
		// ダメージ二倍
		if (atkMizu == 9) {
			ret *= 2;
		}

		// 既定値以上の場合は補正
		if (ret > 999) {
			// Caps at 999. Only negative values are raised to 1; a result of 0 is returned as is.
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
			// Checks run in order: same state, then scent 10 blocks every state, then scents 2, 3
			// and 4 block one state each, then the player's equipment gets a random roll.
			return true;
		}

		// 浄化香りの場合
		if (defMizu == 10) {
			return true;
		}

		// 香りによる耐性
		if ((defMizu > 0) && (
				((defMizu == 2) && (befState == 7))
				|| ((defMizu == 3) && (befState == 10))
				|| ((defMizu == 4) && (befState == 3)) )) {
			return true;
		}


		// プレイヤーの場合、装備でも回避（1/2の確率）
		if ((defId == 0)
				&& GameData.handItemCheck(GameData.getNowEquipIndex())) {

			if ((befState == 11)
					&& BitFlag.isIntFlag(defEquip, 2) ) {
				// Each equipment guard succeeds only when RandomNum.get(2) returns 1.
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

		return false;
	}




	/**
	 * Each kind and pow pair may change the HP figure, the message and the effect; a later pair
	 * overwrites what an earlier one set.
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
		// The second pair also writes dmgType1, so it replaces the first pair's message; only the
		// third pair writes dmgType2.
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

		case 10: // 状態変化
			effectType = 5;
			// A pow of 0 cures every abnormal state, a positive pow inflicts that state, and a
			// negative pow cures the state at its absolute value.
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
			ret += "</>--<NPC:" + defId + "><EFFECT:" + effectType + ">";
			ret += "</>--#2:" + index + "</>--#1:3</>--{</>" + dmgType0;
			ret += "</>" + dmgType1 + "</>" + dmgType2 + "</>--}</>--<WAIT>";
		}


		ret += eventEnd();
		return ret;
	}


}
