package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.protocol.HostHeartBeat;

import java.util.List;

/**
 * Host side: every 3 s, reports peers silent for more than 8 s and sends every peer a heartbeat.
 */
final class ClientTimeoutTask implements Runnable {
	private HeartBeatManager manager;

	ClientTimeoutTask(HeartBeatManager heartBeatManager) {
		this.manager = heartBeatManager;
	}

	@Override
	public final void run() {
		// check if we are current host AND session is started
		// if not, don't do anything
		if (!this.manager.userManager.isHost() || !this.manager.userManager.isJoined()) {
			return;
		}

		long nowMS = System.currentTimeMillis();
		List users = this.manager.userManager.getUsers();
		for (int i = 0; i < users.size(); i++) {
			PeerConnection peerUser = (PeerConnection) users.get(i);
			// check if the client has been disconnected
			if (nowMS - peerUser.getTimestamp() > 8000L) {
				Logger.debug("HeartBeatManager", "User %s timeout",
						peerUser.getPeer().ip);
				if (this.manager.connectionEvents == null) {
					this.manager.connectionEvents = new ConnectionListener();
				}
				this.manager.connectionEvents.onUserDisconnect(peerUser);
			}
			// send heart beat msg to client and schedule next check
			HostHeartBeat msg = new HostHeartBeat();
			msg.sendTo(peerUser);
		}

		// Rescheduled only while host and joined. Otherwise the chain stops until
		// scheduleClientCheck is called again.
		this.manager.scheduleClientCheck();
	}
}
