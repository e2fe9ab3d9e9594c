/*
 * Supplies the rules of dungeon 1 to the dungeon base: floor settings, item and enemy counts, and
 * random picks of item kind (seed), item id within a kind, shop items and enemy ids.
 * RandomNum.get(n) is used as a draw from 0 to n-1, so 1 == get(n) is a 1-in-n chance. Debug mode
 * overrides many of these results.
 */
package jp.normelor.app.popla.alice;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.base.Dungeon3DActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * ダンジョンステージ１
 */
public class ActivityDungeon01 extends Dungeon3DActivity {

	/**
	 * 独自ナンバー(DBID)
	 */
	@Override
	public int thisActivityId(){
		return 40001;
	}

	/**
	 * ダンジョンID
	 */
	@Override
	public int thisDungeonId(){
		return 1;
	}

	@Override
	public void initLoading(int floor) {

		// 特殊基本情報
		GameData.setDungeonLv(1);
		if ( StaticValues.debug_mode ){
			GameData.setMaxFloor(150);
		}else{
			GameData.setMaxFloor(5);
		}
		GameData.setFloorLvPlus(0);
		GameData.setFloorLvPlusRandom(0);

		// 特殊基本情報
		GameData.setFloorWall(true);
		GameData.setFloorWalkExtend(false);

		// BGM変更
		GameData.setBgmId(R.raw.bgm_01);

		// 1階特殊技
		if ( floor == 1 ){
			GameData.setTrapBoxRate(0);
			GameData.setTrapFlowerRate(0);
			GameData.setShopRate(0);
		}

		// 5階特殊技
		if ( floor == 5 ){
			GameData.setShopRate(100);
		}

		// debug modeの場合
		if ( StaticValues.debug_mode ){
			// This runs last, so in debug mode it also replaces the 0 shop rate set for floor 1.
			GameData.setShopRate(100);
		}

		return;
	}

	@Override
	public String getDungeonTexture(int floor) {
		return "texture_0101.png";
	}

	@Override
	public String getDungeonModel(int floor){
		return "map1";
	}
	
	@Override
	public int getDungeonSizeXY(int floor){
		return 4;
	}
	
	@Override
	public int dungeonNowFloorItemMax(int floor){
		// Once the save is flagged as ended, floors spawn no items; the enemy count below follows
		// the same rule.
		if ( GameData.isSaveEnd() ){
			return 0;
		}else{
			return 12;
		}
	}

	@Override
	public int dungeonNowFloorEnemyMax(int floor){
		if ( GameData.isSaveEnd() ){
			return 0;
		}else{
			if ( floor == 1 ){
				if ( StaticValues.debug_mode ){
					return 0;
				}else{
					return 5;
				}
			}else{
				return 5;
			}
		}
	}

	@Override
	public int dungeonItemSeed(int floor) {
		// The base seed is 1 to 6; the floor branches below may replace it, and each later check
		// overrides the earlier ones.
		int seed = 1 + RandomNum.get(6);
		// 前半
		if ( floor < 2 ){
			// 50%でマロン
			if ( 1 == RandomNum.get(2) ){
				seed = 1;
			// 50%でカード
			}else if ( 1 == RandomNum.get(2) ){
				// This second draw runs only when the first one missed, so seed 2 comes out 1 in 4
				// overall before the later overrides.
				seed = 2;
			}
			// 20%で値段アップ
			if ( 1 == RandomNum.get(5) ){
				seed = 7;
			}
		}else if ( floor < 3 ){
			// 50%でマンドラ
			if ( 1 == RandomNum.get(2) ){
				seed = 6;
			// 50%でカード
			}else if ( 1 == RandomNum.get(2) ){
				seed = 2;
			}
		}else if ( floor < 4 ){
			// 50%でストーン
			if ( 1 == RandomNum.get(2) ){
				seed = 3;
			// 50%でカード
			}else if ( 1 == RandomNum.get(2) ){
				seed = 2;
			}
			// 10%で値段アップ
			if ( 1 == RandomNum.get(10) ){
				seed = 7;
			}
		// 4-9
		}else if ( floor < 10 ){
			// 50%でシード
			if ( 1 == RandomNum.get(2) ){
				seed = 4;
			// 50%でカード
			}else if ( 1 == RandomNum.get(2) ){
				seed = 2;
			}
		}else{
			// 50%でマロン
			if ( 1 == RandomNum.get(2) ){
				seed = 1;
			}
		}
		// 33%でマロン
		if ( 1 == RandomNum.get(3) ){
			// This applies after the floor branches and on every floor, so any result becomes seed
			// 1 one time in three.
			seed = 1;
		}

		// シードと回復値
		if ( seed == 4 ) seed = 3;

		// Seed 4 has just been turned into 3, so outside debug mode this method never returns 4;
		// debug mode then forces 6 on every floor.
		if ( StaticValues.debug_mode ){
			// デバッグで特定のアイテムを出現させる
			seed = 6;
		}

		return seed;
	}

