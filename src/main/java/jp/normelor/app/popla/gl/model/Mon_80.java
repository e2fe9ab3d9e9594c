// Placeholder model: the real mesh is missing art; a plain box standing for monster type 8.
package jp.normelor.app.popla.gl.model;

public class Mon_80 extends PlaceholderModel {
	public Mon_80() {
		makeBox(64, 72, 52, 0, new int[] {16, 32, 24, 16, 24, 32, 32});
	}
}
