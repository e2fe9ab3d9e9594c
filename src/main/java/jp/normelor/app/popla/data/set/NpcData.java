/*
 * Per-NPC state for a grid map made of 7x7 areas, with the movement and AI helpers that change it.
 * A move cycle works like this. isNowPosRoomStart detects that the NPC stands on an area entrance
 * and records dirInRoom. randomTargetPosXY picks an exit through autoSetTargetPosXY and
 * checkTargetPosEnable, storing targetX/targetY and dirOutRoom. One of updateTargetMove1/2/3 sets
 * the step ipx/ipy and the facing. moveStartNow flags the walk, and npcMoveEnd applies the step,
 * updates the area cell, clears the target on arrival and resets the walk timer. Other helpers run
 * a blink-out timer, packed skill digits, per-turn countdowns and effect or emotion triggers;
 * initAll, called from the constructor, restores defaults.
 */
package jp.normelor.app.popla.data.set;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.game.EffectManager;
import jp.normelor.app.engine.lib.game.EmotionManager;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Works on inherited position posX/posY, step ipx/ipy, facing body, area cell pos7x7X/pos7x7Y and
 * the exist flag. Direction codes used throughout are 0x01 down, 0x02 right, 0x03 up, 0x04 left,
 * 0x05 down-right, 0x06 down-left, 0x07 up-right and 0x08 up-left.
 */
public class NpcData extends CharaData {

	public String name;

	// effect処理用
	public EffectManager effect = new EffectManager();

	// emotion 感情アイコン用
	public EmotionManager emotion = new EmotionManager();
	/**
	 * Written by setEmotionTime and zeroed by setEmotion on a bad id; nothing in this class reads
	 * it.
	 */
	public int emotionTime;

	public int bodySize;// 胴体サイズ

	/**
	 * Countdown that turnNext lowers by one per new turn, stopping at 0.
	 */
	public int statusTurn;// ターン経過ごとに減少

	/**
	 * Cell recorded when the NPC leaves by road 0 in randomTargetPosXY; autoSetTargetPosXY
	 * compares candidate targets with it.
	 */
	public int lastReturnX;
	public int lastReturnY;

	/**
	 * Area the NPC was in before its last area change; checkTargetPosEnable rejects targets inside
	 * it (code 2).
	 */
	public int last7x7X;
	public int last7x7Y;

	// ai用
	public boolean aiNextAction;
	/**
	 * false is normal mode and true is attack mode; aiModeNormal and aiModeAttack clear the target
	 * whenever the mode actually flips.
	 */
	public boolean aiMode;
	public int aiId_Normal;
	public int aiId_Attack;
	public boolean aiFound;
	public boolean aiWalk;
	/**
	 * Counts up toward aiWalkTimeMax through nextWalkTime or addNextWalkTime; resetAiWalkTime
	 * zeroes it only when the max changes.
	 */
	public int aiWalkTimeNow;
	public int aiWalkTimeMax;
	/**
	 * isAiMove2 is true only when this is above 1; initAll sets it to 1.
	 */
	public int moveCountMax;// 1 or 2
	public int aiEye; // 視野距離 [default = 6]
	/**
	 * Shared scratch for the room routines. isNowPosRoomStart sets it to the code of the entrance
	 * the NPC stands on and also zeroes dirOutRoom.
	 */
	public int dirInRoom; // 解析の度に使われるので、各種ルーチン内で共用
	/**
	 * Exit direction chosen by autoSetTargetPosXY; 0 means no usable target, and randomTargetPosXY
	 * treats 0 as failure.
	 */
	public int dirOutRoom;
	/**
	 * (0,0) means no target; isTargetXY counts a target as set only when at least one coordinate
	 * is positive.
	 */
	protected int targetX;
	protected int targetY;
	public boolean aiDash;
	/**
	 * Used with lastStopCount; addLastStopCount counts up and wraps.
	 */
	public int lastStopBody;
	public int lastStopCount;
	public boolean aiMove1;

	public int getAttackCountNow() {
		return attackCountNow;
	}

	public void setAttackCountNow(int v) {
		if (attackCountNow != v) {
			attackCountNow = v;
		}
	}

	public int getAttackCountMax() {
		return attackCountMax;
	}

	public void setAttackCountMax(int v) {
		if (attackCountMax != v) {
			attackCountMax = v;
		}
	}

	public int attackCountNow;
	public int attackCountMax;

	public int getAiEye() {
		return aiEye;
	}

	public void setAiEye(int aiEye) {
		this.aiEye = aiEye;
	}

	/**
	 * Derived from moveCountMax, so setAiMoveCount(2) makes this true and setAiMoveCount(1) makes
	 * it false.
	 */
	public boolean isAiMove2() {
		return moveCountMax > 1;
	}

	public void setAiMoveCount(int count) {
		this.moveCountMax = count;
	}

	public int getAiMoveCount() {
		return moveCountMax;
	}

	// ai2移動システム用
	public int oldX; // 敵の座標１回前を記録
	public int oldY;

	/**
	 * True only when (x, y) equals the pair last stored by setOldXY; both start at (0,0) after
	 * initAll.
	 */
	public boolean checkOldXY(int x, int y) {
		return x == oldX && y == oldY;
	}

	public void setOldXY(int x, int y) {
		if (x != oldX) {
			oldX = x;
		}
		if (y != oldY) {
			oldY = y;
		}
	}

	public boolean isAiMove1() {
		return aiMove1;
	}

	public void setAiMove1(boolean v) {
		if (aiMove1 != v) {
			aiMove1 = v;
		}
	}

	public boolean isAiNextAction() {
		return aiNextAction;
	}

	/**
	 * Start clears the flag and End sets it, so isAiNextAction is true only between an End call
	 * and the next Start.
	 */
	public void aiNextActionStart() {
		aiNextAction = false;
	}

	public void aiNextActionEnd() {
		aiNextAction = true;
	}

	public int getAiId_Normal() {
		return aiId_Normal;
	}

	public int getAiId_Attack() {
		return aiId_Attack;
	}

	public void setAiId_Normal(int aiId_Normal) {
		this.aiId_Normal = aiId_Normal;
	}

	public void setAiId_Attack(int aiId_Attack) {
		this.aiId_Attack = aiId_Attack;
	}

