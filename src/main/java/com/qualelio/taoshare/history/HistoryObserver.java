package com.qualelio.taoshare.history;

import com.qualelio.taoshare.app.model.ShareSession;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * Keeps one adapter's in-memory items in step with store changes. Callbacks run on whatever thread
 * changed the store; changes to rows are applied on the adapter's thread, which adds and removes them.
 */
final class HistoryObserver extends ObserverRegistry {
	private HistoryAdapter adapter;

	HistoryObserver(HistoryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onProgressChanged(final ShareSession session, final int progress, final String speed) {
		adapter.handler.post(new Runnable() {
			public void run() {
				// Rows match on the transfer's task id, which is stored in the session column.
				HistoryItem item = findItemBySession(session.getTaskId());
				if (item != null) {
					item.setProgress(progress);
					item.setSpeed(speed);
					// At 100 the row points at the finished local file.
					if (progress == 100) {
						item.setData(session.getFileInfo().getLocalPath());
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public final void onExtraChanged(final long id, final String extraString, final int extraInt, final boolean extraBoolean) {
		adapter.handler.post(new Runnable() {
			public void run() {
				HistoryItem item = findItemById(id);
				if (item != null) {
					item.setExtraString(extraString);
					item.setExtraInt(extraInt);
					item.setExtraBoolean(extraBoolean);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public final void onAdded(long id) {
		// The row is read on the adapter's thread as it is added, so it holds the progress written
		// before then, and progress written after finds it in the list.
		adapter.postItem(id, adapter.notifyOnAdd);
	}

	@Override
	public final void onThumbnailChanged(final long id, final byte[] data) {
		adapter.handler.post(new Runnable() {
			public void run() {
				HistoryItem item = findItemById(id);
				if (item != null) {
					item.setThumbnail(data);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public final void onRemoved(long id) {
		HistoryItem item = findItemById(id);
		if (item != null) {
			// Passes the item to the adapter's thread as message 1.
			adapter.handler.obtainMessage(1, item).sendToTarget();
		}
	}

	@Override
	public final void onAvatarChanged(final long id, final byte[] data) {
		adapter.handler.post(new Runnable() {
			public void run() {
				HistoryItem item = findItemById(id);
				if (item != null) {
					item.setPeerAvatar(data);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Returns null when nothing matches, and also when the list changes during the scan.
	 */
	private HistoryItem findItemById(long id) {
		try {
			Iterator iterator = adapter.items.iterator();
			HistoryItem item;
			do {
				if (!iterator.hasNext())
					return null;
				item = (HistoryItem) iterator.next();
			} while (item.getId() != id);
			return item;
		} catch (ConcurrentModificationException e) {
		}
		return null;
	}

	private HistoryItem findItemBySession(String session) {
		try {
			Iterator iterator = adapter.items.iterator();
			do {
				if (!iterator.hasNext())
					break;
				 HistoryItem item = (HistoryItem)iterator.next();
				if (session.equals(item.getSession())) {
					return item;
				}
			} while (true);
		} catch (ConcurrentModificationException e) {
		}
		return null;
	}
}
