/*
 * Implements the history repository over the history table. Writes go through the app's
 * ContentResolver at HistoryContract.contentUri, while paged reads in query go straight to the
 * SQLite database from HistoryDbHelper. After each insert, update or delete it tells
 * ObserverRegistry listeners, which is how adapters learn of changes; clear is the exception and
 * notifies nobody. Adding a row also starts work that fills in the thumbnail and peer avatar
 * later, each with its own notification.
 */
package com.qualelio.taoshare.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.RemoteImageManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.app.model.ShareSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录 {@link com.qualelio.taoshare.history.HistoryRepository} 实现类
 * 
 */
final class HistoryStore implements HistoryRepository {

	/**
	 * Adds a row for a transfer unless a row with the same session id already exists. The new row
	 * is marked not started, named after the other peer, and announced to listeners; its thumbnail
	 * and avatar are then loaded in the background.
	 */
	@Override
	public final void add(ShareSession session) {

		// 避免添加两遍...
		String sessionId = session.getTaskId();
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		Cursor cursor = resolver.query(HistoryContract.contentUri, new String[] { "_id", "session" },
				"session=?", new String[] { sessionId }, null);
		// A null cursor skips the duplicate check and the insert goes ahead.
		if (cursor != null) {
			boolean empty = true;
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					Logger.debug("HistoryDb", "add item again");
					empty = false;
				}
			}
			cursor.close();
			if (!empty) {
				return;
			}
		}

		ContentValues values = new ContentValues();
		FileInfo fileInfo = session.getFileInfo();
		Peer peer = session.getSourcePeer();
		values.put("data", fileInfo.getLocalPath());
		values.put("type", fileInfo.getType());
		// -1 marks a transfer that has not reported progress yet; updateProgress overwrites it.
		values.put("progress", -1);
		values.put("size", fileInfo.getSize());
		values.put("time", System.currentTimeMillis());
		values.put("name", fileInfo.getTitle());
		values.put("session", session.getTaskId());
		values.put("method", session.getSavePath());
		// When this device sent the file, the row shows the target peer's name, otherwise the
		// source peer's.
		boolean sendFromMe = UserManager.getInstance().isSelf(peer);
		values.put("send_from_me", sendFromMe);
		if (sendFromMe) {
			values.put("peer_name", session.getTargetPeer().name);
		} else
			values.put("peer_name", peer.name);
		// The returned uri ends in the new row's id, which notifyAdded, ThumbnailDownloader and
		// AvatarUpdater all take from it.
		Uri uri = resolver.insert(HistoryContract.contentUri, values);
		String thumbUrl = fileInfo.getThumbUrl();
		// Rows whose file info has no thumbnail URL keep a null thumbnail.
		if (!TextUtils.isEmpty(thumbUrl)) {
			new ThumbnailDownloader(thumbUrl, sessionId, uri).start();
		}
		notifyAdded(uri);
		linkAvatar(peer, uri);
	}

	/**
	 * Loads the peer's avatar image; AvatarUpdater writes it into the row at uri when it arrives.
	 */
	private void linkAvatar(Peer peer, Uri uri) {
		AvatarUpdater updater = new AvatarUpdater(this, uri);
		RemoteImageManager.getInstance().loadImage(peer.getAvatarUrl(), updater);
	}

	@Override
	public final void addMessage(Peer peer, String data, boolean isSnapchat, String key) {
		ContentValues values = new ContentValues();
		values.put("peer_name", peer.name);
		values.put("data", data);
		// Snapchat rows get the type "snapchat", which findByKey looks for.
		values.put("type", isSnapchat ? "snapchat" : "text");
		values.put("progress", 100);
		values.put("size", Integer.valueOf(0));
		values.put("time", System.currentTimeMillis());
		values.put("name", "");
		values.put("session", "");
		values.put("method", "");
		values.put("key", key);
		values.put("send_from_me", UserManager.getInstance().isSelf(peer));
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		Uri uri = resolver.insert(HistoryContract.contentUri, values);
		notifyAdded(uri);
		linkAvatar(peer, uri);

	}

	private static void notifyAdded(Uri uri) {
		ObserverRegistry.notifyAdded(ContentUris.parseId(uri));
	}

	@Override
	public final void updateProgress(ShareSession item, int progress, String speed) {
		String taskId = item.getTaskId();
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		Cursor cursor = resolver.query(HistoryContract.contentUri, new String[] { "_id", "session" }, "session=?", new String[] { taskId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				long id = cursor.getLong(cursor.getColumnIndex("_id"));
				ContentValues values = new ContentValues();
				values.put("data", item.getFileInfo().getLocalPath());
				values.put("progress", progress);
				if (!TextUtils.isEmpty(speed)) {
					values.put("speed", speed);
				}
				resolver.update(ContentUris.withAppendedId(HistoryContract.contentUri, id), values, null, null);
				Logger.debug("HistoryDb", "updateProgress:" + taskId + ":" + progress);
				// Example: progress 100 makes HistoryObserver copy the file's local path into the
				// in-memory item.
				ObserverRegistry.notifyProgress(item, progress, speed);
			}
		}
		AppUtils.closeCursor(cursor);
	}

	@Override
	public final void updateExtra(long id, String extraString, int extraInt, boolean extraBoolean) {
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("extra_string", extraString);
		values.put("extra_int", extraInt);
		values.put("extra_boolean", extraBoolean);
		resolver.update(ContentUris.withAppendedId(HistoryContract.contentUri, id), values, null, null);
		ObserverRegistry.notifyExtraChanged(id, extraString, extraInt, extraBoolean);
	}

	@Override
	public final void deleteById(long id) {
		AppUtils.getContext().getContentResolver().delete(HistoryContract.contentUri, "_id=?", new String[] { "" + id });
		ObserverRegistry.notifyRemoved(id);
	}

	@Override
	public final void clear() {
		AppUtils.getContext().getContentResolver().delete(HistoryContract.contentUri, null, null);
	}

	@Override
	public final HistoryItem findById(long id) {
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		Cursor cursor = resolver.query(HistoryContract.contentUri, null, "_id=?", new String[] { "" + id }, "_id desc");
		HistoryItem item = null;
		if (cursor != null && cursor.moveToFirst()) {
			item = readItem(cursor);
		}
		AppUtils.closeCursor(cursor);
		return item;
	}

	@Override
	public final HistoryItem findByKey(String key) {
		String where = String.format("%s=? AND %s=?", "key",
				"type", "send_from_me");
		String[] whereArgs = new String[] { key, "snapchat" };
		ContentResolver resolver = AppUtils.getContext().getContentResolver();
		Cursor cursor = resolver.query(HistoryContract.contentUri, null, where, whereArgs, "_id desc");
		HistoryItem item = null;
		 List<HistoryItem> items = readItems(cursor);
		if (items != null) {
			if (items.size() == 1) {
				item = items.get(0);
			}
		}
		return item;
	}

	@Override
	public final List<HistoryItem> query(HistoryQuery query) {
		SQLiteDatabase db = HistoryDbHelper.getInstance(AppUtils.getContext()).getReadableDatabase();
		Cursor cursor = db.query(HistoryContract.table, null, query.getSelection(), query.getSelectionArgs(), null, null, query.getOrder(), query.getLimit());
		return readItems(cursor);
	}

	/**
	 * Returns an empty list, never null, for a null or empty cursor, and always closes the cursor.
	 */
	private  List<HistoryItem> readItems(Cursor cursor) {
		List<HistoryItem> items = new ArrayList();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				HistoryItem item = readItem(cursor);
				items.add(item);
			} while (cursor.moveToNext());
		}
		AppUtils.closeCursor(cursor);
		return items;
	}

	/**
	 * Reads columns by name, so the cursor must hold every table column, as the null projection in
	 * findById and query gives; boolean columns are stored as integers and count as true above 0.
	 */
	private static HistoryItem readItem(Cursor cursor) {
		HistoryItem item = new HistoryItem();
		item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		item.setSession(cursor.getString(cursor.getColumnIndex("session")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setData(cursor.getString(cursor.getColumnIndex("data")));
		item.setType(cursor.getString(cursor.getColumnIndex("type")));
		item.setProgress(cursor.getInt(cursor.getColumnIndex("progress")));
		item.setSize(cursor.getLong(cursor.getColumnIndex("size")));
		item.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
		item.setThumbnail(cursor.getBlob(cursor.getColumnIndex("thumbnail")));
		item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		item.setPeerName(cursor.getString(cursor.getColumnIndex("peer_name")));
		item.setPeerAvatar(cursor.getBlob(cursor.getColumnIndex("peer_avatar")));
		item.setSendFromMe(cursor.getInt(cursor.getColumnIndex("send_from_me")) > 0);
		cursor.getString(cursor.getColumnIndex("method"));
		item.setKey(cursor.getString(cursor.getColumnIndex("key")));
		item.setExtraString(cursor.getString(cursor.getColumnIndex("extra_string")));
		item.setExtraInt(cursor.getInt(cursor.getColumnIndex("extra_int")));
		item.setExtraBoolean(cursor.getInt(cursor.getColumnIndex("extra_boolean")) > 0);
		return item;
	}
}
