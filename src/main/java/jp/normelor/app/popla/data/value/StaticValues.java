/*
 * Process-wide static state and constants: screen and projection sizes, touch slots, save and
 * version counters, dialog and draw-mode codes, and an eight-way direction scheme. Every field is
 * static, so all code in the process reads and writes the same values, and nothing here
 * synchronizes access to them. The methods all work on the direction codes. They turn an angle or
 * a pair of points into a direction, reverse a direction, count signed 45-degree steps between two
 * directions, and render a direction as a debug label. The Resources reference is set and cleared
 * through the createResources and destroyResources pair.
 */
package jp.normelor.app.popla.data.value;

import android.content.res.Resources;

import jp.normelor.app.engine.lib.app.DebugLog;

public class StaticValues {

	// Resources
	public static Resources 		res = null;
	
	// Save -------------------------------------------------------------------------
	public static int save_data_now_ver = 0;
	public static int save_data_max_ver = 0;

	// Service, Processes, Activity -------------------------------------------------
	public static boolean all_kill_activity = false;
	public static boolean system_gamedata_init = false;
	
	// Debug, Develop ---------------------------------------------------------------
	public static final String 	MAKER_SNAME = "aid3d";
	public static final String 	APP_FULL_NAME = "アリスと不思議な迷宮 3D";
	public static final String 	APP_MAIL_ADDR = "contact@maker.example";
	
	public static boolean sd_card_exist = false;
	public static boolean update_flag = false;
	
	// Common -----------------------------------------------------------------------
	public static final int COMMON_SULT = 3148792;
	
	// App --------------------------------------------------------------------------
	public static final int GL_SCREEN_X			= 480;
	public static final int GL_SCREEN_Y			= 600;
	public static final int GL_SCREEN_MARGIN	= 0;
	public static final int MAIN_SCREEN_X		= 480;
	public static final int MAIN_SCREEN_Y		= 512;

	public static final int APP_SCREEN_X		= 480;
	public static final int APP_SCREEN_Y		= 800;
	/**
	 * Float copies of APP_SCREEN_X and APP_SCREEN_Y; if either size changes, both the int and the
	 * float constant must be changed together or they will disagree.
	 */
	public static final float APP_SCREEN_XF		= 480.0f;
	public static final float APP_SCREEN_YF		= 800.0f;
	
	public static final int MAX_LOADING_WAIT	= 100;
	
	public static boolean dialog_close = false;					// Dialog flag
	public static int stat_x = 0;
	public static int stat_y = 0;
	
	public static int now_app_version = 0;
	public static int max_app_version = 0;
	
	public static final float GL_PROJECTION_FAR	= 2048.0f;		// frustum
	/**
	 * For a perspective frustum the near plane must stay positive and below the far plane; a small
	 * near value like this spreads depth precision thinly across the 2048-unit range.
	 */
	public static final float GL_PROJECTION_NEAR= 1.2f;

	// Props Folder -----------------------------------------------------------------
	public static final String FOLDER_DATA = "data";
	public static final String FOLDER_BGM = "bgm";
	
	public static final int DRAW_TEXT_FIX_Y = 32;
	public static final int DRAW_TEXT_FIX_SIZE = 32;
	
	// BGM --------------------------------------------------------------------------
	public static boolean bgm_continue = false;
	
	// Touch ------------------------------------------------------------------------
	public static int touch_x[] = new int[StaticValues.TOUCH_ID_MAX];
	/**
	 * These arrays are declared before TOUCH_ID_MAX in the source, which compiles because it is a
	 * static final compile-time constant inlined as 2. Only slots 0 and 1 are valid, and any other
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public static int touch_y[] = new int[StaticValues.TOUCH_ID_MAX];
	public static boolean touch_down[] = new boolean[StaticValues.TOUCH_ID_MAX];
	/**
	 * The length of touch_x, touch_y and touch_down.
	 */
	public static final int TOUCH_ID_MAX = 2;
	
	// DEBUG ------------------------------------------------------------------------
	public static boolean debug_mode = false;
	public static final float DEBUG_ADD_FLOAT = 0.01f;
	public static final int DEBUG_ADD_INT = 1;
	
	// SCREEN SIZE ------------------------------------------------------------------
	public static int screen_scaled_x = GL_SCREEN_X;
	/**
	 * The scaled size starts equal to the GL surface size, with a scale of 1.0, so until other
	 * code writes these fields they describe an unscaled 480 by 600 surface.
	 */
	public static int screen_scaled_y = GL_SCREEN_Y;
	public static int screen_scaled_max = GL_SCREEN_Y;
	public static float screen_scale_xy = 1.0f;
	
