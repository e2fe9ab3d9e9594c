package jp.normelor.app.popla.base;

import android.view.View;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * ダンジョンを実装するベースのActivityクラスです
 */
public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {

	/*キャラのデータ（0番は主人公）*/
	public NpcData[] dataNpc;
	/*キャラのモデル*/
	public ModelSet[] npcModel;
	
	/**
	 * 新アルゴリズムで歩行するためのメソッドです
	 * @param id 設定するNPCのID
	 * @param random 移動できない時、まずランダム停止処理を試すか（false：すぐに停止処理）
	 */
	public void useDefaultWalk(int id, boolean random){
		// The fallbacks below run only while isAiWalk() is still false, so the first candidate
		// that passes npcMoveCheckAll is the one used.
		dataNpc[id].setMoveDirection();
		
		if(dataNpc[id].isTargetXY()){
			//■目的地と到達してない時

			dataNpc[id].resetIdoPointXY();
			dataNpc[id].updateTargetMove1();
			if(npcMoveCheckAll(id)){
				npcMoveStart(id);
				
			}else{
				// The order of candidates 2 and 3 is a coin flip so the NPC does not always favour
				// one side when candidate 1 is blocked.
				if(RandomNum.get(2)==1){
					//どちらからチェックするかランダムで決める
					
					if(dataNpc[id].isAiWalk()==false){
						dataNpc[id].updateTargetMove2();
						if(npcMoveCheckAll(id)){
							npcMoveStart(id);
						}
					}
					if(dataNpc[id].isAiWalk()==false){
						dataNpc[id].updateTargetMove3();
						if(npcMoveCheckAll(id)){
							npcMoveStart(id);
						}
					}
					
				}else{
					if(dataNpc[id].isAiWalk()==false){
						dataNpc[id].updateTargetMove3();
						if(npcMoveCheckAll(id)){
							npcMoveStart(id);
						}
					}
					if(dataNpc[id].isAiWalk()==false){
						dataNpc[id].updateTargetMove2();
						if(npcMoveCheckAll(id)){
							npcMoveStart(id);
						}
					}
				}
				
				// Stopping is reached only when no candidate started a walk; with random set, the
				// random stop is tried first and the plain stop is used only if it returns false.
				if(dataNpc[id].isAiWalk()==false){
					
					if(random){
						if(npcMoveRandomStopEnd(id)==false){
							npcMoveStopEnd(id);
						}
					}else{
						npcMoveStopEnd(id);
					}
				}
			}
			
		}else{
			//■目的地に着いている時
			
			int road_num = checkRoadEnable(id);
			
			// The reverse of the body direction is passed as ng_dir so the wall-first choice never
			// picks turning back.
			int dir = checkRoadStartPoint(npcModel[id].getPosX(), npcModel[id].getPosY(), StaticValues.getDirReverse(dataNpc[id].getBody()));
			if(dir!=0){
				
				// With more than one open way, a coin flip may swap to the reverse search order,
				// which tries left first instead of front.
				if(road_num>1){
					if(RandomNum.get(2)==1){
						//どちらからチェックするかランダムで決める
						dir = checkRoadStartPointReverse(npcModel[id].getPosX(), npcModel[id].getPosY(), StaticValues.getDirReverse(dataNpc[id].getBody()));
					}
				}
				if(dir!=0){
					dataNpc[id].updateMovePointXY(dir);
					npcMoveStart(id);
				}
			}
			
			// This runs only when fewer than 3 ways are open or the NPC has stopped before.
			if(dataNpc[id].isAiWalk()==false && (road_num<3 || dataNpc[id].getLastStopCount()>0)){
				//■後ろ
				dataNpc[id].updateMovePointXY( dataNpc[id].getBody() );
				if(npcMoveCheckAll(id)){
					npcMoveStart(id);
				}
			}

			if(RandomNum.get(2)==1){
				//どちらからチェックするかランダムで決める
				
				if(dataNpc[id].isAiWalk()==false){
					//■左
					dataNpc[id].updateNowBodyLeftXY();
					if(npcMoveCheckAll(id)){
						npcMoveStart(id);
					}
				}
				if(dataNpc[id].isAiWalk()==false){
					//■右
					dataNpc[id].updateNowBodyRightXY();
					if(npcMoveCheckAll(id)){
						npcMoveStart(id);
					}
				}
			}else{
				if(dataNpc[id].isAiWalk()==false){
					//■右
					dataNpc[id].updateNowBodyRightXY();
					if(npcMoveCheckAll(id)){
						npcMoveStart(id);
					}
				}
				if(dataNpc[id].isAiWalk()==false){
					//■左
					dataNpc[id].updateNowBodyLeftXY();
					if(npcMoveCheckAll(id)){
						npcMoveStart(id);
					}
				}
			}
			
			if(dataNpc[id].isAiWalk()==false){
				//■前
				dataNpc[id].updateMovePointXY();
				if(npcMoveCheckAll(id)){
					npcMoveStart(id);
					
				}else{
					//■進めない場合
					
					dataNpc[id].resetTargetXY();
					// After the target is cleared, the point is set toward the reverse of the body
					// and then advanced once more before the final check.
					dataNpc[id].updateMovePointXY( StaticValues.getDirReverse(dataNpc[id].getBody()) );
					dataNpc[id].updateMovePointXY();	//1回前方向に動かす
					if(npcMoveCheckAll(id)){
						npcMoveStart(id);
						
					}else{
						//■終了--停止
						
						if(random){
							if(npcMoveRandomStopEnd(id)==false){
								npcMoveStopEnd(id);
							}
						}else{
							npcMoveStopEnd(id);
						}

					}
				}
			}
		}
	}
	
	/*自動MAPを使った計算関係*/

	/**オートマップ管理クラス*/
	AutoMap3D autoMap;
	/**スクリプト管理クラス*/
	public ScriptEngine script;
	/**メッセージウィンドウ管理クラス*/
	MessageManager message;

	/**見取り図内でのXY座標(0-?)から、ステージ床のXY座標に変換します
	 * @param xy 見取り図内での座標(0-?)
	 * @return ステージ中の床の座標(400-100*?)
	 */
	public int calcMapPosXY(int xy){
		// For example, xy=0 gives 400, xy=3 gives 100 and xy=5 gives -100.
		return 400-(xy*100);
	}
	
	/**キャラ、ID各の歩ける方向の行き来出来る道の数を返します
	 * @param id キャラのID
	 * @return 歩ける方向の数
	 */
	public int checkRoadEnable(int id){
		// Counts open ways in the order front, left, right, so the result is 0 to 3; the NPC's
		// move point is left at the last candidate tried.
		int val = 0;
		dataNpc[id].updateMovePointXY(dataNpc[id].getBody());
		if(npcMoveCheckAll(id)){
			val ++;
			//前
		}
		dataNpc[id].updateNowBodyLeftXY();
		if(npcMoveCheckAll(id)){
			val ++;
			//左
		}
		dataNpc[id].updateNowBodyRightXY();
		if(npcMoveCheckAll(id)){
			val ++;
			//右
		}
		
		return val;
	}
	
	/**方向転換の判断のための壁優先方向選び
	 * @param x 
	 * @param y
	 * @param ng_dir "1" "2" "3" "4" 進みたくない方向1つ
	 * @return 選んだ方向（無い場合は0）
	 */
	public int checkRoadStartPoint(int x, int y,int ng_dir){
		int dir = 0;
		
		// A direction qualifies when its neighbour cell is open (>0) and both diagonal cells on
		// that side are walls (<1), which is a one-cell-wide opening. A rejected ng_dir keeps dir
		// at 0, so the next side is still checked.
		if(dir==0 && autoMap.checkMap(x+1, y+1)<1 && autoMap.checkMap(x, y+1)>0 && autoMap.checkMap(x-1, y+1)<1){
			//前
			
			if(ng_dir!=1){
				//方向選択(前進NG以外
				dir = 1;
			}
		}
		
		if(dir==0 && autoMap.checkMap(x+1, y-1)<1 && autoMap.checkMap(x, y-1)>0 && autoMap.checkMap(x-1, y-1)<1){
			//後
			
			if(ng_dir!=3){
				//方向選択(後進NG以外
				dir = 3;
			}
		}

		if(dir==0 && autoMap.checkMap(x+1, y-1)<1 && autoMap.checkMap(x+1, y)>0 && autoMap.checkMap(x+1, y+1)<1){
			//右

			if(ng_dir!=2){
				//方向選択(右折NG以外
				dir = 2;
			}	
		}

		if(dir==0 && autoMap.checkMap(x-1, y-1)<1 && autoMap.checkMap(x-1, y)>0 && autoMap.checkMap(x-1, y+1)<1){
			//左
			
			if(ng_dir!=4){
				//方向選択(左折NG以外
				dir = 4;
			}
		}

		return dir;
	}
	
	/**方向転換の判断のための壁優先方向選び逆
	 * @param x 
	 * @param y
	 * @param ng_dir "1" "2" "3" "4" 進みたくない方向1つ
	 * @return 選んだ方向（無い場合は0）
	 */
	public int checkRoadStartPointReverse(int x, int y,int ng_dir){
		int dir = 0;
		
		// Same rules as checkRoadStartPoint, but tried in the order left, right, back, front.
		if(dir==0 && autoMap.checkMap(x-1, y-1)<1 && autoMap.checkMap(x-1, y)>0 && autoMap.checkMap(x-1, y+1)<1){
			//左
			
			if(ng_dir!=4){
				//方向選択(左折NG以外
				dir = 4;
			}
		}

		if(dir==0 && autoMap.checkMap(x+1, y-1)<1 && autoMap.checkMap(x+1, y)>0 && autoMap.checkMap(x+1, y+1)<1){
			//右

			if(ng_dir!=2){
				//方向選択(右折NG以外
				dir = 2;
			}	
		}

		if(dir==0 && autoMap.checkMap(x+1, y-1)<1 && autoMap.checkMap(x, y-1)>0 && autoMap.checkMap(x-1, y-1)<1){
			//後
			
			if(ng_dir!=3){
				//方向選択(後進NG以外
				dir = 3;
			}
		}

		if(dir==0 && autoMap.checkMap(x+1, y+1)<1 && autoMap.checkMap(x, y+1)>0 && autoMap.checkMap(x-1, y+1)<1){
			//前
			
			if(ng_dir!=1){
				//方向選択(前進NG以外
				dir = 1;
			}
		}

		return dir;
	}
	
	/**該当のボディ番号の、左の斜めが壁か
	 * @param id キャラのID
	 * @return 斜めに壁があったらtrue
	 */
	public boolean checkRoadNanameLeftWall(int id){
		switch(dataNpc[id].getBody()){
		case 1:
			if(autoMap.checkMap(npcModel[id].getPosX()+1, npcModel[id].getPosY()+1)<1) return true;
			break;
		case 2:
			if(autoMap.checkMap(npcModel[id].getPosX()+1, npcModel[id].getPosY()-1)<1) return true;
			break;
		case 3:
			if(autoMap.checkMap(npcModel[id].getPosX()-1, npcModel[id].getPosY()-1)<1) return true;
			break;
		case 4:
			if(autoMap.checkMap(npcModel[id].getPosX()-1, npcModel[id].getPosY()+1)<1) return true;
			break;
		}
		
		return false;
	}
	
	/**該当のボディ番号の、右の斜めが壁か
	 * @param id キャラのID
	 * @return 斜めに壁があったらtrue
	 */
	public boolean checkRoadNanameRightWall(int id){

		switch(dataNpc[id].getBody()){
		case 1:
			if(autoMap.checkMap(npcModel[id].getPosX()-1, npcModel[id].getPosY()+1)<1) return true;
			break;
		case 2:
			if(autoMap.checkMap(npcModel[id].getPosX()+1, npcModel[id].getPosY()+1)<1) return true;
			break;
		case 3:
			if(autoMap.checkMap(npcModel[id].getPosX()+1, npcModel[id].getPosY()-1)<1) return true;
			break;
		case 4:
			if(autoMap.checkMap(npcModel[id].getPosX()-1, npcModel[id].getPosY()-1)<1) return true;
			break;
		}
		
		return false;
	}
	
	/*-----------------------------------*/
	
	/**
	 * 床のアイテムをオートマップに反映させします(main開始時
	 */
	public void updateFloorMapAll(){
		if(autoMap!=null){
			// The item and NPC layers are reset first, so items that are no longer on the floor
			// disappear from the map.
			autoMap.initArrayItemAndNpc();
			int i;
			//全アイテムを登録
			for(i=0; i<34; i++){
				if(GameData.checkAllItemFloor(i)){
					DebugLog.d("* Floor Item Map : ID="+i+" , Pos("+
							GameData.checkAllItemPosX(i) +","+ GameData.checkAllItemPosY(i) +")");
					setFloorItemMap(i,
							GameData.checkAllItemPosX(i),
							GameData.checkAllItemPosY(i));
				}
			}
			//NPCを登録
			for(i=1; i<8; i++){
				if(dataNpc[i].isExist()){
					DebugLog.v("* Floor Npc Map : ID="+i+" , Pos("+
							dataNpc[i].getPosX() +","+ dataNpc[i].getPosY() +")");
					autoMap.setNpcMapId(dataNpc[i].getPosX(), dataNpc[i].getPosY(), i );
				}
			}
		}else{
			DebugLog.e("updateFloorMapAll() automap = null error");
		}
	}
	
	/**
	 * ゲームデータに管理されている指定の全アイテム番号から、x,yの従ってマップのアイテム情報を削除します
	 * @param id
	 */
	public void deleteFloorItemMapIndex(int id){
		int x = GameData.checkAllItemPosX(id);
		int y = GameData.checkAllItemPosY(id);
		if(autoMap._map_item==null || x<0 || y<0 || x>=64 || y>=64){
			DebugLog.e("deleteFloorItemMapIndex id -> "+id+" : ("+x+", "+y+") error");
		}else{
			autoMap._map_item[x][y] = 0;
		}
	}
	
	/**
	 * マップの該当座標にアイテム情報をセットします
	 * @param id all_item_id
	 * @param x
	 * @param y
	 */
	public void setFloorItemMap(int id, int x, int y){
		if(autoMap._map_item==null || x<0 || y<0 || x>=64 || y>=64){
			DebugLog.e("setFloorItemMap id -> "+id+" : ("+x+", "+y+") error");
		}else{
			// Stores id+1 so that 0 means an empty cell; item 0 is stored as 1.
			autoMap._map_item[x][y] = id + 1;
		}
	}
	public void setFloorItemMapAndDropMyItem(int index, int x, int y){
		// Bounds are checked before GameData is updated, so the save data never records a drop
		// that the map rejected.
		if(autoMap._map_item==null || x<0 || y<0 || x>=64 || y>=64){
			DebugLog.e("setFloorItemMapAndDrop id -> "+index+" : ("+x+", "+y+") error");
		}else{
			setFloorItemMap(index, x, y);
			GameData.setMyItemFloorItem(index, x, y);
		}
	}
	
	/**
	 * 引数の座標と同位置のアイテム番号を返します
	 * @param x
	 * @param y
	 * @return アイテム番号（無い場合は-1）
	 */
	public int getFloorItemMapThis(int x, int y){
		if(autoMap._map_item==null || x<0 || y<0 || x>=64 || y>=64){
			DebugLog.e("getFloorItemMapThis("+x+" ,"+y+") error");
			return -1;
		}else{
			// Undoes the +1 offset, so an empty cell returns -1, the same value as the error case.
			return autoMap._map_item[x][y]-1;
		}
	}
	
	/*-----------------------------------*/

	/**
	 * 主人公キャラの向きを変えます
	 */
	public void playerTurnLeft(){
		// Left turns cycle 1→5→2→7→3→8→4→6→1; playerTurnRight walks the same cycle backwards.
		switch(dataNpc[0].getBody()){
		case 1:
			dataNpc[0].setNextBody(5);
			break;
			
		case 2:
			dataNpc[0].setNextBody(7);
			break;
			
		case 3:
			dataNpc[0].setNextBody(8);
			break;
			
		case 4:
			dataNpc[0].setNextBody(6);
			break;
			

		case 5:
			dataNpc[0].setNextBody(2);
			break;
			
		case 6:
			dataNpc[0].setNextBody(1);
			break;
			
		case 7:
			dataNpc[0].setNextBody(3);
			break;
			
		case 8:
			dataNpc[0].setNextBody(4);
			break;
		}
	}
	
	/**
	 * 主人公キャラの向きを変えます
	 */
	public void playerTurnRight(){
		switch(dataNpc[0].getBody()){
		case 1:
			dataNpc[0].setNextBody(6);
			break;
			
		case 2:
			dataNpc[0].setNextBody(5);
			break;
			
		case 3:
			dataNpc[0].setNextBody(7);
			break;
			
		case 4:
			dataNpc[0].setNextBody(8);
			break;
			

		case 5:
			dataNpc[0].setNextBody(1);
			break;
			
		case 6:
			dataNpc[0].setNextBody(4);
			break;
			
		case 7:
			dataNpc[0].setNextBody(2);
			break;
			
		case 8:
			dataNpc[0].setNextBody(3);
			break;
		}
	}
	
	/*-----------------------------------*/
	
	/**
	 * メッセージウィンドウを表示します
	 * @param text 表示する文字列
	 */
	public void messageWindowOpen(String text){
		if(text==null){
			DebugLog.e("message text is NULL !");
		}else{
			message.setMessage(text);
			setNowCtrlMode(2);
		}
	}
	public void messageWindowOpenYesNo(String text, String yes_str, String no_str){
		if(text==null){
			DebugLog.e("message text is NULL !");
		}else{
			// The two choice lines are appended to the text with "</>" after each one.
			message.setMessage(text+"\u3007 ･･･ "+yes_str+"</>"+"\u00d7 ･･･ "+no_str+"</>",2);
			setNowCtrlMode(2);
		}
	}
	
	/**
	 * メッセージウィンドウを閉じます
	 */
	public void messageWindowClose(){
		message.setExist(false);
		setNowCtrlMode(1);
		
		changeButtonMode(1);
	}
	
	/**
	 * メッセージウィンドウを自動で閉じる設定に切り替えます
	 */
	public void messageWindowAutoClose(){
		message.setAutoCloseTime(System.currentTimeMillis());
		setNowCtrlMode(1);
		
		changeButtonMode(1);
	}
	
	/**
	 * 次のメッセージのクリックを待ちます
	 */
	public void messageWait(){
		
		// The touch key is handed to the script before the page changes.
		script.setSelectId( getMessageTouchKey() );
		
		if(message.checkNextMessage()){
			message.nextMessage();
			// Once the last page is showing, the window switches to auto-close instead of waiting
			// for another click.
			if(message.checkNextMessage()==false){
				messageWindowAutoClose();
			}
			
		}else{
			messageWindowClose();
		}

		changeButtonMode(1);
	}
	
	/**
	 * 次のメッセージのクリックを待ちます
	 */
	public void messageWaitScript(){
		
		script.setSelectId( getMessageTouchKey() );
		
		if(message.checkNextMessage()){
			message.nextMessage();
			
		}else{
			// Unlike messageWait, this leaves the control mode unchanged and only sets the
			// auto-close time and turns off the always-click wait.
			message.setAutoCloseTime(System.currentTimeMillis());
			message.setAlwaysClickWait(false);

		}

		changeButtonMode(1);
	}

}
