/*
 * Tracks one sprite-sheet animation: which frame of a square grid image is showing, when it moves
 * on, and the texture rectangle of that frame as fractions of the sheet. setEffect clears all
 * state, then resetSize checks the sheet and frame sizes, works out frames per row and fills
 * posX1..posY2 through updateRect. On each tick nextAnimation(int) first uses up the start wait,
 * then adds elapsed units against maxTime and moves frames forward. Past the last frame it holds,
 * wraps or ends by clearing exist. Callers read exist and the pos fields directly to draw.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * アニメーションエフェクト処理クラス
 *
 */
public class EffectManager {

	//predicate
    public boolean exist;		//効果表示中か否か
    /**
     * When true nextAnimation does nothing; set when a non-looping run ends and by setAnimStop or
     * autoStart(false), cleared by resetAnim and autoStart(true).
     */
    public boolean animStop; //ストップ中断
    public boolean animLoop;  //アニメーションのループ動作
    public boolean animLastStop;   //アニメーション終了後停止


    //存在した場合
    public int effectId;      //画像ID
    /**
     * Pixel side of the whole sheet; resetSize divides it by komaSizeXY to get komaX.
     */
    public int imageSizeXY;  //画像の大きさ（正方形限定）

    public int nowAnim; 	//現在のアニメーション位置 0 - maxAnim

    public int optionAddX; //座標補正値
    public int optionAddY; //座標補正値
    public int optionAddZ; //座標補正値


    public int maxAnim;  	//アニメーションの総数
    public int maxTime; //アニメーション間のウェイト
    public int nowTime; //アニメのウェイト計算用

    /**
     * Pixel side of one frame; resetSize requires it to be above 1.
     */
    public int komaSizeXY; //画像コマのサイズ

    public int waitTime;    //開始ウエイト

    public int komaMax;
    /**
     * Frames per row and per column of the grid; while it is 0, updateRect leaves the rectangle
     * unchanged.
     */
    public int komaX;

    /**
     * One frame's side as a fraction of the sheet, 1/komaX, e.g. 0.25 for a 4-wide grid.
     */
    public float sizeXY;

    /**
     * Current frame rectangle in 0..1 sheet units, top-left (X1,Y1) to bottom-right (X2,Y2).
     */
    public float posX1;
    public float posY1;
    public float posX2;
    public float posY2;


    public EffectManager() {
        allInit();
    }


    public void allInit() {
        exist = false;
        effectId = 0;
        maxAnim = 1;
        nowAnim = 0;
        animLoop = false;
        animLastStop = false;
        animStop = false;

        optionAddX = 0;
        optionAddY = 0;
        optionAddZ = 0;

        maxTime = 4;
        nowTime = 0;
        waitTime = 0;

        imageSizeXY = 0;
        komaSizeXY = 0;
        komaMax = 0;
        komaX = 0;
        sizeXY = 0;

        posX1 = 0;
        posY1 = 0;
        posX2 = 0;
        posY2 = 0;
    }


    /**
     * アニメーションセット
     *
     * @param id       画像識別ID
     * @param fontImgSizeXY  サイズ
     * @param imgKomaSizeXY コマのサイズ
     * @param maxAnim
     */
    public void setEffect(int id, int fontImgSizeXY, int imgKomaSizeXY, int maxAnim) {
        // Clearing first means a failed resetSize leaves defaults rather than a previous effect's
        // values; loop, last-stop and start-wait settings are cleared too, so set them after this
        // call.
        allInit();

        if (resetSize(fontImgSizeXY, imgKomaSizeXY, maxAnim)) {
            exist = true;
            this.effectId = id;
            DebugLog.v("Effect : setEffect(id = " + effectId + " ,exist = " + exist + ")");
        } else {
            exist = false;
            DebugLog.e("Effect : setEffect(id = ERROR ,exist = " + exist + ")");
        }
    }


