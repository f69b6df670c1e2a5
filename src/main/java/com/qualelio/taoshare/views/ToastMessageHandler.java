/*
 * Handler that shows each message's obj as a toast through its toString, so obj must not be null.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

import com.qualelio.taoshare.app.AppUtils;

final class ToastMessageHandler extends Handler {

	ToastMessageHandler(final SendView view) {
		super();
	}

	@Override
	public final void handleMessage(final Message msg) {
		AppUtils.showToast(msg.obj.toString());
	}
}
