/*
 * Runs SntpClientSync against NtpServer, against a silent socket followed by NtpServer, or against
 * nothing. Each test then reads the yyyyMMdd date the task stored under sro_server_date. setUp
 * writes -1 first, so any date or 0 read back was written by the task.
 */
package jp.normelor.app.engine.lib.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.stub.NtpServer;

@RunWith(RobolectricTestRunner.class)
public class SntpClientSyncTest {
	@Before
	public void setUp() {
		DataManager.use(RuntimeEnvironment.getApplication(), 0);
		DataManager.setIntValue("sro_server_date", -1);
	}

	/**
	 * get blocks until the background work ends. Idling the main looper then runs what the task
	 * posted to the main thread, and only after that is the stored value read.
	 */
	private void runSync() throws Exception {
		SntpClientSync task = new SntpClientSync();
		task.execute("");
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void storesTodayFromTheServer() throws Exception {
		NtpServer server = NtpServer.start();
		try {
			runSync();
		} finally {
			server.close();
		}
		// The date is formatted as an eight-digit yyyyMMdd int, so it compares directly with the
		// stored int.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
		assertEquals(today, DataManager.getIntValue("sro_server_date"));
	}

	@Test
	public void theNextHostAnswersWhenTheFirstIsSilent() throws Exception {
		// Binding port 123 on loopback first means the client's first request lands here and gets
		// no reply. receive waits up to 10 s for it; only then does the answering server start.
		DatagramSocket silent = new DatagramSocket(123, InetAddress.getLoopbackAddress());
		silent.setSoTimeout(10000);
		SntpClientSync task = new SntpClientSync();
		task.execute("");
		silent.receive(new DatagramPacket(new byte[48], 48));
		silent.close();
		NtpServer server = NtpServer.start();
		try {
			task.get();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			server.close();
		}
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
		assertEquals(today, DataManager.getIntValue("sro_server_date"));
	}

	@Test
	public void noAnswerStoresZero() throws Exception {
		// With no server running, the task stores 0 in place of the -1 from setUp.
		runSync();
		assertEquals(0, DataManager.getIntValue("sro_server_date"));
	}
}
