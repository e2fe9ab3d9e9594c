// Placeholder model: the real mesh is missing art; a plain box standing for Alice's head and hair.
package jp.normelor.app.popla.gl.model;

public class Alice_Hair_01 extends PlaceholderModel {
	public Alice_Hair_01() {
		makeBox(30, 26, 24, 44, ALICE);
	}
}
