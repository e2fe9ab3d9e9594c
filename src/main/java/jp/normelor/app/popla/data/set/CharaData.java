/*
 * Holds one map character's state: position and its 7x7 cell, facing, a timed motion offset,
 * camera scroll amounts, wall-check flags and frame-based animation playback. An animation is
 * loaded by setAnimId or setAnimIdThis, which pull its length, loop flag and speed from
 * DatabaseAnim's static fields, and is then stepped one tick per call of nextAnimation or
 * nextAnimationNoLoop. Motion is armed by setMotion or the player walk, dash and stop presets, and
 * its timer is advanced inside nextAnimation. Both tick methods do nothing unless exist is true
 * and the animation has not ended.
 */
package jp.normelor.app.popla.data.set;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.db.DatabaseAnim;

//マップキャラデータ
public class CharaData {

    //パブリック変数
    public int ipx;
    /**
     * ipx and ipy serve as direction multipliers for the walk and dash motion offsets, so they
     * must be set before those presets are called.
     */
    public int ipy;


    ////データ#################################################
    protected int npcIndex;

    //NPCのID
    protected int npcId;

    //フレーム
    protected int animPosNow;
    protected int animPosMax;
    protected int animEventTime;
    protected int animSpeedNow;
    /**
     * animSpeedNow counts ticks up to animSpeedMax; each time it reaches the max, the frame
     * advances by one.
     */
    protected int animSpeedMax;
    protected boolean animLoop;

    //場所
    protected int posX;
    protected int posY;
    protected int body;

    //Animation ID
    protected int nowAnimId;
    /**
     * Holds the last animation id loaded plus one, so that setAnimId can tell when the same id is
     * asked for again.
     */
    protected int bkupAnimId;
    protected int nextAnimId;
    protected boolean animStart;
    protected boolean animEnd;

    //7x7Pos
    protected int pos7x7X;
    protected int pos7x7Y;

    //スムーズ移動
    protected float modelX;
    protected float modelY;
    protected boolean moveEnd;

    //モーション
    protected boolean motionStart;
    protected int motionTimeMax;
    protected int motionTimeNow;
    protected float motionX;
    protected float motionY;

    //ワールドスクロール
    private float moveCameraX;
    private float moveCameraY;

    private float movePlayerXY;

    //移動できるかのチェック
    protected boolean checkWall_1;
    protected boolean checkWall_2;
    protected boolean checkWall_3;
    /**
     * Only setCheckWall recomputes this flag; setCheckWall_1 leaves it as it was.
     */
    protected boolean checkWall_all_false;

    protected int nextBody;

    protected boolean exist;


    public CharaData() {
        init();
    }

    /**
     * Resets every field, the public ipx/ipy and exist included, so a reused object stops ticking
     * until setExist(true) is called again.
     */
    public void init() {
        npcIndex = 0;
        npcId = 0;
        animPosNow = 0;
        animPosMax = 0;
        animEventTime = 0;
        animSpeedNow = 0;
        animSpeedMax = 0;
        animLoop = false;
        posX = 0;
        posY = 0;
        body = 0;
        nowAnimId = 0;
        bkupAnimId = 0;
        nextAnimId = 0;
        animStart = false;
        animEnd = false;
        pos7x7X = 0;
        pos7x7Y = 0;
        modelX = 0.0f;
        modelY = 0.0f;
        moveEnd = false;
        motionStart = false;
        motionTimeMax = 0;
        motionTimeNow = 0;
        motionX = 0.0f;
        motionY = 0.0f;
        checkWall_1 = false;
        checkWall_2 = false;
        checkWall_3 = false;
        checkWall_all_false = false;
        ipx = 0;
        ipy = 0;
        moveCameraX = 0;
        moveCameraY = 0;
        movePlayerXY = 0;
        nextBody = 0;
        exist = false;
    }


    ////データ##########################################################
    //スムーズ移動
    public int getNextBody() {
        return nextBody;
    }

    public void setNextBody(int v) {
        if (nextBody != v) {
            nextBody = v;
        }
    }

    public float getMovePlayerXY() {
        return movePlayerXY;
    }

    public void setMovePlayerXY(float v) {
        movePlayerXY = v;
    }

    public float getModelX() {
        return modelX;
    }

    public float getModelY() {
        return modelY;
    }

    public void setModelXY(float x, float y) {
        modelX = x;
        modelY = y;
    }

    public boolean isMoveEnd() {
        return moveEnd;
    }

