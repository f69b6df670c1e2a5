/*
 * Content provider exposing the history table through HistoryDbHelper. URIs match code 1000 for
 * the whole table and 1001 for one row id. Query, insert and delete act only on the table URI, and
 * update acts only on a row URI. Any other URI does nothing and returns null or 0. Each matched
 * write notifies observers of the URI it was given.
 */
package com.qualelio.taoshare.cext;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qualelio.taoshare.history.HistoryContract;
import com.qualelio.taoshare.history.HistoryDbHelper;

public class HistoryProvider extends ContentProvider {

    private static UriMatcher uriMatcher;
    private HistoryDbHelper dbHelper;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Code 1000 is the bare table path; code 1001 is the table path plus one numeric segment,
        // which '#' requires.
        uriMatcher.addURI(HistoryContract.authority, HistoryContract.table, 1000);
        uriMatcher.addURI(HistoryContract.authority, HistoryContract.table + "/#", 1001);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; each operation asks it for a readable or writable
        // database when it runs.
        dbHelper = new HistoryDbHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int r = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                r = db.delete(HistoryContract.table, selection, selectionArgs);
                notifyChanged(uri);
                break;
        }
        return r;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri r = null;
        int t = uriMatcher.match(uri);
        switch (t) {
            case 1000:
                // SQLiteDatabase.insert returns the new row id, or -1 on failure. That id is
                // appended to the given URI, so id 7 yields the table URI ending in /7.
                long id = dbHelper.getWritableDatabase().insert(HistoryContract.table, null, values);
                notifyChanged(uri);
                r = ContentUris.withAppendedId(uri, id);
                break;
        }
        return r;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor r = null;
        switch (uriMatcher.match(uri)) {
            case 1000:
                r = dbHelper.getReadableDatabase().query(HistoryContract.table, projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        return r;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int r = 0;
        switch (uriMatcher.match(uri)) {
            case 1001:
                long id = ContentUris.parseId(uri);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The row is chosen only by the id parsed from the URI's last segment. The
                // caller's selection and selectionArgs are not used here.
                r = db.update(HistoryContract.table, values, "_id=?", new String[]{String.valueOf(id)});
                notifyChanged(uri);
                break;
        }
        return r;
    }

    /**
     * Passing null as the observer leaves no registered observer out of the notification.
     */
    private void notifyChanged(Uri uri) {
        Context context = getContext();
        ContentResolver resolver = context.getContentResolver();
        resolver.notifyChange(uri, null);
    }

}
