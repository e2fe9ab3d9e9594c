package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;

public class StaticScript {

	// 観葉植物の販売
	public static String getScript_ShopFlower(int cnt, int g) {
		String txt = "[SCRIPT]";
		txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT>";
		if( cnt > 0 ) {
			// The price is fixed at 500 G per plant, so 3 plants cost 1500 G.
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
		String txt = "[SCRIPT]";
		if( flower > 0 ) {
			// This adds 500 G per unit of getFlowerX() minus getFlowerO() before the zero check
			// below. For example, 3 and 1 add 1000 G.
			p += ( GameData.getFlowerX() - GameData.getFlowerO() ) * 500;
		}
		if( p == 0 ) {
			// 購入商品なし
			txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{--}</>--<WAIT>";
			return txt + eventEnd();
		}
		// 合計金額提示
		txt += "</>--{</>いらっしゃいませ。</>--}</>--<WAIT></>--{</>いらっしゃいませ。</>お客様の購入した商品の</>合計金額は、"+p+"Gです。</>";
		txt += "--}</>--<WAIT>";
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
		String txt = "[SCRIPT]";
		txt += "</>--{</>お金を払わずに店を出てしまった！</>--}</>--<WAIT></>--<SOUND:4><BGM></>--<NPC:"+id+"><MOTION:0>" + eventEnd();
		return txt;
	}



	/**
	 * atkId, defMizu and defStat must be set before nextSkillCheck. skill, hit and power are its
	 * results, which isUseSkill reads later.
	 */
	public static int atkId;
	public static int defMizu;
	public static int defStat;
	public static boolean hit;
	public static int power;
	public static int skill;

	// スキルの種類・威力・命中を決定する
	public static boolean nextSkillCheck(int typeId) {
		// Every call resets skill, hit and power, so nothing carries over from the previous skill.
		skill = typeId;
		hit = true;
		power = 0;
		switch(typeId) {
		case 11 :
			power = 5 + GameData.getNpcStatus(atkId, 3)/10;
			// When defMizu is 5, power is cut by integer division. With a status of 40, power is 5
			// + 4 = 9, and then 9 / 5 = 1.
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 12 :
			power = 15 + GameData.getNpcStatus(atkId, 3)/5;
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 13 :
			power = 50 + GameData.getNpcStatus(atkId, 3)/2;
			if( defMizu == 5 ) {	power /= 5;	}
			break;
		case 21 :
			power = 5 + GameData.getNpcStatus(atkId, 3)/10;
			break;
		case 22 :
			power = 15 + GameData.getNpcStatus(atkId, 3)/7;
			break;
		case 23 :
			power = 30 + GameData.getNpcStatus(atkId, 3)/5;
			break;
		case 31 :
			if( defMizu == 0 ) {		skill = 1;		}
			break;
		case 32 :
			if( defMizu == 0 ) {
				if( defStat > 0 ) {		hit = false;	}
			}
			else {
				// Only the id changes to 31 here. The defMizu check in case 31 does not run for
				// it.
				skill = 31;
			}
			break;
		case 61 :
			skill = 2004;
			break;
		case 62 :
			// A defStat from 1 to 10 makes the skill miss, and skill stays at the type id.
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
			power = 5 + GameData.getNpcStatus(atkId, 3)/10;
			break;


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
			// An unknown id is logged but still returns true, with power 0 and skill set to the
			// raw id.
			DebugLog.e("*** Error Skill Script ID -> " + typeId);
			break;
		}

		return hit;
	}

	public static boolean isUseSkill() {
		// hit is returned only for a non-negative power and a positive skill. Any other case is
		// logged and returns false.
		if( power < 0 ) {
			DebugLog.e("skill error : power = "+power);
		}
		else if( skill <= 0 ) {		DebugLog.e("skill error : skill = "+skill);		}
		else {		return hit;		}
		return false;
	}
	
}
