/*
 * Handler that applies user-list events on a ConnectedUsersView. Message 0 refreshes the list and
 * its empty state, message 1 shows a joined event and message 2 a left event.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualelio.taoshare.R;

final class ConnectedUsersHandler extends Handler {
	private ConnectedUsersView view;

	ConnectedUsersHandler(final ConnectedUsersView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			view.userAdapter.notifyDataSetChanged();
			// An empty list hides the list and shows the empty view instead; both branches set the
			// two visibilities as a pair before refreshMe runs.
			if (view.userAdapter.getCount() == 0) {
				view.userList.setVisibility(View.INVISIBLE);
				view.emptyView.setVisibility(View.VISIBLE);
			} else {
				view.userList.setVisibility(View.VISIBLE);
				view.emptyView.setVisibility(View.INVISIBLE);
			}
			view.refreshMe();
			break;
		case 1:
			ConnectedUsersView.showUserEvent(view, msg,
					R.string.user_event_joined);
			break;
		case 2:
			ConnectedUsersView
					.showUserEvent(view, msg, R.string.user_event_left);
		default:
			break;
		}
	}
}
