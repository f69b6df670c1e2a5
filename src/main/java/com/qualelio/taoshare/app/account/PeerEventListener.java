/*
 * Host-side hooks given through setHost: local identity, current peer, and delivery of invites.
 */
package com.qualelio.taoshare.app.account;

public interface PeerEventListener {
	Peer getLocalPeer();
	
	Peer getPeer();

	String getLocalDeviceId();
	
	void onInvite(Peer peer, String inviteKey);
}
