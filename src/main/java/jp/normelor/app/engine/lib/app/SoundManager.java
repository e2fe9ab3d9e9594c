/*
 * Keeps all audio state in static fields: a SoundPool holding up to 36 short effects addressed by
 * slot index, and one MediaPlayer for background music. Effects get slot numbers in the order they
 * are loaded. sePlay takes that slot and records the stream it starts, so seStop can halt it
 * later. Music comes either from an app resource (bgmDirectPlay) or from a file path (bgmPlaySd,
 * or bgmLoading followed by bgmLoadingPlay and bgmLoadingStop), and each new track releases the
 * previous player first. A pool must be built by resetSoundManager or deleteSoundBuffer before any
 * effect can load, and the on/off flags and level set by soundOption are read at play time.
 */
package jp.normelor.app.engine.lib.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;

import java.io.File;

import jp.normelor.app.popla.alice.R;

/**
 * (static){共通}サウンドマネージャである
 */
public class SoundManager {
	/**
	 * Also the number of effect slots; both rebuild methods create the pool with one stream more
	 * than this, 37.
	 */
	public static final int SOUND_POOL_MAX = 36;
	public static final int SOUND_POOL_OPTION = 1;//ロード優先度
	public static final int SOUND_POOL_QUALITY = 0;//音質最高は0
	
	/* BGM用変数 */
	public static int last_bgm_id = 0;
	public static MediaPlayer bgm = null;
	
	/* 音用変数 */
	public static SoundPool sound = null;
	public static boolean se_off = false;//SE
	public static boolean bgm_off = false;//BGM
	/**
	 * Slot i holds the SoundPool sample ID of the i-th loaded effect; only slots below se_id_count
	 * are valid.
	 */
	public static int[] se_id = new int[SOUND_POOL_MAX];//SoundPoolから得るID
	/**
	 * Holds the last stream ID that play returned for each slot, so seStop stops only the most
	 * recent playback of each effect.
	 */
	private static int[] se_stream_id = new int[SOUND_POOL_MAX];//playから得るストリームID
	public static int se_id_count = 0;//saveCount
	/**
	 * Volume step that changeBgmVolume maps to 0.1 per step, raising any value at or below 0 to 1.
	 */
	public static int bgm_lv = 0;//BGMの音量を設定
	/**
	 * Level last written to the player; 0 means none yet, which forces the next changeBgmVolume to
	 * apply the volume.
	 */
	public static int last_bgm_lv = 0;//現在のBGM音量レベルを保存
	
