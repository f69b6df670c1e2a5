/*
 * Click listener that forwards a Snapchat history row's message through ShareManager, and does
 * nothing while the row has no message.
 */
package com.qualelio.taoshare.views;

import android.view.View;

import com.qualelio.taoshare.app.ShareManager;

final class SnapchatClickListener implements View.OnClickListener {
	private HistoryItemViewContentSnapchat view;

	SnapchatClickListener(final HistoryItemViewContentSnapchat view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		if (view.message == null) {
			return;
		}
		ShareManager.getInstance().forwardSnapchat(view.message);
	}
}
