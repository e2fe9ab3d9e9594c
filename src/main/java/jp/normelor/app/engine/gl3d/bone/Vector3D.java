/*
 * Mutable float triple with public fields; Model3D uses it for position, rotation in degrees, and
 * scale.
 */
package jp.normelor.app.engine.gl3d.bone;

public class Vector3D {
	     public float _x;
	     public float _y;
	     public float _z;
	    
	     public Vector3D(float x, float y, float z){
	             _x = x;
	             _y = y;
	             _z = z;
	     }
}
