/*
 * Runs one dungeon floor of a 3D game. A staged loader first builds the floor: it fixes the exit,
 * places items and shop stock, then places NPCs and rebuilds the per-slot NPC state. After that a
 * per-frame draw routine animates NPCs, floor items, emotions, effects and thrown items, then
 * steps a script engine whose numbered commands change shared game state. Subclasses supply the
 * dungeon and activity ids and the per-floor tables for enemy counts, item seeds and item ids.
 * State is shared through static GameData, the autoMap grids and the dataNpc/npcModel arrays of
 * eight slots, where slot 0 is the player. Loading stages must run in order, because each stage
 * reads positions the earlier one set.
 */
package jp.normelor.app.popla.base;

import android.content.Intent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.normelor.app.engine.lib.app.BitFlag;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.game.GameFunc;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.alice.TopActivity;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.StatusData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.StaticValues;
import jp.normelor.app.popla.gl.model.Alice_Body_01;
import jp.normelor.app.popla.gl.model.Alice_Body_02;
import jp.normelor.app.popla.gl.model.Alice_Hair_01;
import jp.normelor.app.popla.gl.model.Alice_Huku_01a;
import jp.normelor.app.popla.gl.model.Alice_Huku_01b;
import jp.normelor.app.popla.gl.model.Alice_Huku_02;
import jp.normelor.app.popla.gl.model.Alice_Huku_03a;
import jp.normelor.app.popla.gl.model.Alice_Huku_03b;
import jp.normelor.app.popla.gl.model.Alice_Huku_05;
import jp.normelor.app.popla.gl.model.Alice_Skt_02;
import jp.normelor.app.popla.gl.model.Alice_Skt_03;
import jp.normelor.app.popla.gl.model.Mon_10;
import jp.normelor.app.popla.gl.model.Mon_20;
import jp.normelor.app.popla.gl.model.Mon_30;
import jp.normelor.app.popla.gl.model.Mon_40;
import jp.normelor.app.popla.gl.model.Mon_50;
import jp.normelor.app.popla.gl.model.Mon_60;
import jp.normelor.app.popla.gl.model.Mon_70;
import jp.normelor.app.popla.gl.model.Mon_80;
import jp.normelor.app.popla.gl.model.Mon_Box;
import jp.normelor.app.popla.gl.model.Mon_Shop;

/**
 * Subclasses provide one dungeon's numbers through the abstract methods below; everything else
 * about floor building, drawing and scripting is shared here.
 */
public abstract class Dungeon3DActivity extends Room3DActivity {
	@Override
	public void initActivity3D() {
		// The id comes from the subclass. A value of zero or less counts as unconfigured:
		// fatalError is raised with the id in the text, and the room id/name and NPC model setup
		// are skipped entirely.
		setDungeonId(thisDungeonId());
		if (getDungeonId() <= 0) {
			StaticFunc.fatalError("ダンジョン番号が設定されていません。ID(" + thisDungeonId() + ")");
			return;
		}
		// The room registration and the NPC model choice run only after a valid dungeon id has
		// been stored.
		roomIdAndName3D(thisActivityId(), "dungeon", "ダンジョン画面");
		useNpcModelInit(); // ＮＰＣモデルを使うかどうか
	}

	/** ダンジョンのＩＤをセットする */
	public abstract int thisDungeonId();

	/** このActivityのＩＤを取得する */
	public abstract int thisActivityId();
	
	/** 現在の階数のエネミーの数を取得する */
	public abstract int dungeonNowFloorEnemyMax( int now_floor );
	
	/** 現在の階数のエネミーのシードに対応したＩＤを取得する */
	public abstract int dungeonEnemyId( int now_floor, int enemy_num );
	
	/** 現在の階数のアイテムの数を取得する */
	public abstract int dungeonNowFloorItemMax( int now_floor );
	
	/** 現在の階数のアイテムのシードを取得する */
	public abstract int dungeonItemSeed( int now_floor );
	
	/** 現在の階数のアイテム２のシードを取得する */
	public abstract int dungeonShopItemSeed( int now_floor );

	/** 現在の階数のアイテムのシードに対応したＩＤを取得する */
	public abstract int dungeonItemId( int now_floor, int items, int seed );
	
	/** 現在の階数のアイテム２のシードに対応したＩＤを取得する */
	public abstract int dungeonShopItemId( int now_floor, int items, int seed );
	
