/*
 * Handler bound to one XListView; on each message it reads that view's loadListener field into a
 * local.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

final class XListStateHandler extends Handler {
	private XListView listView;

	XListStateHandler(XListView view) {
		listView = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		final XListListener listener = listView.loadListener;
	}
}