	public static int screen_offset_x = 0;
	public static int screen_offset_y = 0;
	public static float screen_offset_raw_x = 0.0f;
	public static float screen_offset_raw_y = 0.0f;
	
	public static float scale = 1.0f;
	public static float scale_x = 1.0f;
	public static float scale_y = 1.0f;
	public static float dip_x = 1.0f;
	public static float dip_y = 1.0f;
	
	public static int space_x = 0;
	public static int space_y = 0;
	
	/**
	 * Starts at the 480 by 800 app screen size, not the GL surface size used for screen_scaled_x
	 * and screen_scaled_y.
	 */
	public static int screen_x = APP_SCREEN_X;
	public static int screen_y = APP_SCREEN_Y;

	// NUMBER -----------------------------------------------------------------------
	public static final int NUMBER_A_ADD_X = 8;
	public static final int NUMBER_A_FIX = 16;
	public static final int NUMBER_A_SIZE = 32;
	
	public static final int NUMBER_B_ADD_X = 4;
	public static final int NUMBER_B_FIX = 24;
	public static final int NUMBER_B_SIZE = 32;
	
	public static final int NUMBER_C_ADD_X = 8;
	public static final int NUMBER_C_FIX = 8;
	public static final int NUMBER_C_SIZE = 16;
	
	// DIRECTION --------------------------------------------------------------------
	public static final int DIR_NULL = 0;
	/**
	 * Compass directions use codes 1 to 8, with DIR_NULL as 0 for none and DIR_END as one past the
	 * last. The button codes continue from 10, so a single int can hold either a direction or a
	 * button without the two colliding.
	 */
	public static final int DIR_S_ = 1;							// minami
	public static final int DIR_E_ = 2;							// higashi
	public static final int DIR_N_ = 3;							// kita
	public static final int DIR_W_ = 4;							// nishi
	public static final int DIR_SE = 5;
	public static final int DIR_SW = 6;
	public static final int DIR_NE = 7;
	public static final int DIR_NW = 8;
	public static final int DIR_END = 9;
	
	public static final int DIR_C_BUTTON = 10;
	public static final int DIR_L_BUTTON = 11;
	public static final int DIR_R_BUTTON = 12;
	public static final int DIR_O_BUTTON = 13;
	public static final int DIR_X_BUTTON = 14;
	public static final int DIR_1_BUTTON = 15;
	public static final int DIR_2_BUTTON = 16;
	public static final int DIR_3_BUTTON = 17;
	
	/**
	 * Each MOTION_BODY value is the negative of the matching direction code, for example
	 * MOTION_BODY_SE is -5 and DIR_SE is 5, so the sign tells these values apart from the positive
	 * codes.
	 */
	public static final int MOTION_BODY_S = -1;
	public static final int MOTION_BODY_E = -2;
	public static final int MOTION_BODY_N = -3;
	public static final int MOTION_BODY_W = -4;
	public static final int MOTION_BODY_SE = -5;
	public static final int MOTION_BODY_SW = -6;
	public static final int MOTION_BODY_NE = -7;
	public static final int MOTION_BODY_NW = -8;
	
	// DIALOG -----------------------------------------------------------------------------------
	public static final int DIALOG_BUTTON_NULL = 0;
	public static final int DIALOG_BUTTON_LEFT = 1;
	public static final int DIALOG_BUTTON_CENTER = 2;
	public static final int DIALOG_BUTTON_RIGHT = 3;
	
	public static final int DIALOG_ID_ERROR = 0;
	public static final int DIALOG_ID_SELECT_1 = 1;
	public static final int DIALOG_ID_SELECT_2 = 2;
	public static final int DIALOG_ID_SELECT_3 = 3;
	public static final int DIALOG_ID_OPTION = 10;
	
	public static final String DIALOG_FLAG_OFF = "DFLAG_OFF";
	public static final String DIALOG_FLAG_ON = "DFLAG_ON";
	
	// ALL BUTTON OFF
	public static boolean button_off = false;
	
	// loaded sprite object -----------------------------------------------------------------------------------
	public static boolean object_loaded = false;
	
	// DRAW MODE
	public final static int DRAWMODE_NORMAL = 0;
	public final static int DRAWMODE_PLUS = 1;
	public final static int DRAWMODE_SCREEN = 2;
	
	
	// ################################################################################################
	// Methods .
	// ################################################################################################
	
