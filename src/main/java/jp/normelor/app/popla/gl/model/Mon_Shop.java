// Placeholder model: the real mesh is missing art; a plain box standing for the shopkeeper (also the rabbit suit).
package jp.normelor.app.popla.gl.model;

public class Mon_Shop extends PlaceholderModel {
	public Mon_Shop() {
		makeBox(36, 72, 28, 0, new int[] {16, 32, 24, 24, 16, 20, 16});
	}
}
