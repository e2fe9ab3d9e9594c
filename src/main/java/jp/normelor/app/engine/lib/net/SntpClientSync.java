/*
 * Fetches today's date from a list of NTP hosts on a background thread, trying the hosts in array
 * order and stopping at the first one that answers. The result string is either an eight-digit
 * yyyyMMdd number or an error text, and it is handed to LoadingActivity.sntpResult when the task
 * completes.
 */
package jp.normelor.app.engine.lib.net;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.alice.LoadingActivity;

/**
 * 日時をNTPサーバから取得
 */
public class SntpClientSync extends AsyncTask<String, Integer, String> {

    // NTP サーバのアドレス
    public static final String ntphosts[] = {"ntp.nict.jp","ntp.jst.mfeed.ad.jp","time-nw.nist.gov","ntp1.sakura.ad.jp","ntp.nc.u-tokyo.ac.jp"};

    public SntpClientSync() {
    	return;
    }

    @Override
    protected String doInBackground(String... params) {
    	String ret = null;
    	// A later success overwrites any error text left by an earlier host, so ret keeps an error
    	// only when every host failed.
    	for (int i=0; i < ntphosts.length ; i++){
        	try {
        		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",Locale.JAPAN);
        		long ntpTime = this.getNtpTime(ntphosts[i]);
        		if (ntpTime == 0) {
        			throw new Exception("NTP request failed : " + ntphosts[i]);
        		}
        		Date day = new Date(ntpTime);
        		String num = sdf.format(day) + "";
        		// Removing the slashes and parsing as int turns the yyyy/MM/dd text into a plain
        		// eight-digit number string.
        		ret = Integer.parseInt(num.replace("/",""))+"";
        		DebugLog.d("NTP Server Load Success (" + num + ") " + ntphosts[i]);
        		// 読み込めたらループから抜ける
        		break;
        	} catch (Exception ex) {
                if ( i+1 < ntphosts.length ){
                	ret = "Exception : " + ex.toString();
                } else {
                	ret = "Error : NTP or NETWORK is disabled.";
                }
                DebugLog.e("NTP Server Load NG ... : " + ntphosts[i]);
            }
        }
    	return ret;
    }

    /**
     * 時間取得
     * @param _url NTPサーバのホスト
     * @return 取得した時刻 ( 失敗時は0 )
     */
    private long getNtpTime(String _url){
		long ntpTime = 0;
		SntpClient sntp = new SntpClient();
		if (sntp.requestTime(_url, 2000)){
	       // Adds the realtime elapsed since the reply's reference point to the server time to get
	       // the time now; 0 remains as the failure mark when requestTime returns false.
	       ntpTime = sntp.getNtpTime() + SystemClock.elapsedRealtime() - sntp.getNtpTimeReference();
		}
		return ntpTime;
    }

    /**
     * 完了後の通知
     */
    @Override
    protected void onPostExecute(String result) {
    	LoadingActivity.sntpResult(result);
    }

}
