/*
 * Converts images into OpenGL ES textures and serves them from several lists chosen by object
 * code, alongside many public single-texture fields. Each makeTexture overload binds a fresh
 * texture name, sets filtering, wrapping and REPLACE mode, uploads the bitmap, sets a flipped crop
 * rect, recycles the bitmap, and returns a Texture with the name, pixel size and
 * StaticValues-scaled size. init builds only the stage list, holding one entry at index 0.
 * changeStageTexture replaces one stage entry through the Bitmap overload. Raw-resource decoding
 * goes through ArrayImage.decodeRawResource.
 */
package jp.normelor.app.engine.gl2d.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.opengl.GLUtils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.gl.Texture;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Texture変数にテクスチャIDを格納する
 */
public abstract class ArrayImageSample implements ObjectCode {	
	
	public static Texture bg_frame, bg_pause, bg_result;
	public static Texture color_cyan, color_gauge_sub, color_green, color_life, color_time, color_yellow;
	
	//サブ画面で切り替えるテクスチャ
	public static Texture[] image_number_a;//青数字
	public static Texture[] image_number_b;//画面サイズ指定

	
	/**
	 * These lists are read by getImageListTexture; of them, only image_stage is created in init.
	 */
	private static ArrayList<Texture> image_stage;//背景
	private static ArrayList<Texture> image_arrow;//矢印
	private static ArrayList<Texture> image_target;//ターゲット
	private static ArrayList<Texture> image_button;
	private static ArrayList<Texture> image_effect_01;
	private static ArrayList<Texture> image_effect_02;
	private static ArrayList<Texture> image_effect_03;
		
	public static Texture text_a, text_b, text_c, text_d, text_s, text_e;
	public static Texture text_back_off, text_back_on, text_retry_off, text_retry_on;
	public static Texture text_clear, text_combo, text_excellent, text_fullcombo, text_gameover, text_perfect;

	/**
	 * Must run before getImageListTexture(100, …) or changeStageTexture, since both dereference
	 * image_stage.
	 */
	public static void init(GL10 gl) {
		/* --- ArrayList --- */
		// ステージ画像(0)
		image_stage = new ArrayList<Texture>();
		image_stage.add(new Texture());	
		
		DebugLog.v("ArrayImage [INIT] Complete!");
	}
	
	public static Texture getImageListTexture(int objectCode, int image_id){
		
		Texture return_img = null;
		
		// Codes map to lists: 100 stage, 102 arrow, 103 target, 104 button, and 501 to 503 effects
		// 01 to 03. For example, (503, 2) returns entry 2 of image_effect_03. Any other code logs
		// an error and returns null.
		switch (objectCode) {
			case 100:
				return_img = image_stage.get(image_id);
				break;
				
			case 102:
				return_img = image_arrow.get(image_id);
				break;
				
			case 103:
				return_img = image_target.get(image_id);
				break;
				
			case 104:
				return_img = image_button.get(image_id);
				break;
				
			case 501:
				return_img = image_effect_01.get(image_id);
				
				break;
			case 502:
				return_img = image_effect_02.get(image_id);
				break;
			case 503:
				return_img = image_effect_03.get(image_id);
				break;
				
			default:
				DebugLog.e("OBJECT CODE ERROR! [ARRAY IMAGE]");
				break;
		}
		
		return return_img;
	}
	
	
	/**
	 * Uses the given Context's Resources; a null Context returns an empty Texture before any GL
	 * work. Call it on the GL thread, with an mGl that is also a GL11.
	 */
	public static Texture makeTexture(GL10 mGl, int resID, int xy_size, Context c) {
		Texture returnTexture = new Texture();
		int[] texture = new int [1];
		int[] cropRect = new int [4];
		
		if(c == null) {
			DebugLog.e("No Resources!");
			return returnTexture;
		}
		
		// The name is bound first, because every following parameter call and the upload target
		// the bound texture.
		mGl.glGenTextures(texture.length, texture, 0); 
	    mGl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]); 
	    
	    // Only level 0 is uploaded, so the nearest minifying filter keeps the texture complete
	    // without mipmaps; clamping stops edge texels from wrapping.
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
	    
	    // decodeStream uses this Rect as its padding output; the stored sizes come from the
	    // decoded bitmap instead.
	    Rect mRect = new Rect(0,0,xy_size,xy_size);
	    
	    //リソースからstreamに流し込みbitmapに変換
	    Bitmap bmp = ArrayImage.decodeRawResource(c.getResources(), resID, mRect, opt);

	    //OpenGLへの変換
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0); 
	    
		// With {left, bottom, width, height} = {0, h, w, -h}, drawing runs from row h back to 0,
		// turning the top-first upload upright; a 128x64 bitmap gives {0, 64, 128, -64}.
		cropRect[0] = 0;
		cropRect[1] = bmp.getHeight(); 
		cropRect[2] = bmp.getWidth(); 
		cropRect[3] = -bmp.getHeight();
	    
		//textureの切り取り位置と大きさを設定
		((GL11)mGl).glTexParameteriv(GLES10.GL_TEXTURE_2D,GLES11Ext.GL_TEXTURE_CROP_RECT_OES,cropRect , 0); 
	  
		returnTexture.name = texture[0];
	    returnTexture.width = bmp.getWidth();
	    returnTexture.height = bmp.getHeight();
	    
	    // Truncating cast: height 64 with scale_y 0.75 gives 48, and 65 gives 48 too.
	    returnTexture.scale_width = (int)(bmp.getWidth() * StaticValues.scale_x);
	    returnTexture.scale_height = (int)(bmp.getHeight() * StaticValues.scale_y);
		
		// The upload has copied the pixels into GL, so the bitmap can be freed.
		bmp.recycle();
		
		return returnTexture;
	}
	
	/**
	 * Identical flow but pulls Resources from StaticValues.res; a null there yields an empty
	 * Texture.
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
	    Bitmap bmp = ArrayImage.decodeRawResource(StaticValues.res, resID, mRect, opt);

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
	 * A null bitmap returns an empty Texture; otherwise the bitmap is recycled here, so the caller
	 * loses it after this call.
	 */
	public static Texture makeTexture(GL10 mGl, Bitmap bitmap){
		Texture returnTexture = new Texture();
		int[] texture = new int [1];
		int[] cropRect = new int [4];

		
		if(bitmap == null) {
			DebugLog.e("makeTexture() Bitmap = NULL !");
			return returnTexture;
		}
		
		// Generated via the static GLES10 binding on the thread's current context, unlike the mGl
		// calls that follow.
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
	 * Deletes the old GL texture at index number, then removes that entry and inserts the new one
	 * at the same position, keeping other indices stable. Only image_stage is touched; a null
	 * bitmap leaves it unchanged.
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
