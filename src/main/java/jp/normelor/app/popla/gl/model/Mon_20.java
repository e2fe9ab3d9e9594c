// Placeholder model: the real mesh is missing art; a plain box standing for monster type 2.
package jp.normelor.app.popla.gl.model;

public class Mon_20 extends PlaceholderModel {
	public Mon_20() {
		makeBox(40, 48, 32, 0, new int[] {16, 32, 24, 24, 16, 24, 24});
	}
}
