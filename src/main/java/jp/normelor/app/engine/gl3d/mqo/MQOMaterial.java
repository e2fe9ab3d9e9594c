/*
 * Holds the properties of one material parsed from a single text line of key(value) attributes.
 * The constructor matches the whole line against one regular expression whose optional attributes
 * must appear in a fixed order, and copies each present group into a field. Absent attributes
 * leave the Java defaults of 0, false or null. The getters return the fields as stored, arrays
 * included.
 */
package jp.normelor.app.engine.gl3d.mqo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
  For Metasequoia

  Feature:
  1.マテリアル情報を保持する
*/

public class MQOMaterial {
	/**
	 * MQOObject gives this number to any face whose line has no M(...) attribute.
	 */
	public static final int	NO_MATERIAL 	= -1;
	/**
	 * Shader codes 0 to 4, as accepted by shader(n); a material without shader(...) keeps 0.
	 */
	public static final int	CLLASIC_SHADER 	= 0;
	public static final int	CONSTANT_SHADER = 1;
	public static final int	LAMBERT_SHADER 	= 2;
	public static final int	PHONE_SHADER 	= 3;
	public static final int	BLINN_SHADER 	= 4;
	/**
	 * Projection codes 0 to 3, as accepted by proj_type(n); without that attribute mMapPattern
	 * stays 0, the UV_MAP value.
	 */
	public static final int	UV_MAP 			= 0;
	public static final int	PLANE_MAP 		= 1;
	public static final int	CYLINDER_MAP 	= 2;
	public static final int	SQUARE_MAP 		= 3;

	private int			mShader;
	private	boolean		mVertexColor;
	private float[]		mColor;
	private float		mDiffuse;
	private float		mAmbient;
	private float		mEmission;
	private float		mSpecular;
	private float		mShiness;
	private String		mTexMapPath;
	private String		mAlphaMapPath;
	private String		mBumpMapPath;
	private	int			mMapPattern;
	private float[]		mProjPos;
	private float[]		mProjScale;
	private float[]		mProjAngle;

