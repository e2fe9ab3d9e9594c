package jp.normelor.app.popla.base;
import android.view.View;
import javax.microedition.khronos.opengles.GL10;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.gl.SpriteImage3D;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class Room3DActivity extends RoomBaseActivity
    implements View.OnClickListener {

    AutoMap3D autoMap;
    public NpcData[] dataNpc;
    protected GlRoom3D gl3D;
    SpriteImage3D[] glSprite_effect;
    SpriteImage3D glSprite_emotion;
    SpriteImage3D glSprite_item;
    SpriteImage3D glSprite_next;
    SpriteImage3D glSprite_shop;
    MessageManager message;
    public ModelSet[] npcModel;
    public ModelSet player;
    public long mFirstTouchTime=0;

    // Returns 13 for a second tap inside the radius, 1-8 for a drag direction, 0 otherwise
    public int checkTouchKey(float dist, float x1, float y1, float pos_x, float pos_y) {
        int ret=0;

        // Squared distance against dist*dist gives the same inside/outside test without a square
        // root.
        float now_len= ((pos_x-x1)*(pos_x-x1) + (pos_y-y1)*(pos_y-y1));

        // A tap inside the radius only reports 13 when mFirstTouchTime was already set less than
        // 600 ms ago. An older stamp is cleared, so a late second tap counts as a fresh first tap.
        // This method never sets the stamp itself.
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
            // Leaving the radius cancels any pending double tap.
            if(mFirstTouchTime>0){
                mFirstTouchTime=0;
            }

            // (x1, y1) is the start point and (pos_x, pos_y) the current one. Each branch is one
            // quadrant of the drag. A drag longer than dist on one axis only gives a straight
            // code; anything else gives a diagonal code. Codes: 1 = toward smaller y, 2 = larger
            // x, 3 = larger y, 4 = smaller x, 5 = (+x, -y), 6 = (-x, -y), 7 = (+x, +y), 8 = (-x,
            // +y). Example with dist 20: start (100, 100), now (90, 150) gives 3.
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

        // Effect ids 1..9 index glSprite_effect directly, so the array needs at least 10 entries.
        // Id 0 means no effect.
        if( ( eff_id > 0 && eff_id < 10 ) ){
            if(glSprite_effect[eff_id].isExist()){
                glSprite_effect[eff_id].setDirectPosXY(player.getMapDotPosX(),player.getMapDotPosY());
                // dataNpc[0] holds the player's data, so its effect rectangle is used with the
                // player model's position.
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

        // Ids 1..15 map onto a 4x4 grid of 0.25 texture cells. Example: id 6 gives column 2, row
        // 1, so u 0.5..0.75 and v 0.25..0.5.
        if( ( emotion_id > 0 && emotion_id < 16 ) ){
            if(glSprite_emotion.isExist()){

                glSprite_emotion.setDirectPosXY(player.getMapDotPosX(),player.getMapDotPosY());
                glSprite_emotion.setCoordLeftUpRightDown(0.25f * (emotion_id%4), (emotion_id/4)* 0.25f,  0.25f * (emotion_id%4) + 0.25f, (emotion_id/4)* 0.25f + 0.25f);
                float hei=glSprite_emotion.getPosH()+30;
                // Emotion 7 gets its own height. Example: getPosH 40 gives 70, then 70 / 2 + 30 =
                // 65.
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
                // The NPC's body size shifts the height, so larger bodies show the emotion higher.
                glSprite_emotion.drawXY(g, dataNpc[npc_id].getBodySize()-100+hei, gl3D.mEye.mCalcAngleX, gl3D.mEye.mCalcAngleY);
            }
        }

    }

    public void drawItemIcon(GL10 g,int item_id,int px,int py){
        // Same 4x4 atlas as emotions. Only ids 1..15 are drawn; others are just logged.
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
        // Unlike drawItemIcon, item_id is not range-checked here. The atlas only has cells for ids
        // 0..15.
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
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;

            case 1:
                // Field mode: target the tile one step ahead in the current body direction, then
                // start action 1.
                GameData.setCurrentIpXY(dataNpc[0].getBody());
                dataNpc[0].setTargetXY(npcModel[0].getPosX()+ GameData.getCurrentX(),
                        npcModel[0].getPosY()+GameData.getCurrentY());
                setNpcAction(0, 1);

                break;

            case 2:
                // Sound 2 plays when Enter closes a dialog window; pushKeyCancel plays 3 in the
                // same case.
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

            case 3:
                // Script mode acts only while a message exists, so a key press between messages
                // does nothing.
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
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;

            case 1:
                boolean debug_mode = StaticValues.debug_mode;
                // Standing on the end point takes priority over picking up a floor item.
                if (GameData.getGameDataEndPointX() == dataNpc[0].getPosX()
                        && GameData.getGameDataEndPointY() == dataNpc[0].getPosY()) {
                    GameData.resetAllNpcAction();
                    setNpcAction(0, 23, true);
                    break;
                }
                // A result of 0 or more is a floor item index.
                if(getFloorItemMapThis(dataNpc[0].getPosX(),dataNpc[0].getPosY())>=0){
                    checkGetItem(getFloorItemMapThis(dataNpc[0].getPosX(),dataNpc[0].getPosY()));
                }

                break;

            case 2:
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

            case 3:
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

        // In debug mode the center key shows the player position and debugNum instead of its
        // normal action.
        if (StaticValues.debug_mode) {

            String msg="プレイヤー座標 : X="+dataNpc[0].getPosX()+" , Y="+dataNpc[0].getPosY()+"</>";
            msg+="デバッグ値 : Val="+GameData.debugNum+"</>";

            messageWindowOpen(msg);

        }else{
            switch (getNowCtrlMode()) {
                case 0:
                    DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                    break;

                case 1:
                    setNowTouchKey(0);
                    userKeyLockOFF();
                    break;
                case 2:
                case 3:
                    break;

                default :
                    DebugLog.e("* Center Key : Error (mode : "+getNowCtrlMode()+")");
                    break;

            }
        }
    }

    public void pushKeyLeft(){
        // The debug counter changes before the key is handled. The key still takes its normal
        // action.
        if(StaticValues.debug_mode) {
            GameData.debugNum--;
        }
        switch (getNowCtrlMode()) {
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case 1:
                if( isPlayerMoveButton() ) {
                    playerTurnLeft();
                }
                break;
            case 2:
            case 3:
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
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case 1:
                if(  isPlayerMoveButton() ) {
                    playerTurnRight();
                }
                break;
            case 2:
            case 3:
                break;

            default :
                DebugLog.e("* Right Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }

    }

    /**
     * O and 1 both answer with choice 1. Choice 3 goes through Cancel, not Enter.
     */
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

        // Id 0 always refreshes the inventory buttons, even when it is already the current id.
        if (  GameData.changeButtonId != item_id || item_id==0) {
            GameData.changeButtonId = item_id;
            updateButtonInventory(item_id);
        }

    }

    public boolean playerWalk() {

        switch (getNowCtrlMode()) {
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case 1:

                // While the player has emotion 3, the next step goes in a random direction instead
                // of the facing one.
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
            case 2:
            case 3:
                break;

            default :
                DebugLog.e("* Walk Key : Error (mode : "+getNowCtrlMode()+")");
                break;

        }
        return false;
    }

    public boolean playerDash(int body) {

        switch (getNowCtrlMode()) {
            case 0:
                DebugLog.e("* Error ! Now Ctrl Mode NULL !!");
                break;
            case 1:

                if(isPlayerMoveButton()) {

                        // When blocked while idle (anim 0), the player only turns toward body
                        // without moving.
                        if (!checkNextKabeNpc(0,1,body)) {

                            dataNpc[0].setNextBody(body);
                            if (dataNpc[0].getAnimId() != 2) {
                                dataNpc[0].setNextAnimId(2);
                            }
                            // The random direction replaces body after the wall check above, which
                            // was done with body.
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
            case 2:
            case 3:
                break;

            default :
                DebugLog.e("* Dash Key : Error (mode : "+getNowCtrlMode()+")");
                break;
        }
        return false;
    }

    public void playerMoveEnd(int x,int y) {
        if (getNowCtrlMode() == 1) {

            // Each following stage re-checks ctrl mode 1, because an earlier stage can start a
            // script or message that changes the mode. Later stages must then not run.
            GameData.getNextNpcAction(0);

            if(GameData.npcActionNpcId==0){
                setNpcAction(0, 9, true);
            }

            if(getNowCtrlMode() == 1){
                if( isDorobo() ){

                    GameData.addDoroboCount(1);

                    // The emotion is set only if the shopkeeper has none and has not already found
                    // the player. Its id is then reset either way.
                    if( !dataNpc[GameData.shopNpcId].emotion.isExist() && !dataNpc[GameData.shopNpcId].isAiFound() ) {
                        dataNpc[GameData.shopNpcId].setEmotion(2, 0);
                    }
                    dataNpc[GameData.shopNpcId].emotion.resetEmotionId();

                    dataNpc[GameData.shopNpcId].setAiId_Normal(2);
                    npcModeChange(GameData.shopNpcId,true);

                    // The script must be fetched before shopNpcId is cleared below. Clearing it
                    // stops isDorobo from firing again.
                    String msg=StaticScript.getScript_Dorobo(GameData.shopNpcId);

                    nextScriptStart(0, msg);

                    GameData.resetAllNpcAction();

                    GameData.shopNpcId=0;

                }
            }

            if(getNowCtrlMode() == 1) {
                if (getFloorItemMapThis(x, y) >= 0) {

                    int mapItemId = getFloorItemMapThis(x, y);

                    // The floor item's id and seed load into DatabaseItem's static fields. The
                    // following checks read those fields, not the save slot.
                    if (GameData.isSaveDataOK() && GameData.isItemBoxIndex(mapItemId) ) {
                        DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[mapItemId].getItemId()
                                , GameData.saveDataAll.saveItemHand[mapItemId].getItemSeed());

                        DatabaseItem.itemIndex=mapItemId;

                        // Shop items and items with seed 1 become NPC actions 16 and 17 instead of
                        // a direct pickup.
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
                                // The floor item is removed only when GameData.getItem accepted
                                // it. On failure it stays on the floor.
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

            if(getNowCtrlMode() == 1) {
                if (nextMizuEffect(0)) {

                    GameData.resetAllNpcAction();
                    GameData.setNextNpcAction(0, 22);
                }
            }

            if(getNowCtrlMode() == 1){
                // The end point is checked last, after pickup and the water effect, and clears any
                // queued actions first.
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
        // shopNpcId 0 means no shopkeeper, since slot 0 is the player.
        if(GameData.shopNpcId>0){
            // this_is_dorobo is one-shot: it is cleared as it is consumed.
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
        // Counts as the shop area when checkTwoPointSize from the shop position is at most 1.
        return autoMap.isShopExist() && GameData.checkTwoPointSize(x,y,autoMap.getShopX(),autoMap.getShopY())<=1;
    }

    public boolean isShopArea7x7(int x,int y){
        return autoMap.isShopExist() && autoMap.shop_7x==x && autoMap.shop_7y==y;
    }

    public int floorMonsterCount(){
        int ret=0;
        // Scans slots 0..7, slot 0 included.
        for (int n = 0; n < 8; n++) {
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
                    // Square window of side 2*len+1 around (x, y), matched by model position.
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

            for (int n = 0; n < 8; n++) {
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

            // The window is capped at 5 cells per side but always starts at x-len. Example: len 3
            // scans x-3..x+1.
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
            // Capped at 9 cells per side, so it is centered up to len 4. Cells where checkMap is
            // below 1 count as walls.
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

}