    public void setMoveEnd(boolean v) {
        if (moveEnd != v) {
            moveEnd = v;
        }
    }

    public void setIpXY(int x, int y) {
        if (ipx != x) {
            ipx = x;
        }
        if (ipy != y) {
            ipy = y;
        }
    }

    public void setIpX(int x) {
        if (ipx != x) {
            ipx = x;
        }
    }

    public void setIpY(int y) {
        if (ipy != y) {
            ipy = y;
        }
    }

    public int getIpx() {
        return ipx;
    }

    public int getIpy() {
        return ipy;
    }

    /**
     * Arms a motion of time ticks with a fixed offset; the timer always restarts at 0, even if a
     * motion is already running.
     */
    public void setMotion(int time, float x, float y) {
        motionStart = true;
        motionTimeNow = 0;
        motionTimeMax = time;
        motionX = x;
        motionY = y;
    }

    /**
     * Sets a 32-tick walk; the offset is taken from the current ipx/ipy.
     */
    public void setMotionPlayerWalk() {
        //歩行モーション 32フレーム
        motionStart = true;
        motionTimeNow = 0;
        motionTimeMax = 32;
        setMotionPlayerWalkXY();
    }

    public void setMotionPlayerDash() {
        //ダッシュモーション 24フレーム
        motionStart = true;
        motionTimeNow = 0;
        motionTimeMax = 24;
        setMotionPlayerDashXY();
    }

    /**
     * Example: ipx 1 and ipy 0 give motionX -3.2258065 and motionY 0; ipx -1 gives a positive
     * motionX.
     */
    public void setMotionPlayerWalkXY() {
        motionX = ipx * (-3.2258065f);
        motionY = ipy * (-3.2258065f);
    }

    /**
     * Same scheme as the walk offset: ipx 1 gives motionX -8.695652, and a zero direction gives no
     * offset.
     */
    public void setMotionPlayerDashXY() {
        motionX = ipx * (-8.695652f);
        motionY = ipy * (-8.695652f);
    }

    /**
     * After this, isMotionEnd reports true because 0 >= 0, and isMotionNow reports false.
     */
    public void resetMotion() {
        motionStart = false;
        motionTimeNow = 0;
        motionTimeMax = 0;
        motionX = 0.0f;
        motionY = 0.0f;
    }

    /**
     * Runs the 32-tick timer with a zero offset, so a pause can be timed like a move.
     */
    public void setMotionPlayerStop() {
        motionStart = true;
        motionTimeNow = 0;
        motionTimeMax = 32;
        motionX = 0.0f;
        motionY = 0.0f;
    }

    /**
     * Clamps to 0..motionTimeMax: with max 32, 40 becomes 32 and -5 becomes 0. The max is applied
     * first, so a negative max leaves the time at 0.
     */
    public void setMotionTime(int time) {
        if (motionTimeNow != time) {
            motionTimeNow = time;

            if (motionTimeNow > motionTimeMax) {
                motionTimeNow = motionTimeMax;
            }

            if (motionTimeNow < 0) {
                motionTimeNow = 0;
            }
        }
    }

    public void setMotionStart(boolean v) {
        if (motionStart != v) {
            motionStart = v;
        }
    }

    public boolean isMotionStart() {
        return motionStart;
    }

    public boolean isMotionEnd() {
        //終了時間を迎えたらTrue
        if (motionTimeNow >= motionTimeMax) {
            return true;
        }
        return false;
    }

    public boolean isNextMotionEnd() {
        //次で終了か？
        if (motionTimeNow + 1 >= motionTimeMax) {
            return true;
        }
        return false;
    }

    /**
     * Needs both the start flag and time left; motionStart is not cleared when the timer runs out.
     */
    public boolean isMotionNow() {
        if (motionStart == true) {
            if (motionTimeNow < motionTimeMax) {
                return true;
            }
        }
        return false;
    }

    public int getMotionTimeMax() {
        return motionTimeMax;
    }

    public int getMotionTimeNow() {
        return motionTimeNow;
    }

    public float getMotionX() {
        return motionX;
    }

    public float getMotionY() {
        return motionY;
    }

    public void setMotionXY(float x, float y) {
        motionX = x;
        motionY = y;
    }

    /**
     * checkWall_all_false is true only when all three checks are false, e.g. (false, true, false)
     * gives false.
     */
    public void setCheckWall(boolean v1, boolean v2, boolean v3) {
        checkWall_1 = v1;
        checkWall_2 = v2;
        checkWall_3 = v3;

        if (checkWall_1 == false &&
                checkWall_2 == false &&
                checkWall_3 == false) {
            checkWall_all_false = true;
        } else {
            checkWall_all_false = false;
        }
    }

