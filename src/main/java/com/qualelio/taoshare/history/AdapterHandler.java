package com.qualelio.taoshare.history;

import android.os.Handler;
import android.os.Message;

final class AdapterHandler extends Handler {
	private HistoryAdapter adapter;

	AdapterHandler(HistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 0 refreshes, 1 hands the item to onItemAdded, 2 appends it and 3 inserts it at the top.
		// All of these run on the adapter's thread.
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		case 1:
			this.adapter.onItemAdded((HistoryItem) msg.obj);
			break;
		case 2:
			HistoryItem item = (HistoryItem) msg.obj;
			adapter.items.add(item);
			adapter.notifyDataSetChanged();
			break;
		case 3:
			HistoryItem item2 = (HistoryItem) msg.obj;
			adapter.items.add(0, item2);
			adapter.notifyDataSetChanged();
		}
	}

}
