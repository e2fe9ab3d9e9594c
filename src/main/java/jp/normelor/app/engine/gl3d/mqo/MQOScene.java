package jp.normelor.app.engine.gl3d.mqo;

import java.io.DataInputStream;
import java.io.IOException;

/*
  For Metasequoia

  Feature:
  1.Sceneチャンクを読み飛ばす (中身は使わない)
*/

public class MQOScene {

	/**
	 * Reads from the line after "Scene {" through its matching closing brace; nested chunks such
	 * as "dirlights { light { ... } }" are counted.
	 */
	public MQOScene(DataInputStream input) throws IOException {
		int depth = 1;
		String buf;
		while(depth > 0 && (buf = input.readLine()) != null) {
			for(int i = 0; i < buf.length(); i++) {
				char c = buf.charAt(i);
				if(c == '{') depth++;
				else if(c == '}') depth--;
			}
		}
	}
}
