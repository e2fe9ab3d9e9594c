package jp.normelor.app.popla.gl.model;

import java.util.ArrayList;

import jp.normelor.app.engine.gl3d.bone.BoneModel3D;
import jp.normelor.app.engine.gl3d.bone.Matrix3D;

/**
 * Placeholder models: the real meshes are missing art, so each model is one box with the whole
 * texture on every face, standing on y = 0 (a map cell is 100 wide), with one bone that keeps the
 * identity matrix in every frame.
 */
abstract class PlaceholderModel extends BoneModel3D {
	// アニメーション0-6のフレーム数 (DatabaseAnim, モデルID 1)
	static final int[] ALICE = {32, 32, 24, 32, 32, 28, 32};

	// 幅w 高さh 奥行きd の箱 (x,zは中心、底面の高さy0)、frames[a] はアニメーションaのフレーム数 (DatabaseAnim)
	protected void makeBox(float w, float h, float d, float y0, int[] frames) {
		float x = w / 2, z = d / 2, y1 = y0 + h;
		// 各面 : 外から見て左下、右下、右上、左上
		float[][] face = {
			{-x, y0, z,   x, y0, z,   x, y1, z,  -x, y1, z},	// 前
			{ x, y0, -z, -x, y0, -z, -x, y1, -z,  x, y1, -z},	// 後
			{ x, y0, z,   x, y0, -z,  x, y1, -z,  x, y1, z},	// 右
			{-x, y0, -z, -x, y0, z,  -x, y1, z,  -x, y1, -z},	// 左
			{-x, y1, z,   x, y1, z,   x, y1, -z, -x, y1, -z},	// 上
			{-x, y0, -z,  x, y0, -z,  x, y0, z,  -x, y0, z},	// 下
		};
		for(int i = 0; i < face.length; i++) {
			for(int k = 0; k < 4; k++) {
				addV(face[i][k * 3], face[i][k * 3 + 1], face[i][k * 3 + 2]);
				_boneIndices.add((short) 0);
			}
			addUV(0, 1);
			addUV(1, 1);
			addUV(1, 0);
			addUV(0, 0);
			addI(i * 4, i * 4 + 1, i * 4 + 2);
			addI(i * 4, i * 4 + 2, i * 4 + 3);
		}

		ArrayList<Matrix3D> bones = new ArrayList<Matrix3D>();
		bones.add(new Matrix3D());
		for(int a = 0; a < frames.length; a++) {
			ArrayList<ArrayList<Matrix3D>> anim = new ArrayList<ArrayList<Matrix3D>>();
			for(int t = 0; t < frames[a]; t++) {
				anim.add(bones);
			}
			_animations.add(anim);
			ArrayList<Integer> size = new ArrayList<Integer>();
			size.add(frames[a]);
			_animSize.add(size);
		}
		initBuffer();
	}
}