	/**
	 * SEリソースを順番にロードする
	 * @param con
	 */
	public static void gameSeAutoLoad(Context con){
		DebugLog.e("*** SE LOAD START ***");
		// If effects were loaded before, the pool is rebuilt so the 36 loads below start again at
		// slot 0 and fill exactly SOUND_POOL_MAX slots; if none were loaded the current pool is
		// reused, and when it is null every seLoad below logs and returns -1.
		if(SoundManager.se_id_count>0){
			DebugLog.e("*** SE("+SoundManager.se_id_count+") RESET ***");
			SoundManager.deleteSoundBuffer();
		}

		// Load order fixes slot numbers: se00 becomes slot 0 and se35 slot 35, given the count
		// starts at zero.
		SoundManager.seLoad(con, R.raw.se00);
		SoundManager.seLoad(con, R.raw.se01);
		SoundManager.seLoad(con, R.raw.se02);
		SoundManager.seLoad(con, R.raw.se03);
		SoundManager.seLoad(con, R.raw.se04);
		SoundManager.seLoad(con, R.raw.se05);
		SoundManager.seLoad(con, R.raw.se06);
		SoundManager.seLoad(con, R.raw.se07);
		SoundManager.seLoad(con, R.raw.se08);
		SoundManager.seLoad(con, R.raw.se09);
		SoundManager.seLoad(con, R.raw.se10);
		SoundManager.seLoad(con, R.raw.se11);
		SoundManager.seLoad(con, R.raw.se12);
		SoundManager.seLoad(con, R.raw.se13);
		SoundManager.seLoad(con, R.raw.se14);
		SoundManager.seLoad(con, R.raw.se15);
		SoundManager.seLoad(con, R.raw.se16);
		SoundManager.seLoad(con, R.raw.se17);
		SoundManager.seLoad(con, R.raw.se18);
		SoundManager.seLoad(con, R.raw.se19);
		SoundManager.seLoad(con, R.raw.se20);
		SoundManager.seLoad(con, R.raw.se21);
		SoundManager.seLoad(con, R.raw.se22);
		SoundManager.seLoad(con, R.raw.se23);
		SoundManager.seLoad(con, R.raw.se24);
		SoundManager.seLoad(con, R.raw.se25);
		SoundManager.seLoad(con, R.raw.se26);
		SoundManager.seLoad(con, R.raw.se27);
		SoundManager.seLoad(con, R.raw.se28);
		SoundManager.seLoad(con, R.raw.se29);
		SoundManager.seLoad(con, R.raw.se30);
		SoundManager.seLoad(con, R.raw.se31);
		SoundManager.seLoad(con, R.raw.se32);
		SoundManager.seLoad(con, R.raw.se33);
		SoundManager.seLoad(con, R.raw.se34);
		SoundManager.seLoad(con, R.raw.se35);
		
		DebugLog.e("*** SE LOAD OK ***");
	}
	/**
	 * 音のONOFFと BGM音量を決める
	 * @param bgmOff
	 * @param seOff
	 * @param lv
	 */
	public static void soundOption(boolean bgmOff,boolean seOff,int lv){
		// Nothing is applied immediately: the flags are checked at the next play call, and bgm_lv
		// only when changeBgmVolume next runs during a play or resume, so a running track keeps
		// its volume.
		bgm_off = bgmOff;
		se_off = seOff;
		bgm_lv = lv;
	}
	/**
	 * 現在の音のON/OFFを返す(TrueでOFF,falseでONである)
	 * @return
	 */
	public static boolean getNowBgmOFF(){
		return bgm_off;
	}
	public static boolean getNowSeOFF(){
		return se_off;
	}
	/**
	 * サウンドマネージャを新しくクラスの一から作り直し
	 * bgmも消えなおすので、仕様に注意
	 */
	public static void resetSoundManager(){
		deleteAllSound();
		//各変数の整合性をとる
		se_id = new int[SOUND_POOL_MAX];
		// Slot numbering restarts at 0, and last_bgm_lv is zeroed so the next track gets its
		// volume written; the on/off flags and bgm_lv survive the reset.
		se_id_count = 0;
		last_bgm_lv = 0;
		/* 音用変数 */
		sound = new SoundPool(SOUND_POOL_MAX+1,AudioManager.STREAM_MUSIC,SOUND_POOL_QUALITY);
		DebugLog.e("SoundManager Restart !");
		System.gc();
	}
	/**
	 * SEのみ作り直す
	 */
	public static void deleteSoundBuffer(){ //BGMは消さない 
		// Only the SoundPool is released, so music and its level tracking carry on across an
		// effect reload.
		deleteSound();
		se_id = new int[SOUND_POOL_MAX];
		se_id_count = 0;
		/* 音用変数 */
		sound = new SoundPool(SOUND_POOL_MAX+1,AudioManager.STREAM_MUSIC,SOUND_POOL_QUALITY);
		DebugLog.d("Sound Buffer Restart !");
		System.gc();
	}

