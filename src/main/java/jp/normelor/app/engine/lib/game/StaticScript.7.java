package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.save.GameData;

public class StaticScript
{
	//───────────────────────
	// スクリプトアイテム関連
	//───────────────────────

	//---------------------------//
	// アイテム獲得時のスクリプト
	//---------------------------//
	public static String getScriptItemGet(String item_name )
	{
		return item_name + "を拾った。" + "</>";
	}

	//---------------------------//
	// アイテムが満杯で取れない
	//---------------------------//
	public static String getScriptItemNotGet (String item_name )
	{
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

		// Level 1 or below prints only the name, with no "Lv." suffix.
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
		String txt="";

		// num must be a valid index into saveItemHand. The souko variants read saveItemStock
		// instead.
		txt += "所持数：" + GameData.saveDataAll.saveItemHand[num].getItemCountNow();
		txt += " / " + GameData.saveDataAll.saveItemHand[num].getItemCountMax();


		return txt;
	}

	//---------------------------//
	// ベース文
	//---------------------------//
	public static String soukoScriptItemBaseText(int num)
	{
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
		String txt="";

		// A negative key means no special effect, whatever the flags in pow say.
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
				// Lines are listed in display order, not flag order, so flag 14 comes before 10.
				// Flags not checked here add no line, so a nonzero pow holding only those flags
				// returns an empty string.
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

		// ID 99 sits apart from the 0 to 10 range. Any other ID gets a placeholder name and is
		// logged.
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

		// Unknown IDs get a placeholder name and are logged, so the status card still renders.
		default: name = "？？？"; DebugLog.e("getItemEmotionName Error : ID = "+num);  break;
		}

		return name;
	}

	//---------------------------//
	// ステータスカードの取得
	//---------------------------//
	public static String getScriptItemStatusCard( int emotion_id )
	{
		String txt = "";

		//───────────────────
		// 香水の種類(12)と効果量(13)
		if( GameData.getNpcStatus(0,12) > 0 ){
			// The perfume line appears only for a type above 0, so "なし" for ID 0 is never printed
			// here.
			txt+= "香水："+ getItemMizuName( GameData.getNpcStatus(0,12) );
			txt+= " "+ GameData.getNpcStatus(0,13);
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
		// The second amount is shown only when above 0, as a subtraction after the player's gold.
		if( GameData.getGameDataYourGold()>0 ) txt+= " - "+ GameData.getGameDataYourGold() +"Ｇ";

		txt+="\n";

		// The plant line is hidden while both counts are 0.
		if( GameData.getFlowerX()>0 || GameData.getFlowerO()>0 ){
			txt += "観葉植物：" + GameData.getFlowerX() + " / " + GameData.getFlowerO() + "\n";
		}

		return txt;
	}

	// クリア理由の取得
	public static String getClearReason(String text)
	{
		String txt = "記録無し";

		// Without a "V(" marker the text counts as no record and "記録無し" is returned unchanged.
		// Each field is the number between its marker and the next one, so "R(3)N(12)G(" gives
		// reason 3 and NPC 12.
		if( text != null && text.indexOf("V(")>=0 ){

			int index = -1;	int ok = -1;
			int reason = -1;
			int npc_id = -1;
			int dungeon_id = -1;

			//クリア理由
			index = text.indexOf("R(");	ok     = text.indexOf("N(");
			if( index >=0 && ok >= 0 && index < ok ) {
				// The substring stops at ok-1, so the character just before the next marker is
				// dropped, e.g. the closing bracket of "R(3)".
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

			// This must run before the switch, because reasons 1 to 4 read
			// DatabaseMonster.monsterName. When no NPC ID is found, the name stays whatever was
			// loaded last.
			if( npc_id >= 0 ) DatabaseMonster.updateData( npc_id );

			// A missing or unknown dungeon ID still yields "？？？", and the reason text is appended
			// after it.
			if( dungeon_id == 0 ) txt = "イージー";
			else if( dungeon_id ==  1 ) txt = "ノーマル";
			else if( dungeon_id ==  2 ) txt = "ハード";
			else if( dungeon_id ==  3 ) txt = "超ハード";
			else if( dungeon_id ==  4 ) txt = "究極";
			else if( dungeon_id ==  5 ) txt = "超究極";
			else txt = "？？？";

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

			// An unknown or missing reason leaves only the difficulty name.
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
		String text="";

		// Every line ends with "</>". Lines starting with "--" hold control tags or {} blocks.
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


		// The score block is repeated after the fade, so the final page shows the score together
		// with the return-to-title notice.
		text += "--"+ "{</>";
		text += "スコアは"+ score+"点でした。";
		text += "</>";
		text += "タイトル画面に戻ります…";
		text += "</>";
		text += "--"+ "}</>";

		text += "--<WAIT></>";
		text += "--<WAIT><ITEMLOST></>";


		// END:TITLE comes before the text from eventEnd().
		text += "--<END:TITLE>";

		//END処理
		text += eventEnd();

		return text;
	}

}
