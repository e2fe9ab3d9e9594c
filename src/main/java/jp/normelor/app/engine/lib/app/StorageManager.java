/*
 * Static helpers for checking, listing, reading and writing files under the device's external
 * storage and inside zip archives. Many methods join Environment.getExternalStorageDirectory()
 * with a caller-relative path, while others, such as the ...FullPath variants, take the path as
 * given. The sec... loaders read a stream or zip entry and XOR each byte with a value derived from
 * the key and the byte's position, then decode the result as a Bitmap or as Shift_JIS text. The
 * bitmap loaders transform only the first BROKEN_HEADER_SIZE bytes, while the string loaders
 * transform every byte. No state is shared between calls beyond the two constants, and most
 * failures are logged through DebugLog and returned as null, false, 0 or an empty string.
 */
package jp.normelor.app.engine.lib.app;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class StorageManager {

    /**
     * Chunk size for the copy loops in copyResourcesSd and createFileFromZip; each read moves at
     * most this many bytes.
     */
    private static final int    ZIP_BUFFER_SIZE     = 4096;

    /**
     * Number of leading bytes that secBitmapLoadZip and secBitmapLoad pass through the XOR
     * transform; bytes after this offset are copied unchanged. The string loaders do not use it
     * and transform every byte.
     */
    public static final int     BROKEN_HEADER_SIZE  = 4096;

    /**
     * Reads a file at an absolute path as one string. readLine strips the line terminators and the
     * lines are appended directly, so "ab\ncd" comes back as "abcd". Returns null when the file is
     * missing, on a read error, or when closing fails after a successful read.
     */
    public static String getStringFromSd( String full_file_path  ){
        final StringBuffer s = new StringBuffer();
        BufferedReader reader = null;
        String str = null;

        try{

            reader = new BufferedReader( new FileReader( full_file_path ) );
            while( reader.ready() ){
                s.append( reader.readLine() );
            }

            str = s.toString();
        }catch( FileNotFoundException e ){
            e.printStackTrace();
            DebugLog.e( "getStringFromSd() NO FILE!" );
        }catch( IOException e ){
            e.printStackTrace();
            DebugLog.e( "getStringFromSd() IO ERROR!" );
        }finally{
            if( reader != null ){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    DebugLog.e( "getStringFromSd() IO ERROR!" );
                    str = null;
                }
            }
        }

        return str;
    }


    /**
     * SDカードの有無をを確認する
     *
     * @return カードが挿し込まれている場合、真を返す
     */
    public static boolean checkSdCardExist() {
        // Same test as isMountSDCard, but any exception from the state query yields false instead
        // of propagating. Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        boolean result;
        try {
            result = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED );
        } catch( Exception ex ) {
            result = false;
        }

        return result;
    }

    /**
     * Looks for an entry named exactly fname (case-sensitive, file or folder) directly inside the
     * directory at full_path, which is used as given. A missing directory is logged and gives
     * false.
     */
    public static boolean existSdFileFullPath(String full_path, String fname) {
        File dir = new File(full_path);
        boolean sub_flg = false;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if( file.getName().equals(fname) ){
                    sub_flg = true;
                    break;
                }
            }
        }else{
            DebugLog.e("No Folder!!");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     *
     * @param easy_path exam. ../abc/def
     * @param full_name exam. abc.abc
     * @return
     */
    public static boolean checkSdFile(String easy_path, String full_name) {

        // easy_path is relative to the external storage root, so "abc/def" becomes the root plus
        // "/abc/def". The name match is exact and does not look into subfolders.
        String full_path = Environment.getExternalStorageDirectory().getPath() + File.separator + easy_path;

        File dir = new File(full_path);
        boolean sub_flg = false;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if( file.getName().equals(full_name) ){
                    sub_flg = true;
                    break;
                }
            }
        }else{
            DebugLog.e("No Folder !");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     * Same exact-name lookup as existSdFileFullPath, but a null listing (path is not a directory
     * or cannot be read) also returns false.
     */
    public static boolean checkSdFileFullPath(String full_path, String full_name) {

        boolean sub_flg = false;

        File dir = new File(full_path);

        if (!dir.exists()) {
            DebugLog.e("No Folder!!");
            return sub_flg;
        }

        File[] files = dir.listFiles();

        if (files == null) {
            return sub_flg;
        }
        int fsize = files.length;

        File file;

        for (int i = 0; i < fsize; i++) {
            file = files[i];

            if (file.getName().equals(full_name)) {
                sub_flg = true;
                break;
            }
        }

        return sub_flg;
    }


    /**
     * Matches when "." + extend_text appears anywhere after the first character of a name, not
     * only at its end, and case-sensitively. With "png", both "a.png" and "a.png.bak" match, while
     * ".png" (index 0) and "a.PNG" do not.
     */
    public static boolean checkSdFileEasyPathForExtend(String easy_path, String extend_text) {
        String full_path = Environment.getExternalStorageDirectory().getPath()
                                + File.separator + easy_path;

        File dir = new File(full_path);

        boolean sub_flg = false;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.getName().indexOf("." + extend_text, 0) > 0) {
                    sub_flg = true;
                    break;
                }
            }
        }else{
            DebugLog.e("Not Found!!");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     * Accepts ".zip" or ".ZIP" found after the first character of any name in the folder; mixed
     * case such as ".Zip" is not matched.
     */
    public static boolean checkSdFileEasyPathForZip(String easy_path  ) {
        String full_path = Environment.getExternalStorageDirectory().getPath() + File.separator + easy_path;

        File dir = new File(full_path);

        boolean sub_flg = false;

        if( dir.exists() ){
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if( file.getName().indexOf( ".zip", 0 ) > 0 ){
                    sub_flg = true;
                    break;
                }else if( file.getName().indexOf( ".ZIP", 0 ) > 0 ){
                    sub_flg = true;
                    break;
                }
            }
        }else{
            DebugLog.e("Not Found!!");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     * Same check as checkSdFile with a different log text: true when a direct child of the folder
     * under external storage has exactly this name.
     */
    public static boolean checkSdFileEasyPath(String easy_path, String full_name) {

        String full_path = Environment.getExternalStorageDirectory().getPath() + File.separator + easy_path;

        File dir = new File(full_path);

        boolean sub_flg = false;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if( file.getName().equals(full_name) ){
                    sub_flg = true;
                    break;
                }
            }
        }else{
            DebugLog.e("Not Found!!");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     * Deletes the first direct child whose name equals full_name. The result of delete is not
     * checked, so true means the name was found and a delete was attempted.
     */
    public static boolean checkSdFileEasyPathAndDelete(String easy_path, String full_name) {

        String full_path = Environment.getExternalStorageDirectory().getPath() + File.separator + easy_path;

        File dir = new File(full_path);

        boolean sub_flg = false;

        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if( file.getName().equals(full_name) ){
                    sub_flg = true;
                    file.delete();
                    break;
                }
            }
        }else{
            DebugLog.e("Not Found!!");
            sub_flg = false;
        }

        return sub_flg;
    }


    /**
     * 入力されたパスが存在するのかを確認
     * 存在しなければつくる
     * ------------------------------------------------------------------
     * @param dirName
     * @return
     */
    public static boolean existSdFolder(String dirName) {

        // Returns true only when the folder already existed. When it was missing, the method tries
        // to create it and returns false either way, so false does not tell whether creation
        // succeeded.
        boolean flg = false;

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + dirName);
        try {
            if (!dir.exists()) {
                // mkdir creates only the last segment. If that fails, for example because a parent
                // is missing, mkdirs creates the whole chain. For "a/b/c" with only "a" present,
                // mkdir fails and mkdirs makes "b" and "c".
                if (!dir.mkdir()) {
                    dir.mkdirs();
                }
                flg = false;
            } else {
                flg = true;
            }
        } catch( Exception e) {
            DebugLog.e("dir.mkdir:Failed");
        }

        return flg;
    }


    /**
     * 入力されたパスが存在するのかを確認
     * 存在しなければつくらない
     * ------------------------------------------------------------------
     * @param dirName
     * @return
     */
    public static boolean existSdFolderCheckOnly(String dirName) {

        // dirName is used as given, without the external storage prefix. exists() is also true for
        // a plain file, so a true result does not prove the path is a folder.
        boolean flg = false;

        File dir = new File( dirName );
        try {
            if (dir.exists()) {
                flg = true;
            }
        } catch( Exception e) {
            DebugLog.e("dir.mkdir:Failed");
        }

        return flg;
    }


    /**
     * Absolute-path existence test; true for files and folders alike.
     */
    public static boolean existFileSd(String full_path) {

        boolean flg = false;
        File file = new File( full_path );

        if( file.exists() ){
            flg = true;
        }else{
            flg = false;
        }

        return flg;
    }


    /**
     * Unlike checkSdCardExist, an exception from getExternalStorageState propagates to the caller.
     */
    public static final boolean isMountSDCard(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED );
    }

    public static final File getSDCardDir(){
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Joins the external storage root with fileName, so "img/a.png" becomes the root plus
     * "/img/a.png". fileName is appended without normalising.
     */
    public static final String toSDCardAbsolutePath( String fileName ){
        return getSDCardDir().getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Throws IOException when storage is not mounted, so callers must handle an exception rather
     * than a null. A missing file propagates FileNotFoundException. A file that exists but is not
     * a decodable image gives null from BitmapFactory.
     */
    public static final Bitmap loadBitmapSDCard( final String fileName ) throws IOException {
        if( !isMountSDCard() ){
            throw( new IOException( "No Mount" ));
        }

        BufferedInputStream bis = null;
        try{
            bis = new BufferedInputStream(new FileInputStream( toSDCardAbsolutePath( fileName ) ) );
            return BitmapFactory.decodeStream( bis );
        } finally {
            try{
                // Close errors, including bis still being null after a failed open, are swallowed
                // so they do not replace the decoded bitmap or the exception already in flight.
                bis.close();
            } catch( Exception e ){}
        }
    }

    /**
     * Copies a raw resource byte for byte to pathName/fileName under external storage, overwriting
     * any existing file. The folder must already exist, for example via existSdFolder, since
     * FileOutputStream does not create parents. Errors are only logged: a failure midway leaves a
     * partial file and the caller gets no signal.
     */
    public static void copyResourcesSd(Resources res, int res_id, String pathName, String fileName) {

        File cpFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                	                + pathName + File.separator + fileName);

        InputStream is = null;
        OutputStream os = null;

        try {

            is = res.openRawResource(res_id);
            os = new FileOutputStream(cpFile);

            byte[] wk = new byte[ZIP_BUFFER_SIZE];
            for( ;;) {

                // read returns up to ZIP_BUFFER_SIZE bytes per pass and -1 at the end; only the r
                // bytes actually read are written.
                int r = is.read( wk );
                if( -1 == r ) {
                    break;
                }
                os.write( wk, 0, r );
            }
        } catch( Exception e ) {
            DebugLog.e( "copyResourcesSd() ERROR?" );
        }finally {
            try {
                if( is != null ) is.close();
                if( os != null ) os.close();
            }catch( IOException e ){
                e.printStackTrace();
            }
        }

    }


    /**
     * 全てのファイルを取得し戻り値を返す
     *
     * @param pathName
     * @param cancel
     * @return
     */
    public static String[] getSdFolderList( final String pathName, final String cancel, final String ext ) {

        // Lists names in the folder that end with ext, with cancel appended as the final item. For
        // example, files a.png, b.txt and c.png with ext "png" give {"a.png", "c.png", cancel}.
        // Returns null when the folder is missing. Order follows listFiles, which is unsorted.
        File dir = new File( Environment.getExternalStorageDirectory().getPath() + File.separator + pathName );

        if( dir.exists() ) {
            File[] files = dir.listFiles();
            int cnt = 0;

            // This first pass only counts matches so the array can be sized exactly, with one
            // extra slot for cancel. Both passes must use the same test, or the indexes drift.
            for( int i = 0; i < files.length; i++ ) {
                if( checkFileExtend( files[i].getName(), ext ) ) {
                    cnt++;
                }
            }

            String[] str_items = new String[cnt + 1];

            cnt = 0;
            for( int i = 0; i < files.length; i++ ) {
                if( checkFileExtend( files[i].getName(), ext ) ) {
                    str_items[cnt] = files[i].getName();
                    cnt++;
                }
            }
            // cnt now equals the number of matches, which is the last index of the array.
            str_items[cnt] = cancel;

            return str_items;
        } else {
            DebugLog.e( "No Folder!!" );
            return null;
        }
    }

    /**
     * Unfiltered form: every entry name followed by cancel, so an empty folder gives {cancel}.
     * Returns null when the folder is missing.
     */
    public static String[] getSdFolderList( final String pathName, final String cancel ) {

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + pathName);

        if (dir.exists()) {
            File[] files = dir.listFiles();

            String[] str_items = new String[files.length + 1];

            for (int i = 0; i < files.length; i++) {
                str_items[i] = files[i].getName();
            }
            str_items[files.length] = cancel;

            return str_items;
        } else {
            DebugLog.e( "No Folder!!" );
            return null;
        }
    }


    /**
     * Counts folder entries whose lower-cased name ends with ext. A missing or unreadable folder
     * makes listFiles return null and yields 0.
     */
    public static int existSdFolderFile(String pathName, String ext) {

        File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + pathName);
        File[] files = dir.listFiles();
        int cnt = 0;

        if (files == null) {
            return cnt;
        }

        for (int i = 0; i < files.length; i++) {
            if( checkFileExtend(files[i].getName(), ext) ) {
                cnt++;
            }
        }

        return cnt;
    }


    /**
     * Only the name is lower-cased, so fExtend must be given in lower case: "png" matches "A.PNG",
     * but "PNG" matches nothing. The test is a plain suffix, so "png" also matches "apng", which
     * has no dot.
     */
    public static boolean checkFileExtend(String fPath, String fExtend){

        boolean fReturn = false;

        if( fPath.toLowerCase().endsWith(fExtend)){
            fReturn = true;
        }

        return fReturn;
    }

    /**
     * Returns a MIME type, not the extension: the text after the last dot is lower-cased and
     * looked up, so "a/B.PNG" gives "image/png". A path without a dot is looked up whole, and an
     * unknown extension gives null.
     */
    public static String getExtension(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                path.substring(path.lastIndexOf(".") + 1).toLowerCase());
    }


    /**
     * フォルダ内の指定したファイルまたはフォルダの存在確認
     * @param fDir 		検索対象フォルダのFileクラス
     * @param fName 	検索対象の文字列
     * @return 存在の有無
     */
    public static boolean checkNowDirFile(File fDir, String fName){

        // Tests the full lower-cased path of each direct child for a suffix, so fName must be
        // lower case and may be a bare ending: "png" and "b.png" both match "/x/AB.PNG". Returns
        // false when fDir is not a folder or is empty.
        ArrayList<File> aFilePathList = null;
        boolean bResult = false;

        if(fDir.isDirectory()){
            aFilePathList = new ArrayList<File>(Arrays.asList(fDir.listFiles()));
            int iSize = aFilePathList.size();
            if(iSize > 0){
                for(int i=0; iSize>i; i++){
                    if(aFilePathList.get(i).getPath().toLowerCase().endsWith(fName)){
                        bResult = true;
                        break;
                    }
                }
            }
        }

        return bResult;
    }


    /**
     * Uses the platform default charset, unlike the Shift_JIS decoding in the sec... loaders.
     */
    public static byte[] byteFromString( String str ){

        byte[] byte_data = null;

        byte_data = str.getBytes();

        return( byte_data );
    }

    /**
     * Decodes with the platform default charset; it is the counterpart of byteFromString, not of
     * Shift_JIS data.
     */
    public static String stringFromByte( byte[] data ){

        String str_data = null;

        str_data = new String( data );

        return( str_data );
    }

    /**
     * Cuts at the first dot, so "a.tar.gz" gives "a". A leading dot (".cfg") or no dot leaves the
     * name unchanged.
     */
    public static String getFileNameOnly( String t ){

        String nt = null;

        int fnum = t.indexOf(".", 0);
        if( fnum > 0 ){
            nt = t.substring( 0, fnum );
        }else{
            nt = t;
        }

        return( nt );
    }

    /**
     * Zipから2重暗号化ファイルを読み込み処理
     *
     * @param zipPathName
     * @param secFileName
     * @return
     */
    public static Bitmap secBitmapLoadZip( final String zipPathName, final String secFileName ){

        // Uses key 0, the same key as the two-argument secStringLoadZip.
        return( secBitmapLoadZip( zipPathName, secFileName, 0) );
    }


    /**
     * Zipから2重暗号化ファイルを読み込み処理
     *
     * @param zipPathName
     * @param secFileName
     * @param key           0〜999999までの数字で入力
     * @return
     */
    public static Bitmap secBitmapLoadZip( final String zipPathName, final String secFileName, final int key ){

        // Opens secFileName inside a zip under external storage and XOR-decodes its first
        // BROKEN_HEADER_SIZE bytes. It then copies the rest unchanged and decodes the whole buffer
        // as a Bitmap. Returns null for a key outside 0..999999, a missing archive or entry, a
        // read error, or data BitmapFactory cannot decode.
        ZipFile zipFile 	= null;
        InputStream input 	= null;

        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( key < 0 || key > 999999 ){
            DebugLog.e( "Error key -> " + key );
            zipFile = null;
            input = null;
            out = null;
            return( null );
        }

        // : 暗号KEY解釈
        char[] xxx = new char[ 3 ];             // 3 byte
        // The three table values come from digit pairs of 123456 + key, each doubled. For key 0:
        // 123456 % 100 = 56 gives 112, 3456 / 100 = 34 gives 68, and 123456 / 10000 = 12 gives 24,
        // so the table is {112, 68, 24}. The same formula appears in every sec... loader and must
        // match the one used to produce the data.
        xxx[0] = (char)((( 123456 + key ) % 100 			/ 1 		* 2 ));
        xxx[1] = (char)((( 123456 + key ) % 10000 			/ 100 		* 2 ));
        xxx[2] = (char)((( 123456 + key ) % 1000000 		/ 10000 	* 2 ));


        try {
            // 暗号化ルーチン付きのバイト配列
            out = new ByteArrayOutputStream();

            zipFile = new ZipFile( Environment.getExternalStorageDirectory().getPath() + "/" + zipPathName );
            // Any failure opening the archive or locating the entry falls into the catch below and
            // returns null.
            input = zipFile.getInputStream( zipFile.getEntry( secFileName ) );

            // フェイクラインDecode
            char tmp_num = 0;
            for( int tmp_cnt = 0; tmp_cnt < BROKEN_HEADER_SIZE; tmp_cnt ++ ) {

                // A file shorter than BROKEN_HEADER_SIZE stops here and is decoded from what was
                // read; the tail copy below then reads nothing.
                if( input.read( one_byte ) == -1 ) {
                    DebugLog.e("Bitmap Decode EOF ! (" + tmp_cnt + " byte) Too Small File ... Text Data ?" );
                    break;
                }

                // Casting a negative byte to char sign-extends (byte -1 becomes 0xFFFF), but the
                // final cast back to byte keeps only the low 8 bits, so only those matter.
                tmp_num     = (char)one_byte[0];
                // Folded together, the output byte is input ^ 0x33 ^ (position & 0xFF) ^
                // xxx[position % 3], since 0xAA ^ 0xCC ^ 0x55 = 0x33. With key 0 at position 0,
                // input 0x00 gives 0x33 ^ 0x70 = 0x43. Because XOR is its own inverse, the same
                // step turns plain bytes into this form.
                tmp_num     = (char)( tmp_num ^ 0xAA ^ ( tmp_cnt ^ 0xCC ) );
                one_byte[0] = (byte)( tmp_num ^ 0x55 ^ xxx[ tmp_cnt % 3 ] );

                out.write(one_byte, 0, 1);
            }

            byte[] skip_byte 	= new byte[1024];
            int tmp_cnt 		= 0;

            // Past the header, bytes are appended unchanged in 1 KB reads; tmp_cnt here is a byte
            // count, not the position used above.
            while( ( tmp_cnt = input.read( skip_byte ) ) != -1 ){
                out.write( skip_byte, 0, tmp_cnt );
            }

            out.flush();

            byte[] buf = out.toByteArray();

            try {
                // A close failure at this point returns null even though all data was already
                // read.
                zipFile.close();
                input.close();
                out.close();
            }catch( IOException e ){
                return( null );
            }

            DebugLog.e( "[Sec Bitmap Loaded] Total Bitmap Size -> " + buf.length );

            return( BitmapFactory.decodeByteArray( buf, 0, buf.length ) );

        } catch( Exception e ) {
            DebugLog.e("Zip file read error !");
            return( null );

        } finally {

            try {
                if( zipFile != null ) zipFile.close();
                if( input != null ) input.close();
                if( out != null ) out.close();

            } catch( IOException e ) {
                zipFile = null;
                input = null;
                out = null;
            }
        }
    }

    /**
     * Applies the same header transform as secBitmapLoadZip to a caller-supplied stream. The
     * method closes input on every path after the key and null checks, so the caller must not
     * reuse it; a bad key returns null without closing it. Only IOException is caught, so other
     * runtime exceptions reach the caller.
     */
    public static Bitmap secBitmapLoad( final InputStream input, final int key ){

        InputStream input_ = input;

        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( key < 0 || key > 999999 ){
            DebugLog.e( "* Error key -> " + key );
            return( null );
        }

        if( input_ == null ){
            DebugLog.e( "*** Sec File Input Error ***" );
            return( null );
        }

        // : 暗号KEY解釈
        char[] xxx = new char[ 3 ];             // 3 byte
        xxx[0] = (char)((( 123456 + key ) % 100 			/ 1 		* 2 ));
        xxx[1] = (char)((( 123456 + key ) % 10000 			/ 100 		* 2 ));
        xxx[2] = (char)((( 123456 + key ) % 1000000 		/ 10000 	* 2 ));

        try {
            // 暗号化ルーチン付きのバイト配列
            out = new ByteArrayOutputStream();

            char tmp_num = 0;
            for( int tmp_cnt = 0; tmp_cnt < BROKEN_HEADER_SIZE; tmp_cnt ++ ) {

                // Unlike the zip version, a short stream ends the loop without logging.
                if( input_.read( one_byte ) == -1 ) {
                    break;
                }

                tmp_num     = (char)one_byte[0];
                tmp_num     = (char)( tmp_num ^ 0xAA ^ ( tmp_cnt ^ 0xCC ) );
                one_byte[0] = (byte)( tmp_num ^ 0x55 ^ xxx[ tmp_cnt % 3 ] );

                out.write(one_byte, 0, 1);
            }

            byte[] skip_byte 	= new byte[1024];
            int tmp_cnt 		= 0;

            while( ( tmp_cnt = input_.read( skip_byte ) ) != -1 ){
                out.write( skip_byte, 0, tmp_cnt );
            }

            out.flush();

            byte[] buf = out.toByteArray();

            try {
                input_.close();
                out.close();
            }catch( IOException e ){
                return( null );
            }

            return( BitmapFactory.decodeByteArray( buf, 0, buf.length ) );

        } catch( IOException e ) {
            DebugLog.e("Zip file read error !");
            return( null );

        } finally {

            try {
                input_.close();
                if( out != null ) out.close();

            } catch( IOException e ) {
                out = null;
            }
        }
    }

    /**
     * Transforms every byte of input with the same per-position XOR, with no header limit, and
     * reads the result as Shift_JIS text. Closes input on every path after the checks. Returns
     * null on a bad key, a null stream, a read error or a decoding failure.
     */
    public static String secStringLoad( final InputStream input, final int key ){

        InputStream input_ = input;
        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( key < 0 || key > 999999 ){
            DebugLog.e( "* Error key -> " + key );
            return( null );
        }

        if( input_ == null ){
            DebugLog.e( "*** Sec File Input Error ***" );
            return( null );
        }

        // : 暗号KEY解釈
        char[] xxx = new char[ 3 ];             // 3 byte
        xxx[0] = (char)((( 123456 + key ) % 100 			/ 1 		* 2 ));
        xxx[1] = (char)((( 123456 + key ) % 10000 			/ 100 		* 2 ));
        xxx[2] = (char)((( 123456 + key ) % 1000000 		/ 10000 	* 2 ));

        try {
            // 暗号化ルーチン付きのバイト配列
            out = new ByteArrayOutputStream();

            char tmp_num = 0;
            int tmp_cnt = 0;
            // Position tmp_cnt keeps growing past 255, but only its low 8 bits reach the output
            // byte. The position pattern therefore repeats every 256 bytes, while the key table
            // repeats every 3.
            while( input_.read( one_byte ) >= 0 ) {

                tmp_num     = (char)one_byte[0];
                tmp_num     = (char)( tmp_num ^ 0xAA ^ ( tmp_cnt ^ 0xCC ) );
                one_byte[0] = (byte)( tmp_num ^ 0x55 ^ xxx[ tmp_cnt % 3 ] );

                out.write(one_byte, 0, 1);

                tmp_cnt ++;
            }

            String str_buff = new String( out.toByteArray(), "SJIS" );

            return( str_buff.replaceAll( "", "") );

        } catch( Exception e ) {
            DebugLog.e("Zip file read error or string create error !");
            DebugLog.e("*** Folder Zip Miss ??? *** check -> getZipList( String zipPath )");
            return( null );

        } finally {

            try {
                input_.close();
                if( out != null ) out.close();

            } catch( Exception e ) {
                out = null;
            }


        }
    }

    /**
     * Reads an untransformed stream byte by byte, decodes it as Shift_JIS and removes every
     * carriage return, so "\r\n" line ends become "\n". Closes input after the null check and
     * returns null on failure.
     */
    public static String txtStringLoad( final InputStream input ){

        InputStream input_ = input;
        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( input_ == null ){
            DebugLog.e( "*** Sec File Input Error ***" );
            return( null );
        }

        try {
            out = new ByteArrayOutputStream();

            int tmp_cnt = 0;
            while( input_.read( one_byte ) >= 0 ) {

                // Casting byte to char and back keeps the same low 8 bits, so the byte is written
                // unchanged.
                one_byte[0] = (byte)(char)one_byte[0];

                out.write(one_byte, 0, 1);

                tmp_cnt ++;
            }

            String str_buff = new String( out.toByteArray(), "SJIS" );

            return( str_buff.replaceAll("\r","") );


        } catch( Exception e ) {
            DebugLog.e("Zip file read error or string create error !");
            DebugLog.e("*** Folder Zip Miss ??? *** check -> getZipList( String zipPath )");
            return( null );

        } finally {

            try {
                input_.close();
                if( out != null ) out.close();

            } catch( Exception e ) {
                out = null;
            }


        }
    }


    /**
     * Zipから2重暗号化ファイルを読み込み処理
     *
     * @param zipPathName
     * @param secFileName
     * @return
     */
    public static String secStringLoadZip( final String zipPathName, final String secFileName ){

        // Uses key 0.
        return( secStringLoadZip( zipPathName, secFileName, 0) );
    }

    /**
     * Zipから2重暗号化ファイルを読み込み処理
     *
     * @param zipPathName
     * @param secFileName
     * @param key           0〜999999までの数字で入力
     * @return
     */
    public static String secStringLoadZip(final String zipPathName, final String secFileName, final int key ){

        // Zip-entry counterpart of secStringLoad: the archive path is relative to external
        // storage, and every byte of the entry is transformed before Shift_JIS decoding. Returns
        // null on a bad key or any failure, including a missing entry.
        ZipFile zipFile 	= null;
        InputStream input 	= null;

        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( key < 0 || key > 999999 ){
            DebugLog.e( "Error key -> " + key );
            zipFile = null;
            input = null;
            out = null;
            return( null );
        }

        // : 暗号KEY解釈
        char[] xxx = new char[ 3 ];             // 3 byte
        xxx[0] = (char)((( 123456 + key ) % 100 			/ 1 		* 2 ));
        xxx[1] = (char)((( 123456 + key ) % 10000 			/ 100 		* 2 ));
        xxx[2] = (char)((( 123456 + key ) % 1000000 		/ 10000 	* 2 ));

        try {
            // 暗号化ルーチン付きのバイト配列
            out = new ByteArrayOutputStream();

            zipFile = new ZipFile( Environment.getExternalStorageDirectory().getPath() + "/" + zipPathName );
            input = zipFile.getInputStream( zipFile.getEntry( secFileName ) );

            char tmp_num = 0;
            int tmp_cnt = 0;
            while( input.read( one_byte ) >= 0 ) {

                tmp_num     = (char)one_byte[0];
                tmp_num     = (char)( tmp_num ^ 0xAA ^ ( tmp_cnt ^ 0xCC ) );
                one_byte[0] = (byte)( tmp_num ^ 0x55 ^ xxx[ tmp_cnt % 3 ] );

                out.write(one_byte, 0, 1);

                tmp_cnt ++;
            }

            String str_buff = new String( out.toByteArray(), "SJIS" );

            return( str_buff.replaceAll( "", "") );

        } catch( Exception e ) {
            DebugLog.e("Zip file read error or string create error !");
            DebugLog.e("*** Folder Zip Miss ??? *** check -> getZipList( String zipPath )");
            return( null );

        } finally {

            try {
                if( zipFile != null ) zipFile.close();
                if( input != null ) input.close();
                if( out != null ) out.close();

            } catch( IOException e ) {
                zipFile = null;
                input = null;
                out = null;
            }


        }
    }


    /**
     * Zipから2重暗号化ファイルを読み込み処理
     *
     * @param zipPathName
     * @param secFileName
     * @param key           0〜999999までの数字で入力
     * @return
     */
    public static String secStringLoadZipFullPath(final String zipPathName, final String secFileName, final int key ){

        // Same as secStringLoadZip, except that zipPathName is opened as given, with no external
        // storage prefix.
        ZipFile zipFile 	= null;
        InputStream input 	= null;

        ByteArrayOutputStream out = null;

        byte[] one_byte = new byte[1];

        if( key < 0 || key > 999999 ){
            DebugLog.e( "Error key -> " + key );
            zipFile = null;
            input = null;
            out = null;
            return( null );
        }

        // : 暗号KEY解釈
        char[] xxx = new char[ 3 ];             // 3 byte
        xxx[0] = (char)((( 123456 + key ) % 100 			/ 1 		* 2 ));
        xxx[1] = (char)((( 123456 + key ) % 10000 			/ 100 		* 2 ));
        xxx[2] = (char)((( 123456 + key ) % 1000000 		/ 10000 	* 2 ));

        try {
            // 暗号化ルーチン付きのバイト配列
            out = new ByteArrayOutputStream();

            zipFile = new ZipFile( zipPathName );
            input = zipFile.getInputStream( zipFile.getEntry( secFileName ) );

            char tmp_num = 0;
            int tmp_cnt = 0;
            while( input.read( one_byte ) >= 0 ) {

                tmp_num     = (char)one_byte[0];
                tmp_num     = (char)( tmp_num ^ 0xAA ^ ( tmp_cnt ^ 0xCC ) );
                one_byte[0] = (byte)( tmp_num ^ 0x55 ^ xxx[ tmp_cnt % 3 ] );

                out.write(one_byte, 0, 1);

                tmp_cnt ++;
            }

            String str_buff = new String( out.toByteArray(), "SJIS" );

            return( str_buff.replaceAll( "", "") );

        } catch( Exception e ) {
            DebugLog.e("Zip file read error or string create error !");
            DebugLog.e("*** Folder Zip Miss ??? *** check -> getZipList( String zipPath )");
            return( null );

        } finally {

            try {
                if( zipFile != null ) zipFile.close();
                if( input != null ) input.close();
                if( out != null ) out.close();

            } catch( IOException e ) {
                zipFile = null;
                input = null;
                out = null;
            }


        }
    }


    /**
     * 指定ファイル取得
     * fpath=フォルダ名・fname=拡張子有りのファイル名
     * @param fpath
     * @param fname
     * @return
     */
    public static String txtStringLoad( final String fpath, final String fname ){

        // Returns an empty string, not null, when the file is missing or cannot be read, so an
        // empty result does not distinguish a missing file from an empty one. Existence is checked
        // first with checkSdFile, and lines are joined without separators, as in getStringFromSd.
        if( checkSdFile( fpath, fname ) == false ){
            DebugLog.e( "Text Data Not Found !" );
            return( "");
        }

        BufferedReader reader = null;
        StringBuffer load_array = new StringBuffer(); // テキストファイルの文字列を入れるバッファ
        try{

            reader = new BufferedReader(new FileReader(toSDCardAbsolutePath(fpath + File.separator + fname)));
            while( reader.ready() ) {
                load_array.append(reader.readLine());
            }
            return(load_array.toString());
        }catch( FileNotFoundException e ){
            e.printStackTrace();
            return( "");
        }catch( IOException e ){
            e.printStackTrace();
            return( "");
        }finally{
            if( reader != null ){
                try{
                    reader.close();
                }catch( IOException e ){
                    e.printStackTrace();
                    // A return inside finally replaces the value already being returned, so a
                    // close failure turns a successful read into "".
                    return( "");
                }
            }
        }
    }

    /**
     * Tests whether an entry named exactly file_name exists in a zip under external storage.
     * Folder entries carry a trailing "/" in their names, so "img" does not match "img/". Returns
     * false when the archive cannot be opened.
     */
    public static boolean checkZipFile1Byte(String zip_path, String file_name){

        boolean result = false;

        DebugLog.v(zip_path + " : " + file_name);
        try {

            ZipFile zipFile = new ZipFile(Environment.getExternalStorageDirectory().getPath() +
                    File.separator +
                    zip_path);
            Enumeration enu = zipFile.entries();
            while (enu.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) enu.nextElement();
                if(file_name.equals(entry.getName())){
                    result = true;
                    DebugLog.e("* Exist in Zip File -> " + file_name );
                    break;
                }
            }
            zipFile.close();

        } catch( Exception e ) {
            DebugLog.e("[ Zip IO : getList err ]");
        }

        return(result);
    }

    /**
     * Zipファイルからファイル一覧を取得
     *
     * @param zipPath
     * @return
     */
    public static String[] getZipList1Byte( final String zipPath ){		// このメソッドにZipのフルパスを入れる (e.g. enemy/card.zip )

        // Opens zipPath as given, without the external storage prefix, and returns every entry
        // name, folders included, in archive order. An empty archive gives an empty array; a
        // failure gives null.
        String[]        result  = null;
        List<String>    list    = new ArrayList<String>();

        try {
            ZipFile zipFile = new ZipFile( zipPath );

            Enumeration enu = zipFile.entries();
            while( enu.hasMoreElements() ) {
                ZipEntry entry = (ZipEntry)enu.nextElement();

                list.add( entry.getName() );
            }

            zipFile.close();

            result = list.toArray( new String[0] );

        } catch( Exception e ) {
            DebugLog.e("// ZipIO : getList err... //");
        }

        return( result );
    }

    /**
     * Extracts the archive at the file path target_dir into create_dir, creating folders as needed
     * and overwriting files of the same name. A failure opening or reading the archive ends
     * extraction, while a failure on one entry skips only that entry.
     */
    public static void createFileFromZip( final String target_dir, final String create_dir ){

        FileInputStream fis 	= null;
        ZipInputStream zis 		= null;

        try {
            fis                                 = new FileInputStream( target_dir );
            zis                                 = new ZipInputStream( new BufferedInputStream( fis ) );
            ZipEntry zipEntry;

            // The canonical form resolves "..", "." and symbolic links. The trailing separator
            // makes the prefix test below exact, so with a base of "/x/out/" a path under
            // "/x/out2" does not pass.
            String base_path = new File( create_dir + File.separator ).getCanonicalPath();
            if( !base_path.endsWith( File.separator ) ) {
                base_path = base_path + File.separator;
            }

            while(( zipEntry = zis.getNextEntry() ) != null ) {
                FileOutputStream fos        = null;
                BufferedOutputStream bos    = null;
                int count;

                // a failing entry is reported and skipped, extraction goes on with the next one
                try {
                    byte[] data = new byte[ ZIP_BUFFER_SIZE ];
                    File file   = new File( create_dir + File.separator + zipEntry.getName() );
                    // Rejects entries whose names resolve outside create_dir, such as "../a.txt";
                    // the throw lands in the per-entry catch, so only that entry is skipped. An
                    // entry naming create_dir itself canonicalises without the trailing separator
                    // and is rejected the same way.
                    if( !file.getCanonicalPath().startsWith( base_path ) ) {
                        throw new IOException( "Zip entry outside of target folder: " + zipEntry.getName() );
                    }
                    if( zipEntry.isDirectory() ) {
                        // Folder entries only create the folder. continue still runs the finally
                        // block, where both streams are still null.
                        file.mkdirs();
                        continue;
                    }
                    File dir    = new File( file.getParent() );

                    // Parents are created here too, since an archive may list a file before its
                    // folder entry, or without one.
                    if( !dir.exists() ) {
                        dir.mkdirs();
                    }

                    fos    = new FileOutputStream( file );
                    bos    = new BufferedOutputStream( fos, ZIP_BUFFER_SIZE );

                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies exactly one entry.
                    while((count = zis.read( data, 0, ZIP_BUFFER_SIZE ))>=0){
                        bos.write( data, 0, count );
                    }
                    bos.flush();
                } catch( Exception e ) {
                    DebugLog.e( "ZIP FILE READ EROOR (ZIP PATH = OK) " );
                    e.printStackTrace();
                } finally {
                    try {
                        if( bos != null ) bos.close();
                        if( fos != null ) fos.close();
                    } catch( IOException e ) {
                        e.printStackTrace();
                    }
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            try {
                if( fis != null ) {
                    fis.close();
                }

                if( zis != null ) {
                    zis.closeEntry();
                    zis.close();
                }
            } catch( IOException e ) {
                e.printStackTrace();
            }
        }
    }

}
