/*
 * Abstract base for room activities. onCreate checks the saved game data, resets all per-room
 * state and calls the subclass's initActivity, then validates the room id and name. Outside debug
 * mode it also installs a process-wide crash handler. Every finish path sets kill, which
 * subclasses use to stop handling input. Fatal errors are raised through a global StaticFunc flag,
 * which chackFatalError turns into a single dialog. The Back key and dialogExit ask before
 * leaving, and only an exit without a next screen frees the shared images, sounds and resources in
 * onDestroy. calculateFPS keeps a per-second frame count and a counter of slow seconds.
 */
package jp.normelor.app.popla.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.gl.GlMapImage;
import jp.normelor.app.engine.lib.gl.GlTextImage;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.alice.TopActivity;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class RoomBaseActivity extends Activity {
	
	/**
	 * kill turns true on every finish path; fatal_error makes the fatal dialog open only once;
	 * all_delete_finish decides whether onDestroy frees the shared resources.
	 */
	protected boolean this_is_3D, dialog_lock, nowRuning;
	protected boolean all_delete_finish, fatal_error, kill;
	private int nowCtrlMode, messageTouchKey;
	protected int keyLockCode;
	protected int room_id;
	protected String room_assets_name, room_jp_name;
	protected ArrayList<String> assetsFileList;
	
	private boolean touchKeyEnable;
	private int touchKeyNow;
	
	public void setNowRuning(boolean v) {
		if(nowRuning != v) { nowRuning = v; }
	}
	
	public boolean isNowRuning() {
		return nowRuning;
	}
	
	public void userKeyLock(int v) {
		if(keyLockCode != v) { keyLockCode = v; }
	}
	
	public void userKeyLockOFF() {
		// Only a positive lock code is cleared; zero or negative values stay as they are.
		if(keyLockCode > 0) { keyLockCode = 0; }
	}
	
	public int getNowTouchKey() {
		// Returns 0 while the touch key is disabled, whatever value is stored.
		if(touchKeyEnable) {
			return touchKeyNow;
		}else{
			return 0;
		}
	}
	
	public boolean isAlwaysKey(int key) {
		// Only key codes 13 and 14 count.
		if(key == 13
			|| key == 14) {
			return true;
		}else{
			return false;
		}
	}
	
	public void setNowTouchKey(int v) {
		// A positive value stores and enables the key; zero or a negative value clears it to 0 and
		// disables it.
		if(v > 0) {
			if(touchKeyNow != v) {
				touchKeyNow = v;
			}
			if(touchKeyEnable == false) {
				touchKeyEnable = true;
			}
		}else{
			if(touchKeyNow != 0) {
				touchKeyNow = 0;
			}
			if(touchKeyEnable) {
				touchKeyEnable = false;
			}
		}
	}
	
	
	public int getNowCtrlMode() {
		return nowCtrlMode;
	}
	
	public void ctrlScriptMode() {
		nowCtrlMode = GameNum.CTRL_MODE_SCRIPT;
	}
	
	public void ctrlMessageMode() {
		nowCtrlMode = GameNum.CTRL_MODE_MESSAGE;
	}

	public void ctrlPlayerMode() {
		nowCtrlMode = GameNum.CTRL_MODE_MAPMOVE;
	}
	
	public void setNowCtrlMode(int nowCtrlMode) {
		if(this.nowCtrlMode != nowCtrlMode) {
			this.nowCtrlMode = nowCtrlMode;
		}
	}
	
	public int getMessageTouchKey() {
		return messageTouchKey;
	}
	
	public void setMessageTouchKey(int messageTouchKey) {
		this.messageTouchKey = messageTouchKey;
	}
	
	/**
	 * Resets every per-room field to its default so initActivity starts from a known state; the
	 * frame counter restarts from the current time.
	 */
	public void onCreateInit() {
		
		DebugLog.use(StaticValues.debug_mode);
		DataManager.use(this,0);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		dialog_lock = false;
		all_delete_finish = false;
		fatal_error = false;
		kill = false;
		keyLockCode = 0;
		this_is_3D = false;
		room_id = 0;
		room_assets_name = "";
		room_jp_name = "";
		assetsFileList = new ArrayList<String>();
		touchKeyEnable = false;
		touchKeyNow = 0;
		nowCtrlMode = GameNum.CTRL_MODE_NULL;
		messageTouchKey = 0;
		nowRuning = false;
		
		firstLoadReset(0);
		
		_FPS = 0;
		_rateErrorCount = 0;
		fpsFrames = 0;
		fpsTime = System.nanoTime();
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // Without initialised game data, the room setup is skipped and a fatal error is raised
        // instead. Otherwise initActivity, where the subclass sets the room id and name, runs
        // between the reset and the validation in checkInit.
        if(GameData.isGameDataInit() == true) {
        	onCreateInit();
        	initActivity();
    		checkInit();
        }else{
        	fatal_error = true;
        	StaticFunc.fatalError(getString(R.string.error_mes_unknown));
        }

        if(StaticValues.debug_mode == false) {
            // Outside debug mode, any uncaught exception on any thread shows the error dialog
            // text, ends the activity and, if it came from the main thread, kills the process.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                	DebugLog.e("*** FATAL EXCEPTION ***");
                	
                	// エラーダイアログ表示
        	    	StaticFunc.fatalError("エラーが発生しました！","[FATAL] " + e.toString());
        	    	
        	    	// OutOfMemoryチェックを行う
        			if(StaticFunc.chackOutOfMemory() == true) {
                		// On out-of-memory the loading BGM stops before finishing. Otherwise the
                		// activity finishes only when StaticFunc reports no fatal error; if one is
                		// set, chackFatalError opens the fatal dialog, whose button finishes it.
                		SoundManager.bgmLoadingStop(); 
        				finishActivity();
        			}else{
        				if(chackFatalError() == false) {
        	        		// エラーダイアログは別スレッドなので、現在スレッド終了
        					finishActivity();
        				}
        			}
        			// The UI thread cannot continue after an uncaught exception, so the process ends.
        			if(thread == Looper.getMainLooper().getThread()) {
        				android.os.Process.killProcess(android.os.Process.myPid());
        				System.exit(1);
        			}
                }
            });
        }
        
		System.gc();
		
    }
    
    public abstract void initActivity();

    public void firstLoadReset(int count) {
    	// A count of zero or less gives a maximum of 0, so firstLoadCountNext returns false at
    	// once. With a count of 3 it returns true three times, with getFirstLoadCount reaching 3,
    	// then returns false.
    	if(count > 0) {
    		_loadCountMax = count;
    	}else{
    		_loadCountMax = 0;
    	}
    	
    	_loadCountNow = 0;
    }
    
    public int getFirstLoadCount() {
    	return _loadCountNow;
    }
    
    public boolean firstLoadCountNext() {
    	if(_loadCountNow < _loadCountMax) {
    		_loadCountNow++;
        	return true;
    	}else{
        	return false;
    	}
    }

    public void checkInit() {

    	// Problems are reported through StaticFunc.fatalError rather than thrown, so execution
    	// goes on. 3D rooms need a room_id of at least 30000, 2D rooms 1 to 29999, and every room
    	// a non-empty Japanese name.
    	if(this_is_3D == true) {
    		if(room_id < 30000) {
            	StaticFunc.fatalError(new Throwable().getStackTrace(),"設定エラー：3D画面では[room_id]を30000以上に設定してください。");
    		}
    	}else{
    		if(room_id <= 0 || room_id >= 30000) {
    			StaticFunc.fatalError(new Throwable().getStackTrace(),"設定エラー：2D画面では[room_id]を1以上29999以下に設定してください。");
    		}
    	}
    	
    	if(room_jp_name.length() == 0) {
    		StaticFunc.fatalError(new Throwable().getStackTrace(),"部屋の日本語名称が設定されていません。");
    	}
    	
    }
    
    public String getRoomAssetsName() {
    	return room_assets_name;
    }
    
    public void roomIdAndName3D(int id, String dir_name, String jp_name) {
    	room_id = id;
    	room_assets_name = dir_name;
    	room_jp_name = jp_name;
    }
    
    public void roomIdAndName2D(int id, String jp_name) {
    	// The assets directory comes from the id; for example, id 12 gives room_12.
    	roomIdAndName3D(id, "room_" + id, jp_name);
    }
    
    public void startAndFinishActivity(Intent next) {
    	// kill is set before startActivity so input is ignored during the switch.
    	kill = true;
        startActivity(next);
        finishActivity();
    }
    
    public void finishActivity() {
    	kill = true;
        DebugLog.e("Finish RoomActivity RoomId=" + room_id + ", RoomName=" + room_assets_name);
        finish();
    }
	
    public abstract void onDestroyNow();

    @Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    boolean flg = false;
	    
		switch (keyCode) {
		// Back always opens the exit dialog leading to TopActivity, with a different message
		// resource for 3D rooms; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK: 
			if(this_is_3D) {
				dialogExit(R.string.dialog_title_exit, R.string.dialog_mes_back_no_save, new Intent(this,TopActivity.class));
			}else{
				dialogExit(R.string.dialog_title_exit, R.string.dialog_mes_back_title, new Intent(this,TopActivity.class));
			}
			break;
		
		default:
			flg = super.onKeyDown(keyCode, event);
		}
		
		return flg;
	
	}
    
    public void dialogExit(int title_id, int mes_id) {
    	dialogExit(title_id, mes_id, null);
    }
    
    /**
     * Choosing Yes with a next Intent switches to that screen. With null, it sets
     * all_delete_finish before finishing, so onDestroy also frees text images, map images, sounds
     * and resources. Choosing No only plays a sound.
     */
    public void dialogExit(int title_id, int mes_id, final Intent next) {
    	SoundManager.sePlay(10);

    	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	    dialog.setTitle(title_id);
	    dialog.setMessage(mes_id);
	    dialog.setPositiveButton(R.string.button_yes,new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface di , int whichButton){
		    	SoundManager.sePlay(9);
		    	if(next != null) {
		    		startAndFinishActivity(next);
		    	}else{
		    		all_delete_finish = true;
			        finishActivity();
		    	}
		    }
	    });
	    dialog.setNegativeButton(R.string.button_no,new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface di , int whichButton){
		    	SoundManager.sePlay(3);
		    }
	    }).create();
	    
		AlertDialog vo_dialog = dialog.create();
		vo_dialog.show();
	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    	
        // The subclass hook runs before the shared cleanup.
        onDestroyNow();
        
        if(all_delete_finish == true) {
        	GlTextImage.end();
            GlMapImage.end();
        	SoundManager.deleteAllSound();
    		StaticValues.destroyResources();
        }
        
        System.gc();

        DebugLog.e("[GAME ALL FINISH]");
    }
    
    /**
     * Polls the global StaticFunc error flag and returns it on every call. Only the first true
     * result sets dialog_lock and opens the dialog. Room2DActivity calls this from its renderer's
     * draw, off the UI thread, which is why openFatalErrorDialog posts through runOnUiThread.
     */
    public boolean chackFatalError() {
    	boolean flg = StaticFunc.getFatalError();
    	if(flg == true) {
    		if(fatal_error == false) {
    			fatal_error = true;
    			dialog_lock = true;
    			openFatalErrorDialog();
    		}
    	}
    	return flg;
    }
    
    public void openFatalErrorDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(RoomBaseActivity.this)
					.setTitle(StaticFunc.fatal_title)
					.setMessage(StaticFunc.fatal_mes)
					.setNeutralButton(StaticFunc.fatal_button, new DialogInterface.OnClickListener(){
				    	@Override
				        public void onClick(DialogInterface dialog, int whichButton) {
				    		// The global error is cleared and all sounds deleted before finishing.
				    		StaticFunc.resetError();
			        		SoundManager.deleteAllSound();
				        	finishActivity();
				        }
				    }).show();
			}
		});
    }
    
	/**
	 * fpsTime uses System.nanoTime's clock, so calculateFPS must receive times from that same
	 * clock.
	 */
	private long fpsTime = System.nanoTime();
	private int fpsFrames = 0;
	public static final int rateErrorMax = 1000;
	public static final long fpsValue = 1000000000L;
	public int _loadCountNow = 0;
	public int _loadCountMax = 0;
	public static final int _minFPS = 25;
	public static final int _maxFPS = 45;
	public int _FPS = 0;
	public int _rateErrorCount = 0;
	
	/**
	 * Counts calls and, once at least one second has passed since fpsTime, stores the count as
	 * _FPS and starts a new window. Example: 30 frames gives an _FPS of 30, above _minFPS, so
	 * _rateErrorCount resets to 0; 20 frames adds 1 to it, capped at rateErrorMax.
	 */
	public void calculateFPS(long now_nanos) {
		fpsFrames++;
		if (now_nanos - fpsTime >= fpsValue) {
			_FPS = fpsFrames;
			if(_FPS > _minFPS) {
				if(_rateErrorCount != 0) { _rateErrorCount = 0; }
			}else{
				if(_rateErrorCount < rateErrorMax) {
					_rateErrorCount++;
				}
			}
			fpsFrames = 0;
			fpsTime = now_nanos;
		}
	}

}
