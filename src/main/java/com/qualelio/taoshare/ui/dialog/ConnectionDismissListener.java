/*
 * Dismiss listener that ConnectionDialog sets in onCreate; on dismissal it queries UserManager's
 * join state.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.DialogInterface;

import com.qualelio.taoshare.app.UserManager;

final class ConnectionDismissListener implements DialogInterface.OnDismissListener {
	
	ConnectionDismissListener(ConnectionDialog dialog) {
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		UserManager.getInstance().isJoined();
	}
}
