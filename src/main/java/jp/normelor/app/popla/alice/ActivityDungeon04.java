/*
 * Configures dungeon 4 for the shared 3D dungeon base: fixed activity and dungeon ids, one
 * texture, model and 7-cell size for every floor, then per-floor tuning. initLoading writes the
 * level bonus and the shop and trap rates into GameData, choosing values by floor band. The other
 * overrides answer per-floor and per-slot questions with draws from RandomNum. dungeonItemSeed
 * yields a seed, and dungeonItemId maps a seed plus the floor band to an item id; the shop pair
 * dungeonShopItemSeed and dungeonShopItemId works the same way. dungeonEnemyId picks an enemy id
 * from the floor and the slot index.
 */
package jp.normelor.app.popla.alice;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.base.Dungeon3DActivity;
import jp.normelor.app.popla.data.save.GameData;

public class ActivityDungeon04 extends Dungeon3DActivity {

	@Override
	public int thisActivityId() {
		return 40004;
	}
	
	@Override
	public int thisDungeonId() {
		return 4;
	}
	
	
	@Override
	public String getDungeonTexture(int _floor) {
		return "texture_0401.png";
	}
	@Override
	public String getDungeonModel(int _floor) {
		return "map3";
	}
	
	@Override
	public int getDungeonSizeXY(int _floor) {
		return 7;
	}

	@Override
	public void initLoading(int _floor) {
		GameData.setDungeonLv(4);
		GameData.setMaxFloor(30);
		GameData.setFloorWall(false);
		GameData.setFloorWalkExtend(true);
		GameData.setBgmId(R.raw.bgm_04);
		//0.階層によるレベル上昇ボーナス
		if(_floor<3){
			// Floors below 3 get no fixed level bonus and a random bonus of 3; every later floor
			// gets 25 for both.
			GameData.setFloorLvPlus(0);
			GameData.setFloorLvPlusRandom(3);
		}
		else{
			GameData.setFloorLvPlus(25);
			GameData.setFloorLvPlusRandom(25);
		}
		
		//1.初期値
		if(_floor==1){
			//初期値
			GameData.setTrapBoxRate(20);					//宝箱罠出現率(%)
			GameData.setTrapFlowerRate(0);			//花罠出現率(%)
			GameData.setShopRate(0);					//店出現率(%)
			GameData.setTrapBoxRate(0);					//宝箱罠出現率(%)
		
		}
		//2.前半戦
		else if(_floor<10){
			// The bands are tested in ascending order, so each else-if only sees floors above the
			// previous bound; for example, floor 12 fails the test below 10 and lands in the band
			// below 15.
			GameData.setShopRate(25);				//店出現率(%)
			GameData.setTrapFlowerRate(25);			//花罠出現率(%)
			GameData.setTrapBoxRate(35);					//宝箱罠出現率(%)
		}
		
		//3.中盤戦(行商なし/花罠なし/宝箱罠激増)
		else if(_floor<15){
			GameData.setShopRate(0);						//店出現率(%)
			GameData.setTrapFlowerRate(0);			//花罠出現率(%)
			GameData.setTrapBoxRate(75);					//宝箱罠出現率(%)
		}
		//4.行商
		else if(_floor==15){

			// Only floor 15 reaches this branch; floors 16 to 19 fall through to the next one.
			GameData.setShopRate(100);					//店出現率(%)
			GameData.setTrapFlowerRate(0);				//花罠出現率(%)
			GameData.setTrapBoxRate(50);					//宝箱罠出現率(%)
		
		}
		
		//5.後半戦
		else if(_floor<20){
			GameData.setShopRate(50);						//店出現率(%)
			GameData.setTrapFlowerRate(50);				//花罠出現率(%)
			GameData.setTrapBoxRate(25);					//宝箱罠出現率(%)
		}
		//6.終盤戦
		else if(_floor<30){
			GameData.setShopRate(25);						//店出現率(%)
			GameData.setTrapFlowerRate(50);				//花罠出現率(%)
			GameData.setTrapBoxRate(50);					//宝箱罠出現率(%)
		}
		//7.ラスト(店出現率のみ変更)
		else{
			// Floor 30 and anything above set only the shop rate, so the flower and box trap rates
			// stay at whatever GameData last held.
			GameData.setShopRate(5);		//店出現率(%)
		}

	}
	
	@Override
	public int dungeonNowFloorItemMax(int _floor) {
		// The floor argument is ignored: every floor gets the same cap of 24, or 0 while
		// GameData.isSaveEnd() reports true; the enemy cap below follows the same rule with 8.
		return (GameData.isSaveEnd()?0:24);
	}

	@Override
	public int dungeonNowFloorEnemyMax(int _floor) {
		return (GameData.isSaveEnd()?0:8);
	}

	@Override
	public int dungeonItemSeed(int _floor) {
		int ret = 1;
		
		// The draws run in order and the last one wins. Even after 6 or 4 is chosen, a hit on
		// RandomNum.get(4) resets the result to 1, so this method only returns 1, 4 or 6. A result
		// of 4 needs a miss on the first draw, a hit on the second and a miss on the third.
		if(RandomNum.get(2)==1){	ret = 6; }
		else if(RandomNum.get(8+2)==1){	ret = 4; }
		if(RandomNum.get(2*2)==1){	ret = 1; }

		
		return ret;
	}
	
