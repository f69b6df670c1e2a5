/*
 * Click listener that starts loading more rows in an XListView whenever the view it is attached to
 * is clicked.
 */
package com.qualelio.taoshare.views;

import android.view.View;

final class XListFooterClickListener implements View.OnClickListener {
	private XListView listView;

	XListFooterClickListener(XListView view) {
		listView = view;
	}

	@Override
	public final void onClick(final View v) {
		listView.startLoadMore();
	}
}
