/*
 * Groups several bone-animated 3D models that move, turn and animate as one object: each setter
 * sends the same call to every model slot, while position and animation queries read only slot 0
 * as the reference. The caller sizes the set through the int constructor and then fills the public
 * models array. checkError guards most methods, so a set that is unsized, has no array or is
 * hidden does nothing. Per-slot flags in models_exist choose which models draw renders, and a
 * position stored by setPosForce is applied once by updatePosForce. Fields such as animId, body
 * and posx/posy cache the last value sent so that repeated calls can be skipped.
 */
package jp.normelor.app.popla.data.set;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.bone.BoneModel3D;

/****************************************************************************
 * モデル管理クラス
 ****************************************************************************/
public class ModelSet {
	/**
	 * Master switch; while false, checkError reports an error and every guarded method returns
	 * without touching the models.
	 */
	private boolean exist;
	public BoneModel3D[] models;
	/**
	 * Per-slot draw flags, all true after sizing; draw renders only the slots whose flag is set.
	 */
	public boolean[] models_exist;
	private int model_max;
	
	/**
	 * Last id passed on by setBodyTurn, compared there to skip repeated calls.
	 */
	public int body;
	public int posx, posy;
	public int animId;
	public int animTime;
	/**
	 * Holds the last time passed to setAnimationTime plus one, so that a repeat of the same time
	 * can be spotted and skipped.
	 */
	public int bkupAnimTime;
	/**
	 * Pending position and its flag, stored by setPosForce and consumed by updatePosForce.
	 */
	public float posfx, posfy;
	boolean posfxy;
	
