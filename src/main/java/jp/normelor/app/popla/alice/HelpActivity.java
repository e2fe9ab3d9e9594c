/*
 * Shows the bundled help HTML page in a WebView and keeps the background music tied to screen
 * changes. The Back key sets the BGM-continue flag before finishing, so the onPause that follows
 * keeps the music playing. Any other pause, where the flag is still false, deletes the BGM and
 * closes the screen.
 */
package jp.normelor.app.popla.alice;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.popla.data.save.GameData;

public class HelpActivity extends Activity {

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		DataManager.use(this,0);

        setContentView(R.layout.layout_web);
    	WebView web_help = (WebView) findViewById(R.id.web_help);
    	
    	web_help.loadUrl("file:///android_asset/help/index.html");

        // 音量キーでメディア再生時の音量を調整する。
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		System.gc();

    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
        
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		finishActivity();
    		
        	ret = true;
        }

    	return ret;
	}
    
    @Override
    public void onPause(){
    	super.onPause();
	
    	if(!GameData.isBgmContinue()){
        	SoundManager.deleteBgm();
            this.finish();
    	}
    	
	}
    @Override
    public void onResume(){
    	super.onResume();
		// Clearing the flag on every resume means only a pause that follows finishActivity keeps
		// the BGM.
		GameData.setBgmContinue(false);
    	SoundManager.bgmResume(true);
	
	}

    public void finishActivity(){
   		GameData.setBgmContinue(true);
        this.finish();
    }
    
}
