/*
 * Mutable pair of float coordinates with public fields and no methods.
 */
package jp.normelor.app.engine.gl3d.bone;

public class Vector2D {
	     public float _x;
	     public float _y;
	    
	     public Vector2D(float x, float y){
	             _x = x;
	             _y = y;
	     }

}
