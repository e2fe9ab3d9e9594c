package jp.normelor.app.popla.base;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.FadeManager;
import jp.normelor.app.engine.lib.game.ItemNageManager;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.SpriteImage3D;
import jp.normelor.app.engine.lib.gl.SpriteImageNum;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;

public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {

    protected int loading_data_count;
    protected int loading_all_count;
    protected boolean now_loading_finish;
    protected boolean now_loading_next_floor;
    
    public RoomData dataRoom;
    private int dungeonId;
    
    AutoMap3D autoMap;
    ItemNageManager nageru;
    
    protected boolean playerCameraMode;

    public float value = 0.0f;
    public int camera_id = 0;
    protected int mNowCamera;
    
    public DrawManager mStageMap;
    protected GlRoom3D gl3D;
    private GLSurfaceView mGL;
    private RedrawHandler mHandler;
    protected int mDrawObjectSetID;
    protected int mFirstDrawObjectID;
    
    //////////////////////////////////////////////////
    //描画用変数

    //フェード
    FadeManager fade;
    private float mFadeAlpha;
    private float mFadeColor_r;
    private float mFadeColor_g;
    private float mFadeColor_b;
    private boolean mFadeFirst;
    private boolean mFadeIn;
    private boolean mFadeOut;
    
    //テキスト

    protected int text_draw_x;
    protected int text_draw_y;
    protected int text_draw_line;
    protected int text_draw_time;
    private float mTextBgAlpha;
    private float mTextBgColor_r;
    private float mTextBgColor_g;
    private float mTextBgColor_b;

    //テクスチャ
    SpriteImage3D[] glSprite_effect;
    SpriteImage3D glSprite_emotion;
    SpriteImage3D glSprite_item;
    SpriteImage3D glSprite_next;
    SpriteImage3D glSprite_shop;
    public SpriteImageNum glSprite_numberL;
    public SpriteImageNum glSprite_numberS;
    SpriteImage2D glSprite_o_box;
    SpriteImage2D glSprite_o_kusa;
    SpriteImage2D glSprite_x_box;
    SpriteImage2D glSprite_x_kusa;
    SpriteImage2D glSprite_obake;
    public SpriteImage2D glSprite_system;
    
    //ボタン
    ImageButton[] item_frame;
    ImageButton[] item_list;
    TextView[] item_text;
    private ImageButton mButtonB1;
    private ImageButton mButtonB2;
    private ImageButton mButtonB3;
    private ImageButton mButtonBO;
    private ImageButton mButtonBX;
    private ImageButton mButtonC;
    private ImageButton mButtonL;
    private ImageButton mButtonO;
    private ImageButton mButtonR;
    private ImageButton mButtonX;
    
    /**
     * プレイヤーモデル
     */
    public ModelSet player;
    
   
    public ModelSet[] npcModel;

    public NpcData[] dataNpc;


    /////////////////////////////////////////////////////
    // タッチパネルによる移動用
    
    
    protected int mPointX = 0;
    protected int mPointY = 0;
    protected int mPointXOld = 0;
    protected int mPointYOld = 0;
    
    protected boolean mTouchDown = false;
    public int mFirstTouchPosX = 0;
    public int mFirstTouchPosY = 0;
    public long mFirstTouchTime = 0;
    
    protected float mDipX = 0;
    protected float mDipY = 0;
    
    private int move_object = 0;
    private float movefx = 0.0f;
    private float movefy = 0.0f;
    private float movefz = 0.0f;
    private float movefa = 0.0f;
    private int move_count = 0;
        
    ///////////////////////////////////////
    //シナリオモード用
    
    public ScriptEngine script;
    MessageManager message;
    
    protected String window_text;
    
    /**
     * Eight slots in both arrays. Index 0 is the player, as setNpcAction and autoSetBattleInfo
     * treat id 0.
     */
    public void useNpcModelInit() {
        npcModel = new ModelSet[8];
        dataNpc = new NpcData[8];
        
    	firstLoadReset(8);
    }
    
    /**
     * With a null script this only logs. Script control mode starts only when scriptStart reports
     * true.
     */
    public void nextScriptStart(int npc_id, String spt) {
    	//メッセージスレッドを起動する！
    	if(script == null) {
    		DebugLog.e("*** Fatal Error : Script NULL But nextScriptStart() ??? ***");
    	}else {
    		script.setScript(spt);
		
    		boolean next = script.scriptStart(npc_id);
    		if(next == true) {
    			ctrlScriptMode();
    		}
    	}
    }
    

    //
    //NPCの個別の行動！
    public boolean setNpcAction(int npc_id, int action) {
        return setNpcAction(npc_id, action, false);
    }
    public boolean setNpcAction(int npc_id, int action, boolean check_off) {

        // Mode 3 means a script is running: the action is queued in GameData and false is
        // returned, so the caller must not count it as done. check_off skips this gate and lets a
        // queued action run immediately.
        if(check_off == false && getNowCtrlMode() == 3) {
        	//スクリプト実行中は行動を後回しにする
        	GameData.setNextNpcAction(npc_id, action);
       		DebugLog.e("*** Attack Stack Add : "+npc_id);
        	return false;
        }else {
        	//スクリプトモードじゃない！

            int target = autoMap.checkNpcMap(
                    dataNpc[npc_id].getTargetX(),
                    dataNpc[npc_id].getTargetY() );
                
            // A negative value from checkNpcMap means the target cell is off the map.
            if(target < 0) {
                DebugLog.e("*** Target Pos("+dataNpc[npc_id].getTargetX()+" ,"
                    +dataNpc[npc_id].getTargetY()+") : Map Over ??? ["+target+"] ???");
                
                return false;
            }
            
            boolean up_stop = false;
            
            if(npc_id==0) {
            	if(check_off == false) {
	            	// The player's action counts only if the NPC at the target index actually
	            	// stands on the target cell; otherwise nothing happens and false is returned.
	            	if(dataNpc[npc_id].getTargetX() != npcModel[target].getPosX()
	            			|| dataNpc[npc_id].getTargetY() != npcModel[target].getPosY()) {
	            		return false;
	            	}
	            	//攻撃ＯＫ主人公が敵に攻撃したｗ
	            		
	            	if(GameData.shopNpcId > 0 && target == GameData.shopNpcId) {
	            		//店主を攻撃しそうｗ
	            			
	            		if(dataNpc[target].emotion.getEmotionId() == 0) {
                       		action = 10;	//はじめて買い物する…
                       	}else {
                       		dataNpc[target].aiModeAttack();
                       		GameData.shopNpcId = 0;
                       	}
	            	}else if( dataNpc[target].getNpcId()==30 ) {
	            		//ＮＰＣのアイテム
	            		up_stop = true;
	            	}else if( dataNpc[target].getNpcId()==3 ) {
	            		//アイテムばこ
	                    up_stop = true;
	            	}else if(target > 0 ) {
	            		// Any other NPC the player hits is switched by npcModeChange. Target 0 is
	            		// excluded.
	            		npcModeChange(target, true);
	            	}
		            		
	            	// This runs after the shopkeeper check, so a status effect ending this step
	            	// replaces any action, including the switch to 10.
	            	if(nextMizuEffect(0)==true) {
	            		action = 22;
	            	}
            	}else {
            		//PLAYER 強制的に処理をしかけてきた！
            		//ターゲットは常に自分！
            		target = 0;
            	}
                
            }else {

            	if(!dataNpc[npc_id].isExist()) {
                    return false;
                }
                
                
                if(GameData.getNpcStatus(npc_id, 1)<=0) {
                    //自分が死んでる！
                    return false;
                }
            	
                // An NPC that has used all its attacks (now at or above max) does nothing.
                if(dataNpc[npc_id].getAttackCountNow()
                    >= dataNpc[npc_id].getAttackCountMax() && npc_id>0) {
                	return false;
                }
                
                if(target < 0) {
                	return false;
                }
                
                if(!dataNpc[target].isExist()) {
                	return false;
                }
                
                //ターゲットが死んでる！
                if(GameData.getNpcStatus(target, 1)<=0) {
                	return false;
                }
            }                       

            // NPCs 30 and 3 set up_stop, so the actor does not turn toward them.
            if(!up_stop) {
            	npcTurnTarget(npc_id, target);
            }
             
            //型を保存
            
            GameData.setNpcStatus(npc_id, 22,
            		dataNpc[npc_id].getBody());
            
            // When an NPC acts on itself, its body is saved only once.
            if(npc_id != target) {
            	GameData.setNpcStatus(target, 22,
            			dataNpc[target].getBody());
            }

     
        	// Most cases that start a dialogue also clear every queued NPC action. Cases 9, 3, 2,
        	// 1, 5, 8 and default keep the queue.
        	switch(action) {
            case 9:
            	nextScriptStart(npc_id, StaticScript.getScript_CheckAction() );
            	break;
            	
            case 7:
            	//状態異常を回復させた場合
            	nextScriptStart(npc_id, StaticScript.getScript_Reflesh( 
        			dataNpc[npc_id].emotion.getEmotionId(), npcLvName(npc_id) ));
            	
            	dataNpc[npc_id].emotion.resetEmotionId();	//戻す
            	
            	GameData.resetAllNpcAction();	//攻撃停止。
                
            	break;
            case 11:
            	nextScriptStart(npc_id, StaticScript.getScript_Dorobo(target));
            	GameData.resetAllNpcAction();	//攻撃停止。
            	break;
                
            case 3:
            	if(dataNpc[npc_id].emotion.getEmotionId()==7) {
                	//眠りを継続させちゃう
                	nextScriptStart(npc_id, StaticScript.getScript_Sleeping(npc_id, npcLvName(npc_id) ));
                	
                	// Remove first, then queue again, so a sleeping NPC keeps a single pending
                	// action 3 and retries on the next pass. In the other order the removal would
                	// drop the new entry.
                	GameData.removeThisNpcAction(npc_id);
                    GameData.setNextNpcAction(
                           npc_id, 3);
            		
            	}else {
            		dataNpc[npc_id].emotion.resetEmotionId();	//戻す
                	nextScriptStart(npc_id, StaticScript.getScript_SleepEnd(npc_id, npcLvName(npc_id) ));
                            
                	GameData.removeThisNpcAction(npc_id);
            	}
                
                break;
            case 2:

            	autoSetBattleInfo(npc_id, target);
                
            	StaticScript.nextSkillCheck(
        			dataNpc[npc_id].getSkillId() );
                
                // A skill that is not used returns false and uses no attack.
                if(StaticScript.isUseSkill()) {
                	nextScriptStart(npc_id, StaticScript.getScript_EnemySkill());
                }else {
                	return false;
                }
                
                break;
                
            case 1:
            	
            	// A melee action needs the target within 1 cell. Returning false here keeps the
            	// motion from looping.
            	if(!isTargetNear(npc_id, target, 1)) {
                    return false;	//モーションをループさせない。
            	}
                
            	autoSetBattleInfo(npc_id, target);	//自分と敵の情報を調べる
            	
            	// Against NPC 3 only the player opens the box; any other attacker always misses.
            	if( dataNpc[target].getNpcId()==3 ) {
            		//アイテムばこ
            		
            		if(npc_id==0) {
                		//アイテムボックスの中を調べる！
                		nextScriptStart(npc_id, StaticScript.getScript_ItemBox());
                		
            		}else {

                        //アイテムばこではずれる
                        nextScriptStart(npc_id, StaticScript.getScript_AttackMiss());
                        
            		}
            	}else {
            		// Passes true only when RandomNum.get(25) returns 1.
            		if(RandomNum.get(25)==1) {
                    	nextScriptStart(npc_id, StaticScript.getScript_AttackHit(true));
            		}else {
                    	nextScriptStart(npc_id, StaticScript.getScript_AttackHit(false));
            		}
            				
            	}
            	
            	break;
            	
            case 22:
            	nextScriptStart(npc_id, StaticScript.getScript_MizuEnd() );
            	GameData.resetAllNpcAction();	//攻撃停止。
                
            	break;
        
            case 23:
               	nextScriptStart(npc_id, StaticScript.getScript_NextFloor(
                   	GameData.getNowFloor(), GameData.getMaxFloor()));
            	GameData.resetAllNpcAction();	//攻撃停止。
            	
            	break;
            	
            case 5:
            	nextScriptStart(npc_id, StaticScript.getScript_MP0());
                
                break;

            case 4:
            	nextScriptStart(npc_id, StaticScript.getScript_HP0(npc_id) );
            	GameData.resetAllNpcAction();	//攻撃停止。
                
                break;

            case 6:
            	nextScriptStart(npc_id, StaticScript.getScript_MP0HP0(npc_id) );
            	GameData.resetAllNpcAction();	//攻撃停止。
               
                break;
                
            case 10:
                //アイテムを渡す

            	int flower = floorFlowerCount() -
            		GameData.getFlowerO();
            	
            	// This local value hides the float field value inside this case only.
            	int value = getSellAllItemValue(autoMap.getShopX(), autoMap.getShopY());
            	
            	// Shop dialogue priority: sellable items around the shop first, then a flowerX
            	// surplus over flowerO, then gold owed from the player's sales, then the flower
            	// offer, then the plain shop.
            	if(value > 0) {
            		
            		nextScriptStart(npc_id, StaticScript.getScript_ShopSell(value));
            		
            	}else if( GameData.getFlowerX()
            			> GameData.getFlowerO() ) {
                    	
                    	nextScriptStart(npc_id, StaticScript.getScript_Shop(
                    			GameData.getGameDataYourGold(),
                        		GameData.getGameDataMyGold(),
                        		GameData.getFlowerX() - GameData.getFlowerO()
                        	));
            		
                }else if(GameData.getGameDataYourGold() > 0 ) {
               		//自分が売った場合
                	nextScriptStart(npc_id, StaticScript.getScript_Shop(
                    	GameData.getGameDataYourGold(),
                    	GameData.getGameDataMyGold(),
                    	0
                	));
           		
                }else {
                	
                	// The flower offer needs 500 gold per remaining flower: 3 flowers need at
                	// least 1500 gold.
                	if(flower > 0
                			&& GameData.getGameDataMyGold() 
                			>= 500 * flower ) {
                    	nextScriptStart(npc_id, StaticScript.getScript_ShopFlower(
                    			flower, GameData.getGameDataMyGold()) );
                    	 //花を売る
                    		
                	}else {
                    	nextScriptStart(npc_id, StaticScript.getScript_Shop(
                        	0,
                        	GameData.getGameDataMyGold(),
                        	0
                    	));
                	}
                }
                
                GameData.resetAllNpcAction();	//攻撃停止。
                
                break;
                
            case 16:
                nextScriptStart(npc_id, StaticScript.getScript_GetItem(
                		itemLvName(DatabaseItem.itemName, DatabaseItem.itemIndex) ,
                		DatabaseItem.getShopGoldBuy( DatabaseItem.itemIndex ) ) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                
                break;

            case 15:
                nextScriptStart(npc_id, StaticScript.getScript_GetItemFloor(
                		itemLvName(DatabaseItem.itemName, DatabaseItem.itemIndex) ,
                		DatabaseItem.itemSeed ) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                
                break;
                
            case 17:
            	autoSetBattleInfo(npc_id, npc_id);
            	
            	nextScriptStart(npc_id, StaticScript.getScript_GetKinoko(
            			DatabaseItem.itemName,
            			
            			DatabaseItem.status_2_power,
            			DatabaseItem.status_1_power,
            			
            			GameData.getNpcStatus(0, 1),
            			GameData.getNpcStatus(0, 8)
            			
            			) );
            	
            	GameData.resetAllNpcAction();	//攻撃停止。
            	break;
            
            case 8:
            	nextScriptStart(npc_id, StaticScript.getScript_TurnEnd() );
            	break;
            
            	//モンスターと自分の情報を統合
            case 18:
            	autoSetBattleInfo(npc_id, npc_id);
            	
            	// DatabaseItem is shared static state: it is loaded from the current hand slot,
            	// and itemIndex is set afterwards for the scripts that read it.
            	int use_item_eat = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_eat].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_eat].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_eat;
            	
            	StaticScript.setItemPower(
            			DatabaseItem.itemName,
            			DatabaseItem.itemId,
            			0);
            	
                nextScriptStart(npc_id, StaticScript.getScript_UseItemEat(
                		use_item_eat, 
                		
                		GameData.getNpcStatus(0, 1),
                		
                		DatabaseItem.status_1_type,
                		DatabaseItem.status_1_power,
                		DatabaseItem.status_2_type,
                		DatabaseItem.status_2_power,
                		DatabaseItem.status_3_type,
                		DatabaseItem.status_3_power) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                break;
                
            case 20:

            	int use_item_card = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_card].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_card].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_card;

        		int item_power = 0;

        		if(DatabaseItem.itemId==1) {
        			item_power = RandomNum.get(5) + 1;
        		}
        		
        		// Items 6 and 7 replace any power set above with useTensiAkuma().
        		if(DatabaseItem.itemId==6 
        				|| DatabaseItem.itemId==7 ) {
        			item_power = useTensiAkuma();
        		}
            	
       			StaticScript.setItemPower(
           			DatabaseItem.itemName,
           			DatabaseItem.itemId,
           			item_power
       			);
            	
                nextScriptStart(npc_id, StaticScript.getScript_UseItemCard(use_item_card) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                break;
                
            case 19:

            	int use_item_mizu = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_mizu].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_mizu].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_mizu;
        		
       			StaticScript.setItemPower(
           			DatabaseItem.itemName,
           			DatabaseItem.itemId,
           			0
       			);
            	
                nextScriptStart(npc_id, StaticScript.getScript_UseItemMizu(
                		npc_id, use_item_mizu) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                break;    
                
            case 21:
            	int use_item_ishi = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_ishi].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_ishi].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_ishi;

        		int target_enemy_id = -1;
        		
        		GameData.setCurrentIpXY(
        				dataNpc[0].getBody()
        				);
        			
        		// Scans 8 cells along the facing direction, from i = 0 (the player's own cell) to
        		// 7. When isFloorWall() is true, a cell where checkMap is below 1 ends the scan
        		// with no target.
        		for(int i=0; i<8; i++) {
        			//向いている方向に８マス先まで敵を探す
        				
        			if(GameData.isFloorWall() && autoMap.checkMap( dataNpc[0].getPosX() +
        					(GameData.currentX * i),
        					dataNpc[0].getPosY() +
        					(GameData.currentY * i)) < 1) {
        					
        				target_enemy_id = -1;
        				break;
        			}
        				
        			if(getNpcHitId(0,
        					dataNpc[0].getPosX()
        					+ (GameData.currentX * i),
        					dataNpc[0].getPosY()
        					+ (GameData.currentY * i))>0) {
        					
        				target_enemy_id = getNpcHitId(0,
        					dataNpc[0].getPosX()
        					+ (GameData.currentX * i),
        					dataNpc[0].getPosY()
        					+ (GameData.currentY * i));
        					
        				// A hit on the player itself or on an NPC that no longer exists is
        				// dropped, and the scan goes on to the next cell.
        				if(dataNpc[target_enemy_id].isExist() && target_enemy_id!=0) {
        					break;
        				}else {
        					target_enemy_id = -1;
        				}
        			}
        		}

   
        		// With -1 only the attacker side is filled in, and the item power is set to 0
        		// below.
        		autoSetBattleInfo(npc_id, target_enemy_id);
        		
        		if(target_enemy_id >= 0) {

       				StaticScript.setItemPower(
           				DatabaseItem.itemName,
           				DatabaseItem.itemId,
           				dataNpc[target_enemy_id].getSkillId()	
       				);
       				
                	nextScriptStart(npc_id, StaticScript.getScript_UseItemIshi(
                		use_item_ishi, true) );	//敵をとらえた！
                    
        		}else {

       				StaticScript.setItemPower(
           				DatabaseItem.itemName,
           				DatabaseItem.itemId,
           				0
       				);
            		
           			nextScriptStart(npc_id, StaticScript.getScript_UseItemIshi(
           				use_item_ishi, false) ); //敵はいない
           		}
        		
            	
        		GameData.resetAllNpcAction();	//攻撃停止。
            	
            	break;	
            	
            default:
            	// An unknown action id fills in only the attacker side and plays the miss script.
            	autoSetBattleInfo(npc_id, -1);	
            	DebugLog.e("*** Npc["+npc_id+"] Attack False : Error Action Script Id = "+action);
            	nextScriptStart(npc_id, StaticScript.getScript_AttackMiss() );
            	
            	break;
            }          
 
            // Only paths that reach here use up one attack. The early false returns in cases 1 and
            // 2, and every guard above, leave the count unchanged.
            dataNpc[npc_id].setAttackCountNow(
                    dataNpc[npc_id].getAttackCountNow()+1);
             
            return true;
        }
    }
    
    /**
     * Returns true only when npc_id had a status id above zero and that id is zero after this
     * step. Status id 7 instead adds 10 + maxHp/10 through statusAddNowHp on each call: maxHp 120
     * gives 22 (integer division).
     */
    public boolean nextMizuEffect(int npc_id) {
    	
		int mizu_id = GameData.statusGetMizuId(npc_id);
		
		boolean ret = false;
		
		if(mizu_id > 0) {
			//毒とかまひの処理

			if(GameData.nextMizuTime(0, 1) == true) {
				//毒時間終了

    			StaticScript.setItemPower(
        			StaticScript.getItemMizuName(GameData.saveDataAll.saveStatus[npc_id].getMizuId()),
        			GameData.saveDataAll.saveStatus[npc_id].getMizuId(),
        			0);
				
				GameData.saveDataAll.saveStatus[npc_id].setMizuTime(0);
				GameData.saveDataAll.saveStatus[npc_id].setMizuId(0);
			}
			
			if(GameData.statusGetMizuId(npc_id) > 0) {
				//まひや毒の場合

				if(GameData.statusGetMizuId(npc_id) == 7) {
					GameData.statusAddNowHp( npc_id,
							10 + (GameData.saveDataAll.saveStatus
									[npc_id].getMaxHp()/10) );
				}
				
			}else {
				if(npc_id==0) {	//プレイヤーのみ！
					checkDoroboNow();
				}
				ret = true;
			}
			
		}
		
		return ret;
    }

    
    /**
     * A negative id skips that side, so the previous StaticScript info for that side stays as it
     * was. The player always gets zokusei 0, and its skill comes from the equipped hand item only
     * if handItemCheck passes.
     */
    public void autoSetBattleInfo(int atk_id, int def_id) {

    	String atk_name;
    	int atk_id_work;
    	int atk_zokusei = 0;
    	int atk_skill_id = 0;
    	int atk_emotion = 0;
    	
    	String def_name;
    	int def_id_work;
    	int def_zokusei = 0;
    	int def_skill_id = 0;
    	int def_emotion = 0;
    	
    	if(atk_id >= 0) {
    		//攻撃中
    		
    		if(atk_id==0) {
    			//プレイヤー
    			
    			atk_name = npcLvName(atk_id);
                
    			atk_id_work = atk_id;
                atk_zokusei = 0;
                
                if(GameData.handItemCheck(GameData.getNowEquipIndex())) {
                	atk_skill_id = GameData.saveDataAll.
                		saveItemHand[GameData.currentIndex].getEquipSkill();
                }
                
                atk_emotion = dataNpc[atk_id].emotion.getEmotionId();
            	
            }else {
            	
                atk_name = npcLvName(atk_id);
                
                atk_id_work = atk_id;
                atk_zokusei = dataNpc[atk_id].getZokusei();
                
                atk_skill_id = 0;
                
                if(dataNpc[atk_id].getSkillId() == 71) {
                	atk_skill_id = -1;
                }

                // This check comes after the 71 check, so skill 30 wins and gives -2.
                if(dataNpc[atk_id].getSkillId() == 30) {
                	atk_skill_id = -2;
                }
                
                atk_emotion = dataNpc[atk_id].emotion.getEmotionId(); 
            }
    		
            StaticScript.setAtkInfo(atk_name,
            		atk_id_work,
            		atk_zokusei,
            		atk_skill_id,
            		
            		GameData.getNpcStatus(atk_id_work, 12),
            		
                    atk_emotion);
    	}
    	
    	if(def_id >= 0) {
    		//攻撃対象
    		
    		if(def_id==0) {
                //プレイヤー
    			def_id_work = 0;
    			
    			def_name = npcLvName(def_id);
               
    			def_zokusei = 0;
               
    			def_skill_id = 0;
    			
    			if(GameData.handItemCheck(GameData.getNowEquipIndex())) {
                	def_skill_id = GameData.saveDataAll.
            			saveItemHand[GameData.currentIndex].getEquipSkill();
    			}               
                
               def_emotion = dataNpc[def_id].emotion.getEmotionId();
               
    		}else {
    			
                def_name = npcLvName(def_id);
                def_id_work = def_id;
                def_zokusei = dataNpc[def_id].getZokusei();
                
                if(dataNpc[def_id].getSkillId() == 71) {
                	def_skill_id = -1;
                }else {
                	def_skill_id = 0;
                }
                
                if(dataNpc[def_id].getSkillId() == 30) {
                	//ショップ売り主の場合

                	def_name = dataNpc[def_id].getName();
                	
                	// Each call where the player hits the shopkeeper, with shopNpcId above 0 and
                	// flowerO at 0, adds 1 to flowerX. Cases 1 and 2 both call this method, so
                	// every qualifying hit counts.
                	if(atk_id == 0) {
                		//買い物客が攻撃した場合
                		
                		if(GameData.shopNpcId > 0 && GameData.getFlowerO()==0) {
                			//店主攻撃
                			def_skill_id = -2;
                			
                			GameData.addFlowerX( 1 );	//反省
                		}else {
                			def_skill_id = 0;	//通常状態
                		}
                	}
                }
                
                def_emotion = dataNpc[def_id].emotion.getEmotionId();         		
    		}
    		
            StaticScript.setDefInfo(def_name,
            		def_id_work,
            		def_zokusei,
            		def_skill_id,
            		
            		GameData.getNpcStatus(def_id_work, 12),
            		
            		def_emotion);
    	}
    }
    
    /**
     * Adds the sale price of each item in the 3x3 cells centred on (room_x, room_y) that is not
     * marked as a shop item. room_x 5 and room_y 8 scan x 4..6 and y 7..9.
     */
    public int getSellAllItemValue(int room_x, int room_y) {
    	
    	int value = 0;
    	
    	for(int i=0; i<3; i++) {
    		for(int n=0; n<3; n++) {
    		
    		int find_index = getFloorItemMapThis( room_x-1+i, room_y-1+n );
    			
    		if(
    			GameData.isItemBoxIndex(find_index)==true &&
    			GameData.saveDataAll.saveItemHand[find_index].isShopItem()==false) {
    			
    			value += DatabaseItem.getShopGoldSale(find_index);
    		}
    		
    		}
    	}
    	
    	return value;
    }
    
    /**
     * On success the script select id is 1, on a failed pickup 0. An invalid index or unready save
     * data only logs and leaves the select id unchanged.
     */
    public void floorItemIsMyItem(int item_index) {
        if(GameData.isSaveDataOK()
            && GameData.isItemBoxIndex(item_index)) {
            //フロアアイテムをゲット
            
            DatabaseItem.updateData(GameData.saveDataAll.
            		saveItemHand[item_index].getItemId(),
            		GameData.saveDataAll.saveItemHand[item_index].getItemSeed()
            );
             
            DatabaseItem.itemIndex = item_index;
            
            if(GameData.getItem(
            		DatabaseItem.itemId, DatabaseItem.itemSeed,
            		GameData.saveDataAll.saveItemHand[item_index].getItemCountNow(),
            		DatabaseItem.maxCount,
            		(DatabaseItem.itemIndex) )) {

            	script.setSelectId(1);
                SoundManager.sePlay(16);
            	
            	//ゴールデルの分だけお返しするようにする
            	if(GameData.saveDataAll.saveItemHand[item_index].isShopItem() == true) {
            		GameData.setGameDataYourGold( GameData.getGameDataYourGold()
        				 + DatabaseItem.getShopGoldBuy(item_index) );
            	}
            	// The floor entry is deleted before the inventory view is rebuilt, so the item
            	// shows in the hand and not on the floor.
            	deleteFloorItemMapIndex( item_index );
            	
                updateItemInventory();
                
            }else {
            	script.setSelectId(0);
            }               
        }else {
        	//不正な値
            DebugLog.e("*** Get Floor Item Index Error : "+item_index);
        }
    }

}
