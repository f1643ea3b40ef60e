/*
 * A TCP client kept as one shared instance that owns a single socket and its streams. Each public
 * blocking call (connectTh, sendTh, recvTh, recvChReportTh) starts a new thread to do the socket
 * work and joins it, so the caller still waits while the I/O runs on another thread. Results come
 * back through fields such as mRetConnect, mRetSend and mRetRecv. connectTh must succeed first,
 * since connect sets the streams and the read timeout that the other calls use; setPortNum affects
 * only later connections.
 */
package com.zendanor.remoteapp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * This class implements the TCP/IP communication.
 */
public class SocketController {
	static SocketController sSocketController;

	private Socket socket;

	private InputStream indata;
	private OutputStream out;

	// Size of a received packet.
	private final int PACKET_SIZE = 500;
	private final int FIRST_POSITION = 1;
	private String mConnectingIpAddress = "";
	/**
	 * This is the port connectTh uses; setPortNum replaces it only with a non-zero value.
	 */
	private int mPort = 1256;

	private boolean mRetConnect;
	private boolean mRetSend;
	private int mSizeRecv;
	private ByteArrayOutputStream mResponseData;
	private String mSplString;
	private float mProgress;
	private boolean mSuccess;
	private boolean isSuccessSend;
	private boolean mIsFinish;
	public boolean mMicStatusEnd;
	private int mReceiveLengthFromSocket;
	private int mTotalReciveLength;

	/**
	 * This is the read timeout in milliseconds, set by connect. A blocking read that waits longer
	 * throws SocketTimeoutException, which the receive loops catch and stop on.
	 */
	private int mWaitTime = 10000;

	public boolean mConnecting = false;
	/**
	 * Worker threads hand received data back through this field, and the one-byte {0} array is
	 * what recvTh returns when its wait times out.
	 */
	private byte[] mRetRecv = new byte[]{0};

	private byte[] mRetRecvNew = new byte[]{0};
	private int retryCount = 0;

	private byte[] mBufSend = new byte[]{0};

	public boolean isSuccess() {
		return mSuccess;
	}

	public boolean isFinish() {
		return mIsFinish;
	}

	public float getProgress() {
		return mProgress;
	}

	public static SocketController sharedInstance() {
		if (sSocketController == null) {
			sSocketController = new SocketController();
		}
		return sSocketController;
	}

	public void setPortNum(int port) {
		if (port != 0) {
			mPort = port;
		}
	}

	public String getConnectingIp() {
		return mConnectingIpAddress;
	}

	/**
	 * Any existing socket is closed first, which also waits 200 ms. new Socket connects at once or
	 * throws, and any failure is logged and yields false.
	 */
	private boolean connect(String address, int port) {
		if(socket != null)
		{
			close();
		}
		try {
			if (socket == null) {
				socket = new Socket(address, port);
			}
			if (socket.isConnected()) {
				if (socket != null) {
					indata = socket.getInputStream();
					out = socket.getOutputStream();

					socket.setSoTimeout(mWaitTime);
					return true;
				}
			}
		} catch (Exception e) {
			LogUtil.d("connect " + e.toString());
		}
		return false;
	}

	public boolean connectTh(String address) {
		mConnectingIpAddress = address;
		Thread thread = new Thread() {
			@Override
			public void run() {
				mRetConnect = connect(mConnectingIpAddress, mPort);
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			LogUtil.e("TCPIP.connectTh " + e.toString());
		}

		mConnecting = mRetConnect;
		return mRetConnect;
	}

	/**
	 * With no socket, the NullPointerException from socket.close() is caught, so only mConnecting
	 * is cleared. The 200 ms sleep runs in every case.
	 */
	public void close() {
		try {
			socket.close();
			socket = null;
		} catch (Exception e) {
		}
		mConnecting = false;
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
	}

	public boolean sendTh(byte[] buf) {
		mBufSend = new byte[]{0};
		mBufSend = buf;
		Thread thread = new Thread() {
			@Override
			public void run() {
				mRetSend = send(mBufSend);
			}
		};
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			LogUtil.e("TCPIP.sendTh " + e.toString());
		}

		return mRetSend;
	}

