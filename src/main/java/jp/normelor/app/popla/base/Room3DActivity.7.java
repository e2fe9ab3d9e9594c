package jp.normelor.app.popla.base;
import android.view.View;
import javax.microedition.khronos.opengles.GL10;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.ItemNageManager;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Base for 3D room screens. dataNpc and npcModel are indexed by NPC id, with slot 0 the player;
 * enemyTurnStart reads slots 0 to 7.
 */
public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {
	ItemNageManager nageru;
	public ModelSet npcModel[];
	public NpcData dataNpc[];
	AutoMap3D autoMap;

	// counts floor cells in the square of radius cnt around (x, y), at most 9x9
	public int nearFloorCount(int x, int y, int cnt) {
		int sum = 0;
		if (cnt <= 0) {
			return 0;
		}
		// cnt 1 scans a 3x3 window (up to 9 cells), cnt 2 a 5x5 window (up to 25).
		int max = cnt * 2 + 1;
		if (max > 9) {
			max = 9;
		}
		for (int i = 0; i < max; i++) {
			for (int j = 0; j < max; j++) {
				if (autoMap.checkMap(x - cnt + i, y - cnt + j) > 0) {
					sum++;
				}
			}
		}
		return sum;
	}

	public void checkGetItem(int n) {
		if (GameData.isSaveDataOK() == false) {
			return;
		}
		if (GameData.isItemBoxIndex(n)) {
			// Does nothing without valid save data or a valid item box index.
			int hand = GameData.saveDataAll.saveItemHand[n].getItemId();
			int seed = GameData.saveDataAll.saveItemHand[n].getItemSeed();
			// updateData must run first, because the seed test below reads DatabaseItem.itemSeed,
			// which it sets.
			DatabaseItem.updateData(hand, seed);
			DatabaseItem.itemIndex = n;
			if (GameData.saveDataAll.saveItemHand[n].isShopItem()) {
				// Every branch clears all NPC actions before queuing one for the player, so a
				// single pick-up action is pending.
				GameData.resetAllNpcAction();
				setNpcAction(0, 16, true);
			} else {
				if (DatabaseItem.itemSeed == 1) {
					GameData.resetAllNpcAction();
					setNpcAction(0, 17, true);

				} else {
					GameData.resetAllNpcAction();
					setNpcAction(0, 15, true);
				}
			}

		}
	}

	/**
	 * True when the player is idle (anim 0), or has finished a move at walk time 0 (anim 1) or at
	 * 0 or 12 (anim 2).
	 */
	public boolean isPlayerMoveButton() {
		if (dataNpc[0].getAnimId() == 0) {
			return true;
		} else if (dataNpc[0].isMoveEnd()) {
			if (dataNpc[0].getAnimId() == 1) {
				if (dataNpc[0].getAiWalkTimeNow() == 0) {
					return true;
				}
			} else if (dataNpc[0].getAnimId() == 2) {
				if (dataNpc[0].getAiWalkTimeNow() == 0
						|| dataNpc[0].getAiWalkTimeNow() == 12) {
					return true;
				}
			}
		}
		return false;
	}

	public void setNpcItemNage(int n) {
		if (GameData.isNpcIdOK(n) == false) {
			return;
		}
		// Sets the current direction offsets that getCurrentX/Y read in the next call, so this
		// must come first.
		GameData.setCurrentIpXY(dataNpc[n].getBody());
		nageru.setNage(6, 16, 8, npcModel[n].getPosX(), npcModel[n].getPosY(),
				GameData.getCurrentX(), GameData.getCurrentY());
	}


	public int getSubClearScore() {
		int add = GameData.saveDataAll.saveStatus[0].getLv() * 50;
		for (int i = 0; i < GameData.handItemMax(); i++) {
			add += DatabaseItem.getShopGoldSale(i);
		}
		// Only totals above 10 are divided: 200 becomes 20, 8 stays 8.
		if (add > 10) {
			add = add / 10;
		}

		int npc = GameData.getGameDataLastAttackNpc();
		// Slot 0 never counts; the monster stats are added after the division, at full value.
		if (npc > 0) {
			DatabaseMonster.updateData(npc);
			DatabaseMonster.autoLvUpStatus(GameData.getNowFloor());
			add += DatabaseMonster.fixAtk + DatabaseMonster.fixDef
					+ DatabaseMonster.fixHp;
		}
		return dataNpc[0].getTurnNow() + add;
	}

	public void scoreRankingUpdate(int score, int floor, String name) {
		int s1 = DataManager.getIntValue("rec_s1");
		int s2 = DataManager.getIntValue("rec_s2");
		int s3 = DataManager.getIntValue("rec_s3");
		int f1 = DataManager.getIntValue("rec_f1");
		int f2 = DataManager.getIntValue("rec_f2");
		int f3 = DataManager.getIntValue("rec_f3");
		String n1 = DataManager.getStringValue("rec_t1");
		String n2 = DataManager.getStringValue("rec_t2");
		String n3 = DataManager.getStringValue("rec_t3");

		// Ties go to the higher slot, and each insert shifts the lower entries down, dropping the
		// old third place.
		if (score >= s1) {
			s3 = s2;
			s2 = s1;
			s1 = score;
			f3 = f2;
			f2 = f1;
			f1 = floor;
			n3 = n2;
			n2 = n1;
			n1 = name;

			// The record id is set once, on the first first-place entry: 250 turns gives 1025000
			// plus RandomNum.get(100).
			if (DataManager.getIntValue("rec_idok", 0) == 0) {
				int t = 1000000;
				t += dataNpc[0].getTurnNow() * 100;
				t += RandomNum.get(100);
				DataManager.setIntValue("rec_id", t);
				DataManager.setIntValue("rec_idok", 1);
			}

		} else if (score >= s2) {
			s3 = s2;
			s2 = score;
			f3 = f2;
			f2 = floor;
			n3 = n2;
			n2 = name;

		} else if (score >= s3) {
			s3 = score;
			f3 = floor;
			n3 = name;
		}

		// The table and the latest run (rec_sx, rec_fx, rec_tx) are written in one
		// setRegStart/setRegEnd batch.
		DataManager.setRegStart();
		DataManager.setReg("rec_s1", s1);
		DataManager.setReg("rec_s2", s2);
		DataManager.setReg("rec_s3", s3);
		DataManager.setReg("rec_f1", f1);
		DataManager.setReg("rec_f2", f2);
		DataManager.setReg("rec_f3", f3);
		DataManager.setReg("rec_t1", n1);
		DataManager.setReg("rec_t2", n2);
		DataManager.setReg("rec_t3", n3);
		DataManager.setReg("rec_sx", score);
		DataManager.setReg("rec_fx", floor);
		DataManager.setReg("rec_tx", name);
		DataManager.setRegEnd();
	}

	public void enemyTurnStart(GL10 gl) {
		for (int n = 0; n < 8; n++) {
			if (dataNpc[n].isExist()) {
				if (n == 0) {
					dataNpc[n].setTurnNow(dataNpc[n].getTurnNow() + 1);
					if (dataNpc[n].emotion.isExist()) {
						dataNpc[n].emotion.nextEmotionTurnPlayer();
						if (dataNpc[0].emotion.getEmotionId() == 11) {
							// Emotion 11 drains 1 HP per turn but never takes the player below 1.
							if (GameData.saveDataAll.saveStatus[0].getHp() > 1) {
								GameData.statusAddNowHp(0, -1);
							}
						}
					} else {
						if (dataNpc[n].emotion.getEmotionId() > 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 7);
						}
					}
					if (GameData.getGameDataNowFood() > 0) {
						if (GameData.statusGetMizuId(0) == 5) {
							// Drain intervals are 9, 3 or 6 turns; on turn 18 all three drain.
							if ((dataNpc[0].getTurnNow() % 9) == 0) {
								GameData.statusAddNowMp(0, -1);
							}
						} else {
							if (dataNpc[0].emotion.getEmotionId() == 11) {
								if ((dataNpc[0].getTurnNow() % 3) == 0) {
									GameData.statusAddNowMp(0, -1);
								}
							} else {
								if ((dataNpc[0].getTurnNow() % 6) == 0) {
									GameData.statusAddNowMp(0, -1);
								}
							}
						}
						// Checked after the decrement, so action 5 is queued on the turn the value
						// reaches 0.
						if (GameData.getGameDataNowFood() == 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 5);
						}
					} else {
						// With nothing left, HP drops by 1 every turn, and reaching 0 queues
						// action 6.
						GameData.statusAddNowHp(0, -1);
						if (GameData.saveDataAll.saveStatus[0].getHp() == 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 6);
						}
					}
					if (getNowCtrlMode() == 1) {
						if (GameData.saveDataAll.saveStatus[0].getHp() == 0) {
							// In control mode 1, action 4 replaces whatever was queued above,
							// because the reset clears it.
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 4);
						}
					}
					if (getNowCtrlMode() == 1) {
						dataNpc[0].setMoveEnd(false);
					}
				} else {
					if (dataNpc[n].emotion.isExist()) {
						dataNpc[n].emotion.nextEmotionTurnNpc();
						// An NPC with more than one move per turn advances its emotion three
						// times.
						if (dataNpc[n].getAiMoveCount() > 1) {
							dataNpc[n].emotion.nextEmotionTurnNpc();
							dataNpc[n].emotion.nextEmotionTurnNpc();
						}
						if (dataNpc[n].emotion.getEmotionId() == 11) {
							if (GameData.getNpcStatus(n, 1) > 1) {
								GameData.statusAddNowHp(n, -1);
							}
						}
					}
					// Per-turn movement state is cleared before the AI picks a new move against
					// the player (target 0).
					dataNpc[n].setMoveEnd(false);
					dataNpc[n].initMoveNpc();
					dataNpc[n].setAiMove1(false);
					dataNpc[n].setAttackCountNow(0);
					resetNpcAi(n, 0);
				}
			}
		}
	}

	public void resetNpcAi(int n, int target) {
		if (dataNpc[n].emotion.getEmotionId() == 3
				&& dataNpc[n].getAiEye() > 0) {
			if (RandomNum.get(2) == 1) {
				if (npcCheckNormalAttack(n, target)) {
					npcMoveStopOnly(n);
				} else {
					npcMoveRandom(n);
				}
			} else {
				// isNpcNearNpc runs only if the coin flip passes and sets GameData.currentId,
				// which the next line uses as the target.
				if (RandomNum.get(2) == 1 && isNpcNearNpc(n)) {
					if (npcCheckNormalAttack(n, GameData.currentId)) {
						npcMoveStopOnly(n);
					} else {
						npcMoveRandom(n);
					}
				} else {
					npcMoveRandom(n);
				}
			}
			finalNpcMoveCheck(n, target);
		} else if (dataNpc[n].emotion.getEmotionId() == 7) {
			npcMoveStopOnly(n);
			finalNpcMoveCheck(n, target);
		} else {

			// In attack mode, losing sight of the target switches to normal mode, except for
			// attack AI 4.
			if (dataNpc[n].isAiMode()) {
				if (checkNpcAttackSkill(n, target)) {
					useNpcSkill(n, target);
					npcMoveStopOnly(n);
				} else if (dataNpc[n].getAiId_Attack() != 4
						&& npcFoundTargetNpc(n, target,
								dataNpc[n].getAiEye(), true) == false) {
					npcModeChange(n, false);
				} else {
					switch (dataNpc[n].getAiId_Attack()) {
					case 1:
						npcCheckNormalAttack(n, target);
						npcMoveStopOnly(n);
						break;

					case 3:
						if (npcCheckNormalAttack(n, target)) {
							npcMoveStopOnly(n);
						} else {
							npcMoveRandom(n);
						}
						break;

					case 5:
						if (isTargetNear(n, target, 1)) {
							if (npcCheckNormalAttack(n, target)) {
								npcMoveStopOnly(n);
							} else {
								npcMoveStopEnd(n);
							}
						} else {
							// step away from the target, against the direction it faces
							dataNpc[n].setBody(StaticValues
									.getDirReverse(dataNpc[target].getBody()));
							dataNpc[n].updateMovePointXY();
							// Each offset that still points toward the target is reversed, so the
							// step never closes the distance.
							if (dataNpc[n].getIpx() > 0) {
								if (dataNpc[target].getPosX() > dataNpc[n].getPosX()) {
									dataNpc[n].setIpX(-1);
								}
							} else if (dataNpc[n].getIpx() < 0) {
								if (dataNpc[target].getPosX() < dataNpc[n].getPosX()) {
									dataNpc[n].setIpX(1);
								}
							}
							if (dataNpc[n].getIpy() > 0) {
								if (dataNpc[target].getPosY() > dataNpc[n].getPosY()) {
									dataNpc[n].setIpY(-1);
								}
							} else if (dataNpc[n].getIpy() < 0) {
								if (dataNpc[target].getPosY() < dataNpc[n].getPosY()) {
									dataNpc[n].setIpY(1);
								}
							}
							dataNpc[n].setMoveDirection();
							// checkOldXY skips the cell the NPC just left, so it does not step
							// back and forth.
							if (npcMoveCheckAll(n)
									&& !dataNpc[n].checkOldXY(
											dataNpc[n].getPosX() + dataNpc[n].getIpx(),
											dataNpc[n].getPosY() + dataNpc[n].getIpy())) {
								npcMoveStart(n);
							} else if (checkNpcRunAway(n)
									&& !dataNpc[n].checkOldXY(
											dataNpc[n].getPosX() + dataNpc[n].getIpx(),
											dataNpc[n].getPosY() + dataNpc[n].getIpy())) {
								npcMoveStart(n);
							} else if (npcCheckNormalAttack(n, target)) {
								npcMoveStopOnly(n);
							} else {
								dataNpc[n].setBody(RandomNum.get(8) + 1);
								dataNpc[n].updateMovePointXY();
								if (npcMoveCheckAll(n)) {
									npcMoveStart(n);
								} else {
									npcMoveStopEnd(n);
								}
							}
						}
						break;

					default:
						if (npcCheckNormalAttack(n, target)) {
							npcMoveStopOnly(n);
						} else if (isNpcTargetNearMiss(n, target)) {
							npcTurnTarget(n, target);
							dataNpc[n].updateMovePointXY();
							if (npcMoveCheckAll(n)) {
								npcMoveStart(n);
							} else {
								useDefaultWalk(n, false);
							}
						} else {
							npcMapWalkEnd(n, target, false);
						}
						break;
					}
				}
			} else {
				if (checkNpcNormalSkill(n, target)) {
					useNpcSkill(n, target);
					npcMoveStopOnly(n);
				} else {
					boolean skipTarget = false;
					// In normal mode, spotting the target switches to attack mode; AI 4 never
					// takes the no-target branches.
					if (npcFoundTargetNpc(n, target,
							dataNpc[n].getAiEye(), false) == false) {
						if (dataNpc[n].getAiId_Normal() != 4) {
							skipTarget = true;
						}
					}
					if (skipTarget) {
						switch (dataNpc[n].getAiId_Normal()) {
						case 2:
							npcMapWalkEnd(n, -1, true);
							break;

						case 6:
							useDefaultWalk(n, true);
							break;

						case 3:
							npcMoveRandom(n);
							break;

						case 5:
							if (isShopArea7x7(dataNpc[n].getPos7x7X(),
									dataNpc[n].getPos7x7Y())) {
								if (dataNpc[n].getPosX() == autoMap.getShopX()
										&& dataNpc[n].getPosY() == autoMap
												.getShopY()) {
									npcTurnTarget(n, target);
									npcMoveStopOnly(n);
								} else {
									dataNpc[n].setBodyForTarget(
											autoMap.getShopX(),
											autoMap.getShopY());
									dataNpc[n].setTargetXY(
											autoMap.getShopX(),
											autoMap.getShopY());
									dataNpc[n]
											.updateMovePointXY();
									if (npcMoveCheckAll(n)) {
										npcMoveStart(n);
									} else {
										useDefaultWalk(n, true);
									}
								}
							} else {
								npcMapWalkEnd(n, -1, true);
							}
							break;
						case 1:
							npcMoveStopOnly(n);
							break;
						default:
							useDefaultWalk(n, true);
							break;
						}
					} else {
						npcModeChange(n, true);
					}
				}
			}
			finalNpcMoveCheck(n, target);
		}
	}


	public void npcMoveRandom(int n) {
		dataNpc[n].setBody(RandomNum.get(8) + 1);
		dataNpc[n].updateMovePointXY();

		if (npcMoveCheckAll(n)) {
			npcMoveStart(n);
		} else {
			npcMoveStopEnd(n);
		}

	}

	public void finalNpcMoveCheck(int n, int target) {
		if (dataNpc[n].isAiWalk()) {
			// walk timing follows the player's current animation
			if (dataNpc[0].getAnimId() == 2) {
				// Example: with animPosMax 24, anim 2 gives 11, other animations give 23.
				dataNpc[n].resetAiWalkTime(dataNpc[0].getAnimPosMax() / 2 - 1, true);
			} else {
				dataNpc[n].resetAiWalkTime(dataNpc[0].getAnimPosMax() - 1, false);
			}
			if ((dataNpc[n].getIpx() != 0 || dataNpc[n].getIpy() != 0)
					&& !npcMoveCheckAll(n)) {
				dataNpc[n].resetIdoPointXY();
			}
			if (dataNpc[n].getAiMoveCount() < 1) {
				npcFinalStopEnd(n);
			} else if (dataNpc[n].getIpx() == 0 && dataNpc[n].getIpy() == 0) {
				npcFinalStopEnd(n);
			} else {
				// Moves the NPC's id on the map from the current cell to the destination, so other
				// moves see that cell as taken.
				autoMap.setNpcMapId(dataNpc[n].getPosX(), dataNpc[n].getPosY(), 0);
				autoMap.setNpcMapId(dataNpc[n].getPosX() + dataNpc[n].getIpx(),
						dataNpc[n].getPosY() + dataNpc[n].getIpy(), n);
				// Remembered for the checkOldXY test on the next turn.
				dataNpc[n].setOldXY(dataNpc[n].getPosX(), dataNpc[n].getPosY());
			}
		} else {
			npcFinalStopEnd(n);
		}
	}

	public boolean isNpcNearNpc(int n) {
		boolean flg = false;
		int baseX = npcModel[n].getPosX() - 1;
		int baseY = npcModel[n].getPosY() - 1;
		// The 3x3 probe includes the NPC's own cell, which the id check skips. If nothing is
		// found, currentId holds the last probed id.
		for (int x = 0; x < 3 && !flg; x++) {
			for (int y = 0; y < 3; y++) {
				GameData.currentId = getNpcHitId(n, baseX + x, baseY + y);
				if (GameData.currentId > 0 && GameData.currentId != n) {
					flg = true;
					break;
				}
			}
		}
		return flg;
	}

	public boolean isTargetNear(int n, int target, int len) {
		boolean out = true;
		GameData.currentSize = 0;
		// Also sets GameData.currentSize; it stays 0 when len <= 0, target < 0 or n == target, and
		// n == target returns true.
		if (len <= 0 || target < 0) {
			out = false;
		} else {
			if (n != target) {
				GameData.currentSize = GameData.checkTwoPointSize(
						npcModel[n].getPosX(), npcModel[n].getPosY(),
						npcModel[target].getPosX(), npcModel[target].getPosY());
				// While the player is walking (anim 1 or 2), distance is measured to or from its
				// destination cell.
				if (target == 0) {
					if (dataNpc[target].getAnimId() == 1
							|| dataNpc[target].getAnimId() == 2) {
						GameData.currentSize = GameData.checkTwoPointSize(
								dataNpc[n].getPosX(), dataNpc[n].getPosY(),
								dataNpc[target].getPosX()
										+ dataNpc[target].getIpx(),
								dataNpc[target].getPosY()
										+ dataNpc[target].getIpy());
					}
				}
				if (n == 0) {
					if (dataNpc[n].getAnimId() == 1
							|| dataNpc[n].getAnimId() == 2) {
						GameData.currentSize = GameData.checkTwoPointSize(
								dataNpc[n].getPosX() + dataNpc[n].getIpx(),
								dataNpc[n].getPosY() + dataNpc[n].getIpy(),
								dataNpc[target].getPosX(),
								dataNpc[target].getPosY());
					}
				}

				if (GameData.currentSize > len) {
					out = false;
				}
			}
		}
		return out;
	}

	public int getTargetNearSize(int n, int target) {
		// Depends on isTargetNear leaving the distance in GameData.currentSize.
		isTargetNear(n, target, 1);
		return GameData.currentSize;
	}

	public boolean isNpcTargetNearMiss(int n, int target) {
		boolean isNearMiss = false;
		// Near when both are in the same 7x7 block or their blocks are less than 3 apart.
		if (dataNpc[n].getPos7x7X() == dataNpc[target].getPos7x7X()
				&& dataNpc[n].getPos7x7Y() == dataNpc[target].getPos7x7Y()) {
			isNearMiss = true;
		} else {
			if (GameData.checkTwoPointSize(dataNpc[n].getPos7x7X(),
					dataNpc[n].getPos7x7Y(), dataNpc[target].getPos7x7X(),
					dataNpc[target].getPos7x7Y()) < 3) {
				isNearMiss = true;
			}
		}
		return isNearMiss;
	}

}
