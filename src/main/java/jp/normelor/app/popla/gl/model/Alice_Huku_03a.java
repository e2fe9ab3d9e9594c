// Placeholder model: the real mesh is missing art; a plain box standing for the top of the check-skirt outfit.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_03a extends PlaceholderModel {
	public Alice_Huku_03a() {
		makeBox(28, 20, 20, 30, ALICE);
	}
}
