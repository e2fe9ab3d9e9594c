// Placeholder model: the real mesh is missing art; a plain box standing for Alice's body (model 1).
package jp.normelor.app.popla.gl.model;

public class Alice_Body_01 extends PlaceholderModel {
	public Alice_Body_01() {
		makeBox(24, 64, 16, 0, ALICE);
	}
}
