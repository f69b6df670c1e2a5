/*
 * Bridges PeerEventListener calls to UserManager. The local peer and device id come from the
 * refreshed self user, and invites go to handleInvited. getPeer describes this device in its
 * current session role.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.account.PeerEventListener;
import com.qualelio.taoshare.app.model.PeerConnection;

/**
 * Answers peer queries from UserManager state. Each call first refreshes the self user's IP.
 */
final class SessionInfoProvider implements PeerEventListener {
	private UserManager sessionManager;

	public SessionInfoProvider() {
		this.sessionManager = UserManager.getInstance();
	}

	@Override
	public final Peer getLocalPeer() {
		return this.sessionManager.refreshSelfUser().getPeer();
	}

	@Override
	public final String getLocalDeviceId() {
		return this.sessionManager.refreshSelfUser().getDeviceInfo().getDeviceId();
	}

	@Override
	public final void onInvite(Peer invitee, String deviceId) {
		this.sessionManager.handleInvited(invitee, deviceId);
	}

	/**
	 * On the host, the peer carries only this device's IP and name. On a client, it also carries
	 * the host's IP and name, which are empty strings while no host user is known. Both forms pass
	 * true as the last argument.
	 */
	@Override
	public final Peer getPeer() {
		Peer peer;
		Peer selfPeer = this.sessionManager.refreshSelfUser().getPeer();

		if (this.sessionManager.isHost()) {
			peer = new Peer(selfPeer.ip, selfPeer.name, true);
		} else {
			String serverIp = "";
			String serverName = "";

			PeerConnection host = this.sessionManager.getHostUser();
			if (host != null) {
				Peer serverPeer = host.getPeer();
				serverIp = serverPeer.ip;
				serverName = serverPeer.name;
			}
			peer = new Peer(selfPeer.ip, selfPeer.name, serverIp, serverName, true);
		}

		return peer;
	}

}
