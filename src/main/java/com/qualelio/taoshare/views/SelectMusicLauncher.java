/*
 * Send action that starts SelectMusicActivity for result with request code 0, ignoring the item;
 * the context must be an Activity.
 */
package com.qualelio.taoshare.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualelio.taoshare.ui.SelectMusicActivity;

final class SelectMusicLauncher implements SendAction {
	@Override
	public final void send(Context context, SendItem item) {
		Intent intent = new Intent(context, SelectMusicActivity.class);
		((Activity)context).startActivityForResult(intent, 0);
	}
}
