// Placeholder model: the real mesh is missing art; a plain box standing for monster type 1.
package jp.normelor.app.popla.gl.model;

public class Mon_10 extends PlaceholderModel {
	public Mon_10() {
		makeBox(40, 32, 40, 0, new int[] {16, 32, 24, 16, 24, 24, 24});
	}
}