	// Setter / Getter ----
	public static void createResources(Resources r) {
		// res is null until this runs and becomes null again after destroyResources, so code
		// reading it between those calls must handle null.
		res = r;
		DebugLog.e( "* Resources [SET]" );
	}
	public static void destroyResources() {
		res = null;
		DebugLog.e( "* Resources [DELETE]" );
	}
	
	
	// Converts a rotation angle in degrees into one of the eight directions
	public static int checkRotateToDir(float a) {
		// Angles are in degrees, and each range includes its upper bound: 90 gives W, 180 gives S,
		// 270 gives E and 300 gives NE. Increasing the angle turns counterclockwise on the
		// compass, which is the reverse of the positive sense in checkDirToDir. Any value outside
		// (22.5, 337.5], including 0, 360, negatives, values above 360 and NaN, falls through to
		// N.
		int dir = DIR_NULL;
		
		if(a > 292.5f && a <= 337.5) {
			dir = DIR_NE;
			// NE
		} else if(a > 247.5f && a <= 292.5) {
			dir = DIR_E_;
			// E_
		} else if(a > 202.5f && a <= 247.5) {
			dir = DIR_SE;
			// SE
		} else if(a > 157.5f && a <= 202.5) {
			dir = DIR_S_;
			// S_
		} else if(a > 112.5f && a <= 157.5) {
			dir = DIR_SW;
			// SW
		} else if(a > 67.5f && a <= 112.5) {
			dir = DIR_W_;
			// W_
		} else if(a > 22.5f && a <= 67.5) {
			dir = DIR_NW;
			// NW
		} else {
			dir = DIR_N_;
		}
		
		return dir;
	}

	//
	public static int getDirReverse(int body) {
		// Each of the eight directions maps to its opposite, so reversing twice returns the input.
		// Any other code, including DIR_NULL and the button codes, is logged as an error and
		// returns 0, the same value as DIR_NULL.
		int dir = 0;
		
		switch(body) {
		case DIR_N_:
			dir = DIR_S_;
			break;
			
		case DIR_S_:
			dir = DIR_N_;
			break;
			
		case DIR_E_:
			dir = DIR_W_;
			break;
			
		case DIR_W_:
			dir = DIR_E_;
			break;
			
		case DIR_NE:
			dir = DIR_SW;
			break;
			
		case DIR_NW:
			dir = DIR_SE;
			break;
			
		case DIR_SE:
			dir = DIR_NW;
			break;
			
		case DIR_SW:
			dir = DIR_NE;
			break;
			
		default:
			DebugLog.e( "*** Error !! StaticValues.getDirReverse() : " + body );
			break;
		}
		
		return dir;
	}

	//
	public static void checkDebugLogDir(int dir) {
		// Only logs and returns nothing. The eight directions are logged at debug level, and
		// anything else is logged at error level with the raw code.
		switch(dir)
		{
		case DIR_S_:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ South ] * minami" );
			break;
			
		case DIR_E_:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ East ] * higashi" );
			break;
			
