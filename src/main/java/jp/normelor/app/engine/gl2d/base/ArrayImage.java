/*
 * Turns images into OpenGL ES textures and keeps an indexed list of stage textures. Each
 * makeTexture overload generates and binds a texture name, sets its filtering and wrapping,
 * uploads an ARGB_8888 bitmap, sets a vertically flipped crop rect, recycles the bitmap and
 * returns a Texture with the name, pixel size and scaled size. init must run before
 * getImageListTexture or changeStageTexture, because it creates the list they read.
 * changeStageTexture swaps one stage entry in place through the Bitmap overload.
 */
package jp.normelor.app.engine.gl2d.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.Texture;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Texture変数にテクスチャIDを格納する
 */
public abstract class ArrayImage implements ObjectCode {	
	
	//サブ画面で切り替えるテクスチャ
	public static Texture[] image_number_a;//青数字
	public static Texture[] image_number_b;//画面サイズ指定
	public static Texture[] image_number_c;//サイズ1/4
	
	/**
	 * After init this holds one entry, index 0, which changeStageTexture can later replace.
	 */
	private static ArrayList<Texture> image_stage;//背景

	
	public static void init(GL10 gl) {
		/* --- ArrayList --- */
		// ステージ画像(0)
		image_stage = new ArrayList<Texture>();
		image_stage.add(new Texture());	
		
		DebugLog.v("ArrayImage [INIT] Complete!");
	}
	
	public static Texture getImageListTexture(int objectCode, int image_id){
		
		Texture return_img = null;
		
		// Only code 100 is mapped: (100, 0) returns the stage texture at index 0, and any other
		// code logs and returns null. An out-of-range image_id throws from ArrayList.get.
		switch (objectCode) {
			case 100:
				return_img = image_stage.get(image_id);
				break;
				
			default:
				DebugLog.e("OBJECT CODE ERROR! [ARRAY IMAGE]");
				break;
		}
		
		return return_img;
	}
	
	
	/**
	 * Decodes a raw image resource and closes its stream; ArrayImageSample uses it too.
	 */
	static Bitmap decodeRawResource(Resources res, int resID, Rect rect, BitmapFactory.Options opt) {
	    InputStream is = res.openRawResource(resID);
	    try {
	    	return BitmapFactory.decodeStream(is, rect, opt);
	    } finally {
	    	// The finally block closes the stream even if decoding throws; an IOException on close
	    	// is dropped, so a decoded bitmap is still returned.
	    	try { is.close(); } catch (IOException e) { }
	    }
	}

	/**
	 * Reads the resource through the given Context; a null Context returns an empty Texture
	 * without any GL call. It must run on the thread where mGl's context is current, and mGl must
	 * also be a GL11 for the crop call.
	 */
	public static Texture makeTexture(GL10 mGl, int resID, int xy_size, Context c) {
		Texture returnTexture = new Texture();
		int[] texture = new int [1];
		int[] cropRect = new int [4];
		
		if(c == null) {
			DebugLog.e("No Resources!");
			return returnTexture;
		}
		
		// The parameter calls and the upload below apply to whichever texture is bound, so this
		// new name is bound first.
		mGl.glGenTextures(texture.length, texture, 0); 
	    mGl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]); 
	    
	    // No mipmaps are uploaded, so the minifying filter must be one that needs none, as
	    // GL_NEAREST is.
	    mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    
        // REPLACE makes the texture color replace the incoming fragment color.
        mGl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
        
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inJustDecodeBounds = false;			//画像データまでデコードする
	    opt.inScaled = false;					//拡大率の計算をスキップ
	    opt.inDither = true;					//ディザリング 
	    opt.inSampleSize = 1;					//間引きなし
	    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;	//画像を読み取るときの ARGB の各項目の色をビットで指定
	    
	    // decodeStream takes this Rect as its padding output; the sizes stored below come from the
	    // decoded bitmap.
	    Rect mRect = new Rect(0,0,xy_size,xy_size);
	    
	    //リソースからstreamに流し込みbitmapに変換
	    Bitmap bmp = decodeRawResource(c.getResources(), resID, mRect, opt);

	    //OpenGLへの変換
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0); 
	    
		// The crop rect is {left, bottom, width, height}; starting at row h with height -h flips
		// the image, so rows uploaded top-first draw upright. A 64x32 bitmap gives {0, 32, 64,
		// -32}.
		cropRect[0] = 0;
		cropRect[1] = bmp.getHeight(); 
		cropRect[2] = bmp.getWidth(); 
		cropRect[3] = -bmp.getHeight();
	    
		//textureの切り取り位置と大きさを設定
		((GL11)mGl).glTexParameteriv(GLES10.GL_TEXTURE_2D,GLES11Ext.GL_TEXTURE_CROP_RECT_OES,cropRect , 0); 
	  
		returnTexture.name = texture[0];
	    returnTexture.width = bmp.getWidth();
	    returnTexture.height = bmp.getHeight();
	    
	    // The cast truncates toward zero: width 64 with scale_x 1.5 gives 96, and with 0.7 gives
	    // 44.
	    returnTexture.scale_width = (int)(bmp.getWidth() * StaticValues.scale_x);
	    returnTexture.scale_height = (int)(bmp.getHeight() * StaticValues.scale_y);
		
		// After texImage2D the pixels live in GL, so the bitmap's memory is freed here.
		bmp.recycle();
		
		return returnTexture;
	}
	
