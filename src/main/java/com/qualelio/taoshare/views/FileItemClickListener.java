/*
 * Click listener for a file history row that opens the row's menu through its callback, anchored
 * on moreButton.
 */
package com.qualelio.taoshare.views;

import android.view.View;

final class FileItemClickListener implements View.OnClickListener {
	private HistoryItemViewContentFile view;

	FileItemClickListener(final HistoryItemViewContentFile view) {
		this.view = view;
	}

	@Override
	public final void onClick(final View v) {
		// Clicks are ignored until both the message and the callback are set.
		if (view.message == null || view.callback == null) {
			return;
		}
		view.callback.create(view.moreButton, view.message);

	}

}