	/*ダンジョン別に上書き*/
	@Override
	public int dungeonItemId(int _floor,int _index, int seed) {
		int ret=0;
		
		
		//1.前半戦
		if(_floor<5){
			// The floor picks one of three tables (below 5, below 15, the rest), and the seed
			// picks the id range inside that table. An unknown seed is logged and the method
			// returns 0.
			switch (seed) {
				case 1:
					ret = RandomNum.get(10)+1;
					break;
				case 2: 
					if(RandomNum.get(8+2)>1)	ret = RandomNum.get(5*4)+1;
					else 									ret = RandomNum.get(3)+91;
					break;
				case 3:
					ret = RandomNum.get(11)+1;
					// Ids 10 and 11 survive only when a second draw equals 1; otherwise they are
					// redrawn as RandomNum.get(9)+1. The mid-floor table repeats this check with
					// RandomNum.get(2).
					if(ret>=10 && RandomNum.get(4)!=1)ret = RandomNum.get(9)+1;
					break;
				case 4:
					ret = RandomNum.get(10)+1;
					// Id 6 is bumped to 7, so this seed never yields 6 on floors below 15; the
					// late-floor table has no such bump.
					if(ret==6)ret++;
					break;
				case 5:
					ret = RandomNum.get(10)+1;
					break;
				case 6:
					ret = RandomNum.get(10)+1;
					break;
				case 7:
					ret = RandomNum.get(5)+10;
					break;
				case 8:
					ret = RandomNum.get(2)+1;
					break;
				default:
					DebugLog.e("dungeonItemId("+_floor+" ,"+seed+") : seed error");
					break;
		
			}
		}
		//2.中盤戦
		else if(_floor<15){
			switch (seed) {
				case 1:
					ret = RandomNum.get(20)+1;
					break;
				case 2: 
					if(RandomNum.get(8+2)>1)	ret = RandomNum.get(5*4)+1;
					else 									ret = RandomNum.get(3)+91;
					break;
				case 3:
					ret = RandomNum.get(11)+1;
					if(ret>=10 && RandomNum.get(2)!=1)ret = RandomNum.get(9)+1;
					break;
				case 4:
					ret = RandomNum.get(10)+1;
					if(ret==6)ret++;
					break;
				case 5:
					ret = RandomNum.get(10)+1;
					break;
				case 6:
					ret = RandomNum.get(10)+1;
					break;
				case 7:
					ret = RandomNum.get(7)+1;
					break;
				case 8:
					ret = RandomNum.get(2)+1;
					break;
				default:
					DebugLog.e("dungeonItemId("+_floor+" ,"+seed+") : seed error");
					break;
		
			}
		}
		//3.終盤戦
		else{
			switch (seed) {
				case 1:
					ret = RandomNum.get(30)+1;
					break;
				case 2: 
					// In the late band the 91-and-up branch is taken when RandomNum.get(4) returns
					// 1. In the earlier bands it needs RandomNum.get(10) to be 1 or less.
					if(RandomNum.get(4)!=1)	ret = RandomNum.get(5*4)+1;
					else 									ret = RandomNum.get(3)+91;
					break;
				case 3:
					ret = RandomNum.get(10)+2;
					break;
				case 4:
					ret = RandomNum.get(10)+1;
					break;
				case 5:
					ret = RandomNum.get(10)+10;
					break;
				case 6:
					ret = RandomNum.get(10)+1;
					break;
				case 7:
					ret = RandomNum.get(8)+1;
					break;
				case 8:
					ret = RandomNum.get(2)+1;
					break;
				default:
					DebugLog.e("dungeonItemId("+_floor+" ,"+seed+") : seed error");
					break;
		
			}
		}
		return ret;
	}
	

	//****************************行商****************************
	@Override
	public int dungeonShopItemSeed(int _floor) {
		// The base draw plus 2 is reshaped. An 8 usually drops to 7, 5 becomes 4 and 6 becomes 7,
		// so 5 and 6 are never returned. The 8 check runs first, so a demoted 8 is already 7 and
		// the later checks leave it alone. Floor 20 can then override any result with the sale
		// seed 3.
		int seed=RandomNum.get(8-1)+2;
		//8は出にくくし、5と6は出さない
		if(seed==8) if(RandomNum.get(4+1)!=1)seed--;
		if(seed==5)seed--;
		if(seed==6)seed++;
		//20層のセール店シード
		if(_floor==20 && RandomNum.get(2+1)==1)seed=3;
		return seed;
	}
	
