/*
 * Passes the outcome of ShareManager.startServer to the dialog's handler as a numbered message; a
 * failure posts 3, which returns to main with a toast.
 */
package com.qualelio.taoshare.ui.dialog;

import com.qualelio.taoshare.app.ShareCallback;

final class CreateGroupListener implements ShareCallback {
	
	private ConnectionDialog dialog;
	
	CreateGroupListener(ConnectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onSuccess() {
		dialog.handler.sendEmptyMessage(2);
	}
	
	@Override
	public final void onFailure() {
		dialog.handler.sendEmptyMessage(3);
	}
}
