// Placeholder model: the real mesh is missing art; a plain box standing for monster type 6.
package jp.normelor.app.popla.gl.model;

public class Mon_60 extends PlaceholderModel {
	public Mon_60() {
		makeBox(52, 40, 48, 0, new int[] {16, 32, 24, 16, 16, 24, 24});
	}
}