	/**
	 * Each loading_id runs one stage and returns false, except the last branch, which returns
	 * true. Id 0 fixes the exit, 1 places items and shop stock, 2 places the player and NPCs and
	 * rebuilds dataNpc, and any other id refreshes the whole floor map. Later stages read the
	 * start/end points and item grid that earlier ones wrote, so they cannot be reordered.
	 */
	@Override
	public boolean nowLoadingData(GL10 gl, int loading_id) {
		// The check runs before any stage, so a context that is not GL11 throws
		// UnsupportedOperationException on the first call and nothing gets built.
		if (!(gl instanceof GL11)) {
			throw new UnsupportedOperationException("OpenGL ES 1.1 cannot use device");
		}
		
		if (loading_id == 0) { // まず経路が確定
			// On success the start and end are swapped first, and only then is end_pos stored in
			// GameData, so the saved exit is the swapped end point. On failure the event is only
			// logged and GameData keeps its previous exit.
			if( autoMap.autoSetEndPoint() ){
				autoMap.reverseStartEnd();
				GameData.setGameDataEndPointX(autoMap.end_pos_64x);
				GameData.setGameDataEndPointY(autoMap.end_pos_64y);
				DebugLog.e("* Next End Point -> ("+autoMap.end_pos_64x+","+autoMap.end_pos_64y+")");
			}else{
				DebugLog.e("* ERROR !! AutoMap End Point Not Found !!");
			}
			DebugLog.v("* Now Loading ... ("+loading_id+") Player Model Data Loaded.");
		}else if (loading_id == 1) { // ２回目アイテムの配置場所決定
			// item_map collects every used cell as "(x,y)". The parentheses and comma delimit each
			// entry, so a lookup for "(1,2)" cannot match inside "(11,2)".
			String item_map = "";
			// If autoSetItem fails, this stage places nothing and the shop flag is left as autoMap
			// set it.
			if( autoMap.autoSetItem(dungeonNowFloorItemMax(GameData.getNowFloor()),GameData.getGameDataShopRate()) ){
				int shop_cnt = 0;
				int item_cnt = 0;
				for( int j = 0; j < autoMap.roomInfo.size(); j++ ){
					if( autoMap.getRoomInfoItem(j) > 0 ){
						// Counts the open floor cells around the shop centre at radius 1. The shop
						// is dropped unless all 9 cells of that 3×3 block are open. Once it is
						// dropped, this room's items, and the later ones, take the normal room
						// branch below.
						int zero_all = nearFloorCount(autoMap.getShopX(),autoMap.getShopY(),1);
						DebugLog.v("* Room = "+j+" ("+autoMap.getShopX()+","+autoMap.getShopY()+") : Center Space = "+zero_all );
						if( autoMap.isShopExist() && autoMap.isRoomInfoShop(j) && zero_all < 9 ){
							DebugLog.e("************ Shop NG -> (Room = "+j+" : "+autoMap.getShopX()+","+autoMap.getShopY()+")");
							autoMap.resetShopExist();
						}
						for( int i = 0; i < autoMap.getRoomInfoItem(j); i++ ){
							// A negative index means every item slot is taken. The break only
							// leaves this room's loop, so the next room asks again and hits the
							// same limit.
							int item_index = GameData.getItemSpaceIndex();
							if( item_index < 0 ){ // 空きがない
								DebugLog.v("* ITEM ERROR -> Room["+j+"] No Space !!");
								break;
							}

							int item_item_code;
							int item_item_dir;
							// Shop stock is laid out on a 3×3 grid that skips the centre cell. For
							// i up to 3, column = i%3 and row = i/3. From i = 4 on, i+1 is used
							// instead: i=3 gives (0,1), i=4 gives (2,1) rather than the centre
							// (1,1), and i=7 gives (2,2). The +2 places this grid at offsets 2 to
							// 4 inside the shop's 7-cell block.
							if( autoMap.isShopExist() && autoMap.isRoomInfoShop(j) ){ // ショップの場合
								// ３×３の中央を避けて並べる
								item_item_code = i%3;
								item_item_dir = i/3;
								if( i > 3 ){
									item_item_code = (i+1)%3;
									item_item_dir = (i+1)/3;
								}
								int item_x = autoMap.shop_7x*7+item_item_code+2;
								int item_y = autoMap.shop_7y*7+item_item_dir+2;
								// Thinning: once shop_cnt is a positive even number, each slot has
								// a coin flip of being dropped. A dropped slot does not raise
								// shop_cnt, so the flip repeats on the following slots until one
								// is placed. For example, after 2 placed items every later slot is
								// flipped until the third is placed.
								if( shop_cnt > 0 && shop_cnt%2 == 0 && RandomNum.get(2) == 1 ){ // 偶数個ごとにランダムで間引きを行う
									item_x = 0;
									item_y = 0;
								}
								// Zeroed coordinates mark a thinned slot. A placed shop cell
								// always has a positive coordinate here as long as shop_7x and
								// shop_7y are not negative.
								if( item_x > 0 && item_y > 0 ){
									item_map = item_map + "("+item_x+","+item_y+")";
									DebugLog.v("* shop item -> ("+(item_x)+","+(item_y)+")");
									int item_seed = dungeonShopItemSeed(GameData.getNowFloor());
									// This call differs from the room-item call below only in its
									// eighth argument being true. shop_cnt is passed as the item
									// position, so the subclass can vary ids along the shelf.
									GameData.setFloorItem( item_index, item_x,  item_y, dungeonShopItemId(GameData.getNowFloor(),shop_cnt,item_seed), item_seed, 1, false, true, false );
									// The item grid stores the slot index plus one, so 0 means an
									// empty cell. Readers subtract one, as the shop cleanup in
									// stage 2 does.
									autoMap._map_item[item_x][item_y] = item_index+1; // この場所にアイテムがあるのでフラグを立てる
									shop_cnt++;
								}
							}else{ // 部屋の場合
								// Room items go to a random cell of room j. A draw that hits the
								// player start, the exit or a wall is logged and not retried, so a
								// room can end up with fewer items than getRoomInfoItem(j).
								item_item_code = autoMap.getRoomInfoRandomX(j);
								item_item_dir = autoMap.getRoomInfoRandomY(j);
								if( item_item_code == autoMap.start_pos_64x && item_item_dir == autoMap.start_pos_64y ){ // プレイヤーの配置場所
									DebugLog.e("* item -> ("+item_item_code+","+item_item_dir+") is Player Pos !");
								}else if( item_item_code == autoMap.end_pos_64x && item_item_dir == autoMap.end_pos_64y ){ // 階段
									DebugLog.e("* item -> ("+item_item_code+","+item_item_dir+") is End Point !");
								}else if( autoMap.checkMap(item_item_code,item_item_dir) < 1 ){ // 壁の上
									DebugLog.e("* item -> ("+item_item_code+","+item_item_dir+") is Wall !");
								}else{
									// A duplicate cell is skipped silently, and item_cnt only
									// counts items that were actually placed. That count is what
									// the mushroom adjustment below uses.
									if( item_map.indexOf("("+item_item_code+","+item_item_dir+")") < 0 ){
										item_map = item_map + "("+item_item_code+","+item_item_dir+")";
										int item_seed = dungeonItemSeed(GameData.getNowFloor());
										GameData.setFloorItem( item_index, item_item_code,  item_item_dir, dungeonItemId(GameData.getNowFloor(),item_cnt,item_seed), item_seed, 1, false, false, false );
										autoMap._map_item[item_item_code][item_item_dir] = item_index+1; // この場所にアイテムがあるのでフラグを立てる
										item_cnt++;
									}
								}
							}
						}
					}
				}
				
				// もしショップがあるのにたまたまショップ商品がゼロの場合
				if( autoMap.isShopExist() && shop_cnt == 0 ){
					// A shop whose stock was fully thinned away, or never placed, is dropped so
					// that later stages treat the floor as having no shop.
					autoMap.resetShopExist();
				}
				
				// Only room items count toward this limit. Shop stock never triggers the mushroom
				// adjustment.
				if( item_cnt > 5 ){ // アイテムが多い場合はキノコ系アイテムを調整する
					GameData.changeFloorItemKinoko(5);
				}
			}
			DebugLog.v("* Now Loading ... ("+loading_id+") Dungeon Item Data Loaded.");
		}else if (loading_id == 2) { // ３回目エネミーの配置場所設定
			// 初期設定
			GameData.initArrayData();
			if( StaticValues.debug_mode ){ // デバッグの場合
				GameData.setFloorPlayer(0,autoMap.end_pos_64x,autoMap.end_pos_64y,1);
			}else{
				GameData.setFloorPlayer(0,autoMap.start_pos_64x,autoMap.start_pos_64y,1);
			}
			// Slot 0 is the player, so NPCs fill slots from 1 upward. A room is considered only
			// while enemy_index is below 8, and that check is made once per room.
			int enemy_index = 1; // ０はプレイヤー
			String enemy_map = "";
			// Cleared here so that the shop check after placement reflects only this floor's NPCs.
			GameData.shopNpcId = 0;
			if( autoMap.autoSetEnemy(dungeonNowFloorEnemyMax(GameData.getNowFloor())) ){
				for( int j = 0; j < autoMap.roomInfo.size(); j++ ){
					if( autoMap.getRoomInfoEnemy(j) > 0 && enemy_index < 8 ){
						int item_seed;
						int item_code;
						int item_dir;
						// A room with exactly one enemy puts it at the room centre. Rooms with
						// more use random cells and the enemy_map string to avoid duplicates, in
						// the same way as item_map.
						if( autoMap.getRoomInfoEnemy(j) == 1 ){
							item_code = autoMap.getRoomInfoCenterX(j);
							item_dir = autoMap.getRoomInfoCenterY(j);
							if( item_code == autoMap.start_pos_64x && item_dir == autoMap.start_pos_64y ){ // プレイヤーの配置場所
								DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is Player Pos !");
							}else if( item_code == autoMap.end_pos_64x && item_dir == autoMap.end_pos_64y ){ // 階段
								DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is End Point !");
							}else if( autoMap.checkMap(item_code,item_dir) < 1 ){ // 壁の上
								DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is Wall !");
							}else{
								// The first centre NPC of the shop room gets monster id 5 instead
								// of the floor's table entry. checkMonsterId leaves 5 unchanged.
								if( autoMap.isRoomInfoShop(j) && GameData.shopNpcId == 0 ){
									item_seed = 5;
								}else{
									item_seed = dungeonEnemyId(GameData.getNowFloor(),enemy_index);
								}
								// Traps are swapped for normal monsters and back again depending
								// on how open the 3×3 area around the chosen cell is.
								item_seed = checkMonsterId( item_seed, nearFloorCount(item_code,item_dir,1) );
								enemy_map = enemy_map + "("+item_code+","+item_dir+")";
								// The slot only advances when setFloorNpc accepts the NPC, so a
								// refused placement reuses the same slot for the next candidate.
								if( GameData.setFloorNpc( enemy_index, item_code,  item_dir, item_seed ) ){
									// Any placed NPC with id 5 is recorded as the shop keeper.
									// This is what the shop check below and the gold command in
									// scriptCheck use.
									if( item_seed == 5 ){ // ショップNPCの場合はＩＤをセットしておく
										GameData.shopNpcId = enemy_index;
									}
									enemy_index++;
								}
							}
						}else{
							for( int i = 0; i < autoMap.getRoomInfoEnemy(j); i++ ){
								item_code = autoMap.getRoomInfoRandomX(j);
								item_dir = autoMap.getRoomInfoRandomY(j);
								if( item_code == autoMap.start_pos_64x && item_dir == autoMap.start_pos_64y ){ // プレイヤーの配置場所
									DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is Player Pos !");
								}else if( item_code == autoMap.end_pos_64x && item_dir == autoMap.end_pos_64y ){ // 階段
									DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is End Point !");
								}else if( autoMap.checkMap(item_code,item_dir) < 1 ){ // 壁の上
									DebugLog.e("* enemy -> ("+item_code+","+item_dir+") is Wall !");
								}else{
									if( enemy_map.indexOf("("+item_code+","+item_dir+")") < 0 ){
										item_seed = dungeonEnemyId(GameData.getNowFloor(),enemy_index);
										item_seed = checkMonsterId( item_seed, nearFloorCount(item_code,item_dir,1) );
										enemy_map = enemy_map + "("+item_code+","+item_dir+")";
										if( GameData.setFloorNpc( enemy_index, item_code,  item_dir, item_seed ) ){
											enemy_index++;
										}
									}
								}
							}
						}
					}
				}
			}

			// A shop without a keeper loses its stock. Each of the 3×3 cells around
			// shop_cx/shop_cy that holds an item has that item force-deleted through its stored
			// index minus one, its grid flag is cleared, and then the shop flag is reset.
			if( autoMap.isShopExist() && GameData.shopNpcId == 0 ){ // ショップが存在するのに、ショップエネミーが存在しない場合
				DebugLog.e("* Shop Exist("+autoMap.shop_cx+" ,"+autoMap.shop_cy+") , But Shop Enemy Not Found !! -> Delete Shop Item !!");
				for( int x = 0; x < 3; x++ ){
					for( int y = 0; y < 3; y++ ){
						int gx = autoMap.shop_cx-1+x;
						int gy = autoMap.shop_cy-1+y;
						if( autoMap.checkItemMap(gx,gy) > 0 ){ // この場所にアイテムがある
							GameData.itemForceDelete(autoMap.checkItemMap(gx,gy)-1);
							autoMap.deleteItemMapId(gx,gy); // フラグはクリアしておく
						}
					}
				}
				autoMap.resetShopExist();
			}

			// ＮＰＣデータの初期化
			for( int i = 0; i < 8; i++ ){
				dataNpc[i] = new NpcData();
				dataNpc[i].setNpcIndex( i );
				if( i < enemy_index ){
					dataNpc[i].setExist(true); // 存在
					dataNpc[i].setPosXY( GameData.saveDataAll.saveStatus[i].getPosX(), GameData.saveDataAll.saveStatus[i].getPosY() );
					dataNpc[i].setBody( GameData.saveDataAll.saveStatus[i].getPosBody() );
					dataNpc[i].setMoveEnd(true);
					// ターンはとりあえずゼロ初期化にしておく
					dataNpc[i].setTurnNow(0);
					// 攻撃のスピードはとりあえず１で初期化しておく
					dataNpc[i].setAttackCountMax(1);

					// ＮＰＣ本体の処理
					dataNpc[i].setNpcId( GameData.saveDataAll.saveStatus[i].getNpcId() ); // モンスター情報セット
					// updateData fills DatabaseMonster's static fields, and the lines after it
					// read them at once. Anything that calls updateData in between would make this
					// slot pick up another monster's stats.
					DatabaseMonster.updateData(dataNpc[i].getNpcId());
					dataNpc[i].setName(DatabaseMonster.monsterName);
					dataNpc[i].setAnimId(0);
					dataNpc[i].setAiEye(DatabaseMonster.eye);
					dataNpc[i].setBodySize(DatabaseMonster.monsterSize);
					dataNpc[i].setZokusei(DatabaseMonster.monsterZokusei);
					dataNpc[i].setSkill( DatabaseMonster.skillId, DatabaseMonster.skillType, DatabaseMonster.skillLen, DatabaseMonster.skillIf );
					dataNpc[i].setSkillRate( DatabaseMonster.skillRate );
					
					// The player slot loads the clothing model and aligns the model and camera to
					// the start cell. It gets none of the AI, speed or held-item setup, so its
					// attack count stays at 1.
					if( i == 0 ){ // プレイヤー自身のロード
						playerModelLoad( gl, GameData.getGameDataHukuId() );
						player.setPosXY( dataNpc[i].getPosX(), dataNpc[i].getPosY() ); // 位置合わせだけはやる
						resetCameraPos( dataNpc[i].getPosX(), dataNpc[i].getPosY() );
					}else{
						// 初めての敵出会いかどうかを見て、初めてじゃないなら向きを復元する
						if( !GameData.firstEnemyBody(GameData.saveDataAll.saveStatus[i].getNpcId()) ){
							changeNpcBodyNotWall(i);
							dataNpc[i].setBody( GameData.saveDataAll.saveStatus[i].getPosBody() );
						}
						
						dataNpc[i].setAiId_Normal( DatabaseMonster.aiNormal );
						dataNpc[i].setAiId_Attack( DatabaseMonster.aiAttack );

						// スピードセット
						dataNpc[i].setAiMoveCount( DatabaseMonster.speedMove );
						dataNpc[i].setAttackCountMax( DatabaseMonster.speedHit );

						// アイテムセット
						dataNpc[i].setHaveItemId( DatabaseMonster.npcItemId );
						dataNpc[i].setHaveItemSeed( DatabaseMonster.npcItemSeed );
					}
				}else{ // このＮＰＣはいない
					GameData.saveDataAll.saveStatus[i].initEmptyStatus();
					dataNpc[i].setExist(false);
				}
			}
			DebugLog.v("* Now Loading ... ("+loading_id+") Dungeon Enemy Data [" + enemy_index + "] Loaded.");
		}else{ // 全ロード完了
			// Final stage: rebuilds the floor map from everything placed above and reports loading
			// as complete.
			updateFloorMapAll();
			DebugLog.v("* Now Loading ... ("+loading_id+") All Data Loaded !");
			return true;
		}
		return false;
	}

