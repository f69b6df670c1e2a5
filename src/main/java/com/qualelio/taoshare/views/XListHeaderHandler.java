/*
 * Handler that, on any message, shows an XListView's header at its stored height and then sets the
 * header to state 2.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

import com.qualelio.taoshare.R;

final class XListHeaderHandler extends Handler {
	private XListView listView;
	
	XListHeaderHandler(XListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public final void handleMessage(final Message msg) {
		int headerHeight = listView.headerHeight;
		// A stored height of 0 or less falls back to the xlist_header_height dimension.
		if(headerHeight <= 0) {
			headerHeight = listView.getResources().getDimensionPixelSize(R.dimen.xlist_header_height);
		}
		listView.header.setVisibleHeight(headerHeight);
		listView.header.setState(2);
	}

}
