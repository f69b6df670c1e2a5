/*
 * SendAction that starts SelectFileActivity for a result with request code 0; the chosen item is
 * not read, and the context must be an Activity for the cast to succeed.
 */
package com.qualelio.taoshare.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualelio.taoshare.ui.SelectFileActivity;

final class FileSendAction implements SendAction {

	@Override
	public final void send(final Context context, final SendItem item) {
		final Intent intent = new Intent(context, SelectFileActivity.class);
		((Activity) context).startActivityForResult(intent, 0);
	}

}
