// Placeholder model: the real mesh is missing art; a plain box standing for the skirt of the apron dress.
package jp.normelor.app.popla.gl.model;

public class Alice_Skt_02 extends PlaceholderModel {
	public Alice_Skt_02() {
		makeBox(36, 20, 28, 12, ALICE);
	}
}
