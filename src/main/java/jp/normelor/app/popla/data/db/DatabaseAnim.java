/*
 * Looks up the playback settings of one NPC animation and publishes them through shared static
 * fields, which callers read after the lookup. updateData is the entry point: it clears the fields
 * with resetData, records the animation id, then get0to100 maps the NPC's model id and the
 * animation id to a frame length, a loop flag and a speed. Because all state is static, each call
 * overwrites the previous result, so a caller must read the fields before the next lookup. Unknown
 * model ids are logged through DebugLog and leave the defaults in place.
 */
package jp.normelor.app.popla.data.db;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.save.GameData;

public class DatabaseAnim {
	/**
	 * Animation id of the last lookup; set by updateData but cleared back to 0 whenever the lookup
	 * ends in a resetData branch, for example an animation id outside 0 to 6.
	 */
	public static int animId;
	public static boolean loop;
	/**
	 * Length from the matched table entry, between 16 and 32 in every branch; 0 means no entry
	 * matched.
	 */
	public static int maxTime;
	/**
	 * Stays at the default 1 unless the matched entry sets it, which happens for animation 0 in
	 * every table and for animations 4 and 6 in some model types.
	 */
	public static int speed;
	
	public static void updateData(int aId, int mId) {		
		// The reset must come first because get0to100 only writes the fields its matched case
		// names; without it, a loop flag or speed from an earlier lookup would survive into this
		// one.
		resetData();
		animId = aId;
		get0to100(aId, mId);
	}
	
	/**
	 * This default state is also the "not found" result: no looping, zero length, speed 1 and
	 * animation id 0.
	 */
	public static void resetData() {
		animId = 0;
		loop = false;
		maxTime = 0;
		speed = 1;
	}
	