	/**
	 * @param data
	 * @throws IllegalStateException 
	 */
	public MQOMaterial(String data) throws IllegalStateException {
		// Every numeric value must be unsigned and have a decimal point, so col(1.000 0.500 0.000
		// 1.000) matches but col(1 1 1 1) or a negative proj_pos does not. Group numbers follow
		// the parenthesis count: each attribute takes one group for the whole key(...) part plus
		// one per value, so col is group 6 with values 7 to 10, and proj_angle is 37 with values
		// 38 to 40.
		Pattern materialPattern = Pattern.compile("^[\\s]*" +
												  "([0-9a-zA-Z_\\-\"]+[\\s]+)?" + 			/* name */
												  "(shader\\(([0-4])\\)[\\s]+)?" + 				
												  "(vcol\\(([0-1])\\)[\\s]+)?" + 				
												  "(col\\(([0-9]+\\.[0-9]+)[\\s]+([0-9]+\\.[0-9]+)" +
												  "[\\s]+([0-9]+\\.[0-9]+)[\\s]+([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(dif\\(([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(amb\\(([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(emi\\(([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(spc\\(([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(power\\(([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(tex\\(([\"0-9a-zA-Z_\\.\\-\\/\\\\]+)\\)[\\s]*)?" +
												  "(alpha\\(([\"0-9a-zA-Z_\\.\\-\\/\\\\]+)\\)[\\s]*)?" +
												  "(bump\\(([\"0-9a-zA-Z_\\.\\-\\/\\\\]+)\\)[\\s]*)?" +
												  "(proj_type\\(([0-3])\\)[\\s]*)?" +
												  "(proj_pos\\(([0-9]+\\.[0-9]+)[\\s]+([0-9]+\\.[0-9]+)[" +
												  "\\s]+([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(proj_scale\\(([0-9]+\\.[0-9]+)[\\s]+([0-9]+\\.[0-9]+)" +
												  "[\\s]+([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "(proj_angle\\(([0-9]+\\.[0-9]+)[\\s]+([0-9]+\\.[0-9]+)" +
												  "[\\s]+([0-9]+\\.[0-9]+)\\)[\\s]*)?" +
												  "$");

		Matcher matcher = materialPattern.matcher(data);
		// If the line does not match, the first group() call below throws IllegalStateException,
		// the exception this constructor declares.
		matcher.matches();

		if(matcher.group(3) != null) {
			mShader = Integer.parseInt(matcher.group(3));
		}
		if(matcher.group(5) != null) {
			// Only vcol(1) sets vertex colour; vcol(0) leaves it false.
			mVertexColor = (Integer.parseInt(matcher.group(5)) == 1);
		}
		if(matcher.group(6) != null) {
			// When group 6 is present, all four value groups 7 to 10 have matched, so none of
			// these parses sees null.
			mColor = new float[4];
			mColor[0] = Float.parseFloat(matcher.group(7));
			mColor[1] = Float.parseFloat(matcher.group(8));
			mColor[2] = Float.parseFloat(matcher.group(9));
			mColor[3] = Float.parseFloat(matcher.group(10));
		}
		if(matcher.group(12) != null) {
			mDiffuse = Float.parseFloat(matcher.group(12));
		}
		if(matcher.group(14) != null) {
			mAmbient = Float.parseFloat(matcher.group(14));
		}
		if(matcher.group(16) != null) {
			mEmission = Float.parseFloat(matcher.group(16));
		}
		if(matcher.group(18) != null) {
			mSpecular = Float.parseFloat(matcher.group(18));
		}
		if(matcher.group(20) != null) {
			mShiness = Float.parseFloat(matcher.group(20));
		}
		if(matcher.group(22) != null) {
			// The path is stored as written, quotes included: tex("wood.png") stores ten
			// characters, both quotes among them.
			mTexMapPath = matcher.group(22);
		}
		if(matcher.group(24) != null) {
			mAlphaMapPath = matcher.group(24);
		}
		if(matcher.group(26) != null) {
			mBumpMapPath = matcher.group(26);
		}
		if(matcher.group(28) != null) {
			mMapPattern = Integer.parseInt(matcher.group(28));
		}
		// The proj_pos, proj_scale and proj_angle arrays are created only when their attribute is
		// present, so each of their getters returns null otherwise.
		if(matcher.group(29) != null) {
			mProjPos = new float[3];
			mProjPos[0] = Float.parseFloat(matcher.group(30));
			mProjPos[1] = Float.parseFloat(matcher.group(31));
			mProjPos[2] = Float.parseFloat(matcher.group(32));
		}
		if(matcher.group(33) != null) {
			mProjScale = new float[3];
			mProjScale[0] = Float.parseFloat(matcher.group(34));
			mProjScale[1] = Float.parseFloat(matcher.group(35));
			mProjScale[2] = Float.parseFloat(matcher.group(36));
		}
		if(matcher.group(37) != null) {
			mProjAngle = new float[3];
			mProjAngle[0] = Float.parseFloat(matcher.group(38));
			mProjAngle[1] = Float.parseFloat(matcher.group(39));
			mProjAngle[2] = Float.parseFloat(matcher.group(40));
		}
	}

	/**
	 * @return mShader
	 */
	public int getShader() {
		return mShader;
	}

	/**
	 * @return mVertexColor
	 */
	public boolean isVertexColor() {
		return mVertexColor;
	}

	/**
	 * @return mColor
	 */
	public float[] getColor() {
		// The array itself is returned, so a caller's changes to it show in this material.
		return mColor;
	}

	/**
	 * @return mDiffuse
	 */
	public float getDiffuse() {
		return mDiffuse;
	}

	/**
	 * @return mAmbient
	 */
	public float getAmbient() {
		return mAmbient;
	}

	/**
	 * @return mEmission
	 */
	public float getEmission() {
		return mEmission;
	}

	/**
	 * @return mSpecular
	 */
	public float getSpecular() {
		return mSpecular;
	}

	/**
	 * @return mShiness
	 */
	public float getShiness() {
		return mShiness;
	}

	/**
	 * @return mTexMapPath
	 */
	public String getTexMapPath() {
		return mTexMapPath;
	}

	/**
	 * @return mAlphaMapPath
	 */
	public String getAlphaMapPath() {
		return mAlphaMapPath;
	}

	/**
	 * @return mBumpMapPath
	 */
	public String getBumpMapPath() {
		return mBumpMapPath;
	}

	/**
	 * @return mMapPattern
	 */
	public int getMapPattern() {
		return mMapPattern;
	}

	/**
	 * @return mProjPos
	 */
	public float[] getProjPos() {
		return mProjPos;
	}

	/**
	 * @return mProjScale
	 */
	public float[] getProjScale() {
		return mProjScale;
	}

	/**
	 * @return mProjAngle
	 */
	public float[] getProjAngle() {
		return mProjAngle;
	}
}
