package jp.normelor.app.popla.base;

import android.view.View;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * 共通ルーム　Activity処理 : 3D型
 */
public abstract class Room3DActivity extends RoomBaseActivity
implements View.OnClickListener {

	//************************************************************
	//変数(ルーム構成で必須)
	//************************************************************

	// AutoMap
	AutoMap3D autoMap;
	// データ: NPC Data
	public NpcData[] dataNpc;
	// NPC(3D)
	public ModelSet[] npcModel;


	//************************************************************
	// NPC設定
	//************************************************************

	// NPC移動終了+随時の呼び出し
	public void npcMapWalkEnd(int npcId,int targetID,
			boolean autoRandom) {

		//** 移動後のXY座標取得（7x7単位）
		int x = dataNpc[npcId].getPos7x7X();
		int y = dataNpc[npcId].getPos7x7Y();

		// ＊＊＊敵の座標方向取得
		int enemyDir = 0;
		if (targetID >= 0) {
			// A negative targetID means no target, so enemyDir stays 0 and the random pair is
			// kept. The target's position is divided by 7 to match the 7x7 units of x and y.
			enemyDir = StaticValues.getPointToDir(x, y,
					dataNpc[targetID].getPosX() / 7,
					dataNpc[targetID].getPosY() / 7);
		}
		// ＊＊＊壁からの座標方向取得
		int backDir = 0;
		// A last return point of (0,0) counts as unset and gives no backDir.
		if ((dataNpc[npcId].getLastReturnX() > 0) || (dataNpc[npcId].getLastReturnY() > 0)) {
			// Both X and Y must differ, so a return point in the same row or column also leaves
			// backDir at 0.
			if ((x != dataNpc[npcId].getLastReturnX() / 7) &&
					(y != dataNpc[npcId].getLastReturnY() / 7)) {
				backDir = StaticValues.getPointToDir(x, y,
					dataNpc[npcId].getLastReturnX() / 7,
					dataNpc[npcId].getLastReturnY() / 7);
			}
		}

		//＊＊＊Map
		int roomType = autoMap.checkDivMap(x, y) / 1000;

		// These are fine units, where 7 is one 7x7 cell. Each case below tries a straight step of
		// 7, or a 3-forward, 4-sideways step to either side.
		int mapMoveX = dataNpc[npcId].getPosX();
		int mapMoveY = dataNpc[npcId].getPosY();


		// ルーム型の場合(主に中央)
		if ((roomType > 0) && (dataNpc[npcId].isNowPosRoomStart())) {
			// ４方向　を　優先順位付けに設定

			int dirA = RandomNum.get(4) + 1;
			int dirB = RandomNum.get(4) + 1;
			// 同じ方向チェック
			if (dirA == dirB) {
				// A matching pair moves dirB one lower so the two choices differ. dirB can become
				// 0, which skips the swap below and, in the target switch, falls to the
				// straight-ahead branch.
				if (dirA > 0) {
					dirB = dirA - 1;
				} else {
					dirB = 4 - RandomNum.get(4);
				}
			}
			// 敵の方向がある場合はその方向を優先
			switch (enemyDir) {
			// With a straight enemy direction, dirA is forced to it. dirB 0 leaves straight ahead
			// as the second choice.
			case 1: dirA = 1; dirB = 0; break;
			case 2: dirA = 2; dirB = 0; break;
			case 3: dirA = 3; dirB = 0; break;
			case 4: dirA = 4; dirB = 0; break;
			// 斜め方向の敵の場合
			case 5: dirA = 1; dirB = 2; break;
			case 6: dirA = 1; dirB = 4; break;
			case 7: dirA = 3; dirB = 2; break;
			case 8: dirA = 3; dirB = 4; break;
			}
			// ★★★Ａ×Ｂ指定方向からの再度指定（1/2で入れ替え）
			if ((dirB > 0) && ((RandomNum.get(2) == 1))) {
				int tempDir = dirB;
				dirB = dirA;
				dirA = tempDir;
			}
			// 壁側の方向だった場合は入れ替え
			if (dirA == backDir) {
				int tempDir = dirB;
				dirB = dirA;
				dirA = tempDir;
			}

			// ＊＊＊Mapと位置から判定する
			switch (dataNpc[npcId].getInRoomDir()) {
			// ＊＊＊上方向に移動
			case 1:
				//********
				// ルーム進入方向（入ってくる方向）で左右に避ける
				// 入ってくる場所を左右に避けて、ルームの端の方に避ける
				//********
				if (dirA == 4) {
					// In the target switches, 4 picks the -X side and 2 the +X side. In cases 2
					// and 4, 1 picks the +Y side. Any other value takes the remaining choice. A
					// candidate is set only where checkMap is above 0.
					if (autoMap.checkMap(mapMoveX-4, mapMoveY-3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY-3);
					}
				} else if (dirA == 2) {
					if (autoMap.checkMap(mapMoveX+4, mapMoveY-3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY-3);
					}
				} else {
					if (autoMap.checkMap(mapMoveX, mapMoveY-7) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-7);
					}
				}
				// ＊＊＊
				if (!dataNpc[npcId].isTargetXY()) {
					// This stage and the ones after run only while no target is set, so an earlier
					// stage always wins.
					if (dirB == 4) {
						if (autoMap.checkMap(mapMoveX-4, mapMoveY-3) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY-3);
						}
					} else if (dirB == 2) {
						if (autoMap.checkMap(mapMoveX+4, mapMoveY-3) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY-3);
						}
					} else {
						if (autoMap.checkMap(mapMoveX, mapMoveY-7) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-7);
						}
					}
				}
				// 周辺チェック
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX-4, mapMoveY-3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY-3);
					} else if (autoMap.checkMap(mapMoveX+4, mapMoveY-3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY-3);
					} else if (autoMap.checkMap(mapMoveX, mapMoveY-7) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-7);
					}
				}
				// 逆も設定しておく
				if (!dataNpc[npcId].isTargetXY()) {
					// As a last resort, the NPC steps one unit back the way it came in.
					if (autoMap.checkMap(mapMoveX, mapMoveY+1) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+1);
					}
				}
				break;
				// ＊＊＊左方向に移動
			case 2:
				if (dirA == 4) {
					if (autoMap.checkMap(mapMoveX-7, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-7, mapMoveY);
					}
				} else if (dirA == 1) {
					if (autoMap.checkMap(mapMoveX-3, mapMoveY+4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY+4);
					}
				} else {
					if (autoMap.checkMap(mapMoveX-3, mapMoveY-4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY-4);
					}
				}
				// ＊＊＊
				if (!dataNpc[npcId].isTargetXY()) {
					if (dirB == 4) {
						if (autoMap.checkMap(mapMoveX-7, mapMoveY) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX-7, mapMoveY);
						}
					} else if (dirB == 1) {
						if (autoMap.checkMap(mapMoveX-3, mapMoveY+4) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY+4);
						}
					} else {
						if (autoMap.checkMap(mapMoveX-3, mapMoveY-4) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY-4);
						}
					}
				}
				// 周辺チェック
				if (!dataNpc[npcId].isTargetXY()) {
					// Unlike cases 1 and 3, these are separate ifs, so the last passable candidate
					// is kept rather than the first.
					if (autoMap.checkMap(mapMoveX-7, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-7, mapMoveY);
					}
					if (autoMap.checkMap(mapMoveX-3, mapMoveY+4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY+4);
					}
					if (autoMap.checkMap(mapMoveX-3, mapMoveY-4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-3, mapMoveY-4);
					}
				}
				// 逆も設定しておく
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX+1, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+1, mapMoveY);
					}
				}
				break;
				// ＊＊＊下方向に移動
			case 3:
				if (dirA == 4) {
					if (autoMap.checkMap(mapMoveX-4, mapMoveY+3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY+3);
					}
				} else if (dirA == 2) {
					if (autoMap.checkMap(mapMoveX+4, mapMoveY+3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY+3);
					}
				} else {
					if (autoMap.checkMap(mapMoveX, mapMoveY+7) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+7);
					}
				}
				// ＊＊＊
				if (!dataNpc[npcId].isTargetXY()) {
					if (dirB == 4) {
						if (autoMap.checkMap(mapMoveX-4, mapMoveY+3) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY+3);
						}
					} else if (dirB == 2) {
						if (autoMap.checkMap(mapMoveX+4, mapMoveY+3) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY+3);
						}
					} else {
						if (autoMap.checkMap(mapMoveX, mapMoveY+7) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+7);
						}
					}
				}
				// 周辺チェック
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX-4, mapMoveY+3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY+3);
					} else if (autoMap.checkMap(mapMoveX+4, mapMoveY+3) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY+3);
					} else if (autoMap.checkMap(mapMoveX, mapMoveY+7) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+7);
					}
				}
				// 逆も設定しておく
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX, mapMoveY-1) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-1);
					}
				}
				break;
				// ＊＊＊右方向に移動
			case 4:
				if (dirA == 2) {
					if (autoMap.checkMap(mapMoveX+7, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+7, mapMoveY);
					}
				} else if (dirA == 1) {
					if (autoMap.checkMap(mapMoveX+3, mapMoveY+4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY+4);
					}
				} else {
					if (autoMap.checkMap(mapMoveX+3, mapMoveY-4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY-4);
					}
				}
				// ＊＊＊
				if (!dataNpc[npcId].isTargetXY()) {
					if (dirB == 2) {
						if (autoMap.checkMap(mapMoveX+7, mapMoveY) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX+7, mapMoveY);
						}
					} else if (dirB == 1) {
						if (autoMap.checkMap(mapMoveX+3, mapMoveY+4) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY+4);
						}
					} else {
						if (autoMap.checkMap(mapMoveX+3, mapMoveY-4) > 0) {
							dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY-4);
						}
					}
				}
				// 周辺チェック
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX+7, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+7, mapMoveY);
					}
					if (autoMap.checkMap(mapMoveX+3, mapMoveY+4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY+4);
					}
					if (autoMap.checkMap(mapMoveX+3, mapMoveY-4) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX+3, mapMoveY-4);
					}
				}
				// 逆も設定しておく
				if (!dataNpc[npcId].isTargetXY()) {
					if (autoMap.checkMap(mapMoveX-1, mapMoveY) > 0) {
						dataNpc[npcId].setTargetXY(mapMoveX-1, mapMoveY);
					}
				}
				break;
			}
			// ＊＊＊
			if (dataNpc[npcId].isTargetXY()) {
				// 戻り位置更新
				dataNpc[npcId].updateLastReturn();
			}
		}



		// ＊＊＊Mapによって移動位置を変更
		// ＊＊＊１／２で方向転換
		// 次の移動点がない時に、Mapで移動を変更する（迷路用）
		if ((autoRandom)&&(!dataNpc[npcId].isTargetXY())) {
			// ＊＊＊（１/２）どちらか
			if (RandomNum.get(2) == 1) {
				// ＊＊＊いまのX、Yは真ん中か
				if (dataNpc[npcId].isNowPosRoomCenter()) {
					// bodyが１・３のNPCは左右（X）、２・４のNPCは前後（Z）
					switch (dataNpc[npcId].getBody()) {
					// Bodies 1 and 3 wander along X, and 2 and 4 along Y. A random pick decides
					// which side is tried first, and the other side is the fallback. Other body
					// values set no target here.
					case 1:
					case 3:
						if (RandomNum.get(2) == 1) {
							if (autoMap.checkMap(mapMoveX-4, mapMoveY) > 0) {
								// 左へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY);
								dataNpc[npcId].updateLastReturn();
							} else if (autoMap.checkMap(mapMoveX+4, mapMoveY) > 0) {
								// 右へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY);
								dataNpc[npcId].updateLastReturn();
							}
						} else {
							if (autoMap.checkMap(mapMoveX+4, mapMoveY) > 0) {
								// 右へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX+4, mapMoveY);
								dataNpc[npcId].updateLastReturn();
							} else if (autoMap.checkMap(mapMoveX-4, mapMoveY) > 0) {
								// 左へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX-4, mapMoveY);
								dataNpc[npcId].updateLastReturn();
							}
						}
						break;
					case 2:
					case 4:
						if (RandomNum.get(2) == 1) {
							if (autoMap.checkMap(mapMoveX, mapMoveY-4) > 0) {
								// 後ろへ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-4);
								dataNpc[npcId].updateLastReturn();
							} else if (autoMap.checkMap(mapMoveX, mapMoveY+4) > 0) {
								// 前へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+4);
								dataNpc[npcId].updateLastReturn();
							}
						} else {
							if (autoMap.checkMap(mapMoveX, mapMoveY+4) > 0) {
								// 前へ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY+4);
								dataNpc[npcId].updateLastReturn();
							} else if (autoMap.checkMap(mapMoveX, mapMoveY-4) > 0) {
								// 後ろへ行き続ける
								dataNpc[npcId].setTargetXY(mapMoveX, mapMoveY-4);
								dataNpc[npcId].updateLastReturn();
							}
						}
						break;
					}
				}
			}
		}

		// 通常のwalk処理
		useDefaultWalk(npcId,autoRandom);
	}
	// 最終停止処理
	public void npcFinalStopEnd(int npcId) {
		// NPC:(一旦移動を消去→クリア→保存）
		dataNpc[npcId].resetIdoPointXY();
		// The stop position becomes the old position and the model is snapped to it. Then the map
		// cell is claimed with npcId before the move is flagged as ended.
		dataNpc[npcId].setOldXY(dataNpc[npcId].getPosX(),dataNpc[npcId].getPosY());
		npcModel[npcId].setPosXY(dataNpc[npcId].getPosX(),dataNpc[npcId].getPosY());
		// Map状態変更
		autoMap.setNpcMapId(dataNpc[npcId].getPosX(),
				dataNpc[npcId].getPosY(),npcId);
		dataNpc[npcId].setMoveEnd(true);

		// モーションをクリア（前に戻す場合のみ）
		if (dataNpc[npcId].getAnimId() > 0) {
			// The model's animation is taken from the data after the reset, so both stay at 0.
			dataNpc[npcId].setAnimIdThis(0);
			npcModel[npcId].setAnimationId(dataNpc[npcId].getAnimId());
		}
		// Npcの変更値をすべて入れ直す
		dataNpc[npcId].initMoveNpc();
	}


	// NPCモードの変更(一時停止＋変更）
	public void npcModeChange(int npcId,boolean hit) {
		// Attack mode is entered only from normal mode and left only from attack mode, so repeated
		// calls with the same hit value change nothing.
		if (hit) {
			// NPC:（不審状態の追加）
			if (!dataNpc[npcId].isAiMode()) {
				// ＊＊＊AI：ノーマルからアタックへ
				if ((!dataNpc[npcId].emotion.isExist()) &&
						(!dataNpc[npcId].isAiFound()) &&
						(!GameData.firstEnemyBody(
								GameData.saveDataAll.saveStatus[npcId].getNpcId()))) {
					// Emotion 2 is shown only when no emotion is active, the NPC has not already
					// found the player, and firstEnemyBody is false. saveStatus is indexed by the
					// same npcId.
					dataNpc[npcId].setEmotion(2, 0);
				}

				// For attack AI 4, the eye value is raised to at least 5.
				if ((dataNpc[npcId].getAiId_Attack() == 4) &&
						(dataNpc[npcId].getAiEye() < 5)) {
					// 目をオンに変更
					dataNpc[npcId].setAiEye(5);
				}

				dataNpc[npcId].aiModeAttack();
				npcMoveStopOnly(npcId);
				DebugLog.e("NPC["+npcId+"] PLAYER FOUND ! Normal -> Attack *** 1");
			}
		} else {
			// NPC:（不審状態キャンセル）
			if (dataNpc[npcId].isAiMode()) {
				// ＊＊＊AI：解除（元に戻す）
				dataNpc[npcId].aiModeNormal();
				// The target is cleared to (0,0) before the stop, so the NPC does not resume its
				// attack path.
				dataNpc[npcId].setTargetXY(0, 0);
				npcMoveStopOnly(npcId);
				DebugLog.e("NPC["+npcId+"] MODE CHANGE : Attack -> Normal *** ");
			}
		}
	}


}
