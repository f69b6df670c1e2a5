/*
 * Links newly added history items to their removal: an added item is marked dirty, and once a
 * dirty item's row is bound, its removal is scheduled.
 */
package com.qualelio.taoshare.views;

import com.qualelio.taoshare.history.HistoryItem;

public class HistoryItemListener {
	final HistoryListAdapter historyList;

	HistoryItemListener(final HistoryListAdapter historyList) {
		this.historyList = historyList;
	}

	public void onItemAdded(final HistoryItem item) {
		item.markDirty(true);
		historyList.notifyDataSetChanged();
	}

	public void onPositionBound(final int position) {
		final HistoryItem item = historyList.getItemAt(position);
		// Nothing is scheduled while the adapter has no animator.
		if (item.isDirty() && historyList.animator != null) {
			historyList.animator.scheduleRemoval(item);
		}
	}
}
