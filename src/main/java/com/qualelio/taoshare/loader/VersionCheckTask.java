/*
 * Quiet update check that only marks the about view when a newer version exists; failure does
 * nothing.
 */
package com.qualelio.taoshare.loader;

import android.widget.TextView;

final class VersionCheckTask extends AsyncCallback {
	
	private TextView	view;

	VersionCheckTask(TextView aboutTextView) {
		view = aboutTextView;
	}

	@Override
	public final boolean runTask() {
		return UpdateChecker.isNewVersion(UpdateChecker.fetchLatestVersion(view.getContext()));
	}

	@Override
	public final void onSuccess() {
		UpdateChecker.showNewVersionMark(view);
	}
}