	public boolean isAiWalk() {
		return aiWalk;
	}

	public String getName() {
		return name;
	}

	public void setName(String v) {
		name = v;
	}

	// -----------------------------------------------------------------------------
	//
	// NPC目的座標処理
	//
	// -----------------------------------------------------------------------------

	public void autoSetNextMovePoint() {
		autoSetNextMovePoint(body);
	}

	/**
	 * Turns a direction code into a unit step, e.g. 0x07 gives (1,-1). Codes outside 0x01..0x08,
	 * including 0, give a zero step.
	 */
	public void autoSetNextMovePoint(int dir) {
		if (dir == 0x03) {// 上
			setIpXY(0, -1);
		} else if (dir == 0x01) {// 下
			setIpXY(0, 1);
		} else if (dir == 0x02) {// 右
			setIpXY(1, 0);
		} else if (dir == 0x04) {// 左
			setIpXY(-1, 0);
		} else if (dir == 0x08) {// 左上
			setIpXY(-1, -1);
		} else if (dir == 0x06) {// 左下
			setIpXY(-1, 1);
		} else if (dir == 0x07) {// 右上
			setIpXY(1, -1);
		} else if (dir == 0x05) {// 右下
			setIpXY(1, 1);
		} else {

			setIpXY(0, 0);// エラーだが一応
		}
	}

	public void resetIdoPointXY() {
		setIpXY(0, 0);
	}

	/**
	 * The step must be applied before the area is recomputed. The old area is saved into last7x7
	 * before setPos7x7XY overwrites it, and only when the area really changes. Example: posX 20
	 * plus ipx 1 gives 21, and 20/7=2 becomes 21/7=3, so last7x7X becomes 2. Arrival is tested on
	 * the new position. resetAiWalkTime(0, false) clears dash and sets the max to 0, zeroing the
	 * count only if the max was not already 0.
	 */
	public void npcMoveEnd() {
		// 歩行処理終了
		posX += ipx;
		posY += ipy;
		// 合わせて7x7も更新
		if (pos7x7X != posX / 7 || pos7x7Y != posY / 7) {
			setLast7x7XY(pos7x7X, pos7x7Y);
		}
		setPos7x7XY(posX / 7, posY / 7);
		if (posX == targetX && posY == targetY) {
			// 目的地に到着したのでtargetXYをリセットします。
			resetTargetXY();
		}
		resetIdoPointXY();
		// 歩行待ち時間リセット
		resetAiWalkTime(0, false);
		aiWalk = false;
	}

	public void setLastReturn(int x, int y) {
		if (lastReturnX != x) {
			lastReturnX = x;
		}
		if (lastReturnY != y) {
			lastReturnY = y;
		}
	}

	/**
	 * Copies the current cell into lastReturn; setLastReturn stores an arbitrary cell.
	 */
	public void updateLastReturn() {
		if (lastReturnX != posX) {
			lastReturnX = posX;
		}
		if (lastReturnY != posY) {
			lastReturnY = posY;
		}
	}

	public int getLastReturnX() {
		return lastReturnX;
	}

	public int getLastReturnY() {
		return lastReturnY;
	}

	public void setLast7x7XY(int x, int y) {
		if (last7x7X != x || last7x7Y != y) {
			last7x7X = x;
			last7x7Y = y;
		}
	}

	public int getLast7x7X() {
		return last7x7X;
	}

	public int getLast7x7Y() {
		return last7x7Y;
	}

	public int getTargetX() {
		return targetX;
	}

	public int getTargetY() {
		return targetY;
	}

	/**
	 * A target stored with both coordinates 0 or below reads as no target, which is why
	 * resetTargetXY writes (0,0).
	 */
	public boolean isTargetXY() {
		return targetX > 0 || targetY > 0;
	}

	public void resetTargetXY() {
		targetX = 0;
		targetY = 0;
	}

	public void setTargetXY(int x, int y) {
		targetX = x;
		targetY = y;
	}

	public void setAiWalk(boolean aiWalk) {
		this.aiWalk = aiWalk;
	}

	/**
	 * Advances the count while it is below the max and reports whether it advanced. With max 3 and
	 * a count of 0, four calls return true, true, true, false. With max 0 it returns false at
	 * once.
	 */
	public boolean nextWalkTime() {
		// 指定時間以下なら進行しnowをinc
		boolean ret = false;
		if (aiWalkTimeNow < aiWalkTimeMax) {
			aiWalkTimeNow++;
			ret = true;
		}
		return ret;
	}

	public void addNextWalkTime() {
		// 指定時間以下なら進行しnowをinc
		if (aiWalkTimeNow < aiWalkTimeMax) {
			aiWalkTimeNow++;
		}
	}

	public boolean isNextWalkTime() {
		return aiWalkTimeNow < aiWalkTimeMax;
	}

	/**
	 * Stops one tick earlier than isNextWalkTime. With max 3 it is true only for counts 0 and 1.
	 */
	public boolean isNextWalkTimeMinus1() {
		return aiWalkTimeNow < aiWalkTimeMax - 1;
	}

	public void setAiWalkTimeNow(int v) {
		this.aiWalkTimeNow = v;
	}

	public int getAiWalkTimeNow() {
		return aiWalkTimeNow;
	}

	public int getAiWalkTimeMax() {
		return aiWalkTimeMax;
	}

	/**
	 * Computes 400 - pos*100, further reduced by time*add while time is positive. Example: posX 2,
	 * time 0.5, add 100 gives 400 - 200 - 50 = 150.
	 */
	public float getMovedPosX(float time, float add) {
		return time > 0 ? 400 - getPosX() * 100 - (time * add) : 400 - getPosX() * 100;
	}

	public float getMovedPosY(float time, float add) {
		return time > 0 ? 400 - getPosY() * 100 - (time * add) : 400 - getPosY() * 100;
	}

	public boolean isAiDash() {
		return aiDash;
	}

	/**
	 * Passing the current max again leaves the count alone. Changing it, e.g. 3 to 5, restarts the
	 * count at 0.
	 */
	public void resetAiWalkTime(int max) {
		if (max != aiWalkTimeMax) {
			aiWalkTimeNow = 0;
			aiWalkTimeMax = max;
		}
	}

