/*
 * Operations on the history table. instance is one HistoryStore shared by every caller, including
 * HistoryAdapter and AdapterHandler, which read rows through it.
 */
package com.qualelio.taoshare.history;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.ShareSession;

import java.util.List;

public abstract interface HistoryRepository {
	public static final HistoryRepository instance = new HistoryStore();

	public abstract HistoryItem findById(long id);

	public abstract HistoryItem findByKey(String key);

	public abstract List<HistoryItem> query(HistoryQuery query);

	public abstract void clear();

	public abstract void deleteById(long id);

	public abstract void updateExtra(long id, String extraString, int extraInt, boolean extraBoolean);

	public abstract void add(ShareSession session);

	public abstract void updateProgress(ShareSession session, int progress, String speed);

	/**
	 * Stores a text or snapchat message from peer, with key saved so findByKey can find it later.
	 */
	public abstract void addMessage(Peer peer, String data, boolean isSnapchat, String key);
}
