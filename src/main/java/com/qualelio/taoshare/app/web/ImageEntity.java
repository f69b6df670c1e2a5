/*
 * Writes a Bitmap as a PNG response body of unknown length, and recycles the bitmap once the
 * content is consumed.
 */
package com.qualelio.taoshare.app.web;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

final class ImageEntity extends AbstractHttpEntity {
	private Bitmap bitmap;

	public ImageEntity(Bitmap b) {
		bitmap = b;
		
		setContentType("image/png");
	}
	
	public final boolean isRepeatable() {
		return false;
	}

	public final long getContentLength() {
		return -1;
	}

	public final InputStream getContent() {
		return null;
	}
	
	public final void writeTo(OutputStream outstream) {
		if (bitmap != null) {
			// PNG is lossless, so the quality value 100 has no effect; a null bitmap writes an
			// empty body.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
		}
	}

	public final boolean isStreaming() {
		return true;
	}
	
	@Override
	public final void consumeContent() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