/**
 * Same steps as the Context overload, but takes Resources from StaticValues.res; if that is null,
 * an empty Texture is returned.
 */
public static Texture makeTexture(GL10 mGl, int resID, int xy_size) {
		Texture returnTexture = new Texture();
		int[] texture = new int [1];
		int[] cropRect = new int [4];
		
		if(StaticValues.res == null) {
			DebugLog.e("No Resources!");
			return returnTexture;
		}
		
		mGl.glGenTextures(texture.length, texture, 0); 
	    mGl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]); 
	    
	    mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        mGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    
        mGl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
        
	    BitmapFactory.Options opt = new BitmapFactory.Options();
	    opt.inJustDecodeBounds = false;			//画像データまでデコードする
	    opt.inScaled = false;					//拡大率の計算をスキップ
	    opt.inDither = true;					//ディザリング 
	    opt.inSampleSize = 1;					//間引きなし
	    opt.inPreferredConfig = Bitmap.Config.ARGB_8888;	//画像を読み取るときの ARGB の各項目の色をビットで指定
	    
	    Rect mRect = new Rect(0,0,xy_size,xy_size);
	    
	    //リソースからstreamに流し込みbitmapに変換
	    Bitmap bmp = decodeRawResource(StaticValues.res, resID, mRect, opt);

	    //OpenGLへの変換
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0); 
	    
		cropRect[0] = 0;
		cropRect[1] = bmp.getHeight(); 
		cropRect[2] = bmp.getWidth(); 
		cropRect[3] = -bmp.getHeight();
	    
		//textureの切り取り位置と大きさを設定
		((GL11)mGl).glTexParameteriv(GLES10.GL_TEXTURE_2D,GLES11Ext.GL_TEXTURE_CROP_RECT_OES,cropRect , 0); 
	  
		returnTexture.name = texture[0];
	    returnTexture.width = bmp.getWidth();
	    returnTexture.height = bmp.getHeight();
	    
	    returnTexture.scale_width = (int)(bmp.getWidth() * StaticValues.scale_x);
	    returnTexture.scale_height = (int)(bmp.getHeight() * StaticValues.scale_y);
		
		bmp.recycle();
		
		return returnTexture;
	}
	
	/**
	 * The caller's bitmap is recycled before returning, so it must not be drawn or reused
	 * afterwards; a null bitmap returns an empty Texture.
	 */
	public static Texture makeTexture(GL10 mGl, Bitmap bitmap){
		Texture returnTexture = new Texture();
		int[] texture = new int [1];
		int[] cropRect = new int [4];

		
		if(bitmap == null) {
			DebugLog.e("makeTexture() Bitmap = NULL !");
			return returnTexture;
		}
		
		// The name comes from the static GLES10 binding, which acts on the context current on this
		// thread, while the other calls go through mGl.
		GLES10.glGenTextures(texture.length, texture, 0); 
	    mGl.glBindTexture(GLES10.GL_TEXTURE_2D, texture[0]); 
	    
	    mGl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
        mGl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
    
        mGl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
        mGl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
    
        mGl.glTexEnvf(GLES10.GL_TEXTURE_ENV, GLES10.GL_TEXTURE_ENV_MODE, GLES10.GL_REPLACE);


	    
	    //OpenGLへの変換
	    GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0); 
	    
		cropRect[0] = 0;
		cropRect[1] = bitmap.getHeight(); 
		cropRect[2] = bitmap.getWidth(); 
		cropRect[3] = -bitmap.getHeight();
	    
		//textureの切り取り位置と大きさを設定
		((GL11)mGl).glTexParameteriv(GLES10.GL_TEXTURE_2D,GLES11Ext.GL_TEXTURE_CROP_RECT_OES,cropRect , 0); 
	  
		returnTexture.name = texture[0];
	    returnTexture.width = bitmap.getWidth();
	    returnTexture.height = bitmap.getHeight();
	    
	    returnTexture.scale_width = (int)(bitmap.getWidth() * StaticValues.scale_x);
	    returnTexture.scale_height = (int)(bitmap.getHeight() * StaticValues.scale_y);
		
		bitmap.recycle();
		
		return returnTexture;
	}
	
	
	/**
	 * Swaps the stage texture at index number: delete the old GL name, remove the entry, then
	 * insert the new texture at the same index, so other entries keep their indices. An invalid
	 * number throws at get before anything changes.
	 */
	public static void changeStageTexture(GL10 mGl, int number, Bitmap bitmap){
		
		if(bitmap == null){
			DebugLog.e("ERROR ! changeStageTexture() bitmap == null");
			return;
		}
		
		DebugLog.e("changeStageTexture() ID=" + number);
		
		int[] texture = new int[1];
		texture[0] = image_stage.get(number).name;
		mGl.glDeleteTextures(1, texture, 0);
		
		image_stage.remove(number);
		
		image_stage.add(number, makeTexture(mGl, bitmap));
	}

}
