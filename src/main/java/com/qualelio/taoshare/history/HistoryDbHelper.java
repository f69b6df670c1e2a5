/*
 * Opens history.db at schema version 1 and creates the single history table whose columns
 * HistoryStore reads and writes by name.
 */
package com.qualelio.taoshare.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDbHelper extends SQLiteOpenHelper {
	
	private static HistoryDbHelper instance = null;
	
	public HistoryDbHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// _id is AUTOINCREMENT, so ids only grow, and paging by "_id below the last id" returns
		// older rows.
		db.execSQL("CREATE TABLE "+HistoryContract.table+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, session TEXT, name TEXT, data TEXT, type TEXT, progress INTEGER, size INTEGER, speed TEXT, thumbnail BLOB, time INTEGER, peer_name TEXT, peer_avatar BLOB, send_from_me INTEGER, method TEXT , key TEXT , extra_string TEXT, extra_int INTEGER, extra_boolean INTEGER)");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Nothing
	}

	/**
	 * Lazily creates one shared helper; query reads the table through it.
	 */
	public static HistoryDbHelper getInstance(Context ctx) {
		if (instance == null) {
			instance = new HistoryDbHelper( ctx);
		}
		return instance;
	}

}