	/**
	 * Same reset rule as the one-argument form, plus storing the dash flag.
	 */
	public void resetAiWalkTime(int max, boolean dash) {
		if (aiDash != dash) {
			aiDash = dash;
		}
		if (max != aiWalkTimeMax) {
			aiWalkTimeNow = 0;
			aiWalkTimeMax = max;
		}
	}

	public boolean isAiFound() {
		return aiFound;
	}

	public boolean isAiMode() {
		return aiMode;
	}

	public void aiModeNormal() {
		// 移動モードを通常に設定.
		if (aiMode) {
			resetTargetXY();
			aiMode = false;
		}
	}

	/**
	 * Also sets aiFound; only initAll clears it again.
	 */
	public void aiModeAttack() {
		// 移動モードを攻撃用に設定.
		if (!aiMode) {
			aiFound = true;
			resetTargetXY();
			aiMode = true;
		}
	}

	// -----------------------------------------------------------------------------
	//
	// kill timer
	//
	// -----------------------------------------------------------------------------

	public long killTimer;
	public boolean notDraw;

	/**
	 * The boxed Long is unboxed on assignment, so a null argument throws NullPointerException.
	 */
	public void setKillTimer(Long time) {
		killTimer = time;
	}

	public void setKillTimer() {
		killTimer = 0;
	}

	public void killTimerOFF() {
		killTimer = 0;
	}

	public boolean isKillTimer() {
		return killTimer > 0;
	}

	/**
	 * Does nothing while killTimer is 0. Otherwise it toggles visibility by elapsed time (time -
	 * killTimer): hidden below 150, shown below 300, hidden below 450, shown below 600, hidden
	 * below 750 and shown below 950. From 950 on it hides the NPC, clears the timer and sets exist
	 * to false. Example: started at 1000 and called with 1500, elapsed is 500, so the NPC is
	 * shown.
	 */
	public void killTimerNext(long time) {
		// 消滅処理
		if (killTimer != 0) {
			if (time - killTimer < 150) {
				setNotDraw(true);
			} else if (time - killTimer < 300) {
				setNotDraw(false);
			} else if (time - killTimer < 450) {
				setNotDraw(true);
			} else if (time - killTimer < 600) {
				setNotDraw(false);
			} else if (time - killTimer < 750) {
				setNotDraw(true);
			} else if (time - killTimer < 950) {
				setNotDraw(false);
			} else {
				// 1テンポ続けて消す
				setNotDraw(true);
				killTimer = 0;
				exist = false;
			}
		}
	}

	public long getKillTimer() {
		return killTimer;
	}

	public boolean isNotDraw() {
		return notDraw;
	}

	public void setNotDraw(boolean v) {
		if (notDraw != v) {
			notDraw = v;
		}
	}

	// -----------------------------------------------------------------------------
	//
	// 角度計算
	//
	// -----------------------------------------------------------------------------

	public void setBodyForTarget(int target_x, int target_y) {
		setBodyForTarget(getPosX(), getPosY(), target_x, target_y);
	}

	/**
	 * Faces by the signs of dx and dy, e.g. a target right and below gives DIR_SE. When the target
	 * equals the position no branch matches and body is kept. The step is still rebuilt from body
	 * afterwards.
	 */
	public void setBodyForTarget(int my_pos_x, int my_pos_y, int target_x, int target_y) {
		if (target_x == my_pos_x && target_y > my_pos_y) {
			setBody(StaticValues.DIR_S_);// 下
		} else if (target_x == my_pos_x && target_y < my_pos_y) {
			setBody(StaticValues.DIR_N_);// 上
		} else if (target_x > my_pos_x && target_y == my_pos_y) {
			setBody(StaticValues.DIR_E_);// 右
		} else if (target_x < my_pos_x && target_y == my_pos_y) {
			setBody(StaticValues.DIR_W_);// 左
		} else if (target_x < my_pos_x && target_y > my_pos_y) {
			setBody(StaticValues.DIR_SW);// 左下
		} else if (target_x < my_pos_x && target_y < my_pos_y) {
			setBody(StaticValues.DIR_NW);// 左上
		} else if (target_x > my_pos_x && target_y > my_pos_y) {
			setBody(StaticValues.DIR_SE);// 右下
		} else if (target_x > my_pos_x && target_y < my_pos_y) {
			setBody(StaticValues.DIR_NE);// 右上
		}
		// マップ移動座標POINT更新
		updateMovePointXY();
	}

	/**
	 * Turns body 180 degrees. An unknown facing is logged and kept, and the step is still
	 * recomputed from it.
	 */
	public void setBodyReverse() {
		// 反転移動用

		switch (getBody()) {
		case StaticValues.DIR_S_:// 下は上
			setBody(StaticValues.DIR_N_);
			break;
		case StaticValues.DIR_E_:// 右は左
			setBody(StaticValues.DIR_W_);
			break;
		case StaticValues.DIR_N_:// 上は下
			setBody(StaticValues.DIR_S_);
			break;
		case StaticValues.DIR_W_:// 左は右
			setBody(StaticValues.DIR_E_);
			break;
		case StaticValues.DIR_SE:// 右下は左上
			setBody(StaticValues.DIR_NW);
			break;
		case StaticValues.DIR_SW:// 左下は右上
			setBody(StaticValues.DIR_NE);
			break;
		case StaticValues.DIR_NE:// 右上は左下
			setBody(StaticValues.DIR_SW);
			break;
		case StaticValues.DIR_NW:// 左上は右下
			setBody(StaticValues.DIR_SE);
			break;
		default:
			DebugLog.e("*** Error !! setBodyReverse() : " + getBody());
			break;

		}
		// マップ移動座標POINT更新
		updateMovePointXY();
	}

	/**
	 * Sets a step to the left of the facing, where y grows downward; a diagonal uses the same step
	 * as the straight direction it shares a case with. setMoveDirection then turns body to that
	 * step, e.g. facing down (0x01) gives step (1,0) and a new facing of right (0x02). An unknown
	 * facing gives a zero step and keeps body.
	 */
	public void updateNowBodyLeftXY() {
		// 向きから見て左へ移動座標をセット
		switch (getBody()) {
		case 0x01:// ↓
		case 0x05:// ↘
			setIpXY(1, 0);
			break;
		case 0x02:// →
		case 0x07:// ↗
			setIpXY(0, -1);
			break;
		case 0x03:// ↑
		case 0x08:// ↖
			setIpXY(-1, 0);
			break;
		case 0x04:// ←
		case 0x06:// ↙
			setIpXY(0, 1);
			break;
		default:
			setIpXY(0, 0);
			break;
		}
		setMoveDirection();
	}

