/*
 * Helpers for app-private text files and small string edits. textSave and textLoad write and read
 * a whole string through the Context's private file storage, and the dataFile methods find or
 * delete those files by exact name using the Context's file list. The text methods rewrite a
 * string around a marker or an index and return the input unchanged when nothing matches.
 */
package jp.normelor.app.engine.lib.app;

import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * (static)テキスト起こし管理シングレット
 */
public class TextManager {
	
	public TextManager() {
	}
	
	/*-------------------------------------------------------------------------------------------------------*/
	/*  フォント情報の管理 */
	/*-------------------------------------------------------------------------------------------------------*/
	

	// メモリ上に存在するフォント obj
	public static Typeface textTypeFace = null;
	// 使用するフォント
	public static final String GAME_USE_FONT = "font/GoogleNotoJpM.otf";

	
	public static boolean textSave(Context c,String out_file,String save_string){
		boolean ret = false;
		FileOutputStream outputStream = null;
		DebugLog.e("textSaveSd("+out_file+")");
		try{
			// MODE_PRIVATE replaces any existing file of that name; the bytes use the platform
			// default charset.
			outputStream = c.openFileOutput(out_file,Context.MODE_PRIVATE );
			outputStream.write(save_string.getBytes());
			ret = true;
        }catch(FileNotFoundException e){
        	e.printStackTrace();
        }catch (IOException e) {
		    e.printStackTrace();
		}finally{   // ファイルをcloseする
		    // A failing close turns a successful write into false.
		    if( outputStream != null ) try{ outputStream.close(); } catch (IOException e) { e.printStackTrace(); ret = false; }
		}
		return ret;
	}
	/**
	 * Returns the whole file as one string, or null when the file is missing or reading or closing
	 * fails.
	 */
	public static String textLoad(Context c,String in_file){
		String ret = null;
		DebugLog.e("textLoadSd("+in_file+")");
		FileInputStream inputStream = null;
		BufferedReader reader = null;
		StringBuffer strBuffer = new StringBuffer();
		
		try{
			// ファイルの読み込み
			inputStream = c.openFileInput(in_file);
			// StringBufferへの取り込み
			reader = new BufferedReader(new InputStreamReader(inputStream));
			// Reads one character at a time through the default charset, so line breaks are kept
			// as they are.
			int ch;
			while( (ch = reader.read()) != -1 ) strBuffer.append((char)ch);
			ret = strBuffer.toString();
			
        }catch(FileNotFoundException e){
        	e.printStackTrace();
        }catch(IOException e){
			e.printStackTrace();
		}finally{   // ファイルをcloseする
		    try{
		        if(inputStream != null) inputStream.close();
		        if(reader != null) reader.close();
		    }catch(IOException e){
		        e.printStackTrace();
		        ret = null;
		    }
		}
		return ret;
	}
	/**
	 * 引数のデータがあるかをチェックし、あるのであればtrueを返す
	 * @param c
	 * @param data_only
	 * @return
	 */
	public static boolean dataFileExist(Context c,String data_only){
		boolean ret = false;
		// Compares exact names only, and the file list is read again on every iteration.
		for(int i=0;i<c.fileList().length;i++){
			DebugLog.e("Exist Check ... " + c.fileList()[i]);
			if(data_only.equals(c.fileList()[i])){
				 ret = true;
				 break;
			}
		}
		return ret;
	}
	/**
	 * 一致するデータファイルを削除し、削除した場合はtrueを返す
	 * @param c
	 * @param data_only
	 * @return
	 */
	public static boolean dataFileDelete(Context c,String data_only){
		boolean ret = false;
		// Only the first match is deleted; true means a matching name was found and passed to
		// deleteFile.
		for(int i=0;i<c.fileList().length;i++){
			if(data_only.equals(c.fileList()[i])){
				DebugLog.e("Delete Check ... " + c.fileList()[i]);
				c.deleteFile(c.fileList()[i]);
				ret = true;
				break;
			}
		}
		return ret;
	}
	public static void dataFileDeleteAll(Context c){
		// Counting down from the last index keeps i inside the list as each re-read returns fewer
		// files.
		for(int i=c.fileList().length-1;i>=0;i--){
			DebugLog.e("All Delete Check ... " + c.fileList()[i]);
			c.deleteFile(c.fileList()[i]);
		}
	}
	
	
	/**
	 * Removes only the first occurrence, e.g. "a-b-c" without "-" gives "ab-c".
	 */
	public static String textTrim(String src,String delete_text){
		String ret = src;
		int i =  src.indexOf(delete_text);
		if(i >= 0){
			ret = ret.substring(0, i) + src.substring(i + delete_text.length(), src.length());
		}
		return ret;
	}
	public static String textInsert(String text,String insert_text1,String insert_text2,String insert_text3){
		//insert_text1からinsert_text2までをinsert_text3に置き換える
		int	pos_start = text.indexOf(insert_text1, 0);
		
		if(pos_start >= 0){
			// The end marker is searched after the start marker and is replaced with it, or the
			// rest of the text is replaced if it is missing; "x[a]y" with "[", "]", "Z" finds 1
			// and 3 and gives "xZy".
			int pos_end = text.indexOf(insert_text2, pos_start + insert_text1.length());
			if(pos_end < 0){
				pos_end = text.length();
			}else{
				pos_end = pos_end + insert_text2.length();
			}
			text = text.substring(0, pos_start) + insert_text3 + text.substring(pos_end, text.length());
		}
		return text;
	}
	public static String textInsertIndex(String base_text,int index,String add_insert_text){
		// The index may range from 0 to the length inclusive, e.g. "abc", 1, "X" gives "aXbc"; any
		// other index returns the text unchanged.
		if(base_text.length() >= index && index >= 0){
			base_text = base_text.substring(0, index) + add_insert_text + base_text.substring(index, base_text.length());
		}else{
			DebugLog.e("String Index Error -> " + index);
		}
		return base_text;
	}
}
