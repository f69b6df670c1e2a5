package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.protocol.ClientHeartBeat;

/**
 * Client side: every 3 s, checks how long the host has been silent.
 */
final class HostTimeoutTask implements Runnable {
	private HeartBeatManager manager;

	HostTimeoutTask(HeartBeatManager heartBeatManager) {
		this.manager = heartBeatManager;
	}

	@Override
	public final void run() {
		// check, if session is joining AND session is started
		// if not, don't do anything
		if (!this.manager.userManager.isJoining() || !this.manager.userManager.isJoined()) {
			return;
		}

		if (System.currentTimeMillis()
				- this.manager.userManager.getHostUser().getTimestamp() > 8000L) {
			Peer peer = this.manager.userManager.getHostUser().getPeer();
			Logger.debug("HeartBeatManager", "Host user %s timeout",
					peer.ip);
			if (this.manager.connectionEvents == null) {
				this.manager.connectionEvents = new ConnectionListener();
			}
			// After a host timeout the check is not rescheduled.
			this.manager.connectionEvents.onHostDisconnect();
		} else {
			// send heart beat msg to host and schedule next check
			ClientHeartBeat msg = new ClientHeartBeat();
			msg.sendTo(this.manager.userManager.getHostUser());
			// Reschedules only after the host was heard from within 8 s.
			this.manager.scheduleHostCheck();
		}
	}
}
