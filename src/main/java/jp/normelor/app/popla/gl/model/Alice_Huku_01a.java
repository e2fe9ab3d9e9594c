// Placeholder model: the real mesh is missing art; a plain box standing for the top of the one-piece dress.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_01a extends PlaceholderModel {
	public Alice_Huku_01a() {
		makeBox(28, 20, 20, 30, ALICE);
	}
}