	/**
	 * Allocates model_max slots but leaves each BoneModel3D entry null for the caller to fill;
	 * with data_max of zero or less nothing is allocated and the set stays non-existent.
	 */
	public ModelSet(int data_max) {
		init();
		this.model_max = data_max;
		if(this.model_max > 0) {
			this.models = new BoneModel3D[this.model_max];
			this.models_exist = new boolean[this.model_max];
			for(int i=0;i<this.model_max;i++) {
				this.models_exist[i] = true;
			}
			this.exist = true;
		}
	}
	public ModelSet() {
		init();
		this.exist = false;
	}
	public void init() {
		this.exist = false;
		this.models = null;
		this.models_exist = null;
		this.model_max = 0;
		this.body = 0;
		this.posx = 0;
		this.posy = 0;
		this.animId = 0;
		this.animTime = 0;
		this.bkupAnimTime = 0;
		
		setPosForce(false, 0.0f, 0.0f);
		// At this point models is null, so checkError makes setPosH return without effect.
		setPosH();
	}
	public int getBody() {
		return body;
	}
	public void setPosForce(boolean ex, float x, float y) {
		posfxy = ex;
		posfx = x;
		posfy = y;
	}
	public boolean isPosForce() {
		return posfxy;
	}
	/**
	 * Applies the pending position once through setMovePosXY and clears the flag, so later calls
	 * do nothing until setPosForce is called again with true.
	 */
	public void updatePosForce() {
		if(posfxy) {
			setMovePosXY(posfx, posfy);
			posfxy = false;
		}
	}
	public void setExist(boolean v) {
		if(this.exist != v) {
			this.exist = v;
		}
	}
	public boolean isExist() {
		return this.exist;
	}
	public void setModelsDrawFlag(int id, boolean flg) {
		if(flg) setModelsDrawON(id);
		else setModelsDrawOFF(id);
	}
	/**
	 * Ids at or above model_max are ignored.
	 */
	public void setModelsDrawON(int id) {
		if(!checkError()) {
			if(this.model_max > id) {
				if(this.models_exist[id] == false) {
					this.models_exist[id] = true;
				}
			}
		}
	}
	public void setModelsDrawOFF(int id) {
		if(!checkError()) {
			if(this.model_max > id) {
				if(this.models_exist[id]) {
					this.models_exist[id] = false;
				}
			}
		}
	}
	/**
	 * Returns true when the set is in error or when any drawable slot still holds a null model,
	 * meaning the models are not all loaded yet; returns false only when every flagged slot has a
	 * model.
	 */
	public boolean checkModelsDrawOFF() {
		if(!checkError()) {
			for(int i=0;i<this.model_max;i++) {
				if(this.models_exist[i] && models[i] == null) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Enables texturing, blending and the vertex and texture-coordinate client arrays once, draws
	 * each flagged model, then disables the arrays and texturing again.
	 */
	public void draw(GL10 gl) {
		if(checkError() || !isExist()) { return; }
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    gl.glActiveTexture(GL10.GL_TEXTURE0);
		for(int n=0;n<this.model_max;n++) {
			if(this.models_exist[n]) {
				this.models[n].draw(gl);
			}
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
	public void setAnimationForceEnd() {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setAnimationForceEnd();
		}
	}
	public void setAnimationTime(int t) {
		if(checkError()) { return; }
		/* 無駄な変換を回避 */
		if(this.bkupAnimTime - t != 1) {
			this.bkupAnimTime = t + 1;
			this.animTime = t;
			for(int i=0;i<this.model_max;i++) {
				this.models[i].setAnimationForceTime(this.animTime);
			}
		}
	}
	public int getAnimTime() {
		return this.animTime;
	}
	public void resetPosXY() {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].resetPosXY();
		}
	}
	public void resetPosTurn() {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].resetPosTurn();
		}
	}
	public int getMapX() {
		if(checkError()) { return 0; }
		// Slot 0 is the reference model for all map, position and animation queries; the setters
		// keep the other slots in step with it.
		return this.models[0].getMapX();
	}
	public int getMapY() {
		if(checkError()) { return 0; }
		return this.models[0].getMapY();
	}
	public float getMapDotPosX() {
		if(checkError()) { return 0; }
		return this.models[0]._pos._x;
	}
	public float getMapDotPosY() {
		if(checkError()) { return 0; }
		// The map's y coordinate is read from the model's z axis.
		return this.models[0]._pos._z;
	}
	public int getMapR() {
		if(checkError()) { return 0; }
		return this.models[0].getMapR();
	}
	public int getUpdateMapX() {
		if(checkError()) { return 0; }
		return this.models[0].update_mapx;
	}
	public int getUpdateMapY() {
		if(checkError()) { return 0; }
		return this.models[0].update_mapy;
	}
	public int getUpdateMapR() {
		if(checkError()) { return 0; }
		return this.models[0].update_mapr;
	}
	public boolean isAnimationEnd() {
		if(checkError()) { return false; }
		return this.models[0].isAnimationEnd();
	}
	public int getAnimationMaxFrame() {
		if(checkError()) { return 0; }
		return this.models[0].getAnimationTimeMax();
	}
	public int getAnimationNowFrame() {
		if(checkError()) { return 0; }
		return this.models[0].getAnimationTimeNow();
	}
	public boolean setAnimationId(int id) {
		if(checkError()) { return false; }
		// Returns true only when the id differs from the cached one and was sent to the models.
		if(id != this.animId) {
			this.animId = id;
			for(int n=0;n<this.model_max;n++) {
				this.models[n].changeAnimationId(id);
			}
			return true;
		}
		return false;
	}
	/**
	 * Unlike setAnimationId, this is not guarded by checkError and always resends the id, even
	 * when it is unchanged.
	 */
	public void setAnimationIdNow(int id) {
		this.animId = id;
		for(int n=0;n<this.model_max;n++) {
			this.models[n].changeAnimationIdNow(id);
		}
	}
	public int getAnimationId() {
		return this.animId;
	}
	public void setPosXY(int x, int y) {
		// Pushes the grid position to the models only when it differs from the cached posx/posy.
		if(this.posx != x || this.posy != y) {
			this.posx = x;
			this.posy = y;
			for(int n=0;n<this.model_max;n++) {
				this.models[n].setPosXY(x, y);
			}
		}
	}
	/**
	 * Same per-slot call as setPosThis but without the checkError guard; updatePosForce uses it.
	 */
	public void setMovePosXY(float setx, float sety) {
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setPosThis(setx, sety);
		}
	}
	public int getPosRawX() {
		// Truncates the float position toward zero, while the Y getter keeps the float.
		return (int)this.models[0]._pos._x;
	}
	public float getPosRawY() {
		return this.models[0]._pos._y;
	}
	public int getPosRawZ() {
		return (int)this.models[0]._pos._z;
	}
	public int getPosX() {
		return this.posx;
	}
	public int getPosY() {
		return this.posy;
	}
	/**
	 * Copies slot 0's update_mapx/update_mapy into the cache, then sets each model to its own
	 * update values.
	 */
	public void setPosXY() {
		this.posx = this.models[0].update_mapx;
		this.posy = this.models[0].update_mapy;
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setPosXY(this.models[n].update_mapx, this.models[n].update_mapy);
		}
	}
	public void setPosH() {
		// Uses a default height of 5.0.
		setPosH(5.0f);
	}
	public void setPosH(float h) {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setPosH(h);
		}
	}
	public void addPosThis(float x, float y) {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].addPosThis(x, y);
		}
	}	
	public void setPosThis(float x, float y) {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setPosThis(x, y);
		}
	}
	public void addTurnLeftThis(float v) {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].addTurnLeftThis(v);
		}
	}
	public void addTurnRightThis(float v) {
		if(checkError()) { return; }
		for(int n=0;n<this.model_max;n++) {
			this.models[n].addTurnRightThis(v);
		}
	}
	/* ボディの移動サイクルを設定 */
	public void setBodyTurn(int id) {
		if(checkError()) { return; }
		// Sent only when the id changes; setBodyTurnThis below resends it unconditionally.
		if(this.body != id) {
			this.body = id;
			for(int n=0;n<this.model_max;n++) {
				this.models[n].setBodyTurn(id);
			}
		}
	}
	/* ボディの移動サイクルを設定 (強制変更用) */
	public void setBodyTurnThis(int id) {
		if(checkError()) { return; }
		this.body = id;
		for(int n=0;n<this.model_max;n++) {
			this.models[n].setBodyTurn(id);
		}
	}
	/**
	 * True when the arrays were never allocated, the set is hidden, or it has no slots.
	 */
	public boolean checkError() {
		if(this.models == null || this.exist == false || this.model_max <= 0) {
			return true;
		}
		return false;
	}
}
/*** EOF ***/
