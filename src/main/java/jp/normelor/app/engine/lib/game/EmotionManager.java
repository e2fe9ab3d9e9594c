/*
 * Holds one emote icon cut from a fixed 64-pixel sheet of 16-pixel frames (4 by 4, 16 frames) and
 * decides how long it stays visible. setEmotion resets everything, applies the fixed geometry
 * through resetSize, and records a start time and a turn count. Turn-based callers count down with
 * nextEmotionTurnPlayer or nextEmotionTurnNpc. When the turn count is 0, nextAnimation hides the
 * icon once more than 2500 ms of wall-clock time have passed. Frame rectangles use the same
 * row-major calculation as the effect animation.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * 表情アニメーション処理
 *
 */
public class EmotionManager {


    //predicate
    public boolean exist;        //効果表示中か否か
    /**
     * Identifier handed in by setEmotion; resetEmotionId sets it back to 0.
     */
    public int emotionId;      //画像ID

    public int imageSizeXY;  //画像の大きさ（正方形限定）

    public int nowAnim;     //現在のアニメーション位置 0 - maxAnim
    public int maxAnim;    //アニメーションの総数

    public int optionAddX; //座標補正値
    public int optionAddY; //座標補正値
    public int optionAddZ; //座標補正値

    public int komaSizeXY; //画像コマのサイズ

    public int komaMax;
    public int komaX;

    public float sizeXY;

    public float posX1;
    public float posY1;
    public float posX2;
    public float posY2;

    /**
     * Wall-clock milliseconds taken at setEmotion; 0 after allInit or resetEmotionId.
     */
    public long nowTime;
    /**
     * Remaining turns; 0 means the icon expires by time instead.
     */
    public int emotionTurn;

    public EmotionManager() {
        allInit();
    }


    public void allInit() {
        exist = false;
        emotionId = 0;

        nowAnim = 0;
        maxAnim = 0;

        optionAddX = 0;
        optionAddY = 0;
        optionAddZ = 0;

        imageSizeXY = 0;
        komaSizeXY = 0;
        komaMax = 0;
        komaX = 0;
        sizeXY = 0;

        posX1 = 0;
        posY1 = 0;
        posX2 = 0;
        posY2 = 0;

        nowTime = 0;
        emotionTurn = 0;
    }


    /**
     * アニメーションセット
     *
     * @param id       画像識別ID
     * @param turn     存在ターン数
     */
    public void setEmotion(int id, int turn) {
        allInit();

        // The fixed sizes set in resetSize satisfy its check, so this returns true.
        if (resetSize()) {
            exist = true;
            emotionId = id;

            nowTime = System.currentTimeMillis();
            setEmotionTurn(turn);

            DebugLog.v("Emotion : setEmotion(id = " + emotionId + " ,exist = " + exist + ")");
        } else {
            exist = false;
            DebugLog.e("Emotion : setEmotion(id = ERROR ,exist = " + exist + ")");
        }
    }


    public void nextEmotionTurnPlayer() {
        if (emotionTurn > 0) {
            // At the last turn the player variant only hides the icon, keeping the id and leaving
            // emotionTurn at 1. The NPC variant clears id, turn and time through resetEmotionId.
            if (emotionTurn == 1) {
                exist = false;
            } else {
                --emotionTurn;
            }
        }
    }


    public void nextEmotionTurnNpc() {
        if (emotionTurn > 0) {
            if (emotionTurn == 1) {
                resetEmotionId();
            } else {
                --emotionTurn;
            }
        }
    }


    public int getEmotionId() {
        return emotionId;
    }


    public void resetEmotionId() {
        exist = false;
        emotionTurn = 0;
        nowTime = 0;
        emotionId = 0;
    }


    public int getEmotionTurn() {
        return emotionTurn;
    }


    public void setEmotionTurn(int v) {
        if (emotionTurn != v) {
            emotionTurn = v;
        }
    }


    public void nextAnimation() {
        // Only icons without a turn count expire by time, e.g. set with turn 0 at time t, hidden
        // on the first call after t+2500 ms.
        if (exist && emotionTurn == 0 && System.currentTimeMillis() - nowTime > 2500L) {

            exist = false;
        }
    }


    /**
     * アニメーションの現在の数
     *
     * @param koma 0 - (maxAnim-1)
     */
    public void setNowKoma(int koma) {
        // Unlike setMaxKoma there is no lower bound here; updateRect is not called, so the
        // rectangle changes only on the next updateRect.
        if (koma < maxAnim) {
            this.nowAnim = koma;
        }
    }


    /**
     * アニメーションの最大数
     *
     * @param koma 1以上
     */
    public void setMaxKoma(int koma) {
        if (koma > 0) {
            this.maxAnim = koma;
            if (maxAnim <= nowAnim) {
                nowAnim = koma - 1;
            }
        }
    }


    /**
     * 画像のサイズ再設定
     *
     * @return
     */
    public boolean resetSize() {
        // 64/16 gives 4 frames per row, matching komaX, and 4*4 gives the 16 frames.
        imageSizeXY = 64;
        komaSizeXY = 16;
        komaX = 4;
        maxAnim = 16;

        if (komaX > 0 && maxAnim >= 1) {
            //上手くいった場合
            setMaxKoma(maxAnim);
            setNowKoma(0);
            this.sizeXY = 1.0f / komaX;

            posX1 = 0;
            posY1 = 0;
            posX2 = 0;
            posY2 = 0;
            updateRect();
        } else {
            DebugLog.e("Emotion Error : resetEmotionSize KomaX Size Error");
            return false;
        }

        return true;
    }


    /**
     * 追加オプション座標のセット
     *
     * @param x ピクセル値
     * @param y ピクセル値
     * @param z ピクセル値
     */
    public void setOptionDrawPos(int x, int y, int z) {
        this.optionAddX = x;
        this.optionAddY = y;
        this.optionAddZ = z;
    }


    public void setExist(boolean flg) {
        if (exist != flg) {
            this.exist = flg;
        }
    }

    public boolean isExist() {
        return exist;
    }


    /**
     * アニメーション座標を変更する
     */
    public void updateRect() {
        // Example: nowAnim 5 is column 1, row 1, so both axes span 0.25 to 0.5.
        if (komaX > 0) {
            int xz = nowAnim % komaX;
            int yz = nowAnim / komaX;

            posX1 = sizeXY * xz;
            posY1 = sizeXY * yz;

            posX2 = posX1 + sizeXY;
            posY2 = posY1 + sizeXY;
        }
    }


}
