// Placeholder model: the real mesh is missing art; a plain box standing for the skirt of the one-piece dress.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_01b extends PlaceholderModel {
	public Alice_Huku_01b() {
		makeBox(36, 22, 28, 10, ALICE);
	}
}