	/**
	 * Like seLoad but reads the sample from a file path, returning the new slot index or -1 when
	 * slots are full or no pool exists; SoundPool decodes asynchronously, so the slot can be
	 * returned before the sound is ready.
	 */
	public static int seLoadFromFile(String path){
		int ret = -1;
		if(se_id_count>=SOUND_POOL_MAX){
			DebugLog.e("Sound Load Limit("+SOUND_POOL_MAX+")! Call->deleteAllSound()");
		}else if(sound == null){
			DebugLog.e("Sound Pool Null! Call->resetSoundManager()");
		}else{
			se_id[se_id_count] = sound.load(path,SOUND_POOL_OPTION);
			se_id_count++;
			ret = se_id_count -1;
		}
		return ret;
	}
	
	/**
	 * The first call after a reset returns 0, the next 1, and so on; pass this slot index, not the
	 * SoundPool ID, to sePlay.
	 */
	public static int seLoad(Context context,int resID){
		int ret = -1;
		if(se_id_count>=SOUND_POOL_MAX){
			DebugLog.e("Sound Load Limit("+SOUND_POOL_MAX+")! Call->deleteAllSound()");
		}else if(sound == null){
			DebugLog.e("Sound Pool Null! Call->resetSoundManager()");
		}else{
			se_id[se_id_count] = sound.load(context,resID,SOUND_POOL_OPTION);
			DebugLog.d("sound["+se_id_count+"] loaded->"+resID);
			se_id_count++;
			ret = se_id_count -1;
		}
		return ret;
	}
	
