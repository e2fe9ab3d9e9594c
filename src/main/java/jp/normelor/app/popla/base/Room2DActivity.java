/*
 * Abstract base for 2D room screens. initActivity builds a GlRoom2D renderer, wraps it in a GlView
 * and shows it; the subclass supplies setup, texture loading, per-frame drawing and the touch
 * callbacks. Touch events go through a MultiTouchManager, and onTouchEvent maps them onto two
 * pointer slots. Each position is converted to virtual coordinates, clamped and stored in the
 * StaticValues touch arrays before the subclass callback fires. Pausing also finishes the
 * activity.
 */
package jp.normelor.app.popla.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl2d.base.GlRenderer2D;
import jp.normelor.app.engine.gl2d.base.ObjectInterface;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.MultiTouchManager;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class Room2DActivity extends RoomBaseActivity {

	protected GlRoom2D gl2D;
	private GlView glView;
	private MultiTouchManager mtm = new MultiTouchManager();
	
    public void initActivity() {
    	// Set before initActivity2D because checkInit, which the base onCreate runs afterwards,
    	// applies the 2D room_id range of 1 to 29999 when this is false.
    	this_is_3D = false;
    	initActivity2D();
    	
    	gl2D = new GlRoom2D();
    	// The renderer must exist first, since the GlView constructor registers it with
    	// setRenderer.
    	setContentView(resetGlView(gl2D.setAndGetRoomId(room_id), new GlView(this, gl2D)));
    	DebugLog.d("*** 2D Activity onCreate() OK! ***");

    }
    
    public GlView resetGlView(int roomId, GlView newView) {
    	glView = newView;
        return glView;
    }
    
    public GlView getGlView() {
    	return glView;
    }
    
	public abstract void initActivity2D();

	/**
	 * Renderer for the room: initObject runs the subclass's textureLoading2D before initComplete,
	 * and draw clears every frame but hands off to draw2D only once StaticValues.object_loaded is
	 * true.
	 */
	public class GlRoom2D extends GlRenderer2D {
	
		public void initObject(GL10 gl) {
			textureLoading2D(gl);
			initComplete(gl);
		}
	
		public void addList(ObjectInterface object) {
			switch(object.getObjectCode()) {
			// Codes 501 to 504 pass silently; any other code only logs an error, and nothing is
			// stored either way.
			case 501:
			case 502:
			case 503:
			case 504:
				break;
			default:
				DebugLog.e("*** OVERRIDE CHECK -> getObjectCode() ***");
				break;
			}
			// 上記状況でオーバーライドして使用可能
		}
	
		public void draw(GL10 gl) {
			// エラーチェック
			if(chackFatalError()) { return; }
	
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	
			if(StaticValues.object_loaded == true) {
				draw2D(gl);
			}
		}
	
	};

	public abstract void textureLoading2D(GL10 gl);
	
	@Override
	public void onPause() {
        super.onPause();
		if(StaticValues.bgm_continue == false) {
			SoundManager.bgmPause();
		}
        glView.onPause();
        DebugLog.e("[GL ACTIVITY PAUSE]");
        // Pausing ends this activity, which sets kill so any later touch input is dropped.
        finishActivity();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Shared resources are rebuilt if they were released, before BGM and the GL view resume.
        if(StaticValues.res == null) {
        	StaticValues.createResources(getResources());
        }
        SoundManager.bgmResume(true);
        glView.onResume();
        DebugLog.e("[GL ACTIVITY RESUME]");
    }
    
    @Override
	public void onDestroyNow() {
		
	}
    
	public abstract void draw2D(GL10 gl);
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) { 
	  return super.dispatchKeyEvent(event); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	// The manager's return value is passed on, but false is returned while the activity is
    	// ending or when more pointers are down than TOUCH_ID_MAX.
    	boolean flg = mtm.onTouchEvent(event);
    	if(kill == true) {
    		flg = false;
    	}else{
	    	if(mtm.pointerCount > StaticValues.TOUCH_ID_MAX) {
	    		flg = false;
	    	}else{
	    		// Slot 0 drives everything. A final lift releases slot 0 and resets the manager,
	    		// and two active pointers update both slots. Otherwise slot 0 follows pointer 0
	    		// and slot 1 is released. When slot 0 is not down, both slots are released.
	    		if(mtm.now_touch_down[0] == true) {
	    			if(mtm.last_touch == true) {
	    				multiTouchUp(0);
		    			mtm.resetLastTouchEvent();
	    			}else if(mtm.final_down == true && mtm.special_check) {
	    				multiTouchDown(0,mtm.now_touch_x[0],mtm.now_touch_y[0]);
	    				multiTouchDown(1,mtm.now_touch_x[1],mtm.now_touch_y[1]);	    				
	    			}else if(mtm.now_touch_id[1] != 0) {
	    				multiTouchDown(0,mtm.now_touch_x[0],mtm.now_touch_y[0]);
	    				multiTouchDown(1,mtm.now_touch_x[1],mtm.now_touch_y[1]);
	    			}else if(mtm.final_down == false) {
	    				multiTouchDown(0,mtm.now_touch_x[0],mtm.now_touch_y[0]);
	    				multiTouchUp(1);
	    			}else if(mtm.final_down == true) {
	    				multiTouchDown(0,mtm.now_touch_x[0],mtm.now_touch_y[0]);
	    				multiTouchUp(1);
	    			}
	    			
	    		}else{
	    			multiTouchUp(0);
	    			multiTouchUp(1);
	    		}
	    	}
    	}
    	return flg;
    }

	public abstract void touchDownEvent(int id, int x, int y);
	
	public abstract void touchMoveEvent(int id, int x, int y);

	public abstract void touchUpEvent(int id, int x, int y);

    /**
     * A down on a slot that is already down is handled as a move. Coordinates are converted by dip
     * and stored before touchDownEvent, so the callback gets virtual, clamped values. Ids outside
     * 0 to TOUCH_ID_MAX-1 are ignored.
     */
    private void multiTouchDown(int id, float x, float y) {
		if(kill == true) {
			return;
		}
    	if(id >= 0 && id < StaticValues.TOUCH_ID_MAX) {
    		if(StaticValues.touch_down[id] == true) {
    			multiTouchMove(id,x,y);
    		}else{
    			checkTouchPoint(id,(int)(StaticValues.dip_x * x), (int)(StaticValues.dip_y * y));
    			StaticValues.touch_down[id] = true;
    			touchDownEvent(id,StaticValues.touch_x[id],StaticValues.touch_y[id]);
    		}
    	}
    }

    /**
     * Fires touchUpEvent only for a slot that is down, reporting its last stored position, so
     * repeated releases don't repeat the callback.
     */
    private void multiTouchUp(int id) {
		if(kill == true) {
			return;
		}
    	if(id >= 0 && id < StaticValues.TOUCH_ID_MAX) {
    		if(StaticValues.touch_down[id] == true) {
    			StaticValues.touch_down[id] = false;
    			touchUpEvent(id,StaticValues.touch_x[id],StaticValues.touch_y[id]);
    		}
    	}
    }

    private void multiTouchMove(int id, float x, float y) {
		if(kill == true) {
			return;
		}
    	if(id >= 0 && id < StaticValues.TOUCH_ID_MAX) {
    		checkTouchPoint(id,(int)(StaticValues.dip_x * x), (int)(StaticValues.dip_y * y));
    		touchMoveEvent(id,StaticValues.touch_x[id],StaticValues.touch_y[id]);
    	}
    }
    
    // Clamps to the 480x800 virtual screen and flips Y to bottom-up
    private void checkTouchPoint(int id, int x, int y) {
    	// Example: a converted y of -5 clamps to 0 and is stored as APP_SCREEN_Y, while a y equal
    	// to APP_SCREEN_Y is stored as 0.
    	int cx = x;
    	int cy = y;
    	if(cx < 0) { cx = 0; }
    	if(cy < 0) { cy = 0; }
    	if(cx > StaticValues.APP_SCREEN_X) { cx = StaticValues.APP_SCREEN_X; }
    	if(cy > StaticValues.APP_SCREEN_Y) { cy = StaticValues.APP_SCREEN_Y; }
    	cy = StaticValues.APP_SCREEN_Y - cy;
        StaticValues.touch_x[id] = cx;
        StaticValues.touch_y[id] = cy;
    }

}
