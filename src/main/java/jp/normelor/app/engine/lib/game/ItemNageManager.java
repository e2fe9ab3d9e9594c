/*
 * Moves one thrown item across tiles. setNage sets the start tile, the per-step direction, a speed
 * of 1-99 and the maximum tile count. Each nextFly shifts a drawing offset by direction times
 * speed and, every timeMax+1 calls, moves endMap one tile until flyMax steps are done, when exist
 * clears. The caller can end a flight early with forceEnd for a miss or setHitNpcId for a hit.
 * getHitNpcId reports the id only after a hit.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * アイテムを投げる処理クラス
 *
 */
public class ItemNageManager {

    public boolean exist;        //効果表示中か否か
    public int itemSeedId;      //画像ID

    /**
     * Drawing offset, reduced by direction times speed on every nextFly call.
     */
    public float addX;     //座標
    public float addY;

    public int ipX;      //進行ルート
    public int ipY;

    public int flyMax; 	//進展させる最大値
    public int flyNow; 	//現在の進展値
    public int timeMax; //アニメーション間のウェイト
    public int timeNow; //アニメのウェイト計算用
    public int speed;	 //進むスピード

    public int startMapX;	 //始まり位置
    public int startMapY;
    public int endMapX;	 //終わり位置
    public int endMapY;

    public boolean hit;      //表示終了後当たったか否か
    public int hitNpcId;     //当たったNPCのID


    public ItemNageManager() {
        allInit();
    }


    public void allInit() {
        exist = false;
        itemSeedId = 0;

        hit = false;

        flyMax = 5;
        flyNow = 0;

        startMapX = 0;
        startMapY = 0;
        endMapX = 0;
        endMapY = 0;

        addX = 0;
        addY = 0;

        ipX = 0;
        ipY = 0;
        speed = 0;

        timeMax = 0;
        timeNow = 0;
        hitNpcId = 0;
    }


    public void setExist(boolean flg) {
        this.exist = flg;
    }

    public boolean isExist() {
        return exist;
    }


    /**
     * アイテム発射
     *
     * @param seedId  アイテム画像識別ID
     * @param speed   スピード 　1-99
     * @param flyMax  移動最大マス数
     * @param startMx 開始マス座標
     * @param startMy
     * @param plusX   進行方向
     * @param plusY
     */
    public void setNage(int seedId, int speed, int flyMax, int startMx, int startMy, int plusX, int plusY) {
        allInit();
        if (speed > 0 && speed < 100) {
            // Faster means fewer calls per tile: speed 30 gives 3, 99 gives 1, 1 gives 100.
            timeMax = (int) (100 / ((float) speed));

            if (timeMax > 0) {
                this.itemSeedId = seedId;
                this.speed = speed;
                this.startMapX = startMx;
                this.startMapY = startMy;
                this.ipX = plusX;
                this.ipY = plusY;
                // endMap starts on the start tile and moves by ipX/ipY each step, so it is the
                // tile reached so far.
                endMapX = startMx;
                endMapY = startMy;
                this.flyMax = flyMax;

                exist = true;
            } else {
                DebugLog.e("*** Item Nage Error !! flySpeed = " + speed);
            }
        } else {
            DebugLog.e("*** Item Nage Error ! flySpeed = " + speed);
        }
    }


    /**
     * 進展値を更新
     */
    public void nextFly() {
        if (exist) {
            addX = addX - (ipX * speed);
            addY = addY - (ipY * speed);

            // A step happens on the call after timeMax waits, e.g. timeMax 3 counts on calls 1-3
            // and steps on the 4th.
            if (timeNow < timeMax) {

                ++timeNow;

            } else {
                timeNow = 0;
                ++flyNow;

                endMapX = endMapX + ipX;
                endMapY = endMapY + ipY;

                if (flyNow >= flyMax) {
                    //終了
                    flyNow = flyMax;
                    exist = false;
                }
            }
        }
    }


    //NPCに当たる場合途中で止める
    public void forceEnd() {
        // Stops the flight at the current step and clears hit, so getHitNpcId returns -1.
        flyMax = flyNow;
        exist = false;
        hit = false;
    }


    public void setHitNpcId(int hitNpcId) {
        hit = true;
        this.hitNpcId = hitNpcId;
        exist = false;
    }


    public int getHitNpcId() {
        // -1 while flying or when the flight ended without a hit.
        if (hit && exist == false) {
            return hitNpcId;
        } else {
            return -1;
        }
    }


}