    /**
     * Changes only the first check; the all-false flag still reflects the last setCheckWall call.
     */
    public void setCheckWall_1(boolean v1) {
        if (checkWall_1 != v1) {
            checkWall_1 = v1;
        }
    }

    public boolean getCheckWall_1() {
        return checkWall_1;
    }

    public float getMoveCameraX() {
        return moveCameraX;
    }

    public float getMoveCameraY() {
        return moveCameraY;
    }

    public void setMoveCameraX(float moveCameraX) {
        this.moveCameraX = moveCameraX;
    }

    public void setMoveCameraY(float moveCameraY) {
        this.moveCameraY = moveCameraY;
    }

    public void setMoveCameraXY(float x, float y) {
        moveCameraX = x;
        moveCameraY = y;
    }

    /**
     * Adds to the current scroll instead of replacing it, so repeated calls build up.
     */
    public void addMoveCameraXY(float x, float y) {
        moveCameraX += x;
        moveCameraY += y;
    }

    public boolean isCheckWall_1() {
        return checkWall_1;
    }

    public boolean isCheckWall_2() {
        return checkWall_2;
    }

    public boolean isCheckWall_3() {
        return checkWall_3;
    }

    public boolean isCheckWall_AllFalse() {
        return checkWall_all_false;
    }

    public int getPos7x7X() {
        return pos7x7X;
    }

    public int getPos7x7Y() {
        return pos7x7Y;
    }

    /**
     * Sets the cell directly. setPosXY overwrites it only on an axis whose coordinate changes.
     */
    public void setPos7x7XY(int x, int y) {
        if (pos7x7X != x) {
            pos7x7X = x;
        }
        if (pos7x7Y != y) {
            pos7x7Y = y;
        }
    }


    ////データ#####################################################
    public boolean isAnimStart() {
        return animStart;
    }

    public void setAnimStart(boolean v) {
        if (animStart != v) {
            animStart = v;
        }
    }

    //存在
    public boolean isExist() {
        return exist;
    }

    //表示位置
    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    //向き
    public int getBody() {
        return body;
    }

    //アニメーションID
    public int getAnimId() {
        return nowAnimId;
    }

    //次のアニメーションID
    public int getNextAnimId() {
        return nextAnimId;
    }

    //NPC INDEX TABLE
    public int getNpcIndex() {
        return npcIndex;
    }

    //アニメーションフレーム情報
    public int getAnimEventTime() {
        return animEventTime;
    }

    //アニメーション再生情報
    public int getAnimSpeedNow() {
        return animSpeedNow;
    }

    public int getAnimSpeedMax() {
        return animSpeedMax;
    }

    public void setAnimSpeed(int now, int max) {
        animSpeedNow = now;
        animSpeedMax = max;
    }

    public void setAnimSpeedNow(int spd) {
        animSpeedNow = spd;
    }

    public void setAnimEventTime(int time) {
        if (animEventTime != time) {
            animEventTime = time;
        }
    }

    public void setNpcIndex(int index) {
        npcIndex = index;
    }

    public int getNpcId() {
        return npcId;
    }

    public void setNpcId(int id) {
        npcId = id;
    }

    //指定
    public void setPosXY(int x, int y) {
        // The cell is found by int division: x 15 gives 2 and x 6 gives 0. Java truncates toward
        // zero, so x -8 gives -1. The cell is recomputed only for an axis whose value changes.
        if (posX != x) {
            posX = x;
            pos7x7X = (x / 7);
        }
        if (posY != y) {
            posY = y;
            pos7x7Y = (y / 7);
        }
    }

    /**
     * Goes through setPosXY, so the 7x7 cell follows the relative move.
     */
    public void addPosXY(int x, int y) {
        setPosXY(posX + x, posY + y);
    }

    public void setExist(boolean v) {
        if (exist != v) {
            exist = v;
        }
    }

    public void setNextAnimId(int anim) {
        if (nextAnimId != anim) {
            nextAnimId = anim;
        }
    }

    public void setBody(int dir) {
        if (body != dir) {
            body = dir;
        }
    }

