// Placeholder model: the real mesh is missing art; a plain box standing for monster type 4.
package jp.normelor.app.popla.gl.model;

public class Mon_40 extends PlaceholderModel {
	public Mon_40() {
		makeBox(48, 44, 40, 0, new int[] {16, 32, 24, 24, 24, 32, 24});
	}
}
