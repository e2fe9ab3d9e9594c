/*
 * Startup screen that checks stored version codes, a ban flag and a server-supplied date, loads
 * game, script, save and sound data on a worker thread while a ProgressDialog shows progress, and
 * then opens TopActivity or shows a fatal-error dialog. onCreate sets shared state, decides which
 * dialog to show or records a fatal error, and then starts both an SntpClientSync task and the
 * Progress thread. The static sntpResult writes "sro_server_date", which Progress polls. Progress
 * always posts to the handler when it ends, and the handler dismisses the dialog and routes the
 * result. StaticValues.all_kill_activity is shared by onPause, the handler and the thread, and
 * marks a load in progress.
 */
package jp.normelor.app.popla.alice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.app.StorageManager;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.net.SntpClientSync;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

public class LoadingActivity extends Activity {

	/**
	 * Copied into StaticValues.debug_mode in onCreate. When true, the thread neither waits for the
	 * server value nor applies the network and login-date checks.
	 */
	public final static boolean DEBUG_MODE = false;

	/**
	 * Compared against the stored "sro_min_code" and "sro_max_code" in onCreate, and written back
	 * to both by the thread after loading; also stored as save_data_now_ver.
	 */
	public final static int APP_NOW_VERSION = 163;
	/**
	 * Compared as a plain integer with the value in "sro_server_date". It must not exceed
	 * 39991231, or the thread records a fatal error.
	 */
	public final static int NEXT_UPDATE = 30170502;

	private Thread thread;
    private ProgressDialog dialog;

