// Placeholder model: the real mesh is missing art; a plain box standing for monster type 5.
package jp.normelor.app.popla.gl.model;

public class Mon_50 extends PlaceholderModel {
	public Mon_50() {
		makeBox(48, 60, 40, 0, new int[] {16, 32, 24, 16, 16, 24, 24});
	}
}
