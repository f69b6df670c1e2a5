/*
 * Finds a Bitmap for a song or album, trying sources in turn and falling back to a bundled
 * drawable. With an album id, it first streams the album-art content URI. Only if that file is
 * missing does it read through a file descriptor and then fall back to the default image. With a
 * negative album id, it looks up art by song id and then uses the default image. A decode that
 * returns null without throwing is passed through as null.
 */
package com.qualelio.taoshare.loader;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.app.util.Utils;
import com.qualelio.taoshare.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AlbumArtLoader {
	private static final Uri					albumArtUri		= Uri.parse("content://media/external/audio/albumart");
	/**
	 * One Options instance with default settings is shared by every album-art stream decode.
	 */
	private static final BitmapFactory.Options	decodeOptions	= new BitmapFactory.Options();

	public static Bitmap loadAlbumArt(Context context, long songId, long albumId, boolean location) {
		Uri uri;
		ContentResolver contentResolver;
		InputStream is;
		Bitmap bitmap = null;
		// A negative album id means no album is known, so the per-song art URI is tried when a
		// song id exists.
		if (albumId < 0L) {
			if (songId >= 0L) {
				bitmap = loadFromMediaStore(context, songId, -1L);
				if (bitmap != null) return bitmap;
			}
			bitmap = loadDefaultArt(context, songId);
		}
		else {
			contentResolver = context.getContentResolver();
			uri = ContentUris.withAppendedId(albumArtUri, albumId);
			if (uri != null) {
				is = null;
				try {
					is = contentResolver.openInputStream(uri);
					bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
				}
				catch (FileNotFoundException exception) {
					// no album art file, fall back to the media store or the default image
					bitmap = loadFromMediaStore(context, songId, albumId);
					if (bitmap != null) {
						// A null config means the bitmap's pixel format isn't a public one;
						// copying to RGB_565 gives a usable format, and a failed copy falls back
						// to the default image.
						if (bitmap.getConfig() == null) {
							bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
							if (bitmap == null) bitmap = loadDefaultArt(context, songId);
						}
					}
					else {
						bitmap = loadDefaultArt(context, songId);
					}
				}
				finally {
					if (is != null) try {
						is.close();
					}
					catch (IOException exception) {}
				}
			}
		}
		return bitmap;
	}

	private static Bitmap loadFromMediaStore(Context context, long songId, long albumId) {
		Bitmap bitmap;
		bitmap = null;
		// At least one id must be non-negative, since each picks the URI to open.
		if (albumId < 0L && songId < 0L) throw new IllegalArgumentException("Must specify an album or a song id");
		try {
			Uri uri;
			if (albumId < 0L) {
				// Without an album, the song's own albumart path under the media provider is used.
				uri = Uri.parse((new StringBuilder()).append("content://media/external/audio/media/").append(songId).append("/albumart").toString());
			}
			else {
				uri = ContentUris.withAppendedId(albumArtUri, albumId);
			}
			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			if (pfd != null) {
				bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
				pfd.close();
			}
		}
		catch (IOException exception) {}
		return bitmap;
	}

	private static Bitmap loadDefaultArt(Context context, long songId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is;
		// Positive song ids get the generic audio icon; zero or negative ids get the album icon.
		if (songId > 0L) is = context.getResources().openRawResource(R.drawable.ic_media_audio_default);
		else is = context.getResources().openRawResource(R.drawable.ic_music_album);
		try {
			return BitmapFactory.decodeStream(is, null, opts);
		}
		finally {
			Utils.closeQuietly(is);
		}
	}
}