    /**
     * アニメ間のウェイトをセットする
     *
     * @param wait_sec 何秒か
     */
    public void setAnimSpeed(int wait_sec) {
        // Values below 1 are rejected and maxTime keeps its old value, 4 after allInit, i.e. one
        // frame per 4 ticks.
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
     * アニメーションのループのオンオフ
     *
     * @param loop
     */
    public void setEffectLoop(boolean loop) {
        this.animLoop = loop;
    }


    /**
     * 最後のアニメーションで停止
     *
     * @param flg
     */
    public void setEffectLastStop(boolean flg) {
        this.animLastStop = flg;
    }


    /**
     * アニメーションの現在の数
     *
     * @param koma 0 - (maxAnim-1)
     */
    public void setEffectNowKoma(int koma) {
        // Indexes at or beyond maxAnim are ignored; updateRect is not called, so the pos fields
        // show the old frame until the next advance.
        if (koma < maxAnim) {
            this.nowAnim = koma;
            nowTime = 0;//リセット
        }
    }


    /**
     * アニメーションの最大数
     *
     * @param koma 1以上
     */
    public void setEffectMaxKoma(int koma) {
        if (koma > 0) {
            this.maxAnim = koma;
            // Keeps nowAnim inside the new range, e.g. nowAnim 7 with koma 5 becomes 4.
            if (maxAnim <= nowAnim) {
                nowAnim = koma - 1;
            }
        }
    }


    /**
     * 開始ウエイト
     *
     * @param sec
     */
    public void setEffectStartWait(int sec) {
        this.waitTime = sec;
    }


    /**
     * 画像のサイズ再設定
     *
     * @return
     */
    public boolean resetSize(int fontImg_sizeXY, int imgKomaSizeXY, int maxKoma) {
        // Example: sheet 256 and frame 64 give komaX 4, room for up to 16 frames; maxKoma 20 then
        // fails the komaX*komaX check and returns false.
        if (fontImg_sizeXY > 1 && imgKomaSizeXY > 1 && maxKoma > 1) {
            this.imageSizeXY = fontImg_sizeXY;
            this.komaSizeXY = imgKomaSizeXY;

            komaX = imageSizeXY / komaSizeXY;
            //幅が取れるかどうかのチェック
            if (komaX > 0 && komaX * komaX >= maxKoma) {
                //上手くいった場合
                setEffectMaxKoma(maxKoma);
                setEffectNowKoma(0);
                this.sizeXY = 1.0f / komaX;

                posX1 = 0;
                posY1 = 0;
                posX2 = 0;
                posY2 = 0;
                updateRect();
            } else {
                DebugLog.e("Effect Error : resetEffectSize KomaX Size Error");
                return false;
            }
        } else {
            DebugLog.e("Effect Error : resetEffectSize Pram Error");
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


    /**
     * second is the number of elapsed units added to nowTime for this call.
     */
    public void nextAnimation(int second) {
        if (isExist() && animStop == false && maxTime > 0) {

            //開始ウェイト
            if (waitTime > 0) {
                // The start wait counts down by one per call, whatever second is, and no frame
                // moves meanwhile.
                waitTime--;
                return;
            }

            //アニメーションのウェイト
            nowTime += second;
            if (nowTime >= maxTime) {

                // Several frames can be skipped in one call, e.g. maxTime 4, nowTime 3, second 6
                // gives nowTime 9, two frames forward, and nowTime 1 left over.
                nowAnim += nowTime / maxTime; //整数の除算で戻す（毎フレーム動かす場合に発生）
                nowTime %= maxTime;

                if (nowAnim >= maxAnim) {
                    // animLastStop takes precedence over animLoop: the last frame is held, exist
                    // stays true and later ticks keep clamping back to it.
                    if (animLastStop) {
                        //最後のアニメーションで止める
                        nowAnim = maxAnim - 1;
                    } else {
                        nowAnim = 0;
                        nowTime = 0;
                        // A non-looping end clears exist and sets animStop, so further ticks do
                        // nothing until autoStart(true), or setExist(true) plus resetAnim.
                        if (animLoop == false) {
                            //　終了
                            exist = false;
                            animStop = true;
                        }
                    }
                }

                //描画位置更新
                updateRect();
            }

        } //exist
    }


    public void nextAnimation() {
        nextAnimation(1);
    }


    /**
     * アニメーションの最終で自動停止するか否か
     *
     * @param flg
     */
    public void setLastAnimAutoStop(boolean flg) {
        DebugLog.v("AnimationEffect.java : setLastAnimAutoStop=" + flg);
        this.animLastStop = flg;
    }


    /**
     * アニメーションの途中ストップセット
     *
     * @param flg
     */
    public void setAnimStop(boolean flg) {
        DebugLog.v("AnimationEffect.java : setAnimStop=" + flg);
        this.animStop = flg;
        // Zeroing nowTime makes a resumed animation wait a full interval before its next frame.
        nowTime = 0;
    }


    public void setExist(boolean flg) {
        this.exist = flg;
    }

    public boolean isExist() {
        return exist;
    }


    /**
     * アニメーションを自動で動かすオプション
     *
     * @param flg
     */
    public void autoStart(boolean flg) {
        DebugLog.v("AnimationEffect.java : autoStart(flg=" + flg);

        // Both branches rewind to frame 0 without calling updateRect, so the rectangle still shows
        // the previous frame until the next advance.
        if (!flg) {
            exist = false;
            animStop = true;
            nowTime = 0;
            nowAnim = 0;
        } else {
            exist = true;
            animStop = false;
            nowTime = 0;
            nowAnim = 0;
        }
    }


    /**
     * アニメーションを頭に戻す
     */
    public void resetAnim() {
        nowAnim = 0;
        nowTime = 0;
        // exist is not restored, so an effect that ended without looping stays hidden after this.
        animStop = false; //ストップしていれば復帰
    }


    /**
     * ループ動作のセット
     *
     * @param type
     */
    public void setAnimLoop(boolean type) {
        this.animLoop = type;
    }


    /**
     * Frames run row-major: with komaX 4 and nowAnim 6, column 2 and row 1 give X1 0.5, Y1 0.25,
     * X2 0.75, Y2 0.5.
     */
    public void updateRect() {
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
