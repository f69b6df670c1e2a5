/*
 * Callbacks that ObserverRegistry fans out to every registered listener after a history row
 * changes; all but onProgressChanged name the row by its _id.
 */
package com.qualelio.taoshare.history;

import com.qualelio.taoshare.app.model.ShareSession;

public abstract interface HistoryListener {
	public abstract void onAdded(long id);

	public abstract void onRemoved(long id);

	public abstract void onProgressChanged(ShareSession session, int progress, String speed);

	public abstract void onExtraChanged(long id, String extraString, int extraInt, boolean extraBoolean);

	public abstract void onThumbnailChanged(long id, byte[] data);

	public abstract void onAvatarChanged(long id, byte[] data);
}
