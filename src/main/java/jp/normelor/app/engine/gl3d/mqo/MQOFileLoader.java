/*
 * Reads a model text stream line by line and picks out the first Scene header, the first Material
 * header and the first Object header, in whatever order they appear. For Scene and Object it
 * passes the same stream to MQOScene or MQOObject; the material lines it parses itself. Each
 * header pattern is dropped once it matches, so the scan ends when all three are found or the
 * input runs out, and the stream is closed either way.
 */
package jp.normelor.app.engine.gl3d.mqo;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MQOFileLoader {
	private MQOScene		mScene;
	private MQOMaterial[]	mMaterials;
	private MQOObject		mObject;

	/**
	 * @param mqo
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public MQOFileLoader(String mqo) throws IOException, FileNotFoundException {
		this(new DataInputStream(new FileInputStream(mqo)));
	}

	/**
	 * @param input
	 * @throws IOException 
	 */
	public MQOFileLoader(DataInputStream input) throws IOException {
		List<Pattern> patternList = new ArrayList<Pattern>();
		patternList.add(Pattern.compile("^[\\s]*(Scene)[\\s]*\\{[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(Material)[\\s]*([0-9]+)[\\s]*\\{[\\s]*$"));
		patternList.add(Pattern.compile("^[\\s]*(Object)[\\s]*[a-zA-Z0-9_\\-\"]*[\\s]*\\{[\\s]*$"));

		String buf = null;
		
		try {
		// Lines that match no remaining header are skipped.
		while((buf = input.readLine()) != null && patternList.size() != 0) {
			Matcher matcher;
			for(int i = 0; i < patternList.size(); i++) {
				matcher = patternList.get(i).matcher(buf);
				if(matcher.matches() == true) {
					if(matcher.group(1).compareTo("Scene") == 0) {
						mScene = new MQOScene(input);
					} else if(matcher.group(1).compareTo("Material") == 0) {
						// The number in the header is how many of the following lines are read,
						// one material per line; for example "Material 2 {" reads exactly the next
						// two lines, and input that ends sooner raises IOException.
						int numMaterials = Integer.parseInt(matcher.group(2));
						List<MQOMaterial> materialList = new ArrayList<MQOMaterial>();
						for(int m = 0; m < numMaterials; m++) {
							String matBuf = input.readLine();
							if(matBuf == null) {
								throw new IOException("unexpected end of material list");
							}
							materialList.add(new MQOMaterial(matBuf));
						}
						mMaterials = materialList.toArray(new MQOMaterial[materialList.size()]);
					} else if(matcher.group(1).compareTo("Object") == 0) {
						mObject = new MQOObject(input);
					}
					// Removing the matched pattern stops a second block of the same kind from
					// being parsed, and the break is needed because the list has just shrunk under
					// index i.
					patternList.remove(i);				
					break;
				}
			}
		}

		} finally {
			input.close();
		}
	}

	/**
	 * @return mScene
	 */
	public MQOScene getScene() {
		return mScene;
	}

	/**
	 * @return mMaterials length
	 */
	public int getNumOfMats() {
		return (mMaterials != null)? mMaterials.length : 0;
	}

	/**
	 * @param num
	 * @return mMaterials[num]
	 */
	public MQOMaterial getMaterial(int num) {
		// num must lie in 0 to getNumOfMats() - 1.
		return mMaterials[num];
	}

	/**
	 * @return mObject
	 */
	public MQOObject getObject() {
		return mObject;
	}

	/**
	 * Only drops the parsed results, after which the getters return null and getNumOfMats()
	 * returns 0; the stream was already closed by the constructor.
	 */
	public void close() {
		mScene = null;
		mMaterials = null;
		mObject = null;
	}
}
