/*
 * Update prompt built from a JSON response: setMessage turns it into readable text and keeps the
 * force flag and download link, and onClick opens the link or, for a forced update, finishes the
 * activity on cancel.
 */
package com.qualelio.taoshare.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateDialog extends ConfirmDialog {
	
	private boolean mustUpdate;
	private String version;
	private String downloadLink;
	
	public UpdateDialog(Context context) {
		super(context);
	}
	
	@Override
	public final void setMessage(CharSequence message) {
		mustUpdate = false;
		// mustUpdate is reset first so any parse failure, such as a non-JSON string or missing
		// update_info, leaves it false; the error is logged and super.setMessage is not called.
		try {
			JSONObject json = new JSONObject(message.toString());
			// 是否强制更新
			mustUpdate = json.optBoolean("must_update");
			// update_info
			JSONObject updateInfo = json.optJSONObject("update_info");
			version = updateInfo.optString("version");
			downloadLink = updateInfo.optString("link");
			StringBuilder content = new StringBuilder(getContext().getString(R.string.found_new_version));
			content.append(version).append("\n\n");
			JSONArray descs = updateInfo.optJSONArray("desc");
			if (descs != null && descs.length() > 0) {
				String line;
				// Example: desc ["Fix", "", "Speed"] appends "Fix\n" then "Speed\n"; empty entries
				// add no line break.
				for (int i = 0; i < descs.length(); i++) {
					line = descs.get(i).toString();
					content.append(line);
					if (!TextUtils.isEmpty(line)) content.append("\n");
				}
			}
			super.setMessage(content.toString());
		} catch (Exception e) {
			Logger.warn("UpdateDialog", "UpdateDialog: " + e.getMessage());
		}
	}
	
	@Override
	public final void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ok:
			// A response that could not be read leaves no link to open.
			if (TextUtils.isEmpty(downloadLink)) break;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(downloadLink));
			getContext().startActivity(intent);
			break;
		case R.id.cancel:
			if (mustUpdate) {
				try {
					((Activity) ((android.content.ContextWrapper) getContext()).getBaseContext()).finish();
				} catch (Exception e) {
					String message = "mMustUpdate: " + e.getMessage();
				}
			}
			break;
		}
	}
	
}