    public void setAnimId(int anim) {
        // Skips the reload when the same id is asked for twice: setAnimId(5) stores 6, and a
        // second setAnimId(5) sees 6-5 = 1 and returns. Right after init, bkupAnimId is 0, so
        // setAnimId(-1) is skipped too.
        if (bkupAnimId - anim != 1) {
            bkupAnimId = anim + 1;
            nowAnimId = anim;
            animStart = true;
            animEnd = false;

            //アニメーションデータ更新
            DatabaseAnim.updateData(anim, npcIndex);

            //データ更新
            animPosNow = 0;
            animPosMax = DatabaseAnim.maxTime;
            animLoop = DatabaseAnim.loop;
            animSpeedNow = 0;
            animSpeedMax = DatabaseAnim.speed;
        }
    }

    /**
     * Always reloads and restarts from frame 0, even when the id equals the current one.
     */
    public void setAnimIdThis(int anim) {
        bkupAnimId = anim + 1;
        nowAnimId = anim;
        animStart = true;
        animEnd = false;

        //アニメーションデータ更新
        DatabaseAnim.updateData(anim, npcIndex);

        //データ更新
        animPosNow = 0;
        animPosMax = DatabaseAnim.maxTime;
        animLoop = DatabaseAnim.loop;
        animSpeedNow = 0;
        animSpeedMax = DatabaseAnim.speed;
    }

    public void setAnimLoop(boolean animLoop) {
        this.animLoop = animLoop;
    }

    public boolean getAnimLoop() {
        return animLoop;
    }

    public boolean isAnimLoop() {
        return animLoop;
    }

    //アニメーションを制御する場所で使用する
    public void setAnimPos(int now, int max) {
        animPosNow = now;
        animPosMax = max;
    }

    //現在のアニメーション位置情報を取得する
    public int getAnimPosNow() {
        return animPosNow;
    }

    public int getAnimPosMax() {
        return animPosMax;
    }

    public boolean isAnimEnd() {
        return animEnd;
    }

    public void animFinish() {
        if (animEnd == false) {
            animEnd = true;
        }
    }

    /**
     * Clamps to 0..animPosMax; the max is checked first, so a negative max leaves 0.
     */
    public void setAnimPosNow(int now) {
        if (animPosNow != now) {
            animPosNow = now;

            if (animPosMax < animPosNow) {
                animPosNow = animPosMax;
            }
            if (animPosNow < 0) {
                animPosNow = 0;
            }
        }
    }

    /**
     * A changed max always rewinds to frame 0, so the error log fires only when the new max is
     * negative.
     */
    public void setAnimPosMax(int max) {
        if (animPosMax != max) {
            animPosNow = 0;
            animPosMax = max;

            if (animPosMax < animPosNow) {
                DebugLog.e("ERROR NPC ANIM MAX");
            }
        }
    }

    //アニメーション更新
    public void nextAnimation() {
        // Call once per tick. Once animEnd is set, neither the animation nor the motion timer
        // advances.
        if (isExist() == true && animEnd == false) {
            //Motion用
            if (motionStart == true) {
                // The motion timer stops at its max and is not reset here.
                if (motionTimeNow < motionTimeMax) {
                    motionTimeNow++;
                }
            }

            if (animStart == true) {
                animSpeedNow++;
                // Example: with animSpeedMax 3, the frame advances on every third call; a max of 1
                // or less advances it on every call.
                if (animSpeedNow >= animSpeedMax) {
                    animPosNow++;
                    animSpeedNow = 0; //AnimSpeedをリセット
                }

                // A looping animation restarts at frame 1, not 0. A non-looping one holds its last
                // frame and sets animEnd.
                if (animPosNow >= animPosMax) {
                    //ループ&リピートチェック
                    if (animLoop == true) {
                        animPosNow = 1; //ループ
                    } else {
                        animPosNow = animPosMax; //停止
                        animEnd = true;
                    }
                }
            }
        }
    }

    //ループを行わないアニメーション更新
    public void nextAnimationNoLoop() {
        // Leaves the motion timer alone and ignores animLoop, so every animation stops at its last
        // frame here.
        if (isExist() == true && animEnd == false) {
            if (animStart == true) {
                animSpeedNow++;
                if (animSpeedNow >= animSpeedMax) {
                    animSpeedNow = 0;//AnimSpeedをリセット
                    animPosNow++;

                    // The end check runs only on a tick that advances the frame, so a position
                    // already at the max is caught on the next advance.
                    if (animPosNow >= animPosMax) {
                        animPosNow = animPosMax; //停止
                        animEnd = true;
                    }
                }
            }
        }

    }
}
