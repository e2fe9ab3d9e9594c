/*
 * Holds one scene's object ID array and an optional animation ID array. The third constructor also
 * fills the object array so that entry s holds s.
 */
package jp.normelor.app.engine.gl3d.base;

public class Scene
{	
	// 3D Object ID
	public int[] mObjNum;
	// アニメーションID
	public int[] mAirNum;
    
	//-------------------------------------------------
	// constructor
	//-------------------------------------------------
    public Scene(int[] ObjNum, int[] AirNum)
    {
    	mObjNum = ObjNum;
    	mAirNum = AirNum;
    }
    
    public Scene(int[] ObjNum)
    {
    	mObjNum = ObjNum;
    	mAirNum = null;
    }
    
    public Scene(int[] ObjNum, int scene_max)
    {
    	mObjNum = ObjNum;
    	mAirNum = null;
    	// scene_max must not exceed ObjNum.length, or the loop throws
    	// ArrayIndexOutOfBoundsException.
    	for(int s=0; s<scene_max; s++)
    		ObjNum[s] = s;
    }

}
