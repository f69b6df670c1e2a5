package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

/**
 * Callbacks for a closed session, a changed user and updated peer info.
 */
public abstract interface SessionListener {
	public abstract void onSessionClosed();

	public abstract void onUserChanged(PeerConnection user);

	public abstract void onInfoChanged(Peer info);
}