		case DIR_N_:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ North ] * kita" );
			break;
			
		case DIR_W_:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ West ] * nishi" );
			break;
			
		case DIR_SE:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ South + East ]" );
			break;
			
		case DIR_SW:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ South + West ]" );
			break;
			
		case DIR_NE:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ North + East ]" );
			break;
			
		case DIR_NW:
			DebugLog.d( "* Check Dir Debug : " + "dir(" + dir + ") is [ North + West ]" );
			break;
			
		default:
			DebugLog.e( "* Check Dir Debug Error : " + dir );
			break;
		}
	}
	
	//
	public static String getDebugLogDir(int dir) {
		// Gives the same labels as checkDebugLogDir, but returns them instead of logging. An
		// unknown code, such as DIR_NULL or a button code, yields the placeholder label and no log
		// line.
		String dir_str = "";
		
		switch(dir)
		{
		case DIR_S_:
			dir_str = "[ South ] * minami";
			break;
			
		case DIR_E_:
			dir_str = "[ East ] * higashi";
			break;
			
		case DIR_N_:
			dir_str = "[ North ] * kita";
			break;
			
		case DIR_W_:
			dir_str = "[ West ] * nishi";
			break;
			
		case DIR_SE:
			dir_str = "[ South + East ] *";
			break;
			
		case DIR_SW:
			dir_str = "[ South + West ] *";
			break;
			
		case DIR_NE:
			dir_str = "[ North + East ] *";
			break;
			
		case DIR_NW:
			dir_str = "[ North + West ] *";
			break;
			
		default:
			dir_str = "[ ? ] * null";
			break;
		}
		
		return dir_str;
	}
	
	//
	public static int getPointToDir(int x1, int y1, int x2, int y2) {
		// Uses screen coordinates, where a smaller y is north. From (0,0), the point (0,5) gives S
		// and the point (3,-2) gives NE. Any nonzero offset on both axes gives a diagonal whatever
		// the ratio, so (0,0) to (10,1) gives SE. Identical points match no branch and return 0.
		int dir = 0;
		
		if(x1 == x2 && y1 > y2) {
			dir = DIR_N_;
			
		} else if(x1 == x2 && y1 < y2) {
			dir = DIR_S_;
			
		} else if(x1 > x2 && y1 == y2) {
			dir = DIR_W_;
			
		} else if(x1 < x2 && y1 == y2) {
			dir = DIR_E_;
			
		} else if(x1 < x2 && y1 < y2) {
			dir = DIR_SE;
			
		} else if(x1 > x2 && y1 < y2) {
			dir = DIR_SW;
			
		} else if(x1 < x2 && y1 > y2) {
			dir = DIR_NE;
			
		} else if(x1 > x2 && y1 > y2) {
			dir = DIR_NW;
			
		}
		
		return dir;
	}
	
	// Signed number of 45-degree steps from body to dir (0 when equal or unknown)
	public static int checkDirToDir(int body, int dir) {
		// A positive count turns clockwise on the compass and a negative count turns
		// counterclockwise. The result lies in -3 to 4, and the opposite direction is always +4,
		// never -4. For example, body E_ and dir S_ give 2, while body E_ and dir N_ give -2.
		int count = 0;
		
		// The ifs inside each branch are tested one after another, but at most one can match a
		// given dir. When dir equals body, or when body or dir is not one of the eight directions,
		// count stays 0.
		if(body == DIR_S_) {
			if(dir == DIR_SW)
				count = 1;
			if(dir == DIR_W_)
				count = 2;
			if(dir == DIR_NW)
				count = 3;
			if(dir == DIR_N_)
				count = 4;
			if(dir == DIR_NE)
				count = -3;
			if(dir == DIR_E_)
				count = -2;
			if(dir == DIR_SE)
				count = -1;
			
		} else if(body == DIR_N_) {
			if(dir == DIR_NW)
				count = -1;
			if(dir == DIR_W_)
				count = -2;
			if(dir == DIR_SW)
				count = -3;
			if(dir == DIR_S_)
				count = 4;
			if(dir == DIR_SE)
				count = 3;
			if(dir == DIR_E_)
				count = 2;
			if(dir == DIR_NE)
				count = 1;
			
		} else if(body == DIR_E_) {
			if(dir == DIR_NE)
				count = -1;
			if(dir == DIR_N_)
				count = -2;
			if(dir == DIR_NW)
				count = -3;
			if(dir == DIR_W_)
				count = 4;
			if(dir == DIR_SW)
				count = 3;
			if(dir == DIR_S_)
				count = 2;
			if(dir == DIR_SE)
				count = 1;
			
		} else if(body == DIR_W_) {
			if(dir == DIR_NW)
				count = 1;
			if(dir == DIR_N_)
				count = 2;
			if(dir == DIR_NE)
				count = 3;
			if(dir == DIR_E_)
				count = 4;
			if(dir == DIR_SE)
				count = -3;
			if(dir == DIR_S_)
				count = -2;
			if(dir == DIR_SW)
				count = -1;
			
		} else if(body == DIR_SW) {
			if(dir == DIR_W_)
				count = 1;
			if(dir == DIR_NW)
				count = 2;
			if(dir == DIR_N_)
				count = 3;
			if(dir == DIR_NE)
				count = 4;
			if(dir == DIR_E_)
				count = -3;
			if(dir == DIR_SE)
				count = -2;
			if(dir == DIR_S_)
				count = -1;
			
		} else if(body == DIR_NW) {
			if(dir == DIR_W_)
				count = -1;
			if(dir == DIR_SW)
				count = -2;
			if(dir == DIR_S_)
				count = -3;
			if(dir == DIR_SE)
				count = 4;
			if(dir == DIR_E_)
				count = 3;
			if(dir == DIR_NE)
				count = 2;
			if(dir == DIR_N_)
				count = 1;
			
		} else if(body == DIR_NE) {
			if(dir == DIR_N_)
				count = -1;
			if(dir == DIR_NW)
				count = -2;
			if(dir == DIR_W_)
				count = -3;
			if(dir == DIR_SW)
				count = 4;
			if(dir == DIR_S_)
				count = 3;
			if(dir == DIR_SE)
				count = 2;
			if(dir == DIR_E_)
				count = 1;
			
		} else if(body == DIR_SE) {
			if(dir == DIR_S_)
				count = 1;
			if(dir == DIR_SW)
				count = 2;
			if(dir == DIR_W_)
				count = 3;
			if(dir == DIR_NW)
				count = 4;
			if(dir == DIR_N_)
				count = -3;
			if(dir == DIR_NE)
				count = -2;
			if(dir == DIR_E_)
				count = -1;
		}
		
		// Because 0 means both no turn and invalid input, callers cannot tell these two cases
		// apart from the result alone.
		return count;
	}
	

}
