/*
 * Holds the placement of one ObjPolygon model: position, an angle with three axis values, per-axis
 * scale, a picking radius, and draw and pick flags. All fields are public and read directly by
 * DrawManager. Constructors and setObject overloads each set a subset of these. Overloads without
 * a picking argument either derive picking from the radius or force it off. setPos converts grid
 * cells into world X and Z.
 */
package jp.normelor.app.engine.gl3d.base;

public class Objects {

    public float getmAngle() {
        return mAngle;
    }

    public float getmAngleX() {
        return mAngleX;
    }

    public float getmAngleY() {
        return mAngleY;
    }

    public float getmAngleZ() {
        return mAngleZ;
    }
    public void setmAngle(float angle) {
        mAngle = angle;
    }

    public void setmAngleX(float angle) {
        mAngleX = angle;
    }

    public void setmAngleY(float angle) {
        mAngleY = angle;
    }

    public void setmAngleZ(float angle) {
        mAngleZ = angle;
    }

    /**
     * Places the model at the origin with drawing on and picking off; angles stay 0 and scales
     * stay 1 from the field initializers.
     */
    public Objects(ObjPolygon model) {
        this.mModel = model;
        this.mX = 0f;
        this.mY = 0f;
        this.mZ = 0f;
        this.mRadius = 0f;
        this.mDrawingFlg = true;
        this.mPickingFlg = false;
    }

    // 半径が正のときだけピッキング対象にする
    public Objects(ObjPolygon model, float x, float y, float z, float radius, boolean drawing_flg) {
        this.mModel = model;
        this.mX = x;
        this.mY = y;
        this.mZ = z;
        this.mDrawingFlg = drawing_flg;
        this.mRadius = radius;
        if( mRadius > 0f ) {
            this.mPickingFlg = true;
        } else {
            this.mPickingFlg = false;
        }
    }

    /**
     * Both flags are set as given, so the radius does not decide picking here.
     */
    public Objects(ObjPolygon model, float x, float y, float z, float radius, boolean drawing_flg, boolean picking_flg) {
        this.mModel = model;
        this.mX = x;
        this.mY = y;
        this.mZ = z;
        this.mRadius = radius;
        this.mDrawingFlg = drawing_flg;
        this.mPickingFlg = picking_flg;
    }

    public Objects(ObjPolygon model, float x, float y, float z, float angle, float angle_x, float angle_y, float angle_z, float radius, boolean drawing_flg, boolean picking_flg) {
        // Chains to the flag constructor, then sets the angles; scale stays 1.
        this(model, x, y, z, radius, drawing_flg, picking_flg);
        mAngle = angle;
        mAngleX = angle_x;
        mAngleY = angle_y;
        mAngleZ = angle_z;
    }

    public Objects(ObjPolygon model, float x, float y, float z, float scale_x, float scale_y, float scale_z, float radius, boolean drawing_flg, boolean picking_flg) {
        // Chains to the flag constructor, then sets the scale; the angles stay 0.
        this(model, x, y, z, radius, drawing_flg, picking_flg);
        mScaleX = scale_x;
        mScaleY = scale_y;
        mScaleZ = scale_z;
    }

    public Objects(ObjPolygon model, float x, float y, float z, float angle, float angle_x, float angle_y, float angle_z, float scale_x, float scale_y, float scale_z, float radius, boolean drawing_flg, boolean picking_flg) {
        this(model, x, y, z, radius, drawing_flg, picking_flg);
        mAngle = angle;
        mAngleX = angle_x;
        mAngleY = angle_y;
        mAngleZ = angle_z;
        mScaleX = scale_x;
        mScaleY = scale_y;
        mScaleZ = scale_z;
    }

    public void hideObject () {
        this.mDrawingFlg = false;
        this.mPickingFlg = false;
    }
    public void setObject (float x, float y, float z, float angle, float angle_x, float angle_y, float angle_z, boolean drawing_flg, boolean picking_flg) {
        this.mX = x;
        this.mY = y;
        this.mZ = z;
        this.mAngle = angle;
        this.mAngleX = angle_x;
        this.mAngleY = angle_y;
        this.mAngleZ = angle_z;
        this.mDrawingFlg = drawing_flg;
        this.mPickingFlg = picking_flg;
    }

