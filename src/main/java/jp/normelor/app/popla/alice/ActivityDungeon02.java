/*
 * Sets up dungeon 2 for the shared 3D dungeon base class. It supplies its ids, the texture and
 * model per floor, floor settings written into GameData, and random picks for items, shop stock
 * and enemies. Floor 10 splits the dungeon into two halves that differ in texture, model, walls,
 * music and level bonus. Items and shop stock are picked in two steps: a seed method picks a
 * category number, and the matching id method draws an id within that category.
 */
package jp.normelor.app.popla.alice;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.popla.base.Dungeon3DActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Activity for dungeon 2.
 */
public class ActivityDungeon02 extends Dungeon3DActivity {

	@Override
	public int thisActivityId() {
		return 40002;
	}

	@Override
	public int thisDungeonId() {
		return 2;
	}

	@Override
	public String getDungeonTexture(int floor) {
		// Floors below 10 use the first texture and floors 10 and up use the second, the same
		// split as getDungeonModel and initLoading.
		String ret = "texture_0201.png";
		if (floor >= 10) {
			ret = "texture_0202.png";
		}
		return ret;
	}

	@Override
	public String getDungeonModel(int floor) {
		String ret = "map3";
		if (floor >= 10) {
			ret = "map1";
		}
		return ret;
	}

	@Override
	public int getDungeonSizeXY(int floor) {
		return 5;
	}

	@Override
	public void initLoading(int floor) {
		// Dungeon level and max floor are set the same way on every floor; only the settings below
		// depend on the floor.
		GameData.setDungeonLv(2);
		GameData.setMaxFloor(20);
		// From floor 10 on, walls are on, extended walking is off, and the level bonus rises from
		// 1 (spread 3) to 10 (spread 5).
		if (floor >= 10) {
			GameData.setFloorWall(true);
			GameData.setFloorWalkExtend(false);
			GameData.setBgmId(R.raw.bgm_05);
			GameData.setFloorLvPlus(10);
			GameData.setFloorLvPlusRandom(5);
		} else {
			GameData.setFloorWall(false);
			GameData.setFloorWalkExtend(true);
			GameData.setBgmId(R.raw.bgm_02);
			GameData.setFloorLvPlus(1);
			GameData.setFloorLvPlusRandom(3);
		}
		// Only floor 1 and below set the trap box rate; other floors leave whatever GameData
		// already holds. Example: floor 7 gives shop 100 and flower 75, and floor 12 gives 5 and
		// 5.
		if (floor <= 1) {
			GameData.setTrapBoxRate(20);
			GameData.setTrapFlowerRate(0);
			GameData.setShopRate(0);
		} else if (floor <= 5) {
			GameData.setShopRate(25);
			GameData.setTrapFlowerRate(50);
		} else if (floor < 10) {
			GameData.setShopRate(100);
			GameData.setTrapFlowerRate(75);
		} else if (floor < 15) {
			GameData.setShopRate(5);
			GameData.setTrapFlowerRate(5);
		} else {
			GameData.setShopRate(25);
			GameData.setTrapFlowerRate(25);
		}
	}

	@Override
	public int dungeonNowFloorItemMax(int pNowFloor) {
		// No items are placed while GameData.isSaveEnd() is true; otherwise every floor gets 16.
		return (GameData.isSaveEnd()) ? 0 : 16;
	}

	@Override
	public int dungeonNowFloorEnemyMax(int pNowFloor) {
		// Floor 1 gets 5 enemies and every other floor 7; both drop to 0 when isSaveEnd() is true.
		return (GameData.isSaveEnd()) ? 0 : (pNowFloor == 1) ? 5 : 7;
	}