	/**
	 * Mirror of updateNowBodyLeftXY: facing down (0x01) gives step (-1,0) and a new facing of left
	 * (0x04).
	 */
	public void updateNowBodyRightXY() {
		// 向きから見て右へ移動座標をセット
		switch (getBody()) {
		case 0x01:// ↓
		case 0x06:// ↙
			setIpXY(-1, 0);
			break;
		case 0x02:// →
		case 0x05:// ↘
			setIpXY(0, 1);
			break;
		case 0x03:// ↑
		case 0x07:// ↗
			setIpXY(1, 0);
			break;
		case 0x04:// ←
		case 0x08:// ↖
			setIpXY(0, -1);
			break;
		default:
			setIpXY(0, 0);
			break;
		}
		setMoveDirection();
	}

	public void updateMovePointXY() {
		updateMovePointXY(getBody());
	}

	/**
	 * Same code-to-step table as autoSetNextMovePoint; unknown codes give a zero step.
	 */
	public void updateMovePointXY(int body_8) {
		switch (body_8) {
		case 0x01:// down
			setIpXY(0, 1);
			break;
		case 0x02:// right
			setIpXY(1, 0);
			break;
		case 0x03:// up
			setIpXY(0, -1);
			break;
		case 0x04:// left
			setIpXY(-1, 0);
			break;
		case 0x05:// 右下
			setIpXY(1, 1);
			break;
		case 0x06:// 左下
			setIpXY(-1, 1);
			break;
		case 0x07:// 右上
			setIpXY(1, -1);
			break;
		case 0x08:// 左上
			setIpXY(-1, -1);
			break;
		default:
			setIpXY(0, 0);
			break;
		}
	}

	public void setMoveDirection() {
		// 座標計算用
		setMoveDirection(ipx, ipy);
	}

	/**
	 * A zero step leaves body unchanged. Otherwise the signs pick the code, e.g. (1,-1) gives 7
	 * and (-2,0) gives 4, since only signs matter.
	 */
	public void setMoveDirection(int x, int y) {
		if (x != 0 || y != 0) {
			if (x < 0 && y == 0) {
				// ←
				setBody(4);
			} else if (x > 0 && y == 0) {
				// →
				setBody(2);
			} else if (x == 0 && y < 0) {
				// ↑
				setBody(3);
			} else if (x == 0 && y > 0) {
				// ↓
				setBody(1);
			} else if (x > 0 && y < 0) {
				// ↗
				setBody(7);
			} else if (x > 0 && y > 0) {
				// ↘
				setBody(5);
			} else if (x < 0 && y < 0) {
				// ↖
				setBody(8);
			} else if (x < 0 && y > 0) {
				// ↙
				setBody(6);
			} else {
				DebugLog.e("NpcData.setMoveDirection() : Fatal Error !?");
			}
		}
	}

	/**
	 * Turns 45 degrees from the given code (not from the current body) to one of its two
	 * neighbours, choosing by whether RandomNum.get(2) returned 0. Example: 0x01 becomes 0x06 or
	 * 0x05. An invalid code is logged and body is kept, but the step is still rebuilt from body.
	 */
	public void setRandomDirection(int body) {
		// 向きを隣の方向へランダムに変更
		int v = RandomNum.get(2);
		switch (body) {
		case 0x01:
			if (v == 0) {
				setBody(0x06);
			} else {
				setBody(0x05);
			}
			break;
		case 0x02:
			if (v == 0) {
				setBody(0x07);
			} else {
				setBody(0x05);
			}
			break;
		case 0x03:
			if (v == 0) {
				setBody(0x07);
			} else {
				setBody(0x08);
			}
			break;
		case 0x04:
			if (v == 0) {
				setBody(0x06);
			} else {
				setBody(0x08);
			}
			break;
		case 0x05:
			if (v == 0) {
				setBody(0x02);
			} else {
				setBody(0x01);
			}
			break;
		case 0x06:
			if (v == 0) {
				setBody(0x04);
			} else {
				setBody(0x01);
			}
			break;
		case 0x07:
			if (v == 0) {
				setBody(0x02);
			} else {
				setBody(0x03);
			}
			break;
		case 0x08:
			if (v == 0) {
				setBody(0x03);
			} else {
				setBody(0x04);
			}
			break;
		default:
			DebugLog.e("Error !! setRandomDirection(" + body + ")");
			break;
		}
		// マップ移動座標POINT更新
		updateMovePointXY();
	}

	/**
	 * Area origin is the area cell times 7; entrances sit at offsets (3,0), (6,3), (3,6) and
	 * (0,3). Example: area (1,2) has origin (7,14), so standing on (10,14) is the top entrance and
	 * sets dirInRoom 0x03. Off an entrance it returns false with dirInRoom left at 0.
	 */
	public boolean isNowPosRoomStart() {
		final int x = pos7x7X * 7;
		final int y = pos7x7Y * 7;
		boolean ret = true;

		dirInRoom = 0;
		dirOutRoom = 0;

		//
		// 7x7エリアの左上を（0,0）とすると、各
		// 入出口は　
		// 上（3,0）
		// 右（6,3）
		// 下（3,6）
		// 左（0,3）
		//
		if (posX == x + 3 && posY == y) {
			// 上（3,0）
			dirInRoom = 0x03;
		} else if (posX == x + 3 && posY == y + 6) {
			// 下（3,6）
			dirInRoom = 0x01;
		} else if (posX == x && posY == y + 3) {
			// 左（0,3）
			dirInRoom = 0x04;
		} else if (posX == x + 6 && posY == y + 3) {
			// 右（6,3）
			dirInRoom = 0x02;
		} else {
			ret = false;
		}

		return ret;
	}

	public int getInRoomDir() {
		return dirInRoom;
	}

