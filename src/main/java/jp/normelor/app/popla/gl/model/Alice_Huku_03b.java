// Placeholder model: the real mesh is missing art; a plain box standing for the collar of the check-skirt outfit.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_03b extends PlaceholderModel {
	public Alice_Huku_03b() {
		makeBox(32, 6, 26, 42, ALICE);
	}
}
