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
		// 0 refreshes, 1 hands the item to onItemAdded, 2 appends the added row and 3 inserts it at the top.
		// All of these run on the adapter's thread.
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		case 1:
			this.adapter.onItemAdded((HistoryItem) msg.obj);
			break;
		case 2:
		case 3:
			// The added row's id: the row is read now (see HistoryObserver.onAdded).
			HistoryItem item = HistoryRepository.instance.findById((Long) msg.obj);
			if (item != null) {
				adapter.items.add(msg.what == 2 ? adapter.items.size() : 0, item);
				adapter.notifyDataSetChanged();
			}
		}
	}

}