	/**
	 * Center is origin + (3,3), e.g. cell (10,17) in area (1,2).
	 */
	public boolean isNowPosRoomCenter() {
		final int x = pos7x7X * 7 + 3;
		final int y = pos7x7Y * 7 + 3;
		return posX == x && posY == y;
	}

	/**
	 * Returns true on failure and then clears the target. room_type 1 maps road 0..3 straight to
	 * exit 1, 4, 2 or 3. room_type 2 orders the two exits of each road by rnd below 5 and tries
	 * the other exit if the first fails. room_type 3 makes up to three attempts, choosing the
	 * group by rnd at most 3, at most 6, or above. Road 0 also stores the current cell as
	 * lastReturn.
	 */
	public boolean randomTargetPosXY(int road, int room_type, int room_dir) {
		boolean err;
		int rnd;

		rnd = RandomNum.get(10);
		if (room_type == 1) {
			if (road == 0) {
				err = autoSetTargetPosXY(room_dir, 1, 1);
				setLastReturn(getPosX(), getPosY());
			} else if (road == 1) {
				err = autoSetTargetPosXY(room_dir, 4, 1);
			} else if (road == 2) {
				err = autoSetTargetPosXY(room_dir, 2, 1);
			} else if (road == 3) {
				err = autoSetTargetPosXY(room_dir, 3, 1);
			} else {
				DebugLog.e("NPC[" + npcIndex + "] Road Error : room type = " + room_type + " , road = " + road);
				err = true;
			}
		} else if (room_type == 2) {
			if (road == 0) {
				err = autoSetTargetPosXY(room_dir, 1, 1);
				setLastReturn(getPosX(), getPosY());
			} else if (road == 1) {
				if (rnd < 5) {
					err = autoSetTargetPosXY(room_dir, 3, 2);
				} else {
					err = autoSetTargetPosXY(room_dir, 2, 3);
				}
				if (err == true) {
					if (rnd < 5) {
						err = autoSetTargetPosXY(room_dir, 2, 3);
					} else {
						err = autoSetTargetPosXY(room_dir, 3, 2);
					}
				}
			} else if (road == 2) {
				if (rnd < 5) {
					err = autoSetTargetPosXY(room_dir, 4, 3);
				} else {
					err = autoSetTargetPosXY(room_dir, 3, 4);
				}
				if (err == true) {
					if (rnd < 5) {
						err = autoSetTargetPosXY(room_dir, 3, 4);
					} else {
						err = autoSetTargetPosXY(room_dir, 4, 3);
					}
				}
			} else if (road == 3) {
				if (rnd < 5) {
					err = autoSetTargetPosXY(room_dir, 2, 4);
				} else {
					err = autoSetTargetPosXY(room_dir, 4, 2);
				}
				if (err == true) {
					if (rnd < 5) {
						err = autoSetTargetPosXY(room_dir, 4, 2);
					} else {
						err = autoSetTargetPosXY(room_dir, 2, 4);
					}
				}
			} else {
				DebugLog.e("NPC[" + npcIndex + "] Road Error : room type = " + room_type + " , road = " + road);
				err = true;
			}
		} else if (room_type == 3) {
			if (rnd <= 3) {
				err = autoSetTargetPosXY(room_dir, 3, 2);
			} else if (rnd <= 6) {
				err = autoSetTargetPosXY(room_dir, 4, 2);
			} else {
				err = autoSetTargetPosXY(room_dir, 2, 4);
			}
			if (err == true) {
				if (rnd <= 3) {
					err = autoSetTargetPosXY(room_dir, 4, 3);
				} else if (rnd <= 6) {
					err = autoSetTargetPosXY(room_dir, 2, 3);
				} else {
					err = autoSetTargetPosXY(room_dir, 3, 2);
				}
			}
			if (err == true) {
				if (rnd <= 3) {
					err = autoSetTargetPosXY(room_dir, 2, 4);
				} else if (rnd <= 6) {
					err = autoSetTargetPosXY(room_dir, 3, 4);
				} else {
					err = autoSetTargetPosXY(room_dir, 4, 3);
				}
			}
		} else {
			DebugLog.e("NPC[" + npcIndex + "] Room Type Error : room_type = " + room_type);
			err = true;
		}

		if (dirOutRoom == 0) {
			err = true;
		}
		if (err == true) {
			resetTargetXY();
		}
		return err;
	}

