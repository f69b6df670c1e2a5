/*
 * Handler that, on any message, calls stopRefresh on its XListView.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

final class XListRefreshHandler extends Handler {

	private XListView listView;
	
	XListRefreshHandler(XListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		listView.stopRefresh();
	}

}
