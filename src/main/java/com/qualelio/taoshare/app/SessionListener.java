package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

/**
 * Callbacks for a closed session, a join request and an invite.
 */
public abstract interface SessionListener {
	public abstract void onSessionClosed();

	public abstract void onJoinRequested(PeerConnection user);

	public abstract void onInvited(Peer host);
}
