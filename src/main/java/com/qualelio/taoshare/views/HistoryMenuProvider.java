/*
 * ViewHolderFactory that HistoryListAdapter uses to toggle the shared item menu for a row. The
 * popup is created on first use, anchored to the first row that asks, and create always returns
 * null.
 */
package com.qualelio.taoshare.views;

import android.view.View;

import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ViewHolderFactory;
import com.qualelio.taoshare.ui.dialog.HistoryItemMenu;

final class HistoryMenuProvider implements ViewHolderFactory {
	private HistoryListAdapter historyList;

	HistoryMenuProvider(final HistoryListAdapter historyList) {
		this.historyList = historyList;
	}

	@Override
	public final Object create(final View convertView, final HistoryItem item) {
		if (historyList.popup == null)
			historyList.popup = new HistoryItemMenu(historyList.context,
					convertView);
		historyList.popup.toggleItem(convertView, item);
		return null;

	}
}
