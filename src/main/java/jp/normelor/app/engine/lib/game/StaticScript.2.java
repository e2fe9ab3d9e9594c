package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;

/**
 * Builds event script strings from the static fields above, which every builder reads, so callers
 * must set them before each call.
 */
public class StaticScript {
	
	public static int	atkId;
	public static int	defId;
	public static String	defName;
	public static int	defStat;
	public static int	itemId;
	public static String	itemName;
	public static int	itemPow;

	
	/**
	 * Opens a message block but never closes it, so the caller must append the closing "--}". The
	 * ones digit picks a good effect, and from 100 up the hundreds digit adds a bad one.
	 */
	public static String getTenshiAkuma( int stat )
	{
		String ret = "";
		
		ret += "</>--#1:3";
		
		ret += "</>--{";
		
		// The tens digit is ignored, and a negative stat falls to default. For example, 206 gives
		// a full HP recovery and then HP and fullness dropping to 1.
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
	 * Every return ends with a "(MISS)" section, so the MISS jump target always exists.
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
			// The miss message runs, then the turn ends before the MISS section, so that section
			// is reached only by a jump.
			return txt +StaticScript.playerTurnEnd()+"</>--(MISS)"
					+"</>--#1:3"
					+"</>--{</>"+itemName+"を投げた！"
					+"</>しかし、石は当たらなかった！"
					+"</>--}"
					+"</>--<WAIT>"
					+StaticScript.playerTurnEnd();
		}
		
		// When itemPow is 71 the stone shatters: an effect plays, but there is no damage and no
		// status.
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
		int atk = GameData.getNpcStatus( atkId ,4)+
					(atkId==0? GameData.equipATK:0);
		int def = GameData.getNpcStatus( defId ,5)+
					(defId==0? GameData.equipDEF:0);
		
		// The damage is the script damage divided by 4, raised to at least 1, plus a random bonus.
		// A script damage of 10 gives a base of 2.
		dmg= getScriptDamage( false ) / 4;
		if( dmg <= 0 ) {
			dmg = 1;
		}
		dmg += RandomNum.get( 5 );
		int defHp = GameData.getNpcStatus( defId, 1 );
		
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
			// This is six times the damage plus 20. A base of 3 gives 38 before the random part.
			dmg = dmg * 5 + dmg + 20 + RandomNum.get( 5 );
			break;
		case 4:
			// A negative status with zero damage selects teleport (-1) or position swap (-2)
			// further down.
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
			// HP is clamped at 0, never below, before it is written back with #4.
			if( dmg >= defHp ) {
				defHp = 0;
			}
			else {
				defHp -= dmg;
			}
			/*==命中演出==*/
			txt += "</>--$1:NPCID_NAGERU_HIT";
			// This jumps to the MISS section when $1 is below zero.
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
			txt += battleEnd( defHp, true );
		}
		else {
			if( status == -1 ) {
				/*==テレポート==*/
				txt += "</>--<NPC:"+defId+"><EFFECT:"+9+">";
				txt += "</>--<WAIT><EFFECT:"+defId+">";
				// Branch (1) means the target was moved and (0) means it landed in the same place.
				// The turn end inside (1) keeps that path from running into the (0) message.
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
		
		return txt +StaticScript.playerTurnEnd()+"</>--(MISS)"
				+"</>--#1:3"
				+"</>--{</>"+itemName+"を投げた！"
				+"</>しかし、石は当たらなかった！"
				+"</>--}"
				+"</>--<WAIT>"
				+StaticScript.playerTurnEnd();
	}

	/**
	 * Branch (1) is success. eventEnd ends it before the (0) "nothing happened" branch.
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
			// For this item, itemPow is the status index that gets raised.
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
			txt += getTenshiAkuma( itemPow );
			txt += "</>--}";
			txt += "</>--<WAIT>";
			break;
		case 7:
			txt += getTenshiAkuma( itemPow );
			txt += "</>--}";
			txt += "</>--<WAIT>";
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

}
