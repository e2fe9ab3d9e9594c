/*
 * Runs a 3D room or dungeon floor on an Android GLSurfaceView: initActivity builds the buttons and
 * item bar, the inner GlRoom3D renderer draws each frame, and RedrawHandler requests a render
 * about 45 times a second. Until loading finishes, draw() advances nowLoadingAll or
 * nowLoadingNextFloor by one stage per frame. Player input becomes movement in
 * updatePlayerModelAnimation and actions in setNpcAction, which either queues the action while a
 * script runs or starts StaticScript text in the ScriptEngine; enemyTurnStart and resetNpcAi
 * choose the NPCs' moves. State is shared through static GameData, DatabaseItem and StaticScript
 * and the dataNpc/npcModel arrays, with slot 0 the player.
 */
package jp.normelor.app.popla.base;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.gl3d.base.GlRenderer3D;
import jp.normelor.app.engine.gl3d.base.ObjPolygon;
import jp.normelor.app.engine.gl3d.base.Objects;
import jp.normelor.app.engine.gl3d.base.PolygonRenderer;
import jp.normelor.app.engine.gl3d.base.Scene;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.app.StorageManager;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.FadeManager;
import jp.normelor.app.engine.lib.game.ItemNageManager;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.gl.GlMapImage;
import jp.normelor.app.engine.lib.gl.GlTextImage;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.SpriteImage3D;
import jp.normelor.app.engine.lib.gl.SpriteImageNum;
import jp.normelor.app.engine.lib.gl.TextureLoader;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.db.DatabaseMonster;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.CameraData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;
import jp.normelor.app.popla.data.set.StatusData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * [抽象クラス]3D画面の基幹システム実装。
 * 小画面システム{@link RoomBaseActivity}の上に3D描画とカメラ操作を載せる。
 * 共通ルーム　Activity処理 : 3D型
 * Activity クラスの派生クラスを作成 (マップのフロアベースクラス)
 * Base activity of the 3D room screen:
 * item and button inventory, fades, key handling and the 3D eye camera.
 *
 * @see CameraData
 * @see GLSurfaceView
 * @see RoomBaseActivity
 * @see RoomData
 *
 */
