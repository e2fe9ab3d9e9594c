/*
 * Counts a screen fade through komaMax steps, moving one step every maxTime units, with fadein
 * holding the direction and blackout a separate flag for the caller. setFade starts a run, and
 * nextAnimation ticks it and reports whether it is still running.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;

public class FadeManager {

    //predicate
    public boolean exist;        //効果表示中か否か

    public boolean blackout;      //残像表示

    public boolean fadein;     //+/-

    public int maxAnim;  	    //アニメーションの総数
    public int nowAnim; 	    //現在のアニメーション位置

    public int maxTime; //アニメーション間のウェイト
    public int nowTime; //アニメのウェイト計算用

    public int komaMax;


    /**
     * allInit zeroes komaMax, so the argument has to be stored after it; a later allInit() zeroes
     * it again.
     */
    public FadeManager(int komaMax) {
        allInit();
        this.komaMax = komaMax;
    }


    public void allInit() {
        exist = false;
        fadein = false;
        blackout = false;

        maxAnim = 1;
        nowAnim = 0;

        maxTime = 2;
        nowTime = 0;
        komaMax = 0;
    }


    public void setBlackOut(boolean v) {
        this.blackout = v;
    }

    public boolean isBlackOut() {
        return blackout;
    }


    /**
     * inout is what isFadeIn returns. This resets the speed to 2, so setAnimSpeed must be called
     * after setFade to take effect.
     */
    public void setFade(boolean inout) {
        maxAnim = komaMax;
        nowAnim = 0;
        maxTime = 2;
        nowTime = 0;

        this.fadein = inout;
        exist = true;
    }

    public boolean isFadeIn() {
        return fadein;
    }


    /**
     * アニメ間のウェイトをセットする
     *
     * @param wait_sec 何秒か
     */
    public void setAnimSpeed(int wait_sec) {
        if (wait_sec < 1) {
            DebugLog.e("Wait Time Too Short!");
        } else {
            if (wait_sec != maxTime) {
                maxTime = wait_sec;
                nowTime = 0; //リセットする
            }
        }
    }


    /**
     * アニメーションの現在の数
     *
     * @param koma 0 - (maxAnim-1)
     */
    public void setNowKoma(int koma) {
        if (koma < maxAnim) {
            this.nowAnim = koma;
            nowTime = 0;	// リセット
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
     * Returns false when no fade is running or the run just ended. Example: komaMax 10, maxTime 2
     * and ticks of 1 move a step every other call, and the 20th call reaches 10 and ends the fade.
     */
    public boolean nextAnimation(int second) {
        boolean result = false;
        if (isExist() && maxTime > 0) {

            //アニメーションのウェイト
            nowTime += second;
            if (nowTime >= maxTime) {

                nowAnim += nowTime / maxTime;
                nowTime %= maxTime;

                if (nowAnim >= maxAnim) {

                    nowAnim = 0;
                    nowTime = 0;

                    // Ending only clears exist; nowAnim is back at 0 for the next setFade.
                    setExist(false);
                }
            }

            result = isExist();
        } //exist

        return result;
    }


    public boolean nextAnimation() {
        return nextAnimation(1);
    }


    public void setExist(boolean flg) {
        this.exist = flg;
    }

    public boolean isExist() {
        return exist;
    }


}
