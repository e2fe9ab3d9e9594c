// Placeholder model: the real mesh is missing art; a plain box standing for monster type 7.
package jp.normelor.app.popla.gl.model;

public class Mon_70 extends PlaceholderModel {
	public Mon_70() {
		makeBox(56, 64, 44, 0, new int[] {16, 32, 24, 16, 24, 24, 24});
	}
}
