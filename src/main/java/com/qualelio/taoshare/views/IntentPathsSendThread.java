/*
 * Background thread that sends the files named in a result Intent. It uses the list of paths under
 * "paths", or the Intent's data URI when no paths are given.
 */
package com.qualelio.taoshare.views;

import android.content.Intent;
import android.net.Uri;

import com.qualelio.taoshare.app.ShareManager;

import java.io.File;
import java.util.ArrayList;

final class IntentPathsSendThread extends Thread {
	private Intent intent;
	private SendView view;

	IntentPathsSendThread(final SendView view, final Intent intent) {
		super();
		this.view = view;
		this.intent = intent;
	}

	@Override
	public final void run() {
		final ArrayList<String> paths = intent
				.getStringArrayListExtra("paths");
		final String mediaType = intent
				.getStringExtra("extra_media_type");

		// App entries go straight to ShareManager by path; this branch expects paths to be
		// present.
		if ("app".equals(mediaType)) {
			for (final String path : paths) {
				ShareManager.getInstance().sendFileByPath(path);
			}
		} else if (paths != null && paths.size() > 0) {
			for (final String path : paths) {
				final File file = new File(path);
				SendView.sendFile(view, file);
			}
		} else {
			final Uri uri = intent.getData();
			final File file = new File(uri.getPath());
			SendView.sendFile(view, file);
		}
	}
}
