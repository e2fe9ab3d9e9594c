/*
 * Supplies the data for dungeon 3 to the shared 3D dungeon activity: fixed identifiers and map
 * size, per-floor texture, music and trap and shop rates, and random picks of floor items, shop
 * stock and enemies. Except for the identifier methods, each overridden hook takes a floor number
 * and splits it into bands with if/else chains. An item is chosen in two steps: a category seed
 * from dungeonItemSeed or dungeonShopItemSeed, then an id within that category from dungeonItemId
 * or dungeonShopItemId, which receive that seed. initLoading writes its settings through static
 * GameData setters, and the item and enemy limits read GameData.isSaveEnd.
 */
package jp.normelor.app.popla.alice;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.base.Dungeon3DActivity;
import jp.normelor.app.popla.data.save.GameData;

/**
 * Holds no fields, so every result depends only on the arguments, GameData and RandomNum draws.
 */
public class ActivityDungeon03 extends Dungeon3DActivity {

	@Override
	public int thisActivityId() {
		return 40003;
	}

	@Override
	public int thisDungeonId() {
		return 3;
	}

	@Override
	public String getDungeonTexture(int floor) {
		String ret;
		// Three bands: floors below 15, 15 to 29, and 30 and up, so floor 15 already uses the
		// second texture.
		if( floor < 15 ) {
			ret = "texture_0301.png";
		} else if( floor<30 ) {
			ret = "texture_0302.png";
		} else {
			ret = "texture_0303.png";
		}
		return ret;
	}

	@Override
	public String getDungeonModel(int floor) {
		return "map1";
	}

	@Override
	public int getDungeonSizeXY(int floor) {
		return 6;
	}

	@Override
	public void initLoading(int floor) {
		// These four settings are the same on every floor; only music, level bonus and rates below
		// depend on the floor.
		GameData.setDungeonLv( 3 );
		GameData.setMaxFloor( 50 );
		GameData.setFloorWall( true );
		GameData.setFloorWalkExtend( false );
		// Uses the same 15 and 30 band edges as getDungeonTexture, so music and the level bonus
		// change together with the texture.
		if( floor < 15 ) {
			GameData.setBgmId( R.raw.bgm_03 );
			GameData.setFloorLvPlus( 1 );
			GameData.setFloorLvPlusRandom( 3 );
		} else if( floor < 30 ) {
			GameData.setBgmId( R.raw.bgm_03 );
			GameData.setFloorLvPlus( 3 );
			GameData.setFloorLvPlusRandom( 5 );
		} else {
			GameData.setBgmId( R.raw.bgm_06 );
			GameData.setFloorLvPlus( 5 );
			GameData.setFloorLvPlusRandom( 8 );
		}//地下
		{
			// Floor 1 is tested before floor < 15, so the entrance gets its own rates instead of
			// the 2 to 14 rates.
			if( floor == 1 ) {
				//入口
				GameData.setTrapBoxRate( 20 );
				GameData.setTrapFlowerRate( 0 );
				GameData.setShopRate( 10 );
			} else if( floor < 15 ) {
				//地下草原
				GameData.setShopRate( 25 );
				GameData.setTrapFlowerRate( 25 );
				GameData.setTrapBoxRate( 25 );
			} else if( floor < 20 ) {
				//草原～密林
				GameData.setShopRate( 0 );
				// Floors 15 to 19 set no trap box rate, floors 21 to 29 set only some rates, and
				// floors outside 1 to 50 set none, so GameData keeps whatever those setters last
				// received.
				GameData.setTrapFlowerRate( 0 );
			} else if( floor == 20 ) {
				//獄炎の門
				GameData.setShopRate( 100 );
				// Floor 20 is matched before the floor < 25 branch, so it alone gets these rates
				// instead of the 21 to 24 values.
				GameData.setTrapFlowerRate( 90 );
				GameData.setTrapBoxRate( 50 );
			} else if( floor < 25 ) {
				//密林
				GameData.setShopRate( 20 );
				GameData.setTrapFlowerRate( 50 );
			} else if( floor < 30 ) {
				//密林～荒野
				GameData.setShopRate( 5 );
			} else if( floor < 40 ) {
				//荒野
				GameData.setShopRate( 100 );
				GameData.setTrapBoxRate( 75 );
				GameData.setTrapFlowerRate( 75 );
			} else if( floor < 50 ) {
				//荒野～
				GameData.setShopRate( 25 );
				GameData.setTrapFlowerRate( 25 );
			} else if( floor == 50 ) {
				//終焉の門
				GameData.setShopRate( 10 );
				GameData.setTrapFlowerRate( 10 );
				GameData.setTrapBoxRate( 90 );
			}
		}
	}

