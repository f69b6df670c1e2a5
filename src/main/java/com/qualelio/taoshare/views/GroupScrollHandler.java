/*
 * Handler that, on any message, selects the last row of a GroupView's list, which scrolls it into
 * view.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

final class GroupScrollHandler extends Handler {
	private GroupView view;

	GroupScrollHandler(GroupView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		view.list.setSelection(view.list.getCount() - 1);
	}
}
