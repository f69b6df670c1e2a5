/*
 * Send action that starts SelectMediaBucketActivity for result with request code 0, passing the
 * item key as extra_media_type; the context must be an Activity.
 */
package com.qualelio.taoshare.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualelio.taoshare.ui.SelectMediaBucketActivity;

final class SelectMediaBucketLauncher implements SendAction {
	@Override
	public final void send(Context context, SendItem item) {
		Intent intent = new Intent(context, SelectMediaBucketActivity.class);
		intent.putExtra("extra_media_type", item.key);
		
		((Activity)context).startActivityForResult(intent, 0);
	}
}