	@Override
	public int dungeonNowFloorItemMax(int floor) {
		// Gives no items, and the next method no enemies, once GameData reports isSaveEnd;
		// otherwise the caps are 24 items and 8 enemies.
		return GameData.isSaveEnd() ? 0 : 24;
	}

	@Override
	public int dungeonNowFloorEnemyMax(int floor) {
		return GameData.isSaveEnd() ? 0 : 8;
	}

	@Override
	public int dungeonItemSeed( int floor ) {
		// The base seed comes from one draw plus one; each band below may replace it, and later
		// checks override earlier ones.
		int num = RandomNum.get( 7 ) + 1;
		int seed = num;
		if( floor < 3 ) {
			//渓谷層1～2F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//特効系
				seed = 3;
			}
			// Checked after the band's first choice, so a hit here replaces whatever seed that
			// choice set.
			if( RandomNum.get( 5 ) == 1 ) {
				//JACKPOT
				seed = 7;
			}
		}
		else if( floor < 5 ) {
			//渓谷層3～4F
			if( RandomNum.get( 3 ) == 1 ) {
				//矢筒系
				seed = 6;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//特効系
				seed = 3;
			}
		}
		else if( floor < 8 ) {
			//渓谷層5～7F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//破壊系
				seed = 5;
			}
			if( RandomNum.get( 10 ) == 1 ) {
				//JACKPOT
				seed = 7;
			}
		}
		else if( floor < 10 ) {
			//渓谷層8～9F
			if( RandomNum.get( 3 ) == 1 ) {
				//矢筒系
				seed = 6;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
		}
		else if( floor < 12 ) {
			//渓谷層10～11F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
			if( RandomNum.get( 10 ) == 1 ) {
				//JACKPOT
				seed = 7;
			}
		}
		else if( floor < 15 ) {
			//渓谷層12～14F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
		}
		else if( floor < 18 ) {
			//草原層15～17F
			if( RandomNum.get( 3 ) == 1 ) {
				//矢筒系
				seed = 6;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//破壊系
				seed = 5;
			}
			if( RandomNum.get( 10 ) == 1 ) {
				//JACKPOT
				seed = 7;
			}
		}
		else if( floor < 20 ) {
			//草原層18～19F
			if( RandomNum.get( 3 ) == 1 ) {
				//一撃系
				seed = 1;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
		} else if(  floor < 25 ) {
			//密林層20~24F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//破壊系
				seed = 5;
			}
			// The next band is floor <= 30, unlike the strict limits elsewhere, so floor 30 uses
			// the 25 to 30 rules and the following band starts at 31.
			if( RandomNum.get( 10 ) == 1 ) {
				//JACKPOT
				seed = 7;
			}
		} else if(  floor <= 30 ) {
			//密林層25~30F
			if( RandomNum.get( 3 ) == 1 ) {
				//バランス系
				seed = 6;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//特効系
				seed = 3;
			}
		} else if(  floor < 35 ) {
			//密林層31~34F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//破壊系
				seed = 5;
			}
		} else if(  floor < 40 ) {
			//密林層35~39F
			if( RandomNum.get( 3 ) == 1 ) {
				//矢筒系
				seed = 6;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
		} else if(  floor < 45 ) {
			//荒野層40~44F
			if( RandomNum.get( 3 ) == 1 ) {
				//宝石系
				seed = 4;
			}
			else if( RandomNum.get( 3 ) == 1 ) {
				//複数系
				seed = 2;
			}
		} else {
			// For floor 45 and above, every draw except those at or below 1 forces seed 1.
			if( RandomNum.get( 10 ) > 1 ) {
				//常時一撃系
				seed = 1;
			}
		}
		// Runs after all floor bands, so on any floor one more draw can still replace the seed
		// with 1.
		if( RandomNum.get( 5 ) == 1 ) {
			//一撃系
			seed = 1;
		}
		return seed;
	}

	@Override
	public int dungeonItemId( int floor, int index, int seed ) {
		int id = 0;
		// Items use three floor bands: below 10, 10 to 29, and 30 and up; an unknown seed leaves
		// id at 0 and logs the floor and seed.
		if( floor <10 ) {
			//密林層1~9F
			switch( seed ) {
				case 1:
					//一撃
					id = RandomNum.get( 10 ) + 1;
					break;
				// A draw above 1 picks from the main range starting at 1; otherwise the id starts
				// at 91.
				case 2:
					//複数
					if( RandomNum.get( 10 ) > 1 ) {
						id = RandomNum.get( 20 ) + 1;
					}
					else {
						id = RandomNum.get( 3 ) + 91;
					}
					break;
				case 3:
					//特効
					id = RandomNum.get( 11 ) + 1;
					// An id of 10 or more is kept only if get(4) returns 1; otherwise it is
					// redrawn from the range starting at 1, so high ids are rarer.
					if( id >= 10 && RandomNum.get( 4 ) != 1 ) {
						id = RandomNum.get( 9 ) + 1;
					}
					break;
				case 4:
					//宝石
					id = RandomNum.get( 10 ) + 1;
					// Id 6 is moved to 7, so this category never returns 6 and 7 gets the weight
					// of both.
					if( id == 6 ) {
						id++;
					}
					break;
				case 5:
					//破壊
					id = RandomNum.get( 10 ) + 1;
					break;
				case 6:
					//矢筒
					id = RandomNum.get( 6 ) + 5;
					break;
				case 7:
					//JACKPOT
					id = RandomNum.get( 5 ) + 10;
					break;
				case 8:
					//結界
					id = RandomNum.get( 2 ) + 1;
					break;
				default:
					DebugLog.e( "dungeonItemId("+floor+" ,"+seed+") : seed error" );
			}
		} else if( floor < 30 ) {
			//荒野層10~29F
			switch( seed ) {
				// On floors 10 to 29 the ranges in several categories differ from the first band,
				// for example seed 1 uses get(20) and seed 7 starts at 1.
				case 1:
					//一撃
					id = RandomNum.get( 20 ) + 1;
					break;
				case 2:
					//複数
					if( RandomNum.get( 10 ) > 1 ) {
						id = RandomNum.get( 20 ) + 1;
					}
					else {
						id = RandomNum.get( 3 ) + 91;
					}
					break;
				case 3:
					//特効
					id = RandomNum.get( 11 ) + 1;
					// Same redraw as the lower band, but it keeps a high id when get(2) returns 1.
					if( id >= 10 && RandomNum.get( 2 ) != 1 ) {
						//1/2で万能の弓
						id = RandomNum.get( 9 ) + 1;
					}
					break;
				case 4:
					//宝石
					id = RandomNum.get(10) + 1;
					if( id == 6 ) {
						id++;
					}
					break;
				case 5:
					//破壊
					id = RandomNum.get(10) + 1;

					break;
				case 6:
					//バランス
					id = RandomNum.get(5) + 1;
					break;
				case 7:
					//JACKPOT
					id = RandomNum.get(7) + 1;
					break;

				case 8:
					//結界
					id = RandomNum.get(2) + 1;
					break;
				default:
					DebugLog.e( "dungeonItemId("+floor+" ,"+seed+") : seed error" );
			}
		} else {
			//終焉の門
			switch( seed ) {
				case 1:
					//一撃
					id = RandomNum.get(30) + 1;
					break;
				case 2:
					//複数
					if( RandomNum.get(4) != 1 ) {
						id = RandomNum.get( 20 ) +1;
					} else {
						id = RandomNum.get( 3 )+91;
					}
					break;
				case 3:
					//特効
					id = RandomNum.get(10)+2;
					break;
				case 4:
					//宝石
					id = RandomNum.get(10)+1;
					break;
				case 5:
					//破壊
					id = RandomNum.get(10)+10;
					break;
				case 6:
					//バランス
					id = RandomNum.get(10)+1;
					break;
				case 7:
				{
					//JACKPOT
					id = RandomNum.get(8)+1;
					break;
				}
				case 8:
					//結界
					id = RandomNum.get(2) + 1;
					break;
				default:
					DebugLog.e( "dungeonItemId("+floor+" ,"+seed+") : seed error" );
			}
		}
		return id;
	}

	// ショップ
	@Override
	public int dungeonShopItemSeed(int floor) {
		// The base is one draw plus two; the steps below move values, for example base 6 becomes 7
		// and base 5 becomes 4.
		int seed = RandomNum.get( 7 )+2;
		// A base of 8 survives only if get(5) returns 1, otherwise it drops to 7. This runs before
		// the 6 check, so a demoted 8 stays at 7.
		if( seed == 8 && RandomNum.get( 5 ) != 1 ) {
			seed--;
		}
		if( seed == 5 ) {
			seed--;
		}
		// Together with the 5 check this means seeds 5 and 6 never leave this method.
		if( seed == 6 ) {
			seed++;
		}
		// On floor 20 the seed may become 3, and dungeonShopItemId then returns id 11 on that
		// floor.
		if( floor == 20 ) {
			if( RandomNum.get( 3 ) == 1 ) {
				seed = 3;
			}
		}
		return seed;
	}

	@Override
	public int dungeonShopItemId(int floor, int index, int seed) {
		// Starts at 1, so an unknown seed still returns 1 after logging the error.
		int id = 1;
		switch( seed ) {
			case 1:
				//一撃
				id = RandomNum.get( 30 )+1;
				break;
			case 2:
				//複数
				id = RandomNum.get( 5 )+91;
				break;
			case 3:
				//特効
				id = RandomNum.get( 3 )+8;
				if( floor == 20 ) {
					id = 11;
				}
				break;
			case 4:
				//宝石
				id = RandomNum.get( 4 )+7;
				break;
			case 5:
				//破壊
				id = RandomNum.get( 5 )+15;
				break;
			case 6:
				//バランス
				id = RandomNum.get( 6 )+5;
				break;
			case 7:
				//JACKPOT
				id = RandomNum.get( 10 ) + 5;
				// The JACKPOT base id from get(10) is replaced by floor bands. Below 10 and 10 to
				// 19 only a lucky draw replaces it. From 20 to 39 one of two ranges always
				// replaces it.
				if( floor < 10 ) {
					if (RandomNum.get(3) == 1) {
						id = RandomNum.get(5) + 10;
					}
				} else if( floor < 20 ) {
					if (RandomNum.get(4) == 1) {
						id = RandomNum.get(5) + 20;
					}
				} else if( floor < 30 ) {
					if (RandomNum.get(3) == 1) {
						id = RandomNum.get(6) + 20;
					} else {
						id = RandomNum.get(6)+10;
					}
				} else if( floor < 40 ) {
					if (RandomNum.get(2) == 1) {
						id = RandomNum.get(6) + 20;
					} else {
						id = RandomNum.get(7)+10;
					}
				} else if( index == 1 ) {
					// From floor 40, shop slot index 1 always gets id 19; other slots draw from
					// the range starting at 10.
					id = 19;
				} else {
					id = RandomNum.get(8)+10;
				}
				break;
			case 8:
				//結界
				id = 3;
				break;
		default:
			DebugLog.e( "dungeonItemId("+floor+" ,"+seed+") : seed error" );
		}
		return id;
	}

	// 敵
	@Override
	public int dungeonEnemyId( int floor, int index ) {
		// Stays 3 only when neither branch below is taken: index 1 or 2, floor below 45 and not a
		// multiple of 10, and a failed get(2) draw.
		int id = 3;
		// Drawn once and reused by whichever floor table runs; cases 1 to 4 map to specific ids
		// and default takes every other value.
		int num = RandomNum.get( 5 )+1;

		// Only odd floors below 30 and only slot 1 can get enemy 90, and only when get(2) returns
		// 1.
		if( index == 1 && floor < 30 && floor%2 == 1 && RandomNum.get( 2 ) == 1 ) {
			//謎のバリボア
			id = 90;
		}
		else if( index >= 3 || floor >= 45 || floor%10 == 0 || RandomNum.get( 2 ) != 1 ) {
			//渓谷＆出口牢獄以外
			if( floor == 1 ) {
				// Example on floor 1 with num 2: case 2 gives 10; num 4 falls to default and gives
				// 40.
				switch( num ) {
					case 1: case 2: id = 10; break;
					default: id = 40;
				}
			}
			else if( floor < 3 ) {
				switch( num ) {
					case 1: case 2: id = 10; break;
					case 3: id = 20; break;
					default: id = 40;
				}
			}
			else if( floor < 5 ) {
				switch( num ) {
					case 1: case 2: id = 11; break;
					case 3: id = 20; break;
					default: id = 31;
				}
			}
			else if( floor < 8 ) {
				switch( num ) {
					case 1: id = 50; break;
					case 2: id = 11; break;
					case 3: id = 20; break;
					default: id = 31;
				}
			}
			else if( floor < 10 ) {
				switch( num ) {
					case 1: id = 50; break;
					case 2: id = 60; break;
					case 3: id = 20; break;
					default: id = 31;
				}
			}
			else if( floor < 12 ) {
				switch( num ) {
					case 1: id = 31; break;
					case 2: id = 60; break;
					case 3: id = 11; break;
					default: id = 50;
				}
			}
			else if( floor < 15 ) {
				switch( num ) {
					case 1: id = RandomNum.get( 2 )+31; break;
					case 2: id = 60; break;
					case 3: id = 12; break;
					default: id = 50;
				}
			}
			else if( floor < 20 ) {
				switch( num ) {
					case 1: id = 32; break;
					case 2: id = 60; break;
					case 3: id = RandomNum.get( 2 )+70; break;
					default: id = 12;
				}
			}
			else if( floor < 25 ) {
				switch( num ) {
					case 1: id = 32; break;
					case 2: id = 21; break;
					case 3: id = 12; break;
					case 4: id = 70; break;
					default: id = RandomNum.get( 2 )+51;
				}
			}
			else if( floor < 30 ) {
				switch( num ) {
					case 1: id = 32; break;
					case 2: id = RandomNum.get( 2 )+60; break;
					case 3: id = 12; break;
					case 4: id = 70; break;
					default: id = 52;
				}
			}
			else if( floor == 30 ) {//終焉の記録
				// Floor 30 is even, so slot 1 skips the enemy 90 check and reaches here, always
				// getting 22.
				if( index == 1 ) {
					id = 22;
				}
				else {
					switch( num ) {
						case 1: id = 81; break;
						case 2: id = 62; break;
						case 3: id = 71; break;
						case 4: id = 80; break;
						default: id = 52;
					}
				}
			}
			else if( floor < 33 ) {
				switch( num ) {
					case 1: id = 81; break;
					case 2: id = RandomNum.get( 2 )+61; break;
					case 3: id = 71; break;
					case 4: id = 80; break;
					default: id = 52;
				}
			}
			else if( floor < 36 ) {
				switch( num ) {
					case 1: id = 81; break;
					case 2: id = RandomNum.get( 2 )+61; break;
					case 3: id = 71; break;
					case 4: id = 80; break;
					default: id = 52;
				}
			}
			else if( floor < 40 ) {
				switch( num ) {
					case 1: id = 81; break;
					case 2: id = 62; break;
					case 3: id = 71; break;
					case 4: id = 80; break;
					default: id = 52;
				}
			}
			else if( floor == 40 ) {//封印の咎人
				// On floors 40 and 45 slots 1 and 2 always get 22; other slots use the table.
				if( index <= 2 ) {
					id = 22;
				}
				else {
					switch( num ) {
						case 1: id = 81; break;
						case 2: id = 61; break;
						case 3: id = RandomNum.get( 2 )+71; break;
						case 4: id = 80; break;
						default: id = 52;
					}
				}
			}
			else if( floor < 45 ) {
				switch( num ) {
					case 1: id = 12; break;
					case 2: id = 61; break;
					case 3: id = 72; break;
					case 4: id = 62; break;
					default: id = 81;
				}
			}
			else if( floor == 45 ) {//終焉への誘い
				if( index <= 2 ) {
					id = 22;
				}
				else {
					switch( num ) {
						case 1: id = 12; break;
						case 2: id = 61; break;
						case 3: id = 72; break;
						case 4: id = 62; break;
						default: id = 81;
					}
				}
			}
			else {
				// Above floor 45, slots 1 to 3 get 22 or 82 on a coin draw; later slots use the
				// table with 91 and 63.
				if( index <= 3 ) {
					if( RandomNum.get( 2 ) == 1 ) {
						id = 22;
					}
					else {
						id = 82;
					}
				}
				else {
					switch( num ) {
						case 1: id = 91; break;
						case 2: id = 63; break;
						case 3: id = 72; break;
						case 4: id = 12; break;
						default: id = 81;
					}
				}
			}
		}
		// Returns the id chosen by the branch that ran, or 3 if neither branch ran.
		return id;
	}



}
