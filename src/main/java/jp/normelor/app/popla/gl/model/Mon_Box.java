// Placeholder model: the real mesh is missing art; a plain box standing for the treasure box.
package jp.normelor.app.popla.gl.model;

public class Mon_Box extends PlaceholderModel {
	public Mon_Box() {
		makeBox(40, 28, 30, 0, new int[] {16, 32, 24, 32, 16, 24, 24});
	}
}
