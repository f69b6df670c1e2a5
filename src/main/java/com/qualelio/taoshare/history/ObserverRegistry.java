/*
 * Keeps one static listener list shared by the whole process; each notify method calls every
 * registered listener in registration order, on the caller's thread. Subclasses such as
 * HistoryObserver implement HistoryListener through this class and receive the calls. Registering
 * the same listener twice makes it called twice, and unregister removes one copy. A listener must
 * not register or unregister from inside a callback, since the list's iterator then throws
 * ConcurrentModificationException.
 */
package com.qualelio.taoshare.history;

import com.qualelio.taoshare.app.model.ShareSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class ObserverRegistry implements HistoryListener {
	private static final List listeners = new ArrayList();

	public static void register(HistoryListener listener) {
		listeners.add(listener);
	}

	public static void unregister(HistoryListener listener) {
		listeners.remove(listener);
	}

	public static void notifyAdded(long id) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			HistoryListener listener = (HistoryListener) it.next();
			listener.onAdded(id);
		}
	}

	public static void notifyRemoved(long id) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			 HistoryListener listener = (HistoryListener) it.next();
			listener.onRemoved(id);
		}
	}

	public static void notifyProgress(ShareSession item, int progress, String speed) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			 HistoryListener listener = (HistoryListener) it.next();
			listener.onProgressChanged(item, progress, speed);
		}
	}

	public static void notifyExtraChanged(long id, String extraString, int extraInt, boolean extraBoolean) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			 HistoryListener listener = (HistoryListener) it.next();
			listener.onExtraChanged(id, extraString, extraInt, extraBoolean);
		}
	}

	public static void notifyThumbnail(long id, byte[] data) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			 HistoryListener listener = (HistoryListener) it.next();
			listener.onThumbnailChanged(id, data);
		}
	}

	public static void notifyAvatar(long id, byte[] data) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			 HistoryListener listener = (HistoryListener) it.next();
			listener.onAvatarChanged(id, data);
		}
	}

}
