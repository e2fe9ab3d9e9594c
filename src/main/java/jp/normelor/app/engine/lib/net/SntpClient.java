/*
 * Queries one NTP server and, on a valid reply, keeps the corrected server time together with the
 * elapsedRealtime read on receipt, so callers can add elapsed time later.
 */
package jp.normelor.app.engine.lib.net;

import android.os.SystemClock;

import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

/**
 * SNTPで1回時刻を問い合わせる (commons-netのNTPUDPClientを使用)
 */
public class SntpClient {
	private long ntpTime;
	private long ntpTimeReference;

	/**
	 * @return 正しい応答があればtrue
	 */
	public boolean requestTime(String host, int timeout) {
		NTPUDPClient client = new NTPUDPClient();
		try {
			client.setDefaultTimeout(timeout);
			client.open();
			TimeInfo info = client.getTime(InetAddress.getByName(host));
			ntpTimeReference = SystemClock.elapsedRealtime();
			info.computeDetails();
			int mode = info.getMessage().getMode();
			// Rejects stratum 0, modes other than server (4) or broadcast (5), a zero transmit
			// time, or an offset that could not be computed.
			if (info.getMessage().getStratum() == 0 || (mode != 4 && mode != 5)
					|| info.getMessage().getTransmitTimeStamp().ntpValue() == 0 || info.getOffset() == null) {
				return false;
			}
			// Local receive time plus the computed clock offset gives the server's time at that
			// moment.
			ntpTime = info.getReturnTime() + info.getOffset();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			client.close();
		}
	}

	/** 応答時点のサーバ時刻(ミリ秒) */
	public long getNtpTime() {
		return ntpTime;
	}

	/** 応答時点のSystemClock.elapsedRealtime() */
	public long getNtpTimeReference() {
		return ntpTimeReference;
	}
}