    /**
     * Built in a field initializer, so it is bound to the thread that creates the activity, and
     * handleMessage runs there. Messages come from the end of Progress.run and from onPause.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (dialog != null) {
                dialog.dismiss();
            }
            if (thread != null) {
                thread = null;
            }

            // Id 1 is the only dialog createDialog builds; it shows StaticFunc's fatal title and
            // message.
            if (StaticFunc.getFatalError()) {
                showDialog(1);

            } else {
                // A pause during loading leaves all_kill_activity set, so the flag is cleared and
                // the activity closes without opening TopActivity; the loading thread's message
                // after that finds it finishing and opens nothing either.
                if (!StaticValues.all_kill_activity && !isFinishing()) {
                    startActivity(new Intent(LoadingActivity.this, TopActivity.class));
                    finish();
                } else {
                    StaticValues.all_kill_activity = false;
                    LoadingActivity.this.finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StaticValues.debug_mode = DEBUG_MODE;
        DebugLog.use(StaticValues.debug_mode);

        //---------------------------------------------

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Selects the DataManager store before any value is read or written; onSizeChanged and the
        // thread select it again before their own accesses.
        DataManager.use(getApplicationContext(), 0);
        
        RandomNum.setSeed();
        SoundManager.resetSoundManager();
        StaticValues.createResources(getResources());

        //---------------------------------------------

        StaticValues.bgm_continue = false;
        StaticValues.object_loaded = false;
        StaticFunc.resetError();

		//---------------------------------------------

		TextManager.textTypeFace = Typeface.createFromAsset(getAssets(), "font/GoogleNotoJpM.otf");

        //---------------------------------------------

        LinearLayout ll = new LinearLayout(this) {
        	// Records the size this full-window layout receives as "win_size_x" and "win_size_y".
        	// If either dimension is zero or negative, it falls back to 480 by 800.
        	@Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                DataManager.use(getApplicationContext(), 0);
                if (w > 0 && h > 0) {
                    DataManager.setIntValue("win_size_x", w);
                    DataManager.setIntValue("win_size_y", h);
                } else {
                    DataManager.setIntValue("win_size_x", 480);
                    DataManager.setIntValue("win_size_y", 800);
                }
            }
        };

        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        getWindow().addContentView(ll, param);

        //---------------------------------------------

        System.gc();

        //---------------------------------------------

        DataManager.setIntValue("sro_server_date", 0);

        //---------------------------------------------
        
    	if (StaticValues.debug_mode) {
            setTitle("*** DEBUG MODE ***");
    	} else {
        	// 16 / 10f gives 1.6, so the title ends in "ver.1.6.3".
        	int num1 = 16;
        	int num2 = 3;
        	float ver = num1 * 1.0f / 10.0f;
	        setTitle("アリスと不思議な迷宮 3D ver." + ver + "." + num2);
    	}

    	// update_flag is read from storage only when the stored min and max codes match and are at
    	// least APP_NOW_VERSION. With min=max=163 it is read; a fresh store gives 0 for both, so
    	// it stays false.
    	StaticValues.now_app_version = DataManager.getIntValue("sro_min_code", 0);
        StaticValues.max_app_version = DataManager.getIntValue("sro_max_code", 0);
        if (StaticValues.max_app_version == StaticValues.now_app_version && StaticValues.now_app_version >= APP_NOW_VERSION) {
        	StaticValues.update_flag = DataManager.getBooleanValue("sro_update_flag");
        } else {
        	StaticValues.update_flag = false;
        }
        
        DebugLog.e("* max_ver(" + StaticValues.max_app_version + ") now_ver(" + StaticValues.now_app_version + ")");
        
        // A stored ban flag records a fatal error. No progress dialog is created, and the check at
        // the end of onCreate shows the error dialog instead of starting the thread.
        if(DataManager.getBooleanValue("sro_cheat")) {
        	StaticFunc.fatalError(getString(R.string.error_mes_ban_user));

        } else if(!StaticValues.update_flag) {
        	DebugLog.e("* max_ver(" + StaticValues.max_app_version + ") now_ver(" + StaticValues.now_app_version + ")");

        	// Reached when update_flag is false. For example, max=163 with min=150 fails the match
        	// at the earlier check, and max >= 163 then records the version error. A max of 0 is
        	// replaced by 1 before the horizontal progress bar is shown.
        	if (StaticValues.max_app_version >= APP_NOW_VERSION) {
                StaticFunc.fatalError(getString(R.string.error_mes_version));
	        } else {
	        	if (StaticValues.max_app_version == 0) {
	        		DataManager.setIntValue("sro_max_code", 1);
	        	}
		        dialog = new ProgressDialog(this);
		        dialog.setTitle(getString(R.string.dialog_title_load_start));
		        dialog.setMessage(getString(R.string.dialog_mes_load_wait));
		        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        dialog.setMax(100);
		        dialog.setProgress(0);
		        dialog.setCancelable(false);
		        dialog.show();
	        }
        } else {
            // The regular path, where update_flag was read as true, uses a spinner. Both dialogs
            // are non-cancelable, so only the handler closes them.
            dialog = new ProgressDialog(this);
            dialog.setTitle(getString(R.string.dialog_title_loading));
            dialog.setMessage(getString(R.string.dialog_mes_loading_wait));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.setCancelable(false);
            dialog.show();
        }

        //---------------------------------------------

        if (StaticFunc.getFatalError()) {
            // On this path the dialog field was never set and no thread runs, so the handler is
            // not reached through Progress. The error dialog's button clears the error and
            // finishes the activity.
            DebugLog.e("[ FATAL ERROR ]");
            System.gc();
            showDialog(1);

        } else {
        	DebugLog.e("[ SERVER CONNECT START ]");
        	// The thread started next polls "sro_server_date", which starts at 0 and is filled by
        	// sntpResult.
        	SntpClientSync asyncTask = new SntpClientSync();
        	asyncTask.execute("");

        	thread = new Thread(new Progress());
            thread.start();
        }
    }
    
    /**
     * Stores 0 for a null result or for a parsed value below 20001111; otherwise it stores the
     * parsed value. For example, "20001110" stores 0 and "20001111" is kept. The thread treats 0
     * as "no value yet" and, after its wait, as a network error.
     */
    public static void sntpResult(String ret) {
    	DebugLog.e("[ SERVER CONNECT END : " + ret + " ]");
    	
    	if (ret == null) {
    		DataManager.setIntValue("sro_server_date", 0);
    	} else {
        	int now = StaticFunc.getStrToInt(ret);
        	if (now < 20001111) {
        		DataManager.setIntValue("sro_server_date", 0);
        	} else {
                DataManager.setIntValue("sro_server_date", now);
        	}
    	}
    }

