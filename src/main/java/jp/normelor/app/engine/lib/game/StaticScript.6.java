package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Attacker and defender data are shared through static fields. Callers must set every atk* and
 * def* field before each getScript_* call.
 */
public class StaticScript {
	// 攻撃情報
	public static int atkId;
	public static String atkName;
	public static int atkStat;
	public static int atkMizu;
	public static int atkEquip;
	
	// 守備情報
	public static int defId;
	public static String defName;
	public static int defStat;
	public static int defMizu;
	public static int defEquip;
	public static int defZokusei;
	
	public static String getScript_AttackMiss(){
		return "[SCRIPT]" + attackMissEnd();
	}
	
	public static String getScript_AttackHit(boolean critical){
		String txt = "[SCRIPT]";
		
		// Status 10 is the same value the charm perfume sets below. Only the player gets a
		// message; an enemy just ends its turn.
		if(atkStat == 10){
			// 魅了中は攻撃できない
			if(atkId == 0){
				txt += "</>--{</>" + atkName + "の攻撃！</>--}</>--<WAIT>";
				txt += "</>--{</>" + atkName + "の攻撃！</>ミス！　魅了されていたので、</>攻撃できなかった！</>--}";
				txt += "</>--<NPC:" + atkId + "><MOTION:" + 0 +">";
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
			
			// The reverse of this value turns the defender to face the attacker.
			int body = GameData.getNpcStatus(atkId, 22);
			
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
			
			if(critical){
				if(atkId == 0){
					txt += "</>--{</>" + atkName + "の会心の一撃！</>--}</>--<WAIT></>--#1:"+atkId + "</>--#50:2";
				}else{
					txt += "</>--{</>" + atkName + "の、" + "</>痛恨の一撃！</>--}</>--<WAIT></>--#1:"+atkId+ "</>--#50:2";
				}
				hitse = 22;
				// This runs after the doubling, so base 7 becomes 15. A critical hit therefore
				// always deals at least 1, even when the base damage is 0.
				damage++;
			}else{
				txt += "</>--#1:3</>--{</>" + atkName + "の攻撃！</>--}</>--<WAIT></>--#1:"+atkId+"</>--#50:1";
			}
			
			int defHp = GameData.getNpcStatus(defId, 1);
			
			// HP is clamped at 0 and never goes negative, while the message still shows the full
			// damage.
			if(damage >= defHp){
				defHp = 0;
			}else{
				defHp = defHp - damage;
			}
			
			txt += "</>--<NPC:"+atkId+"><MOTION:"+5+">";
			txt += "</>--<WAIT><MOTION_50:"+atkId+">";
			txt += "</>--<NPC:"+defId+"><BODY:"+StaticValues.getDirReverse(body)+">";
			txt += "</>--#1:1</>--<NPC:" + defId +"><EFFECT:"+1+"></>--<SOUND:"+hitse+"><SE>";
			// #4 writes the new HP into slot 1 of the defender, the same slot read above.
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
			
			// The defender's perfume hits back at the attacker even when the defender dies.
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
				// mizuTime decays only while it is above 1. From 20 up it loses a tenth, so 35
				// becomes 32; from 2 to 19 it loses 1. This writes save data directly, not through
				// the script.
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
			txt += battleEnd(defHp, true);
			txt += eventEnd();
			
		}
		
		return txt;
	}
	
	private static String battleEnd(int defHp, boolean turnEnd){
		String txt = "";
		
		// defEquip -2 marks a shop item. It is removed whatever its HP, and there is no exp.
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
					// defMizu 1 revives the player instead of ending the game.
					if(defMizu == 1){
						// 根性発動
						txt += neverGiveUpEnd();
					}else{
						// ゲームオーバー
						txt += gameOverEnd();
					}
				}else{		
					// 経験値計算
					int lv = GameData.getNpcStatus(atkId, 3);
					int exp = GameData.getNpcStatus(defId, 6);
					
					// Bonus exp applies when the player has equip flag 11. Above 500 it adds 100;
					// from 6 to 500 it adds a fifth, so 50 becomes 60; at 5 or less it adds 1.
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
}
