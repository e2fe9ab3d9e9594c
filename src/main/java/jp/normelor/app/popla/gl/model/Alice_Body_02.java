// Placeholder model: the real mesh is missing art; a plain box standing for Alice's body for the stage costume.
package jp.normelor.app.popla.gl.model;

public class Alice_Body_02 extends PlaceholderModel {
	public Alice_Body_02() {
		makeBox(24, 64, 16, 0, ALICE);
	}
}