	private boolean send(final byte[] ba) {
		boolean ret = false;
		try {
			out.write(ba, 0, ba.length);
			out.flush();
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	private int mCounter = 0;

	/**
	 * Unlike recvTh, this join has no time limit, so the caller waits until recvChReport returns.
	 * For blocking reads, that wait is bounded by the read timeout set in connect.
	 */
	public byte[] recvChReportTh(int size) {
		mSizeRecv = size;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				LogUtil.d("TCPIP.recvChReportTh calling recv");
				mRetRecv = new byte[]{0};
				mRetRecv = recvChReport(mSizeRecv);
			}
		});

		thread.start();

		try {
			thread.join();
		} catch (InterruptedException e) {
			// no action
		}

		return mRetRecv;
	}

	/**
	 * Two bytes are joined as an unsigned big-endian value, and & 0xff stops sign extension. For
	 * example, 0x01, 0xF4 gives (1 << 8) + 244 = 500.
	 */
	private int calc2bytesToInt(byte ch1, byte ch2) {
		byte[] ba = {ch1, ch2};
		int r = 0;
		int a = ba.length;
		int i = 0;
		for (i = 0; i < a; i++) {
			r = (r << 8) + (ba[i] & 0xff);
		}
		return r;
	}

	private void setScccess(boolean isSuccess) {
		mSuccess = isSuccess;
	}

	private boolean getSuccess() {
		return mSuccess;
	}

	int countReceiveData = 0;
	int countReceiveCommand = 0;

	/**
	 * The result is a buffer of exactly sizeRecv bytes whose unfilled positions stay 0. That
	 * all-zero buffer is also the whole result when the loop stops on end of stream or on an
	 * exception such as a read timeout.
	 */
	private byte[] recvChReport(final int sizeRecv) {

		byte[] ret = new byte[sizeRecv];
		int readDataSize = 0;

		// Stops as soon as any data has been read or the socket is closed
		while (1 > readDataSize) {
			try {
				if (indata.available() > 0) {
					mReceiveLengthFromSocket = indata.available();
					LogUtil.d("TCPIP.recvChReport in.available():" + indata.available());
					readDataSize += indata.read(ret, readDataSize, ret.length - readDataSize);

					int in_available = indata.available();
					int rest = sizeRecv - readDataSize;
					if(in_available > rest) {
						readDataSize += rest;
					} else {
						readDataSize += mReceiveLengthFromSocket;
					}

				} else if (socket.isClosed()) {
					break;
				} else {
					int n = indata.read(ret, readDataSize, ret.length - readDataSize);
					if (n < 0) {
						break;
					}
					readDataSize += n;
				}
			} catch (Exception e) {
				LogUtil.d("TCPIP.recvChReport " + e.toString());
				break;
			}
		}
		LogUtil.d("recvChReport readDataSize 3:" + readDataSize);
		mTotalReciveLength = readDataSize / 2;
		return ret;
	}

	public boolean getConnecting() {
		return mConnecting;
	}

	public byte[] recvTh(int size) {
		mSizeRecv = size;
		Thread thread = new Thread() {
			@Override
			public void run() {
				mRetRecv = recv();
			}
		};
		mRetRecv = new byte[]{0};
		thread.start();
		try {
			// The wait is capped at 1 s; on timeout the reader thread is stopped and an empty
			// buffer is returned.
			thread.join(1000);
			if (thread.isAlive()) {
				thread.interrupt();
				thread.join();
				mRetRecv = new byte[]{0};
			}
		} catch (InterruptedException e) {
			thread.interrupt();
			LogUtil.e("TCPIP.recvTh " + e.toString());
		}

		return mRetRecv;
	}

	private byte[] recv() {

		byte[] ret = new byte[500];
		int readDataSize = 0;

		// This loops until at least one byte arrives, the read fails or the thread is interrupted.
		while (1 > readDataSize && !Thread.currentThread().isInterrupted()) {
			try {
				// recv polls available() rather than blocking in read, so the interrupt that
				// recvTh sends after its one-second wait is seen at the next loop test. Data is
				// always read into offset 0 of a 500-byte buffer, and the rest of the buffer stays
				// 0.
				if (indata.available() > 0) {
					int n = indata.read(ret, 0, 500);
					if (n < 0) {
						break;
					}
					readDataSize += n;
				}
			} catch (Exception e) {
				LogUtil.d("TCPIP.recv " + e.toString());
				break;
			}
		}
		try {
			LogUtil.d("getHeosUsernameFromConnectedAVR success.recv>>>" + new String(ret,"UTF-8"));
		}catch (Exception e){
			LogUtil.d("getHeosUsernameFromConnectedAVR .recv>>> catched");
		}
		return ret;
	}
}
