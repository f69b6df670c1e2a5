/*
 * UserListener that keeps a ConnectedUsersView's users list in step with peer events and clears
 * the selection after every change, since a stored position may no longer point at the same user.
 * Join and leave also post message 1 or 2 through notifyUserEvent; disconnect, a full update and
 * stop change the list without posting a message here.
 */
package com.qualelio.taoshare.views;

import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.List;

final class ConnectedUsersListener implements UserListener {
	private ConnectedUsersView view;

	ConnectedUsersListener(final ConnectedUsersView view) {
		this.view = view;
	}

	@Override
	public final void onUserLeft(final PeerConnection peerConnection) {
		view.users.remove(peerConnection);
		view.clearSelection();
		ConnectedUsersView
				.notifyUserEvent(view, 2, peerConnection);
	}

	@Override
	public final void onUserJoined(final PeerConnection peerConnection) {
		view.users.add(peerConnection);
		view.clearSelection();
		ConnectedUsersView
				.notifyUserEvent(view, 1, peerConnection);
	}

	@Override
	public final void onDisconnected() {
		view.users.clear();
		view.clearSelection();
	}

	@Override
	public final void onUsersUpdated(final List users) {
		// Replaces the whole list rather than merging into it.
		view.users.clear();
		view.users.addAll(users);
		view.clearSelection();
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onStop() {
		view.users.clear();
		view.clearSelection();
	}

}