	/**
	 * Returns true on failure. Base is origin - 1 on both axes, and the +4/+8 offsets land on
	 * cells just outside this area's entrances. Example: area (1,1) gives base (6,6); +4 X only
	 * gives (10,6) above the top entrance, +4 Y only gives (6,10) left of it, +8/+4 gives (14,10)
	 * on the right and +4/+8 gives (10,14) below. An unknown exit code logs and leaves the target
	 * at the base.
	 */
	public boolean autoSetTargetPosXY(int roomDir, int mainDir, int subDir) {
		boolean ret = false;
		int reserveX;
		int reserveY;
		dirOutRoom = mainDir;

		// 0x01 down
		// 0x02 right
		// 0x03 up
		// 0x04 left
		targetX = (pos7x7X * 7) - 1;
		targetY = (pos7x7Y * 7) - 1;
		switch (dirOutRoom) {
		case 1:
			if (roomDir == 1) {
				// 出口真下なら左で４前進
				targetX += 4;
			} else if (roomDir == 2) {
				// 右なら左に４下に４
				targetY += 4;
			} else if (roomDir == 4) {
				// 左なら右に８下に４
				targetX += 8;
				targetY += 4;
			} else {
				// 上なら右に４下に８
				targetX += 4;
				targetY += 8;
			}
			break;
		case 2:
			if (roomDir == 1) {
				// 上は左下
				targetY += 4;
			} else if (roomDir == 2) {
				// 左出口なら左下の対角線
				targetX += 4;
				targetY += 8;
			} else if (roomDir == 4) {
				// 右出口は下
				targetX += 4;
			} else {
				// 上出口は右下
				targetX += 8;
				targetY += 4;
			}
			break;
		case 3:
			if (roomDir == 1) {
				// 下の時は左上＞右下
				targetX += 4;
				targetY += 8;
			} else if (roomDir == 2) {
				// 上の時は右上
				targetX += 8;
				targetY += 4;
			} else if (roomDir == 4) {
				targetY += 4;
			} else {
				targetX += 4;
			}
			break;
		case 4:
			if (roomDir == 1) {
				// 上出口 右下
				targetX += 8;
				targetY += 4;
			} else if (roomDir == 2) {
				// 右出口 右
				targetX += 4;
			} else if (roomDir == 4) {
				// → 左出口 右上
				targetX += 4;
				targetY += 8;
			} else {
				// ↓ 下出口 上
				targetY += 4;
			}
			break;

		default:
			DebugLog.e("autoSetTargetPosXY Error : dirOutRoom = " + dirOutRoom);
			break;

		}

		//
		// targetの調整
		//
		if (mainDir != 1) {
			// 目標値が後ろの方向になる場合、subDirに切り替える。
			if (StaticValues.getPointToDir(posX, posY, targetX, targetY) == StaticValues.getDirReverse(getBody())) {
				dirOutRoom = subDir;
				DebugLog.e("* Next TargetXY : mainDir is Back Dir ! Now Pos(" + posX + "," + posY + ") -> mainPos("
						+ targetX + "," + targetY + ")");
			}
		}

		//
		// targetの調整
		//
		// 道（エントランス部屋）からくる時などに、本来の入口にもどって来ないようにする
		reserveX = targetX;
		reserveY = targetY;
		// Also entered when the caller passes equal mainDir and subDir, as every room_type 1 call
		// does. The mainDir target is kept in reserveX/reserveY so it can be restored.
		if (dirOutRoom == subDir) {
			// mainDirで目的値が決まってたけど、subDirになった！
			if (getLastReturnX() == targetX) {
				// subDirで行き過ぎないかのチェックです。
				if (posY > targetY && targetY >= getLastReturnY()) {
					dirOutRoom = subDir;
				}
				if (posY < targetY && targetY <= getLastReturnY()) {
					dirOutRoom = subDir;
				}
			}
			if (getLastReturnY() == targetY) {
				// subDirで行き過ぎないかのチェックです。
				if (posX > targetX && targetX >= getLastReturnX()) {
					dirOutRoom = subDir;
				}
				if (posX < targetX && targetX <= getLastReturnX()) {
					dirOutRoom = subDir;
				}

			}
			if (dirOutRoom == subDir) {
				DebugLog.e("* Next TargetXY : LastReturn pos is target pos dir ? Now Change targetDir("
						+ StaticValues.getDebugLogDir(mainDir) + " -> " + StaticValues.getDebugLogDir(subDir) + ")");

				targetX = (pos7x7X * 7) - 1;
				targetY = (pos7x7Y * 7) - 1;
				switch (dirOutRoom) {
				case 1:
					// 下は
					if (roomDir == 1) {
						// 出口真下なら左で４前進
						targetX += 4;
					} else if (roomDir == 2) {
						// 右なら左に４下に４
						targetY += 4;
					} else if (roomDir == 4) {
						// 左なら右に８下に４
						targetX += 8;
						targetY += 4;
					} else {
						// 上なら右に４下に８
						targetX += 4;
						targetY += 8;
					}
					break;
				case 2:
					// 右は
					if (roomDir == 1) {
						// 上は左下
						targetY += 4;
					} else if (roomDir == 2) {
						// 左なら左下の対角線
						targetX += 4;
						targetY += 8;
					} else if (roomDir == 4) {
						// 右出口は下
						targetX += 4;
					} else {
						// 上出口は右下
						targetX += 8;
						targetY += 4;
					}
					break;

				case 3:
					// 上は
					if (roomDir == 1) {
						// 下の時は左上＞右下
						targetX += 4;
						targetY += 8;
					} else if (roomDir == 2) {
						// 上の時は右上
						targetX += 8;
						targetY += 4;
					} else if (roomDir == 4) {
						targetY += 4;
					} else {
						targetX += 4;
					}
					break;
				case 4:
					// 左は
					if (roomDir == 1) {
						// 上出口 右下
						targetX += 8;
						targetY += 4;
					} else if (roomDir == 2) {
						// 右出口 右
						targetX += 4;
					} else if (roomDir == 4) {
						// 左出口 右上
						targetX += 4;
						targetY += 8;
					} else {
						targetY += 4;
					}
					break;

				default:
					DebugLog.e("autoSetTargetPosXY Error : dirOutRoom = " + dirOutRoom);
					break;

				}

				//
				// targetの調整
				//
				if (subDir != 1) {
					// subDirでも後ろの方向になる場合、mainDirの目標値に戻す。
					if (StaticValues.getPointToDir(posX, posY, targetX, targetY) == StaticValues
							.getDirReverse(getBody())) {
						dirOutRoom = mainDir;
						DebugLog.e("* Next TargetXY : SubDir is Back Dir ! targetPos(" + targetX + "," + targetY + ") -> mainPos(" + reserveX + "," + reserveY + ")");
						targetX = reserveX;
						targetY = reserveY;
					}
				}

			}
		}

		DebugLog.d("* Next TargetXY : Now Change targetDir(" + StaticValues.getDebugLogDir(dirOutRoom)
				+ ") targetPos(" + targetX + "," + targetY + ")");
		// 最後チェック
		int res = checkTargetPosEnable();
		if (res > 0 || dirOutRoom == 0) {
			ret = true;
			dirOutRoom = 0;
			DebugLog.e("* Next TargetXY : Error, Pos Disabled");
		}
		return ret;
	}

