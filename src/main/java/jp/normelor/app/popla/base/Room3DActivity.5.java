package jp.normelor.app.popla.base;
import android.graphics.Color;
import android.view.View;
import javax.microedition.khronos.opengles.GL10;
import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.gl.GlMapImage;
import jp.normelor.app.engine.lib.gl.GlTextImage;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.SpriteImageNum;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;

/**
 * Base for 3D room screens. dataNpc[0] is treated as the player; minimap positions, HUD values and
 * the message window are drawn relative to it.
 */
public abstract class Room3DActivity extends RoomBaseActivity implements
        View.OnClickListener {
    protected GlRoom3D	gl3D			= null;							// 3D
    /**
     * Until this is true, redrawPlayerStatus shows a fixed placeholder instead of the minimap,
     * items and companions.
     */
    protected boolean now_loading_finish = false;

    public NpcData[]	dataNpc			= null;							// ＮＰＣモデルデータ
    public ModelSet[]	npcModel		= null;							// ＮＰＣモデルデータ
    public RoomData		dataRoom		= null;

    public SpriteImage2D	glSprite_system	= null;						// システム画像

    public SpriteImageNum	glSprite_numberL = null;					// 大きい数字
    public SpriteImageNum	glSprite_numberS = null;					// 小さい数字

    MessageManager		message			= null;							// メッセージ管理

    AutoMap3D			autoMap			= null;							// ＭｉｎｉＭａｐ


    protected int		mPointX			= 0;							// タッチ位置を保存
    protected int		mPointY			= 0;
    protected boolean	mTouchDown		= false;
    public int			mFirstTouchPosX	= 0;
    public int			mFirstTouchPosY	= 0;


    // ****************************************************************
    // 迷宮データのリセット
    // ****************************************************************
    public void reloadStageForDungeon(int floor){

        GameData.newModelName = getDungeonModel(floor);
        GameData.newTextureName = getDungeonTexture(floor);

        // GameData.oldModelName and oldTextureName must be non-null here. The reload is skipped
        // only when both the model and the texture names match.
        if(GameData.oldModelName.equals(GameData.newModelName)
                && GameData.oldTextureName.equals(GameData.newTextureName))					// 完全一致＝＝＝＝
        {
            DebugLog.e("* resetModelInfo("+floor+") : RoomInfo is not reset. ("
                    +GameData.oldModelName+"/"+GameData.oldTextureName+") is Same Data !!");
            return;
        }
        else
        {
            // On a mismatch the stored names become fixed marker strings, not the new names.
            GameData.oldModelName = "old/m";											// 一致しない
            GameData.oldTextureName = "old/t";
        }

        String	newPath = "/" + GameData.newModelName;

        // Builds a 25-entry model list: dx0000-0003, then dl/dr/dc 1001-1003, then dl/dr/dc
        // 2001-2003, then dx3001-3003. Every entry is paired with the same texture. With assets
        // name "A", model "m" and texture "t", an entry reads <{}+(A/m/dx0000.dat)+(A/texture/t)>.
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

        // dataRoom must already exist. newPath is passed alongside the text so both use the same
        // model folder.
        dataRoom.loadRoomInfo(roomInfo, newPath);

        // Marked as existing only after the load call returns.
        dataRoom.setExist(true);

        DebugLog.e("* resetModelInfo("+floor+") : RoomInfo RESET !! Next -> ("
                +GameData.newModelName+"/"+GameData.newTextureName+") !! ");
    }


    // ****************************************************************
    // ＭｉｎｉＭａｐの更新
    // ****************************************************************
    public void updateMiniMap(GL10 gl) {
        // Nothing is cleared or drawn unless the map image is usable, so the previous minimap
        // stays as it was.
        if(!GlMapImage.checkUse()){
            DebugLog.e("MiniMap : GlMapImage.checkUse() Error !!");
            return;
        }

        if(autoMap != null){
            // 64 x 64 cells at 8 px each fill a 512 x 512 map image. Cells where checkMap is 0 or
            // less stay cleared.
            int cs = 8;
            GlMapImage.clearImage();

            for(int y=0; y<64; y++){
                for(int x=0; x<64; x++){
                    int	px = x * cs;
                    int	py = y * cs;

                    if(autoMap.checkMap(x, y) > 0)
                    {
                        GlMapImage.setColor(Color.rgb(32, 32, 255));							// 床の色

                        // Colours the shop cell and its neighbours within distance 1, as measured
                        // by checkTwoPointSize. The stairs check below can still override this
                        // colour.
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

            // Uploads once after all 4096 cells are drawn, not per cell.
            GlMapImage.updateTexture(gl);

            DebugLog.d("** Mini-Map Update OK ***");
        }
        else
            DebugLog.e("MiniMap : autoMap is NULL !!");
    }

    public void drawMiniMapObj(GL10 gl,int x,int y,int color) {
        // Offset from the player. Only objects within 5 cells on each axis are shown.
        int	px = (dataNpc[0].getPosX() - x);
        int	py = (dataNpc[0].getPosY() - y);

        if(px < -5 || px > 5 || py < -5 || py > 5) return;							// 表示範囲外

        // (415, 531) is where the player marker is drawn. X is mirrored and Y is not. For example,
        // an object 2 cells below the player's x gives dx = 2 and px = 415 - 16 + currentX.
        px = 415 - (px * 8) + GameData.currentX;
        py = 531 + (py * 8) - GameData.currentY;

        // The minimap frame spans 380-452 by 496-568. Sprites outside it are dropped.
        if(px < 380 || px > 452 || py < 496 || py > 568) return;					// フレーム外

        // color picks an 8 x 8 tile at x = 128 + color * 8. Color 0 is the same tile as the player
        // marker.
        glSprite_system.setImageRect((color*8)+128,232,(color*8)+128+8,240);
        glSprite_system.setPosXY(px,py);
        glSprite_system.draw(gl);
    }
    public void drawMiniMapNpc(GL10 gl,int no) {														// 指定のモデル
        int	px = (dataNpc[0].getPosX() - npcModel[no].getPosX());
        int	py = (dataNpc[0].getPosY() - npcModel[no].getPosY());

        if(px < -5 || px > 5 || py < -5 || py > 5) return;							// 表示範囲外

        // Sub-cell offset used to move companions smoothly between cells.
        float	subX = (400 - (npcModel[no].getPosX() * 100))-npcModel[no].getMapDotPosX();
        float	subY = (400 - (npcModel[no].getPosY() * 100))-npcModel[no].getMapDotPosY();
        float	addX;
        float	addY;
        // Both branches reduce to sub * 8 / 100. For example, subX = 50 gives addX = 4, and subX =
        // -50 gives -4. The int cast then truncates toward zero.
        if(subX > 0) addX = ((100.0f - (100.0f - subX)) / 100.0f) * 8;
        else		 addX = ((100.0f - (100.0f + subX)) / 100.0f) * -8;
        if(subY > 0) addY = ((100.0f - (100.0f - subY)) / 100.0f) * 8;
        else		 addY = ((100.0f - (100.0f + subY)) / 100.0f) * -8;

        // addX is added and addY is subtracted, matching the mirrored X and unmirrored Y above.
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

            // Scans all 34 item slots and plots only items that exist and are not the player's
            // own. Seed 1 uses tile 2 and every other seed uses tile 1.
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

            // Starts at 1 because index 0 is the player. dataNpc must hold at least 8 entries.
            for(int i=1;i<8;i++)														// 仲間のみ
            {
                if(dataNpc[i].isExist() && !dataNpc[i].isNotDraw() && i > 0)
                {
                    drawMiniMapNpc(gl,i);
                }
            }																			// 仲間ここまで

            // The player marker is drawn after items and companions.
            glSprite_system.setImageRect(128,232,136,240);
            glSprite_system.setPosXY(415, 531);
            glSprite_system.draw(gl);
        }
        else
        {
            // A 70 x 70 placeholder shown while loading or after game over.
            glSprite_system.setImageRect(128,160,198,230);
            glSprite_system.setPosXY(384,500);
            glSprite_system.draw(gl);
        }

        int		yy = 0;
        // Percentage from 0 to 100. HP at or above max gives 100. A max of 0 leaves it at 0, so no
        // bar is drawn. For example, 37/80 truncates to 46.
        if(GameData.saveDataAll.saveStatus[0].getHp() >= GameData.saveDataAll.saveStatus[0].getMaxHp())
            yy = 100;
        else
        {
            if(GameData.saveDataAll.saveStatus[0].getMaxHp() > 0)
                yy = (int)(GameData.saveDataAll.saveStatus[0].getHp()*100.0f / GameData.saveDataAll.saveStatus[0].getMaxHp());
        }
        if(yy>0)
        {
            // The bar is yy + 2 px wide. The source row picks the colour: 99 and up uses row 96,
            // 50 and up 112, 25 and up 128, and anything lower 144.
            if(yy >= 99) 	glSprite_system.setImageRect(384, 96,  yy+384+2, 96+6);
            else if(yy>=50)	glSprite_system.setImageRect(384,112,  yy+384+2,112+6);
            else if(yy>=25)	glSprite_system.setImageRect(384,128,  yy+384+2,128+6);
            else			glSprite_system.setImageRect(384,144,  yy+384+2,144+6);
            glSprite_system.setPosXY(119,545);
            glSprite_system.draw(gl);
        }

        yy = 0;
        // Same rules as the HP bar, applied to food.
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

        // The 448 x 96 status frame is drawn after both bars. The numbers below are drawn after
        // the frame.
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
            // Shown values include equipment bonuses.
            glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getAtk()+GameData.equipATK);

            glSprite_numberS.setPosXY(266.0f, 508.0f);
            glSprite_numberS.drawLeft(gl,GameData.saveDataAll.saveStatus[0].getDef()+GameData.equipDEF);
        }
    }


    // ****************************************************************
    // ダイアログメッセージの表示
    // ****************************************************************
    public void redrawMessage(GL10 gl){
        // The text texture is rebuilt only when the message id changes. Sounds, dialog state and
        // button mode change only on that rebuild, so they happen once per message.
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
                // The held-gold box is always drawn. The payment box appears only when a price is
                // set.
                glSprite_system.setImageRect(288, 160, 512, 256);						// Gold(holds)
                glSprite_system.setPosXY(240,168);
                glSprite_system.draw(gl);
            }

            // Compared against the id cached in GlTextImage. The cache is updated only after the
            // texture upload below.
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
                        // From six digits on, the "G" suffix is left off. The price is drawn in
                        // red when it exceeds the gold held.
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
                    // Rows sit at y = 392 + 32 * i. Rows below getNormalLine are plain text and
                    // the rest are drawn as selectable choices.
                    for(int i=0;i<message.getMessageWindowLine();i++)
                    {
                        if(i < message.getNormalLine())
                            GlTextImage.drawDirectText(message.getMessage((message.getNowLine()+i)),56,(32*i)+276+116);
                        else
                            GlTextImage.drawDirectSelectText(message.getMessage((message.getNowLine()+i)),56,(32*i)+276+116);
                    }
                    // Two choice lines use button mode 2. Any other choice count uses mode 3.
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
                // The timestamp resets every second and the icon shows for the first 500 ms, so it
                // blinks with a 1 s period.
                if((System.currentTimeMillis()-message.getClickWait())>1000) message.setClickWait(System.currentTimeMillis());
                if((System.currentTimeMillis()-message.getClickWait())<500)
                {
                    glSprite_system.setImageRect(288, 96, 320,128);
                    glSprite_system.setPosXY(223,14);
                    glSprite_system.draw(gl);
                }
            }
            else if(getNowCtrlMode() != 3)											// 操作モード3以外
            {
                if(message.getAutoCloseTime()>0)									// 自動消去あり
                {
                    // Closes the message 4 s after the time stored by getAutoCloseTime.
                    if((System.currentTimeMillis()-message.getAutoCloseTime()) > (4000)) message.setExist(false);
                }
                else
                {
                    // No click icon is shown while choices are open.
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
            // The 128 x 128 touch marker is centred on the first touch point. Y is flipped with
            // 600 - y.
            glSprite_system.setPosXY(mFirstTouchPosX -64, 600 - mFirstTouchPosY -68);
            glSprite_system.draw(gl);

            // Both the start and current points use the same 600 - y flip as the marker.
            setNowTouchKey( checkTouchKey(50.0f,mFirstTouchPosX,600 - mFirstTouchPosY,mPointX,600 - mPointY));
        }
        else
        {
            // When no touch is active, keys below 9 are cleared and keys 9 and up are kept.
            if(getNowTouchKey() < 9) setNowTouchKey(0);
        }
    }

}
