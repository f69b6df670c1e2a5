/*
 * Data observer for a HorizontalListView. A change flags dataChanged for the next layout, while
 * invalidation also clears and relays out the list. Both release the parent's touch intercept,
 * clear the pressed view and request a redraw and a layout.
 */
package com.qualelio.taoshare.views;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver {
	private HorizontalListView listView;

	HorizontalDataObserver(final HorizontalListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		listView.dataChanged = true;
		listView.setParentInterceptDisallowed(false);
		listView.clearPressedView();
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		listView.setParentInterceptDisallowed(false);
		listView.clearPressedView();
		listView.clearAndRelayout();
		listView.invalidate();
		listView.requestLayout();
	}

}
