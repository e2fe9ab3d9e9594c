/*
 * Wraps a GLSurfaceView around a supplied 2D renderer. On each surface size change it records the
 * real pixel size and the ratios between it and the fixed virtual screen in shared StaticValues
 * fields, which the touch code uses to convert screen pixels to virtual coordinates.
 */
package jp.normelor.app.popla.base;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import jp.normelor.app.engine.gl2d.base.GlRenderer2D;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.value.StaticValues;

class GlView extends GLSurfaceView {
	
	public GlView(Context context, GlRenderer2D ren) {
		
		super(context);
		setRenderer(ren);
		
        DebugLog.e("GLMainView [INIT]");
        
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		// scale maps virtual to real and dip maps real to virtual; if the real width were twice
		// the virtual width, scale_x is 2 and dip_x is 0.5. All values are written before
		// super.surfaceChanged passes the new size on to the render thread.
		StaticValues.scale_x = (float)width / StaticValues.APP_SCREEN_XF;
		StaticValues.scale_y = (float)height / StaticValues.APP_SCREEN_YF;
		StaticValues.dip_x = StaticValues.APP_SCREEN_XF / (float)width;
		StaticValues.dip_y = StaticValues.APP_SCREEN_YF / (float)height;
		
		StaticValues.space_x = 0;
		StaticValues.space_y = 0;
		
		StaticValues.screen_x = width;
		StaticValues.screen_y = height;

		super.surfaceChanged(holder, format, width, height);
		DebugLog.e("Screen [" + width + "x" + height + "] Scale [" + 
				StaticValues.scale_x + "," + StaticValues.scale_y + "] Dip [" + 
				StaticValues.dip_x + "," + StaticValues.dip_y + "]");

	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);		
	}
	
}
