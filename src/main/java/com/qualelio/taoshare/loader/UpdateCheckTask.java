/*
 * Update-check callback for AsyncLoader: it fetches the latest version string off the UI thread
 * and reports whether it is newer. On success it marks the view and shows an UpdateDialog with
 * that version. On failure it shows a toast naming the cause.
 */
package com.qualelio.taoshare.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.dialog.UpdateDialog;

final class UpdateCheckTask extends AsyncCallback {

	private TextView	view;
	private Context		context;
	private String		latestVersion;

	UpdateCheckTask(TextView aboutTextView, Context context) {
		this.view = aboutTextView;
		this.context = context;
	}

	@Override
	public final boolean runTask() {
		// Saved for onSuccess and onFailure, which run later on the UI thread.
		latestVersion = UpdateChecker.fetchLatestVersion(context);
		return UpdateChecker.isNewVersion(latestVersion);
	}

	@Override
	public final void onSuccess() {
		UpdateChecker.showNewVersionMark(view);
		UpdateDialog dialog = new UpdateDialog(context);
		dialog.setMessage(latestVersion);
		dialog.show();
	}

	@Override
	public final void onFailure() {
		// An empty version means the fetch failed, so a connection-error toast is shown; otherwise
		// the current version is already the newest. No toast is shown when view is null.
		if (view != null) if (TextUtils.isEmpty(latestVersion)) com.qualelio.taoshare.app.AppUtils.showToast(R.string.error_connect_to_server);
		else com.qualelio.taoshare.app.AppUtils.showToast(R.string.already_newest_version);
	}

}
