/*
 * Background thread that fetches one row's thumbnail over HTTP, sending the session id in a
 * "Session" header, and reads the whole body into memory. It writes the bytes to the thumbnail
 * column of the row at uri and passes them to ObserverRegistry listeners under that row's id. On
 * IOException the failure is logged and nothing is written or notified.
 */
package com.qualelio.taoshare.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.log.Logger;
import com.app.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ThumbnailDownloader extends Thread {
	private final String url;

	private final String session;

	private final Uri uri;
	public ThumbnailDownloader(String url, String session, Uri uri) {
		this.url = url;
		this.session = session;
		this.uri = uri;
	}

	@Override
	public final void run() {
		InputStream stream = null;
		ByteArrayOutputStream bos = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
			connection.setRequestProperty("Session", this.session);
			// A missing Content-Length gives -1, so the buffer starts at 1024 bytes; either way it
			// is only an initial size and grows as the body is copied.
			int length = connection.getHeaderFieldInt("Content-Length", -1);
			length = length == -1 ? 1024 : length;
			stream = connection.getInputStream();
			bos = new ByteArrayOutputStream(length);
			Utils.copyStream(stream, bos);
			ContentResolver resolver = AppUtils.getContext().getContentResolver();
			ContentValues values = new ContentValues();
			byte[] data = bos.toByteArray();
			values.put("thumbnail", data);
			resolver.update(this.uri, values, null, null);
			ObserverRegistry.notifyThumbnail(ContentUris.parseId(this.uri), data);
			return;
		} catch (IOException e) {
			Logger.warn("ThumbnailDownloadThread", e);
		} finally {
			Utils.closeQuietly(stream);
			Utils.closeQuietly(bos);
		}
	}
}
