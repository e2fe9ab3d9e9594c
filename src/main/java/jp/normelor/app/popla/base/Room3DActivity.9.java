package jp.normelor.app.popla.base;
import android.view.View;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

/* Activity クラスの派生クラスを作成 (マップのフロアベースクラス) */
public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener
{
	/* NPC 情報 */
	public NpcData[] dataNpc;
	public ModelSet[] npcModel;
	/* オートマップ */
	AutoMap3D autoMap;

	/* 逃げる時の判定 (単体) : 候補の向きを順に試し、最初に動ける向きを採用 */
	public boolean checkNpcRunAway(int id)
	{
		// Tries four escape directions in a fixed order for the current body direction and keeps
		// the first one npcMoveCheckAll accepts; a break inside a case leaves the switch as soon
		// as a direction works.
		boolean ret = true;
		int dir = 0;

		// Each try changes the body and recomputes the move point before checking, because
		// npcMoveCheckAll reads both. For body 1, the order is 5, 6, 2, 4.
		switch (dataNpc[id].getBody()) {
			case 1:
				dataNpc[id].setBody(5);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 5;
					break;
				}
				dataNpc[id].setBody(6);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 6;
					break;
				}
				dataNpc[id].setBody(2);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 2;
					break;
				}
				dataNpc[id].setBody(4);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 4;
				break;
			case 2:
				dataNpc[id].setBody(5);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 5;
					break;
				}
				dataNpc[id].setBody(7);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 7;
					break;
				}
				dataNpc[id].setBody(3);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 3;
					break;
				}
				dataNpc[id].setBody(1);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 1;
				break;
			case 3:
				dataNpc[id].setBody(7);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 7;
					break;
				}
				dataNpc[id].setBody(8);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 8;
					break;
				}
				dataNpc[id].setBody(2);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 2;
					break;
				}
				dataNpc[id].setBody(4);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 4;
				break;
			case 4:
				dataNpc[id].setBody(6);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 6;
					break;
				}
				dataNpc[id].setBody(8);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 8;
					break;
				}
				dataNpc[id].setBody(3);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 3;
					break;
				}
				dataNpc[id].setBody(1);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 1;
				break;
			case 5:
				dataNpc[id].setBody(1);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 1;
					break;
				}
				dataNpc[id].setBody(2);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 2;
					break;
				}
				dataNpc[id].setBody(6);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 6;
					break;
				}
				dataNpc[id].setBody(7);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 7;
				break;
			case 6:
				dataNpc[id].setBody(1);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 1;
					break;
				}
				dataNpc[id].setBody(4);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 4;
					break;
				}
				dataNpc[id].setBody(5);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 5;
					break;
				}
				dataNpc[id].setBody(8);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 8;
				break;
			case 7:
				dataNpc[id].setBody(3);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 3;
					break;
				}
				dataNpc[id].setBody(2);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 2;
					break;
				}
				dataNpc[id].setBody(8);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 8;
					break;
				}
				dataNpc[id].setBody(5);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 5;
				break;
			case 8:
				dataNpc[id].setBody(3);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 3;
					break;
				}
				dataNpc[id].setBody(4);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 4;
					break;
				}
				dataNpc[id].setBody(7);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id)) {
					dir = 7;
					break;
				}
				dataNpc[id].setBody(6);
				dataNpc[id].updateMovePointXY();
				if (dir == 0 && npcMoveCheckAll(id))
					dir = 6;
				break;
			// A body outside 1..8 leaves dir at 0, so the NPC falls into the failure path below.
			default:
				DebugLog.e("*** Error !! checkNpcRunAway() : "+dataNpc[id].getBody());
				break;
		}
		// On failure the move point is cleared, but the body stays on the last direction tried
		// (for example 4 when the body was 1).
		if (dir == 0) {
			dataNpc[id].resetIdoPointXY();
			ret = false;
		} else {
			// Sets the body and move point again so they always end on the chosen direction.
			dataNpc[id].setBody(dir);
			dataNpc[id].updateMovePointXY();
		}

		return ret;
	}

	/* NPC 全チェック (単体) */
	public boolean npcMoveCheckAll(int id)
	{
		// Checks are ordered cheapest first: no step, a blocking NPC, the player's cell, then the
		// map cell.
		boolean ret = true;

		if (dataNpc[id].getIpx() == 0 && dataNpc[id].getIpy() == 0) {
			return false; // 移動量がない
		}

		if (checkNextNpc(id, 1, dataNpc[id].getPosX(), dataNpc[id].getPosY(), dataNpc[id].getBody())) {
			return false;
		}

		/* 移動先の座標 */
		int nx = dataNpc[id].getPosX() + dataNpc[id].getIpx();
		int ny = dataNpc[id].getPosY() + dataNpc[id].getIpy();

		// Only NPCs other than id 0 check the player's cell, and only when the player is within 1.
		if (id > 0 && isTargetNear(id, 0, 1)) {
			// A player that is not animating blocks its own cell; a moving player blocks the cell
			// it is heading to.
			if (dataNpc[0].getAnimId() == 0) { // プレイヤー側を考慮
				if (dataNpc[0].getPosX() == nx && dataNpc[0].getPosY() == ny) {
					return false;
				}
			} else {
				if (dataNpc[0].getPosX() + dataNpc[0].getIpx() == nx
					&& dataNpc[0].getPosY() + dataNpc[0].getIpy() == ny) {
					return false;
				}
			}
		}

		// Map values below 1 are not walkable.
		if (autoMap.checkMap(nx, ny) < 1) {
			ret = false;
		}

		return ret;
	}

	/* 視覚判定 (単体) */
	public boolean isLookAtTargetNpc(
			int npcs, int npct, int npcv, int npcb)
	{
		// Returns true when npcs, facing npcb, can see npct within npcv cells. Equal ids or a view
		// or body below 1 return false.
		boolean lookAt = true;

		if (npcs == npct || npcv < 1 || npcb < 1) {
			DebugLog.e("checkLookAtPlayer("+npcs+","+npct+","+npcv+","+npcb+") ERROR !!");
			return false;
		}

		// A target on the same cell is seen whatever the facing.
		if (npcModel[npcs].getPosX() == npcModel[npct].getPosX()
			&& npcModel[npcs].getPosY() == npcModel[npct].getPosY()) {
			return true;
		}

		switch (npcb) {
			case 1:
				if (npcModel[npcs].getPosY() < npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()+npcv >= npcModel[npct].getPosY()) {
					int dist = npcModel[npct].getPosY()-npcModel[npcs].getPosY();
					// The cone widens with distance: dist 1 gives sx 1 (3 cells), dist 2 gives sx
					// 3 (7 cells), dist 3 gives sx 5 (11 cells).
					int sx = (dist-1)*2+1;
					if (npcModel[npcs].getPosX()-sx > npcModel[npct].getPosX()
						|| npcModel[npct].getPosX() > npcModel[npcs].getPosX()+sx) {
						lookAt = false;
					}
				} else {
					lookAt = false;
				}
				break;
			case 2:
				if (npcModel[npcs].getPosX() < npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()+npcv >= npcModel[npct].getPosX()) {
					int dist = npcModel[npct].getPosX()-npcModel[npcs].getPosX();
					int sx = (dist-1)*2+1;
					if (npcModel[npcs].getPosY()-sx > npcModel[npct].getPosY()
						|| npcModel[npct].getPosY() > npcModel[npcs].getPosY()+sx) {
						lookAt = false;
					}
				} else {
					lookAt = false;
				}
				break;
			case 3:
				if (npcModel[npcs].getPosY() > npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()-npcv <= npcModel[npct].getPosY()) {
					int dist = npcModel[npcs].getPosY()-npcModel[npct].getPosY();
					int sx = (dist-1)*2+1;
					if (npcModel[npcs].getPosX()-sx > npcModel[npct].getPosX()
						|| npcModel[npct].getPosX() > npcModel[npcs].getPosX()+sx) {
						lookAt = false;
					}
				} else {
					lookAt = false;
				}
				break;
			case 4:
				if (npcModel[npcs].getPosX() > npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()-npcv <= npcModel[npct].getPosX()) {
					int dist = npcModel[npcs].getPosX()-npcModel[npct].getPosX();
					int sx = (dist-1)*2+1;
					if (npcModel[npcs].getPosY()-sx > npcModel[npct].getPosY()
						|| npcModel[npct].getPosY() > npcModel[npcs].getPosY()+sx) {
						lookAt = false;
					}
				} else {
					lookAt = false;
				}
				break;
			case 5:
				// Directions 5..8 use a square quadrant that includes the viewer's own row and
				// column and reaches npcv+1 cells.
				if (npcModel[npcs].getPosY() <= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()+npcv+1 >= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosX() <= npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()+npcv+1 >= npcModel[npct].getPosX()) {
				} else {
					lookAt = false;
				}
				break;
			case 6:
				if (npcModel[npcs].getPosY() <= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()+npcv+1 >= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosX() >= npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()-npcv-1 <= npcModel[npct].getPosX()) {
				} else {
					lookAt = false;
				}
				break;
			case 7:
				if (npcModel[npcs].getPosY() >= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()-npcv-1 <= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosX() <= npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()+npcv+1 >= npcModel[npct].getPosX()) {
				} else {
					lookAt = false;
				}
				break;
			case 8:
				if (npcModel[npcs].getPosY() >= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()-npcv-1 <= npcModel[npct].getPosY()
					&& npcModel[npcs].getPosX() >= npcModel[npct].getPosX()
					&& npcModel[npcs].getPosX()-npcv-1 <= npcModel[npct].getPosX()) {
				} else {
					lookAt = false;
				}
				break;
			default:
				DebugLog.e("checkLookAtPlayer("+npcb+") Body ERROR !!");
				lookAt = false;
				break;
		}

		return lookAt;
	}

	/* 必殺技使用判定 (NPC) */
	public boolean checkNpcAttackSkill(int npc, int player)
	{
		boolean ret = false;

		// A skill rate of 0 never fires, and skillIf 2 is excluded here. Otherwise the rate is
		// compared with RandomNum.get(100), so a rate of 30 passes when the draw is below 30.
		if (dataNpc[npc].getSkillRate() == 0) {
		} else if (dataNpc[npc].getSkillIf() == 2) {
		} else if (RandomNum.get(100) < dataNpc[npc].getSkillRate()) {
			ret = checkSkillRange(npc, player, dataNpc[npc].getSkillType(), dataNpc[npc].getSkillRange());
		}
		return ret;
	}

	/* 必殺技使用判定 (NPC) */
	public boolean checkNpcNormalSkill(int npc, int player)
	{
		boolean ret = false;

		// Same as checkNpcAttackSkill, except that skillIf 3 is the excluded value.
		if (dataNpc[npc].getSkillRate() == 0) {
		} else if (dataNpc[npc].getSkillIf() == 3) {
		} else if (RandomNum.get(100) < dataNpc[npc].getSkillRate()) {
			ret = checkSkillRange(npc, player, dataNpc[npc].getSkillType(), dataNpc[npc].getSkillRange());
		}
		return ret;
	}

	/* スキル使用範囲の判定 */
	public boolean checkSkillRange(int npc, int player, int stype, int range)
	{
		// Emotion id 1 blocks every skill before any battle info is set.
		if (dataNpc[npc].emotion.getEmotionId() == 1) {
			return false;
		}

		boolean ret = false;

		// Battle info must be set before nextSkillCheck runs.
		autoSetBattleInfo(npc, player);
		if (StaticScript.nextSkillCheck(dataNpc[npc].getSkillId()) == false) {
		} else if (stype == 5) { // All Range
			ret = true;
		} else if (range > 0) {
			int spx = dataNpc[npc].getPosX();
			int spy = dataNpc[npc].getPosY();
			// Range is measured to the target's destination cell, not its current cell.
			int tx = dataNpc[player].getPosX()+dataNpc[player].getIpx();
			int ty = dataNpc[player].getPosY()+dataNpc[player].getIpy();
			// The range is a square. At (10,10) with range 2, it covers x and y from 8 to 12. A
			// non-5 type with a range of 0 or less never hits.
			if (spx-range <= tx && spx+range >= tx
				&& spy-range <= ty && spy+range >= ty) {
				ret = true;
			}
		}

		return ret;
	}

	/* スキル使用 */
	public void useNpcSkill(int npc, int player)
	{
		if (dataNpc[npc].getSkillId() > 0) {
			npcTurnTarget(npc, player);
			setNpcAction(npc, 2, false);
		}
	}

	/* Npc After Found Target */
	public boolean npcFoundTargetNpc(int no, int player, int view, boolean force)
	{
		// View 0 or less, and the shop NPC, never find a target.
		boolean ret = false;
		if (view <= 0) {
			ret = false;
		} else if (no == GameData.shopNpcId) {
			ret = false;
		} else {
			int target_dist = GameData.checkTwoPointSize(
				npcModel[no].getPosX(), npcModel[no].getPosY(),
				npcModel[player].getPosX(), npcModel[player].getPosY());
			if (target_dist > view) {
				ret = false;
			} else {
				// ターゲット方向算出
				int target_dir = 0;
				if (target_dist > 0) {
					// Beyond distance 3, the direction comes from coordinates divided by 7 using
					// integer division; for example (15,3) becomes (2,0).
					if (target_dist > 3) {
						target_dir = StaticValues.getPointToDir(
								npcModel[no].getPosX()/7, npcModel[no].getPosY()/7,
								npcModel[player].getPosX()/7, npcModel[player].getPosY()/7);
					} else {
						target_dir = StaticValues.getPointToDir(
								npcModel[no].getPosX(), npcModel[no].getPosY(),
								npcModel[player].getPosX(), npcModel[player].getPosY());
					}
				}
				// 壁の有無を確認
				if (GameData.isFloorWall() && target_dist >= 3 && target_dir > 0) {
					// The wall test runs only on floors with walls, at distance 3 or more, with a
					// known direction. It steps along that single direction from the NPC.
					boolean not_found = false;
					GameData.setCurrentIpXY(target_dir);
					// The scan is capped at 10 steps, so a larger view still checks only 10 cells.
					if (view < 10) {
						for (int n = 1; n <= view; n++) {
							if (autoMap.checkMap(npcModel[no].getPosX()+GameData.getCurrentX()*n,
									npcModel[no].getPosY()+GameData.getCurrentY()*n) < 1) {
								not_found = true;
								break;
							}
						}
					} else {
						for (int n = 1; n <= 10; n++) {
							if (autoMap.checkMap(npcModel[no].getPosX()+GameData.getCurrentX()*n,
									npcModel[no].getPosY()+GameData.getCurrentY()*n) < 1) {
								not_found = true;
								break;
							}
						}
					}
					if (not_found) {
						return false;
					}
				}
				// Forced search ignores the facing: it tries directions 1..4, then accepts any
				// target within 3.
				if (force) {
					for (int n = 1; n <= 4; n++) {
						if (isLookAtTargetNpc(no, player, view, n)) {
							ret = true;
							break;
						}
					}
					if (!ret) {
						ret = isTargetNear(no, player, 3);
					}
				} else {
					ret = isLookAtTargetNpc(no, player, view, dataNpc[no].getBody());
				}
			}
		}
		return ret;
	}

	/* NPC の移動開始 */
	public void npcMoveStart(int no)
	{
		dataNpc[no].moveStartNow();

		/* スプライト情報に反映 */
		npcModel[no].setPosForce(true,
			calcMapPosXY(dataNpc[no].getPosX()),
			calcMapPosXY(dataNpc[no].getPosY()));

		/* 停止情報をクリア */
		if (dataNpc[no].getLastStopBody() != 0) {
			// Clearing the stop record makes the next blocked step count from 1 again.
			dataNpc[no].setLastStopBody(0);
			dataNpc[no].setLastStopCount(0);
		}
	}

	/* NPC の移動停止 */
	public void npcMoveStop(int no)
	{
		// Records the first stop direction. Repeated stops add to the count until addLastStopCount
		// reports the limit, and then the target is dropped.
		dataNpc[no].moveStartNow();
		dataNpc[no].resetIdoPointXY();

		/* 一度も停止していなければ現在の方向を設定 */
		if (dataNpc[no].getLastStopBody() == 0) {
			dataNpc[no].setLastStopBody(dataNpc[no].getBody());
			dataNpc[no].setLastStopCount(1);
			dataNpc[no].updateLastReturn();
		} else if (dataNpc[no].addLastStopCount(10)) { // ループ回避
			DebugLog.e("NPC["+no+"] Target Not Found !! (npcMoveStop Limit)");
			dataNpc[no].resetTargetXY();
		}
	}

	/* NPC の移動停止 */
	public void npcMoveStopEnd(int no)
	{
		/* 一度も停止していなければ現在の方向を設定 */
		if (dataNpc[no].getLastStopBody() == 0) {
			// Same stop bookkeeping as npcMoveStop, but the movement state is left as it is.
			dataNpc[no].setLastStopBody(dataNpc[no].getBody());
			dataNpc[no].setLastStopCount(1);
			dataNpc[no].updateLastReturn();
		} else if (dataNpc[no].addLastStopCount(10)) { // ループ回避
			DebugLog.e("NPC["+no+"] Target Not Found !! (npcMoveStopEnd Limit)");
			dataNpc[no].resetTargetXY();
		}
	}

	/* NPC 移動の際に壁が合ったら向きを変えて移動 */
	public boolean npcMoveRandomStopEnd(int no)
	{
		boolean ret = false;

		// The new direction must be set before npcMoveCheckAll, which reads the body and move
		// point.
		npcMoveStopTurnRandom(no); // 向き補正
		if (npcMoveCheckAll(no) == false) { // 動けないなら停止
			npcMoveStopOnly(no);
		} else {
			// Even a walkable cell is refused if an NPC is registered on it, so the NPC stops one
			// cell short.
			int hitId = getNpcHitId(no,
				(dataNpc[no].getPosX()+dataNpc[no].getIpx()),
				(dataNpc[no].getPosY()+dataNpc[no].getIpy()));
			if (hitId == 0) { // OK
				npcMoveStart(no);
				ret = true;
			} else { // 一歩手前で止める
				npcMoveStopOnly(no);
			}
		}

		return ret;
	}

	/* NPC の ID を取得 */
	public int getNpcHitId(int npc, int px, int py)
	{
		// Only ids 1..7 count as hits; any other map value returns 0. Stale entries are cleared
		// here as a side effect.
		int id = autoMap.checkNpcMap(px, py);

		if (id > 0 && id < 8) {
			if (dataNpc[id].isExist() == false) {
				autoMap.setNpcMapId(px, py, 0);
				id = 0;
			} else if (npc == 0) {
				if (npcModel[id].getPosX() != px
					|| npcModel[id].getPosY() != py) {

					// In control mode 1, an entry whose model has already left the cell is removed
					// from the map. In other modes, it is only ignored.
					if (getNowCtrlMode() == 1) {
						autoMap.setNpcMapId(px, py, 0);
					}
					id = 0;
				}
			} else if (npc == id) { // 自分だったら判定しない
				// An NPC's own entry never blocks it and is removed.
				autoMap.setNpcMapId(px, py, 0);
				id = 0;
			}
		} else {
			id = 0;
		}

		return id;
	}

	/* 敵が自分の範囲内なら攻撃(true) */
	public boolean npcCheckNormalAttack(int npc, int target)
	{
		boolean lookAt = true;

		int tx = dataNpc[target].getPosX();
		int ty = dataNpc[target].getPosY();
		// Against a moving target, the attack range is checked at the cell it is heading to.
		if (dataNpc[target].getAnimId() != 0) {
			tx += dataNpc[target].getIpx();
			ty += dataNpc[target].getIpy();
		}

		if (GameData.checkOffSide(tx, ty,
			npcModel[npc].getPosX(), npcModel[npc].getPosY())) {

			/* NPC の動きを停止して攻撃の向きにする */
			npcTurnTarget(npc, target);
			npcMoveStopOnly(npc);

			/* NPC の攻撃 : 連続攻撃に対応 */
			if (dataNpc[npc].getAttackCountMax() > 1) {
				// Queues one attack action per count, so a max of 3 queues three actions.
				for (int i=0; i < dataNpc[npc].getAttackCountMax(); i++) {
					setNpcAction(npc, 1, false);
				}
			} else {
				setNpcAction(npc, 1, false);
			}
		} else {
			lookAt = false;
		}

		return lookAt;
	}

	/* NPC の移動停止 */
	public void npcMoveStopOnly(int npc)
	{
		// Stop bookkeeping matches npcMoveStop, but on the limit this method sets the target to
		// (0,0) instead of calling resetTargetXY.
		if (dataNpc[npc].getLastStopBody() == 0) {
			dataNpc[npc].setLastStopBody(dataNpc[npc].getBody());
			dataNpc[npc].setLastStopCount(1);
		} else if (dataNpc[npc].addLastStopCount(10)) { // ループ回避
			dataNpc[npc].setTargetXY(0, 0);
		}

		/* AI で歩かせているなら停止 */
		dataNpc[npc].setAiWalk(false);

		dataNpc[npc].moveStartNow();
		dataNpc[npc].resetIdoPointXY();
	}

	/* NPC の移動を停止して向きを変える */
	public void npcMoveStopTurnRandom(int npc)
	{
		// At counts 1..2, both randomizations run and the second one wins. From 3..4, only the
		// reversed direction is randomized. Above 4, the NPC turns straight back.
		if (dataNpc[npc].getLastStopCount() <= 2) {
			dataNpc[npc].setRandomDirection(dataNpc[npc].getLastStopBody());
		}
		if (dataNpc[npc].getLastStopCount() <= 4) {
			dataNpc[npc].setRandomDirection(
					StaticValues.getDirReverse(dataNpc[npc].getLastStopBody())
			);
		} else {
			dataNpc[npc].setBody(
					StaticValues.getDirReverse(dataNpc[npc].getLastStopBody())
			);
		}
		dataNpc[npc].updateMovePointXY();
	}




}