	/**
	 * Returns 0 when usable, 1 when the target is in the current area, 2 when it is in the
	 * previous area, 3 when either coordinate is 0 or below, and 4 when its area lies outside a
	 * 9x9 grid of areas. Example: from area (0,1) a left exit gives targetX -1, so code 3. Since
	 * last7x7 starts at (0,0), a target in area (0,0) is refused until the NPC has changed area
	 * once.
	 */
	public int checkTargetPosEnable() {
		int ret = 0;
		int x;
		int y;

		x = targetX / 7;
		y = targetY / 7;

		if (x == pos7x7X && y == pos7x7Y) {
			// 同じエリアに居たら
			DebugLog.v("checkTargetPosEnable (x = " + x + " , y = " + y + ") is Now NPC[" + npcIndex + "] Position");
			ret = 1;
		} else if (x == last7x7X && y == last7x7Y) {
			// おなじエリアを戻る場合
			DebugLog.d("checkTargetPosEnable (x = " + x + " , y = " + y + ") is Last NPC[" + npcIndex + "] Position");
			ret = 2;
		} else if (targetX > 0 && targetY > 0) {
			// エリアマップの外に行くかも!
			if (x < 0 || x >= 9 || y < 0 || y >= 9) {
				DebugLog.e("checkTargetPosEnable NPC[" + npcIndex + "] Target Pos Map Error : x = " + x + " , y = "
						+ y);
				ret = 4;
			}
		} else {
			DebugLog.e("checkTargetPosEnable NPC[" + npcIndex + "] Target Pos is Zero !");
			ret = 3;
		}
		return ret;
	}

	/**
	 * Steps one cell toward the target on each axis by sign. When already on the target no branch
	 * matches and the old step is kept.
	 */
	public void updateTargetMove1() {
		// 現在の座標位置からターゲット座標に向かう移動座標をセット
		if (targetX == posX && targetY > posY) {
			// 下
			ipx = 0;
			ipy = 1;
		} else if (targetX == posX && targetY < posY) {
			// 上
			ipx = 0;
			ipy = -1;
		} else if (targetX > posX && targetY == posY) {
			// →
			ipx = 1;
			ipy = 0;
		} else if (targetX < posX && targetY == posY) {
			// ←
			ipx = -1;
			ipy = 0;

		} else if (targetX < posX && targetY > posY) {
			// ↙
			ipx = -1;
			ipy = 1;
		} else if (targetX < posX && targetY < posY) {
			// ↖
			ipx = -1;
			ipy = -1;

		} else if (targetX > posX && targetY > posY) {
			// ↘
			ipx = 1;
			ipy = 1;
		} else if (targetX > posX && targetY < posY) {
			// ↗
			ipx = 1;
			ipy = -1;

		}
		setMoveDirection();
	}

	/**
	 * Alternative step: a straight target gets a sidestep, e.g. target below gives (1,1), and a
	 * diagonal target keeps only its x part, e.g. down-left gives (-1,0).
	 */
	public void updateTargetMove2() {
		// ターゲット座標の方向に応じて、ずらした移動座標をセット
		if (targetX == posX && targetY > posY) {
			// 下
			ipx = 1;
			ipy = 1;
		} else if (targetX == posX && targetY < posY) {
			// 上
			ipx = 1;
			ipy = -1;
		} else if (targetX > posX && targetY == posY) {
			// →
			ipx = 1;
			ipy = 1;
		} else if (targetX < posX && targetY == posY) {
			// ←
			ipx = -1;
			ipy = 1;
		} else if (targetX < posX && targetY > posY) {
			// ↙
			ipx = -1;
			ipy = 0;
		} else if (targetX < posX && targetY < posY) {
			// ↖
			ipx = -1;
			ipy = 0;
		} else if (targetX > posX && targetY > posY) {
			// ↘
			ipx = 1;
			ipy = 0;
		} else if (targetX > posX && targetY < posY) {
			// ↗
			ipx = 1;
			ipy = 0;
		}
		setMoveDirection();
	}

	/**
	 * Counterpart of updateTargetMove2: a straight target gets the other diagonal, e.g. below
	 * gives (-1,1), and a diagonal target keeps only its y part, e.g. down-left gives (0,1).
	 */
	public void updateTargetMove3() {
		// ターゲット座標の方向に応じて、ずらした移動座標をセット
		if (targetX == posX && targetY > posY) {
			// 下
			ipx = -1;
			ipy = 1;
		} else if (targetX == posX && targetY < posY) {
			// 上
			ipx = -1;
			ipy = -1;
		} else if (targetX > posX && targetY == posY) {
			// →
			ipx = 1;
			ipy = -1;
		} else if (targetX < posX && targetY == posY) {
			// ←
			ipx = -1;
			ipy = -1;
		} else if (targetX < posX && targetY > posY) {
			// ↙
			ipx = 0;
			ipy = 1;
		} else if (targetX < posX && targetY < posY) {
			// ↖
			ipx = 0;
			ipy = -1;
		} else if (targetX > posX && targetY > posY) {
			// ↘
			ipx = 0;
			ipy = 1;
		} else if (targetX > posX && targetY < posY) {
			// ↗
			ipx = 0;
			ipy = -1;
		}
		setMoveDirection();
	}

	/**
	 * Faces along the current step before flagging the walk; npcMoveEnd later applies the step and
	 * clears the flag.
	 */
	public void moveStartNow() {
		setMoveDirection(ipx, ipy);
		aiWalk = true;
	}

	public void initMoveNpc() {
		setIpXY(0, 0);

		aiWalk = false;
	}

	public int getLastStopBody() {
		return lastStopBody;
	}

	public int getLastStopCount() {
		return lastStopCount;
	}

	public void setLastStopBody(int body) {
		if (lastStopBody != body) {
			lastStopBody = body;
		}
	}

	public void setLastStopCount(int lastStopCount) {
		this.lastStopCount = lastStopCount;
	}

	/**
	 * Counts up to max, then wraps to 1 and returns true. With max 3 from 0: 1, 2, 3 return false,
	 * and the next call resets to 1 and returns true.
	 */
	public boolean addLastStopCount(int max) {
		boolean ret = false;
		if (lastStopCount < max) {
			lastStopCount++;
		} else {
			// リセット
			lastStopCount = 1;
			ret = true;
		}
		return ret;
	}

	public int getBodySize() {
		return bodySize;
	}

	public void setBodySize(int bodySize) {
		this.bodySize = bodySize;
	}

	// =====================================================================================
	// 初期化したいコンストラクタ
	// =====================================================================================
	public NpcData() {
		initAll();
	}

