/*
 * Click listener that clears the selection of the ConnectedUsersView it was built with, whatever
 * view was clicked.
 */
package com.qualelio.taoshare.views;

import android.view.View;

final class ConnectedUsersClickListener implements View.OnClickListener {
	private ConnectedUsersView usersView;
	
	ConnectedUsersClickListener(ConnectedUsersView usersView) {
		this.usersView = usersView;
	}

	@Override
	public final void onClick(View v) {
		this.usersView.clearSelection();
	}
}
