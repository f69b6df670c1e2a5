/*
 * A packet channel: open it, send to an address, receive on a given thread, and close it.
 */
package com.qualelio.taoshare.app.account;

import java.net.InetAddress;

interface PacketTransport {
	void receive(Thread thread);
	boolean open();
	void close();
	boolean send(Packet packet, InetAddress remoteAddr);
}