	@Override
	public int dungeonItemSeed(int pNowFloor) {
		// A random start value may be replaced by its floor band's checks. Later checks win, so
		// the final get(5) roll forcing 1 overrides any band, and debug mode overrides everything
		// with 4 or 3.
		int seed = (RandomNum.get(7) + 1);
		if (pNowFloor < 3) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(2) == 1) {
				seed = 6;
			}
			// This check runs after the if/else above, so 7 can replace a 4 or 6 already chosen.
			if (RandomNum.get(5) == 1) {
				seed = 7;
			}
		} else if (pNowFloor < 5) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
		} else if (pNowFloor < 8) {
			if (RandomNum.get(3) == 1) {
				seed = 3;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
			if (RandomNum.get(10) == 1) {
				seed = 7;
			}
		} else if (pNowFloor < 10) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
			if (RandomNum.get(10) == 1) {
				seed = 7;
			}
		} else if (pNowFloor < 12) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
			if (RandomNum.get(10) == 1) {
				seed = 7;
			}
		} else if (pNowFloor < 15) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 3;
			}
		} else if (pNowFloor < 18) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
		} else if (pNowFloor < 20) {
			if (RandomNum.get(3) == 1) {
				seed = 4;
			} else if (RandomNum.get(3) == 1) {
				seed = 2;
			}
		} else {
			// Only floors 20 and above reach this band, and it can only force category 1.
			if (RandomNum.get(2) == 1) {
				seed = 1;
			}
		}
		if (RandomNum.get(5) == 1) {
			seed = 1;
		}
		if (StaticValues.debug_mode) {
			seed = 4;
			if (RandomNum.get(3) == 1) {
				seed = 3;
			}
		}
		return seed;
	}

	@Override
	public int dungeonItemId(int pNowFloor, int pRoomIndex, int seed) {
		// An unknown seed is logged and leaves id at 0.
		int id = 0;
		switch (seed) {
		case 1:
			id = RandomNum.get(20) + 1;
			break;
		case 2:
			// mostly 1-20, occasionally 91-93
			if (RandomNum.get(10) > 1) {
				id = RandomNum.get(20) + 1;
			} else {
				id = 91 + RandomNum.get(3);
			}
			break;
		case 3:
			// Above floor 15 the draw is offset from 5 instead of 1.
			if (pNowFloor > 15) {
				id = 5 + RandomNum.get(6);
			} else {
				id = RandomNum.get(7) + 1;
			}
			break;
		case 4:
			id = RandomNum.get(10) + 1;
			// id 6 is never dropped here
			if (id == 6) {
				id++;
			}
			// Debug mode fixes this category to id 7.
			if (StaticValues.debug_mode) {
				id = 7;
			}
			break;
		case 5:
			id = RandomNum.get(8) + 1;
			break;
		case 6:
			id = RandomNum.get(5) + 1;
			break;
		case 7:
			id = RandomNum.get(7) + 1;
			break;
		case 8:
			id = RandomNum.get(2) + 1;
			break;
		default:
			DebugLog.e("dungeonItemId(" + pNowFloor + " ," + seed
					+ ") : seed error");
			break;
		}
		return id;
	}

	@Override
	public int dungeonShopItemSeed(int floor) {
		int seed;
		// Above floor 10 the random draw is offset by 3 instead of 2.
		if (floor > 10) {
			seed = RandomNum.get(6) + 3;
		} else {
			seed = RandomNum.get(7) + 2;
		}
		// A seed of 8 is demoted to 7 unless the get(5) roll equals 1.
		if (seed == 8) {
			if (RandomNum.get(5) != 1) {
				seed--;
			}
		}
		// categories 5 and 6 are replaced by their neighbours
		if (seed == 5) {
			// Example: 5 becomes 4 and 6 becomes 7. The demotion of 8 already ran, so a 6 raised
			// to 7 is not demoted again.
			seed -= 1;
		}
		if (seed == 6) {
			seed += 1;
		}
		return seed;
	}

	@Override
	public int dungeonShopItemId(int floor, int index, int seed) {
		// An unrecognised seed is logged and returns the default id of 1.
		int id = 1;
		switch (seed) {
		case 1:
			id = 1 + RandomNum.get(30);
			break;
		case 2:
			id = 91 + RandomNum.get(5);
			break;
		case 3:
			// Above floor 10 this category uses a separate draw offset from 9 instead of 5.
			if (floor > 10) {
				id = 9 + RandomNum.get(2);
			} else {
				id = 5 + RandomNum.get(5);
			}
			break;
		case 4:
			id = 7 + RandomNum.get(4);
			break;
		case 5:
			id = 15 + RandomNum.get(5);
			break;
		case 6:
			id = 5 + RandomNum.get(6);
			break;
		case 7:
			id = 10 + RandomNum.get(6);
			break;
		case 8:
			id = RandomNum.get(2) + 1;
			break;
		default:
			DebugLog.e("dungeonItemId(" + floor + " ," + seed
					+ ") : seed error");
			break;
		}
		return id;
	}

	@Override
	public int dungeonEnemyId(int floor, int index) {
		int id = 3;
		// count is drawn once per call and is the key for every floor switch below.
		int count = RandomNum.get(5) + 1;
		
		// Enemy 90 appears only at index 1 on floors 10, 13, 16 and 19 (floor % 3 == 1 from 10
		// upward), and only when the get(3) roll equals 1. Example: floor 13 gives 13 % 3 = 1, so
		// it qualifies.
		if (index == 1 && floor >= 10 && (floor % 3) == 1 && RandomNum.get(3) == 1) {
			id = 90;
		} else 	if (index < 3 && RandomNum.get(4) == 1) {
			// keep the default enemy
			id = 3;
		} else if (floor == 1) {
			id = 10;
		} else if (floor == 2) {
			// On floor 2, count 1 gives 40 and any other count gives 10.
			switch (count) {
			case 1:
				id = 40;
				break;
			default:
				id = 10;
				break;
			}
		} else if (floor == 3) {
			switch (count) {
			case 1:
				id = 40;
				break;
			case 2:
				id = 40;
				break;
			case 3:
				id = 11;
				break;
			default:
				id = 10;
				break;
			}
		} else if (floor < 5) {
			switch (count) {
			case 1:
				id = 40;
				break;
			case 2:
				id = 40;
				break;
			case 3:
				id = 31;
				break;
			default:
				id = 10;
				break;
			}
		} else if (floor < 7) {
			switch (count) {
			case 1:
				id = 20;
				break;
			case 2:
				id = 31;
				break;
			default:
				id = 11;
				break;
			}
		} else if (floor < 8) {
			switch (count) {
			case 1:
				id = 20;
				break;
			case 2:
				id = 11;
				break;
			case 3:
				id = 50;
				break;
			default:
				id = 31;
				break;
			}
		} else if (floor < 10) {
			switch (count) {
			case 1:
				id = 20;
				break;
			case 2:
				id = 11;
				break;
			case 3:
			case 4:
				id = 50;
				break;
			default:
				id = 31;
				break;
			}
		} else if (floor < 15) {
			// This band covers floors 10 to 14; floor 15 and above use the last switch.
			switch (count) {
			case 1:
				id = 21;
				break;
			case 2:
				id = 70;
				break;
			case 3:
			case 4:
				id = 50;
				break;
			default:
				id = 31;
				break;
			}
		} else {
			switch (count) {
			case 1:
				id = 21;
				break;
			case 2:
				id = 70;
				break;
			case 3:
				id = 50;
				break;
			default:
				id = 31;
				break;
			}
		}
		return id;
	}
}