	@Override
	public int dungeonItemId(int floor,int circle,int seed) {
		int itemid = 0;
		// Only the card case reads rnd: 0 to 4 gives ids 1 to 20, and 5 to 9 gives ids 91 to 95.
		int rnd = RandomNum.get(10); // 0 to 09

		switch(seed){
			case 1: // マロン
				itemid = 1+RandomNum.get(10);
				break;
			case 2: // カード
				if ( rnd < 5 ){	itemid = 1+RandomNum.get(20); } // 1-20
				else{ itemid = 91+RandomNum.get(5); } // 91-95
				break;
			case 3: // 回復
				// From floor 5 up the id is 1 to 4. Lower floors give id 1 half the time, so id 1
				// comes out 5 in 8 overall.
				if ( 5 <= floor ){
					itemid = 1+RandomNum.get(4);
				}else{
					// 50%の確率でマロン
					if ( 1 == RandomNum.get(2) ){
						itemid = 1;
					}else{
						itemid = 1+RandomNum.get(4); // 1-4
					}
				}
				break;
			case 4: // シード
				itemid = 1+RandomNum.get(5);
				break;
			case 5: // ネタ
				itemid = 1+RandomNum.get(7);
				break;
			case 6: // マンドラゴラ
				itemid = 1+RandomNum.get(5);
				break;
			case 7: // 値段交渉
				itemid = 1+RandomNum.get(5);
				break;
			case 8: // 灯り
				itemid = 1+RandomNum.get(2);
				break;
			default:
				DebugLog.e("dungeonItemId("+floor+" ,"+seed+") : seed error");
		}

		return itemid;
	}

	/**
	 * ショップアイテム
	 */
	@Override
	public int dungeonShopItemSeed(int floor) {
		// A seed of 8 survives only when get(5) is 1, so light comes 1 in 35 and seed 7 takes 9 in
		// 35; seed 1 is never chosen here.
		int seed = 2+RandomNum.get(7); // 2-8
		if ( seed == 8 ){
			if ( RandomNum.get(5) != 1 ){ // 80%外れ灯り
				seed--;
			}
		}
		if ( StaticValues.debug_mode ){
			seed = 8;
		}
		return seed;
	}

	/**
	 * ショップアイテム
	 */
	@Override
	public int dungeonShopItemId(int floor,int circle,int seed) {
		int itemid = 1;
		switch(seed){
			case 1: // マロン
				itemid = 1+RandomNum.get(30);
				break;
			case 2: // カード
				// get(10) above 1 is 8 chances in 10 for ids 1 to 20; the values 0 and 1 give ids
				// 91 to 93.
				if ( RandomNum.get(10) > 1 ){ itemid = 1+RandomNum.get(20); } // 1-20
				else{ itemid = 91+RandomNum.get(3); } // 91-93
				break;
			case 3: // 回復
				itemid = 1+RandomNum.get(9);
				break;
			case 4: // シード
				itemid = 1+RandomNum.get(10);
				break;
			case 5: // ネタ
				itemid = 13+RandomNum.get(5);
				break;
			case 6: // マンドラゴラ
				itemid = 5+RandomNum.get(6);
				break;
			case 7: // 値段交渉
				itemid = 10+RandomNum.get(5);
				break;
			case 8: // 灯り
				itemid = 1+RandomNum.get(2);
				break;
			default:
				// itemid starts at 1, so an unknown seed here still returns 1 after logging,
				// unlike dungeonItemId, which returns 0.
				DebugLog.e("dungeonItemId("+floor+" ,"+seed+") : seed error");
		}

		return itemid;
	}

	@Override
	public int dungeonEnemyId(int floor,int what) {
		// 100てーブル
		int enemyid = 3;
		// enemyid keeps its starting 3 when a default branch assigns nothing, which happens for
		// rnd 2 or 5 with what of 1 or less on floors 2 to 9.
		int rnd = 1+RandomNum.get(5); // 1-5
		// On floor 1, rnd 1 or 2 gives enemy 10 (2 in 5); any other value gives 40.
		if ( floor == 1 ){
			switch(rnd){
				case 1:
				case 2:
					enemyid = 10;
					break;
				default:
					enemyid = 40;
			}
		}else if ( floor < 3 ){
			switch(rnd){
				case 4:
					enemyid = 10;
					break;
				case 1:
				case 3:
					enemyid = 40;
					break;
				default:
					// 2匹は2面相
					if ( what > 1 ){
						enemyid = 10;
					}
			}
		}else if ( floor < 4 ){
			switch(rnd){
				case 4:
					enemyid = 11;
					break;
				case 1:
				case 3:
					enemyid = 40;
					break;
				default:
					// 2匹は2面相
					if ( what > 1 ){
						enemyid = 10;
					}
			}
		}else if ( floor < 5 ){
			switch(rnd){
				case 4:
					enemyid = 11;
					break;
				case 1:
				case 3:
					enemyid = 10;
					break;
				default:
					// 2匹は2面相
					if ( what > 1 ){
						enemyid = 31;
					}
			}
		}else if ( floor < 10 ){
			switch(rnd){
				case 4:
					enemyid = 11;
					break;
				case 1:
				case 3:
					enemyid = 31;
					break;
				default:
					// 2匹は2面相
					if ( what > 1 ){
						enemyid = 11;
					}
			}
		}else{
			switch(rnd){
				case 4:
					enemyid = 11;
					break;
				case 1:
				case 3:
					enemyid = 20;
					break;
				default:
					enemyid = 31;
			}
		}
		// デバック
		if ( StaticValues.debug_mode ){
			if ( 1 == RandomNum.get(2) ){
				enemyid = 90;
			}else{
				enemyid = 40;
			}
		}
		return enemyid;
	}

}