	/** 配置場所や確率に応じてモンスターを変えたりする */
	public int checkMonsterId( int monster_id, int space_count ){
		int check = monster_id;
		switch( check ){
		case 3: // アイテムボックス
			if( GameData.getGameDataNowTrapBoxRate() > 0 && GameData.getGameDataNowTrapBoxRate() > RandomNum.get(100) ){
				check = 4; // トラップボックス
				DebugLog.e("*** Change : Item Box -> Trap Box");
			}
			break;
		case 31: // 草
		case 32:
			if( space_count > 5 && GameData.getGameDataTrapFlowerRate() > 0 && autoMap.isShopExist() ){
				if( GameData.getGameDataTrapFlowerRate() > RandomNum.get(100) ){
					check = 30;
					DebugLog.e("*** Change : Kusa -> Trap Kusa");
				}
			}
			break;
		case 30: // トラップ草
			if( space_count <= 5 ){
				check = 31;
				DebugLog.e("*** Change : Trap Kusa -> Kusa");
			}
			break;
		}
		return check;
	}
	
	/**
	 * Touch releases need no handling on this screen.
	 */
	@Override
	public void touchEventUp(MotionEvent event) {
		//Nothing
	}
	
	/**
	 * Called once per frame. It sets the player's move target, draws the exit and shop, updates
	 * and draws NPCs, draws floor items, checks keys, runs emotions and effects, moves any thrown
	 * item, redraws status, steps the script and finally handles a pending screen change. The NPC
	 * walking flag set during the NPC pass is read by the script step later in the same frame.
	 */
	@Override
	public void draw3D(GL10 gl) {
		////////////// ＮＰＣの行動
		dataNpc[0].autoSetNextMovePoint(); // プレイヤーの移動先決定(全部設定)
		
		////////////// マップにアイテムを描画
		drawItemIconNext(gl,GameData.getGameDataEndPointX(),GameData.getGameDataEndPointY());
		if( autoMap.isShopExist() ){
			drawShop(gl,autoMap.getShopX(),autoMap.getShopY());
		}
		
		////////////// マップにＮＰＣを描画
		// 主人公のときと、ＮＰＣのときで処理を分ける
		// まず歩きか否かを判別する
		GameData.setMoveNpcExist(false);
		for( int i = 0; i < 8; i++ ){
			if( dataNpc[i].isExist() ){
				if( dataNpc[i].isNotDraw() ){
					// 描画しない
				}else{
					// In script mode, animation ids above 2 play once without looping. Once an
					// animation with id 5 or above finishes, it drops back to idle 0, while ids 3
					// and 4 hold their last frame. The player and NPCs follow the same rule, but
					// the player uses the single player model.
					if( dataNpc[i].getAnimId() > 2 && getNowCtrlMode() == GameNum.CTRL_MODE_SCRIPT ){ // 一度しかアニメーションしないタイプの場合
						dataNpc[i].nextAnimationNoLoop();
						if( i == 0 ){
							player.setPosXY( dataNpc[i].getPosX(), dataNpc[i].getPosY() );
							player.setAnimationId( dataNpc[i].getAnimId() );
							player.setAnimationTime( dataNpc[i].getAnimPosNow() );
							player.setBodyTurn( dataNpc[i].getBody() );
							player.draw(gl);
							dataNpc[i].setMoveEnd(true);
							if( dataNpc[i].getAnimId() >= 5 && dataNpc[i].isAnimEnd() ){
								dataNpc[i].setAnimIdThis(0);
								dataNpc[i].setAnimPosNow(0);
								player.setAnimationId( dataNpc[i].getAnimId() );
							}
						}else{
							npcModel[i].setPosXY( dataNpc[i].getPosX(), dataNpc[i].getPosY() );
							npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
							npcModel[i].setAnimationTime( dataNpc[i].getAnimPosNow() );
							npcModel[i].setBodyTurn( dataNpc[i].getBody() );
							npcModel[i].draw(gl);
							dataNpc[i].setMoveEnd(true);
							if( dataNpc[i].getAnimId() >= 5 && dataNpc[i].isAnimEnd() ){
								dataNpc[i].setAnimIdThis(0);
								dataNpc[i].setAnimPosNow(0);
								npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
							}
						}
					}else if( i > 0 ){
						// 歩きの場合の処理(ターンが切り替わらないが歩くアニメーションを表示する)
						if( dataNpc[i].isAiWalk() && dataNpc[i].getAiWalkTimeMax() > 0 ){
							// After an attack or other action, the timer is advanced without
							// moving the NPC. Once it runs out, the AI is reset, and the NPC
							// either stays idle or starts its next move.
							if( dataNpc[i].isAiMove2() ){ // 攻撃やその他のアクション → 後始末
								dataNpc[i].addNextWalkTime(); // 進めずにタイマーON
								if( dataNpc[i].nextWalkTime() ){
									// checkNextMovePosXY decides whether the model follows the
									// player's current scroll offset, in which case
									// currentPlayerMove is subtracted, or sits directly on its map
									// cell.
									if( GameData.checkNextMovePosXY(dataNpc[i].getIpx(),dataNpc[i].getIpy(),
											dataNpc[i].getAiWalkTimeNow(),dataNpc[i].getAiWalkTimeMax()) ){
										npcModel[i].setMovePosXY( calcMapPosXY(dataNpc[i].getPosX())-GameData.currentPlayerMoveX, calcMapPosXY(dataNpc[i].getPosY())-GameData.currentPlayerMoveY );
									}else{
										npcModel[i].setMovePosXY( calcMapPosXY(dataNpc[i].getPosX()), calcMapPosXY(dataNpc[i].getPosY()) );
									}
									npcModel[i].setPosForce( true, npcModel[i].getMapDotPosX(), npcModel[i].getMapDotPosY() );
								}else{
									dataNpc[i].resetAiWalkTime(0);
								}
								// The AiMove1 flag makes this wrap-up run only once per finished
								// action. An NPC whose next step is (0,0) is marked as done. Any
								// other step starts a new move with the timer reset to 0.
								if( !dataNpc[i].isNextWalkTime() && !dataNpc[i].isAiMove1() ){ // 処理を一回だけ行う
									dataNpc[i].setAiMove1(true); // もう余分な処理をさせない
									dataNpc[i].npcMoveEnd();
									npcModel[i].setPosXY(dataNpc[i].getPosX(),dataNpc[i].getPosY());
									resetNpcAi(i,0);
									if( dataNpc[i].getIpx() == 0 && dataNpc[i].getIpy() == 0 ){ // 何も行動しない
										dataNpc[i].resetAiWalkTime(0);
										dataNpc[i].setMoveEnd(true);
									}else{
										dataNpc[i].setAiWalkTimeNow(0);
										npcMoveStart(i);
										dataNpc[i].setMoveEnd(false);
									}
								}
							}else{ // 通常行動(walk)
								if( dataNpc[i].nextWalkTime() ){
									if( GameData.checkNextMovePosXY( dataNpc[i].getIpx(),dataNpc[i].getIpy(),
											dataNpc[i].getAiWalkTimeNow(), dataNpc[i].getAiWalkTimeMax() ) ){
										// Player animation 1 or 2 means the view is moving. Only
										// in that case is the player's scroll offset recomputed
										// before it is applied. Both branches apply the same
										// offset formula.
										if( dataNpc[0].getAnimId() == 1 || dataNpc[0].getAnimId() == 2 ){
											GameData.playerMovePosXY( dataNpc[i].getIpx(), dataNpc[i].getIpy(), dataNpc[0].getMoveCameraX(), dataNpc[0].getMoveCameraY() );
											npcModel[i].setMovePosXY( calcMapPosXY(dataNpc[i].getPosX())-GameData.currentPlayerMoveX, calcMapPosXY(dataNpc[i].getPosY())-GameData.currentPlayerMoveY );
										}else{
											npcModel[i].setMovePosXY( calcMapPosXY(dataNpc[i].getPosX())-GameData.currentPlayerMoveX, calcMapPosXY(dataNpc[i].getPosY())-GameData.currentPlayerMoveY );
										}
										// When debugNum selects this NPC in debug mode, the state
										// is logged and this thread sleeps for one second on every
										// walking frame.
										if( StaticValues.debug_mode && GameData.debugNum > 0 && GameData.debugNum == i ){
											try {
												DebugLog.e("*** NPC [ "+i+" ] WALK : ANIM ID("+dataNpc[i].getAnimId()+") : Now Pos ["+dataNpc[i].getPosX()+" , "+dataNpc[i].getPosY()+"] -> "+
														"Target["+dataNpc[i].getTargetX()+","+dataNpc[i].getTargetY()+"] , "+
														"Time ["+dataNpc[i].getAiWalkTimeNow()+ " , "+dataNpc[i].getAiWalkTimeMax()+"] , IPXY ["+dataNpc[i].getIpx()+" , "+dataNpc[i].getIpy()+"] , "+
														"MOVE ["+npcModel[i].getMapDotPosX()+" , "+npcModel[i].getMapDotPosY()+"] , "+
														"WALK-END ["+dataNpc[i].isMoveEnd()+"]");
												Thread.sleep(1000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}else{
										npcModel[i].setMovePosXY( calcMapPosXY(dataNpc[i].getPosX()), calcMapPosXY(dataNpc[i].getPosY()) );
									}
									npcModel[i].setPosForce( true, npcModel[i].getMapDotPosX(), npcModel[i].getMapDotPosY() );
								}else{
									dataNpc[i].resetAiWalkTime(0);
								}
								// When the walk timer is finished, the move is completed, the
								// model is snapped to the new cell, and moveEnd is set. Only this
								// normal-walk path sets moveEnd here.
								if( !dataNpc[i].isNextWalkTime() ){ // 処理を一回だけ行う
									dataNpc[i].npcMoveEnd();
									npcModel[i].setPosXY(dataNpc[i].getPosX(),dataNpc[i].getPosY());
									npcModel[i].setMovePosXY(calcMapPosXY(dataNpc[i].getPosX()),calcMapPosXY(dataNpc[i].getPosY()));
									dataNpc[i].setMoveEnd(true); // 通常歩きの時のみ
									if( StaticValues.debug_mode && GameData.debugNum > 0 && GameData.debugNum == i ){
										try {
											DebugLog.d("*** NPC [ "+i+" ] WALK-END : ANIM ID("+dataNpc[i].getAnimId()+") : Now Pos ["+dataNpc[i].getPosX()+" , "+dataNpc[i].getPosY()+"] -> "+
													   "MoveEnd["+dataNpc[i].isMoveEnd()+"] , "+
													   "Time ["+dataNpc[i].getAiWalkTimeNow()+ " , "+dataNpc[i].getAiWalkTimeMax()+"] , IPXY ["+dataNpc[i].getIpx()+" , "+dataNpc[i].getIpy()+"] , "+
													   "MOVE ["+npcModel[i].getMapDotPosX()+" , "+npcModel[i].getMapDotPosY()+"] , "+
													   "WALK ["+dataNpc[i].isAiWalk()+"]");
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}else{
							npcModel[i].setPosXY( dataNpc[i].getPosX(), dataNpc[i].getPosY() );
							dataNpc[i].setMoveEnd(true);
						}
						
						// 歩くかどうかを決めるタイミングだけ先に設定する
						if( dataNpc[i].emotion.getEmotionId() != 7 ){ // 死亡エモーションの場合は除外
							if( !dataNpc[i].isMoveEnd() ){ // 歩き
								GameData.setMoveNpcExist(true); // 歩くアニメーションがあるので画面書き換えを集中的におこなう
								// A walking NPC copies the player's animation id. With player
								// animation 1 the frame is copied as is. With animation 2 the
								// frame is doubled and wraps at 12: player frame 5 gives NPC frame
								// 10, and frame 15 gives (15−12)×2 = 6.
								if( dataNpc[0].getAnimId() == 1 || dataNpc[0].getAnimId() == 2 ){ // プレイヤーのアニメーションに合わせる場合
									if (dataNpc[i].getAnimId() != dataNpc[0].getAnimId()) {
										dataNpc[i].setAnimIdThis( dataNpc[0].getAnimId() );
										npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
									}
									if( dataNpc[0].getAnimId() == 1 ){
										npcModel[i].setAnimationTime( dataNpc[0].getAnimPosNow() );
									}else{
										if( dataNpc[0].getAnimPosNow() < 12 ){
											npcModel[i].setAnimationTime( dataNpc[0].getAnimPosNow()*2 );
										}else{
											npcModel[i].setAnimationTime( (dataNpc[0].getAnimPosNow()-12)*2 );
										}
									}
								}else {
									if( dataNpc[i].getAnimId() != 1 ){ // 歩きモーションじゃないなら歩きモーションにする
										dataNpc[i].setAnimIdThis( 1 );
										npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
									}
									npcModel[i].setAnimationTime( dataNpc[i].getAnimPosNow() );
								}
							}else{ // 止まる
								// An NPC that has stopped but still has a non-idle animation
								// starts its next move at once if the player is moving. Otherwise
								// it goes back to idle animation 0.
								if( dataNpc[i].getAnimId() > 0 ){
									if( dataNpc[0].getAnimId() == 1 || dataNpc[0].getAnimId() == 2 ){ // プレイヤーに合わせて移動を開始する
										dataNpc[i].setAiWalkTimeNow(0);
										npcMoveStart(i);
										dataNpc[i].setMoveEnd(false);
									}else{
										dataNpc[i].setAnimIdThis( 0 );
										npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
									}
								}
								npcModel[i].setAnimationTime( dataNpc[i].getAnimPosNow() );
							}

							// アニメーションセット
							npcModel[i].setAnimationId( dataNpc[i].getAnimId() );
							dataNpc[i].nextAnimation(); // アニメーションを次に進める
						}
						// 向きセット
						npcModel[i].setBodyTurn( dataNpc[i].getBody() );
						
						// 更新をして描画
						npcModel[i].updatePosForce();
						dataNpc[i].setModelXY( npcModel[i].getMapDotPosX(), npcModel[i].getMapDotPosY() );
						
						npcModel[i].draw(gl);
						if( StaticValues.debug_mode && GameData.debugNum > 0 && GameData.debugNum == i && dataNpc[i].getAnimId() > 0 ){
							try {
								DebugLog.w("*** NPC [ "+i+" ] : ANIM ID("+dataNpc[i].getAnimId()+") : Now Pos ["+dataNpc[i].getPosX()+" , "+dataNpc[i].getPosY()+"] -> "+
										   "MoveEnd["+dataNpc[i].isMoveEnd()+"] , "+
										   "RAWXY ["+npcModel[i].getPosRawX()+" , "+npcModel[i].getPosRawY()+"] , "+
										   "IPXY ["+dataNpc[i].getIpx()+" , "+dataNpc[i].getIpy()+"] , "+
										   "MOVE ["+npcModel[i].getMapDotPosX()+" , "+npcModel[i].getMapDotPosY()+"] , "+
										   "WALK ["+dataNpc[i].isAiWalk()+"]");
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}else if( updatePlayerModelAnimation(gl) ){ // ターン開始の処理起動
						// 全エネミーのターンを開始させる
						enemyTurnStart(gl);
					}
				}
				// Kill timers advance for every existing NPC, including ones that are not drawn,
				// using the current wall-clock time.
				if( dataNpc[i].isKillTimer() ){
					dataNpc[i].killTimerNext(System.currentTimeMillis());
				}
			}
		}

		////////////// アイテムを描画
		for( int i = 0; i < 34; i++ ){
			if( GameData.saveDataAll.saveItemHand[i].isExist() && !GameData.saveDataAll.saveItemHand[i].isMyItem() ){ // 床に落ちているアイテムを描画
				if( GameData.saveDataAll.saveItemHand[i].getItemSeed() == 1 ){ // 汎用アイテムの場合は個数描画
					if( GameData.saveDataAll.saveItemHand[i].getEquipInCnt() > 1 ){
						drawItemIcon( gl, GameData.saveDataAll.saveItemHand[i].getEquipInCnt(), GameData.saveDataAll.saveItemHand[i].getPosX(), GameData.saveDataAll.saveItemHand[i].getPosY() );
					}else{
						drawItemIcon( gl, GameData.saveDataAll.saveItemHand[i].getItemSeed(), GameData.saveDataAll.saveItemHand[i].getPosX(), GameData.saveDataAll.saveItemHand[i].getPosY() );
					}
				}else{
					drawItemIcon( gl, GameData.saveDataAll.saveItemHand[i].getItemSeed(), GameData.saveDataAll.saveItemHand[i].getPosX(), GameData.saveDataAll.saveItemHand[i].getPosY() );
				}
			}
		}

		////////////// キー打ち込みをチェック
		if( isAlwaysKey(getNowTouchKey()) ){
			userKeyCheck();
		}

		////////////// エモーション＆エフェクト描画マネージャ
		for( int i = 0; i < 8; i++ ){
			if( dataNpc[i].isExist() ){
				if( dataNpc[i].emotion.getEmotionId() > 0 && dataNpc[i].emotion.getEmotionTurn() > 0 ){
					if( i == 0 ){
						drawEmotionPlayer( gl, dataNpc[0].emotion.emotionId );
					}else{
						drawEmotionNpc( gl, dataNpc[i].emotion.emotionId, i );
					}
				}
				if (dataNpc[i].emotion.isExist() && dataNpc[i].emotion.getEmotionTurn() == 0) {
					if( i == 0 ){
						drawEmotionPlayer( gl, dataNpc[0].emotion.emotionId );
					}else{
						drawEmotionNpc( gl, dataNpc[i].emotion.emotionId, i );
					}
					dataNpc[i].emotion.nextAnimation();
				}
			}
			if( dataNpc[i].effect.isExist() ){
				if( i == 0 ){
					drawEffectPlayer( gl, dataNpc[0].effect.effectId );
				}else{
					drawEffectNpc( gl, dataNpc[i].effect.effectId, i );
				}
				dataNpc[i].effect.nextAnimation();
			}
		}
		
		////////////// 投げるアイテムの管理
		if( nageru.isExist() ){
			// During the first third of a flight that has not yet left the start cell, the thrown
			// item steps twice per frame and is not drawn. For example, with timeMax 30 this
			// happens while timeNow is below 10.
			if( nageru.flyNow == 0 && nageru.timeNow < nageru.timeMax/3 ){
				nageru.nextFly();
			}else{
				drawItemNageIcon( gl, nageru.itemSeedId, nageru.startMapX, nageru.startMapY, nageru.addX, nageru.addY );
			}
			nageru.nextFly();
			if( nageru.flyNow > 0 ){ // アイテムが飛んでいる場合の処理
				// Collision is tested at the current end cell, in this order: a wall (only on
				// floors with walls) ends the throw, the player's cell hits slot 0, and otherwise
				// the NPC grid is read. The 0–63 bounds check guards that 64×64 NPC grid lookup.
				if( GameData.isFloorWall() && autoMap.checkMap(nageru.endMapX,nageru.endMapY) <= 0 ){ // 壁にぶつかった！
					nageru.forceEnd();
					DebugLog.e("*** Wall Nageru End");
				}else if( dataNpc[0].getPosX() == nageru.endMapX && dataNpc[0].getPosY() == nageru.endMapY ){ // プレイヤーにぶつかった！
					nageru.setHitNpcId(0);
				}else{
					if( nageru.endMapX >= 0 && nageru.endMapX < 64 && 
						nageru.endMapY >= 0 && nageru.endMapY < 64 ){ // マップチェックができる時のみ有効
						if( autoMap.checkNpcMap(nageru.endMapX, nageru.endMapY) > 0 ){ // ＮＰＣにぶつかった！
							nageru.setHitNpcId( autoMap.checkNpcMap(nageru.endMapX, nageru.endMapY) );
						}
					}
				}
			}
		}

		////////////// ＨＰ表示を書き換える
		if( now_loading_finish ){
			redrawPlayerStatus( gl );
		}
		
		//////////// スクリプトを進行させる
		if( script.isScriptStart() ){
			// 現在の状況確認処理
			if( !script.isScriptSkip() ){
				if( message.isExist() && message.isAlwaysClickWait() ){ // メッセージがクリックを待っている場合は強制スキップ
					script.setScriptSkip(true);
				}else{ // 通常の処理
					if( script.isScriptWait() ){
						// The wait type decides when a wait ends: 0 is a frame counter, 1 waits
						// for the target's effect, 2 for an animation frame, 3 for the thrown
						// item, 5 for the kill timer and 8 for the fade-out. Types 4 and 6 run
						// game over and game clear and start a new script. Any other type ends the
						// wait at once.
						switch( script.commandType ){
						case 0:
							if( script.addScriptWaitTime(1) ){
								script.scriptWaitEnd();
							}else{
								script.setScriptSkip(true);
							}
							break;
						case 1:
							if( !dataNpc[script.targetNpcId].effect.isExist() ){
								script.scriptWaitEnd();
							}else{
								script.setScriptSkip(true);
							}
							break;
						case 2:
							if( script.isScriptMotionWait() >= 0 ){
								// The motion wait watches the NPC whose index isScriptMotionWait
								// returns. It ends when that NPC's animation is idle or reaches
								// the wait time. A negative index leaves the wait active without
								// setting skip.
								if( dataNpc[script.isScriptMotionWait()].getAnimId() == 0 || script.isScriptWaitTime(dataNpc[script.isScriptMotionWait()].getAnimPosNow()) ){
									script.scriptWaitEnd();
								}else{
									script.setScriptSkip(true);
								}
							}
							break;
						case 3:
							if( !nageru.isExist() ){
								script.scriptWaitEnd();
							}else{
								script.setScriptSkip(true);
							}
							break;
						case 4:
							DebugLog.e("*** Game Over ***");
							GameData.this_is_game_over = true; // GAME OVER
							SoundManager.sePlay(9);
							// The game-over score is getClearScore(false) plus the screen's
							// sub-score. It is stored before the ranking update and the game-over
							// script, which both read it back.
							GameData.setGameDataClear(GameData.getClearScore(false)+getSubClearScore()); // スコアをセット（ゲームオーバー用）
							scoreRankingUpdate( GameData.getGameDataClear(), GameData.getNowFloor(), GameData.getScoreText(dataNpc[0].getTurnNow()) );	
							nextScriptStart( 0, StaticScript.getScript_GameOver(npcLvName(0),GameData.getGameDataClear()) );
							break;
						case 5:
							if( !dataNpc[script.targetNpcId].isKillTimer() ){
								script.scriptWaitEnd();
							}else{
								script.setScriptSkip(true);
							}
							break;
						case 6:
							DebugLog.e("*** Game Clear ***");
							GameData.handItemSave();
							// Saving is retried up to 100 times and stops at the first saveAll
							// call that returns true.
							for( int i = 0; i < 100; i++ ){
								if( GameData.saveDataAll.saveAll(i) ) break;
							}
							GameData.setGameDataHp0Reason(0);
							GameData.setGameDataClear(GameData.getClearScore(true)+getSubClearScore()); // スコアをセット
							GameData.setGameDataExist(false); // もうセーブとかできない
							scoreRankingUpdate( GameData.getGameDataClear(), GameData.getNowFloor(), GameData.getScoreText(dataNpc[0].getTurnNow()) );
							// Main-quest progress only moves forward when this dungeon's id is at
							// or above the recorded level. Dungeon 1 or lower sets level 2,
							// dungeon 2 sets 3, and dungeon 3 leaves the level alone because 3+1
							// is not below 4. The true/false passed to the clear script tells
							// whether this run counted.
							if( GameData.getGameDataDungeonId() >= GameData.getMainQuestClearLv() ){
								if( GameData.getGameDataDungeonId() <= 1 ){
									GameData.setMainQuestClearLv( 2 );
								}else{
									if( GameData.getGameDataDungeonId()+1 < 4 ){ // 次に進めるかを確認
										GameData.setMainQuestClearLv( GameData.getGameDataDungeonId()+1 );
									}
								}
								nextScriptStart( 0, StaticScript.getScript_GameClear(GameData.getGameDataClear(),GameData.getGameDataDungeonId(),true) );
							}else{
								nextScriptStart( 0, StaticScript.getScript_GameClear(GameData.getGameDataClear(),GameData.getGameDataDungeonId(),false) );
							}
							break;
						case 8:
							if( !GameData.fade_out_only ){
								script.scriptWaitEnd();
							}else{
								script.setScriptSkip(true);
							}
							break;
						default:
							script.scriptWaitEnd();
							break;
						}
					}else{
						// With no wait pending, a frame in which any NPC is walking is skipped, so
						// commands do not run mid-step.
						if( GameData.isMoveNpcExist() ){
							script.setScriptSkip(true); // 歩行中の場合、スクリプトを一時停止する
						}
					}
				}
			}
			
			// スキップがかけられていない場合の処理
			if( !script.isScriptSkip() ){
				// After an enemy-action command, queued NPC actions are taken one at a time, up to
				// the queue size seen at the start. The loop stops at the first action
				// setNpcAction accepts. Capping at the starting size keeps the loop finite even if
				// actions are queued while it runs.
				if( script.isScriptBreakEnemy() ){ // エネミー待ち実行
					script.setScriptBreakEnemy( false ); // もう待たない
					if( GameData.isNextNpcAction() ){
						int max = GameData.npcAction.size();
						for( int i = 0; i < max && GameData.isNextNpcAction(); i++ ){ // 行動待ちがある間ループ
							GameData.getAndRemoveNextNpcAction(); // 次の行動者をセット
							if( GameData.npcActionNpcId <= 0 ){
								DebugLog.e("*** Next Npc Action is Player (Action = "+GameData.npcActionSeed+") !");
							}
							if( setNpcAction(GameData.npcActionNpcId,GameData.npcActionSeed,true) ){ // ＮＰＣの行動を開始させる
								break;
							}
						}
					}
				}
				// Up to 99 commands run per frame. A fatal error ends the script and control.
				// scriptCheck returning false, because of a break or a finished script, ends this
				// frame's pass.
				for( int i = 0; i < 99; i++ ){ // ループ回数
					if( StaticFunc.getFatalError() ){
						DebugLog.e("*** Script Engine Finish - Fatal Error Break ***");
						setNowCtrlMode(GameNum.CTRL_MODE_NULL);
						script.scriptEnd();
						break;
					}
					if( !scriptCheck( gl ) ){
						break; // エンジンパスが終了
					}
				}
				DebugLog.e("**** -- Script Break Finish -- ****");
			}else{ // スキップ解除
				script.setScriptSkip(false);
			}
		}
		
		/////////// 他のＡｃｔｉｖｉｔｙに移行する場合の処理
		if( GameData.getNextActivity() > 0 && !kill ){
			int next_id = GameData.getNextActivity();
			GameData.setGameDataDelete(0); // ＩＤを戻す
			GameData.setNextActivity(0); // ＮＥＸＴを戻す
			DebugLog.e("* Next Activity : NEXT -> "+next_id);
			switch( next_id ){
			case 1: startAndFinishActivity( new Intent( Dungeon3DActivity.this, TopActivity.class ) ); break;
			default: startAndFinishActivity( new Intent( Dungeon3DActivity.this, TopActivity.class ) ); break;
			}
		}
	}
	
	/** スクリプト確認処理 */
	public boolean scriptCheck( GL10 gl ){
		int slot = 0;
		if( script.isScriptBreak() ){ // ここでブレイク
			script.setScriptBreak(false); // ブレイク終わり
			return false;
		}else{
			switch( script.scriptNext() ){ // スクリプトエンジンを進行して変化する
			case 0: // コマンドなし
				DebugLog.e("* Script("+script._line+") ID = "+script._id+" -> No Command End");
				break;
			case 1: // 通常コマンド終了
				DebugLog.v("* Script("+script._line+") ID = "+script._id+" -> Normal Command End");
				break;

			////////////// 主人公関連
			case 2: // アイテム使用
				myItemDirectUse( gl, script.num, script._option);
				break;
			case 3: // 足元のアイテム処理
				// Handles the floor item under the player: num 1 picks it up, 2 uses it with true
				// and 3 uses it with false. A negative result from getFloorItemMapThis means there
				// is no item and nothing happens.
				if( script.num == 1 ){
					int my_seed_id = getFloorItemMapThis( dataNpc[0].getPosX(), dataNpc[0].getPosY() );
					if( my_seed_id >= 0 ){
						floorItemIsMyItem(my_seed_id);
					}
				}
				if( script.num == 2 ){
					int my_seed_id = getFloorItemMapThis( dataNpc[0].getPosX(), dataNpc[0].getPosY() );
					if( my_seed_id >= 0 ){
						floorItemDirectUse( my_seed_id, true );
					}
				}
				if( script.num == 3 ){
					int my_seed_id = getFloorItemMapThis( dataNpc[0].getPosX(), dataNpc[0].getPosY() );
					if( my_seed_id >= 0 ){
						floorItemDirectUse( my_seed_id, false );
					}
				}
				break;
				
			////////////// ＮＰＣ関連
			case 4: // ステータスセット
				GameData.setNpcStatus(script.num, script._statNum[0], script._statNum[1]);
				break;
			case 5: // 経験値セット
				// For an NPC, slot keeps its experience from before the level-up call. Afterwards
				// the stored experience is set to that value plus a tenth of it by integer
				// division: 100 becomes 110 and 9 stays 9.
				if( script.num > 0 ){ // ＮＰＣの場合
					slot = GameData.saveDataAll.saveStatus[script.num].getExp();
					GameData.setNpcExpAndLvUp(script.num, script._retNum);
					GameData.saveDataAll.saveStatus[script.num].setExp(slot+(slot/10)); // ＮＰＣは経験値が多く入る
				}else{ // プレイヤーの場合
					// For the player, the return value of setNpcExpAndLvUp is added to the
					// equipment level, and the item tab is rebuilt so it shows the new values.
					GameData.addNowEquipLv( GameData.setNpcExpAndLvUp(script.num, script._retNum) ); // 装備を上げる
					updateItemInventory(); // ＴＡＢに出てるアイテムをぜんぶリセットする
				}
				break;
			case 6: // ＮＰＣを倒す
				// Killing an NPC starts its kill timer and clears its emotion. Its NPC-grid cell
				// is also zeroed, so thrown items and placement no longer see it there.
				dataNpc[script.num].setKillTimer(Long.valueOf(System.currentTimeMillis()));
				dataNpc[script.num].emotion.resetEmotionId();
				autoMap.setNpcMapId(dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY(), 0);
				break;
				
			////////////// アイテム関連
			case 7: // アイテム削除
				// Deletes the item under NPC num. The index passed to deleteItemIndex is
				// GameData's current index as it stands after checkFloorItemPos, and the grid flag
				// is cleared together with it.
				if( GameData.checkFloorItemPos(dataNpc[script.num].getPosX(),dataNpc[script.num].getPosY()) >= 0 ){ // すでに場所が被っている
					GameData.deleteItemIndex( GameData.getCurrentIndex() );
					autoMap.deleteItemMapId( dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY());
					break;
				}
				break;
			case 8: // ＮＰＣのアイテムドロップ
				// A drop needs a free item slot and an empty item cell, and it is refused on the
				// exit cell. updateData reloads the monster record, which this case then reads and
				// changes in its static fields.
				if( GameData.getFloorItemSpace() >= 0 && // 空きがあること
					autoMap.checkItemMap(dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY()) == 0 ){ // この場所にアイテムがない
					if( GameData.getGameDataEndPointX() == dataNpc[script.num].getPosX() &&
						GameData.getGameDataEndPointY() == dataNpc[script.num].getPosY() ){ // アイテムはドロップできない
						DebugLog.v("* Drop Item is End Point !!");
					}else{
						DatabaseMonster.updateData(dataNpc[script.num].getNpcId());
						// 通常アイテム
						if( DatabaseMonster.npcItemSeed > 0 ){ // アイテムを持っている
							if( RandomNum.get(100) < DatabaseMonster.itemDropRate ){
								// An id of 0 means a random item: the subclass is asked with
								// position -1 and the record's seed.
								if( DatabaseMonster.npcItemId == 0 ){
									DatabaseMonster.npcItemId = dungeonItemId(GameData.getNowFloor(),-1,DatabaseMonster.npcItemSeed); // ランダム出現
								}
								// アイテムドロップ
								GameData.setFloorItem( GameData.getCurrentIndex(), dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY(), 
										DatabaseMonster.npcItemId, DatabaseMonster.npcItemSeed, 1, false, false, false );
								setFloorItemMap( GameData.getCurrentIndex(), dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY()); // フラグを立てる
								// Once a normal item has dropped, the rare seed is zeroed, so the
								// rare roll below is skipped and at most one item lands on the
								// cell.
								DatabaseMonster.rareItemSeed = 0; // 通常アイテムを落としたらレアアイテムは落とさない
							}
						}
						// レアアイテム（２つドロップするような感じ）
						if( DatabaseMonster.rareItemSeed > 0 ){ // このアイテムを持っている
							// 装備フラグ10が付いている場合はレア率を上げる
							if( StaticScript.atkId == 0 && BitFlag.isIntFlag(StaticScript.atkEquip,10) ){
								DatabaseMonster.rareDropRate = (DatabaseMonster.rareDropRate*2)+1;
							}
							if( RandomNum.get(100) < DatabaseMonster.rareDropRate ){
								if( DatabaseMonster.rareItemId == 0 ){
									// A random rare item is drawn from the shop-item table, again
									// with position -1.
									DatabaseMonster.rareItemId = dungeonShopItemId(GameData.getNowFloor(),-1,DatabaseMonster.rareItemSeed); // ランダム出現
								}
								GameData.setFloorItem( GameData.getCurrentIndex(), dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY(), 
										DatabaseMonster.rareItemId, DatabaseMonster.rareItemSeed, 1, false, false, false );
								setFloorItemMap( GameData.getCurrentIndex(), dataNpc[script.num].getPosX(), dataNpc[script.num].getPosY()); // フラグを立てる
							}
						}
					}
				}
				break;
				
			////////////// エモーション関連
			case 9:
				// The death-emotion cleanup only acts on NPCs still showing emotion 7. It removes
				// them from the action queue before clearing the emotion.
				if (dataNpc[script.num].emotion.getEmotionId() == 7) { // 死亡エモーション処理
					GameData.removeThisNpcAction(script.num); // 行動リストから消す
					dataNpc[script.num].emotion.resetEmotionId();
				}
				break;
			case 10:
				dataNpc[script.num].emotion.resetEmotionId(); // 初期化
				break;

			////////////// 汎用セット
			case 11: // ゴールド処理
				// A positive num sells every owned item lying on the shop keeper's cell and adds
				// num gold.
				if( script.num > 0 ){ // アイテムで売却
					GameData.sellAllFloorMyItem(dataNpc[GameData.shopNpcId].getPosX(), dataNpc[GameData.shopNpcId].getPosY()); // アイテムを売却
					GameData.setGameDataMyGold( GameData.getGameDataMyGold()+script.num ); // ゴールドを加算
				}else{
					// Otherwise, option adds flowers at 500 gold each: option 2 costs 1000. Any
					// outstanding shop debt is then paid in full, which clears the thief state and
					// hands the shop items to the player.
					if( script._option > 0 ){ // 支払い
						GameData.setFlowerO(GameData.getFlowerO()+script._option);
						GameData.setGameDataMyGold( GameData.getGameDataMyGold()-(script._option*500) );
					}
					if( GameData.getGameDataYourGold() > 0 ){ // ゴールド支払い
						GameData.this_is_dorobo = false; // ドロボー状態から戻る
						GameData.setGameDataMyGold( GameData.getGameDataMyGold()-GameData.getGameDataYourGold() );
						GameData.setGameDataYourGold(0);
						GameData.shopItemIsMyItem(); // ショップアイテムを自分が所持する
					}
				}
				break;
				
			////////////// 装備投げ関連
			case 12: // 投げ関連の処理はスクリプトエンジンからじゃないと呼び出せない
				// Starts NPC num's throw.
				setNpcItemNage( script.num );
				break;

			////////////// テレポート関連（ランダムな場所にテレポートさせる）
			case 13:
				// selectId reports the result to the script: 0 means the NPC did not move and 1
				// means it was warped. Nothing is tried on a floor with only one room.
				script.setSelectId(0); // 選択初期化
				if( autoMap.roomInfo.size() > 1 ){ // 部屋が複数ある時のみ起動
					// マップのランダムな座標を最大５回取得して、移動可能な場所だったときのみワープさせる
					int loop_cnt = 5;
					int room;
					int px,py;
					// Up to 5 random room cells are tried. A cell is rejected if it is the start,
					// the exit, a wall, occupied on the NPC grid, or the player's cell. Setting
					// loop_cnt to -1 ends the loop, because the loop condition compares i against
					// it.
					for( int i = 0; i < loop_cnt; i++ ){
						if( loop_cnt < 0 ) continue;
						room = RandomNum.get(autoMap.roomInfo.size()); // ランダム抽出
						px = autoMap.getRoomInfoRandomX(room);
						py = autoMap.getRoomInfoRandomY(room);
						if( px == autoMap.start_pos_64x && py == autoMap.start_pos_64y ){ // プレイヤーの配置場所
							DebugLog.e("* enemy -> ("+px+","+py+") is Player Pos !");
						}else if( px == autoMap.end_pos_64x && py == autoMap.end_pos_64y ){ // 階段
							DebugLog.e("* enemy -> ("+px+","+py+") is End Point !");
						}else if( autoMap.checkMap(px,py) < 1 ){ // 壁の上
							DebugLog.e("* enemy -> ("+px+","+py+") is Wall !");
						}else{
							if( autoMap.checkNpcMap(px,py) == 0 ){ // その場所にOBJがなければワープさせる
								if( px == dataNpc[0].getPosX() && py == dataNpc[0].getPosY() ){ // プレイヤーの位置にはワープしない
								}else{
									setNpcPos( script.num, px, py );
									script.setSelectId(1);
									loop_cnt = -1; // もうループしないようにする
								}
							}
						}
					}
				}
				break;
				
			////////////// 位置入れ替え処理
			case 14: // この場合はNPCNum＆retNumを利用する
				// 入れ替え前の位置を保存
				GameData.currentX = dataNpc[script.num].getPosX();
				GameData.currentY = dataNpc[script.num].getPosY();
				setNpcPos(script.num,dataNpc[script._retNum].getPosX(),dataNpc[script._retNum].getPosY());
				setNpcPos(script._retNum,GameData.currentX,GameData.currentY);
				break;

			////////////// ターゲット関連
			case 15:
				// The mode switch only happens when an NPC targets the player. Turning toward the
				// target happens in every case.
				if( script.num > 0 && script._retNum == 0 ){ // プレイヤーをターゲットに選んだときだけモードを変更
					npcModeChange( script.num, true );
				}
				npcTurnTarget( script.num, script._retNum );
				break;

			////////////// ＮＰＣのステータスを復元する
			case 16:
				// Revives slot num: the kill timer and emotion are reset, HP and MP are refilled
				// to their maximums, and the MIZUID and MIZUTIME statuses are zeroed.
				dataNpc[script.num].setKillTimer();
				dataNpc[script.num].setEmotion(0, 0);
				GameData.setNpcStatus(script.num, StatusData.STATUS_ID_NOWHP, GameData.getNpcStatus(script.num, StatusData.STATUS_ID_MAXHP));
				GameData.setNpcStatus(script.num, StatusData.STATUS_ID_NOWMP, GameData.getNpcStatus(script.num, StatusData.STATUS_ID_MAXMP));
				GameData.setNpcStatus(script.num, StatusData.STATUS_ID_MIZUID, 0);
				GameData.setNpcStatus(script.num, StatusData.STATUS_ID_MIZUTIME, 0);
				break;

			////////////// リスポン
			case 20:
				// If slot num does not respawn and another NPC is waiting for a free cell, that
				// waiting NPC gets one attempt and the waiting id is cleared whatever the result.
				if( !respawnNPC(script.num) && GameData.respNpcId > 0 ){ // 待ち状態のＮＰＣがいればそちらをリスポンさせる
					respawnNPC(GameData.respNpcId);
					GameData.respNpcId = 0;
				}
				break;

			////////////// ループを抜けるときの処理
			case 1000:
				// Ends the script and hands control back. If a message is shown, the message mode
				// is used when there is a next message. Otherwise the message is timed to close
				// and player control resumes. The player's moveEnd is cleared so movement is not
				// blocked after the event.
				script.scriptEnd();
				if( message.isExist() ){ // クリックの種類によってスクリーン操作ができるようにする
					message.setAlwaysClickWait(false);
					if( message.checkNextMessage() ){
						ctrlMessageMode();
					}else{
						message.setAutoCloseTime(System.currentTimeMillis());
						ctrlPlayerMode();
					}
				}else{
					ctrlPlayerMode();
				}
				script._result = 0;
				dataNpc[0].setMoveEnd(false); // 移動を必ず許可させて抑止に入らないようにする
				DebugLog.d("#"+script._result+" (Event End)");
				break;
				
			//////////// メッセージ表示
			case 1001:
				// Option chooses the message style: negative clears all messages, 0 waits for a
				// click, 1 and 2 use style 2 with a click wait (2 also shows gold), 123 uses style
				// 3 with a click wait, and any other value shows a plain message without a click
				// wait. Option is reset to 0 afterwards so it does not carry into the next
				// command.
				if( script._option < 0 ){ // 強制メッセージ終了
					message.resetAll();
				}else if( script._option == 0 ){
					message.setMessage(script._retText);
					message.setAlwaysClickWait(true); // イベント時、メッセージを出していたらクリックしない
				}else if( script._option == 1 ){
					message.setMessage(script._retText,2);
					message.setAlwaysClickWait(true); // イベント時、メッセージを出していたらクリックしない
				}else if( script._option == 2 ){
					message.setMessage(script._retText,2);
					message.setAlwaysClickWait(true); // イベント時、メッセージを出していたらクリックしない
					message.setDrawGold(true);
					DebugLog.d("#"+script._result+" (Message) -> Gold Draw = "+message.isDrawGold());
				}else if( script._option == 123 ){
					message.setMessage(script._retText,3);
					message.setAlwaysClickWait(true); // イベント時、メッセージを出していたらクリックしない
				}else{ // ふつうのメッセージ
					message.setMessage(script._retText);
				}
				DebugLog.d("#"+script._result+" (Message) -> Script("+script._line+") ID = "+script._id+" OPTION = "+script._option);
				script._option = 0;
				break;
			case 1002: // ＳＥ再生
				// Only positive sound ids are played. Zero or a negative id is just logged.
				if( script._retNum > 0 ){
					SoundManager.sePlay(script._retNum);
				}
				DebugLog.d("#"+script._result+" (Se Play) -> "+script._retNum);
				break;
			case 1003: // ＢＧＭ再生
				// BGM 1 loops the floor's track, 2 loops the title track, 3 plays the clear track
				// once and 4 loops the thief track. Zero or a negative value stops the BGM, and
				// other positive values change nothing.
				if( script._retNum > 0 ){
					if( script._retNum == 1 ){
						SoundManager.bgmDirectPlay(this, GameData.getBgmId(), true);
					}
					if( script._retNum == 2 ){
						SoundManager.bgmDirectPlay(this, R.raw.bgm_top, true);
					}
					if( script._retNum == 3 ){
						SoundManager.bgmDirectPlay(this, R.raw.bgm_clear, false);
					}
					if( script._retNum == 4 ){
						SoundManager.bgmDirectPlay(this, R.raw.bgm_dorobo, true);
					}
				}else{
					SoundManager.deleteBgm();
				}
				DebugLog.d("#"+script._result+" (Bgm Play) -> "+script._retNum);
				break;
			case 1004: // エフェクト関連
				// Option 0 passes true to setEffect and any other option passes false.
				if( script.commandType == 1 ){
					if( script._option == 0 ){
						dataNpc[script.targetNpcId].setEffect(script._retNum, true);
					}else{
						dataNpc[script.targetNpcId].setEffect(script._retNum, false);
					}
					DebugLog.d("#"+script._result+" Npc["+script.targetNpcId+"] <SET EFFECT> -> "+script._retNum);
				}else if( script.commandType == 2 ){ // 状態異常アイコン表示
					npcEmotionApply(script.targetNpcId,script._retNum);
					// When the applied emotion is death 7, the player gets a wait of 2 plus
					// RandomNum.get(4), its queue is cleared and actions 8 and 3 are queued for
					// slot 0 in that order. Other NPCs only get a wait of 5 plus
					// RandomNum.get(60).
					if( dataNpc[script.targetNpcId].emotion.getEmotionId() == 7 ){
						if( script.targetNpcId == 0 ){ // プレイヤーの場合
							dataNpc[0].setEmotionTime( RandomNum.get(4)+2 ); // ランダムウェイト
							GameData.resetAllNpcAction(); // アクションを初期化
							GameData.setNextNpcAction(0, 8);
							GameData.setNextNpcAction(0, 3);
						}else{ // その他はウェイトのみ
							dataNpc[script.targetNpcId].setEmotionTime( RandomNum.get(60)+5 );
						}
					}
					DebugLog.d("#"+script._result+" Npc["+script.targetNpcId+"] <SET EMOTION ICON> -> "+script._retNum);
				}else if( script.commandType == 3 ){ // アニメーション開始
					// The animation frame restarts only when the animation id actually changes.
					// The player model is then resynced directly because it is separate from
					// npcModel.
					if (dataNpc[script.targetNpcId].getAnimId() != script._retNum) {
						dataNpc[script.targetNpcId].setAnimIdThis(script._retNum);
						dataNpc[script.targetNpcId].setAnimPosNow(0);
					}
					if( script.targetNpcId == 0 ){
						player.setAnimationId( dataNpc[0].getAnimId() );
						player.setAnimationTime( dataNpc[0].getAnimPosNow() );
					}
				}else if( script.commandType == 4 ){ // 向き変更だけ
					dataNpc[script.targetNpcId].setBody( script._retNum );
					DebugLog.d("#"+script._result+" Npc["+script.targetNpcId+"] <SET BODY> -> "+script._retNum);
				}else{
					DebugLog.e("#"+script._result+" <> Error !!");
				}
				break;
			case 1005: // 汎用ウェイト処理
				// Wait commands cover several jobs: 9 saves for a new game (retrying up to 100
				// times inside the registry bracket), 8 starts a fade-out that wait type 8 polls,
				// 7 holds or releases the message around enemy attacks, and 2 turns a percentage
				// into animation frames. Every one of them ends with a script break.
				if( script.commandType == 9 ){ // 一括保存の場合
					GameData.deleteAllItemSyukuhuku();
					GameData.handItemSave();
					DataManager.setRegStart();
					for( int i = 0; i < 100; i++ ){
						if( GameData.saveDataAll.saveForNewGame(i) ) break;
					}
					DataManager.setRegEnd();
				}else if( script.commandType == 8 ){ // フェードアウトの場合->フェードアウトしてもスキップはそのままスキップ
					fade.setFade(false); // フェードアウト始め
					GameData.fade_out_only = true;
				}else if( script.commandType == 7 ){ // 敵攻撃中にメッセージを続けたい場合 -> スクリプトは進行するが、イベント参加型のスクリプトは動きだけ対応する
					// While an enemy action is queued for slot 0, the script is paused and a
					// message that would close on its own is switched to click-wait with no auto
					// close. When nothing is queued, a click-waiting message is released to close
					// on its own.
					if( GameData.isNextNpcAction(0) ){ // 敵の攻撃
						script.scriptBreakEnemy = true; // フラグをオンにしてスクリプトを一時停止
						if( message.isExist() && !message.isAlwaysClickWait() ){ // 現在のメッセージがクリックしない場合
							message.setAlwaysClickWait(true);
							message.setClickWait(System.currentTimeMillis());
							message.setAutoCloseTime(0); // 自動クリックは永遠に来ないようにする
						}
					}else{ // 敵の攻撃じゃない場合（沈静化）
						if( message.isExist() && message.isAlwaysClickWait() ){
							message.setAlwaysClickWait(false);
							message.setAutoCloseTime(System.currentTimeMillis()); // 自動クリックを有効にする
						}
					}
				}else if( script.commandType == 2 ){ // モーション待ちの場合
					// Motion waits give timeMax as 1–100 percent of the target's animation length.
					// getIntThisPercent converts it to frames, so for example 50 on a 24-frame
					// animation gives a wait of 12 frames if the helper rounds down. Values
					// outside that range are logged and set to 0.
					if( script.timeMax > 0 && script.timeMax <= 100 ){ // ウェイト設定は100分率対応
						script.setTimeMax( GameFunc.getIntThisPercent( dataNpc[script.targetNpcId].getAnimPosMax(),script.timeMax) );
					}else{
						DebugLog.e("#"+script._result+" <WAIT><MOTION> MAX_TIME_ERROR!! -> Npc["+script.targetNpcId+"] "+script.timeMax);
						script.timeMax = 0;
					}
				}else{
					DebugLog.d("#"+script._result+" <WAIT> Time = "+script.timeMax);
				}
				script.scriptBreak(); // break後にウェイト設定
				break;
			case 1006: // エネミー行動
				// Clears the player's move point and starts the enemy turn. It then sets both the
				// enemy-wait and break flags, so the next frame's pass works through the queued
				// NPC actions before any further commands run.
				dataNpc[0].resetIdoPointXY();
				enemyTurnStart( gl ); // エネミーを動かす
				script.setScriptBreakEnemy(true);
				script.scriptBreak();
				if( message.isExist() && script._option == 1 ){
					if( GameData.isNextNpcAction(0) ){ // 敵の行動待ちがある場合
						if( !message.isAlwaysClickWait() ){
							message.setAlwaysClickWait(true);
							message.setClickWait(System.currentTimeMillis());
							message.setAutoCloseTime(0); // 自動クリックは永遠に来ないようにする
						}
					}else{ // 敵の攻撃じゃない場合（沈静化）
						if( message.isAlwaysClickWait() ){
							message.setAlwaysClickWait(false);
							message.setAutoCloseTime(System.currentTimeMillis()); // 自動クリックを有効にする
						}
					}
				}
				break;
			case 1007: // 計算
				// Calculation type 1 stores into script variable num: op 0 assigns, and 1–4 add,
				// subtract, multiply or divide _statNum[2] by _statNum[3]. Division by zero only
				// logs and leaves the variable unchanged.
				if( script.commandType == 1 ){
					if( script._statNum[1] == 0 ){ // 代入
						GameData.setSaveDataScriptInt(script.num,script._statNum[2]);
					}else if( script._statNum[1] == 1 ){ // 代入（足し算）
						GameData.setSaveDataScriptInt(script.num,script._statNum[2]+script._statNum[3]);
					}else if( script._statNum[1] == 2 ){ // 代入（引き算）
						GameData.setSaveDataScriptInt(script.num,script._statNum[2]-script._statNum[3]);
					}else if( script._statNum[1] == 3 ){ // 代入（掛け算）
						GameData.setSaveDataScriptInt(script.num,script._statNum[2]*script._statNum[3]);
					}else if( script._statNum[1] == 4 ){ // 代入（割り算）
						if( script._statNum[3] == 0 ){
							DebugLog.e("#"+script._result+" ERROR !! Zero Divide !!");
						}else{
							GameData.setSaveDataScriptInt(script.num,script._statNum[2]/script._statNum[3]);
						}
					}else{ // エラー
						DebugLog.e("#"+script._result+" ERROR : CALC ID -> "+script._statNum[1]);
					}
				}else if( script.commandType == 2 ){ // インクリメント
					// Increment type: 1 adds one and 2 subtracts one. Any other value leaves the
					// variable unchanged.
					if( script._statNum[1] == 1 ){ // +
						GameData.setSaveDataScriptInt(script.num,GameData.getSaveDataScriptInt(script.num)+1);
					}
					if( script._statNum[1] == 2 ){ // -
						GameData.setSaveDataScriptInt(script.num,GameData.getSaveDataScriptInt(script.num)-1);
					}
				}else if( script.commandType == 3 ){ // ステータス取得
					// Stores status _statNum[1] of NPC _retNum into the variable.
					GameData.setSaveDataScriptInt(script.num, GameData.getNpcStatus(script._retNum,script._statNum[1]));
				}else if( script.commandType == 4 ){ // 文字列タグ
					// String tags choose a source: NPCID_ with NAGERU_HIT stores the hit NPC id,
					// or -1 when nothing was hit. SYSTEM_ with MY_GOLD stores the gold. RANDOM_n
					// stores RandomNum.get(n)+1.
					if( script._retText.indexOf("NPCID_") >= 0 ){ // ＮＰＣ情報にアクセス
						if( script._retText.indexOf("NAGERU_HIT") >= 0 ){
							if( nageru.hit ){
								GameData.setSaveDataScriptInt(script.num, nageru.getHitNpcId());
							}else{
								GameData.setSaveDataScriptInt(script.num, -1);
							}
						}else{
							DebugLog.e("#"+script._result+" ERROR (NPCID) TAG : "+script._retText);
						}
					}else if( script._retText.indexOf("SYSTEM_") >= 0 ){ // システム情報にアクセス
						if( script._retText.indexOf("MY_GOLD") >= 0 ){
							GameData.setSaveDataScriptInt(script.num, GameData.getGameDataMyGold());
						}else{
							DebugLog.e("#"+script._result+" ERROR (SYSTEM) TAG : "+script._retText);
						}
					}else if( script._retText.indexOf("RANDOM_") >= 0 ){ // ランダム範囲取得
						// The number is read after the first underscore, so "RANDOM_6" gives 6 and
						// then RandomNum.get(6)+1. A result of 1 or less stores 0. _retNum is
						// overwritten as a side effect.
						script._retNum = script.text2Int( script._retText.substring(script._retText.indexOf("_")+1) );
						if( script._retNum > 1 ){
							GameData.setSaveDataScriptInt(script.num, RandomNum.get(script._retNum)+1); // +1 で数字指定
						}else{ // エラー
							GameData.setSaveDataScriptInt(script.num, 0);
							DebugLog.e("#"+script._result+" ERROR (SYSTEM) TAG : "+script._retText+" : Random = "+script._retNum);
						}
					}else{ // その他エラー
						DebugLog.e("#"+script._result+" ERROR TAG : "+script._retText);
					}
				}else{
					DebugLog.e("#"+script._result+" SCRIPT ERROR");
				}
				break;
			case 1008: // 画面移動
				// The next screen id is only recorded here. The break lets the frame finish, so
				// the switch at the end of draw3D handles it.
				GameData.setNextActivity(script._option);
				script.scriptBreak(); // 画面移動直前には必ずウェイトを入れる
				break;
			case 1009: // 死因のセット
				// A death cause between 1 and 4 with a positive option records the monster id in
				// slot option as the killer. Killer id 5, the shop keeper, always stores cause 4.
				// Any other combination records no killer and stores num as the cause.
				if( script._option > 0 && script.num > 0 && script.num < 5 ){ // 死因がＮＰＣの場合
					GameData.setGameDataLastAttackNpc(dataNpc[script._option].getNpcId()); // セットするのは敵のＮＰＣＩＤ
					if( GameData.getGameDataLastAttackNpc() == 5 ){ // ショップＮＰＣは特別処理
						GameData.setGameDataHp0Reason(4);
					}else{
						GameData.setGameDataHp0Reason(script.num); // セットするのは死因コード
					}
				}else{ // そのほか
					GameData.setGameDataLastAttackNpc(0);
					GameData.setGameDataHp0Reason(script.num); // セットするのは死因コード
				}
				break;
			case 1010: // ゲーム終了処理
				// Ends control. A positive option forces a save and hides the HP text, otherwise
				// no save is forced and the HP text is shown. A fade-out then starts, and the
				// break lets it run.
				setNowCtrlMode(GameNum.CTRL_MODE_NULL);
				if( script._option > 0 ){ // セーブを強制する
					GameData.setSaveEnd(true);
					GameData.draw_hp_text = false;
				}else{
					GameData.setSaveEnd(false);
					GameData.draw_hp_text = true; // HP描画
				}
				fade.setFade(false);
				script.scriptBreak(); // 画面移動直前には必ずウェイトを入れる
				break;
			default:
				DebugLog.e("********************************************");
				DebugLog.e("****** Script Error or End Code -> "+script._result+" ******");
				DebugLog.e("********************************************");
				// Any unknown result code ends the script, so scriptCheck returns false and the
				// frame's loop stops.
				script.scriptEnd();
				break;
			}
		}
		// True means the script is still running and the caller may run another command this
		// frame.
		return script.isScriptStart();
	
	}
	
	/** ＮＰＣをリスポーンさせる */
	public boolean respawnNPC( int npc_id ){
		if( !GameData.isNpcIdOK(npc_id) ) return false; // 配置されていない
		DatabaseMonster.updateData(dataNpc[npc_id].getNpcId());
		if( DatabaseMonster.respawn > RandomNum.get(100) ){
			if( autoMap.searchRespawnXY(dataNpc[0].getPos7x7X(),dataNpc[0].getPos7x7Y()) ){ // リスポン可能な場所がある場合
				dataNpc[npc_id].setKillTimer();
				dataNpc[npc_id].setEmotion(0, 0); // 死亡アニメーションを終わらせる
				setNpcPos( npc_id, autoMap.getRespX(), autoMap.getRespY() );
				dataNpc[npc_id].setTurnNow(0); // ターンを初期化
				// The new level is based on the current floor plus RandomNum.get(3). The saved
				// status is then cleared and rebuilt from the monster record's fixed stats at that
				// level.
				DatabaseMonster.autoLvChangeFloor( GameData.getNowFloor()+RandomNum.get(3) ); // 階数変化は現在＋０～２
				DatabaseMonster.autoLvUpStatus(DatabaseMonster.nowLv); // 強さを引き上げる
				GameData.saveDataAll.saveStatus[npc_id].reset(); // クリアしておく
				GameData.saveDataAll.saveStatus[npc_id].initMainStatus(dataNpc[npc_id].getNpcId(), DatabaseMonster.nowLv, DatabaseMonster.fixHp, DatabaseMonster.fixAtk, DatabaseMonster.fixDef, DatabaseMonster.nowExp, DatabaseMonster.nowGold);
				dataNpc[npc_id].setNotDraw(false); // 描画する
				dataNpc[npc_id].setExist(true); // リスポン
				// A successful respawn clears the waiting id when it belongs to this slot.
				if( GameData.respNpcId == npc_id ){ // 待ち状態を解除
					GameData.respNpcId = 0;
				}
				return true;
			}else{ // 待ち状態に入る
				// When no cell is free, this NPC becomes the waiting one only if none is waiting
				// yet, so a waiting NPC is never replaced by a later one.
				if( GameData.respNpcId == 0 ){
					GameData.respNpcId = npc_id; // リスポンするＮＰＣＩＤ
				}
			}
		}
		return false;
	}
	
	/** ＮＰＣの読み込みを行う */
	@Override
	public void nowLoadingNPC( GL10 gl, int i ) {
		if (i < GameData.modelId.size()) {
			if (i == 0) { // プレイヤー
				DebugLog.e("* NPC Loading ID -> " + i + " - EMPTY (THIS IS PLAYER ID)");
				npcModel[i] = new ModelSet();
			} else {
				int mon_id = GameData.getNpcModelId(i);
				// Ids below 10 are special: 1 is the four-part girl model, 5 is the shop model and
				// every other value is a box.
				if( mon_id < 10 ){ // 特殊
					switch( mon_id ){
					case 1:
						npcModel[i] = new ModelSet(4);
						npcModel[i].models[0] = new Alice_Body_01();
						npcModel[i].models[1] = new Alice_Hair_01();
						npcModel[i].models[2] = new Alice_Huku_01a();
						npcModel[i].models[3] = new Alice_Huku_01b();
						npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_alice_body_01);
						npcModel[i].models[1].setTexture(gl,this,R.drawable.tex_alice_hair_01);
						npcModel[i].models[2].setTexture(gl,this,R.drawable.tex_alice_huku_01);
						npcModel[i].models[3].setTexture(gl,this,R.drawable.tex_alice_huku_01);
						break;
					case 5: // ショップ
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_Shop();
						npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_shop);
						break;
					default:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_Box();
						npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_box);
						break;
					}
				}else{
					// From 10 upward, the tens digit picks the model and the ones digit the
					// texture. For example, 21 gives Mon_20 with tex_mon_21, 63 gives Mon_60 with
					// tex_mon_63 and 35 gives Mon_30 with tex_mon_30. Digits with no matching
					// texture fall back to the base texture.
					int mon_seed_id = mon_id/10;
					int mon_clue_id = mon_id%10;
					switch( mon_seed_id ){
					case 1:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_10();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_12);	
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_11);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_10);
						}
						break;
					case 2:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_20();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_22);
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_21);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_20);
						}
						break;
					case 3:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_30();
						npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_30);
						break;
					case 4:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_40();
						npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_40);
						break;
					case 5:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_50();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_52);
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_51);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_50);
						}
						break;
					case 6:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_60();
						if( mon_clue_id == 3 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_63);
						}else if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_62);
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_61);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_60);
						}
						break;
					case 7:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_70();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_72);	
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_71);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_70);
						}
						break;
					case 8:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_80();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_82);
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_81);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_80);
						}
						break;
					case 9:
						npcModel[i] = new ModelSet(1);
						npcModel[i].models[0] = new Mon_Shop();
						if( mon_clue_id == 2 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_92);
						}else if( mon_clue_id == 1 ){
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_91);
						}else{
							npcModel[i].models[0].setTexture(gl,this,R.drawable.tex_mon_90);
						}
						break;
					// A tens digit of 10 or more, meaning an id of 100 or above, is logged and
					// gets an empty ModelSet.
					default:
						DebugLog.e("* NPC Loading Error (id >= 10) -> "+mon_id+"["+i+"]");
						npcModel[i] = new ModelSet();
						break;
					}
				}
				DebugLog.v("* NPC Now Loading ID -> " + mon_id + "[" + i + "]");
				// Every NPC model loaded here starts on animation 1.
				npcModel[i].setAnimationId( 1 ); // 初期アニメーション
			}
		}else{
			DebugLog.e("* NPC Loading ID -> " + i + " - EMPTY !");
			npcModel[i] = new ModelSet();
		}
		npcModel[i].setPosXY(dataNpc[i].getPosX(), dataNpc[i].getPosY());
	}
	
	/**
	 * Builds the player model from the clothing id: 4 uses the shop model, 2, 3 and 5 use their
	 * own parts and textures, and every other id uses the default outfit. If a model already
	 * exists and this is not the first load, the current one is kept and nothing below runs.
	 */
	public void playerModelLoad( GL10 gl, int hukuId ){ 
		// プレイヤーは読み込み済みの場合はロードしない
		if( player != null && !GameData.firstLoading ){
			DebugLog.e("* playerModelLoad() : Already Loaded !");
			return;
		}else{
			DebugLog.e("* playerModelLoad() : First Loading !");
		}
		
		// 服ＩＤに応じてモデルを組み立てる
		switch( hukuId ){
		case 4:
			player = new ModelSet(1);
			player.models[0] = new Mon_Shop();
			player.models[0].setTexture(gl,this,R.drawable.tex_mon_shop);
			break;
		case 2:
			player = new ModelSet(4);
			player.models[0] = new Alice_Body_01();
			player.models[1] = new Alice_Hair_01();
			player.models[2] = new Alice_Huku_02();
			player.models[3] = new Alice_Skt_02();
			player.models[0].setTexture(gl,this,R.drawable.tex_alice_body_01);
			player.models[1].setTexture(gl,this,R.drawable.tex_alice_hair_01);
			player.models[2].setTexture(gl,this,R.drawable.tex_alice_huku_02);
			player.models[3].setTexture(gl,this,R.drawable.tex_alice_skt_02);
			break;
		case 3:
			player = new ModelSet(5);
			player.models[0] = new Alice_Body_01();
			player.models[1] = new Alice_Hair_01();
			player.models[2] = new Alice_Huku_03a();
			player.models[3] = new Alice_Huku_03b();
			player.models[4] = new Alice_Skt_03();
			player.models[0].setTexture(gl,this,R.drawable.tex_alice_body_01);
			player.models[1].setTexture(gl,this,R.drawable.tex_alice_hair_01);
			player.models[2].setTexture(gl,this,R.drawable.tex_alice_huku_03);
			player.models[3].setTexture(gl,this,R.drawable.tex_alice_huku_03);
			player.models[4].setTexture(gl,this,R.drawable.tex_alice_skt_03);
			break;
		case 5:
			player = new ModelSet(3);
			player.models[0] = new Alice_Body_02();
			player.models[1] = new Alice_Hair_01();
			player.models[2] = new Alice_Huku_05();
			player.models[0].setTexture(gl,this,R.drawable.tex_alice_body_02);
			player.models[1].setTexture(gl,this,R.drawable.tex_alice_hair_01);
			player.models[2].setTexture(gl,this,R.drawable.tex_alice_huku_05);
			break;
		default: // 通常服
			player = new ModelSet(4);
			player.models[0] = new Alice_Body_01();
			player.models[1] = new Alice_Hair_01();
			player.models[2] = new Alice_Huku_01a();
			player.models[3] = new Alice_Huku_01b();
			player.models[0].setTexture(gl,this,R.drawable.tex_alice_body_01);
			player.models[1].setTexture(gl,this,R.drawable.tex_alice_hair_01);
			player.models[2].setTexture(gl,this,R.drawable.tex_alice_huku_01);
			player.models[3].setTexture(gl,this,R.drawable.tex_alice_huku_01);
			break;
		}
		// After a fresh build, the player starts on animation 0 and faces body 1, in both the
		// saved status and the live slot.
		player.setAnimationId( 0 ); // 立ち待ち
		GameData.saveDataAll.saveStatus[0].setPosBody(1);
		dataNpc[0].setBody(1);
	}
}
