/*
 * Callbacks for the server starting and stopping, and for host and user disconnects; one host
 * overload also carries a close code.
 */
package com.qualelio.taoshare.app.service;

import com.qualelio.taoshare.app.model.PeerConnection;

public interface ConnectionEvents {
	void onServerStarted();
	void onServerStopped();
	void onHostDisconnect();
	void onUserDisconnect(PeerConnection peerConnection);
	
	void onHostDisconnect(int closeCode);
	
}