	/**
	 * Plays the slot once at full volume on both channels, priority 0 and normal rate; does
	 * nothing while se_off is set.
	 */
	public static void sePlay(int sound_id){
		if(!se_off){
			if(sound == null){
				DebugLog.e("Sound Pool Null! Call->resetSoundManager()");
				return;
			}
			// Only indexes 0 to se_id_count-1 are accepted, so with 36 loaded, 36 is refused.
			if(sound_id>=se_id_count||sound_id<0){
				DebugLog.e("Now max sound id = "+se_id_count+" (your request id = "+sound_id+")");
				return;
			}
			se_stream_id[sound_id] = sound.play(se_id[sound_id], 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}
	/**
	 * Skipped entirely while se_off is true, even if effects are still sounding.
	 */
	public static void seStop(){
		if(!se_off){
			if(sound == null){
				DebugLog.e("Sound Pool Null! Call->resetSoundManager()");
				return;
			}
			for(int i=0;i<se_id_count;i++){
				sound.stop(se_stream_id[i]);
			}
		}
	}
	
	/* ========================================================================= */
	/* ========================================================================= */
	/* ========================================================================= */
	//動的BGM読み込み->再生->off
	public static boolean bgmCheck(){
		// True whenever a player exists, even if it is paused or only prepared.
		if(bgm != null){
			return true;
		}
		return false;
	}
	public static boolean bgmPlayCheck(){
		if(bgm == null){
			return false;
		}
		return bgm.isPlaying();
	}
	/**
	 * APK内部の音源を読み込む<br>
	 * 既に同じファイルだった場合、演奏中であれば何もしない<br>
	 * ループ再生されるので仕様注意
	 * @param context
	 * @param sound_id
	 */
	public static boolean bgmDirectPlay(Context context,int sound_id){
		boolean ret = false;
		// The same resource already playing is left running and false is returned, so repeated
		// calls with one ID do not restart the track.
		if(bgm != null && sound_id == last_bgm_id && bgm.isPlaying()){
			DebugLog.e("SoundManager BGM ID = "+sound_id+" Already Playing !");
		}else{
			// The old player is released before the off check, so with BGM off this still silences
			// current music and returns false.
			deleteBgm();
			if(!bgm_off){
				try{
					// MediaPlayer.create returns null when the resource cannot be opened; any
					// exception is swallowed and the null check below decides whether playback
					// starts.
					bgm = MediaPlayer.create(context,sound_id);
					bgm.prepare();
				}catch(Exception e){e.getStackTrace();}
				if(bgm != null){
					// deleteBgm zeroed last_bgm_lv, so the level is always written to the new
					// player before it starts.
					changeBgmVolume();
					bgm.setLooping(true);
					bgm.start();
					// last_bgm_id is set only after a successful start, so a failed create is
					// never treated as the current track.
					last_bgm_id = sound_id;
					DebugLog.d("SoundManager BGM Start ! (FROM APK RESOURCE)");
					ret = true;
				}
			}
		}
		return ret;
	}
	/**
	 * Example: bgm_lv 7 gives 0.7 on both channels; bgm_lv 0 is first raised to 1 and gives 0.1.
	 */
	private static void changeBgmVolume(){
		if(bgm != null){
			if(bgm_lv<=0){
				bgm_lv = 1;
			}
			// Skips the call when the applied level already matches, so repeated resumes leave the
			// volume alone.
			if(last_bgm_lv != bgm_lv){
				bgm.setVolume(0.1f*(float)bgm_lv,0.1f*(float)bgm_lv);
				last_bgm_lv = bgm_lv;
			}
		}
	}
	/**
	 * loop処理をBooleanで指定
	 * @param context
	 * @param sound_id
	 * @param loop
	 * @return
	 */
	public static boolean bgmDirectPlay(Context context,int sound_id,boolean loop){
		boolean ret = false;
		if(bgm != null && sound_id == last_bgm_id && bgm.isPlaying()){
			DebugLog.e("SoundManager BGM ID = "+sound_id+" Already Playing !");
		}else{
				deleteBgm();
				if(!bgm_off){
					try{
						bgm = MediaPlayer.create(context,sound_id);
						bgm.prepare();
					}catch(Exception e){e.getStackTrace();}
					if(bgm != null){
						changeBgmVolume();
						// Looping follows the caller's flag here; the two-argument overload always
						// loops.
						bgm.setLooping(loop);
						bgm.start();
						last_bgm_id = sound_id;
						DebugLog.d("SoundManager BGM Start ! (FROM APK RESOURCE)");
						ret = true;
					}
				}
		}
		return ret;
	}
	//SDのみの使用
	/**
	 * SDカード出の音楽を見つけ出してループ再生する
	 * @param path
	 * @param name
	 */
	public static void bgmPlaySd(String path,String name){
		// Unlike bgmDirectPlay, this always releases the current track first, even for the same
		// file or with BGM off.
		deleteBgm();
		if(bgm_off){
			DebugLog.e("Now BGM OFF");
		}else{
			// The path is used as given, e.g. "/x" and "a.ogg" give "/x/a.ogg"; bgmLoading
			// prefixes external storage instead.
			String pathToFile = path + File.separator + name;
			try{
				bgm = new MediaPlayer();
				bgm.setDataSource(pathToFile);
				bgm.prepare();
				DebugLog.d(pathToFile);
			}catch(Exception e){
				DebugLog.e("SD CARD ERROR : "+pathToFile);
				// Releasing the half-built player leaves bgm null, so bgmCheck then reports no
				// track.
				deleteBgm();
				return;//ここで終了
			}
		
			if(bgm != null){
				changeBgmVolume();
				bgm.setLooping(true);
				bgm.start();
				// -1 marks a file track so the ID check in bgmDirectPlay does not match it against
				// a resource.
				last_bgm_id = -1;
			}
			DebugLog.e("BGM ("+pathToFile+") Play!");
		}
	}
	/**
	 * SDカードからのBGMを再生待機させる為にファイルを読み込んでおく
	 * 再生はbgmLoadingPlayを利用する
	 * @param path
	 * @param name
	 */
	public static boolean bgmLoading(String path,String name){
		boolean ret = false;
		
		// With BGM off the current player is kept and false is returned.
		if(bgm_off){
			DebugLog.e("Now BGM OFF !");
		}else{
			//相対PASS
			path = Environment.getExternalStorageDirectory().getPath() + File.separator + path;
			// path was made relative to external storage, so "bgm" and "a.ogg" become the storage
			// root plus "/bgm/a.ogg".
			String pathToFile = path + File.separator + name;
			deleteBgm();
			bgm = new MediaPlayer();
			try{
				bgm.setDataSource(pathToFile);
				// Prepared but not started; bgmLoadingPlay starts it later.
				bgm.prepare();
				DebugLog.d("* BGM LOADED OK : "+pathToFile);
			}catch(Exception e){
				DebugLog.e("* BGM LOAD ERROR : "+pathToFile);
				deleteBgm();
				return ret;
			}
			last_bgm_id = -1;
			ret = true;
		}
		
		return ret;
	}

	/**
	 * 参照PASS：loading系でロードしたSDカードBGMを頭から再生する
	 * seekToは最初に戻す記憶方式のため、その後は強制stop関係は起こさないこと
	 */
	public static void bgmLoadingPlay(boolean loop){
		if(!bgmCheck()){
			DebugLog.e("bgmLoading(String path,String name) First!");
			return;
		}
		//セットした演奏ファイルを再生する
		if(bgm != null){
			changeBgmVolume();
			bgm.setLooping(loop);
			// Rewinding before start makes every call play from the beginning, also after a pause
			// or bgmLoadingStop.
			bgm.seekTo(0);
			bgm.start();
		}
	}
	/**
	 * Changes looping of the current player without touching its position.
	 */
	public static void bgmLoop(boolean loop){
		if(!bgmCheck()){
			DebugLog.e("bgmLoading(String path,String name) First!");
			return;
		}
		if(bgm != null){
			bgm.setLooping(loop);
		}
	}
	/**
	 * 参照PASS：loading系でロードしたSDカードBGMを停止する
	 */
	public static void bgmLoadingStop(){
		if(!bgmCheck()){
			DebugLog.e("bgmLoading(String path,String name) First!");
			return;
		}
		// Pausing and rewinding instead of stopping keeps the player prepared, so bgmLoadingPlay
		// can start it again; after MediaPlayer.stop it would need a new prepare.
		if(bgm.isPlaying()){
			bgm.pause();
		}
		bgm.seekTo(0);
	}
	/* ========================================================================= */
	/* ========================================================================= */
	/* ========================================================================= */
	
	/**
	 * 再生中の曲を一時停止する
	 */
	public static void bgmPause(){
		// The position is kept, and bgmResume continues from it.
		if(bgm == null){
			DebugLog.e("BGM Null! Call->bgmPlay()");
			return;
		}
		if(bgm.isPlaying()){
			bgm.pause();
			DebugLog.e("SoundManager BGM Pause !");
		}
	}
	/**
	 * 注意：ポーズ後、他SEなどを読み込んだり鳴らした後、初めからになる曲もあるので注意
	 */
	public static void bgmResume(boolean loop){
		// Ignored while bgm_off; the loop flag is set even on a playing track, but start happens
		// only when not playing.
		if(!bgm_off){
			if(bgm != null){
				bgm.setLooping(loop);
				if(!bgm.isPlaying()){
					changeBgmVolume();
					bgm.start();
					DebugLog.e("SoundManager BGM Restart !");
				}
				DebugLog.e("SoundManager BGM Resume !");
			}
		}
	}
	
	/**
	 * Leaves both pool and player null; effects stay unusable until resetSoundManager or
	 * deleteSoundBuffer builds a new pool.
	 */
	public static void deleteAllSound(){
		deleteSound();
		deleteBgm();
		System.gc();
	}
	public static void deleteSound(){
		if(sound != null)
        {
			// Nulling after release lets the other methods detect the missing pool and log instead
			// of using it.
			sound.release();
		    sound = null;
		}
		System.gc();
		DebugLog.e("SoundManager Delete SE !");
	}
	public static void deleteBgm(){
		if(bgm != null)
        {
			bgm.release();
		    bgm = null;
		    // Zeroing last_bgm_lv ensures the next player gets its volume written.
		    last_bgm_lv = 0;
		    DebugLog.e("SoundManager Bgm Delete! (BGM Only)");
		}
		System.gc();
	}
}
