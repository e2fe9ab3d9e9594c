// Placeholder model: the real mesh is missing art; a plain box standing for the apron dress.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_02 extends PlaceholderModel {
	public Alice_Huku_02() {
		makeBox(28, 22, 20, 28, ALICE);
	}
}
