/*
 * Pairs a history item with the row view that animates its removal, so both can be handled once
 * the batch finishes.
 */
package com.qualelio.taoshare.views;

import android.view.View;

import com.qualelio.taoshare.history.HistoryItem;

final class PendingItem {

	HistoryItem item;
	View view;

	public PendingItem(final HistoryItem item, final View view) {
		super();
		this.item = item;
		this.view = view;
	}
}
