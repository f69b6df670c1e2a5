/*
 * Forwards UserManager events to ConnectionDialog as handler codes, so page changes run on the
 * handler's thread: start sends 0, stop sends 1, a user-list update sends 4, and join, leave and
 * disconnect do nothing.
 */
package com.qualelio.taoshare.ui.dialog;

import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.List;

final class ConnectionUserListener implements UserListener {
	
	private ConnectionDialog dialog;
	
	ConnectionUserListener(ConnectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onUserJoined(PeerConnection connection) {
	}
	
	@Override
	public final void onUserLeft(PeerConnection connection) {
	}
	
	@Override
	public final void onDisconnected() {
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public final void onUsersUpdated(List userList) {
		dialog.handler.sendEmptyMessage(4);
	}
	
	@Override
	public final void onStop() {
		dialog.handler.sendEmptyMessage(1);
	}
	
	@Override
	public final void onStart() {
		dialog.handler.sendEmptyMessage(0);
	}
	
}
