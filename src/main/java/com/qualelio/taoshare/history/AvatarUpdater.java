/*
 * Callback for a peer avatar load: when the image arrives as a non-null Bitmap, it is encoded to
 * PNG and written to the peer_avatar column of the row at uri. The same bytes then go to
 * ObserverRegistry listeners under that row's id. A null bitmap writes nothing and notifies
 * nobody.
 */
package com.qualelio.taoshare.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;

import com.qualelio.taoshare.app.ResultCallback;
import com.qualelio.taoshare.app.AppUtils;
import com.app.util.Utils;

final class AvatarUpdater implements ResultCallback {
	private Uri uri;

	AvatarUpdater(HistoryStore store, Uri uri) {
		this.uri = uri;
	}

	@Override
	public final void onResult(Object url, Object bmpObject) {
		Bitmap bitmap = (Bitmap) bmpObject;
		if (bitmap != null) {
			ContentResolver resolver = AppUtils.getContext().getContentResolver();
			ContentValues values = new ContentValues();
			byte[] data = Utils.bitmapToPng(bitmap);
			values.put("peer_avatar", data);
			resolver.update(this.uri, values, null, null);
			// parseId takes the row id from the end of the row uri, the form HistoryStore gets
			// back from insert.
			ObserverRegistry.notifyAvatar(ContentUris.parseId(this.uri), data);

		}
	}
}
