package com.qualelio.taoshare.app.account;

import java.net.InetAddress;
import java.net.UnknownHostException;

import com.qualelio.taoshare.app.log.Logger;

final class OfflinePacket extends PeerPacket {

	protected OfflinePacket(Peer peer) {
		super((byte) 0x2, peer);
	}
	
	protected OfflinePacket() {
		this(null);
	}

	@Override
	protected final void handlePeer(InetAddress remoteAddr, Peer peer) {
		Logger.debug("OfflinePacket", "onPeerReceived");
		PeerManager.getInstance().removePeer(peer);
	}
	
	static void broadcastOffline(Peer peer) {
		InetAddress remoteAddr;
		try {
			remoteAddr = InetAddress.getByName("255.255.255.255");
			OfflinePacket offlinePacket = new OfflinePacket(peer);
			PeerManager.getInstance().sendPacket(offlinePacket, remoteAddr);
		} catch (UnknownHostException e) {
			// On failure nothing is sent and the error is only logged.
			Logger.debug("OfflinePacket", "UnknownHostException");
		}
	}
}
