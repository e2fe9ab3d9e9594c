package jp.normelor.app.popla.base;

import android.view.View;
import javax.microedition.khronos.opengles.GL10;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener{
	
	public ModelSet[] npcModel; //3D MODEL DATA
	public NpcData[] dataNpc; //NPC DATA
	public ModelSet player; //Player Object - OTHER
	AutoMap3D autoMap = null; // LOCAL PASS MAP
	
	public RoomData dataRoom; // ROOM DATA
	
	//Step 6:
	public boolean updatePlayerModelAnimation(GL10 gl){
		boolean enemy_turn = false;
		if(player == null || dataNpc == null){
			DebugLog.e("updatePlayerModelAnimation(GL10 gl) ERROR Null!");
			return enemy_turn;
		}
		
		// Everything below reads and writes dataNpc[0] as the player's state, while player is the
		// drawn model; both must stay in step.
		if(player.isExist() && dataNpc[0].isExist()){
			
			dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
			dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
			
			// Key input is taken only while idle (anim 0) in control mode 1. Keys 11 and 12 are
			// consumed and cleared here so they act once.
			if(dataNpc[0].getAnimId() == 0 && getNowCtrlMode() == 1
			   && !isAlwaysKey(getNowTouchKey())){
				
				if(getNowTouchKey() == 11){ //Step 1-0-0
					
					pushKeyLeft();
					setNowTouchKey(0);
					userKeyLockOFF();
					if(dataNpc[0].getNextBody() > 0){
						playerBodyTurn(dataNpc[0].getNextBody());
						dataNpc[0].setNextBody(0);
					}
					
				}else if(getNowTouchKey() == 12){ //Step 1-0-0
					
					pushKeyRight();
					setNowTouchKey(0);
					userKeyLockOFF();
					if(dataNpc[0].getNextBody() > 0){
						playerBodyTurn(dataNpc[0].getNextBody());
						dataNpc[0].setNextBody(0);
					}
					
				} else if(userKeyCheck()){ //Step 1-0-0
					
					dataNpc[0].animFinish();
				}
				
				// Facing may have changed above, so the next move point and wall flag are worked
				// out again for the current body.
				dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
				dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
			}
			
			//Step 3:
			if(dataNpc[0].isMotionStart()){
				
				//Step 3-0:ターン(１回)
				if(!isAlwaysKey(getNowTouchKey()) && getNowCtrlMode() == 1
				    && dataNpc[0].getAnimId() == 2//ダッシュ時のみ反応する
				     && userKeyCheck()
				     && dataNpc[0].getNextBody() > 0){
					
					playerBodyTurn(dataNpc[0].getNextBody());
					dataNpc[0].setNextBody(0);
				}
				
				//Step 3-1:ダッシュ中
				if(dataNpc[0].getAnimId() == 2){ //＊＊＊＊＊＊＊Dash＊＊＊＊＊＊＊＊＊＊＊＊＊＊

					if(dataNpc[0].isMotionEnd()){ //モーション終了
						
						//＊＊＊最初のニクストセットを確認＊＊＊
						if(commandWalkNow() == false){
							dataNpc[0].setNextAnimId(0);
						}else if(dataNpc[0].getCheckWall_1()){
							dataNpc[0].setNextAnimId(0);
						}else{
							dataNpc[0].setNextAnimId(2);
							enemy_turn = true;
						}
						
						if(dataNpc[0].getNextAnimId() != 2){
							//通常に戻る
							dataNpc[0].animFinish();
							
							//移動を強制に停止モード
							dataNpc[0].setMotionPlayerStop();
						}else{
							// Restarting at time 0 chains another dash without going through Step
							// 4.
							dataNpc[0].setMotionTime(0);
							dataNpc[0].setAnimPosNow(0);
							dataNpc[0].setMotionPlayerDashXY();
						}
						
					}else if(dataNpc[0].getMotionTimeNow() == 12){ //途中(壁チェック)
						
						if(commandWalkNow() == false){
							dataNpc[0].setNextAnimId(0);
						}else if(dataNpc[0].getCheckWall_1()){
							dataNpc[0].setNextAnimId(0);
						}else{
							dataNpc[0].setNextAnimId(2);
							enemy_turn = true;
						}
						
						if(dataNpc[0].getNextAnimId() != 2){
							//通常に戻る
							dataNpc[0].animFinish();
							//移動を強制に停止モード
							dataNpc[0].setMotionPlayerStop();
						} else {
							//キー入力あり、または、コントローラー入力あり
							dataNpc[0].setMotionPlayerDashXY();
						}
					}
				}
				
				//＊＊＊＊＊＊＊Walk＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				if(dataNpc[0].getAnimId() == 1){
					
					if(dataNpc[0].isMotionEnd()){
						//1回の終了
						
						//＊＊＊最初のニクストセットを確認＊＊＊
						if(dataNpc[0].isCheckWall_1()){ //WallCheck Just
							
							//壁の可能性あり。
							dataNpc[0].setNextAnimId(0);
							
						}else if(commandWalkNow() == false){ //キー未入力
						
							dataNpc[0].setNextAnimId(0);
							
						}else{
							
							//普通に歩く
							dataNpc[0].setNextAnimId(1);
							
							//敵ターンのみを進める
							enemy_turn = true;
						}
						if(dataNpc[0].getNextAnimId() != 1){
							dataNpc[0].animFinish();
						}else{
							dataNpc[0].setMotionTime(0);
							dataNpc[0].setAnimPosNow(0);
						}
						
					}
				}
				
			}
			
			//Step 4:ANIMATION VALUE SET
			if(dataNpc[0].isAnimEnd()){
				
				if(!isAlwaysKey(getNowTouchKey()) && getNowCtrlMode() == 1){
					
					if(userKeyCheck()
							&& dataNpc[0].getNextBody() > 0){
						
						playerBodyTurn(dataNpc[0].getNextBody());
						dataNpc[0].setNextBody(0);
						
						dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
						dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
					}
				}
				
				
				// Same animation as before: loop it from frame 0.
				if(dataNpc[0].getAnimId() == dataNpc[0].getNextAnimId()){ // 通常時
					
					dataNpc[0].setMotionTime(0);
					dataNpc[0].setAnimPosNow(0);
					

				}else{ //アニメーションが変わった場合(次のアニメーション）
					
					switch(dataNpc[0].getNextAnimId()){
						case 0:
							
							player.setAnimationId(0);
							dataNpc[0].setAnimId(player.getAnimationId());
							dataNpc[0].setNextAnimId(player.getAnimationId());
							dataNpc[0].resetMotion();
							
							break;
						case 1:	//＊＊＊ＷＡＬＫ＊＊＊＊
							player.setAnimationId(1);
							dataNpc[0].setAnimId(player.getAnimationId());
							dataNpc[0].setNextAnimId(player.getAnimationId());
							dataNpc[0].setMotionPlayerWalk();
							
							break;
						case 2:	//＊＊＊ＤＡＳＨ＊＊＊＊
							player.setAnimationId(2);
							dataNpc[0].setAnimId(player.getAnimationId());
							dataNpc[0].setNextAnimId(player.getAnimationId());
							
							dataNpc[0].setMotionPlayerDash();
							
							break;
							
						default:
							
							player.setAnimationId(dataNpc[0].getNextAnimId());
							dataNpc[0].setAnimId(player.getAnimationId());
							// Unlisted animations run once, then fall back to idle (0).
							dataNpc[0].setNextAnimId(0);
							dataNpc[0].resetMotion();

							break;
					}
					
				}
				
				if(dataNpc[0].getAnimId() == 1 || dataNpc[0].getAnimId() == 2){ //歩き・ダッシュ中は敵ターンを進める
					enemy_turn = true;
				}
				
			}
			
			//Step 5:Plyaer Draw
			if(dataNpc[0].isNotDraw() == false){
				player.setAnimationTime(dataNpc[0].getAnimPosNow());
				
				//Step 5-1:感情表現がセットされたか確認
				if(dataNpc[0].emotion.isExist() && (dataNpc[0].emotion.getEmotionId() == 7)){
					player.setAnimationId(32); //Cut In Set
					dataNpc[0].setAnimId(4);
				}
				
				player.draw(gl);
			}
			
			//Step 6:Update Animation
			dataNpc[0].nextAnimation();
			
			//Step 7:Moving Position
			if(dataNpc[0].isMotionStart()){
				
				//Step 7-1:Now Char Set Idou
				if(checkNextKabeNpc(0, 1, dataNpc[0].getBody())){
					
					//壁がすでにありましたの処理
					dataNpc[0].resetIdoPointXY();
					
				}else{
					dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
				}
				
				//＊＊＊＊＊＊＊＊＊＊＊＊　（慣性システム）Action
				//慣性の移動
				if(dataNpc[0].getAnimId() == 2){ //　＊＊＊＊＊＊＊＊Dash＊＊＊＊＊＊＊＊＊＊＊
					// A dash moves two tiles. The first is committed at tick 12, the second at
					// motion end. After tick 12 the camera offset is counted from 12, e.g. at tick
					// 15 it is motion*3.
					if(dataNpc[0].isMotionEnd()){
						dataNpc[0].setMoveEnd(true);
						
						//移動の確定(マップ止まり)
						updateMoveTo(true, 12);
					}else if (dataNpc[0].getMotionTimeNow() > 12){
						dataNpc[0].setMoveEnd(false);
						
						//マップ切り替え地点
						updateMoveTo(false, 12);
					}else if(dataNpc[0].getMotionTimeNow() == 12){
						dataNpc[0].setMoveEnd(true);

						//移動の確定(マップ止まり)
						updateMoveTo(true, 0);
						
					}else{
						dataNpc[0].setMoveEnd(false);
						
						//移動中
						updateMoveTo(false, 0);
					}
				}
				
				//慣性の移動(SUB)
				if(dataNpc[0].getAnimId() == 1){
					if(dataNpc[0].isMotionEnd()){
						dataNpc[0].setMoveEnd(true);
						
						//移動の確定(マップ止まり)
						updateMoveTo(true, 0);
						
					}else{
						dataNpc[0].setMoveEnd(false);
						
						//移動中
						updateMoveTo(false, 0);
					}
				}
				
			}
		}else{
			DebugLog.e("updatePlayerModelAnimation(GL10 gl) ERROR Not Exist Player!");
		}
		
		return enemy_turn;
	}
	/**
	 * move_end commits the step (ipx, ipy) to the tile position and clears the camera offset.
	 * Otherwise the model is drawn between tiles at motion*(timeNow - dash).
	 */
	public void updateMoveTo(boolean move_end, int dash){
		if(move_end){
			
			if(dataNpc[0].getIpx() != 0 || dataNpc[0].getIpy() != 0){
				// Called before setPosXY so it sees the position before the step.
				dataNpc[0].updateLastReturn();
				dataNpc[0].setPosXY(dataNpc[0].getPosX()+dataNpc[0].getIpx(), dataNpc[0].getPosY()+dataNpc[0].getIpy());
				
				player.setPosThis(calcMapPosXY(dataNpc[0].getPosX()), calcMapPosXY(dataNpc[0].getPosY()));
				
				//マップ切り替え位置に来たことを認識して初期化
				resetCameraPos(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			}
			dataNpc[0].setMoveCameraXY(0.0f, 0.0f);
			dataNpc[0].setModelXY(player.getMapDotPosX(), player.getMapDotPosY());
			
			npcModel[0].setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			
			player.setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			
			//プレイヤーの移動終了
			playerMoveEnd(dataNpc[0].getPosX(), dataNpc[0].getPosY());
		}else{
			if(dataNpc[0].getIpx() != 0 || dataNpc[0].getIpy() != 0){
				// Worked value: motionX 2, timeNow 5, dash 0 gives an offset of 10 added to the
				// tile's map position.
				dataNpc[0].setMoveCameraXY(dataNpc[0].getMotionX()*(dataNpc[0].getMotionTimeNow() - dash), dataNpc[0].getMotionY()*(dataNpc[0].getMotionTimeNow() - dash));
				player.setPosThis(calcMapPosXY(dataNpc[0].getPosX())+dataNpc[0].getMoveCameraX(), calcMapPosXY(dataNpc[0].getPosY())+dataNpc[0].getMoveCameraY());
			}
			dataNpc[0].setModelXY(player.getMapDotPosX(), player.getMapDotPosY());
			
		}
	}
	/**
	 * True only while a nonzero step is set and its motion has started but not ended.
	 */
	public boolean isPlayerMove(){
		if(player == null || dataNpc == null){
			DebugLog.e("updatePlayerModelAnimation(GL10 gl) ERROR Null!");
			return false;
		}
		
		if(dataNpc[0].isExist()){
			
			if(dataNpc[0].getIpx() != 0 || dataNpc[0].getIpy() != 0){
				if(dataNpc[0].isMotionStart() && dataNpc[0].isMotionEnd() == false){
					return true;
				}
			}else{
				return false;
			}
		}else{
			DebugLog.e("updatePlayerModelAnimation(GL10 gl) ERROR Not Exist Player!");
			return false;
		}
		return false;
	}
	
	public void resetCameraPos(int pos_x, int pos_y){
		// The eye sits 2 tiles along y and 312 units up, looking at the tile itself.
		cameraLookAtThis(pos_x, pos_y + 2, 312, pos_x, pos_y, 0);
	}
	
	/**
	 * Picks a passable facing for the NPC in the save data. Returns true only if the facing
	 * differs from before; false on a bad id or no road.
	 */
	public boolean changeNpcBodyNotWall(int npc_id){
		boolean flag_change = false;
		if(!GameData.isNpcIdOK(npc_id) || !GameData.isSaveDataOK()){
			DebugLog.e("resetNpcBody("+npc_id+") NPC ID ERROR !!");
			return flag_change;
		}
		int befo_body = GameData.saveDataAll.saveStatus[npc_id].getPosBody();
		// A saved facing of 0 is treated as 3 (up).
		if(befo_body == 0){ //!?
			befo_body = 3;
		}
		
		int road_count = 0;
		int x = GameData.saveDataAll.saveStatus[npc_id].getPosX();
		int y = GameData.saveDataAll.saveStatus[npc_id].getPosY();
		
		//LEFT & TOUCH
		if(autoMap.checkMap(x - 1, y) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(4);
			road_count ++;
		}
		//RIGHT & TOUCH
		if(autoMap.checkMap(x+1, y) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(2);
			road_count ++;
		}
		//UP & TOUCH
		if(autoMap.checkMap(x, y-1) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(3);
			road_count ++;
		}
		//DOWN & TOUCH
		if(autoMap.checkMap(x, y+1) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(1);
			road_count ++;
		}
		
		if(road_count == 0){
			DebugLog.e("resetNpcBody("+npc_id+") No Road !?");
			return flag_change;
		}
		
		// With more than one road, turning back the way it came triggers a second pass in the
		// opposite order, where left wins.
		if(1 < road_count){
			if(befo_body == StaticValues.getDirReverse(GameData.saveDataAll.saveStatus[npc_id].getPosBody())){
				
				//DOWN & TOUCH
				if(autoMap.checkMap(x, y+1) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(1);
				}
				//UP & TOUCH
				if(autoMap.checkMap(x, y-1) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(3);
				}
				//RIGHT & TOUCH
				if(autoMap.checkMap(x+1, y) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(2);
				}
				//LEFT & TOUCH
				if(autoMap.checkMap(x - 1, y) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(4);
				}
			}
		}
		
		if(befo_body != GameData.saveDataAll.saveStatus[npc_id].getPosBody()){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Does nothing when the body is unchanged. Otherwise the move point and wall flag follow the
	 * new facing.
	 */
	public void playerBodyTurn(int body){
		if(body != dataNpc[0].getBody()){
			
			dataNpc[0].setBody(body);
			player.setBodyTurnThis(body);
			
			dataNpc[0].autoSetNextMovePoint(body);
			//方向変更をフラグ化
			dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, body));
			
		}
	}
	
	/**
	 * True when the cell cmax steps along body holds a wall or another NPC. Id 0 takes its
	 * position from dataNpc[0], others from npcModel.
	 */
	public boolean checkNextKabeNpc(int npc_id, int cmax, int body){
		if(0 < npc_id){ //NPC only
			if(checkNextKabe(npc_id, cmax, body, npcModel[npc_id].getPosX(), npcModel[npc_id].getPosY())){
				return true;
			}
			if(0 != checkNextNpcId(npc_id, cmax, npcModel[npc_id].getPosX(), npcModel[npc_id].getPosY(), body)){
				return true;
			}
		}else{
			if(checkNextKabe(npc_id, cmax, body, dataNpc[0].getPosX(), dataNpc[0].getPosY())){
				return true;
			}
			if(0 != checkNextNpcId(npc_id, cmax, dataNpc[0].getPosX(), dataNpc[0].getPosY(), body)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Body codes: 1 down, 2 right, 3 up, 4 left, 5 (+x,+y), 6 (-x,+y), 7 (+x,-y), 8 (-x,-y).
	 * Returns the hit NPC id, or 0 for none or an unknown body.
	 */
	public int checkNextNpcId(int npc_id, int cmax, int x, int y, int body){
		
		int ret_val = 0;
		
		if(body == 3){
			//UP
			ret_val = getNpcHitId(npc_id, x, y-cmax);
		}else if(body == 1){
			//DOWN
			ret_val = getNpcHitId(npc_id, x, y+cmax);
		}else if(body == 2){
			//RIGHT
			ret_val = getNpcHitId(npc_id, x+cmax, y);
		}else if(body == 4){
			//LEFT
			ret_val = getNpcHitId(npc_id, x-cmax, y);
		}else if(body == 5){
			//RIGHT
			ret_val = getNpcHitId(npc_id, x+cmax, y+cmax);
		}else if(body == 6){
			//LEFT
			ret_val = getNpcHitId(npc_id, x-cmax, y+cmax);
		}else if(body == 7){
			//RIGHT
			ret_val = getNpcHitId(npc_id, x+cmax, y-cmax);
		}else if(body == 8){
			//LEFT
			ret_val = getNpcHitId(npc_id, x-cmax, y-cmax);
		}else{
			DebugLog.e("Error (WALL-Npc-ID) Body("+body+")");
			ret_val = 0;
		}
		
		return ret_val;
	}
	public boolean checkNextNpc(int npc_id, int cmax, int x, int y, int body){
		
		// Starts true, so an unknown body or an NPC in the cell counts as blocked. A clear cell is
		// blocked only if the player holds it.
		boolean ret_val = true;
		
		if(body == 3){
			//UP
			if(0 == getNpcHitId(npc_id, x, y-cmax)){
				ret_val = isPlayerMoveNextXY(x, y-cmax);
			}
		}else if(body == 1){
			//DOWN
			if(0 == getNpcHitId(npc_id, x, y+cmax)){
				
				ret_val = isPlayerMoveNextXY(x, y+cmax);
			}
		}else if(body == 2){
			//RIGHT
			if(0 == getNpcHitId(npc_id, x+cmax, y)){
				
				ret_val = isPlayerMoveNextXY(x+cmax, y);
			}
		}else if(body == 4){
			//LEFT
			if(0 == getNpcHitId(npc_id, x-cmax, y)){
				
				ret_val = isPlayerMoveNextXY(x-cmax, y);
			}
		}else if(body == 5){
			//RIGHT
			if(0 == getNpcHitId(npc_id, x+cmax, y+cmax)){
				
				ret_val = isPlayerMoveNextXY(x+cmax, y+cmax);
			}
		}else if(body == 6){
			//LEFT
			if(0 == getNpcHitId(npc_id, x-cmax, y+cmax)){
				
				ret_val = isPlayerMoveNextXY(x-cmax, y+cmax);
			}
		}else if(body == 7){
			//RIGHT
			if(0 == getNpcHitId(npc_id, x+cmax, y-cmax)){
				
				ret_val = isPlayerMoveNextXY(x+cmax, y-cmax);
			}
		}else if(body == 8){
			//LEFT
			if(0 == getNpcHitId(npc_id, x-cmax, y-cmax)){
				
				ret_val = isPlayerMoveNextXY(x-cmax, y-cmax);
			}
		}else{
			DebugLog.e("Error (WALL-Npc) Body("+body+")");
		}
		return ret_val;
	}
	/**
	 * While walking or dashing, the player is counted at its destination (pos + ip). Otherwise it
	 * is counted at its current tile.
	 */
	public boolean isPlayerMoveNextXY(int x, int y){
		if((dataNpc[0].getAnimId() == 1 || dataNpc[0].getAnimId() == 2)){
			
			if(dataNpc[0].getPosX()+dataNpc[0].getIpx() == x && dataNpc[0].getPosY()+dataNpc[0].getIpy() == y){
				return true;
			}
		}else{
			if(dataNpc[0].getPosX() == x && dataNpc[0].getPosY() == y){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true when blocked. A road is any checkMap value above 0, and an unknown body counts
	 * as a wall.
	 */
	public boolean checkNextKabe(int npc_id, int cmax, int body, int x, int y){
		int ret_val;
		
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//４方向。。８方向
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//プレイヤー以外の座標も計算をする
		//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		
		if(body == 3){
			//UP
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x, y-cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x, y-cmax);
				}
			}else{
				ret_val = dataRoom.checkMap(x, y-cmax);
			}
			
			if(0 < ret_val) { //ROAD
				return false;
			}
		}else if(body == 1){
			//DOWN
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x, y+cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x, y+cmax);
				}
				
			}else{
				ret_val = dataRoom.checkMap(x, y+cmax);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 2){
			//RIGHT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x+cmax, y)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x+cmax, y);
				}
			}else{
				ret_val = dataRoom.checkMap(x+cmax, y);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 4){
			//LEFT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x-cmax, y)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x-cmax, y);
				}
				
			}else{
				ret_val = dataRoom.checkMap(x-cmax, y);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 5){
			//RIGHT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x+cmax, y+cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x+cmax, y+cmax);
				}
			}else{
				ret_val = dataRoom.checkMap(x+cmax, y+cmax);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 6){
			//LEFT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x-cmax, y+cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x-cmax, y+cmax);
				}
			}else{
				ret_val = dataRoom.checkMap(x-cmax, y+cmax);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 7){
			//RIGHT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x+cmax, y-cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x+cmax, y-cmax);
				}
			}else{
				ret_val = dataRoom.checkMap(x+cmax, y-cmax);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else if(body == 8){
				//LEFT
			if(isPlayerCameraMode()){
				if(0 < npc_id && isPlayerMoveNextXY(x-cmax, y-cmax)){
					ret_val = 0;
				}else{
					ret_val = autoMap.checkMap(x-cmax, y-cmax);
				}
			}else{
				ret_val = dataRoom.checkMap(x-cmax, y-cmax);
			}
			
			if(0 < ret_val) {  //ROAD
				return false;
			}
		}else{
			DebugLog.e("Error (WALL-Kabe) Body("+body+")");
		}
		return true;
	}
	
	public int getRoomId(){
		return room_id;
	}
}
