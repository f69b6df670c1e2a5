/*
 * Data observer that scrolls a GroupView to the bottom only when the adapter's count has grown,
 * then stores the new count for the next comparison.
 */
package com.qualelio.taoshare.views;

import android.database.DataSetObserver;

final class GroupViewObserver extends DataSetObserver {
	private GroupView view;

	GroupViewObserver(GroupView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		if (view.count < view.adapter.getCount()) {
			GroupView.postScrollMessages(view);
		}
		view.count = view.adapter.getCount();
	}
}
