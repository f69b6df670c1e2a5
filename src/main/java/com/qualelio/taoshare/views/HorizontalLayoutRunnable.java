/*
 * Runnable that requests a layout pass on a HorizontalListView each time it runs.
 */
package com.qualelio.taoshare.views;

final class HorizontalLayoutRunnable implements Runnable {
	private HorizontalListView listView;

	HorizontalLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.requestLayout();
	}

}
