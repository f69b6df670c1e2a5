package com.qualelio.taoshare.app.account;

import java.net.InetAddress;

interface PacketWorker {
	void attachThread(Thread thread);
	boolean isRunning();
	void close();
	boolean handle(Packet request, InetAddress remoteAddr);
}
