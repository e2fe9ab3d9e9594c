package jp.normelor.app.popla.base;
import android.view.View;
import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.FadeManager;
import jp.normelor.app.engine.lib.game.ItemNageManager;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.SpriteImage3D;
import jp.normelor.app.engine.lib.gl.SpriteImageNum;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;

public abstract class Room3DActivity extends RoomBaseActivity implements
	View.OnClickListener {

	/**
	 * OpenGL 3D Class
	 */
	protected GlRoom3D		gl3D;

	/**
	 * ゲームマネージャー
	 */
	public NpcData[] dataNpc;					// NPCデータ
	public ModelSet[] npcModel;				// NPCグラフィック
	public ModelSet player;

	/**
	 * Input data
	 */
	SpriteImage3D	glSprite_emotion;

	/**
	 * SubSystem data
	 */
	public ScriptEngine 	script;						// スクリプト・エンジン

	/**
	 * Message data
	 */
	public SpriteImage2D glSprite_system;			// システムの基本図形
	public SpriteImageNum glSprite_numberS;	// 数字(黄色)
	public SpriteImageNum glSprite_numberL;	// 数字(白色)
	MessageManager	message;					// メッセージシステム

	/**
	 * FloorData
	 */
	public RoomData dataRoom;						// 部屋のデータ

	/**
	 * Item and EtcSprite Data
	 */
	SpriteImage3D	glSprite_item;				// 足元アイテム
	SpriteImage3D	glSprite_next;				// 次の階段
	SpriteImage3D	glSprite_shop;				// 商店マーク
	SpriteImage3D[]	glSprite_effect;			// エフェクト
	SpriteImage2D	glSprite_o_box;
	SpriteImage2D	glSprite_x_box;
	SpriteImage2D	glSprite_o_kusa;
	SpriteImage2D	glSprite_x_kusa;
	SpriteImage2D	glSprite_obake;
	AutoMap3D		autoMap;					// マッピング・データ
	public DrawManager mStageMap;				// ステージ描画用

	ItemNageManager	nageru;						// アイテムを投げる

	/**
	 * Dungeon Data
	 */
	private int dungeonId;						// ダンジョンのID

	/**
	 * Misc
	 */
	protected boolean playerCameraMode;				// このゲームがプレイヤーのカメラ視点か
	FadeManager		fade;						// フェードマネージャー

	// 全地形の読み込み用バックグラウンド・エンジン
	protected int loading_all_count;
	protected int loading_data_count;
	private boolean mFadeFirst;


	/**
	 * NPCをターゲットの方へ振り向かせる 3D
	 * @param id
	 * @param target
	 */
	public void npcTurnTarget(int id, int target)
	{
		// より正確に合わせる
		npcModel[id].setPosForce(true,
				calcMapPosXY(dataNpc[id].getPosX()),
				calcMapPosXY(dataNpc[id].getPosY()));

		// Anim ids 1 and 2 mark a target that is moving. Such a target is faced at the tile it is
		// stepping into unless a wall blocks that step.
		if(dataNpc[target].getAnimId() == 1
			||
			dataNpc[target].getAnimId() == 2)
		{
			// 移動中のNPCの場合
			if(checkNextKabeNpc(target, 1, dataNpc[target].getBody()))
			{
				// 壁に当たった場合、中心まで振り向く
				dataNpc[id].setBodyForTarget(dataNpc[target].getPosX(), dataNpc[target].getPosY());
				dataNpc[id].setTargetXY(dataNpc[target].getPosX(), dataNpc[target].getPosY());
			}
			else
			{
				// 振り向くポイントをずらす
				if(dataNpc[target].getAnimId() == 1
					||
					dataNpc[target].getAnimId() == 2)
				{
					// 移動先の位置へ振り向く
					dataNpc[id].setBodyForTarget(
							dataNpc[target].getPosX()+dataNpc[target].getIpx(),
							dataNpc[target].getPosY()+dataNpc[target].getIpy());
					// The target's step offset is added. For example, a target at (5,7) with
					// ipx=1, ipy=0 is faced at (6,7).
					dataNpc[id].setTargetXY(
							dataNpc[target].getPosX()+dataNpc[target].getIpx(),
							dataNpc[target].getPosY()+dataNpc[target].getIpy());
				}
				else
				{
					dataNpc[id].setBodyForTarget(dataNpc[target].getPosX(), dataNpc[target].getPosY());
					dataNpc[id].setTargetXY(dataNpc[target].getPosX(), dataNpc[target].getPosY());
				}
			}
		}
		else
		{
			// 無条件で中心の振り向く
			dataNpc[id].setBodyForTarget(dataNpc[target].getPosX(), dataNpc[target].getPosY());
			dataNpc[id].setTargetXY(dataNpc[target].getPosX(), dataNpc[target].getPosY());
		}
	}

	/**
	 * アニメションもするワープ処理 3D
	 * @param id
	 * @param x
	 * @param y
	 */
	public void setNpcPos(int id, int x, int y)
	{
		// Records the current position before the move, so checkDoroboNow compares where the
		// player was with where it ends up.
		dataNpc[id].updateLastReturn();
		if(id > 0)
		{
			// The old cell is cleared before the new one is written. If x,y equals the old cell,
			// the id survives.
			autoMap.setNpcMapId(
							npcModel[id].getPosX(),
							npcModel[id].getPosY(),
							0);			// 元の座標テリトリーを消す
			autoMap.setNpcMapId(x, y, id);
			dataNpc[id].setOldXY(
					npcModel[id].getPosX(),
					npcModel[id].getPosY());
			dataNpc[id].setPosXY(x, y);
		}
		else
		{
			// プレイヤーのみアニメション
			dataNpc[0].setPosXY(x, y);
			// Only the player's model gets the camera offset added to its tile position, and the
			// camera is reset to match.
			player.setPosThis(
			  calcMapPosXY(dataNpc[0].getPosX())+dataNpc[0].getMoveCameraX(),
			  calcMapPosXY(dataNpc[0].getPosY())+dataNpc[0].getMoveCameraY());
			npcModel[0].setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			player.setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			resetCameraPos(dataNpc[0].getPosX(), dataNpc[0].getPosY());			// 一瞬

			checkDoroboNow();				// 店から出たかの判定
		}
	}

	/**
	 * 店から出たかの判定
	 */
	public void checkDoroboNow()
	{
		// A positive shopNpcId means a shop is active on this floor. The flag is only ever set
		// here, never cleared.
		if(GameData.shopNpcId > 0)
		{
			// いま店内にいた場合
			if(isShopArea(
					dataNpc[0].getLastReturnX(),
					dataNpc[0].getLastReturnY()) == true)
			{
				// 次に進もうとしている先が店外の場合
				if(isShopArea(
						dataNpc[0].getPosX(),
						dataNpc[0].getPosY()) == false)
				{
					// 払っていない金があればヤバイ
					if(GameData.getGameDataYourGold() > 0
					|| GameData.getFlowerX()  > GameData.getFlowerO())
					{
						// Set only when stepping from inside the shop to outside while gold is
						// owed or flowerX exceeds flowerO.
						GameData.this_is_dorobo = true;
					}
				}
			}
		}
	}

	/**
	 * ネームの取得
	 * @param name
	 * @param id
	 * @return
	 */
	public String itemLvName(String name, int id)
	{
		// Seed 7 items show their plus level and never a count. Other items show a count only
		// above 1, e.g. "Herb" with 3 becomes "Herb x 3 ", trailing space included.
		if(GameData.saveDataAll.saveItemHand[id].getItemSeed() == 7)
		{
			// レベル差表示
			name += " Lv." + GameData.saveDataAll.saveItemHand[id].getPlus() + " ";
		}
		else
		{
			// アイテムの個数
			if(GameData.saveDataAll.saveItemHand[id].getItemCountNow() > 1)
			{
				name += " x " + GameData.saveDataAll.saveItemHand[id].getItemCountNow() + " ";
			}
		}

		return name;
	}

	/**
	 * ネームの取得
	 * @param i
	 * @return
	 */
	public String npcLvName(int i)
	{
		// Id 0 is the player and gets no level suffix.
		if(i > 0)
		{
			return dataNpc[i].getName() + " Lv." + GameData.saveDataAll.saveStatus[i].forceGetRawDecodeData(3);
		}
		return dataNpc[0].getName();
	}

	/**
	 * 現在のダンジョンセット
	 * @param id
	 */
	public void setDungeonId(int id)
	{
		// Zero and negative ids are stored as 0, which isDungeonMode reads as outside a dungeon.
		if(id > 0)
		{
			dungeonId = id;
		}
		else
		{
			dungeonId  = 0;
			DebugLog.e("*** Dungeon Data : ERROR !! ID("+id+") is Not Found !!");
		}
	}

	/**
	 * ダンジョンの中にいるかの取得
	 * @return
	 */
	public boolean isDungeonMode()
	{
		return dungeonId>0;
	}

	/**
	 * ダンジョンのIDの取得
	 * @return
	 */
	public int getDungeonId()
	{
		return dungeonId;
	}

	/**
	 * このゲームがプレイヤーのカメラ視点か
	 * @return
	 */
	public boolean isPlayerCameraMode()
	{
		return playerCameraMode;
	}

	/**
	 * すべてを読み込む
	 * @param gl
	 * @return
	 */
	public boolean nowLoadingAll(GL10 gl)
	{
		// Called once per frame as a step machine. Each call runs one stage: 1 setup, 2 models, 3
		// textures, 4 data (repeated), then NPC preloading, then waiting for a stable FPS.
		loading_all_count++;
		// Also catches a count of 0 after a finished load, so the next call starts the whole
		// sequence again.
		if(loading_all_count <= 1)
		{
			mFadeFirst = false;
			loading_all_count = 1;
			loading_data_count  = 0;
			GameData.currentLongTime  = 0;
			GameData.this_is_game_over  = false;

			// Input stays off while loading.
			setNowCtrlMode(0);										// 一旦ボタン操作を無くす

			/**
			 * Dynamic Data
			 */
			message  = new MessageManager(3);							// メッセージマネージャー
			script  = new ScriptEngine();									// スクリプトマネージャー
			fade=  new FadeManager(8);

			nageru = new ItemNageManager();

			/**
			 * 3D Data
			 */
			glSprite_system = new SpriteImage2D(gl, this, R.drawable.system_512);					// システムの基本
			// Both number sprites cut their 32x32 digit cells from the system texture instead of
			// loading their own.
			glSprite_numberS = new SpriteImageNum(gl, glSprite_system.getTextureId(), glSprite_system.getSizeX(), glSprite_system.getSizeY(), 32, 32);
			glSprite_numberS.setNumberSize(32, 32, 15);
			glSprite_numberL = new SpriteImageNum(gl, glSprite_system.getTextureId(), glSprite_system.getSizeX(), glSprite_system.getSizeY(), 32, 32);
			glSprite_numberL.setNumberType(1);
			glSprite_numberL.setNumberSize(32, 32, 20);

			glSprite_emotion = new SpriteImage3D(16.0f);
			glSprite_emotion.setTexture(gl, this, R.drawable.emotion_128_32);
			glSprite_emotion.setPosY(96.0f*1.5f);
			glSprite_emotion.setDrawAlways(true);

			glSprite_item = new SpriteImage3D(32.0f);
			glSprite_item.setTexture(gl, this, R.drawable.item_icon_128_32);
			glSprite_item.setPosY(16.0f);
			glSprite_item.setExist(true);

			glSprite_next = new SpriteImage3D(50.0f);
			glSprite_next.setTexture(gl, this, R.drawable.item_next_32_32);
			glSprite_next.setPosY(2);
			glSprite_next.setExist(true);

			glSprite_shop = new SpriteImage3D(150.0f);
			glSprite_shop.setTexture(gl, this, R.drawable.item_shop_128_128);
			glSprite_shop.setPosY(2);
			glSprite_shop.setExist(true);

			/**
			 * 2Dデータ
			 */
			glSprite_o_box = new SpriteImage2D(gl, this, R.drawable.tex_o_box);
			glSprite_x_box  = new SpriteImage2D(gl, this, R.drawable.tex_x_box);
			glSprite_o_kusa = new SpriteImage2D(gl, this, R.drawable.tex_o_30);
			glSprite_x_kusa  = new SpriteImage2D(gl, this, R.drawable.tex_x_30);
			glSprite_obake   = new SpriteImage2D(gl, this, R.drawable.tex_mon_41);

			// エフェクト読み込み
			glSprite_effect = new SpriteImage3D[10];
			// Slot 0 is a small placeholder using eff_00. Slots 1 to 9 each get their own texture,
			// size and height.
			for(int i=0; i<10; i++)
			{
				if(i == 1)
				{
					glSprite_effect[i] = new SpriteImage3D(96.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_01_256_64);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 2)
				{
					glSprite_effect[i] = new SpriteImage3D(96.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_02_256_64);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 3)
				{
					glSprite_effect[i] = new SpriteImage3D(96.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_03_256_64);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 4)
				{
					glSprite_effect[i] = new SpriteImage3D(96.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_04_256_64);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 5)
				{
					glSprite_effect[i] = new SpriteImage3D(128.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_05_512_128);
					glSprite_effect[i].setPosY(48.0f*2);
				}
				else if(i == 6)
				{
					glSprite_effect[i] = new SpriteImage3D(96.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_06_256_64);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 7)
				{
					glSprite_effect[i] = new SpriteImage3D(192.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_07_512_128);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 8)
				{
					glSprite_effect[i] = new SpriteImage3D(192.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_08_512_128);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else if(i == 9)
				{
					glSprite_effect[i] = new SpriteImage3D(192.0f * 0.5f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_09_256_128);
					glSprite_effect[i].setPosY(42.0f*2);
				}
				else
				{
					glSprite_effect[i] = new SpriteImage3D(16.0f);
					glSprite_effect[i].setTexture(gl, this, R.drawable.eff_00);
				}
				glSprite_effect[i].setDrawAlways(true);
			}

			cameraLookAtNullSpace();

			/**
			 * Dungeon Dataの初期化
			 */
			if(isDungeonMode())
			{
				GameData.initFloorData();

				if(GameData.isGameDataExist() == true)
				{
					GameData.deleteAllFloorItem();
				}
				else if(GameData.nextNewGame  == true)
				{
					// NEWGAMEデータの生成に成功するまで繰り返す
					for(int i=0; i<100; i++)
					{
						// Tries indexes 0 to 99 and stops at the first success. If none succeed,
						// loading continues anyway.
						if(GameData.saveDataAll.loadForNewGame(i) == true)
						{
							break;
						}
					}
					GameData.deleteAllFloorItem();
				}
				DebugLog.d("* Now Loading ... 3D Dungeon Data : Load OK");
			}

			/**
			 * Other Dataの初期化
			 */
			initLoading(GameData.getNowFloor());

			if(isDungeonMode())
			{
				autoMap = new AutoMap3D(
					getDungeonSizeXY(GameData.getNowFloor()),
					getDungeonSizeXY(GameData.getNowFloor()),
					GameData.isFloorWalkExtend());	// ダンジョン・マップの生成
				reloadStageForDungeon(GameData.getNowFloor());										// モデルの再取得
				// Dungeon floors draw from the stage map, so the room map is dropped and its size
				// fixed at 64x64.
				dataRoom.setMap(null);		// No Use Map
				dataRoom.setMapX(64);
				dataRoom.setMapY(64);
			}
			else
			{
				reloadStageForRoom();										// モデルの再取得
			}

			SoundManager.bgmDirectPlay(this, GameData.getBgmId(), true);

		}
		else if(loading_all_count == 2)
		{
			autoLoading3dModel(gl);								// モデルの読み込み
			// Recorded after loading so a later load can compare the old and new model names.
			GameData.oldModelName  = GameData.newModelName;
		}
		else if(loading_all_count == 3)
		{
			autoLoading3dTexture(gl);							// テクスチャの読み込み
			GameData.oldTextureName  = GameData.newTextureName;
		}
		else if(loading_all_count == 4)
		{
			// Limits stage 4 to 1000 data steps before a fatal error.
			if(loading_data_count > 999)
			{
				StaticFunc.fatalError("Data Loaded ERROR : count = "+loading_data_count);
			}
			else if(nowLoadingData(gl, loading_data_count) == false)
			{
				// まだ残りがあれば次のデータへ
				loading_data_count++;
				// Undoes the next call's increment, so stage 4 repeats with the next data index
				// until nowLoadingData returns true.
				loading_all_count--;
			}
			else
			{
				// データの読み込み完了
				DebugLog.d("* Now Loading ... Other Data : Load OK("+loading_data_count+")");
				loading_data_count = 0;

				if(isDungeonMode())
				{
					updateMiniMap(gl);
				}
			}
		}
		else if(_loadCountMax > 0 && _loadCountNow < _loadCountMax)
		{
			/**
			 * NPC事前読み込みをする。
			 */
			if(npcModel == null)
			{
				DebugLog.e("* Now Loading Error ! NPC = NULL !");
			}
			else if(_loadCountNow >= npcModel.length)
			{
				DebugLog.e("* Now Loading Error ! NPC = "+npcModel.length+" , But Now ID = "+_loadCountNow);
			}
			else
			{
				nowLoadingNPC(gl, _loadCountNow);
			}
			// Advances the NPC index even when the NPC was skipped with an error, so this stage
			// cannot stall.
			firstLoadCountNext();
			if(_loadCountNow == _loadCountMax)
			{
				DebugLog.d("* Now Loading ... NPC Data("+_loadCountNow+") : Load OK");
			}
		}
		else
		{
			/**
			 * FPSが安定するまで描画を続ける
			 */
			if(_FPS < 25)
			{
				// 暫定的にまず最初の表示
				mStageMap.DrawStageScene(gl, gl3D.mPolygonRenderer, 0);
				if(npcModel != null)
				{
					for(int i=1; i<npcModel.length; i++)
					{
						npcModel[i].setAnimationTime(0);
						npcModel[i].draw(gl);
					}
				}
				if(player != null)
				{
					player.setAnimationIdNow(0);
					player.setAnimationTime(0);
					player.draw(gl);
				}
			}

			calculateFPS(System.nanoTime());

			// Loading only finishes when FPS exceeds 25 and no fatal error is pending.
			if(_FPS > 25 && (StaticFunc.getFatalError() == false))
			{
				mFadeFirst = true;
				DebugLog.d("* Now Loading ... FPS("+_FPS+") OK");
			}
			else
			{
				if(_rateErrorCount == 1000)
				{
					StaticFunc.fatalError("読み込みに失敗しました。端末の性能不足の可能性があります。");
					// Moves the count past 1000 so the fatal error is raised only once.
					_rateErrorCount ++;
				}
			}
		}

		// Fade開始まではロード画面を描く
		if(mFadeFirst == false)
		{
			// Fadeまではクリアする
			gl.glClear(  GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );

			// ロードの進み具合で表示を切り替える
			if(loading_all_count <= 4)
			{
				// The progress bar crop widens with the stage, from 156 px (320 to 476) to 192 px
				// (320 to 512), while x moves left from 60 to 34.
				glSprite_system.setImageRect(320,  0,
						476,
					 32);
				glSprite_system.setPosXY(
						60,
						285);
			}
			else if(loading_all_count <= 8)
			{
				glSprite_system.setImageRect(320, 0,
						481,
						32);
				glSprite_system.setPosXY(
						51,
						285);
			}
			else if(loading_all_count <= 10)
			{
				glSprite_system.setImageRect(320, 0,
						486,
						32);
				glSprite_system.setPosXY(
						42,
						285);
			}
			else
			{
				glSprite_system.setImageRect(320, 0,
						512,
						32);
				glSprite_system.setPosXY(
						34,
						285);
			}
			{
				glSprite_system.draw(gl, 1.5f);
			}

			// ロード中だったらぐるぐるマークを表示する
			if(loading_all_count >= 5 && _loadCountNow == _loadCountMax)
			{
				// Spinner frames are 32 px wide on row 96 and cycle through 8 steps. For example,
				// count 13 gives 13%8=5, so x runs from 160 to 192.
				glSprite_system.setImageRect(
						(loading_all_count%8)*32,
						96, 
						(loading_all_count%8)*32 + 32,
						96 + 32);
				glSprite_system.setPosXY(
						298,
						292);
				glSprite_system.draw(gl, 1);
			}

			// false keeps the caller calling each frame until loading is done.
			return false;
		}
		else
		{
			/**
			 * 全てのロードが終了した
			 */
			System.gc();			// ガーベージ・コレクター

			DebugLog.e("* Load OK : Load Data("+loading_data_count+") , Load All("+loading_all_count+")");
			if(dataNpc[0].isExist() == true)
			{
				player.setBodyTurn(dataNpc[0].getBody());
				player.setPosXY(
						dataNpc[0].getPosX(),
						dataNpc[0].getPosY());
				autoResetCamera();							// プレイヤーの正しい位置、向きにする
			}

			loading_data_count = 0;
			// Back to 0 so the next call restarts at the setup stage.
			loading_all_count = 0;

			// セーブデータから再開した場合
			if(GameData.isGameDataExist() == true)
			{
				dataNpc[0].setTurnNow(
						GameData.saveDataAll.saveStatus[0].getTrackState());
				// Cleared so a later load does not take the resume path again.
				GameData.setGameDataExist(false);
				GameData.handItemLoad();							// Saveから装備を読み込む
			}

			if(GameData.nextNewGame == true)
			{
				// ニューゲームの場合
				GameData.handItemLoad();							// 初期の装備を読み込む
			}
			// Cleared so the initial equipment is not reloaded on the next floor.
			GameData.nextNewGame = false;

			// 最初からの状態変更
			GameData.calcNowEquipStatus();					// 現在のステータスを再チェック
			GameData.setGameDataClear(0);

			// フェードを開始する
			fade.setFade(true);

			// アイテム欄を更新する
			updateItemInventory();

			// 初回の読み込みを終了する
			GameData.firstLoading = false;

			return true;
		}
	}
}