	/**
	 * Restores defaults such as aiEye 6, bodySize 100, moveCountMax 1 and name "？". It also resets
	 * inherited turn, item, skill and attribute fields, and leaves exist false, so a freshly built
	 * NPC is absent until something sets it.
	 */
	public void initAll() {

		effect.allInit();
		emotion.allInit();
		turnNow = 0;

		bodySize = 100;// 胴体サイズ

		statusTurn = 0;
		emotionTime = 0;

		lastReturnX = 0;
		lastReturnY = 0;

		last7x7X = 0;
		last7x7Y = 0;

		lastStopBody = 0;
		lastStopCount = 0;

		// ai用
		aiNextAction = false;
		aiMode = false;// 初期化。行動モード。N=false

		aiId_Normal = 0;
		aiId_Attack = 0;

		aiWalk = false;
		aiWalkTimeNow = 0;
		aiWalkTimeMax = 0;

		dirInRoom = 0;
		dirOutRoom = 0;
		targetX = 0;
		targetY = 0;

		moveCountMax = 1;
		aiMove1 = false;

		attackCountNow = 0;
		attackCountMax = 0;

		aiFound = false;

		name = "？";

		aiEye = 6;

		killTimer = 0;
		notDraw = false;

		aiDash = false;

		turnStart = false;

		oldX = 0;
		oldY = 0;

		haveItemId = 0;
		haveItemSeed = 0;

		skillNum = 0;
		skillRate = 0;

		zokusei = 0;

		exist = false;

	}

	// -----------------------------------------------------------------------------
	//
	// パラメータ
	//
	// -----------------------------------------------------------------------------

	public int zokusei; // 属性
	/**
	 * Packed decimal digits: 12345 decodes to skill id 12, type 3, range 4 and condition 5.
	 */
	public int skillNum; // 1000の位以上 スキルID
							// 100の位 スキル種類
							// 10の位 射程距離
							// 1の位 条件IF
	public int skillRate;
	public int haveItemId;
	public int haveItemSeed;

	public int getZokusei() {
		return zokusei;
	}

	public void setZokusei(int v) {
		if (zokusei != v) {
			zokusei = v;
		}
	}

	public int getSkillIf() {
		return skillNum % 10;
	}

	public int getSkillRange() {
		return skillNum % 100 / 10;
	}

	public int getSkillType() {
		return skillNum % 1000 / 100;
	}

	public int getSkillId() {
		return skillNum / 1000;
	}

	public int getSkillAll() {
		return skillNum;
	}

	/**
	 * Each part above 9 spills into the next digit, e.g. slen 12 adds 120 and changes the type
	 * digit.
	 */
	public void setSkill(int sid, int stype, int slen, int sif) {
		skillNum = sid * 1000 + stype * 100 + slen * 10 + sif;
	}

	/**
	 * Reports 0 whenever no skill is packed, regardless of the stored rate.
	 */
	public int getSkillRate() {
		if (skillNum == 0)
			return 0;
		return skillRate;
	}

	public void setSkillRate(int v) {
		skillRate = v;
	}

	public int getHaveItemId() {
		return haveItemId;
	}

	public int getHaveItemSeed() {
		return haveItemSeed;
	}

	public void setHaveItemId(int haveItemId) {
		this.haveItemId = haveItemId;
	}

	public void setHaveItemSeed(int haveItemSeed) {
		this.haveItemSeed = haveItemSeed;
	}

	// -----------------------------------------------------------------------------
	//
	// turn
	//
	// -----------------------------------------------------------------------------

	public boolean turnStart;
	public int turnNow; // 最新の作動ターン

	public boolean isTurnStart() {
		return turnStart;
	}

	public void setTurnStart(boolean turnStart) {
		this.turnStart = turnStart;
	}

	/**
	 * Any turn number different from the stored one counts as new, even a lower one. It returns
	 * true once per change and lowers statusTurn by one, not below 0.
	 */
	public boolean turnNext(int playerTurn) {
		boolean ret = false;
		if (turnNow != playerTurn) {
			turnNow = playerTurn;
			ret = true;
			if (statusTurn > 0)
				statusTurn -= 1;
		}
		return ret;
	}

	public int getTurnNow() {
		return turnNow;
	}

	public void setTurnNow(int turnNow) {
		this.turnNow = turnNow;
	}

	// -----------------------------------------------------------------------------
	//
	// 効果音と画像
	//
	// -----------------------------------------------------------------------------

	public void setEffect(int id) {
		setEffect(id, true);
	}

	/**
	 * Each id from 1 to 9 starts one effect and, when sound is true, plays its sound. Ids 5 and 7
	 * start effects 7 and 5 respectively. Other ids only log.
	 */
	public void setEffect(int id, boolean sound) {
		switch (id) {
		case 1:
			effect.setEffect(1, 256, 64, 6);
			if (sound)
				SoundManager.sePlay(33);
			break;
		case 2:
			effect.setEffect(2, 256, 64, 6);
			if (sound)
				SoundManager.sePlay(29);
			break;
		case 3:
			effect.setEffect(3, 256, 64, 6);
			if (sound)
				SoundManager.sePlay(26);
			break;
		case 4:
			effect.setEffect(4, 256, 64, 6);
			if (sound)
				SoundManager.sePlay(27);
			break;
		case 5:
			effect.setEffect(7, 512, 128, 5);
			if (sound)
				SoundManager.sePlay(28);
			break;
		case 6:// 粒子移動系
			effect.setEffect(6, 256, 64, 6);
			if (sound)
				SoundManager.sePlay(19);
			break;
		case 7:
			effect.setEffect(5, 512, 128, 8);
			if (sound)
				SoundManager.sePlay(31);
			break;
		case 8:
			effect.setEffect(8, 512, 128, 7);
			if (sound)
				SoundManager.sePlay(23);
			break;

		case 9:
			effect.setEffect(9, 256, 128, 4);
			if (sound)
				SoundManager.sePlay(30);
			break;
		default:
			DebugLog.e("NPC setEffectId Error ! id = " + id);
			break;
		}
	}

	/**
	 * Id 0 hides the emotion, ids 1 to 15 show it for the given time, and other ids log and zero
	 * emotionTime.
	 */
	public void setEmotion(int id, int time) {
		if (id == 0) {
			// 解除
			emotion.setExist(false);
		} else if (id > 0 && id < 16) {
			emotion.setEmotion(id, time);
		} else {
			DebugLog.e("NPC setEmotionId Error ! id = " + id);
			emotionTime = 0;
		}
	}

	public void setEmotionTime(int time) {
		emotionTime = time;
	}
}