public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {

    // 全地形の読み込み用バックグラウンド・エンジン
    /**
     * ロード順番管理
     */
    protected int loading_data_count;
    /**
     * Stage number for nowLoadingAll and nowLoadingNextFloor. Each call adds 1; a stage that is
     * not finished subtracts 1 again so the same stage runs next frame, and finishing resets it to
     * 0. loading_data_count is the sub-step handed to nowLoadingData or saveAll, and both loaders
     * raise a fatal error once it passes 999.
     */
    protected int loading_all_count;
    //非同期読み込みの状態
    protected boolean now_loading_finish;
    /**
     * ステージLOADING中か？
     */
    protected boolean now_loading_next_floor;
    
    /** 3D空間のマップ情報を保持する。 */
    public RoomData dataRoom;
    /**
     * 0 means room mode. setDungeonId stores only positive ids and forces anything else to 0, and
     * isDungeonMode tests for a value above 0, so this one field decides between the generated
     * dungeon path and the asset room path in loading, drawing and camera code.
     */
    private int dungeonId;						// ダンジョンのID
    
    //簡易型自動マップ作成クラス
    AutoMap3D autoMap;
    /**
     * Created in the first loading stage of nowLoadingAll; setNpcItemNage starts a throw on it
     * from an NPC's tile.
     */
    ItemNageManager	nageru;						// アイテムを投げる
    
    /**
     * Set in initActivity, true in dungeon mode. When true, checkNextKabe reads walls from autoMap
     * and the camera follows the player; when false, walls come from dataRoom's map and
     * autoResetCamera picks a fixed camera per map cell.
     */
    protected boolean playerCameraMode;				// このゲームがプレイヤーのカメラ視点か

    public float value = 0.0f;
    /** 3D空間に表示されているカメラの情報 */
    public int camera_id = 0;
    protected int mNowCamera;
    
    /**
     * Assigned by GlRoom3D.resetRoom3D, so it exists as soon as gl3D is constructed in
     * initActivity. obj maps a model index to its Objects and scene holds the draw list;
     * autoLoading3dModel rebuilds both.
     */
    public DrawManager mStageMap;				// ステージ描画用
    /**
     * 3D画面描画を担当するレンダラー。
     * 詳細な描画の指定は{@link GlRoom3D}内部に存在する。
     */
    protected GlRoom3D gl3D;
    /**
     * Rendered only on demand (RENDERMODE_WHEN_DIRTY); RedrawHandler.handleMessage calls
     * requestRender, so that handler's timing sets the frame rate.
     */
    private GLSurfaceView mGL;
    /**
     * Created on the first onResume and restarted on later ones; onPause stops it and onDestroyNow
     * drops it.
     */
    private RedrawHandler mHandler;
    /**
     * Scene index handed to DrawStageScene when drawing a non-dungeon room; reset to 0 in
     * initAllValue and initActivity.
     */
    protected int mDrawObjectSetID;
    protected int mFirstDrawObjectID;
    
    //////////////////////////////////////////////////
    //描画用変数

    //フェード
    FadeManager		fade;						// フェードマネージャー
    /**
     * Fade overlay alpha, kept in 0..1 by setFadeOutValue. fadeOut and fadeIn step it by 0.01 per
     * redraw tick, so a full fade takes 100 ticks, about 2.2 s at the 45 per second rate onResume
     * requests.
     */
    private float mFadeAlpha;
    private float mFadeColor_r;
    private float mFadeColor_g;
    private float mFadeColor_b;
    /**
     * False while loading; both loaders keep returning false and drawing the loading screen until
     * it turns true, which happens once the FPS is above 25, or at once after a save end in
     * nowLoadingNextFloor.
     */
    private boolean mFadeFirst;
    /**
     * setFadeIn and setFadeOut clear each other, so through those setters at most one of these two
     * flags is set.
     */
    private boolean mFadeIn;
    private boolean mFadeOut;
    
    //テキスト

    protected int text_draw_x;
    /**
     * Debug text placement; debugCheckTouch sets these together with window_text and
     * text_draw_time.
     */
    protected int text_draw_y;
    protected int text_draw_line;
    protected int text_draw_time;
    /**
     * Defaults to 0.8 in initAllValue; setTextBgValue clamps it to 0..1.
     */
    private float mTextBgAlpha;
    private float mTextBgColor_r;
    private float mTextBgColor_g;
    private float mTextBgColor_b;

    //テクスチャ
    SpriteImage3D[]	glSprite_effect;			// エフェクト
    /**
     * One 4x4 texture atlas of emotion icons; drawEmotionPlayer and drawEmotionNpc choose the cell
     * from the emotion id.
     */
    SpriteImage3D glSprite_emotion;
    /**
     * Shared 4x4 atlas of item icons used for floor items and thrown items alike; each draw sets
     * the cell and position again before drawing.
     */
    SpriteImage3D	glSprite_item;				// 足元アイテム
    SpriteImage3D	glSprite_next;				// 次の階段
    SpriteImage3D	glSprite_shop;				// 商店マーク
    /**
     * Both number sprites reuse the system texture's id, so they draw digits from the same atlas
     * as glSprite_system.
     */
    public SpriteImageNum glSprite_numberL;	// 数字(白色)
    public SpriteImageNum glSprite_numberS;	// 数字(黄色)
    /**
     * Replacement textures that card 5 in useCardApply puts onto NPC models to show what they are.
     */
    SpriteImage2D glSprite_o_box;
    SpriteImage2D glSprite_o_kusa;
    SpriteImage2D glSprite_x_box;
    SpriteImage2D glSprite_x_kusa;
    SpriteImage2D glSprite_obake;
    /**
     * One sprite reused for most HUD pieces: each caller sets the atlas rectangle, then the
     * position, then draws, so a draw without both setters repeats whatever the previous caller
     * left.
     */
    public SpriteImage2D glSprite_system;			// システムの基本図形
    
    //ボタン
    // item inventory
    ImageButton[] item_frame;
    /**
     * Ten inventory slots; index i in these three arrays is hand slot i, as used by
     * updatePlayerItemList and the touch listeners.
     */
    ImageButton[] item_list;
    TextView[] item_text;
    //[ button group ]
    private ImageButton mButtonB1;
    /**
     * Bottom select buttons; updateButtonInventory shows BO and BX in mode 2 and B1 to B3 in mode
     * 3, hiding the main group.
     */
    private ImageButton mButtonB2;
    private ImageButton mButtonB3;
    private ImageButton mButtonBO;
    private ImageButton mButtonBX;
    //[ star group ]
    private ImageButton mButtonC;		//! Input C Button
    /**
     * Main control group shown in button modes 0 and 1; onClick maps O, L, R and X to key codes
     * 13, 11, 12 and 14.
     */
    private ImageButton mButtonL;
    private ImageButton mButtonO;		//! Input O Button
    private ImageButton mButtonR;
    private ImageButton mButtonX;		//! Input X Button
    
    /**
     * プレイヤーモデル
     */
    public ModelSet player;
    
   
    /** 3D空間に表示される全てのNPCのモデル情報。 */
    public ModelSet[] npcModel;

    /**
     * マップ全体に配置するNPC情報の集合体を保持する。
     * dataNpc and npcModel are indexed by NPC id, with slot 0 the player;
     * enemyTurnStart reads slots 0 to 7.
     * dataNpc[0] is treated as the player; minimap positions, HUD values and
     * the message window are drawn relative to it.
     */
    public NpcData[] dataNpc;


    /////////////////////////////////////////////////////
    // タッチパネルによる移動用
    
    
    protected int mPointX = 0;		//! X fingered position
    /**
     * Touch positions in the GL base resolution: the surface listener multiplies raw pixels by
     * mDipX and mDipY. Y grows downward here; redrawMessage flips it with GL_SCREEN_Y before
     * drawing.
     */
    protected int mPointY = 0;		//! Y fingered position
    protected int mPointXOld = 0;
    protected int mPointYOld = 0;
    
    /**
     * True between ACTION_DOWN and ACTION_UP on the GL surface; userKeyCheck treats keys 1 to 8 as
     * a drag-dash only while it is set.
     */
    protected boolean mTouchDown = false;	//! finger going down
    public int mFirstTouchPosX = 0;		// 最初にタッチした座標
    public int mFirstTouchPosY = 0;		// 最初にタッチした座標
    /**
     * Set on ACTION_DOWN and cleared on release or cancel; checkTouchKey compares it against 600
     * ms and clears it itself when the finger has moved away or waited too long.
     */
    public long mFirstTouchTime = 0;	// 最初にタッチした時間
    
    //画面サイズから480x600基準への換算比
    protected float mDipX = 0;
    /**
     * Base-to-screen ratios set in onSurfaceChanged as GL_SCREEN_X / width and GL_SCREEN_Y /
     * height; for a base width of 480 on a 960-pixel surface, mDipX is 0.5.
     */
    protected float mDipY = 0;
    
    //オブジェクト移動アニメ用
    private int move_object = 0;
    /**
     * Per-tick deltas for one stage object; moveObject sets them with a count and
     * GlRoom3D.moveObjectAdd applies them once per redraw until the count reaches 0.
     */
    private float movefx = 0.0f;
    private float movefy = 0.0f;
    private float movefz = 0.0f;
    private float movefa = 0.0f;
    private int move_count = 0;
        
    ///////////////////////////////////////
    //シナリオモード用
    
    public ScriptEngine 	script;						// スクリプト・エンジン
    /**
     * Created with the script engine in the first stage of nowLoadingAll; the draw, key and
     * message methods use both after that.
     */
    MessageManager	message;					// メッセージシステム
    
    /**
     * テキストウィンドウに表示するテキスト本文を格納する。
     * テキストの変更はこれを変更することで行う。
     * */
    protected String window_text;

    /**
     * Replaces both arrays with new ones of GAME_MAX_NPC_LIMIT empty slots, dropping every
     * previous model and NPC; the entries stay null until the subclass fills them. It then calls
     * the inherited firstLoadReset(8); the loaders' NPC stage runs while _loadCountNow is below
     * _loadCountMax.
     */
    public void useNpcModelInit() {
        npcModel = new ModelSet[GameNum.GAME_MAX_NPC_LIMIT];
        dataNpc = new NpcData[GameNum.GAME_MAX_NPC_LIMIT];
        
    	firstLoadReset(8);
    }
    
    /**
     * Hands a script text to the ScriptEngine for the given NPC; when scriptStart reports true the
     * screen switches into script control through ctrlScriptMode. A null engine, as before the
     * first loading stage, only logs.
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
        // Normal entry point: the action is queued while a script runs.
        return setNpcAction(npc_id, action, false);
    }
    /**
     * Resolves an action for npc_id against the NPC on its target cell, starts the matching
     * StaticScript text and counts one attack. Returns false without counting when the action is
     * queued, the target cell is off the map, or a guard fails; returns true once a case ran.
     * check_off = true skips the script-mode queue and, for the player, the target checks; the
     * item and stairs paths use it.
     */
    public boolean setNpcAction(int npc_id, int action, boolean check_off) {

        // While a script is running, the action is stored with GameData.setNextNpcAction instead
        // of running now; check_off bypasses this for actions the code forces itself.
        if(check_off == false && getNowCtrlMode() == GameNum.CTRL_MODE_SCRIPT) {
        	//スクリプト実行中は行動を後回しにする
        	GameData.setNextNpcAction(npc_id, action);
       		DebugLog.e("*** Attack Stack Add : "+npc_id);
        	return false;
        }else {
        	//スクリプトモードじゃない！

            int target = autoMap.checkNpcMap(
                    dataNpc[npc_id].getTargetX(),
                    dataNpc[npc_id].getTargetY() );
                
            // checkNpcMap returns the NPC id registered at the target cell; a negative value means
            // the cell is outside the map and the action is dropped.
            if(target < 0) {
                DebugLog.e("*** Target Pos("+dataNpc[npc_id].getTargetX()+" ,"
                    +dataNpc[npc_id].getTargetY()+") : Map Over ??? ["+target+"] ???");
                
                return false;
            }
            
            boolean up_stop = false;
            
            // Player branch. Without check_off, an attack only counts if the NPC at the target
            // cell really stands there; the shopkeeper, id-30 and id-3 targets change what happens
            // next.
            if(npc_id==0) {
            	if(check_off == false) {
	            	// Requires the target NPC's model tile to equal the player's target cell;
	            	// otherwise there is nothing to hit and false is returned.
	            	if(dataNpc[npc_id].getTargetX() != npcModel[target].getPosX()
	            			|| dataNpc[npc_id].getTargetY() != npcModel[target].getPosY()) {
	            		return false;
	            	}
	            	//攻撃ＯＫ主人公が敵に攻撃したｗ
	            		
	            	if(GameData.shopNpcId > 0 && target == GameData.shopNpcId) {
	            		//店主を攻撃しそうｗ
	            			
	            		if(dataNpc[target].emotion.getEmotionId() == 0) {
                       		// First contact with a calm shopkeeper (emotion id 0) becomes shop
                       		// action 10 instead of an attack; otherwise the shopkeeper turns
                       		// hostile and shopNpcId is cleared, which turns off every check here
                       		// that requires shopNpcId > 0.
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
	            		// Any other NPC hit by the player is switched from normal to attack mode.
	            		npcModeChange(target, true);
	            	}
		            		
	            	// If the player's status effect ran out on this step, action 22 replaces
	            	// whatever was chosen, including shop action 10.
	            	if(nextMizuEffect(0)==true) {
	            		action = 22;
	            	}
            	}else {
            		//PLAYER 強制的に処理をしかけてきた！
            		//ターゲットは常に自分！
            		target = 0;
            	}
                
            }else {

            	// NPC branch: the attacker must exist, be alive and have attacks left this turn
            	// (the counter is reset in enemyTurnStart), and the target must be an existing,
            	// living NPC.
            	if(!dataNpc[npc_id].isExist()) {
                    return false;
                }
                
                
                if(GameData.getNpcStatus(npc_id, StatusData.STATUS_ID_NOWHP)<=0) {
                    //自分が死んでる！
                    return false;
                }
            	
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
                if(GameData.getNpcStatus(target, StatusData.STATUS_ID_NOWHP)<=0) {
                	return false;
                }
            }                       

            // Item NPCs and item boxes (up_stop) are hit without turning the player toward them.
            if(!up_stop) {
            	npcTurnTarget(npc_id, target);
            }
             
            //型を保存
            
            GameData.setNpcStatus(npc_id, StatusData.STATUS_ID_BODY,
            		dataNpc[npc_id].getBody());
            
            // Facing is written back to the save status for both sides; the target is skipped when
            // it is the actor itself, as in the forced player actions where target is 0.
            if(npc_id != target) {
            	GameData.setNpcStatus(target, StatusData.STATUS_ID_BODY,
            			dataNpc[target].getBody());
            }

     
        	// Action codes: 1 melee, 2 skill, 3 sleep tick, 4, 5 and 6 HP or MP reaching 0, 7
        	// recovery from an emotion, 8 turn end, 9 floor check, 10 shop talk, 11 thief, 15, 16
        	// and 17 floor item pickup, 18 to 21 item use by kind, 22 status end, 23 stairs. Most
        	// cases that start a script also clear the whole queue with resetAllNpcAction.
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
            	// An NPC in emotion 7 gets the Sleeping text and action 3 is queued for it again,
            	// so the check repeats later; otherwise the emotion is cleared and SleepEnd runs.
            	if(dataNpc[npc_id].emotion.getEmotionId()==7) {
                	//眠りを継続させちゃう
                	nextScriptStart(npc_id, StaticScript.getScript_Sleeping(npc_id, npcLvName(npc_id) ));
                	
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

            	// Skill: fills StaticScript's attacker and defender info first, then asks
            	// nextSkillCheck; when no skill is usable the call returns false before the attack
            	// counter increases.
            	autoSetBattleInfo(npc_id, target);
                
            	StaticScript.nextSkillCheck(
        			dataNpc[npc_id].getSkillId() );
                
                if(StaticScript.isUseSkill()) {
                	nextScriptStart(npc_id, StaticScript.getScript_EnemySkill());
                }else {
                	return false;
                }
                
                break;
                
            case 1:
            	
            	// Melee needs the target within distance 1; isTargetNear also looks at the
            	// player's destination cell while the player is moving.
            	if(!isTargetNear(npc_id, target, 1)) {
                    return false;	//モーションをループさせない。
            	}
                
            	autoSetBattleInfo(npc_id, target);	//自分と敵の情報を調べる
            	
            	// Hitting an item box (NPC id 3) opens it for the player and is a miss for anyone
            	// else.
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
            		// Passes true to AttackHit when RandomNum.get(25) returns 1, false otherwise.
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
               	// Stairs: the script gets the current and maximum floor; pushKeyCancel and
               	// playerMoveEnd trigger this with check_off when the player stands on the end
               	// point.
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
            	
            	// Shop talk picks one text in order: a sale when items that are not shop stock lie
            	// around the counter; a bill for flowers when flowerX exceeds flowerO; a bill when
            	// yourGold is owed; a flower purchase when flower NPCs remain and myGold covers
            	// 500 each; else a plain greeting. Example: two id-30 NPCs, flowerO 0, nothing
            	// owed and myGold 1200 give 1200 >= 1000, so ShopFlower(2, 1200).
            	int value = getSellAllItemValue(autoMap.getShopX(), autoMap.getShopY());
            	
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
                // Picking up shop stock: the text shows the item name with count or level and its
                // buy price, using DatabaseItem.itemIndex set by the caller.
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
            	// Seed-1 item stepped on: the actor is both attacker and defender in the battle
            	// info, and the text receives the item's second and first status powers plus the
            	// player's current HP and MP.
            	autoSetBattleInfo(npc_id, npc_id);
            	
            	nextScriptStart(npc_id, StaticScript.getScript_GetKinoko(
            			DatabaseItem.itemName,
            			
            			DatabaseItem.status_2_power,
            			DatabaseItem.status_1_power,
            			
            			GameData.getNpcStatus(0, StatusData.STATUS_ID_NOWHP),
            			GameData.getNpcStatus(0, StatusData.STATUS_ID_NOWMP)
            			
            			) );
            	
            	GameData.resetAllNpcAction();	//攻撃停止。
            	break;
            
            case 8:
            	// Turn end only starts its text; the queue is left as it is.
            	nextScriptStart(npc_id, StaticScript.getScript_TurnEnd() );
            	break;
            
            	//モンスターと自分の情報を統合
            case 18:
            	autoSetBattleInfo(npc_id, npc_id);
            	
            	// Eating the item chosen by setCurrentItemId: DatabaseItem is loaded from that
            	// save slot, itemIndex points at it, the item power is 0, and the script gets all
            	// three status type and power pairs.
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
                		
                		GameData.getNpcStatus(0, StatusData.STATUS_ID_NOWHP),
                		
                		DatabaseItem.status_1_type,
                		DatabaseItem.status_1_power,
                		DatabaseItem.status_2_type,
                		DatabaseItem.status_2_power,
                		DatabaseItem.status_3_type,
                		DatabaseItem.status_3_power) );
                
                GameData.resetAllNpcAction();	//攻撃停止。
                break;
                
            case 20:

            	// Card use loads the chosen hand item the same way as eating.
            	int use_item_card = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_card].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_card].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_card;

        		// Card 1 draws RandomNum.get(5) + 1 and cards 6 and 7 take useTensiAkuma's encoded
        		// result; every other card passes 0. useCardApply branches on these values through
        		// StaticScript.itemPow.
        		int item_power = 0;

        		if(DatabaseItem.itemId==1) {
        			item_power = RandomNum.get(5) + 1;
        		}
        		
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
            	// Stone use: looks along the player's facing for the first living NPC and records
            	// its skill id as the item power, or 0 when none is found.
            	int use_item_ishi = GameData.getCurrentItemId();
            	
                DatabaseItem.updateData(GameData.saveDataAll.
                		saveItemHand[use_item_ishi].getItemId(),
                		GameData.saveDataAll.saveItemHand[use_item_ishi].getItemSeed()
                );
                	
        		DatabaseItem.itemIndex = use_item_ishi;

        		int target_enemy_id = -1;
        		
        		// setCurrentIpXY turns the facing into the per-step offsets GameData.currentX and
        		// currentY used in the scan below.
        		GameData.setCurrentIpXY(
        				dataNpc[0].getBody()
        				);
        			
        		// Checks cells 0 to 7 steps ahead, step 0 being the player's own cell. On floors
        		// with walls a wall cell ends the search with no target; a hit on an NPC that
        		// exists and is not the player ends it with that id. Example: facing +x with NPC 3
        		// two cells ahead and no wall between gives target_enemy_id 3.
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
        					
        				if(dataNpc[target_enemy_id].isExist() && target_enemy_id!=0) {
        					break;
        				}else {
        					target_enemy_id = -1;
        				}
        			}
        		}

   
        		// target_enemy_id stays -1 when nothing was found, which makes autoSetBattleInfo
        		// skip the defender side.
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
            	// Unknown codes still count as an attack and show the miss text, with the defender
            	// info left untouched.
            	autoSetBattleInfo(npc_id, -1);	
            	DebugLog.e("*** Npc["+npc_id+"] Attack False : Error Action Script Id = "+action);
            	nextScriptStart(npc_id, StaticScript.getScript_AttackMiss() );
            	
            	break;
            }          
 
            // Reached by every case that did not return early; the NPC branch above rejects
            // further actions once this reaches getAttackCountMax.
            dataNpc[npc_id].setAttackCountNow(
                    dataNpc[npc_id].getAttackCountNow()+1);
             
            return true;
        }
    }
    
    /**
     * Ticks the NPC's status effect (mizu id). Returns true only when an effect was active at the
     * start of the call and has ended now. While effect 7 lasts the NPC regains 10 plus a tenth of
     * max HP, e.g. 10 + 8 = 18 for max HP 80.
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
				
				// When nextMizuTime reports the end, the effect's name and id go to StaticScript
				// for the end text and the save status drops both time and id.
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
				// For the player only, the thief check also runs when the effect ends.
				if(npc_id==0) {	//プレイヤーのみ！
					checkDoroboNow();
				}
				ret = true;
			}
			
		}
		
		return ret;
    }

    
    /**
     * Loads StaticScript's attacker and defender slots used by battle texts and skill checks; a
     * negative id leaves that side untouched. The player's skill comes from the equipped item, an
     * NPC's from fixed remaps of skill ids 71 and 30 to -1 and -2.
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
                
                // The equip skill is read through GameData.currentIndex after handItemCheck on the
                // equip slot, so that check comes first.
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

                if(dataNpc[atk_id].getSkillId() == 30) {
                	atk_skill_id = -2;
                }
                
                atk_emotion = dataNpc[atk_id].emotion.getEmotionId(); 
            }
    		
            StaticScript.setAtkInfo(atk_name,
            		atk_id_work,
            		atk_zokusei,
            		atk_skill_id,
            		
            		GameData.getNpcStatus(atk_id_work, StatusData.STATUS_ID_MIZUID),
            		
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
                
                // Shopkeeper as defender: the name is shown without a level. When the player
                // attacks while the shop is active and no flowers were exchanged yet (flowerO 0),
                // the defender skill becomes -2 and flowerX grows by 1.
                if(dataNpc[def_id].getSkillId() == 30) {
                	//ショップ売り主の場合

                	def_name = dataNpc[def_id].getName();
                	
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
            		
            		GameData.getNpcStatus(def_id_work, StatusData.STATUS_ID_MIZUID),
            		
            		def_emotion);
    	}
    }
    
    /**
     * Adds the sale prices of items on the 3x3 cells around (room_x, room_y) that are valid item
     * indices and not shop stock. Example: a counter at (20,20) with one such item at (21,19) sums
     * just that item's getShopGoldSale.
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
     * Moves a floor item into the player's hand. On success the script select id is 1, the pickup
     * sound plays, shop stock adds its buy price to the amount owed, and the map cell is cleared;
     * if GameData.getItem refuses, select id 0 tells the script it failed.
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

    // *******************************************************
    // *******************************************************
    // アイテム
    // *******************************************************
    // *******************************************************

    // アイテム(床)データを実際に使う
    public void floorItemDirectUse( int index, boolean use_kinoko ) {
        // Uses a floor item at once. Seed 1 applies all three status pairs directly and is
        // consumed below; seeds 2, 3, 4 and 6 are routed through setNpcAction with check_off so
        // their scripts run, and use stays false, so this method does not remove them.
        if( GameData.isSaveDataOK() ) {
            if( !GameData.isItemBoxIndex( index ) ) {
                DebugLog.e( "*** Use Floor Item Index Error : " + index );
                return; // 範囲外
            }
        } else {
            DebugLog.e( "*** Use Floor Item Index Error : " + index );
            return; // 範囲外
        }

        boolean use = false;    // アイテムの使用に成功したか？

        // 使用アイテムのデータベース更新
        DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[index].getItemId(), GameData.saveDataAll.saveItemHand[index].getItemSeed() );
        switch( DatabaseItem.itemSeed ) {
            case 1: // おいしい肉
                useItemStatusApply( 0, DatabaseItem.status_1_type, DatabaseItem.status_1_power );
                useItemStatusApply( 0, DatabaseItem.status_2_type, DatabaseItem.status_2_power );
                useItemStatusApply( 0, DatabaseItem.status_3_type, DatabaseItem.status_3_power );
                use = true;
                break;
            case 2:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 18, true );
                break;
            case 3:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 20, true );
                break;
            case 4:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 19, true );
                break;
            case 6:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 21, true );
                break;
            default:
                DebugLog.e( "*** Use Floor Item Seed Error : " + index );
                break;
        }

        // Consumed shop stock adds its price to the bill. use_kinoko removes the whole stack;
        // otherwise one unit is taken and the stack goes only when its count was 1.
        if( use ) {
            if( GameData.saveDataAll.saveItemHand[index].isShopItem() ) {
                // お店の商品なら代金を加算する
                GameData.setGameDataYourGold( GameData.getGameDataYourGold() + DatabaseItem.getShopGoldBuy( index ) );
            }
            if( use_kinoko ) {
                GameData.itemForceDelete( index );
                deleteFloorItemMapIndex( index );
            } else {
                if( GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    GameData.itemForceDelete( index );
                    deleteFloorItemMapIndex( index );
                }
            }
        }
    }

    /**
     * Applies an item from the hand. target < 0 discards it; seeds 1, 2 and 4 apply their status
     * pairs, 3 runs the card, 6 the throw. Afterwards one unit is removed, and the hand and equip
     * slots are adjusted when the stack runs out.
     */
    public void myItemDirectUse( GL10 gl, int index, int target ) {
        if( GameData.isSaveDataOK() ) {
            if( !GameData.isItemBoxIndex( index ) ) {
                DebugLog.e( "*** Use My Item Index Error : " + index );
                return; // 範囲外
            }
        } else {
            DebugLog.e( "*** Use My Item Index Error : " + index );
            return; // 範囲外
        }

        boolean use = false;    // アイテムの使用に成功したか？

        // 使用アイテムのデータベース更新
        DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[index].getItemId(), GameData.saveDataAll.saveItemHand[index].getItemSeed() );
        DatabaseItem.itemIndex = index;

        if( target < 0 ) {
            use = true; // アイテムの破棄
        } else {
            switch( GameData.saveDataAll.saveItemHand[index].getItemSeed() ) {
                case 1: // おいしい肉
                case 2:
                case 4:
                    useItemStatusApply( 0, DatabaseItem.status_1_type, DatabaseItem.status_1_power );
                    useItemStatusApply( 0, DatabaseItem.status_2_type, DatabaseItem.status_2_power );
                    useItemStatusApply( 0, DatabaseItem.status_3_type, DatabaseItem.status_3_power );
                    use = true;
                    break;
                case 3: // カード
                    useCardApply( gl, index, DatabaseItem.itemId );
                    use = true;
                    break;
                case 6:
                    useNageruApply( target, index, DatabaseItem.itemId );
                    use = true;
                    break;

                default:
                    DebugLog.e( "*** Use My Item Seed Error : " + index );
                    break;
            }
        }

        if( use ) {
            // Held items: a count above 1, for anything but seed 7, just drops by one; otherwise
            // the hand slot is removed.
            if( GameData.handItemSearch( index ) ) {
                // 装備しているアイテムの個数を１つ減らす or 破棄
                if( GameData.saveDataAll.saveItemHand[index].getItemSeed() != 7 &&
                        GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1 ) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    // Removing a hand slot shifts later slots down, so the equip is turned off
                    // when it pointed at this slot and moved with downEquipIndex when it pointed
                    // past it, keeping it on the same item.
                    if( GameData.getNowEquipIndex() == GameData.currentHandItemIndex ) {
                        GameData.setEquipOFF();
                    } else if( GameData.getNowEquipIndex() > GameData.currentHandItemIndex ) {
                        GameData.downEquipIndex( GameData.currentHandItemIndex );
                    }

                    GameData.handItemDelete( GameData.currentHandItemIndex );
                    GameData.saveDataAll.saveItemHand[index].setExist( false );
                }
            } else {
                // 装備していないアイテムの個数を１つ減らす or 破棄
                if( GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1 ) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    GameData.itemForceDelete( index );
                    deleteFloorItemMapIndex( index );
                }
            }
            updateItemInventory();
        }
    }

    // 天使／悪魔が引いたカードの数値を返す
    // 一の位が効果、アイテムID 6 の場合は百の位に追加効果が入る
    public int useTensiAkuma() {
        // Draws the result for cards 6 and 7. The ones digit chooses the effect used by
        // useCardApply case 7: 1 flower exchange, 2 free shop goods, 3 sleep, 4 emotion 7, 5
        // emotion 10, 6 full HP, 7 full MP, 8 +1000 gold, 9 level up. For item 6 a hundreds digit
        // 1 to 6 adds the extra effect read in case 6; 0 means nothing happens.
        int ret = 0;    // 戻り値の行動

        // While the player is a thief and the shopkeeper still exists, the result is 0, and the
        // item-6 extra is skipped too because it needs ret > 0.
        if( GameData.isDoroboNow() && GameData.shopNpcId > 0 && dataNpc[GameData.shopNpcId].isExist() ) {

            ret = 0;    // 何もしない

        } else {

            // お店のある場所で、店員がいればたまに花／お金の効果
            if( isShopArea( dataNpc[0].getPosX(), dataNpc[0].getPosY() ) && // お店のある場所、
                (GameData.shopNpcId > 0 &&  dataNpc[GameData.shopNpcId].isExist()) &&
                RandomNum.get(3) == 1  ) {
                // Inside the shop with its keeper present, a hit on RandomNum.get(3) == 1 clears
                // owed flowers first (1) or owed goods (2).
                if( GameData.getFlowerX() > GameData.getFlowerO() ) {
                    ret = 1;
                } else if( GameData.getGameDataYourGold() > 0 ) {
                    ret = 2;
                }
            }

            // With no shop result, a coin flip helps where the player is weakest: HP below half
            // gives 6, MP below half 7, gold under 1000 gives 8, otherwise a further
            // RandomNum.get(3) == 1 draw gives level-up 9 below level 99.
            if( RandomNum.get(2) == 1 && ret == 0 ) {

                if( GameData.getNpcStatus( 0, StatusData.STATUS_ID_NOWHP ) < (GameData.getNpcStatus( 0, StatusData.STATUS_ID_MAXHP ) / 2) ) {   // HPが半分以下
                    ret = 6;    // HP回復
                } else if( GameData.getNpcStatus( 0, StatusData.STATUS_ID_NOWMP ) < (GameData.getNpcStatus( 0, StatusData.STATUS_ID_MAXMP ) / 2) ) {   // MPが半分以下
                    ret = 7;    // MP回復
                } else if( GameData.getGameDataMyGold() < 1000 ) {  // お金が少ない
                    ret = 8;    // お金追加
                } else if( GameData.getNpcStatus( 0, StatusData.STATUS_ID_LV ) < 99 ) {  // レベルが最大でない

                    // さらに抽選に当たった時だけ
                    if( RandomNum.get(3) == 1 ) {
                        ret = 9;    // レベルアップ
                    }

                }
            }

            // Still 0 with an NPC within 3 cells: RandomNum.get(4) == 1 gives 5, else 3 at low HP
            // or 4. Example: HP 20 of 60 with an enemy near and the draw missing gives 3, since 20
            // < 30.
            if( ret == 0 && nearMonsterCount( dataNpc[0].getPosX(), dataNpc[0].getPosY(), 3 ) > 0 ) {    // すぐ近くに敵が１匹以上いる
                if( RandomNum.get(4) == 1 ) {
                    ret = 5;
                } else {
                    if( GameData.getNpcStatus( 0, StatusData.STATUS_ID_NOWHP ) < (GameData.getNpcStatus( 0, StatusData.STATUS_ID_MAXHP ) / 2) ) {   // HPが半分以下
                        ret = 3;
                    } else {
                        ret = 4;
                    }
                }
            }

            // 何も決まらなかった場合
            if( ret == 0 ) {
                ret = 8;
            }

        }

        // アイテムID 6 なら追加効果を抽選して百の位に加算
        if( DatabaseItem.itemId == 6 && ret > 0 ) {

            // Item 6 adds exactly one extra effect: each check runs only while none has hit yet,
            // and 600 is the fallback. Example: ret 6 with the first check hitting at level 3 or
            // more yields 106, which useCardApply reads as 106 / 100 = 1 and 106 % 10 = 6.
            boolean bad = false;    // 追加効果決定済みか？

            if( !bad && RandomNum.get(4) == 1 &&
                    GameData.getNpcStatus( 0, StatusData.STATUS_ID_LV ) > 2 ) {   // レベルが３以上なら
                ret += 100;
                bad = true;
            }

            if( !bad && RandomNum.get(2) == 1 && (
                        GameData.getNpcStatus( 0, StatusData.STATUS_ID_NOWHP ) > 10 ||
                        GameData.getNpcStatus( 0, StatusData.STATUS_ID_NOWMP ) > 10
                    ) ) {   // HPかMPが10より大きいなら
                ret += 200;
                bad = true;
            }

            if( !bad && RandomNum.get(4) == 1 && GameData.getFloorItemCountNotStore() >= 3  ) {   // 床のアイテムが３つ以上なら
                ret += 300;
                bad = true;
            }

            if( !bad && RandomNum.get(2) == 1 && floorMonsterCount() >= 3  ) {   // 床に敵が３匹以上いるなら
                ret += 400;
                bad = true;
            }

            if( !bad && RandomNum.get(2) == 1 && ( GameData.getNowEquipIndex() >= 0 && GameData.saveDataAll.saveItemHand[GameData.getNowEquipIndex()].getEquipSkill() > 1 ) ) {
                ret += 500;
                bad = true;
            }

            if( !bad ) {   // どれにも当たらなかった時
                ret += 600;
            }

        }

        return ret;
    }

    // ターゲット指定して使う
    public void useNageruApply( int target, int index, int itemId ) {
        // Only marks the action as successful for the script; no other state changes here.
        script.setSelectId( 1 );
    }

    // カードを使う
    public void useCardApply( GL10 gl, int index, int itemId ) {
        // Applies a card by id after StaticScript.itemPow was prepared. The select id starts at 1
        // and is set to 0 where a card has nothing to act on. Cases 6 and 7 share code: 6 applies
        // the hundreds-digit extra and then falls through into 7 for the ones digit.
        script.setSelectId( 1 );

        switch( itemId ) { // カードの種類へ

            case 1: // のうりょくカード
                // Card 1: itemPow 1 to 4 raises attack, defence, max HP or max MP by one; any
                // other value raises the level, recomputes level stats and adds one equip level.
                if( StaticScript.itemPow == 1 ) {
                    npcStatusAdd( 0, StatusData.STATUS_ID_ATK, 1, 1, 99 ); // 命中値
                } else if( StaticScript.itemPow == 2 ) {
                    npcStatusAdd( 0, StatusData.STATUS_ID_DEF, 1, 1, 99 ); // 回避値
                } else if( StaticScript.itemPow == 3 ) {
                    npcStatusAdd( 0, StatusData.STATUS_ID_MAXHP, 1, 1, 999 ); // HPMAX
                } else if( StaticScript.itemPow == 4 ) {
                    npcStatusAdd( 0, StatusData.STATUS_ID_MAXMP, 1, 1, 999 ); // MPMAX
                } else {
                    npcStatusAdd( 0, StatusData.STATUS_ID_LV, 1, 1, 99 ); // レベル
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( 1 );
                    updateItemInventory();  // 持ち物更新

                }
                break;

            case 2: // 混乱カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    // Cards 2 to 4 affect only NPC slots 1 to 7 that exist and can see (getAiEye >
                    // 0), giving emotions 11, 7 or 3 with duration 50.
                    if ( dataNpc[i].isExist() ) {
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 11, 50 ); // 困惑状態へ
                        }
                    }
                }
                break;

            case 3: // 魅惑カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    if ( dataNpc[i].isExist() ) {
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 7, 50 ); // 魅惑状態へ
                        }
                    }
                }
                break;

            case 4: // 睡眠カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    if ( dataNpc[i].isExist() ) {
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 3, 50 ); // 睡眠状態へ
                        }
                    }
                }
                break;

            case 5:
                // オブジェクトのテクスチャを切り替えて正体を表示する
                for( int i=1; i<8; i++ ) {

                    // Card 5 swaps the first model texture by NPC id: 3 gets glSprite_o_box and 4
                    // glSprite_x_box at 64x64; 30 gets glSprite_o_kusa, 31 and 32 glSprite_x_kusa,
                    // and 41 glSprite_obake at 128x128.
                    if( dataNpc[i].isExist() ) {
                        if( dataNpc[i].getNpcId() == 3 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_o_box.getTextureId(), 64, 64 );
                        }
                        if( dataNpc[i].getNpcId() == 4 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_x_box.getTextureId(), 64, 64 );
                        }
                        if( dataNpc[i].getNpcId() == 30  ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_o_kusa.getTextureId(), 128, 128 );
                        }
                        if( dataNpc[i].getNpcId() == 31  ||
                            dataNpc[i].getNpcId() == 32 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_x_kusa.getTextureId(), 128, 128 );
                        }
                        if( dataNpc[i].getNpcId() == 41  ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_obake.getTextureId(), 128, 128 );
                        }
                    }
                }

                // 手持ちでない seed 1 のアイテムの表示を性能に応じて切り替える
                for( int n=0; n<34; n++ ) {
                    // Then every seed-1 item not in the hand gets an equip-in count from its
                    // second status power: 14 below -30, 13 for other negatives, 12 otherwise, so
                    // -40 gives 14 and -10 gives 13. All 34 item records are scanned.
                    if( GameData.saveDataAll.saveItemHand[n].isExist() ) {
                        if( !GameData.saveDataAll.saveItemHand[n].isMyItem() ) {// 手札でなければ対象
                            if( GameData.saveDataAll.saveItemHand[n].getItemSeed() == 1 ) {
                                // ステータス変更処理
                                DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[n].getItemId(), GameData.saveDataAll.saveItemHand[n].getItemSeed() );
                                if( DatabaseItem.status_2_power < 0 ) {
                                    if( DatabaseItem.status_2_power < -30 ) {

                                        GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 14 );
                                    } else {
                                        GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 13 );
                                    }
                                } else {
                                    GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 12 );
                                }
                            }
                        }
                    }
                }

                break;

            case 6: // 追加効果（百の位）を適用した後、一の位の効果へ続く
                // Hundreds digit of itemPow: 1 halves the level, 2 sets HP and MP to 1, 3 changes
                // floor items, 4 raises every NPC's level, 5 removes the equip skill, 6 adds 1000
                // to the amount owed.
                int pow_x = StaticScript.itemPow / 100;

                if( pow_x == 1 ) {
                    // Level loss: level 20 adds -10 and becomes 10; the equip level change is then
                    // computed from the new level, 10 / 2 * -1 = -5.
                    npcStatusAdd( 0, StatusData.STATUS_ID_LV, GameData.getNpcStatus( 0, StatusData.STATUS_ID_LV ) / 2 * -1, 1, 99 );
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( GameData.getNpcStatus( 0, StatusData.STATUS_ID_LV ) / 2 * -1 );
                    updateItemInventory();  // 持ち物更新
                }
                if( pow_x == 2 ) {
                    GameData.statusSetNowHp( 0, 1 );
                    GameData.statusSetNowMp( 0, 1 );
                }
                if( pow_x == 3 ) {
                    GameData.changeFloorItemKinoko( 1 );
                }
                if( pow_x == 4 ) {
                    for( int n=1; n<8; n++ ) {    // 全ＮＰＣのレベルを自分のレベル＋１５分上げる
                        if( dataNpc[n].isExist() ) {
                            // Each existing NPC gains the player's level plus 15, clamped to
                            // 1..99; player level 10 takes an NPC from 5 to 30.
                            npcStatusAdd( n, StatusData.STATUS_ID_LV, GameData.getNpcStatus( 0, StatusData.STATUS_ID_LV ) + 15, 1, 99 );
                            GameData.npcResetLvStatus( n );
                        }
                    }
                }
                if( pow_x == 5 ) {
                    GameData.setNowEquipSkillId( 0 );   // 装備のスキルを消し去る
                }
                if( pow_x == 6 ) {
                    GameData.setGameDataYourGold( GameData.getGameDataYourGold() + 1000 ); // おかね１０００追加
                }

            case 7:
                // Ones digit, shared by card 7 and by card 6 after the fall-through; the values
                // are those produced by useTensiAkuma.
                int pow_o = StaticScript.itemPow % 10;

                if( pow_o == 1 ) {  // 花の交換
                    GameData.setFlowerO( GameData.getFlowerX() );
                }
                if( pow_o == 2 ) {
                    // Owed gold is cleared and every shop item becomes the player's.
                    GameData.setGameDataYourGold( 0 );
                    GameData.shopItemIsMyItem();    // お店の商品すべて所持
                }
                if( pow_o == 3 ) {  // 睡眠状態へ
                    for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 3, 15 );
                        }
                    }
                }
                if( pow_o == 4 ) {  // 魅惑状態へ
                    for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 7, 20 );
                        }
                    }
                }
                if( pow_o == 5 ) {
                     for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 10, 10 );
                        }
                    }
                }
                if( pow_o == 6 ) {  // HPフル
                    GameData.setNpcStatus( 0, StatusData.STATUS_ID_NOWHP, GameData.getNpcStatus( 0, StatusData.STATUS_ID_MAXHP ) );
                }
                if( pow_o == 7 ) {  // MPフル
                    GameData.setNpcStatus( 0, StatusData.STATUS_ID_NOWMP, GameData.getNpcStatus( 0, StatusData.STATUS_ID_MAXMP ) );
                }
                if( pow_o == 8 ) {
                    GameData.setGameDataMyGold( GameData.getGameDataMyGold() + 1000 ); // おかね１０００追加
                }
                if( pow_o == 9 ) {
                    npcStatusAdd( 0, StatusData.STATUS_ID_LV, 1, 1, 99 ); // レベル
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( 1 );
                    updateItemInventory();  // 持ち物更新
                }

                break;


            case 8: // ふくかカード
                if( GameData.getNowEquipIndex() >= 0 && GameData.handItemCheck( GameData.getNowEquipIndex() ) ) {
                    // Card 8 adds RandomNum.get(3) + 1 equip levels, or fails with select id 0
                    // when nothing is equipped.
                    GameData.addNowEquipLv( RandomNum.get(3) + 1 );
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );    // 装備品がなければ不発
                }
                break;

            case 9: // へんかんカード
                DebugLog.e( "Now Equip Id = " + GameData.getNowEquipIndex() );

                if( GameData.getNowEquipIndex() >= 0 && GameData.handItemCheck( GameData.getNowEquipIndex() ) ) {

                    // Card 9 unequips the equipped item and rewrites its record through
                    // setFloorItem with seed RandomNum.get(5) + 2 and an id from useChangeCardId,
                    // then refreshes the item bar.
                    int random_seed = RandomNum.get(5) + 2;
                    int random_id = useChangeCardId( random_seed );

                    GameData.setEquipOFF(); // 装備解除
                    GameData.setFloorItem( GameData.getCurrentIndex(), 0, 0, random_id, random_seed, 1, true, false, true );

                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );    // 装備品がなければ不発
                }
                break;

            case 10: // オートこうせいカード
                // Cards 10 and 11 report failure through select id 0 when the GameData routine
                // returns false.
                if( GameData.ringAutoGousei() ) {
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );
                }
                break;

            case 11: // オートしゅくふくカード
                if( GameData.ringAutoSyukuhuku() ) {
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );
                }
                break;

            default:
                // エラー
                DebugLog.e( "*** Card ID Error : " + itemId );
                break;
        }
    }

    // 変換後のアイテムIDを返す
    public int useChangeCardId( int seed ) {
        // Returns RandomNum.get(10) + 1 for seeds 1 to 4 and 6, 1 for seed 8, and logs other seeds
        // while still returning the random value.
        int ret = RandomNum.get(10) + 1;
        switch( seed ) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                break;
            case 8:
                ret = 1;
                break;
            default:
                DebugLog.e( "*** useChangeCardId Seed Error : " + seed );
                break;
        }
        return ret;
    }

    // アイテムの使用の結果
    public void useItemStatusApply( int id, int use_seed, int use_power ) {
        // Applies one status type and power pair to NPC id. The type doubles as the StatusData
        // status id given to npcStatusAdd, with bounds by kind: current HP 0..max HP, max HP and
        // max MP 1..999, level 1..99 with stats and equip level recomputed, hit and evasion 1..99,
        // current MP 0..max MP, type 11 1..99999. Type 0 does nothing.
        if( use_seed == 0 ) {   // SEED=0は何もしない
            return;
        }

        switch( use_seed ) {

            case 1:     // HP増やす
                npcStatusAdd( id, use_seed, use_power, 0, GameData.getNpcStatus( id, StatusData.STATUS_ID_MAXHP ) );
                break;
            case 2:     // HP最大値
            case 9:     // MP最大値
                npcStatusAdd( id, use_seed, use_power, 1, 999 );
                break;

            case 3: // レベル
                npcStatusAdd( id, use_seed, use_power, 1, 99 );
                GameData.npcResetLvStatus( id );
                GameData.addNowEquipLv( use_power );
                updateItemInventory();
                break;

            case 4: // 命中値
            case 5: // 回避値
                npcStatusAdd( id, use_seed, use_power, 1, 99 );
                break;

            case 8: // MP増やす
                npcStatusAdd( id, use_seed, use_power, 0, GameData.getNpcStatus( id, StatusData.STATUS_ID_MAXMP ) );
                break;

            case 10:
                // 感情値を変異させる
                if( use_power < 0 ) {
                    // Emotion pair: a negative power cures that emotion id and a positive one
                    // applies it; -3 ends emotion 3 if it is active.
                    npcEmotionHeal( id, use_power * -1 );
                } else {
                    npcEmotionApply( id, use_power );
                }
                break;

            case 11:
                npcStatusAdd( id, use_seed, use_power, 1, 99999 );
                break;

            case 12: // 異常値
            case 13: // 異常値
                // Types 12 and 13 overwrite the status with the power, without clamping.
                GameData.setNpcStatus( id, use_seed, use_power );
                break;

            default:
                DebugLog.e( "*** Item Use Status Error : " + use_seed );
                break;

        }
    }

    // ステータスを加算し、最小／最大値に収める
    public void npcStatusAdd( int id, int seed, int pow, int min, int max ) {
        // Adds, then clamps by reading the value back: HP 90 + 30 with max 100 stores 120 and then
        // 100. Negative powers use the same path, so 5 - 10 with min 1 ends at 1.
        GameData.setNpcStatus( id, seed, GameData.getNpcStatus( id, seed ) + pow );
        if( GameData.getNpcStatus( id, seed ) > max ) {
            GameData.setNpcStatus( id, seed, max );
        }
        if( GameData.getNpcStatus( id, seed ) < min ) {
            GameData.setNpcStatus( id, seed, min );
        }
    }

    // 感情値をプラスする
    public void npcEmotionApply( int npcid, int emotionId ) {
        // Sets emotionId on an NPC with a duration by kind; the same id already active is left
        // alone and 0 clears it. Emotion 11 lasts HP / 2 + RandomNum.get(30) + 5, so HP 40 gives
        // 25 plus the draw; emotion 1 uses get(50) + 50, 7 uses get(10) + 10, others get(10) + 5.
        if( dataNpc[npcid].emotion.getEmotionId() == emotionId ) {
            DebugLog.e( "npcEmotionApply(Npc[" + npcid + "]) Already Emotion Id = " + emotionId + " !" );
            return;
        }
        if( emotionId == 0 ) {
            dataNpc[npcid].emotion.resetEmotionId();
        } else {
            // Leaving emotion 7 drops the NPC's queued action, such as the action 3 that
            // setNpcAction re-queues while emotion 7 lasts.
            if( dataNpc[npcid].emotion.getEmotionId() == 7 ) {   // 今発情中ならアクション中止
                GameData.removeThisNpcAction( npcid );
            }

            if( emotionId == 11 ) {
                // 混乱：HPの半分に乱数を加えた長さ
                dataNpc[npcid].setEmotion( emotionId, GameData.getNpcStatus( npcid, StatusData.STATUS_ID_NOWHP ) / 2 + RandomNum.get(30) + 5 );
            } else if( emotionId == 1 ) {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(50) + 50 );
            } else if( emotionId == 7 ) {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(10) + 10 );
            } else {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(10) + 5);
            }
        }
    }

    // 感情値を解除する
    public void npcEmotionHeal( int npcid, int emotionId ) {
        // Clears the emotion only when it matches the given id.
        if( dataNpc[npcid].emotion.getEmotionId() == emotionId ){
            dataNpc[npcid].emotion.resetEmotionId();
        }
    }


    /**
     * Counts NPC slots 0 to 7 holding NPC id 30; shop talk compares this count with
     * GameData.getFlowerO().
     */
    public int floorFlowerCount() {
        int cnt = 0;
        for( int n=0; n<8; n++ ) {
            if( dataNpc[n].isExist() ) {
                if( dataNpc[n].getNpcId() == 30 ) {
                    cnt ++;
                }
            }
        }
        return cnt;
    }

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

		// The turning NPC's model was first snapped to its tile. A walking or dashing target (anim
		// 1 or 2) is faced at the cell it is moving to, its position plus its step, unless that
		// step is blocked, in which case its current tile is used; a standing target is faced at
		// its tile. Both body and target cell are set.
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
		// Warps an NPC. For NPCs the map layer entry moves from the model's old tile to (x, y) and
		// the old tile is kept for backtracking checks; the player instead gets model, camera and
		// camera offset updated at once and runs the thief check.
		dataNpc[id].updateLastReturn();
		if(id > 0)
		{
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
		// Marks the player as a thief when the previous position was inside the shop area, the new
		// one is outside, and gold or flowers are still owed. isDorobo reads and clears the flag.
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
		// Adds ' Lv.N ' for seed-7 items and ' x N ' for stacks above 1, so a count of 3 turns a
		// name into 'name x 3 '. The id indexes saveItemHand.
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
		// NPCs get ' Lv.' plus the value forceGetRawDecodeData(3) returns from their save status;
		// slot 0 gets the bare name.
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
		// Only positive ids are kept; anything else switches to room mode and logs. onResume calls
		// this with the stored value, so a stored 0 logs on each resume.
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
		// First-load state machine, called once per frame from GlRoom3D.draw until it returns
		// true. Stage 1 creates managers, sprites and map data; 2 loads stage models; 3 their
		// textures; 4 repeats nowLoadingData; then NPCs are preloaded one per frame; then the
		// scene is drawn until the FPS passes 25. Until then the loading screen is drawn and false
		// returned.
		loading_all_count++;
		if(loading_all_count <= 1)
		{
			mFadeFirst = false;
			loading_all_count = 1;
			loading_data_count  = 0;
			GameData.currentLongTime  = 0;
			GameData.this_is_game_over  = false;

			// Input is off during loading; the end of the fade-in in draw() sets map-move mode
			// again in dungeon mode.
			setNowCtrlMode(GameNum.CTRL_MODE_NULL);										// 一旦ボタン操作を無くす

			/**
			 * Dynamic Data
			 */
			message  = new MessageManager(3);							// メッセージマネージャー
			// Message, script, fade and throw managers are rebuilt on each full load, so anything
			// held from before is dropped here.
			script  = new ScriptEngine();									// スクリプトマネージャー
			fade=  new FadeManager(8);

			nageru = new ItemNageManager();

			/**
			 * 3D Data
			 */
			glSprite_system = new SpriteImage2D(gl, this, R.drawable.system_512);					// システムの基本
			// Both number sprites read digits from the system atlas with 32x32 glyphs; only the
			// large one uses number type 1.
			glSprite_numberS = new SpriteImageNum(gl, glSprite_system.getTextureId(), glSprite_system.getSizeX(), glSprite_system.getSizeY(), 32, 32);
			glSprite_numberS.setNumberSize(32, 32, 15);
			glSprite_numberL = new SpriteImageNum(gl, glSprite_system.getTextureId(), glSprite_system.getSizeX(), glSprite_system.getSizeY(), 32, 32);
			glSprite_numberL.setNumberType(1);
			glSprite_numberL.setNumberSize(32, 32, 20);

			// Emotion, item, stairs and shop sprites are 3D sprites of 16, 32, 50 and 150 world
			// units with fixed heights; emotion icons are drawn in every state through
			// setDrawAlways.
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
			// Effect slots 1 to 9 get their own textures and sizes (5 is 64 units and higher, 7 to
			// 9 are 96 units, the rest 48); slot 0 gets eff_00 at 16, which drawEffectPlayer and
			// drawEffectNpc never select because they accept only 1 to 9.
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

			// Aims the camera far above the map, height 5000 looking to 5500, while the loading
			// screen is drawn.
			cameraLookAtNullSpace();

			/**
			 * Dungeon Dataの初期化
			 */
			if(isDungeonMode())
			{
				// Dungeon only: resets floor data, then either drops the floor items of a resumed
				// save or builds a new game.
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
						// loadForNewGame is tried with i = 0 to 99 until it reports success; if
						// all 100 fail the load simply continues.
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
				// The map is square, getDungeonSizeXY giving both sizes. The stage model list is
				// rebuilt for the floor, and the room map is replaced by a 64x64 size with no cell
				// data, matching the 64-cell bounds used by the item-map helpers.
				autoMap = new AutoMap3D(
					getDungeonSizeXY(GameData.getNowFloor()),
					getDungeonSizeXY(GameData.getNowFloor()),
					GameData.isFloorWalkExtend());	// ダンジョン・マップの生成
				reloadStageForDungeon(GameData.getNowFloor());										// モデルの再取得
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
			// Stage 2 runs the model loader and records its name so nowLoadingNextFloor can skip a
			// reload when the next floor uses the same set.
			autoLoading3dModel(gl);								// モデルの読み込み
			GameData.oldModelName  = GameData.newModelName;
		}
		else if(loading_all_count == 3)
		{
			autoLoading3dTexture(gl);							// テクスチャの読み込み
			GameData.oldTextureName  = GameData.newTextureName;
		}
		else if(loading_all_count == 4)
		{
			// Stage 4: nowLoadingData(gl, step) is called with step 0, 1, 2 and so on, one per
			// frame, and returns true when the subclass has loaded everything; more than 999 steps
			// is treated as a fatal error.
			if(loading_data_count > 999)
			{
				StaticFunc.fatalError("Data Loaded ERROR : count = "+loading_data_count);
			}
			else if(nowLoadingData(gl, loading_data_count) == false)
			{
				// まだ残りがあれば次のデータへ
				loading_data_count++;
				// Undoes this frame's stage increment so stage 4 runs again with the next step.
				loading_all_count--;
			}
			else
			{
				// データの読み込み完了
				DebugLog.d("* Now Loading ... Other Data : Load OK("+loading_data_count+")");
				// In dungeon mode the minimap texture is built after the subclass data.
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
				// One NPC model per frame; bad states only log, and the counter still advances so
				// loading does not stall on them.
				nowLoadingNPC(gl, _loadCountNow);
			}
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
				// Warm-up: the stage, every NPC model and the player are drawn at animation time 0
				// while the FPS is below 25.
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

			// Loading ends when _FPS passes 25 with no fatal error; if _rateErrorCount reaches
			// exactly 1000 first, one fatal error is raised and the counter moves past 1000 so it
			// fires once.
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
				// Loading bar: the atlas rectangle widens as stages pass (right edges 476, 481,
				// 486, then 512) and the position shifts left as it widens.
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
				// Spinner from stage 5 on, once NPC preload is done: the frame is
				// loading_all_count % 8, so it cycles through 8 cells of 32 pixels on the atlas
				// row at 96, one per frame.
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

			return false;
		}
		else
		{
			/**
			 * 全てのロードが終了した
			 */
			System.gc();			// ガーベージ・コレクター

			// Load finished: the player model takes its saved tile and facing, and the camera is
			// set from it.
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
			loading_all_count = 0;

			// セーブデータから再開した場合
			if(GameData.isGameDataExist() == true)
			{
				// Resuming from a save: the turn counter comes back from the player's saved track
				// state, the resume flag is cleared and the hand items are rebuilt.
				dataNpc[0].setTurnNow(
						GameData.saveDataAll.saveStatus[0].getTrackState());
				GameData.setGameDataExist(false);
				GameData.handItemLoad();							// Saveから装備を読み込む
			}

			if(GameData.nextNewGame == true)
			{
				// ニューゲームの場合
				GameData.handItemLoad();							// 初期の装備を読み込む
			}
			// A new game also loads its starting hand; the flag is cleared so later floors do not
			// repeat it.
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

			// Returning true makes draw() set now_loading_finish and go on to normal frames; in
			// dungeon mode the fade-in started above then returns control to the player.
			return true;
		}
	}

    /**
     * Rebuilds the stage from dataRoom's model list: frees the GL textures of the current objects,
     * clears objects and scenes, then creates one Objects per model path and applies the placement
     * keys found in its position string. Paths without '.' are skipped and counted, and the scene
     * gets room for the valid count.
     */
    public void autoLoading3dModel(GL10 gl) {
        if (dataRoom.isExist()) {
            {
                if (mStageMap.obj != null) {
                    int z;
                    for (z = 0; z < mStageMap.obj.size(); z++) {
                        if (mStageMap.obj.get(z) == null) {
                        } else if (mStageMap.obj.get(z).mModel == null) {
                        } else {
                            int[] tmp_texid = new int[1];
                            tmp_texid[0] = mStageMap.obj.get(z).mModel
                                    .getTextureID();
                            gl.glDeleteTextures(1, tmp_texid, 0);
                            gl.glFlush();
                        }
                    }
                    mStageMap.obj.clear();
                }

                // 各預定表をクリア
                if (mStageMap.scene != null) {
                    mStageMap.scene.clear();
                }

                System.gc();

                int err = 0;
                for (int i = 0; i < dataRoom.getModelDatSize(); i++) {
                    String path = dataRoom.getModelDat(i);
                    if (path.indexOf(".", 0) < 0) {
                        DebugLog.e("* Dat Path Error : " + path);
                        err++;
                    } else {
                        Objects ob = new Objects(new ObjPolygon(this,
                                path));
                        // モデルの環境設定をする
                        // 書式：POS(x,z) | MOV(x,z) | SIZE(x percentage) | DIR(1) | H(123) |
                        // RX(45) | RY(45) | RZ(45) | ROLL(0)

                        String pos = dataRoom.getModelPos(i);

                        if (pos.indexOf("(", 0) > 0) {
                            int a, b, x, y, s;
                            a = pos.indexOf("POS(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(",", a);
                                if (b > 0) {
                                    x = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    a = b + 1;
                                    b = pos.indexOf(")", a);
                                    if (b > 0) {
                                        y = StaticFunc.getStrToInt(pos
                                                .substring(a, b));
                                        ob.setPos(x, y);
                                    }
                                }
                            }
                            a = pos.indexOf("MOV(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(",", a);
                                if (b > 0) {
                                    x = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    a = b + 1;
                                    b = pos.indexOf(")", a);
                                    if (b > 0) {
                                        y = StaticFunc.getStrToInt(pos
                                                .substring(a, b));
                                        ob.addPosXYZ(x, 0, y);
                                    }
                                }
                            }
                            a = pos.indexOf("SIZE(", 0);
                            if (a >= 0) {
                                a = a + 5;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setScale(s / 100f);
                                }
                            }
                            a = pos.indexOf("DIR(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    ob.setDir(pos.substring(a, b));
                                }
                            }
                            a = pos.indexOf("H(", 0);
                            if (a >= 0) {
                                a = a + 2;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setPos(s);
                                }
                            }
                            a = pos.indexOf("RX(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setAngleX(s / 100f);
                                }
                            }
                            a = pos.indexOf("RY(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setAngleY(s / 100f);
                                }
                            }
                            a = pos.indexOf("RZ(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setAngleZ(s / 100f);
                                }
                            }
                            a = pos.indexOf("ROLL(", 0);
                            if (a >= 0) {
                                a = a + 5;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.addAngle(s % 360);
                                }
                            }
                        }
                        mStageMap.obj.put(i, ob);
                    }
                }

                // 各預定表に3Dモデルの配列を登録
                mStageMap.scene.put(0, new Scene(new int[dataRoom
                        .getModelDatSize() - err], dataRoom
                        .getModelDatSize() - err));
            }
        } else {
            DebugLog.e("* Now Loading ... ERROR : room data is not exist !? +++++++++++++++++++++++++++++++++++++++");
        }
    }

    public void autoLoading3dTexture(GL10 gl) {
        int index = 0, z, cnt = 0;

        {
            if (mStageMap.obj != null) {
                for (z = 0; z < mStageMap.obj.size(); z++) {
                    if (mStageMap.obj.get(z) == null) {
                    } else if (mStageMap.obj.get(z).mModel == null) {
                    } else {
                        int[] tmp_texid = new int[1];
                        tmp_texid[0] = mStageMap.obj.get(z).mModel
                                .getTextureID();
                        gl.glDeleteTextures(1, tmp_texid, 0);
                        gl.glFlush();
                    }
                }
            }

            System.gc();

            HashMap<String, String> texmap = new HashMap<String, String>();
            HashMap<String, Integer> texmaptoid = new HashMap<String, Integer>();
            HashMap<Integer, Integer> texIdMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < dataRoom.getModelTexSize(); i++) {
                String path = dataRoom.getModelTex(i);

                if (path.indexOf(".", 0) < 0) {
                    DebugLog.e("* Tex Path Error : " + path);
                } else {
                    if (!texmap.containsKey(path)) {
                        int tex_id = -1;
                        try {
                            tex_id = TextureLoader.loadTextureAssets(gl,
                                    this, path);
                            texIdMap.put(cnt, tex_id);
                            texmap.put(path, i + "");
                            texmaptoid.put(path, texIdMap.get(cnt));
                            cnt++;
                        } catch (Exception e) {
                            DebugLog.e("* Texture New Loaded ERROR : "
                                    + path + " (" + e.getMessage() + ")");
                            StaticFunc
                                    .fatalError("Texture New Loaded ERROR : "
                                            + path);
                        }
                    } else {
                        // 同じテクスチャを使うモデル番号をカンマ区切りで追加
                        String tmp = (String) texmap.get(path);
                        texmap.remove(path);
                        texmap.put(path, tmp + "," + i);
                    }
                }
            }

            Iterator<Map.Entry<String, String>> iterator = texmap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> e = iterator.next();

                if (texmaptoid.containsKey(e.getKey())) {
                    String tmp = e.getValue();
                    int tex_id = texmaptoid.get(e.getKey());

                    if (tmp.indexOf(",") < 0) {
                        try {
                            index = Integer.parseInt(tmp);
                            mStageMap.obj.get(index).mModel
                                    .setTextureID(tex_id);
                        } catch (Exception e1) {
                            DebugLog.e("* Integer Only ID Error : " + tmp);
                        }
                    } else {
                        StringTokenizer st = new StringTokenizer(tmp, ",");
                        while (st.hasMoreTokens()) {
                            try {
                                index = Integer.parseInt(st.nextToken());
                                mStageMap.obj.get(index).mModel
                                        .setTextureID(tex_id);

                            } catch (Exception ee) {
                                DebugLog.e("* Integer ID Error :index("
                                        + index + ") texid(" + tex_id
                                        + ") " + ee.toString());
                            }
                        }
                    }

                }
            }
            DebugLog.d("* Now Loading ... Stage Texture : Load OK");
        }
    }

    public boolean isUserKeyLock() {
        if (keyLockCode != 0) {
            DebugLog.e("* USER KEY LOCKED ! LOCK ID : " + keyLockCode);
            return true;
        }
        if (kill) {
            DebugLog.e("* USER KEY LOCKED ! APP KILLING !");
            return true;
        }
        return false;
    }

    /**
     * ダンジョンしたに進んだ場合・・・
     */

    public boolean nowLoadingNextFloor(GL10 gl) {
        boolean dungeon_ok = false;

        loading_all_count++;

        if (loading_all_count <= 1) {

            mFadeFirst = false;
            loading_all_count = 1;
            loading_data_count = 0;

            setNowCtrlMode(GameNum.CTRL_MODE_NULL);
            GameData.currentLongTime = 0;

            GameData.addNextFloor();

            cameraLookAtNullSpace();
            message.resetAll();
            script.init();

            GameData.initFloorData();
            GameData.calcNowEquipStatus(); // 今の装備状態を算出
            GameData.deleteAllFloorItem();

            // プレイヤーのデータを保存
            if (GameData.isSaveEnd()) {
                GameData.handItemSave();
            }

            for (int n = 0; n < 8; n++) {
                if (n > 0) {
                    dataNpc[n].setExist(false);
                    if (dataNpc[n].isAiMode()) {
                        GameData.saveDataAll.saveStatus[n]
                                .setTrackState(1);
                    } else {
                        GameData.saveDataAll.saveStatus[n]
                                .setTrackState(0);
                    }
                } else {
                    GameData.saveDataAll.saveStatus[0].setTrackState(dataNpc[0]
                            .getTurnNow());
                }
                GameData.saveDataAll.saveStatus[n].setPosBody(dataNpc[n]
                        .getBody());
                GameData.saveDataAll.saveStatus[n].setPosX(dataNpc[n].getPosX());
                GameData.saveDataAll.saveStatus[n].setPosY(dataNpc[n].getPosY());
                GameData.saveDataAll.saveStatus[n].setPosTargetX(dataNpc[n]
                        .getTargetX());
                GameData.saveDataAll.saveStatus[n].setPosTargetY(dataNpc[n]
                        .getTargetY());
                dataNpc[n].emotion.resetEmotionId();
            }


            //ここからローディング処理
            initLoading(GameData.getNowFloor());

            // 次のBGMを流しはじめる
            SoundManager.bgmDirectPlay(this, GameData.getBgmId(), true);

            System.gc();
        } else if (loading_all_count == 2) {

            useNpcModelInit();

            if (isDungeonMode()) {
                autoMap = new AutoMap3D(
                        getDungeonSizeXY(GameData.getNowFloor()),
                        getDungeonSizeXY(GameData.getNowFloor()),
                        GameData.isFloorWalkExtend());
                reloadStageForDungeon(GameData.getNowFloor());

                dataRoom.setMap(null);

                dataRoom.setMapX(64);
                dataRoom.setMapY(64);
            } else {
                reloadStageForRoom();
            }

            System.gc();
        } else if (loading_all_count == 3) {
            if (loading_data_count > 999) {
                StaticFunc.fatalError("Data Loaded ERROR : count = "
                        + loading_data_count);
            } else {

                if (GameData.saveDataAll.saveAll(loading_data_count) == false) {
                    loading_data_count++;
                    loading_all_count--;
                } else {
                    loading_data_count = 0;
                    GameData.setGameDataExist(true);
                    DebugLog.e("*** Now Loading ... Data Save OK ***");

                    if (GameData.oldModelName.equals(GameData.newModelName)
                            || GameData.newModelName.length() <= 0) {
                        DebugLog.d("* Now Loading ... Stage Model is Not Change.");
                    } else {
                        autoLoading3dModel(gl);

                        DebugLog.d("* Now Loading ... Stage Model is Change -> "
                                + GameData.newModelName);
                        GameData.oldModelName = GameData.newModelName;
                    }
                }
            }
        } else if (loading_all_count == 4) {
            if (loading_data_count > 999) {
                StaticFunc.fatalError("Data Loaded ERROR : count = "
                        + loading_data_count);
            } else {
                if (nowLoadingData(gl, loading_data_count) == false) {
                    loading_data_count++;
                    loading_all_count--;
                } else {
                    DebugLog.d("* Now Loading ... Other Data : Load OK("
                            + loading_data_count + ")");
                    if (GameData.oldTextureName.equals(GameData.newTextureName)
                            || GameData.newTextureName.length() <= 0) {
                        DebugLog.d("* Now Loading ... Stage Texture is Not Change.");
                    } else {
                        autoLoading3dTexture(gl);

                        DebugLog.d("* Now Loading ... Stage Texture is Change -> "
                                + GameData.newTextureName);
                        GameData.oldTextureName = GameData.newTextureName;
                    }
                    if (isDungeonMode()) {
                        updateMiniMap(gl);
                    }

                    loading_data_count = 0;
                }
            }
        } else if (_loadCountMax > 0 && _loadCountNow < _loadCountMax) {
            // NPCの描画データを用意する
            if (npcModel == null) {
                DebugLog.e("* Now Loading Error ! NPC = NULL !");
            } else {
                if (_loadCountNow >= npcModel.length) {
                    DebugLog.e("* Now Loading Error ! NPC = "
                            + npcModel.length + " , But Now ID = "
                            + _loadCountNow);
                } else {
                    nowLoadingNPC(gl, _loadCountNow);
                }
            }
            firstLoadCountNext();
            if (_loadCountNow == _loadCountMax) {
                DebugLog.d("* Now Loading ... NPC Data(" + _loadCountNow
                        + ") : Load OK");
            }
        } else if (GameData.isSaveEnd()) {
            mFadeFirst = true;
        } else {
            if (_FPS < 25) {
                mStageMap.DrawStageScene(gl, gl3D.mPolygonRenderer, 0);

                // キャラの動作をロード（一度でも全てのキャラを描画しとく）
                if (npcModel != null) {
                    for (int i = 1; i < npcModel.length; i++) {
                        npcModel[i].setAnimationTime(0);
                        npcModel[i].draw(gl);
                    }
                }
                if (player != null) {
                    player.setAnimationIdNow(0);
                    player.setAnimationTime(0);
                    player.draw(gl);
                }
            }

            calculateFPS(System.nanoTime());
            if (_FPS > 25 && StaticFunc.getFatalError() == false) {
                mFadeFirst = true;
                DebugLog.d("* Now Loading ... FPS(" + _FPS + ") OK");
            } else {
                if (_rateErrorCount == 1000) {
                    StaticFunc.fatalError("読み込みに失敗しました。端末の性能不足の可能性があります。");
                    _rateErrorCount++;
                }
            }
        }

        if (!mFadeFirst) {
            // ロード中・・・ＧＬを消す
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            if (GameData.isSaveEnd()) {
                glSprite_system.setImageRect(320, 32, 512, 64);
                glSprite_system.setPosXY(56, 285);
                glSprite_system.draw(gl, 1.5f);
            } else {
                if (loading_all_count <= 4) {
                    glSprite_system.setImageRect(320, 0, 476, 32);
                    glSprite_system.setPosXY(56, 250);
                } else if (loading_all_count <= 8) {
                    glSprite_system.setImageRect(320, 0, 481, 32);
                    glSprite_system.setPosXY(52, 250);
                } else if (loading_all_count <= 10) {
                    glSprite_system.setImageRect(320, 0, 486, 32);
                    glSprite_system.setPosXY(48, 250);
                } else {
                    glSprite_system.setImageRect(320, 0, 491, 32);
                    glSprite_system.setPosXY(44, 250);
                }
                glSprite_system.draw(gl, 1.5f);
            }

            // 残りの体力を画面表示する
            if (GameData.draw_hp_text) {
                redrawPlayerStatus(gl);
            }
        } else {

            System.gc();

            DebugLog.e("* Floor Load OK : Load Data(" + loading_data_count
                    + ") , Load All(" + loading_all_count + ")");
            now_loading_next_floor = false;
            loading_all_count = 0;
            loading_data_count = 0;

            if (GameData.isSaveEnd()) {

                nextScriptStart(0, StaticScript.getScript_SaveEnd());
                GameData.resetAllNpcAction();
                fade.setBlackOut(true);
                fade.setExist(true);
            } else {
                if (dataNpc[0].isExist()) {
                    player.setBodyTurn(dataNpc[0].getBody());
                    player.setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
                    autoResetCamera();
                }
                fade.setFade(true);


                GameData.setGameDataExist(false);
            }
            dungeon_ok = true;
        }

        return dungeon_ok;
    }

    public void reloadStageForRoom() {

        String path = "room/" + getRoomAssetsName();

        AssetManager assetMgr = this.getResources().getAssets();
        try {
            String fileList[] = assetMgr.list(path);
            for (int i = 0; i < fileList.length; i++) {
                assetsFileList.add(fileList[i]);
            }
        } catch (IOException e) {
            StaticFunc.fatalError(new Throwable().getStackTrace(), "assetsにアクセスできません。");
        }
        if (assetsFileList.size() == 0)
            StaticFunc.fatalError(new Throwable().getStackTrace(), "[" + path + "]にファイルが見つかりません。");
        if (assetsFileList.contains("info.sec") == false)
            StaticFunc.fatalError(new Throwable().getStackTrace(), "[" + path + "]に[info.sec]ファイルが見つかりません。");

        DebugLog.v("File List (" + assetsFileList.size() + ") " + path);

        String info_file = "info.sec";
        if (assetsFileList.contains("info.log")) {
            info_file = "info.log";
            if (StaticValues.debug_mode == false) {
                StaticFunc.fatalError(
                        new Throwable().getStackTrace(),
                        "デバッグ用の暗号化されてないファイル「" + info_file + "」が「" + getRoomAssetsName() + "」に含まれています。");
            }
        }

        String sec = null;
        try {
            if (info_file.indexOf(".sec") > 0) {
                sec = StorageManager.secStringLoad(
                        this.getResources().getAssets().open(path + "/" + info_file), 0);
                DebugLog.e("* LOAD OK -> " + info_file + " : " + path);
            } else {
                sec = StorageManager.txtStringLoad(this.getResources().getAssets().open(path + "/" + info_file));
                DebugLog.e("* DEBUG LOAD OK -> " + info_file + " : " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            StaticFunc.fatalError(new Throwable().getStackTrace(), "assetsのファイル読み込みエラーです。参照パス：" + path);
        }


        dataRoom.loadRoomInfo(sec, path);
    }

    // ****************************************************************
    // 迷宮データのリセット
    // ****************************************************************
    public void reloadStageForDungeon(int floor){

        GameData.newModelName = getDungeonModel(floor);
        GameData.newTextureName = getDungeonTexture(floor);

        if(GameData.oldModelName.equals(GameData.newModelName)
                && GameData.oldTextureName.equals(GameData.newTextureName))					// 完全一致＝＝＝＝
        {
            DebugLog.e("* resetModelInfo("+floor+") : RoomInfo is not reset. ("
                    +GameData.oldModelName+"/"+GameData.oldTextureName+") is Same Data !!");
            return;
        }
        else
        {
            GameData.oldModelName = "old/m";											// 一致しない
            GameData.oldTextureName = "old/t";
        }

        String	newPath = "/" + GameData.newModelName;

        String	roomInfo =	"<VERSION>" + DataManager.getIntValue("sro_min_code", 0) + "</>"
                + "<MAP:NAME>自動生成迷宮</>"
                + "<MAP:FLAG>" + getRoomAssetsName() + getRoomId() + "</>"
                + "<MAP:BGM>0</>"
                + "<MAP:MODEL>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx0000.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx0001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx0002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx0003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl1001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl1002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl1003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr1001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr1002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr1003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc1001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc1002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc1003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl2001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl2002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dl2003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr2001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr2002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dr2003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc2001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc2002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dc2003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx3001.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx3002.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<{}+(" + getRoomAssetsName() + newPath + "/dx3003.dat)+(" + getRoomAssetsName()
                + "/texture/" + GameData.newTextureName + ")>"
                + "<MAP:CAMERA>[1]320(4,6)->0(4,4)<TEXT:END>";

        dataRoom.loadRoomInfo(roomInfo, newPath);

        dataRoom.setExist(true);

        DebugLog.e("* resetModelInfo("+floor+") : RoomInfo RESET !! Next -> ("
                +GameData.newModelName+"/"+GameData.newTextureName+") !! ");
    }


    // ****************************************************************
    // ＭｉｎｉＭａｐの更新
    // ****************************************************************
    public void updateMiniMap(GL10 gl) {
        if(!GlMapImage.checkUse()){
            DebugLog.e("MiniMap : GlMapImage.checkUse() Error !!");
            return;
        }

        if(autoMap != null){
            int cs = 8;
            GlMapImage.clearImage();

            for(int y=0; y<64; y++){
                for(int x=0; x<64; x++){
                    int	px = x * cs;
                    int	py = y * cs;

                    if(autoMap.checkMap(x, y) > 0)
                    {
                        GlMapImage.setColor(Color.rgb(32, 32, 255));							// 床の色

                        if(autoMap.isShopExist()
                                && GameData.checkTwoPointSize(x,y,autoMap.getShopX(),autoMap.getShopY()) <= 1)
                            GlMapImage.setColor(Color.rgb(128, 32, 180));						// 商店の色

                        if(autoMap.end_pos_64x == x && autoMap.end_pos_64y == y)					// 階段の色
                        {
                            GlMapImage.setColor(Color.LTGRAY);
                            GlMapImage.drawMap(px, py, (px + cs), (py + cs));
                            GlMapImage.setColor(Color.rgb(32, 32, 255));
                            GlMapImage.drawMap((px + 2), (py + 2), (px + cs - 2), (py + cs - 2));
                        }
                        else
                            GlMapImage.drawMap(px, py, (px + cs), (py + cs));						// 床描画
                    }
                }
            }

            GlMapImage.updateTexture(gl);

            DebugLog.d("** Mini-Map Update OK ***");
        }
        else
            DebugLog.e("MiniMap : autoMap is NULL !!");
    }

    public void drawMiniMapObj(GL10 gl,int x,int y,int color) {
        int	px = (dataNpc[0].getPosX() - x);
        int	py = (dataNpc[0].getPosY() - y);

        if(px < -5 || px > 5 || py < -5 || py > 5) return;							// 表示範囲外

        px = 415 - (px * 8) + GameData.currentX;
        py = 531 + (py * 8) - GameData.currentY;

        if(px < 380 || px > 452 || py < 496 || py > 568) return;					// フレーム外

        glSprite_system.setImageRect((color*8)+128,232,(color*8)+128+8,240);
        glSprite_system.setPosXY(px,py);
        glSprite_system.draw(gl);
    }
    public void drawMiniMapNpc(GL10 gl,int no) {														// 指定のモデル
        int	px = (dataNpc[0].getPosX() - npcModel[no].getPosX());
        int	py = (dataNpc[0].getPosY() - npcModel[no].getPosY());

        if(px < -5 || px > 5 || py < -5 || py > 5) return;							// 表示範囲外

        float	subX = (400 - (npcModel[no].getPosX() * 100))-npcModel[no].getMapDotPosX();
        float	subY = (400 - (npcModel[no].getPosY() * 100))-npcModel[no].getMapDotPosY();
        float	addX;
        float	addY;
        if(subX > 0) addX = ((100.0f - (100.0f - subX)) / 100.0f) * 8;
        else		 addX = ((100.0f - (100.0f + subX)) / 100.0f) * -8;
        if(subY > 0) addY = ((100.0f - (100.0f - subY)) / 100.0f) * 8;
        else		 addY = ((100.0f - (100.0f + subY)) / 100.0f) * -8;

        px = 415 - (px * 8) + GameData.currentX + (int)addX;
        py = 531 + (py * 8) - GameData.currentY - (int)addY;

        if(px < 380 || px > 452 || py < 496 || py > 568) return;					// フレーム外

        glSprite_system.setImageRect(152,232,160,240);
        glSprite_system.setPosXY(px,py);
        glSprite_system.draw(gl);
    }


    // ****************************************************************
    // プレイヤーステータスの表示
    // ****************************************************************
    public void redrawPlayerStatus(GL10 gl){

        if(now_loading_finish && !GameData.this_is_game_over)
        {
            gl3D.drawScreenMiniMap(gl);														// ミニマップ全体

            for(int i=0;i<34;i++)														// アイテム
            {
                if(GameData.saveDataAll.saveItemHand[i].isExist()
                        && !GameData.saveDataAll.saveItemHand[i].isMyItem())				// 手持ち以外のみ
                {
                    if(GameData.saveDataAll.saveItemHand[i].getItemSeed() == 1)
                    {
                        drawMiniMapObj(gl,GameData.saveDataAll.saveItemHand[i].getPosX(),GameData.saveDataAll.saveItemHand[i].getPosY(),2);
                    }
                    else
                    {
                        drawMiniMapObj(gl,GameData.saveDataAll.saveItemHand[i].getPosX(),GameData.saveDataAll.saveItemHand[i].getPosY(),1);
                    }
                }
            }																			// アイテムここまで

            for(int i=1;i<8;i++)														// 仲間のみ
            {
                if(dataNpc[i].isExist() && !dataNpc[i].isNotDraw() && i > 0)
                {
                    drawMiniMapNpc(gl,i);
                }
            }																			// 仲間ここまで

            glSprite_system.setImageRect(128,232,136,240);
            glSprite_system.setPosXY(415, 531);
            glSprite_system.draw(gl);
        }
        else
        {
            glSprite_system.setImageRect(128,160,198,230);
            glSprite_system.setPosXY(384,500);
            glSprite_system.draw(gl);
        }

        int		yy = 0;
        if(GameData.saveDataAll.saveStatus[0].getHp() >= GameData.saveDataAll.saveStatus[0].getMaxHp())
            yy = 100;
        else
        {
            if(GameData.saveDataAll.saveStatus[0].getMaxHp() > 0)
                yy = (int)(GameData.saveDataAll.saveStatus[0].getHp()*100.0f / GameData.saveDataAll.saveStatus[0].getMaxHp());
        }
        if(yy>0)
        {
            if(yy >= 99) 	glSprite_system.setImageRect(384, 96,  yy+384+2, 96+6);
            else if(yy>=50)	glSprite_system.setImageRect(384,112,  yy+384+2,112+6);
            else if(yy>=25)	glSprite_system.setImageRect(384,128,  yy+384+2,128+6);
            else			glSprite_system.setImageRect(384,144,  yy+384+2,144+6);
            glSprite_system.setPosXY(119,545);
            glSprite_system.draw(gl);
        }

        yy = 0;
        if(GameData.getGameDataNowFood() >= GameData.getGameDataMaxFood())
            yy = 100;
        else
        {
            if(GameData.getGameDataMaxFood() > 0)
                yy = (int)(GameData.getGameDataNowFood()*100.0f / GameData.getGameDataMaxFood());
        }
        if(yy>0)
        {
            if(yy >= 99) 	glSprite_system.setImageRect(384, 96,  yy+384+2, 96+6);
            else if(yy>=50)	glSprite_system.setImageRect(384,112,  yy+384+2,112+6);
            else if(yy>=25)	glSprite_system.setImageRect(384,128,  yy+384+2,128+6);
            else			glSprite_system.setImageRect(384,144,  yy+384+2,144+6);
            glSprite_system.setPosXY(260,545);
            glSprite_system.draw(gl);
        }

        glSprite_system.setImageRect(0,256,448,352);
        glSprite_system.setPosXY(16,488);
        glSprite_system.draw(gl);

        glSprite_numberL.setPosXY(38.0f, 508.0f);					// 迷宮階
        glSprite_numberL.drawCenter(gl,GameData.getNowFloor());

        glSprite_numberS.setPosXY(163.0f, 550.0f);					// 現在ＨＰ
        glSprite_numberS.drawRight(gl,GameData.saveDataAll.saveStatus[0].getHp());

        glSprite_numberS.setPosXY(175.0f, 550.0f);					// 最大ＨＰ
        glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getMaxHp());

        glSprite_numberS.setPosXY(325.0f, 550.0f);					// 満腹度
        glSprite_numberS.drawRight(gl,GameData.getGameDataNowFood());

        glSprite_numberS.setPosXY(116.0f, 508.0f);					// レベル
        glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getLv());

        if(GameData.drawAtkDef)
        {
            glSprite_system.setImageRect(160,232,160+80+40,232+24);
            glSprite_system.setPosXY(176,512);
            glSprite_system.draw(gl);

            glSprite_numberS.setPosXY(191.0f, 508.0f);
            glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getAtk()+GameData.equipATK);

            glSprite_numberS.setPosXY(266.0f, 508.0f);
            glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getDef()+GameData.equipDEF);
        }
    }


    // ****************************************************************
    // ダイアログメッセージの表示
    // ****************************************************************
    public void redrawMessage(GL10 gl){
        boolean	reset_text = false;														// キャッシュ更新時のみ画像更新
        boolean	msg_wind = false;

        if(message.isExist())
        {
            glSprite_system.setImageRect(0,352,448,512);
            glSprite_system.setPosXY(16,16);
            glSprite_system.draw(gl);

            if(message.isDrawGold())
            {
                msg_wind = true;
                if(GameData.getGameDataYourGold() > 0)
                {
                    glSprite_system.setImageRect(288, 160, 512, 256);					// Gold(payment)
                    glSprite_system.setPosXY(16,168);
                    glSprite_system.draw(gl);
                }
                glSprite_system.setImageRect(288, 160, 512, 256);						// Gold(holds)
                glSprite_system.setPosXY(240,168);
                glSprite_system.draw(gl);
            }

            if(GlTextImage.messageId != message.getMessageId())							// メッセージ切り替わる
            {
                GlTextImage.clearTextImage();											// ここで処理
                reset_text = true;
            }

            if(reset_text)
            {
                if(msg_wind)
                {
                    if(GameData.getGameDataYourGold() > 0){
                        if(GameData.getGameDataYourGold() > 99999){									// ６桁以上はGを付けない
                            if(GameData.getGameDataYourGold() > GameData.getGameDataMyGold()){
                                GlTextImage.drawDirectRedText("購入："+GameData.getGameDataYourGold()
                                        ,49,304);										// MyGold不足の時は赤文字
                            }else{
                                GlTextImage.drawDirectText("購入："+GameData.getGameDataYourGold()
                                        ,49,304);
                            }
                        }else{
                            if(GameData.getGameDataYourGold() > GameData.getGameDataMyGold()){			// MyGold不足の時は赤文字
                                GlTextImage.drawDirectRedText("購入："+GameData.getGameDataYourGold()+"G"
                                        ,49,304);
                            }else{
                                GlTextImage.drawDirectText("購入："+GameData.getGameDataYourGold()+"G"
                                        ,49,304);
                            }
                        }
                    }

                    if(GameData.getGameDataMyGold() > 99999){									// ６桁以上はGを付けない
                        GlTextImage.drawDirectText("所持："+GameData.getGameDataMyGold()
                                ,273,304);
                    }else{
                        GlTextImage.drawDirectText("所持："+GameData.getGameDataMyGold()+"G"
                                ,273,304);
                    }
                }

                if(message.getSelectLine() > 0)											// 選択支は立っているか？
                {
                    SoundManager.sePlay(10);
                    GameData.setNowDialogWindow(true);
                    for(int i=0;i<message.getMessageWindowLine();i++)
                    {
                        if(i < message.getNormalLine())
                            GlTextImage.drawDirectText(message.getMessage((message.getNowLine()+i)),56,(32*i)+276+116);
                        else
                            GlTextImage.drawDirectSelectText(message.getMessage((message.getNowLine()+i)),56,(32*i)+276+116);
                    }
                    if(message.getSelectLine() == 2)
                        changeButtonMode(2);
                    else
                        changeButtonMode(3);
                }
                else
                {
                    GameData.setNowDialogWindow(false);
                    for(int i=0;i<message.getMessageWindowLine();i++)
                        GlTextImage.drawDirectText(message.getMessage((message.getNowLine()+i)),56,(32*i)+276+116);
                }

                GlTextImage.updateTexture(gl);
                GlTextImage.messageId = message.getMessageId();
            }

            gl3D.drawScreenText(gl);

            if(message.isAlwaysClickWait())
            {
                if((System.currentTimeMillis()-message.getClickWait())>1000) message.setClickWait(System.currentTimeMillis());
                if((System.currentTimeMillis()-message.getClickWait())<500)
                {
                    glSprite_system.setImageRect(288, 96, 320,128);
                    glSprite_system.setPosXY(223,14);
                    glSprite_system.draw(gl);
                }
            }
            else if(getNowCtrlMode() != GameNum.CTRL_MODE_SCRIPT)											// 操作モード3以外
            {
                if(message.getAutoCloseTime()>0)									// 自動消去あり
                {
                    if((System.currentTimeMillis()-message.getAutoCloseTime()) > (4000)) message.setExist(false);
                }
                else
                {
                    if(message.getSelectLine() <= 0)
                    {
                        if((System.currentTimeMillis()-message.getClickWait())>1000) message.setClickWait(System.currentTimeMillis());
                        if((System.currentTimeMillis()-message.getClickWait())<500)
                        {
                            glSprite_system.setImageRect(288, 96, 320,128);
                            glSprite_system.setPosXY(223,14);
                            glSprite_system.draw(gl);
                        }
                    }
                }
            }
        }

        // ***** タッチ位置の表示 **************************************
        if(mTouchDown)
        {
            glSprite_system.setImageRect(0,128,128,256);
            glSprite_system.setPosXY(mFirstTouchPosX -64, StaticValues.GL_SCREEN_Y - mFirstTouchPosY -68);
            glSprite_system.draw(gl);

            setNowTouchKey( checkTouchKey(50.0f,mFirstTouchPosX,StaticValues.GL_SCREEN_Y - mFirstTouchPosY,mPointX,StaticValues.GL_SCREEN_Y - mPointY));
        }
        else
        {
            if(getNowTouchKey() < 9) setNowTouchKey(0);
        }
    }

    // Returns 13 for a second tap inside the radius, 1-8 for a drag direction, 0 otherwise
    public int checkTouchKey(float dist, float x1, float y1, float pos_x, float pos_y) {
        int ret=0;

        float now_len= ((pos_x-x1)*(pos_x-x1) + (pos_y-y1)*(pos_y-y1));

        if(now_len <= dist*dist){
            if(mFirstTouchTime>0){
                long now_time=System.currentTimeMillis();
                if(now_time-mFirstTouchTime<600){
                    ret=13;
                }else{
                    mFirstTouchTime=0;
                }
            }

        }else{
            if(mFirstTouchTime>0){
                mFirstTouchTime=0;
            }

            if(x1 > pos_x && y1 <= pos_y){
                if(x1-dist < pos_x && y1+dist < pos_y){
                    ret = 3;
                }else if(x1-dist > pos_x && y1+dist > pos_y){
                    ret = 4;
                }else{
                    ret = 8;
                }
            }else if(x1 < pos_x && y1 >= pos_y){
                if(x1+dist < pos_x && y1-dist < pos_y){
                    ret = 2;
                }else if(x1+dist > pos_x && y1-dist > pos_y){
                    ret = 1;
                }else{
                    ret = 5;
                }
            }else if(x1 <= pos_x && y1 < pos_y){
                if(x1+dist < pos_x && y1+dist > pos_y){
                    ret = 2;
                }else if(x1+dist > pos_x && y1+dist < pos_y){
                    ret = 3;
                }else{
                    ret = 7;
                }
            }else if(x1 >= pos_x && y1 > pos_y){
                if(x1-dist < pos_x && y1-dist > pos_y){
                    ret = 1;
                }else if(x1-dist > pos_x && y1-dist < pos_y){
                    ret = 4;
                }else{
                    ret = 6;
                }
            }

        }

        return ret;
    }

    public void drawEffectPlayer(GL10 g,int eff_id){

        if( ( eff_id > 0 && eff_id < 10 ) ){
            if(glSprite_effect[eff_id].isExist()){
                glSprite_effect[eff_id].setDirectPosXY(player.getMapDotPosX(),player.getMapDotPosY());
                glSprite_effect[eff_id].setCoordLeftUpRightDown(dataNpc[0].effect.posX1,dataNpc[0].effect.posY1,dataNpc[0].effect.posX2,dataNpc[0].effect.posY2);
                glSprite_effect[eff_id].drawXY(g, glSprite_effect[eff_id].getPosH(), gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }
        }
    }

    public void drawEffectNpc(GL10 g,int eff_id,int npc_id){

        if( ( eff_id > 0 && eff_id < 10 ) ){
            if(glSprite_effect[eff_id].isExist()){
                glSprite_effect[eff_id].setDirectPosXY(dataNpc[npc_id].getModelX(),dataNpc[npc_id].getModelY());
                glSprite_effect[eff_id].setCoordLeftUpRightDown(dataNpc[npc_id].effect.posX1,dataNpc[npc_id].effect.posY1,dataNpc[npc_id].effect.posX2,dataNpc[npc_id].effect.posY2);
                glSprite_effect[eff_id].drawXY(g, glSprite_effect[eff_id].getPosH(), gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }
        }
    }

    public void drawEmotionPlayer(GL10 g,int emotion_id){

        if( ( emotion_id > 0 && emotion_id < 16 ) ){
            if(glSprite_emotion.isExist()){

                glSprite_emotion.setDirectPosXY(player.getMapDotPosX(),player.getMapDotPosY());
                glSprite_emotion.setCoordLeftUpRightDown(0.25f * (emotion_id%4), (emotion_id/4)* 0.25f,  0.25f * (emotion_id%4) + 0.25f, (emotion_id/4)* 0.25f + 0.25f);
                float hei=glSprite_emotion.getPosH()+30;
                if(emotion_id==7){
                    hei=hei/2+30;
                }
                glSprite_emotion.drawXY(g, hei, gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }
        }
    }

    public void drawEmotionNpc(GL10 g,int emotion_id,int npc_id){

        if( ( emotion_id > 0 && emotion_id < 16 ) ){
            if(glSprite_emotion.isExist()){

                glSprite_emotion.setDirectPosXY(dataNpc[npc_id].getModelX(),dataNpc[npc_id].getModelY()+50);
                glSprite_emotion.setCoordLeftUpRightDown(0.25f * (emotion_id%4), (emotion_id/4)* 0.25f,  0.25f * (emotion_id%4) + 0.25f, (emotion_id/4)* 0.25f + 0.25f);
                float hei=glSprite_emotion.getPosH();
                if(emotion_id==7){
                    hei= hei - 30;
                }
                glSprite_emotion.drawXY(g, dataNpc[npc_id].getBodySize()-100+hei, gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }
        }

    }

    public void drawItemIcon(GL10 g,int item_id,int px,int py){
        if(item_id>0){
            if(item_id<16){
                glSprite_item.setMapXY(px,py);
                glSprite_item.setPosFixItemXY(px,py);
                glSprite_item.setCoordLeftUpRightDown(0.25f * (item_id%4), (item_id/4)* 0.25f,  0.25f * (item_id%4) + 0.25f, (item_id/4)* 0.25f + 0.25f);
                glSprite_item.drawItemIconXY(g, glSprite_item.getPosH(), gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }else{
                DebugLog.e("Draw Item Icon("+item_id+") ERROR !!");
            }
        }else{
            DebugLog.e("Draw Item Icon("+item_id+") ERROR !?");
        }
    }

    public void drawItemIconNext(GL10 g,int px,int py){
        glSprite_next.setMapXY(px,py);
        glSprite_next.setPosFixEndPointXY(px,py);
        glSprite_next.drawEndPointXY(g, glSprite_next.getPosH(), gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
    }

    // Thrown item icon: offset by (adx, ady) and drawn higher than a floor item
    public void drawItemNageIcon(GL10 g,int item_id,int px,int py,float adx,float ady){
        glSprite_item.setMapXY(px,py);
        glSprite_item.setPosFixItemXY(px,py);
        glSprite_item.addOnlyPosFixXY(adx,ady);
        glSprite_item.setCoordLeftUpRightDown(0.25f * (item_id%4), (item_id/4)* 0.25f,  0.25f * (item_id%4) + 0.25f, (item_id/4)* 0.25f + 0.25f);
        glSprite_item.drawItemIconXY(g, glSprite_item.getPosH()+100, gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
    }

    public void drawShop(GL10 g,int px,int py){
        glSprite_shop.setMapXY(px,py);
        glSprite_shop.setPosFixEndPointXY(px,py);
        glSprite_shop.drawEndPointXY(g, glSprite_shop.getPosH(), gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
    }

    public void pushKeyEnter(){
        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;

            case GameNum.CTRL_MODE_MAPMOVE:
                GameData.setCurrentIpXY(dataNpc[0].getBody());
                dataNpc[0].setTargetXY(npcModel[0].getPosX()+ GameData.getCurrentX(),
                        npcModel[0].getPosY()+GameData.getCurrentY());
                setNpcAction(0, 1);

                break;

            case GameNum.CTRL_MODE_MESSAGE:
                if( message.isAlwaysClickWait() ){
                    if( GameData.isNowDialogWindow() ){
                        SoundManager.sePlay(2);
                        GameData.setNowDialogWindow(false);
                    }else{
                        SoundManager.sePlay(1);
                    }
                }
                messageWait();

                break;

            case GameNum.CTRL_MODE_SCRIPT:
                if(message.isExist()){

                    if( message.isAlwaysClickWait() ){
                        if( GameData.isNowDialogWindow() ){
                            SoundManager.sePlay(2);
                            GameData.setNowDialogWindow(false);
                        }else{
                            SoundManager.sePlay(1);
                        }
                    }
                    messageWaitScript();
                }

                break;

            default :
                DebugLog.e("* Enter Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }
    }

    public void pushKeyCancel(){
        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;

            case GameNum.CTRL_MODE_MAPMOVE:
                boolean debug_mode = StaticValues.debug_mode;
                if (GameData.getGameDataEndPointX() == dataNpc[0].getPosX()
                        && GameData.getGameDataEndPointY() == dataNpc[0].getPosY()) {
                    GameData.resetAllNpcAction();
                    setNpcAction(0, 23, true);
                    break;
                }
                if(getFloorItemMapThis(dataNpc[0].getPosX(),dataNpc[0].getPosY())>=0){
                    checkGetItem(getFloorItemMapThis(dataNpc[0].getPosX(),dataNpc[0].getPosY()));
                }

                break;

            case GameNum.CTRL_MODE_MESSAGE:
                if( message.isAlwaysClickWait() ){
                    if( GameData.isNowDialogWindow() ){
                        SoundManager.sePlay(3);
                        GameData.setNowDialogWindow(false);
                    }else{
                        SoundManager.sePlay(1);
                    }
                }
                messageWait();

                break;

            case GameNum.CTRL_MODE_SCRIPT:
                if(message.isExist()){

                if( message.isAlwaysClickWait() ){
                    if( GameData.isNowDialogWindow() ){
                        SoundManager.sePlay(3);
                        GameData.setNowDialogWindow(false);
                    }else{
                        SoundManager.sePlay(1);
                    }
                }
                messageWaitScript();
                }

                break;

            default :
                DebugLog.e("* Cancel Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }
    }

    public void pushKeyCenter(){

        if (StaticValues.debug_mode) {

            String msg="プレイヤー座標 : X="+dataNpc[0].getPosX()+" , Y="+dataNpc[0].getPosY()+"</>";
            msg+="デバッグ値 : Val="+GameData.debugNum+"</>";

            messageWindowOpen(msg);

        }else{
            switch (getNowCtrlMode()) {
                case GameNum.CTRL_MODE_NULL:
                    DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                    break;

                case GameNum.CTRL_MODE_MAPMOVE:
                    setNowTouchKey(0);
                    userKeyLockOFF();
                    break;
                case GameNum.CTRL_MODE_MESSAGE:
                case GameNum.CTRL_MODE_SCRIPT:
                    break;

                default :
                    DebugLog.e("* Center Key : Error (mode : "+getNowCtrlMode()+")");
                    break;

            }
        }
    }

    public void pushKeyLeft(){
        if(StaticValues.debug_mode) {
            GameData.debugNum--;
        }
        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case GameNum.CTRL_MODE_MAPMOVE:
                if( isPlayerMoveButton() ) {
                    playerTurnLeft();
                }
                break;
            case GameNum.CTRL_MODE_MESSAGE:
            case GameNum.CTRL_MODE_SCRIPT:
                break;

            default :
                DebugLog.e("* Left Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }

    }

    public void pushKeyRight(){
        if(StaticValues.debug_mode){
            GameData.debugNum++;
        }
        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case GameNum.CTRL_MODE_MAPMOVE:
                if(  isPlayerMoveButton() ) {
                    playerTurnRight();
                }
                break;
            case GameNum.CTRL_MODE_MESSAGE:
            case GameNum.CTRL_MODE_SCRIPT:
                break;

            default :
                DebugLog.e("* Right Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }

    }

    public void pushKeySelectO(){
        setMessageTouchKey(1);
        pushKeyEnter();
    }

    public void pushKeySelectX(){
        setMessageTouchKey(0);
        pushKeyCancel();
    }

    public void pushKeySelect1(){
        setMessageTouchKey(1);
        pushKeyEnter();
    }
    public void pushKeySelect2(){
        setMessageTouchKey(2);
        pushKeyEnter();
    }
    public void pushKeySelect3(){
        setMessageTouchKey(3);
        pushKeyCancel();
    }

    public void changeButtonMode(int item_id) {

        if (  GameData.changeButtonId != item_id || item_id==0) {
            GameData.changeButtonId = item_id;
            updateButtonInventory(item_id);
        }

    }

    public boolean playerWalk() {

        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case GameNum.CTRL_MODE_MAPMOVE:

                if (dataNpc[0].emotion.getEmotionId() == 3) {
                    dataNpc[0].setNextBody(RandomNum.get(8) + 1);
                    dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
                }

                if(isPlayerMoveButton()
                        && ! checkNextKabeNpc(0,1, dataNpc[0].getBody())) {

                    dataNpc[0].setNextAnimId(1);

                    return true;

                }
                break;
            case GameNum.CTRL_MODE_MESSAGE:
            case GameNum.CTRL_MODE_SCRIPT:
                break;

            default :
                DebugLog.e("* Walk Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }
        return false;
    }

    public boolean playerDash(int body) {

        switch (getNowCtrlMode()) {
            case GameNum.CTRL_MODE_NULL:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case GameNum.CTRL_MODE_MAPMOVE:

                if(isPlayerMoveButton()) {

                        if (!checkNextKabeNpc(0,1,body)) {

                            dataNpc[0].setNextBody(body);
                            if (dataNpc[0].getAnimId() != 2) {
                                dataNpc[0].setNextAnimId(2);
                            }
                            if (dataNpc[0].emotion.getEmotionId() == 3) {
                                dataNpc[0].setNextBody(RandomNum.get(8) + 1);
                                dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
                            }

                            return true;

                        }else{
                            if(dataNpc[0].getAnimId() == 0){
                                playerBodyTurn(body);
                            }
                        }
                }

                break;
            case GameNum.CTRL_MODE_MESSAGE:
            case GameNum.CTRL_MODE_SCRIPT:
                break;

            default :
                DebugLog.e("* Dash Key : Error (mode : "+getNowCtrlMode()+")");
                break;
        }
        return false;
    }

    public void playerMoveEnd(int x,int y) {
        if (getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {

            GameData.getNextNpcAction(0);

            if(GameData.npcActionNpcId==0){
                setNpcAction(0, 9, true);
            }

            if(getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE){
                if( isDorobo() ){

                    GameData.addDoroboCount(1);

                    if( !dataNpc[GameData.shopNpcId].emotion.isExist() && !dataNpc[GameData.shopNpcId].isAiFound() ) {
                        dataNpc[GameData.shopNpcId].setEmotion(2, 0);
                    }
                    dataNpc[GameData.shopNpcId].emotion.resetEmotionId();

                    dataNpc[GameData.shopNpcId].setAiId_Normal(2);
                    npcModeChange(GameData.shopNpcId,true);

                    String msg=StaticScript.getScript_Dorobo(GameData.shopNpcId);

                    nextScriptStart(0, msg);

                    GameData.resetAllNpcAction();

                    GameData.shopNpcId=0;

                }
            }

            if(getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {
                if (getFloorItemMapThis(x, y) >= 0) {

                    int mapItemId = getFloorItemMapThis(x, y);

                    if (GameData.isSaveDataOK() && GameData.isItemBoxIndex(mapItemId) ) {
                        DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[mapItemId].getItemId()
                                , GameData.saveDataAll.saveItemHand[mapItemId].getItemSeed());

                        DatabaseItem.itemIndex=mapItemId;

                        if (GameData.saveDataAll.saveItemHand[mapItemId].isShopItem()) {
                            GameData.resetAllNpcAction();
                            setNpcAction(0, 16, true);
                        }else
                        if(DatabaseItem.itemSeed == 1){
                            GameData.resetAllNpcAction();
                            setNpcAction(0, 17, true);
                        }else {
                            if( GameData.getItem(DatabaseItem.itemId
                                , DatabaseItem.itemSeed
                                , GameData.saveDataAll.saveItemHand[mapItemId].getItemCountNow()
                                , DatabaseItem.maxCount,mapItemId)) {

                                SoundManager.sePlay(16);
                                deleteFloorItemMapIndex(mapItemId);

                                messageWindowOpen(StaticScript.getScriptItemGet(itemLvName(DatabaseItem.itemName, mapItemId)));
                                messageWindowAutoClose();
                                updateItemInventory();

                            }else{
                                messageWindowOpen(StaticScript.getScriptItemNotGet(itemLvName(DatabaseItem.itemName, mapItemId)));
                                messageWindowAutoClose();
                            }
                        }
                    }

                }
            }

            if(getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {
                if (nextMizuEffect(0)) {

                    GameData.resetAllNpcAction();
                    GameData.setNextNpcAction(0, 22);
                }
            }

            if(getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE){
                if(GameData.getGameDataEndPointX()==x && GameData.getGameDataEndPointY()==y){
                    GameData.resetAllNpcAction();
                    setNpcAction(0, 23, true);
                }
            }

        }else{

            DebugLog.e("* Ctrl Key Mode : Error (mode : "+getNowCtrlMode()+")");
        }
    }

    public boolean isDorobo(){
        if(GameData.shopNpcId>0){
            if(GameData.this_is_dorobo){
                GameData.this_is_dorobo=false;
                return true;
            }
            // the player has just stepped out of the shop area
            if(isShopArea(dataNpc[0].getLastReturnX(),dataNpc[0].getLastReturnY())
                    && !isShopArea(dataNpc[0].getPosX(),dataNpc[0].getPosY())
                    && (GameData.getGameDataYourGold()>0 || GameData.getFlowerX()>GameData.getFlowerO())){
                return true;
            }
        }
        return false;
    }

    public boolean isShopArea(int x,int y){
        return autoMap.isShopExist() && GameData.checkTwoPointSize(x,y,autoMap.getShopX(),autoMap.getShopY())<=1;
    }

    public boolean isShopArea7x7(int x,int y){
        return autoMap.isShopExist() && autoMap.shop_7x==x && autoMap.shop_7y==y;
    }

    public int floorMonsterCount(){
        int ret=0;
        for (int n = 1; n < 8; n++) {
            if (dataNpc[n].isExist()) {
                ret++;
            }
        }
        return ret;
    }

    public void nearMonsterEmotion(int x,int y,int len,int em_id,int time_ct){
        if(len>0) {

            for (int n = 0; n < 8; n++) {
                if (dataNpc[n].isExist()) {
                    if (npcModel[n].getPosX() >= x-len
                            && npcModel[n].getPosX() <= x+len
                            && npcModel[n].getPosY() >= y-len
                            && npcModel[n].getPosY() <= y+len) {
                        dataNpc[n].emotion.setEmotion(em_id,RandomNum.get(10)+ time_ct+1);
                    }
                }
            }
        }
    }

    public int nearMonsterCount(int x,int y,int len){
        int ret=0;

        if(len>0) {

            for (int n = 1; n < 8; n++) {
                if (dataNpc[n].isExist()) {
                    if (npcModel[n].getPosX() >= x-len
                            && npcModel[n].getPosX() <= x+len
                            && npcModel[n].getPosY() >= y-len
                            && npcModel[n].getPosY() <= y+len) {
                        ret++;
                    }
                }
            }
        }else{
            return 0;
        }

        return ret;
    }

    public int nearItemCount(int x,int y,int len){
        int ret=0;
        if(len>0) {

            int max=(len*2+1);
            if(max>5) max=5;

            for (int i = 0; i < max; i++) {
                for (int k = 0; k < max; k++) {
                  if(autoMap.checkItemMap(x-len+i,y-len+k)> 0){
                    ret++;
                  }
                }
            }
        }else{
            return 0;
        }

        return ret;
    }

    public int nearWallCount(int x,int y,int len){
        int ret=0;
        if(len>0) {

            int max=(len*2+1);
            if(max>9) max=9;

            for (int i = 0; i < max; i++) {
                for (int k = 0; k < max; k++) {
                    if(autoMap.checkMap(x-len+i,y-len+k)<1){
                        ret++;
                    }
                }
            }
        }else{
            return 0;
        }

        return ret;
    }

	// counts floor cells in the square of radius cnt around (x, y), at most 9x9
	public int nearFloorCount(int x, int y, int cnt) {
		int sum = 0;
		if (cnt <= 0) {
			return 0;
		}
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
			int hand = GameData.saveDataAll.saveItemHand[n].getItemId();
			int seed = GameData.saveDataAll.saveItemHand[n].getItemSeed();
			DatabaseItem.updateData(hand, seed);
			DatabaseItem.itemIndex = n;
			if (GameData.saveDataAll.saveItemHand[n].isShopItem()) {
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
		GameData.setCurrentIpXY(dataNpc[n].getBody());
		nageru.setNage(6, 16, 8, npcModel[n].getPosX(), npcModel[n].getPosY(),
				GameData.getCurrentX(), GameData.getCurrentY());
	}


	public int getSubClearScore() {
		int add = GameData.saveDataAll.saveStatus[0].getLv() * 50;
		for (int i = 0; i < GameData.handItemMax(); i++) {
			add += DatabaseItem.getShopGoldSale(i);
		}
		if (add > 10) {
			add = add / 10;
		}

		int npc = GameData.getGameDataLastAttackNpc();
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
						if (GameData.getGameDataNowFood() == 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 5);
						}
					} else {
						GameData.statusAddNowHp(0, -1);
						if (GameData.saveDataAll.saveStatus[0].getHp() == 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 6);
						}
					}
					if (getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {
						if (GameData.saveDataAll.saveStatus[0].getHp() == 0) {
							GameData.resetAllNpcAction();
							GameData.setNextNpcAction(0, 4);
						}
					}
					if (getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {
						dataNpc[0].setMoveEnd(false);
					}
				} else {
					if (dataNpc[n].emotion.isExist()) {
						dataNpc[n].emotion.nextEmotionTurnNpc();
						if (dataNpc[n].getAiMoveCount() > 1) {
							dataNpc[n].emotion.nextEmotionTurnNpc();
							dataNpc[n].emotion.nextEmotionTurnNpc();
						}
						if (dataNpc[n].emotion.getEmotionId() == 11) {
							if (GameData.getNpcStatus(n, StatusData.STATUS_ID_NOWHP) > 1) {
								GameData.statusAddNowHp(n, -1);
							}
						}
					}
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
				autoMap.setNpcMapId(dataNpc[n].getPosX(), dataNpc[n].getPosY(), 0);
				autoMap.setNpcMapId(dataNpc[n].getPosX() + dataNpc[n].getIpx(),
						dataNpc[n].getPosY() + dataNpc[n].getIpy(), n);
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
		if (len <= 0 || target < 0) {
			out = false;
		} else {
			if (n != target) {
				GameData.currentSize = GameData.checkTwoPointSize(
						npcModel[n].getPosX(), npcModel[n].getPosY(),
						npcModel[target].getPosX(), npcModel[target].getPosY());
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
		isTargetNear(n, target, 1);
		return GameData.currentSize;
	}

	public boolean isNpcTargetNearMiss(int n, int target) {
		boolean isNearMiss = false;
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
			enemyDir = StaticValues.getPointToDir(x, y,
					dataNpc[targetID].getPosX() / 7,
					dataNpc[targetID].getPosY() / 7);
		}
		// ＊＊＊壁からの座標方向取得
		int backDir = 0;
		if ((dataNpc[npcId].getLastReturnX() > 0) || (dataNpc[npcId].getLastReturnY() > 0)) {
			if ((x != dataNpc[npcId].getLastReturnX() / 7) &&
					(y != dataNpc[npcId].getLastReturnY() / 7)) {
				backDir = StaticValues.getPointToDir(x, y,
					dataNpc[npcId].getLastReturnX() / 7,
					dataNpc[npcId].getLastReturnY() / 7);
			}
		}

		//＊＊＊Map
		int roomType = autoMap.checkDivMap(x, y) / 1000;

		int mapMoveX = dataNpc[npcId].getPosX();
		int mapMoveY = dataNpc[npcId].getPosY();


		// ルーム型の場合(主に中央)
		if ((roomType > 0) && (dataNpc[npcId].isNowPosRoomStart())) {
			// ４方向　を　優先順位付けに設定

			int dirA = RandomNum.get(4) + 1;
			int dirB = RandomNum.get(4) + 1;
			// 同じ方向チェック
			if (dirA == dirB) {
				if (dirA > 0) {
					dirB = dirA - 1;
				} else {
					dirB = 4 - RandomNum.get(4);
				}
			}
			// 敵の方向がある場合はその方向を優先
			switch (enemyDir) {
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
		dataNpc[npcId].setOldXY(dataNpc[npcId].getPosX(),dataNpc[npcId].getPosY());
		npcModel[npcId].setPosXY(dataNpc[npcId].getPosX(),dataNpc[npcId].getPosY());
		// Map状態変更
		autoMap.setNpcMapId(dataNpc[npcId].getPosX(),
				dataNpc[npcId].getPosY(),npcId);
		dataNpc[npcId].setMoveEnd(true);

		// モーションをクリア（前に戻す場合のみ）
		if (dataNpc[npcId].getAnimId() > 0) {
			dataNpc[npcId].setAnimIdThis(0);
			npcModel[npcId].setAnimationId(dataNpc[npcId].getAnimId());
		}
		// Npcの変更値をすべて入れ直す
		dataNpc[npcId].initMoveNpc();
	}


	// NPCモードの変更(一時停止＋変更）
	public void npcModeChange(int npcId,boolean hit) {
		if (hit) {
			// NPC:（不審状態の追加）
			if (!dataNpc[npcId].isAiMode()) {
				// ＊＊＊AI：ノーマルからアタックへ
				if ((!dataNpc[npcId].emotion.isExist()) &&
						(!dataNpc[npcId].isAiFound()) &&
						(!GameData.firstEnemyBody(
								GameData.saveDataAll.saveStatus[npcId].getNpcId()))) {
					dataNpc[npcId].setEmotion(2, 0);
				}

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
				dataNpc[npcId].setTargetXY(0, 0);
				npcMoveStopOnly(npcId);
				DebugLog.e("NPC["+npcId+"] MODE CHANGE : Attack -> Normal *** ");
			}
		}
	}

	/* 逃げる時の判定 (単体) : 候補の向きを順に試し、最初に動ける向きを採用 */
	public boolean checkNpcRunAway(int id)
	{
		boolean ret = true;
		int dir = 0;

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
			default:
				DebugLog.e("*** Error !! checkNpcRunAway() : "+dataNpc[id].getBody());
				break;
		}
		if (dir == 0) {
			dataNpc[id].resetIdoPointXY();
			ret = false;
		} else {
			dataNpc[id].setBody(dir);
			dataNpc[id].updateMovePointXY();
		}

		return ret;
	}

	/* NPC 全チェック (単体) */
	public boolean npcMoveCheckAll(int id)
	{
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

		if (id > 0 && isTargetNear(id, 0, 1)) {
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

		if (autoMap.checkMap(nx, ny) < 1) {
			ret = false;
		}

		return ret;
	}

	/* 視覚判定 (単体) */
	public boolean isLookAtTargetNpc(
			int npcs, int npct, int npcv, int npcb)
	{
		boolean lookAt = true;

		if (npcs == npct || npcv < 1 || npcb < 1) {
			DebugLog.e("checkLookAtPlayer("+npcs+","+npct+","+npcv+","+npcb+") ERROR !!");
			return false;
		}

		if (npcModel[npcs].getPosX() == npcModel[npct].getPosX()
			&& npcModel[npcs].getPosY() == npcModel[npct].getPosY()) {
			return true;
		}

		switch (npcb) {
			case 1:
				if (npcModel[npcs].getPosY() < npcModel[npct].getPosY()
					&& npcModel[npcs].getPosY()+npcv >= npcModel[npct].getPosY()) {
					int dist = npcModel[npct].getPosY()-npcModel[npcs].getPosY();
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
		if (dataNpc[npc].emotion.getEmotionId() == 1) {
			return false;
		}

		boolean ret = false;

		autoSetBattleInfo(npc, player);
		if (StaticScript.nextSkillCheck(dataNpc[npc].getSkillId()) == false) {
		} else if (stype == 5) { // All Range
			ret = true;
		} else if (range > 0) {
			int spx = dataNpc[npc].getPosX();
			int spy = dataNpc[npc].getPosY();
			int tx = dataNpc[player].getPosX()+dataNpc[player].getIpx();
			int ty = dataNpc[player].getPosY()+dataNpc[player].getIpy();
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
					boolean not_found = false;
					GameData.setCurrentIpXY(target_dir);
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
			dataNpc[no].setLastStopBody(0);
			dataNpc[no].setLastStopCount(0);
		}
	}

	/* NPC の移動停止 */
	public void npcMoveStop(int no)
	{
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

		npcMoveStopTurnRandom(no); // 向き補正
		if (npcMoveCheckAll(no) == false) { // 動けないなら停止
			npcMoveStopOnly(no);
		} else {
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
		int id = autoMap.checkNpcMap(px, py);

		if (id > 0 && id < 8) {
			if (dataNpc[id].isExist() == false) {
				autoMap.setNpcMapId(px, py, 0);
				id = 0;
			} else if (npc == 0) {
				if (npcModel[id].getPosX() != px
					|| npcModel[id].getPosY() != py) {

					if (getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE) {
						autoMap.setNpcMapId(px, py, 0);
					}
					id = 0;
				}
			} else if (npc == id) { // 自分だったら判定しない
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

	/**
	 * 新アルゴリズムで歩行するためのメソッドです
	 * @param id 設定するNPCのID
	 * @param random 移動できない時、まずランダム停止処理を試すか（false：すぐに停止処理）
	 */
	public void useDefaultWalk(int id, boolean random){
		dataNpc[id].setMoveDirection();
		
		if(dataNpc[id].isTargetXY()){
			//■目的地と到達してない時

			dataNpc[id].resetIdoPointXY();
			dataNpc[id].updateTargetMove1();
			if(npcMoveCheckAll(id)){
				npcMoveStart(id);
				
			}else{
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
			
			int dir = checkRoadStartPoint(npcModel[id].getPosX(), npcModel[id].getPosY(), StaticValues.getDirReverse(dataNpc[id].getBody()));
			if(dir!=0){
				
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

	/**見取り図内でのXY座標(0-?)から、ステージ床のXY座標に変換します
	 * @param xy 見取り図内での座標(0-?)
	 * @return ステージ中の床の座標(400-100*?)
	 */
	public int calcMapPosXY(int xy){
		return 400-(xy*100);
	}
	
	/**キャラ、ID各の歩ける方向の行き来出来る道の数を返します
	 * @param id キャラのID
	 * @return 歩ける方向の数
	 */
	public int checkRoadEnable(int id){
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
			autoMap._map_item[x][y] = id + 1;
		}
	}
	public void setFloorItemMapAndDropMyItem(int index, int x, int y){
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
			return autoMap._map_item[x][y]-1;
		}
	}
	
	/*-----------------------------------*/

	/**
	 * 主人公キャラの向きを変えます
	 */
	public void playerTurnLeft(){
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
			setNowCtrlMode(GameNum.CTRL_MODE_MESSAGE);
		}
	}
	public void messageWindowOpenYesNo(String text, String yes_str, String no_str){
		if(text==null){
			DebugLog.e("message text is NULL !");
		}else{
			message.setMessage(text+"\u3007 ･･･ "+yes_str+"</>"+"\u00d7 ･･･ "+no_str+"</>",2);
			setNowCtrlMode(GameNum.CTRL_MODE_MESSAGE);
		}
	}
	
	/**
	 * メッセージウィンドウを閉じます
	 */
	public void messageWindowClose(){
		message.setExist(false);
		setNowCtrlMode(GameNum.CTRL_MODE_MAPMOVE);
		
		changeButtonMode(1);
	}
	
	/**
	 * メッセージウィンドウを自動で閉じる設定に切り替えます
	 */
	public void messageWindowAutoClose(){
		message.setAutoCloseTime(System.currentTimeMillis());
		setNowCtrlMode(GameNum.CTRL_MODE_MAPMOVE);
		
		changeButtonMode(1);
	}
	
	/**
	 * 次のメッセージのクリックを待ちます
	 */
	public void messageWait(){
		
		script.setSelectId( getMessageTouchKey() );
		
		if(message.checkNextMessage()){
			message.nextMessage();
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
			message.setAutoCloseTime(System.currentTimeMillis());
			message.setAlwaysClickWait(false);

		}

		changeButtonMode(1);
	}

	//Step 6:
	public boolean updatePlayerModelAnimation(GL10 gl){
		boolean enemy_turn = false;
		if(player == null || dataNpc == null){
			DebugLog.e("updatePlayerModelAnimation(GL10 gl) ERROR Null!");
			return enemy_turn;
		}
		
		if(player.isExist() && dataNpc[0].isExist()){
			
			dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
			dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
			
			if(dataNpc[0].getAnimId() == 0 && getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE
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
				
				dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
				dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
			}
			
			//Step 3:
			if(dataNpc[0].isMotionStart()){
				
				//Step 3-0:ターン(１回)
				if(!isAlwaysKey(getNowTouchKey()) && getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE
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
				
				if(!isAlwaysKey(getNowTouchKey()) && getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE){
					
					if(userKeyCheck()
							&& dataNpc[0].getNextBody() > 0){
						
						playerBodyTurn(dataNpc[0].getNextBody());
						dataNpc[0].setNextBody(0);
						
						dataNpc[0].autoSetNextMovePoint(dataNpc[0].getBody());
						dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, dataNpc[0].getBody()));
					}
				}
				
				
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
	public void updateMoveTo(boolean move_end, int dash){
		if(move_end){
			
			if(dataNpc[0].getIpx() != 0 || dataNpc[0].getIpy() != 0){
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
				dataNpc[0].setMoveCameraXY(dataNpc[0].getMotionX()*(dataNpc[0].getMotionTimeNow() - dash), dataNpc[0].getMotionY()*(dataNpc[0].getMotionTimeNow() - dash));
				player.setPosThis(calcMapPosXY(dataNpc[0].getPosX())+dataNpc[0].getMoveCameraX(), calcMapPosXY(dataNpc[0].getPosY())+dataNpc[0].getMoveCameraY());
			}
			dataNpc[0].setModelXY(player.getMapDotPosX(), player.getMapDotPosY());
			
		}
	}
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
		cameraLookAtThis(pos_x, pos_y + 2, 312, pos_x, pos_y, 0);
	}
	
	public boolean changeNpcBodyNotWall(int npc_id){
		boolean flag_change = false;
		if(!GameData.isNpcIdOK(npc_id) || !GameData.isSaveDataOK()){
			DebugLog.e("resetNpcBody("+npc_id+") NPC ID ERROR !!");
			return flag_change;
		}
		int befo_body = GameData.saveDataAll.saveStatus[npc_id].getPosBody();
		if(befo_body == StaticValues.DIR_NULL){ //!?
			befo_body = StaticValues.DIR_N_;
		}
		
		int road_count = 0;
		int x = GameData.saveDataAll.saveStatus[npc_id].getPosX();
		int y = GameData.saveDataAll.saveStatus[npc_id].getPosY();
		
		//LEFT & TOUCH
		if(autoMap.checkMap(x - 1, y) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_W_);
			road_count ++;
		}
		//RIGHT & TOUCH
		if(autoMap.checkMap(x+1, y) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_E_);
			road_count ++;
		}
		//UP & TOUCH
		if(autoMap.checkMap(x, y-1) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_N_);
			road_count ++;
		}
		//DOWN & TOUCH
		if(autoMap.checkMap(x, y+1) > 0){
			GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_S_);
			road_count ++;
		}
		
		if(road_count == 0){
			DebugLog.e("resetNpcBody("+npc_id+") No Road !?");
			return flag_change;
		}
		
		if(1 < road_count){
			if(befo_body == StaticValues.getDirReverse(GameData.saveDataAll.saveStatus[npc_id].getPosBody())){
				
				//DOWN & TOUCH
				if(autoMap.checkMap(x, y+1) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_S_);
				}
				//UP & TOUCH
				if(autoMap.checkMap(x, y-1) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_N_);
				}
				//RIGHT & TOUCH
				if(autoMap.checkMap(x+1, y) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_E_);
				}
				//LEFT & TOUCH
				if(autoMap.checkMap(x - 1, y) > 0){
					GameData.saveDataAll.saveStatus[npc_id].setPosBody(StaticValues.DIR_W_);
				}
			}
		}
		
		if(befo_body != GameData.saveDataAll.saveStatus[npc_id].getPosBody()){
			return true;
		}else{
			return false;
		}
		
	}
	
	public void playerBodyTurn(int body){
		if(body != dataNpc[0].getBody()){
			
			dataNpc[0].setBody(body);
			player.setBodyTurnThis(body);
			
			dataNpc[0].autoSetNextMovePoint(body);
			//方向変更をフラグ化
			dataNpc[0].setCheckWall_1(checkNextKabeNpc(0, 1, body));
			
		}
	}
	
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

	public void setFadeColor(float r, float g, float b)
	{
		mFadeColor_r = r;
		mFadeColor_g = g;
		mFadeColor_b = b;
		if (mFadeColor_r<0) {mFadeColor_r = 0;}
		if (mFadeColor_r >1){mFadeColor_r = 1;}
		if (mFadeColor_g<0){mFadeColor_g = 0;}
		if (mFadeColor_g>1){mFadeColor_g = 1;}
		if (mFadeColor_b<0){mFadeColor_b = 0;}
		if (mFadeColor_b>1){mFadeColor_b = 1;}
	}
	public void setTextBgColor(float r, float g, float b)
	{
		mTextBgColor_r = r;
		mTextBgColor_g = g;
		mTextBgColor_b = b;
		if (mTextBgColor_r<0) {mTextBgColor_r = 0;}
		if (mTextBgColor_r >1){mTextBgColor_r = 1;}
		if (mTextBgColor_g<0){mTextBgColor_g = 0;}
		if (mTextBgColor_g>1){mTextBgColor_g = 1;}
		if (mTextBgColor_b<0){mTextBgColor_b = 0;}
		if (mTextBgColor_b>1){mTextBgColor_b = 1;}
	}

	public void setObjectAppearance(int ObjectId, float x, float y, float z, float angle, float angle_rate_x, float angle_rate_y, float angle_rate_z)
	{
		mStageMap.obj.get(ObjectId).setObject(x, y, z, angle, angle_rate_x, angle_rate_y, angle_rate_z);
		DebugLog.i();
	}
	public void setObjectDisappearance(int ObjectId)
	{
		mStageMap.obj.get(ObjectId).setObject(false);
		DebugLog.i();
	}

	/**
	 * プレイヤーの現在位置に合わせてカメラを再設定する。
	 * プレイヤーカメラモードでは追従位置を戻し、それ以外ではマップに設定されたカメラに切り替える。
	 */
	public void autoResetCamera()
	{
		int now_id;
		CameraData temp_camera;
		if(dataRoom!=null && dataNpc!=null)
		{
			if(isPlayerCameraMode())
			{
				// PlayerCameraModeの場合に実行
				dataNpc[0].setMoveCameraXY(0, 0);
				resetCameraPos(dataNpc[0].getPosX(), dataNpc[0].getPosY());
			}else{
				// EventCameraModeの場合に実行
				now_id = dataRoom.checkMap(dataNpc[0].getPosX(), dataNpc[0].getPosY());
				if(now_id>0 && now_id!=camera_id)
				{
					temp_camera = dataRoom.getCameraData(now_id);
					if(temp_camera!=null)
					{
						cameraLookAtThis(temp_camera.startX, temp_camera.startY, temp_camera.startH,
										temp_camera.endX, temp_camera.endY,  temp_camera.endH);
						camera_id = now_id;
					}
					else
					{
						DebugLog.e("autoSetCamera() : camera id error : "+now_id+"/"+dataRoom.getCameraIdMax());
					}
				}
			}
		}else{
			DebugLog.e("autoSetCamera() : player_data or room_data is null");
		}
	}

	/**
	 * OpenGL関連のカメラ操作コントロール。
     * 開始地点と視線方向ベクトルを指定する。
	 * @param startX 開始地点X
	 * @param startY 開始地点Y
	 * @param startH 開始地点Z
	 * @param endX 視線方向ベクトルX
	 * @param endY 視線方向ベクトルY
	 * @param endH 視線方向ベクトルZ
	 */
	public void cameraLookAtThis(int startX, int startY, int startH, int endX, int endY, int endH)
	{
		float now_x = (startX-4)*100.0f;
		float now_y = (startY-4)*100.0f;
		float now_h = startH*1.0f;

		float next_x = (endX-4)*100.0f;
		float next_y = (endY-4)*100.0f;
		float next_h = endH*1.0f;

		float angle_news = 0;
		float angle_y = 0;

		angle_news = point2News(startX, startY, endX, endY);
		angle_y = point2Degree(startX, startY, endX, endY)+angle_news;

		gl3D.setEyeAngle(now_x, now_h, now_y, 0, 0, 0, next_x, next_h, next_y, 0, angle_y);
		gl3D.mEye.setCalcAngle(calc360(point2Degree(startX, startH, endX, endH)),
				calc360(point2Degree(startX, startY, endX, endY)) );
	}

	/**
	 * カメラを何も無い空間に向ける。
	 */
	protected void cameraLookAtNullSpace()
	{
		cameraLookAtThis(1,1,5000,0,0,5500);
	}

	/**
	 * ２点間の距離を計算する。ユークリッド距離。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された距離
	 */
	protected int point2Distance(float x1, float y1, float x2, float y2) {
		return (int) Math.sqrt((x2-x1)*(x2-x1) + (y2-y1)*(y2-y1));
	}
	/**
	 * ２点間の角度をラジアンで算出する。アークタンジェント。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
	protected float point2Radian(float x1, float y1, float x2, float y2) {
		return (float) Math.atan2((y2-y1) , (x2-x1));
	}
	/**
	 * ２点間の角度を度数で算出する。アークタンジェント。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
    protected int point2Degree(float x1, float y1, float x2, float y2) {
    	return (int) (point2Radian(x1, y1, x2, y2) * 180.0f / Math.PI);
	}
	/**
	 * ２点間の角度を度数で算出する。アークタンジェント。オフセット原点は0.0で固定のバージョン。
	 * @param x1 座標1のXオフセット数値
	 * @param y1 座標1のYオフセット数値
	 * @param x2 座標2のXオフセット数値
	 * @param y2 座標2のYオフセット数値
	 * @return 算出された角度
	 */
    protected int point2DegreeAuto(float x1, float y1, float x2, float y2) {
    	if(y1<y2)
    	{
    		if(x1<x2)
    		{
    			return (int)(point2Radian(0, 0, x2-x1, y2-y1)*180/Math.PI);
    		}
    		else
    		{
    			return (int)(point2Radian(0, 0, x1-x2, y2-y1)*180/Math.PI);
    		}
    	}
    	else
    	{
    		if(x1<x2)
    		{
    			return (int)(point2Radian(0, 0, x2-x1, y1-y2)*180/Math.PI);
    		}
    		else
    		{
    			return (int)(point2Radian(0, 0, x1-x2, y1-y2)*180/Math.PI);
    		}
    	}
	}

    /**
     * 角度の剰余計算。0度以上360度未満の範囲に収める。
     * ５６０度＝２００度、－２４０度＝１２０度。
     */
    public float calc360(float d)
    {
    	if(d>=0 && d<360)
    	{}
    	else if(d>=360)
    	{
    		d = d % 360;
    	}
    	else
    	{
    		d = 360 + (d % 360);
    	}
    	return d;
    }
    /**
     * 緯度・経度間の方向角(dir)を計算する。計算は球面三角法で行う。
     * @param lat1 座標1の縦の数値
     * @param lng1 座標1の横の数値
     * @param lat2 座標2の縦の数値
     * @param lng2 座標2の横の数値
     * @return 算出された角度
     */
    protected float point2News(float lat1, float lng1, float lat2, float lng2)
    {
        float Y, X;
        float dirE0, dirN0;
        // ラジアン角とし 0°～360°の範囲にする
        Y = (float) (Math.cos(lng2 * Math.PI / 180) * Math.sin(lat2 * Math.PI / 180 - lat1 * Math.PI / 180));
        X = (float) (Math.cos(lng1 * Math.PI / 180) * Math.sin(lng2 * Math.PI / 180) - Math.sin(lng1 * Math.PI / 180) * Math.cos(lng2 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180 - lat1 * Math.PI / 180));
        dirE0 = (float) ( 180 * Math.atan2(Y, X) / Math.PI );
        if ( dirE0 < 0 ){ dirE0 += 360; }
        // 北を０度にして東回りの角度に変換
        dirN0 = ( 90 + dirE0 ) % 360;
        return dirN0;
    }

	/**
	 * 各種変数を初期値で初期化する。３Ｄ部分のみというのがポイント。
	 */
	public void initAllValue()
	{
		this_is_3D = true;
		window_text = "";
		text_draw_time = 0;
		text_draw_line = 0;
		text_draw_x = 0;
		text_draw_y = 0;

		mFadeOut = false;
		mFadeIn = false;
		mFadeAlpha = 0f;
		setFadeColor(1f, 1f, 1f);
		mTextBgAlpha = 0.8f;
		setTextBgColor(1f, 1f, 1f);
		mFadeFirst = false;
		mFirstTouchPosX = 0;		// 最初にタッチした座標
		mFirstTouchPosY = 0;		// 最初にタッチした座標
		mFirstTouchTime = 0;		// 最初にタッチした時間

		mTouchDown = false;

		mDrawObjectSetID = 0;
		mFirstDrawObjectID = 0;
		player = null;
		npcModel = null;
		dungeonId = 0;

		DatabaseItem.resetData();
		now_loading_finish = false;
		loading_all_count = 0;
		loading_data_count = 0;
		now_loading_next_floor = false;
	}
	/**
	 * タッチされた場合に呼ばれる。派生クラスでオーバーライドする。
	 */
	public void touchEventDown(MotionEvent event){}
	/**
	 * タッチされた座標が変化した場合に呼ばれる。派生クラスでオーバーライドする。
	 */
	public void touchEventMove(MotionEvent event){}

	/**
	 * この空間で扱うOnCreate()。ここで各種アクティビティに必須のオブジェや変数を初期化する。
     */
	@Override
	public void initActivity() {
		setContentView(R.layout.layout_glroom);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainglview);

		// init item button
		item_list = new ImageButton[10];
		item_frame = new ImageButton[10];
		item_text = new TextView[10];
		int id = 0;
		item_list[id] = (ImageButton) findViewById(R.id.item1a);
		item_frame[id] = (ImageButton) findViewById(R.id.item1b);
		item_text[id] = (TextView) findViewById(R.id.item1c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item2a);
		item_frame[id] = (ImageButton) findViewById(R.id.item2b);
		item_text[id] = (TextView) findViewById(R.id.item2c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item3a);
		item_frame[id] = (ImageButton) findViewById(R.id.item3b);
		item_text[id] = (TextView) findViewById(R.id.item3c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item4a);
		item_frame[id] = (ImageButton) findViewById(R.id.item4b);
		item_text[id] = (TextView) findViewById(R.id.item4c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item5a);
		item_frame[id] = (ImageButton) findViewById(R.id.item5b);
		item_text[id] = (TextView) findViewById(R.id.item5c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item6a);
		item_frame[id] = (ImageButton) findViewById(R.id.item6b);
		item_text[id] = (TextView) findViewById(R.id.item6c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item7a);
		item_frame[id] = (ImageButton) findViewById(R.id.item7b);
		item_text[id] = (TextView) findViewById(R.id.item7c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item8a);
		item_frame[id] = (ImageButton) findViewById(R.id.item8b);
		item_text[id] = (TextView) findViewById(R.id.item8c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item9a);
		item_frame[id] = (ImageButton) findViewById(R.id.item9b);
		item_text[id] = (TextView) findViewById(R.id.item9c);
		id++; item_list[id] = (ImageButton) findViewById(R.id.item10a);
		item_frame[id] = (ImageButton) findViewById(R.id.item10b);
		item_text[id] = (TextView) findViewById(R.id.item10c);

		for(int i=0;i<10;i++)
		{
			final int nowId = i;
			item_list[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							GameData.currentTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							if((System.currentTimeMillis() - GameData.currentTime)>750){
								// long touch action
								if(!equipItem(nowId))
								{
									if(GameData.handItemCheck(nowId))
									{
										openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
									}
								}
							}else{
								// single touch action
								if(GameData.handItemCheck(nowId))
								{
									openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
								}
							}
							break;
					}
					return true;
				}
			});
			item_frame[i].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							GameData.currentTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							if((System.currentTimeMillis() - GameData.currentTime)>750){
								// long touch action
								if(!equipItem(nowId))
								{
									if(GameData.handItemCheck(nowId))
									{
										openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
									}
								}
							}else{
								// single touch action
								if(GameData.handItemCheck(nowId))
								{
									openItemDialog(GameData.getCurrentIndex(), GameData.getCurrentId(), GameData.getCurrentSeed(), getNowCtrlMode());
								}
							}
							break;
					}
					return true;
				}
			});
			item_text[i].setVisibility(View.INVISIBLE);
			item_frame[i].setVisibility(View.INVISIBLE);
			item_text[i].invalidate();
			item_list[i].invalidate();
			item_frame[i].invalidate();
		}

		// create gl surface
		mGL = new GLSurfaceView(this);

		initAllValue();
		initActivity3D();

		// アイテムの状態を保持する変数を初期化ロードしておく
		updatePlayerItemList(true);

		dataRoom = new RoomData();
		if(isDungeonMode())
		{
			playerCameraMode = true;
			DebugLog.e("* Dungeon Room Info Created !!");
		}else{
			playerCameraMode = false;
		}

		gl3D = new GlRoom3D();
		mGL.setRenderer(gl3D);
		mGL.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		mGL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchDown = true;
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);

						mPointXOld = mPointX;
						mPointYOld = mPointY;

						mFirstTouchPosX = mPointX;
						mFirstTouchPosY = mPointY;
						mFirstTouchTime = System.currentTimeMillis();
						touchEventDown(event);
						break;
					case MotionEvent.ACTION_UP:
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);
						touchEventUp(event);
						mTouchDown = false;
						mFirstTouchTime = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						mPointX = (int) ((event.getX()) * mDipX);
						mPointY = (int) ((event.getY()) * mDipY);
						touchEventMove(event);
						break;
					default:
						// action cancel
						mTouchDown = false;
						mPointX = -1;
						mPointY = -1;
						mFirstTouchTime = 0;
				}

				return true;
			}
		});

		layout.addView(mGL);

		// 基幹システムの制御に必要なボタン群の準備

		// button of start group
		mButtonO = (ImageButton) findViewById(R.id.ButtonO);
		mButtonO.setFocusable(false);
		mButtonO.setFocusableInTouchMode(false);
		mButtonO.setOnClickListener(this);
		mButtonX = (ImageButton) findViewById(R.id.ButtonX);
		mButtonX.setFocusable(false);
		mButtonX.setFocusableInTouchMode(false);
		mButtonX.setOnClickListener(this);
		mButtonL = (ImageButton) findViewById(R.id.ButtonL);
		mButtonL.setFocusable(false);
		mButtonL.setFocusableInTouchMode(false);
		mButtonL.setOnClickListener(this);
		mButtonR = (ImageButton) findViewById(R.id.ButtonR);
		mButtonR.setFocusable(false);
		mButtonR.setFocusableInTouchMode(false);
		mButtonR.setOnClickListener(this);
		mButtonC = (ImageButton) findViewById(R.id.ButtonC);
		mButtonC.setFocusable(false);
		mButtonC.setFocusableInTouchMode(false);
		mButtonC.setOnClickListener(this);

		// [ bottom item group under cross action ]
		mButtonBO = (ImageButton) findViewById(R.id.ButtonBO);
		mButtonBO.setFocusable(false);
		mButtonBO.setFocusableInTouchMode(false);
		mButtonBO.setOnClickListener(this);
		mButtonB1 = (ImageButton) findViewById(R.id.ButtonB1);
		mButtonB1.setFocusable(false);
		mButtonB1.setFocusableInTouchMode(false);
		mButtonB1.setOnClickListener(this);
		mButtonB2 = (ImageButton) findViewById(R.id.ButtonB2);
		mButtonB2.setFocusable(false);
		mButtonB2.setFocusableInTouchMode(false);
		mButtonB2.setOnClickListener(this);
		mButtonB3 = (ImageButton) findViewById(R.id.ButtonB3);
		mButtonB3.setFocusable(false);
		mButtonB3.setFocusableInTouchMode(false);
		mButtonB3.setOnClickListener(this);
		mButtonBX = (ImageButton) findViewById(R.id.ButtonBX);
		mButtonBX.setFocusable(false);
		mButtonBX.setFocusableInTouchMode(false);
		mButtonBX.setOnClickListener(this);

		// centerButton onTouch actionListener Register (key 10 = center, 0 = none)
		mButtonC.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						userKeyLock(10);
						setNowTouchKey(10);
						break;
					case MotionEvent.ACTION_UP:
						if (!(getNowTouchKey() == 10)) {
							DebugLog.e("* CenterButton Action UP ! Now Input Key : " + getNowTouchKey());
							break;
						}
						setNowTouchKey(0);
						userKeyLockOFF();
						break;
					case MotionEvent.ACTION_CANCEL:
					default:
						break;
				}
				return false;
			}
		});

		changeButtonMode(0);	// button change normal

		mNowCamera = 3;
		mDrawObjectSetID = 0;
		mFirstDrawObjectID = 0;

		camera_id = 0;

		DebugLog.d( "*** 3D Activity onCreate() OK! ***" );
	}

	/** インベントリのアイテムでのダイアログセット */
	public void openItemDialog(final int item_index, final int item_id, final int item_seed, final int nowCtrlMode) {
		if(nowCtrlMode==GameNum.CTRL_MODE_NULL){
			DebugLog.e("* USER KEY DISABLED ! LOADING WAIT !!");
			SoundManager.sePlay(8);
			return;
		}
		if(StaticFunc.getFatalError()) {
			DebugLog.e("openItemDialog("+item_index+") : Now Fatal error !");
			return;
		}
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String txt;
        		int atk,def;
        		GameData.handItemSearch(item_index);
        		GameData.changeItemId = getFloorItemMapThis(dataNpc[0].getPosX(), dataNpc[0].getPosY());
            	if(GameData.changeItemId>=0){
            		if(GameData.saveDataAll.saveItemHand[GameData.changeItemId].getItemSeed()==1) {
            			// 捨てられないアイテムが落ちていたら、交換に対処できない。
            			GameData.changeItemId = -1;
            		}
            	} 
            	
            	DatabaseItem.updateData(item_id,item_seed);
        		DatabaseItem.itemIndex = item_index;
        		
        		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
    			View layout = inflater.inflate(R.layout.layout_item_dialog,(ViewGroup)findViewById(R.id.item_dialog_layout)); 
        		
    			ImageView itemImage = (ImageView)layout.findViewById(R.id.item_image); 
    			TextView itemName = (TextView)layout.findViewById(R.id.item_name);
    			TextView txtMemo1 = (TextView)layout.findViewById(R.id.item_memo1);
    			TextView txtMemo2 = (TextView)layout.findViewById(R.id.item_memo2);
    			TextView txtMemo3 = (TextView)layout.findViewById(R.id.item_memo3);
    			TextView txtMemoEnd = (TextView)layout.findViewById(R.id.item_endmemo);
    			
    			itemName.setTextColor(0xFFFFFFFF);
    			
    	     	itemImage.setImageResource(DatabaseItem.itemImage);
    			itemName.setText(DatabaseItem.itemName);
    			
    			txt = DatabaseItem.itemText;
    			if(txt.indexOf("</>")>=0) txt = txt.replace("</>", "\n");
    			txtMemo1.setText(txt);
    			SoundManager.sePlay(6);

    			final Dialog d = new Dialog(Room3DActivity.this, R.style.Theme_MyDialog);
    			Button btn1 = (Button)layout.findViewById(R.id.dc_select3_btn1);
    			Button btn2 = (Button)layout.findViewById(R.id.dc_select3_btn2);
    			Button btn3 = (Button)layout.findViewById(R.id.dc_select3_btn3);
    			
    			// フォントの変更
				if(TextManager.textTypeFace != null) {
					itemName.setTypeface(TextManager.textTypeFace);
					txtMemo1.setTypeface(TextManager.textTypeFace);
					txtMemo2.setTypeface(TextManager.textTypeFace);
					txtMemo3.setTypeface(TextManager.textTypeFace);
					txtMemoEnd.setTypeface(TextManager.textTypeFace);
					btn1.setTypeface(TextManager.textTypeFace);
					btn2.setTypeface(TextManager.textTypeFace);
					btn3.setTypeface(TextManager.textTypeFace);
				}
				
    			btn1.setVisibility(View.INVISIBLE);
    			btn2.setVisibility(View.INVISIBLE);
    			btn3.setVisibility(View.INVISIBLE);

    			if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
    				txtMemoEnd.setText("値札："+DatabaseItem.getShopGoldBuy(item_index)+"G");
    				txtMemoEnd.setVisibility(View.VISIBLE);
    			} else {
    				txtMemoEnd.setText("");
    				txtMemoEnd.setVisibility(View.GONE);
    			}
    			
    			switch(DatabaseItem.itemType) {
    			case 2:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				// ステータスカード用
    				if(DatabaseItem.itemSeed==3 && DatabaseItem.itemId==1) {
    					txtMemo3.setText(StaticScript.getScriptItemStatusCard(dataNpc[0].emotion.getEmotionId()));
    					txtMemo3.setVisibility(View.VISIBLE);
    				} else txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=GameNum.CTRL_MODE_MAPMOVE) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
    					if(DatabaseItem.itemSeed<=2){
    						btn1.setText("食べる");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								if(GameData.isMyItemThisId(item_index)) {
    									// 使用時の処理
    									GameData.setCurrentItemId(item_index);
    									GameData.resetAllNpcAction();
    									setNpcAction(0,18,true); //食べる
    								}
    								d.dismiss();
    							}
    						});
    	    			} else if(DatabaseItem.itemSeed==4) {
    	    				btn1.setText("使う");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								if(GameData.isMyItemThisId(item_index)) {
    									GameData.setCurrentItemId(item_index);
    									// 使用時の処理
    									GameData.resetAllNpcAction();
    									setNpcAction(0,19,true); //使う
    								}
    								d.dismiss();
    							}
    						});
    	    			} else if(DatabaseItem.itemSeed==3) {
    	    				btn1.setText("使う");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								if(GameData.isMyItemThisId(item_index)) {
    									GameData.setCurrentItemId(item_index);
    									// 使用時の処理
    									GameData.resetAllNpcAction();
    									setNpcAction(0,20,true); //使う
    								}
    								d.dismiss();
    							}
    						});
    	    			} else btn1.setText("使う");
    					
    					if(GameData.changeItemId>=0){
    						btn2.setText("交換");
        				} else btn2.setText("置く");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							if(putItem(item_index)){
    								// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
    							}
    							d.dismiss();
    						}
    					});
    		    		btn3.setText("閉じる");
    		    		btn3.setOnClickListener(new OnClickListener() {
    		    			public void onClick(View v){
    		    				d.dismiss();
    		    			}
    		    		});
    				}
    				break;
    			case 3:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.GONE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=GameNum.CTRL_MODE_MAPMOVE) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    				if(DatabaseItem.itemSeed<=2){
	    					btn1.setText("食べる");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,18,true); //食べる
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else if(DatabaseItem.itemSeed==4) {
	    					btn1.setText("使う");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,19,true); //使う
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else if(DatabaseItem.itemSeed==3) {
	    					btn1.setText("使う");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,20,true); //使う
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else btn1.setText("使う");
	    				
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    			case 4:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				atk = DatabaseItem.atk;
	        		def = DatabaseItem.def;
	        		if(DatabaseItem.LvUpAtk>0) {
	        			atk += GameData.saveDataAll.saveItemHand[item_index].getPlus() /DatabaseItem.LvUpAtk * DatabaseItem.LvUpAtkPow;
	        		}
	        		if(DatabaseItem.LvUpDef>0) {
	        			def += GameData.saveDataAll.saveItemHand[item_index].getPlus() /DatabaseItem.LvUpDef * DatabaseItem.LvUpDefPow;
	        		}
	        		txtMemo2.setText(StaticScript.getScriptItemBaseTextEquip(item_index, atk, def));
	        		txtMemo3.setText(StaticScript.getScriptItemEquipExplain(item_index, GameData.saveDataAll.saveItemHand[item_index].getEquipSkill()));

    				if(nowCtrlMode!=GameNum.CTRL_MODE_MAPMOVE) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
	    			}
	    			else {
    					if(GameData.currentHandItemIndex==GameData.getNowEquipIndex()) {
    						btn1.setText("解除");
    					} else {
    						btn1.setText("装備");
    					}
    					btn1.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							if(GameData.isMyItemThisId(item_index)) {
    								equipItem( GameData.currentHandItemIndex, item_id, item_seed );
    							}
    							d.dismiss();
    						}
    					});
	    	    		if(GameData.changeItemId>=0){
			    			btn2.setText("交換");
			    		} else btn2.setText("置く");
	    	    		btn2.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
	    			}
    				break;
    				
    			case 5:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=GameNum.CTRL_MODE_MAPMOVE) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    					btn1.setText("投げる");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,21,true); //投げる
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				
	    	    		if(GameData.changeItemId>=0){
			    			btn2.setText("交換");
			    		} else btn2.setText("置く");
	    	    		btn2.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    				
    			case 6:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.GONE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=GameNum.CTRL_MODE_MAPMOVE) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    	    		if(GameData.changeItemId>=0){
			    			btn1.setText("交換");
			    		} else btn1.setText("置く");
	    	    		btn1.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    				
    			default:
    				DebugLog.e("ITEM USE TYPE ERROR ???");
    				break;
    			}
    			
				d.setContentView(layout);
    			d.show();
			}
		});
	}
	
	/** 地面にアイテムを置く = NPC0(主人公)の位置に置く*/
	public boolean putItem(int item_index) {
		boolean flg = false;
		if(!GameData.isMyItemThisId( item_index )) {
			SoundManager.sePlay(8);
		} else if(GameData.getGameDataEndPointX()==dataNpc[0].getPosX() && GameData.getGameDataEndPointY()==dataNpc[0].getPosY()) {
			SoundManager.sePlay(8);
			messageWindowOpen(StaticScript.getScriptItemNotPut());
			messageWindowAutoClose();
		} else {
    		if(GameData.changeItemId>=0){
    			SoundManager.sePlay(16); //アイテム設置
				// 落ちていたアイテムとの交換（足元にあったアイテムの上に設置してしまった場合）
    			
				// 置いたアイテムの情報取得
	    		DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[item_index].getItemId(), GameData.saveDataAll.saveItemHand[item_index].getItemSeed());
	    		DatabaseItem.itemIndex = item_index;
	    		// ショップのアイテムは置いた時に代金を引く
	    		if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
	    			GameData.setGameDataYourGold(GameData.getGameDataYourGold()-DatabaseItem.getShopGoldBuy(item_index));
	    			if(GameData.getGameDataYourGold()<0) GameData.setGameDataYourGold(0);
	    		}
	    		
	    		if(GameData.handItemSearch(item_index)) {
	    			// 装備外し check
	    			if(GameData.getNowEquipIndex()==GameData.currentHandItemIndex){
	    				GameData.setEquipOFF();
					}
					// 持ち物とMAPのアイテム交換
	    	 		GameData.handItemChange(GameData.currentHandItemIndex, GameData.changeItemId);
	    		}
    			// MAPに置く
    			setFloorItemMapAndDropMyItem( item_index, dataNpc[0].getPosX(), dataNpc[0].getPosY() );
    			
    			messageWindowOpen(StaticScript.getScriptItemChange(itemLvName(DatabaseItem.itemName,item_index)));
    			messageWindowAutoClose();
    			// 落ちていたアイテムを自分のアイテムに設定
    			GameData.setMyItemThisID(GameData.changeItemId, true);
    			if(GameData.saveDataAll.saveItemHand[GameData.changeItemId].isShopItem()){
        			GameData.setGameDataYourGold(GameData.getGameDataYourGold()+DatabaseItem.getShopGoldBuy(GameData.changeItemId));
        		}
    			flg = true;
	    	} else if(getFloorItemMapThis(dataNpc[0].getPosX(), dataNpc[0].getPosY()) >= 0) {
	    		SoundManager.sePlay(8);
	    		// 同じ場所にアイテムを置く事は出来ない。
	    		messageWindowOpen(StaticScript.getScriptItemNotPut());
				messageWindowAutoClose();
	    	} else {
	    		// 落ちていたアイテムなし(単なる置く)
	    		DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[item_index].getItemId(), GameData.saveDataAll.saveItemHand[item_index].getItemSeed());
	    		DatabaseItem.itemIndex = item_index;
	    		if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
	    			GameData.setGameDataYourGold(GameData.getGameDataYourGold()-DatabaseItem.getShopGoldBuy(item_index));
	    			if(GameData.getGameDataYourGold()<0) GameData.setGameDataYourGold(0);
	    		}
	    		
	    		
	    		if(GameData.handItemSearch(item_index)) {
					// 装備外し check
	    			if(GameData.getNowEquipIndex()==GameData.currentHandItemIndex){
	    				GameData.setEquipOFF();
    				}
					// 装備リストから消す
					GameData.downEquipIndex( GameData.currentHandItemIndex );
					// アイテムリストから消す
					GameData.handItemDelete( GameData.currentHandItemIndex );
	    		}
	    		// MAPに置く
    			setFloorItemMapAndDropMyItem( item_index, dataNpc[0].getPosX(), dataNpc[0].getPosY() );
    			messageWindowOpen(StaticScript.getScriptItemPut(itemLvName(DatabaseItem.itemName,item_index)));
    			messageWindowAutoClose();
    			
    			flg = true;
	    	}

		}
		return flg;
	}
	
    /** 手持ちのアイテムを装備する*/
	public boolean equipItem( int item_index ) {
		if(GameData.handItemCheck( item_index )){
			return equipItem( item_index, GameData.currentId,GameData.currentSeed );
		}
		return false;
	}

	/**********************************************************/
	// item function
	
	/*************************************************
	 Equip Item
	 @param hand item index
	 @param id script id
	 @param seed item seed
	 @return equip or unequip
	 *************************************************/
	public boolean equipItem(int hand, int id, int seed){
		if ( GameData.handItemCheck(hand) ){
			DatabaseItem.updateData(id, seed);

			if ( DatabaseItem.itemType == 4 ){
				// equip item
				for (int j=0; j<10; j++){
					// all disable other item frame
					item_frame[j].setVisibility(View.INVISIBLE);
				}

				// on or off
				if (GameData.getNowEquipIndex( ) != hand){
					SoundManager.sePlay( 25 );
					messageWindowOpen( StaticScript.getScriptItemEquipOn(DatabaseItem.itemName,
							GameData.handItemLv(hand)) );
					item_frame[hand].setVisibility(View.VISIBLE);
					GameData.setNowEquipIndex( hand );
				}else{
					SoundManager.sePlay( 3 );
					messageWindowOpen( StaticScript.getScriptItemEquipOff(DatabaseItem.itemName,
							GameData.handItemLv(hand)) );
					GameData.setEquipOFF();
				}
				messageWindowAutoClose();
				// calc status
				GameData.calcNowEquipStatus();
				return true;
			}
		}
		return false;
	}
	
	/*****************************************************
	 Check now command Clickable ?
	 @return Comamnd Buttons OK or NG
	 *****************************************************/
	public boolean commandWalkNow(){
		if (getNowCtrlMode( ) == GameNum.CTRL_MODE_MAPMOVE){
			if (keyLockCode == 10) return true;
			if (keyLockCode > 0 && keyLockCode < 9) return true;
		}
		return false;
	}
	
	public void debugCheckTouch(){
		// result draw							
		String debug_mes = "(X="+mPointX+",Y="+mPointY+")";
		DebugLog.e(debug_mes);
		window_text = debug_mes + "***";
		text_draw_time = 100;
		text_draw_line = ( RandomNum.get(12) + 1 );
		text_draw_x = 0;
		text_draw_y = 0;
	}
	

	/**********************************************************/
	// 3d room function

	/*********************************************************
	 move eye angle, one side 0 to 0
	 @param add_x additional eye position
	 @param add_y additional eye position
	 @param add_z additional eye position
	 @param add_angle additional eye angle
	 @param movex move x degree
	 @param time time
	 **********************************************************/
	public void eyeMoveTrun(float add_x, float add_y, float add_z,
			float add_angle, float movex, int time){
		gl3D.mEye.moveEyes(add_x, add_y, add_z, add_angle, movex, time);
	}

	/*********************************************************
	 reset eye angle, additional eye position is set to 0
	 @param eye_x eye position
	 @param eye_y eye position
	 @param eye_z eye position
	 @param center_x center position
	 @param center_y center position
	 @param center_z center position
	 @param eye_angle_x angle
	 @param eye_angle_y angle
	 **********************************************************/
	public void eyeReset(float eye_x, float eye_y, float eye_z,
			float center_x, float center_y, float center_z,
			float eye_angle_x, float eye_angle_y ){
		gl3D.setEyeAngle(eye_x, eye_y, eye_z, 0.0f, 0.0f, 0.0f,
				center_x, center_y, center_z, eye_angle_x, eye_angle_y);
		
	}

	/*************************************************
	 recreate button view
	 @param id button mode
	 *************************************************/
	public void updateButtonInventory(final int id){
		if(StaticFunc.getFatalError()){
			DebugLog.e("updateButtonInventory() : Now Fatal error !");
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// change button view
				switch (id){
				case 1:
				case 0:
					// O & X
					mButtonO.setVisibility(View.VISIBLE);
					mButtonX.setVisibility(View.VISIBLE);
					mButtonC.setVisibility(View.VISIBLE);
					mButtonL.setVisibility(View.VISIBLE);
					mButtonR.setVisibility(View.VISIBLE);
					mButtonBO.setVisibility(View.GONE);
					mButtonB1.setVisibility(View.GONE);
					mButtonB2.setVisibility(View.GONE);
					mButtonB3.setVisibility(View.GONE);
					mButtonBX.setVisibility(View.GONE);
					break;
				case 2:
					// select O & X
					mButtonO.setVisibility(View.GONE);
					mButtonX.setVisibility(View.GONE);
					mButtonC.setVisibility(View.GONE);
					mButtonL.setVisibility(View.GONE);
					mButtonR.setVisibility(View.GONE);
					mButtonBO.setVisibility(View.VISIBLE);
					mButtonB1.setVisibility(View.GONE);
					mButtonB2.setVisibility(View.GONE);
					mButtonB3.setVisibility(View.GONE);
					mButtonBX.setVisibility(View.VISIBLE);
					break;
				case 3:
					// select 1 to 3
					mButtonO.setVisibility(View.GONE);
					mButtonX.setVisibility(View.GONE);
					mButtonC.setVisibility(View.GONE);
					mButtonL.setVisibility(View.GONE);
					mButtonR.setVisibility(View.GONE);
					mButtonBO.setVisibility(View.GONE);
					mButtonB1.setVisibility(View.VISIBLE);
					mButtonB2.setVisibility(View.VISIBLE);
					mButtonB3.setVisibility(View.VISIBLE);
					mButtonBX.setVisibility(View.GONE);
					break;
				default:
					mButtonO.setVisibility(View.VISIBLE);
					mButtonX.setVisibility(View.VISIBLE);
					mButtonC.setVisibility(View.VISIBLE);
					mButtonL.setVisibility(View.VISIBLE);
					mButtonR.setVisibility(View.VISIBLE);
					mButtonBO.setVisibility(View.VISIBLE);
					mButtonB1.setVisibility(View.VISIBLE);
					mButtonB2.setVisibility(View.VISIBLE);
					mButtonB3.setVisibility(View.VISIBLE);
					mButtonBX.setVisibility(View.VISIBLE);
					break;					
				}
			}
		});
		return;
	}
	
	public void updateItemInventory(){
		if(StaticFunc.getFatalError()){
			DebugLog.e("updateItemInventory() : Now Fatal error !");
			return;
		}
		runOnUiThread(new Runnable(){
			public void run(){
				updatePlayerItemList();
				return;
			}
		});
	}
	
	// update player items list
	public void updatePlayerItemList(){
		updatePlayerItemList( false );
	}
	
	public void updatePlayerItemList(boolean all_reset){
		for (int i=0; i<10; i++){
			int index = GameData.handItemGet(i);
			if ( index >= 0 && !all_reset ){
				// find data, set view
				DatabaseItem.updateData(
						GameData.saveDataAll.saveItemHand[index].getItemId(),
						GameData.saveDataAll.saveItemHand[index].getItemSeed() );
				DatabaseItem.itemIndex = index;
				
				item_list[i].setImageResource( DatabaseItem.itemImage );				
				if ( DatabaseItem.itemType == 4 ){
					item_text[i].setText("Lv."+ GameData.saveDataAll.saveItemHand[index].getPlus());
					item_text[i].setVisibility(android.view.View.VISIBLE);
				}else{
					item_text[i].setText("x "+ GameData.saveDataAll.saveItemHand[index].getItemCountNow());
					item_text[i].setVisibility(android.view.View.VISIBLE);
				}
			}else{
				// blank
				item_list[i].setImageResource(R.drawable.item_00);
				item_text[i].setVisibility(android.view.View.INVISIBLE);
			}
			// frame
			if (GameData.isGameDataExist()){
				item_frame[i].setVisibility(View.INVISIBLE);	
			}else{
				if ( GameData.getNowEquipIndex( ) == i ){
					item_frame[i].setVisibility(View.VISIBLE);
				}else{
					item_frame[i].setVisibility(View.INVISIBLE);
				}
			}
			// reset
			item_list[i].invalidate();
			item_frame[i].invalidate();
		}
	}
	
	/*************************************************
	 drop items
	 @param item_id items id
	 @return the items exist
	 *************************************************/
	public boolean autoDropItem(int item_id){
		if ( GameData.deleteEquipItemIfId( item_id ) ){
			updatePlayerItemList();
			return true;
		}else{
			return false;
		}
	}
	

	/*************************************************
	 set move object
	 @param object_id object Id
	 @param add_x move position of shift
	 @param add_y move position of height
	 @param add_z move position of shift
	 @param add_angle move angle
	 @param count time count
	 *************************************************/
	public void moveObject(int object_id, float add_x, float add_y, float add_z, float add_angle, int count){
		move_object = object_id;
		move_count = count;
		movefx = add_x;
		movefy = add_y;
		movefz = add_z;
		movefa = add_angle;
	}
	

	/**********************************************************/
	// Mask Fade function

	/*********************************************************
	 set fade out
	 @param flg true to set
	 *********************************************************/
	public void setFadeOut(boolean flg){
		mFadeOut = flg;
		if (flg) mFadeIn = false;
	}
	
	/*********************************************************
	 set fade in
	 @param flg true to set
	 *********************************************************/
	public void setFadeIn(boolean flg){
		mFadeIn = flg;
		if (flg) mFadeOut = false;
	}

	/*********************************************************
	 set fade out value
	 @param alpha alpha value
	 *********************************************************/
	public void setFadeOutValue(float alpha){
		mFadeAlpha = alpha;
		if (mFadeAlpha < 0.0f) mFadeAlpha = 0.0f;
		if (mFadeAlpha > 1.0f) mFadeAlpha = 1.0f;
	}
	
	/*********************************************************
	 set message text background
	 @param alpha alpha value
	 *********************************************************/
	public void setTextBgValue(float alpha){
		mTextBgAlpha = alpha;
		if (mTextBgAlpha < 0.0f) mTextBgAlpha = 0.0f;
		if (mTextBgAlpha > 1.0f) mTextBgAlpha = 1.0f;
	}
	

	public abstract void draw3D(GL10 gl);

	public abstract int getDungeonSizeXY(int dungeon_id);

	public abstract String getDungeonModel(int dungeon_id);

	public abstract String getDungeonTexture(int dungeon_id);

	public abstract void touchEventUp(MotionEvent event);
	
	@Override
	public void onDestroyNow() {
		mHandler = null;
	}
	
	//初期化
	public abstract void initLoading(int loading_step);

	//Loading
	public abstract boolean nowLoadingData(GL10 gl,int loading_step);

	public abstract void nowLoadingNPC(GL10 gl, int loading_step);

	//Activity 初期化
	public abstract void initActivity3D();

	@Override
	public void onPause() {
		super.onPause();
		if ( !StaticValues.bgm_continue ){
			SoundManager.bgmPause();
		}
		if (isNowRuning()) mHandler.stop();			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(StaticFunc.getFatalError()){
			openFatalErrorDialog();
			return;
		}
		
		boolean b = true;
		
		if(StaticValues.res == null){
			DebugLog.e("*** onResume() : resource is NULL !!");
			StaticValues.createResources(getResources());
		}
		
		setDungeonId(dungeonId);

		SoundManager.bgmResume(b);
		
		if (isNowRuning()){
			mHandler.start(45);
		}else{
			setNowRuning(true);
			mHandler = new RedrawHandler();
			mHandler.start(45);
		}
	}
	
	/*****************************************************
	 ユーザーキーチェック
	*****************************************************/
	public boolean userKeyCheck(){
		boolean move = false;
		if ( getNowTouchKey() > 0 ){
			userKeyLock( getNowTouchKey() );
			if ( mTouchDown ){
				if ( keyLockCode < 9 ){
					move = playerDash( getNowTouchKey() );
				}else if (keyLockCode != 13){
					DebugLog.w("*** Disable Key Code (Touch) : " + keyLockCode);
					setNowTouchKey(0);
				}
			}else{
				// button mode
				if (keyLockCode == 10){
					if (StaticValues.debug_mode){
						DebugLog.e("now debug mode, center is disable.");
					}else{
						move = playerWalk();
					}
				}else if (keyLockCode == 13){
					setMessageTouchKey(1);					
					pushKeyEnter();
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 14){
					pushKeyCancel();
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 11){
					// direction change
					pushKeyLeft();					
					setNowTouchKey(0);
					userKeyLockOFF();
				}else if (keyLockCode == 12){
					// direction change
					pushKeyRight();					
					setNowTouchKey(0);
					userKeyLockOFF();
				}else{
					DebugLog.w("*** Disable Key Code (Push) : " + keyLockCode);
					setNowTouchKey(0);
					userKeyLockOFF();
				}
			}
		}else{
			userKeyLockOFF();
		}
		return move;
	}

	/*****************************************************
	 userkey 
	 @param v View
	*****************************************************/
	@Override
	public void onClick(View v) {

		// Key events are ignored while the user key is locked in message mode,
		// or while keys are disabled.
		if(isUserKeyLock() && getNowCtrlMode() == GameNum.CTRL_MODE_MAPMOVE){
			DebugLog.e("* USER KEY LOCKED ! LOCK ID : " + keyLockCode);
			return;
		}else if(getNowCtrlMode() == GameNum.CTRL_MODE_NULL){ 
			DebugLog.e("* USER KEY DISABLED !");
			return;
		}
		
		switch (v.getId()) {
		case R.id.ButtonO:
			userKeyLock( 13 );
			// for multi touch, set touch key
			setNowTouchKey( 13 );
			break;
		case R.id.ButtonL:
			userKeyLock( 11 );
			setNowTouchKey( 11 );
			break;
		case R.id.ButtonC:
			pushKeyCenter();
			break;
		case R.id.ButtonR:
			userKeyLock( 12 );
			setNowTouchKey( 12 );
			break;
		case R.id.ButtonX:
			userKeyLock( 14 );
			setNowTouchKey( 14 );
			break;
		case R.id.ButtonBO:
			pushKeySelectO();
			break;
		case R.id.ButtonB1:
			pushKeySelect1();			
			break;
		case R.id.ButtonB2:
			pushKeySelect2();
			break;
		case R.id.ButtonB3:
			pushKeySelect3();
			break;
		case R.id.ButtonBX:
			pushKeySelectX();
			break;
		}
	}

	/**********************************************************************/
	/*                     3D2D兼用 GL画面設定                             */
	/**********************************************************************/
	
	public class GlRoom3D extends GlRenderer3D{
		PolygonRenderer mPolygonRenderer;
		public Eyes mEye;			// eye coord

		public GlRoom3D(){
			super();
			resetRoom3D();
		}

		public void resetRoom3D(){
			// reset
			mPolygonRenderer = new PolygonRenderer();
			mEye  = new Eyes();
			mStageMap = new DrawManager();
		}

		/*********************************************************
		 create eye angle
		 @param eye_x eye position
		 @param eye_y eye position
		 @param eye_z eye position
		 @param add_x additional eye position
		 @param add_y additional eye position
		 @param add_z additional eye position
		 @param center_x center position
		 @param center_y center position
		 @param center_z center position
		 @param eye_angle_x angle
		 @param eye_angle_y angle
		 **********************************************************/
		public void setEyeAngle(float eye_x, float eye_y, float eye_z,
				float add_x, float add_y, float add_z,
				float center_x, float center_y, float center_z,
				float eye_angle_x, float eye_angle_y ){
			mEye.mEyeX = eye_x;
			mEye.mEyeY = eye_y;
			mEye.mEyeZ = eye_z;
			mEye.mAddX = add_x;
			mEye.mAddY = add_y;
			mEye.mAddZ = add_z;
			mEye.mAddMoveX = 0.0f;
			mEye.mAddMoveY = 0.0f;
			mEye.mAddMoveZ = 0.0f;
			mEye.mMoveX = 0.0f;
			mEye.mMoveY = 0.0f;
			mEye.mMoveZ = 0.0f;
			mEye.mCenterX = center_x;
			mEye.mCenterY = center_y;
			mEye.mCenterZ = center_z;
			mEye.mEyeAngleX = eye_angle_x;
			mEye.mEyeAngleY = eye_angle_y;
			mEye.mAddAngleX = 0.0f;
			mEye.mAddAngleY = 0.0f;
			mEye.mMoveAngleX = 0.0f;
			mEye.mMoveAngleY = 0.0f;
		}
		
		/*********************************************************
		 move eye angle, one side 0 to 0
		 @param eye_x eye position
		 @param eye_y eye position
		 @param eye_z eye position
		 @param add_x additional eye position
		 @param add_y additional eye position
		 @param add_z additional eye position
		 @param center_x center position
		 @param center_y center position
		 @param center_z center position
		 @param eye_angle_x angle
		 @param eye_angle_y angle
		 @param move_x move angle after anime
		 @param move_y move angle after anime
		 @param move_z move angle after anime
		 @param move_angle_x move angle after anime		
		 @param move_angle_y move angle after anime
		 **********************************************************/
		public void setEyeAngle(float eye_x, float eye_y, float eye_z,
				float add_x, float add_y, float add_z,
				float center_x, float center_y, float center_z,
				float eye_angle_x, float eye_angle_y,
				float move_x, float move_y, float move_z,
				float move_angle_x, float move_angle_y ){
			mEye.mEyeX = eye_x;
			mEye.mEyeY = eye_y;
			mEye.mEyeZ = eye_z;
			mEye.mAddX = add_x;
			mEye.mAddY = add_y;
			mEye.mAddZ = add_z;			
			mEye.mAddMoveX = move_x;
			mEye.mAddMoveY = move_y;
			mEye.mAddMoveZ = move_z;
			mEye.mMoveX = 0.0f;
			mEye.mMoveY = 0.0f;
			mEye.mMoveZ = 0.0f;
			mEye.mCenterX = center_x;
			mEye.mCenterY = center_y;
			mEye.mCenterZ = center_z;
			mEye.mEyeAngleX = eye_angle_x;
			mEye.mEyeAngleY = eye_angle_y;
			mEye.mAddAngleX = 0.0f;
			mEye.mAddAngleY = 0.0f;
			mEye.mMoveAngleX = move_angle_x;
			mEye.mMoveAngleY = move_angle_y;
		}
		
		/*********************************************************
		 Animation of Eyes
		 **********************************************************/
		public void moveEyesAnime(){
			if ( mEye.mMoveTime > 0){
				mEye.mMoveTime--;
			}else{
				mEye.mMoveTime = 0;
			}			
			mEye.mAddMoveX = mEye.mAddMoveX + mEye.mMoveX / 45.0f;
			mEye.mAddMoveY = mEye.mAddMoveY + mEye.mMoveY / 45.0f;
			mEye.mAddMoveZ = mEye.mAddMoveZ + mEye.mMoveZ / 45.0f;
			
			mEye.mAddAngleX = mEye.mAddAngleX + mEye.mMoveAngleX / 45.0f;
			mEye.mAddAngleY = mEye.mAddAngleY + mEye.mMoveAngleY / 45.0f;
	
			DebugLog.d("Eye X="+ ( mEye.mAddX + mEye.mAddMoveX ) + " Z=" + ( mEye.mAddZ + mEye.mAddMoveZ ) );
		}
    	
    	@Override
		public void draw(GL10 gl) {
    		if(chackFatalError()){
    			return;
    		}
    		
    		if(!now_loading_finish){
    			if(now_loading_next_floor){
    				if(!nowLoadingNextFloor(gl)){
    					return;
    				}
        			now_loading_finish = true;
    			}
    			else{
    				if(!nowLoadingAll(gl)){
    					return;
    				}
        			now_loading_finish = true;
    			}
    		}
		    //Clear Screen And Depth Buffer
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            gl.glMatrixMode(GL10.GL_PROJECTION);	//設定を投影モードに
            gl.glLoadIdentity();					//行列をリセット
            gl.glFrustumf(mX1, mX2, mY1, mY2, StaticValues.GL_PROJECTION_NEAR, StaticValues.GL_PROJECTION_FAR);

            //カメラの位置
            GLU.gluLookAt(gl, mEye.mEyeX, mEye.mEyeY, mEye.mEyeZ, mEye.mCenterX, mEye.mCenterY, mEye.mCenterZ, 0, 1.0f, 0);
            gl.glRotatef(mEye.mEyeAngleX + mEye.mAddAngleX, 1.0f, 0.0f, 0.0f);
            gl.glRotatef(mEye.mEyeAngleY + mEye.mAddAngleY, 0.0f, 1.0f, 0.0f);
            if(isPlayerCameraMode()){
            	if(isPlayerMove()){
            		//移動中はキャラの移動量だけカメラをずらす
            		gl.glTranslatef(
            				mEye.mAddX + mEye.mAddMoveX - dataNpc[0].getMoveCameraX(), 
		            		mEye.mAddY + mEye.mAddMoveY, 
		            		mEye.mAddZ + mEye.mAddMoveZ - dataNpc[0].getMoveCameraY());
            	}
            	else{
            		gl.glTranslatef(
		            		mEye.mAddX + mEye.mAddMoveX, 
		            		mEye.mAddY + mEye.mAddMoveY, 
		            		mEye.mAddZ + mEye.mAddMoveZ);
            	}
            }
            else{
            	gl.glTranslatef(
		            	mEye.mAddX + mEye.mAddMoveX, 
		            	mEye.mAddY + mEye.mAddMoveY, 
		            	mEye.mAddZ + mEye.mAddMoveZ);
            }
            
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
    		try{
    			if(isDungeonMode()){
    				//プレイヤー周辺のパネルを表示する
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() - 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() + 0);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 2, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 2, dataNpc[0].getPos7x7Y() - 2);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() + 1, dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X() - 1, dataNpc[0].getPos7x7Y() + 1);
    				drawAutoMap(gl, dataNpc[0].getPos7x7X()    , dataNpc[0].getPos7x7Y() + 0);
    			}
    			else{
	            	mStageMap.DrawStageScene(gl, gl3D.mPolygonRenderer, mDrawObjectSetID);
    			}
            	draw3D(gl);

            	if(fade.isExist()){
            		if(fade.isBlackOut()){
		                glSprite_system.setImageRect(128, 128, 128+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
            		}
            		else if(fade.isFadeIn()){
		                glSprite_system.setImageRect(128+32*fade.nowAnim, 128, 128+32*fade.nowAnim+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
		                if(!fade.nextAnimation()){
		                	DebugLog.e("* Fade-In End *");
		                	if(isDungeonMode()){
		                		setNowCtrlMode(GameNum.CTRL_MODE_MAPMOVE);
		                	}
    						changeButtonMode(1);
		                }
	        		}
	        		else{
		                glSprite_system.setImageRect(128+32*(fade.maxAnim-fade.nowAnim-1), 128, 128+32*(fade.maxAnim-fade.nowAnim-1)+32, 128+32);
		                glSprite_system.drawFullScreen(gl);
		                if(!fade.nextAnimation()){
		                	if(isDungeonMode()){
		                		if(GameData.fade_out_only){
		                			//フェードアウトしたまま暗転を続ける
		                			fade.setBlackOut(true);
		                			fade.setExist(true);
		                			GameData.fade_out_only = false;
		                		}
		                		else{
			                		//フェードアウト後に次のフロアを読み込む
			                		now_loading_next_floor = true;	//読み直し
			                		now_loading_finish = false;		//読み直し
		                		}
		                	}
	        			}
	        		}
                }
    			if(GameData.draw_hp_text){
            		redrawPlayerStatus(gl);
    			}
            	redrawMessage(gl);
    		}catch(Exception e){
    			if(StaticValues.debug_mode){
    				StaticFunc.fatalError("エラー：" + e.toString() + " : " + e.getLocalizedMessage() + " : " + e.getMessage());
    			}
    			else{
    				StaticFunc.fatalError("メモリ不足になりました。アプリを終了します。階段でこれが起きた場合はオートセーブされているはずなので、アプリを再起動後に「続きから」を選択すると再開できます。");
    			}
    		}
		}
        
        public void drawAutoMap(GL10 gl, int x, int y){
        	if(x < 0 || y < 0 || x >= 9 || y >= 9){
        		//範囲外はダミーパネルを表示する
        		mStageMap.DrawStage(gl, gl3D.mPolygonRenderer, 0, 100 - x * 7 * 100, 100 - y * 7 * 100, 0.0f);
        		return;
        	}
        	if(autoMap == null){
        		DebugLog.e("drawAutoMap Error !! NULL");
			}
        	else{
        		int setid = (autoMap._div_map[x][y] / 100) % 10;
			    int no = autoMap._div_map[x][y] % 100;
			    int rotatemapid = (autoMap._div_map[x][y] / 100) / 10;
			
			    //区画の向きから回転角を決める
			    float x_angle = 0.0f;
			    if(autoMap._div_dir[x][y] == 1){
				    x_angle = 0.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 2){
				    x_angle = 90.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 3){
				    x_angle = 180.0f;
			    }
			    else if(autoMap._div_dir[x][y] == 4){
				    x_angle = 270.0f;
			    }
			    if(rotatemapid == 1){
				    if(setid > 0){
					    no = no + setid * 3;
				    }
			    }
			    else if(rotatemapid == 2){
				    if(setid > 0){
					    no = no + setid * 3 + 9;
				    }
			    }
			    else if(rotatemapid == 3){
				    no = no + 21;
			    }
			    if(no < 0 || no >= 25){
				    DebugLog.e("drawAutoMap Error ID(" + no + ")!! x=" + x + " , y=" + y);
			    }
			    else{
				    mStageMap.DrawStage(gl, gl3D.mPolygonRenderer, no, 100 - x * 7 * 100, 100 - y * 7 * 100, x_angle);
        		}
        	}      	
        }
        
        public void drawScreenMiniMap(GL10 gl) {
        	if(GlMapImage.bmp_buffer == null || GlMapImage.draw_image == null){
        		DebugLog.e("Draw MiniMap Error.");
        		return;
        	}
        	gl.glPushMatrix();
        	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glTranslatef(0.0f, 0.0f, 0.0f);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL10.GL_DEPTH_TEST);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, GlMapImage.draw_image.get(0).name);
        	GameData.setCurrentXY(0, 0);
			if(isPlayerMove()){
			    //移動中はキャラの移動量だけミニマップの表示位置を補正する
			    GameData.setMiniMapFix(dataNpc[0].getMoveCameraX(), dataNpc[0].getMoveCameraY());
			}
			GlMapImage.setImageRect(
					(dataNpc[0].getPosX() * 8 - 35) + 4 - GameData.currentX, 
					(dataNpc[0].getPosY() * 8 - 35) + 4 - GameData.currentY, 
					dataNpc[0].getPosX() * 8 + 35 + 4 - GameData.currentX, 
					dataNpc[0].getPosY() * 8 + 35 + 4 - GameData.currentY);
            ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, GlMapImage._rect, 0);
            		
            int x = (int) (384 * StaticValues.screen_scale_xy) + StaticValues.screen_offset_x;
            int y = (int) (500 * StaticValues.screen_scale_xy) + StaticValues.screen_offset_y;

            ((GL11Ext) gl).glDrawTexiOES(x, y, 0, (int)(70 * StaticValues.screen_scale_xy), (int)(70 * StaticValues.screen_scale_xy));
	       	  
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
      	  
      	  	gl.glPopMatrix();
        }
        
        public void drawScreenText(GL10 gl) {
        	if(GlTextImage.bmp_buffer_text == null || GlTextImage.text_image == null){
        		DebugLog.e("Draw Text Error.");
        		return;
        	}
        	gl.glPushMatrix();
        	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glTranslatef(0.0f, 0.0f, 0.0f);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glEnable(GL10.GL_ALPHA_TEST);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL10.GL_DEPTH_TEST);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, GlTextImage.text_image.get(0).name);
            ((GL11Ext) gl).glDrawTexiOES(StaticValues.screen_offset_x, StaticValues.screen_offset_y, 0, (int)(GlTextImage.bmp_x * StaticValues.screen_scale_xy), (int)(GlTextImage.bmp_y * StaticValues.screen_scale_xy));
	       	  
            gl.glDisable(GL10.GL_TEXTURE_2D);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
      	  
      	  	gl.glPopMatrix();
        }
        public void cameraMove(){
        	
    		if(mEye.mMoveTime > 0){
        	  	moveEyesAnime();
        	  	
        	  	if(mEye.mMoveTime <= 0){
        	  		mEye.mMoveTime = 0;
        	  	}
        	}
        }
        public void fadeOut(){
            if(mFadeOut){
                if(mFadeAlpha < 1.0f){
                	mFadeAlpha += 0.01f;
                }
                else{
                	mFadeAlpha = 1.0f;
                	mFadeOut = false;
                }
            }
        }

        public void fadeIn(){
            if(mFadeIn){
                if(mFadeAlpha > 0.0f){
                	mFadeAlpha -= 0.01f;
                }
                else{
                	mFadeAlpha = 0.0f;
                	mFadeIn = false;
                }
            }
        }
        private void moveObjectAdd(){
        	if(move_count > 0){
            	move_count--;
                HashMap<Integer, Objects> ob = mStageMap.obj;
            	ob.get(move_object).mX += movefx;
            	ob.get(move_object).mY += movefy;
            	ob.get(move_object).mZ += movefz;
            	ob.get(move_object).mAngle += movefa;
            	
            	if(move_count <= 0){
            		move_count = 0;
            	}
        	}
        }
    	
    	@Override
		public void onSurfaceChanged(GL10 gl, int w, int h) {
    		super.onSurfaceChanged(gl, w, h);
    		StaticValues.screen_x = w;
    		StaticValues.screen_y = h;
    		//480x600基準からの拡大率
    		StaticValues.scale_x = (float)w / StaticValues.GL_SCREEN_X;
    		StaticValues.scale_y = (float)h / StaticValues.GL_SCREEN_Y;
    		//縦横の小さい方の拡大率を採用する
    		if(StaticValues.scale_x > StaticValues.scale_y){
    			StaticValues.scale = StaticValues.scale_y;
    		}
    		else{
    			StaticValues.scale = StaticValues.scale_x;
    		}
			mDipX = StaticValues.GL_SCREEN_X / (float)w;
			mDipY = StaticValues.GL_SCREEN_Y / (float)h;
    		DebugLog.e("ScreenSize(Dip)", "dip_x=" + mDipX + ",dip_y=" + mDipY);
	        myLoadIdentity(mModelView, mEye.mEyeX, mEye.mEyeY, mEye.mEyeZ);
	        updateProjectionMatrix(-mRatio, mRatio, -1.0f, 1.0f, StaticValues.GL_PROJECTION_NEAR, StaticValues.GL_PROJECTION_FAR);
            DebugLog.e("Room3dActivity.onSurfaceChanged()");
    	}
    	
    	@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    		super.onSurfaceCreated(gl, config);
    		
    		if(TextManager.textTypeFace == null){
			    TextManager.textTypeFace = Typeface.createFromAsset(getAssets(),"font/GoogleNotoJpM.otf");
    		}
		    //Creating text and map image
			GlTextImage.init(StaticValues.APP_SCREEN_X, StaticValues.APP_SCREEN_Y, StaticValues.scale_x, StaticValues.scale_y);
		    GlTextImage.updateTexture(gl);
			GlMapImage.init(StaticValues.APP_SCREEN_X, StaticValues.APP_SCREEN_Y, StaticValues.scale_x, StaticValues.scale_y);
			GlMapImage.updateTexture(gl);
            DebugLog.e("Room3DActivity.onSurfaceCreated()");

    	}
    }
    
	class RedrawHandler extends Handler {
		private int frameRate = 0;
		private int delayTime = 0;
		
		public RedrawHandler(){
			
		}
		public void start (int rate) {
			if(isNowRuning()){
				frameRate = rate;
				if (frameRate < 10)
					frameRate = 10;
	
				delayTime = 1000 / frameRate;
				this.sendMessageDelayed(obtainMessage(0), delayTime);
			}
			else{
				delayTime = 0;
			}
		}
		public void stop() {
			delayTime = 0;
		}

		/**
		 * 再描画メッセージ処理
		 */
		@Override
		public void handleMessage(Message msg) {
			if(gl3D.mEye.mMoveTime <= 0){
  				gl3D.mEye.mMoveTime = 0;
  			}
	
			// フェードアウト/イン
	        gl3D.fadeOut();
	        gl3D.fadeIn();
	        
	        // カメラアニメーション
	        gl3D.cameraMove();
	        
			// オブジェクトの動き
	        gl3D.moveObjectAdd();
	        
			mGL.requestRender();

			// 繰り返し
			if (delayTime > 0 && isNowRuning())
				sendMessageDelayed(obtainMessage(0), delayTime);
		}
	}
}