    /**
     * A pause while the thread holds all_kill_activity sends a message early, so the handler
     * dismisses the dialog and finishes this activity while the thread keeps running.
     */
    public void onPause() {
		super.onPause();
		DebugLog.e("[ * LOADING PAUSE * ]");
		
    	if (StaticValues.all_kill_activity) {
    		handler.sendEmptyMessage(0);
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        DebugLog.e("[ * ACTIVITY FINISH * ]");
    }
    
    /**
     * Any id other than 1 returns null.
     */
    private Dialog createDialog(int id) {
        AlertDialog alertDialog = null;

        switch (id) {
            case 1: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(StaticFunc.fatal_title);
                builder.setMessage(StaticFunc.fatal_mes);
                builder.setNeutralButton(StaticFunc.fatal_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        StaticFunc.resetError();
                        LoadingActivity.this.finish();
                    }
                });
                alertDialog = builder.create();
                break;
            }
        }

        return alertDialog;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return createDialog(id);
    }

    /**
     * Loading work run on the worker thread. Fatal errors recorded along the way do not stop it:
     * it continues to the end, and the handler shows the error dialog afterwards. An exception
     * jumps to the catch, and the finally block still notifies the handler.
     */
    private class Progress implements Runnable {

        public void run() {
            int i;
            int now_loading;

            try {
                now_loading = 0;
                // dialog is non-null here because onCreate starts this thread only on the branches
                // that create it.
                dialog.setProgress(++now_loading);

                Thread.sleep(1000);
                DataManager.use(getApplicationContext(), 0);

                // If the flag is still set when loading begins, the thread waits ten seconds
                // before clearing it. It then sets the flag at the next step to mark this load as
                // running until the end of run.
                if (StaticValues.all_kill_activity) {
                    for (i = 0; i < 10; i++) {
                    	DebugLog.e("ACTIVITY LOADING WAIT ... " + i);
                        Thread.sleep(1000);
                    }
                    StaticValues.all_kill_activity = false;
                }
                StaticValues.all_kill_activity = true;

                //サーバー接続処理
                i = 0;
                int now_date = 0;
                now_date = DataManager.getIntValue("sro_server_date");
                // Polls up to ten times, one second apart, until sntpResult has stored a positive
                // value; debug mode skips the wait.
                while (i < 10 && !StaticValues.debug_mode && now_date <= 0) {
                	DebugLog.e("* Server Connection Wait ... " + i);
                    Thread.sleep(1000);
                    now_date = DataManager.getIntValue("sro_server_date");
                    i++;
                }

                dialog.setProgress(++now_loading);
                Thread.sleep(100);

                int last_date = 0;
                last_date = DataManager.getIntValue("sro_last_login");
                DebugLog.e("* Now Server Date ... " + now_date + " , Last Login Date ... " + last_date);

                // With now_date 0 outside debug mode, a network error is recorded. If the last
                // login is not older than the server value, for example last=100 and now=100, the
                // update-now error is recorded when NEXT_UPDATE is below now_date, and any error
                // is cleared otherwise. A newer value, such as now=101, is stored as the last
                // login and increments "sro_login_cnt".
                if(now_date == 0 && !StaticValues.debug_mode) {
                	StaticFunc.fatalError(getString(R.string.error_mes_network));
                } else if (last_date >= now_date && !StaticValues.debug_mode) {
                    if(NEXT_UPDATE < now_date) {
                    	StaticFunc.fatalError(getString(R.string.error_mes_update_now));
                    } else {
                        StaticFunc.resetError();
                    }
                } else {
                    DataManager.setIntValue("sro_last_login", now_date);
                    int cnt = DataManager.getIntValue("sro_login_cnt");
                    DataManager.setIntValue("sro_login_cnt", cnt + 1);
                }

                //更新日チェック
                int next_date = NEXT_UPDATE;

                if (next_date > 39991231) {
                    StaticFunc.fatalError("Next Update Setting Error : YYYY-MM-DD = " + NEXT_UPDATE);
                }

                //ゲームデータ初期処理
                dialog.setProgress(++now_loading);
                Thread.sleep(100);
	            GameData.initAll();

	            dialog.setProgress(++now_loading);
	            Thread.sleep(100);
	            StaticScript.initAll();

	            dialog.setProgress(++now_loading);
                Thread.sleep(100);
                
                DebugLog.e("* GameData Init ok *");

                i = 0;
                // Calls loadAll with i = 0, 1, … until it returns true. After 100 failures it
                // moves on without recording an error; the save and load loops below work the same
                // way.
                while (i < 100 && !GameData.stockDataAll.loadAll(i)) {
                    i++;
                }

                //最初だけデータをセーブ
                dialog.setProgress(++now_loading);
                Thread.sleep(100);

                // When getGameDataFirstStart is false, the freshly initialized data is saved and
                // first-start setup runs; otherwise the existing save data is loaded.
                if(!GameData.getGameDataFirstStart()) {
                    i = 0;
                    while (i < 100 && !GameData.saveDataAll.saveAll(i)) {
                        i++;
                    }
                    
		            GameData.initFirstActivity(false);
                    GameData.setEquipOFF();

                    GameData.setGameDataExist(false);
                    DebugLog.e("* GameData First Save !");
                } else {
                    i = 0;
                    while (i < 100 && !GameData.saveDataAll.loadAll(i)) {
                        i++;
                    }
                    DebugLog.e("* GameData Loaded !");
                }

                dialog.setProgress(++now_loading);
                Thread.sleep(100);
                
                StaticValues.save_data_now_ver = APP_NOW_VERSION;
                // save_data_max_ver is only ever raised, never lowered.
                if (StaticValues.save_data_max_ver < APP_NOW_VERSION) {
                	StaticValues.save_data_max_ver = APP_NOW_VERSION;
                }

                dialog.setProgress(++now_loading);
                Thread.sleep(100);

                if (!StorageManager.checkSdCardExist()) {
                    StaticValues.sd_card_exist = false;
                    DebugLog.e("* SD CARD NOT FOUND !!");
                    // A missing SD card records a fatal error with the current stack trace, but
                    // loading continues. In that case the folder checks and their two progress
                    // steps are skipped, so the count stays at 8 instead of 10.
                    StaticFunc.fatalError(new Throwable().getStackTrace(), getString(R.string.error_mes_sd));

                } else {
                    StaticValues.sd_card_exist = true;
                    
                    if (!StorageManager.existSdFolder("aid3d")) {
                        DebugLog.e("* SD folder not found!");
                        Thread.sleep(100);
                    }

                    dialog.setProgress(++now_loading);
                    if (!StorageManager.existSdFolder("aid3d" + File.separator + "bgm")) {
                        Thread.sleep(100);
                    }

                    dialog.setProgress(++now_loading);
                    if (!StorageManager.existSdFolder("aid3d" + File.separator + "data")) {
                        Thread.sleep(100);
                    }
                }
                
                // Each of these steps moves the bar halfway to 100, plus one. With an SD card, 10
                // becomes 56; the update step makes it 79, and the next step makes it 90. Without
                // the update step, 56 goes straight to 79. The bar is set to 100 after the sounds
                // load.
                if (now_loading < 100) {
                    now_loading += ((100 - now_loading) / 2) + 1;
                    dialog.setProgress(now_loading);
                }
                Thread.sleep(100);

                //更新処理
                if (!StaticValues.update_flag) {
                	// update_flag was false only on onCreate's horizontal-bar path. Storing it as
                	// true, along with min = max = APP_NOW_VERSION, sends the next launch down the
                	// spinner path.
                	StaticValues.update_flag = true;
                	DataManager.setBooleanValue("sro_update_flag", StaticValues.update_flag);
                	StaticValues.now_app_version = APP_NOW_VERSION;
                	DataManager.setIntValue("sro_min_code", StaticValues.now_app_version);
                    if (StaticValues.max_app_version < APP_NOW_VERSION) {
                    	// installs older than version code 160 get this option turned off
                    	if (StaticValues.max_app_version < 160) {
                    		DataManager.setBooleanValue("op_chk_03", false);
                    	}
                    	
                    	StaticValues.max_app_version = APP_NOW_VERSION;
                    	DataManager.setIntValue("sro_max_code", StaticValues.max_app_version);
                    }

                    if (now_loading < 100) {
                        now_loading += ((100 - now_loading) / 2) + 1;
		                dialog.setProgress(now_loading);
                    }
                    Thread.sleep(100);

                    DebugLog.e("* UPDATE SUCCESS");
                }

                if (now_loading < 100) {
                    now_loading += ((100 - now_loading) / 2) + 1;
                    dialog.setProgress(now_loading);
                }
                Thread.sleep(100);

                SoundManager.resetSoundManager();
                SoundManager.gameSeAutoLoad(LoadingActivity.this);
                dialog.setProgress(100);

                Thread.sleep(100);
                // Clears the in-progress marker so onPause no longer triggers an early finish.
                StaticValues.all_kill_activity = false;

            } catch (Exception e) {
                // After an exception, the activity is finishing, but the handler checks the fatal
                // flag before isFinishing. It therefore still calls showDialog(1) when the finally
                // message arrives.
                e.printStackTrace();
                StaticFunc.fatalError("Game Init Fatal Error : " + e.toString());
                DebugLog.e(StaticFunc.fatal_mes);
                LoadingActivity.this.finish();

            } finally {
                // Runs on every exit from run, so each load posts exactly one message to the
                // handler, in addition to any message onPause sent.
                handler.sendEmptyMessage(0);
            }
        }
    }
}
