package com.qualelio.taoshare.loader;

import android.content.Context;
import android.widget.TextView;

import com.qualelio.taoshare.R;

import org.json.JSONObject;

/**
 * 版本更新检查
 * 
 * @class UpdateChecker
 */
public final class UpdateChecker {

	// Same API host and style as FeedbackTask; the parameters go in the URL.
	private static final String	updateUrl	= "http://api.service.example?method=service.common.getLatestVersion";

	/**
	 * With a null view the check is silent (start-up); with a view it runs behind a wait dialog.
	 */
	public static void checkForUpdate(Context context, TextView view) {
		if (view == null) AsyncLoader.loadSilently(context, new UpdateCheckTask(null, context));
		else AsyncLoader.loadWithDialog(context, new UpdateCheckTask(view, context));
	}

	/**
	 * Marks the view when the server has a newer version.
	 */
	public static void markIfNewVersion(TextView view) {
		AsyncLoader.loadSilently(view.getContext(), new VersionCheckTask(view));
	}

	/**
	 * The server's JSON text, or "" on failure.
	 */
	static String fetchLatestVersion(Context context) {
		return HttpUtil.get(updateUrl + "&version=" + com.qualelio.taoshare.app.AppUtils.getAppVersionName() + "&channel=" + AppUtils.getMetaData(context, "CHANNEL_ID"), null);
	}

	/**
	 * True when update_info.version is higher than this app's versionName, compared part by
	 * part as numbers ("1.10" > "1.9").
	 */
	static boolean isNewVersion(String response) {
		try {
			String[] latest = new JSONObject(response).getJSONObject("update_info").getString("version").split("\\.");
			String[] current = com.qualelio.taoshare.app.AppUtils.getAppVersionName().split("\\.");
			for (int i = 0; i < Math.max(latest.length, current.length); i++) {
				int diff = (i < latest.length ? Integer.parseInt(latest[i].trim()) : 0) - (i < current.length ? Integer.parseInt(current[i].trim()) : 0);
				if (diff != 0) return diff > 0;
			}
		}
		catch (Exception e) {
			AppUtils.log("isNewVersion " + e.getMessage());
		}
		return false;
	}

	static void showNewVersionMark(TextView view) {
		if (view != null) view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_version, 0);
	}
}