	@Override
	public int dungeonShopItemId(int _floor, int _index, int seed) {
		int ret=1;
	
		switch (seed) {
			case 1:
				ret = RandomNum.get(30)+1;
				break;
			case 2: 
				ret = RandomNum.get(5)+91;
				break;
			case 3:
				ret = RandomNum.get(2+1)+8;
				//20層は10番台の2種類のみ
				if(_floor==20)ret = RandomNum.get(2)+10;
				break;
			case 4:
				ret = RandomNum.get(4)+7;
				break;
			case 5:
				ret = RandomNum.get(5)+15;
				break;
			case 6:
				ret = RandomNum.get(5+1)+5;
				break;
			case 7:
				ret = RandomNum.get(10)+5;
				// Seed 7 starts from RandomNum.get(10)+5, and each band may replace it. Below
				// floor 5 a hit on RandomNum.get(3) moves it into the 10s, and below 10 a hit on
				// RandomNum.get(4) moves it into the 20s. From floor 10 upward it is always
				// replaced by a 20s or 10s draw.
				if(_floor<5){
					if(RandomNum.get(2+1)==1)ret = RandomNum.get(4+1)+10;
				}
				else if(_floor<10){
					if(RandomNum.get(3+1)==1)ret = RandomNum.get(4+1)+20;
				}
				else if(_floor<15){
					if(RandomNum.get(2+1)==1)ret = RandomNum.get(5+1)+20;
					else ret = RandomNum.get(5+1)+10;
				}
				else if(_floor<20){
					if(RandomNum.get(1+1)==1)ret = RandomNum.get(5+1)+20;
					else ret = RandomNum.get(6+1)+10;
				}
				else{
					// On floor 20 and above, the slot with index 1 is always 19.
					if(_index==1)ret = 19;
					else ret = RandomNum.get(7+1)+10;
				}
				break;
			case 8:
				// Seed 8 gives 5 when RandomNum.get(3) returns 1, and otherwise
				// RandomNum.get(3)+1.
				if(RandomNum.get(2+1)==1)ret = 5;
				else 										ret = RandomNum.get(1+2)+1;
				break;
			default:
				DebugLog.e("dungeonItemId("+_floor+" ,"+seed+") : seed error");
				break;
	
		}
	
		return ret;
	}
	
	
	/*ダンジョン別に上書き*/
	@Override
	public int dungeonEnemyId(int _floor,int _index) {
		int ret=0;
		// rand is drawn before any branch, even when the early return or the fixed-id branch
		// leaves it unread.
		int rand = RandomNum.get(9+1)+1;
		
		//奇数階の先頭に出る特殊な敵
		if(_index==1 && _floor<30 && _floor%2==1 && RandomNum.get(2)==1){
			// Slot 1 on odd floors below 30 returns 90 on a coin flip, skipping all later rules;
			// for example, floor 7 index 1 can return 90, while floor 8 never can.
			return 90;
		}
		else
		//先頭付近の枠は確率で固定の敵
		if(_index<3 && _floor < 45 && _floor%10!=0 && RandomNum.get(2)==1){
			// Slots below 3 may take the fixed id 3. This is not possible on floors divisible by
			// 10, such as 10 or 20, nor on floor 45 and up.
			ret=3;
		}
		//1層
		else if(_floor==1){
			// This branch is reached only after the fixed-id check failed, so floor 1 yields 3, 90
			// or 40.
			ret = 40;
		}
		//2層
		else if(_floor<3){
			switch (rand) {
				case 1:
				case 2:
					ret = 50;
					break;
				case 3:
				case 4:
					ret = 51;
					break;
				default:
					ret = RandomNum.get(2)+40;
					break;
			}
		}
		//3-9層
		else if(_floor<10){
			switch (rand) {
				case 1:
				case 2:
				case 3:
					ret = RandomNum.get(3)+60;
					break;
				case 4:
				case 5:
				case 6:
					ret = RandomNum.get(2)+80;
					break;
				default:
					ret = RandomNum.get(2)+40;
					break;
			}
		}
		//10-19層
		else if(_floor<20){
			switch (rand) {
				case 1:
				case 2:
				case 3:
					ret = RandomNum.get(3)+70;
					break;
				case 4:
				case 5:
				case 6:
					ret = RandomNum.get(2)+80;
					break;
				default:
					ret = RandomNum.get(2)+40;
					break;
			}
		}
		//20-24層
		else if(_floor<25){
			switch (rand) {
				case 1:
					ret = RandomNum.get(2)+61;
					break;
				case 2:
				case 3:
					ret =RandomNum.get(2)+71;
					break;
				case 4:
				case 5:
				case 6:
					ret = RandomNum.get(2)+80;
					break;
				default:
					ret = RandomNum.get(2)+40;
					break;
			}
		}
		//25層以降
		else{
			// From floor 25, slots up to 3 that missed the fixed id choose between 22 and 82 on a
			// coin flip; later slots use the rand table.
			if(_index<=3){
				if(RandomNum.get(2)==1){
					ret = 22;
				}
				else{
					ret = 82;
				}
			}
			else{
				switch (rand) {
					case 1:
						ret = RandomNum.get(2)+61;
						break;
					case 2:
					case 3:
						ret = RandomNum.get(2)+71;
						break;
					case 4:
					case 5:
					case 6:
						ret = RandomNum.get(3)+80;
						break;
					default:
						ret = RandomNum.get(2)+40;
						break;
				}
			}
		}

		return ret;
	}
	
	

	
}
