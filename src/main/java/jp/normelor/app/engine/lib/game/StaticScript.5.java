package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Builds enemy skill playback scripts from the public static fields, which the caller must set
 * before each call. Some branches overwrite power, so a value left over from an earlier call is
 * not reused as-is.
 */
public class StaticScript {
	/**
	 * defId == 0 is the only defender whose defEquip bits reduce damage from skills 21 to 23.
	 */
	public static int atkId, defId, defEquip, defMizu;
	public static int power, skill;
	public static String atkName, defName;

	/**
	 * NPCの特技スクリプト
	 */
	public static String getScript_EnemySkill() {
		// Common header for appended branches. Cases 1 and 51 replace s outright, so this header
		// is not in their output.
		String s = "[SCRIPT]</>--#1:" + atkId + "</>--#50:3";

		// 自分の方向
		int atkBody = GameData.getNpcStatus(atkId, 22);

		// Every branch produces a full sequence, and enemyTurnEnd() is appended after the switch
		// for all of them.
		switch (skill) {
		case 1: // 通常攻撃
			s = getScript_AttackHit(false);
			break;

		case 11:
		case 12:
		case 13:
			// Cuts power to a tenth with a floor of 1, e.g. 25 becomes 2 and 7 becomes 1. This
			// overwrites the static power field.
			if (defMizu == 5) {	// ダメージ１０分の１
				power = power / 10;
				if (power < 1) {
					power = 1;
				}
			}
			// The new value of status 8 is computed now and written into the script as an absolute
			// value through #4. It is not recomputed at playback, and it never drops below 0.
			int defMp = GameData.getNpcStatus(defId, 8);
			defMp = defMp - power;
			if (defMp < 0) {
				defMp = 0;
			}

			// The opening message is shown before the animation. The closing block repeats it with
			// the result line added.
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
			// The two reductions run in this order and stack, e.g. 10 becomes 5 after bit 7, then
			// 4 after bit 6. For power >= 1 neither step goes below 1, so the floor only matters
			// when power starts at 0 or less.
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

			// Status 1 is clamped at 0 and passed to battleEnd, so the script's ending depends on
			// this precomputed value.
			int hp = GameData.getNpcStatus(defId, 1);
			hp = hp - power;
			if (hp < 0) {
				hp = 0;
			}
			// The damage shown is the reduced power, not capped at the HP the defender actually
			// had.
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

		// Sets status 12 of the defender to 0 with no guard check, so this skill always takes
		// effect.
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
			// When isStatusGuard(11) is true, the no-effect script is used: the animation plays
			// but no EMOTION marker is set.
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
				// The EMOTION 11 marker is the only difference from the guarded branch apart from
				// the message. No status value is written through #4 here.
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

		// get(2) == 1 gives the normal hit and every other result gives the critical one. The
		// split depends on what RandomNum.get returns.
		case 51:
			// 1/2の確率でクリティカル
			if (RandomNum.get(2) == 1) {
				s = getScript_AttackHit(false);
			} else {
				s = getScript_AttackHit(true);
			}
			break;

		// The new status 4 is power added to the current value, capped at 300, e.g. 280 + 50 gives
		// 300.
		case 81: // 力を解放
			// 攻撃力アップ
			int sAtk = GameData.getNpcStatus(atkId, 4);
			sAtk = sAtk + power;
			if (sAtk > 300) {
				sAtk = 300;
			}
			// This only affects the attacker, so there is no BODY turn or MOTION 3 for defId.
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

		// In the guarded branch the defender gets the effect but is not turned and plays no hit
		// motion. That is why it has no MOTION 0 reset.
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

		// Uses guard 3 and EMOTION 3, the same pair as case 2004.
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

		// Uses guard 7 and EMOTION 7, the same pair as case 2005.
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
				// The defender is left in MOTION 4 after the sleep animation. Unlike other effect
				// branches, there is no MOTION 0 reset for defId.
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

		// Shares guard 3 and EMOTION 3 with case 2002, but uses EFFECT 6 instead of 9.
		case 2004: // 催眠術
			if (isStatusGuard(3)) {
				// The guarded hypnosis branches skip the half-motion wait and play no effect on
				// the defender.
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

		// Uses guard 10 and EMOTION 10. Like the sleep branches, it has no MOTION 0 reset for the
		// defender.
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

		// An unknown skill ID is logged and plays a failure message instead of throwing, so the
		// enemy turn still ends normally.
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
		// Added after every case, including the ones that replaced s, so each script ends the
		// enemy turn.
		return s + enemyTurnEnd();
	}

}
