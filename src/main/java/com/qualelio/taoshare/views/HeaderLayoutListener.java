package com.qualelio.taoshare.views;

import android.view.ViewTreeObserver;

/**
 * Reads the header content's height after the first layout, then stops listening.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private XListView listView;

	HeaderLayoutListener(final XListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