	public static void get0to100(int aId, int mId) {
		// Model ids of 10 and above are grouped by their tens digit, so 87 gives type 8, while 123
		// gives type 12, which no case handles and is reported as an error; ids below 10 keep type
		// 0 and are matched one by one.
		int mon_id = GameData.getNpcModelId(mId), mon_type = 0;
		if (mon_id >= 10) {
			mon_type = mon_id / 10;
		}
		if (mon_type == 0) {
			// Single-digit models 1 and 5 have their own tables; every other positive single-digit
			// id (2 to 4, 6 to 9) shares the table in the default branch.
			switch (mon_id) {
			case 1:
				// In every table, animations 0 to 2 loop and 3 to 6 play once; only lengths and
				// speeds differ between models. Any other animation id falls to resetData.
				switch (aId) {
				case 0:
					maxTime = 32;
   					loop = true;
   					speed = 4;
					break;
				case 1:
					maxTime = 32;
   					loop = true;
   					break;
				case 2:
					maxTime = 24;
   					loop = true;
   					break;
				case 3:
					maxTime = 32;
   					break;
				case 4:
					maxTime = 32;
   					break;
				case 5:
					maxTime = 28;
   					break;
				case 6:
					maxTime = 32;
   					break;
				default:
					// Resetting here also clears the animId that updateData has just set.
					resetData();
					break;
				}
				break;
			case 5:
				switch (aId) {
				case 0:
					maxTime = 16;
   					loop = true;
   					speed = 4;
					break;
				case 1:
					maxTime = 32;
   					loop = true;
   					break;
				case 2:
					maxTime = 24;
   					loop = true;
   					break;
				case 3:
					maxTime = 24;
   					break;
				case 4:
					maxTime = 16;
   					break;
				case 5:
					maxTime = 20;
   					break;
				case 6:
					maxTime = 16;
   					break;
				default:
					resetData();
					break;
				}
				break;
			default:
				// Zero and negative model ids have no table, so they are logged and the defaults
				// restored.
				if (mon_id <= 0) {
					DebugLog.e("******* Database Anim : MODEL ID ERROR -> " + mId + "(" + mon_id + ") : ID Not Found !");
					resetData();
				}
				else {
					switch (aId) {
					case 0:
						maxTime = 16;
	   					loop = true;
	   					speed = 4;
						break;
					case 1:
						maxTime = 32;
	   					loop = true;
	   					break;
					case 2:
						maxTime = 24;
	   					loop = true;
	   					break;
					case 3:
						maxTime = 32;
	   					break;
					case 4:
						maxTime = 16;
	   					break;
					case 5:
						maxTime = 24;
	   					break;
					case 6:
						maxTime = 24;
	   					break;
					default:
						resetData();
						break;
					}
				}
				break;
			}
		}
		else {
			// Type 5 here covers models 50 to 59 and is separate from the single-digit model 5
			// handled above.
			switch (mon_type) {
			case 9:
				switch (aId) {
				case 0:
					maxTime = 16;
					loop = true;
					speed = 4;
					break;
				case 1:
					maxTime = 32;
					loop = true;
					break;
				case 2:
					maxTime = 24;
					loop = true;
					break;
				case 3:
					maxTime = 24;
					break;
				case 4:
					maxTime = 16;
					break;
				case 5:
					maxTime = 20;
					break;
				case 6:
					maxTime = 16;
					break;
				default:
					resetData();
					break;
				}
				break;
			case 8:
				// Types 8 and 7 are the only tables that change speed for animations other than 0,
				// playing animation 4 (and 6, for type 8) at speed 2.
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
 					speed = 6;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 16;
 					break;
				case 4:
					maxTime = 24;
					speed = 2;
 					break;
				case 5:
					maxTime = 32;
 					break;
				case 6:
					maxTime = 32;
					speed = 2;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 7:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
 					speed = 8;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 16;
 					break;
				case 4:
					maxTime = 24;
					speed = 2;
 					break;
				case 5:
					maxTime = 24;
 					break;
				case 6:
					maxTime = 24;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 6:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
 					speed = 4;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 16;
 					break;
				case 4:
					maxTime = 16;
 					break;
				case 5:
					maxTime = 24;
 					break;
				case 6:
					maxTime = 24;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 5:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
 					speed = 6;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 16;
 					break;
				case 4:
					maxTime = 16;
 					break;
				case 5:
					maxTime = 24;
 					break;
				case 6:
					maxTime = 24;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 4:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
	   				speed = 4;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 24;
 					break;
				case 4:
					maxTime = 24;
 					break;
				case 5:
					maxTime = 32;
 					break;
				case 6:
					maxTime = 24;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 3:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
	   				speed = 9;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
 					break;
				case 2:
					maxTime = 24;
 					loop = true;
 					break;
				case 3:
					maxTime = 24;
 					break;
				case 4:
					maxTime = 24;
 					break;
				case 5:
					maxTime = 24;
 					break;
				case 6:
					maxTime = 24;
 					break;
				default:
					resetData();
					break;
				}
				break;
			case 2:
				switch (aId) {
				case 0:
					maxTime = 16;
					loop = true;
					speed = 6;
					break;
				case 1:
					maxTime = 32;
					loop = true;
					break;
				case 2:
					maxTime = 24;
					loop = true;
					break;
				case 3:
					maxTime = 24;
					break;
				case 4:
					maxTime = 16;
   					break;
				case 5:
					maxTime = 24;
					break;
				case 6:
					maxTime = 24;
					break;
				default:
					resetData();
					break;
				}
				break;
			case 1:
				switch (aId) {
				case 0:
					maxTime = 16;
 					loop = true;
	   				speed = 6;
					break;
				case 1:
					maxTime = 32;
 					loop = true;
	   				break;
				case 2:
					maxTime = 24;
 					loop = true;
	   				break;
				case 3:
					maxTime = 16;
	   				break;
				case 4:
					maxTime = 24;
	   				break;
				case 5:
					maxTime = 24;
	   				break;
				case 6:
					maxTime = 24;
	   				break;
				default:
					resetData();
					break;
				}
				break;
			default:
				// Types 10 and above, which come from model ids of 100 or more, end here.
				DebugLog.e("******* Database Anim : MODEL ID ERROR -> " + mId + "(" + mon_type + ") : ID Not Found !!");
				resetData();
				break;
			}
		}
	}
}
