package com.qualelio.taoshare.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the phone's media store (Android's MediaStore provider, authority "media"), which Robolectric lacks.
 * Images, videos and songs are inserted through the ContentResolver, as the phone's media scanner would; an item's
 * album (bucket) is its folder, and songs are grouped into albums and artists. Tests register it with
 * {@code Robolectric.setupContentProvider(PhoneMediaStore.class, "media")}.
 */
public class PhoneMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		String media = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, _size INTEGER, "
				+ "mime_type TEXT, datetaken INTEGER, bucket_id INTEGER, bucket_display_name TEXT, "
				+ "artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, is_music INTEGER DEFAULT 1)";
		db.execSQL("CREATE TABLE images " + media);
		db.execSQL("CREATE TABLE video " + media);
		db.execSQL("CREATE TABLE audio " + media);
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		return true;
	}

	/** external/images/media, external/video/media, external/audio/media, external/audio/albums, external/audio/artists. */
	private static String table(Uri uri) {
		String kind = uri.getPathSegments().get(1);
		String what = uri.getPathSegments().get(2);
		return "media".equals(what) ? kind : what;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues v = new ContentValues(values);
		File file = new File(v.getAsString("_data"));
		if (!v.containsKey("_display_name")) v.put("_display_name", file.getName());
		if (!v.containsKey("title")) v.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
		if (!v.containsKey("_size")) v.put("_size", file.length());
		if (!v.containsKey("datetaken")) v.put("datetaken", file.lastModified());
		// As Android does: the bucket is the folder, its id the hash of the folder's lower-case path.
		v.put("bucket_id", file.getParent().toLowerCase().hashCode());
		v.put("bucket_display_name", file.getParentFile().getName());
		if (v.containsKey("artist")) v.put("artist_id", v.getAsString("artist").hashCode() & 0x7fffffff);
		if (v.containsKey("album")) v.put("album_id", v.getAsString("album").hashCode() & 0x7fffffff);
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, v));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
