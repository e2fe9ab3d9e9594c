// Placeholder model: the real mesh is missing art; a plain box standing for the check skirt.
package jp.normelor.app.popla.gl.model;

public class Alice_Skt_03 extends PlaceholderModel {
	public Alice_Skt_03() {
		makeBox(36, 18, 28, 12, ALICE);
	}
}
