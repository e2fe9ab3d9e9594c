// Placeholder model: the real mesh is missing art; a plain box standing for the stage costume.
package jp.normelor.app.popla.gl.model;

public class Alice_Huku_05 extends PlaceholderModel {
	public Alice_Huku_05() {
		makeBox(30, 38, 22, 12, ALICE);
	}
}
