// Placeholder model: the real mesh is missing art; a plain box standing for monster type 3.
package jp.normelor.app.popla.gl.model;

public class Mon_30 extends PlaceholderModel {
	public Mon_30() {
		makeBox(44, 56, 36, 0, new int[] {16, 32, 24, 24, 24, 24, 24});
	}
}