    /**
     * Always turns drawing on and picking off.
     */
    public void setObject (float x, float y, float z, float angle, float angle_x, float angle_y, float angle_z) {
        this.mX = x;
        this.mY = y;
        this.mZ = z;
        this.mAngle = angle;
        this.mAngleX = angle_x;
        this.mAngleY = angle_y;
        this.mAngleZ = angle_z;
        this.mDrawingFlg = true;
        this.mPickingFlg = false;
    }

    public void setObject(boolean drawing_flg, boolean picking_flg) {
        this.mDrawingFlg = drawing_flg;
        this.mPickingFlg = picking_flg;
    }

    /**
     * Picking is always turned off.
     */
    public void setObject(boolean drawing_flg) {
        this.mDrawingFlg = drawing_flg;
        this.mPickingFlg = false;
    }

    public void setScale(float scale) {
        this.mScaleX = scale;
        this.mScaleY = scale;
        this.mScaleZ = scale;
    }

    /**
     * Changes only the three axis values, not mAngle.
     */
    public void setAngle(float anglex, float angley, float anglez) {
        this.mAngleX = anglex;
        this.mAngleY = angley;
        this.mAngleZ = anglez;
    }

    public void setAngleX(float anglex) {
        this.mAngleX = anglex;
    }

    public void setAngleY(float angley) {
        this.mAngleY = angley;
    }

    public void setAngleZ(float anglez) {
        this.mAngleZ = anglez;
    }

    /**
     * Corrects only once in each direction, so mAngle stays within [0,360) only when it starts
     * there and |add| < 360. 350+20 gives 10, and 0-10 gives 350.
     */
    public void addAngle(int add) {
        mAngle += add;
        // 0～360度の範囲でループさせる
        if (mAngle >= 360) {
            mAngle -= 360;
        }
        if (mAngle < 0) {
            mAngle += 360;
        }
    }

    /**
     * Sets the axis to (0,1,0). Letters are checked in the order N, S, E, W and the first match
     * wins, so "NE" gives 0. With no match the axis is still reset but mAngle is unchanged; a null
     * dir throws.
     */
    public void setDir(String dir) {
        this.mAngleX = 0f;
        this.mAngleY = 1f;
        this.mAngleZ = 0f;
        if (dir.indexOf("N") >= 0) {
            this.mAngle = 0f;
        } else if (dir.indexOf("S") >= 0) {
            this.mAngle = 180f;
        } else if (dir.indexOf("E") >= 0) {
            this.mAngle = 270f;
        } else if (dir.indexOf("W") >= 0) {
            this.mAngle = 90f;
        }
    }

    /**
     * Grid to world: each cell is 100 units, counting down from 400. px 0 gives X 400, px 4 gives
     * 0, and px 8 gives -400; py maps to Z the same way.
     */
    public void setPos(int px, int py, float ph) {
        this.mX = 400 - (px * 100);
        this.mZ = 400 - (py * 100);
        this.mY = ph;
    }

    public void setPos(int px, int py) {
        // Keeps the current height.
        this.setPos(px, py, mY);
    }

    public void setPos(int ph) {
        this.mY = ph;
    }

    /**
     * Arguments are in X, height, Z order: ph is added to mY and py to mZ.
     */
    public void addPosXYZ(float px, float ph, float py) {
        this.mX += px;
        this.mY += ph;
        this.mZ += py;
    }

    public ObjPolygon mModel;
    public float mX;
    public float mY;
    public float mZ;
    public float mAngle = 0f;
    public float mAngleX = 0f;
    public float mAngleY = 0f;
    public float mAngleZ = 0f;
    public float mScaleX = 1f;
    public float mScaleY = 1f;
    public float mScaleZ = 1f;
    /**
     * Picking radius; the six-argument constructor turns picking on only when it is above 0.
     */
    public float mRadius;
    /**
     * DrawManager's scene loops skip objects whose flag is false.
     */
    public boolean mDrawingFlg;
    public boolean mPickingFlg;
}
