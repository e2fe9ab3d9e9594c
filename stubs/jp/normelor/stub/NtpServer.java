/*
 * Stand-in for the public NTP servers that SntpClientSync names (they can't be reached here).
 * It answers real NTP (SNTP v3) requests on 127.0.0.1:123 with this machine's clock.
 * The host names are pointed at 127.0.0.1 by stubs/hosts (-Djdk.net.hosts.file, see pom.xml).
 */
package jp.normelor.stub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

public class NtpServer implements Runnable {
	private final DatagramSocket socket;

	public NtpServer() throws SocketException {
		socket = new DatagramSocket(123, InetAddress.getLoopbackAddress());
	}

	/** Starts answering on a daemon thread; close() stops it. */
	public static NtpServer start() throws SocketException {
		NtpServer server = new NtpServer();
		Thread t = new Thread(server, "ntp-stub");
		t.setDaemon(true);
		t.start();
		return server;
	}

	public void close() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] buf = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				socket.receive(in);
				TimeStamp received = TimeStamp.getCurrentTime();
				NtpV3Impl request = new NtpV3Impl();
				request.setDatagramPacket(in);
				NtpV3Impl reply = new NtpV3Impl();
				reply.setMode(NtpV3Packet.MODE_SERVER);
				reply.setVersion(NtpV3Packet.VERSION_3);
				reply.setStratum(1);
				reply.setReferenceTime(received);
				reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
				reply.setReceiveTimeStamp(received);
				reply.setTransmitTime(TimeStamp.getCurrentTime());
				DatagramPacket out = reply.getDatagramPacket();
				out.setSocketAddress(in.getSocketAddress());
				socket.send(out);
			} catch (Exception e) {
				// closed, or a bad packet: the loop condition decides
			}
		}
	}
}
