/*
 * Draws 3D objects through a PolygonRenderer, taking them from two integer-keyed maps, one of
 * scenes and one of objects. Each Scene's mObjNum array lists keys into obj. The scene loops look
 * up each key and draw only the objects whose mDrawingFlg is set, passing each object's position,
 * angle, axis values and scale. The room overload first draws one object by key without checking
 * its flag, then the scene list. DrawStage draws one object at a caller-given x and z.
 */
package jp.normelor.app.engine.gl3d.base;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.lib.app.DebugLog;

/**
 * マップの描画制御を行うクラス
 */
public class DrawManager {

    /**
     * Keyed by scene number; each Scene's mObjNum entries are keys into obj, so both maps must be
     * filled before drawing.
     */
    public HashMap<Integer,Scene> scene = new HashMap<Integer,Scene>();
    public HashMap<Integer,Objects> obj = new HashMap<Integer,Objects>();

    public DrawManager() {
    }

    /**
     * マップ描画処理を担う関数
     */
    public void DrawStageScene(GL10 gl, PolygonRenderer polygonRenderer, int scene_num) {
        if (polygonRenderer == null) {
            DebugLog.e("*** DrawStageScene() is Null !!");
            return;
        } else {
            Scene sc = scene.get(scene_num);
            // A scene with no object list draws nothing, and no error is logged.
            if (sc.mObjNum == null) {
                return;
            }
            for (int cnt = 0; cnt < sc.mObjNum.length; cnt++) {
                if (cnt < sc.mObjNum.length) {
                    Objects ob = obj.get(sc.mObjNum[cnt]);
                    // Keys in mObjNum that have no entry in obj are skipped silently.
                    if (ob != null) {
                        if (ob.mDrawingFlg) {
                            polygonRenderer.draw(gl, ob.mModel, ob.mModel.getTextureID(), ob.mX, ob.mY, ob.mZ,
                                    ob.mAngle, ob.mAngleX, ob.mAngleY, ob.mAngleZ,
                                    ob.mScaleX, ob.mScaleY, ob.mScaleZ
                            );
                        }
                    }
                }
            }
        }
    }

    /**
     * マップ描画処理を担う関数
     */
    public void DrawStageScene(GL10 gl, PolygonRenderer polygonRenderer, int scene_num, int room_num) {
        Objects ob = obj.get(room_num);
        // Objectが無ければ描画しない
        if (ob == null || polygonRenderer == null) {
            DebugLog.e("*** DrawStageScene(" + room_num + ") is Null !!");
            return;
        }

        // The room object is drawn before the scene objects and regardless of its mDrawingFlg.
        polygonRenderer.draw(gl, ob.mModel, ob.mModel.getTextureID(), ob.mX, ob.mY, ob.mZ,
                ob.mAngle, ob.mAngleX, ob.mAngleY, ob.mAngleZ,
                ob.mScaleX, ob.mScaleY, ob.mScaleZ
        );

        Scene sc = scene.get(scene_num);
        if (sc.mObjNum == null) {
            return;
        }

        // Unlike the other scene loop, this one does not skip keys that are missing from obj.
        for (int cnt = 0; cnt < sc.mObjNum.length; cnt++) {
            int obj_num = sc.mObjNum[cnt];
            Objects ob2 = obj.get(obj_num);
            if (ob2.mDrawingFlg) {
                polygonRenderer.draw(gl, ob2.mModel, ob2.mModel.getTextureID(), ob2.mX, ob2.mY, ob2.mZ,
                        ob2.mAngle, ob2.mAngleX, ob2.mAngleY, ob2.mAngleZ,
                        ob2.mScaleX, ob2.mScaleY, ob2.mScaleZ
                );
            }
        }
    }

    /**
     * マップ描画処理を担う関数
     */
    public void DrawStage(GL10 gl, PolygonRenderer polygonRenderer, int room_num, float x, float z, float r) {
        Objects ob = obj.get(room_num);
        // Objectが無ければ描画しない
        if (ob == null || polygonRenderer == null) {
            DebugLog.e("*** DrawStage(" + room_num + ") is Null !!");
            return;
        }

        // The position takes x and z from the arguments but keeps the object's own mY. The
        // rotation is fixed to angle r about the axis (0,1,0), so the object's stored angle values
        // are ignored.
        polygonRenderer.draw(gl, ob.mModel, ob.mModel.getTextureID(), x, ob.mY, z,
                r, 0, 1, 0,
                ob.mScaleX, ob.mScaleY, ob.mScaleZ
        );
    }

}
