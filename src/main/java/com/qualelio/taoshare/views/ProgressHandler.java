/*
 * Each handled message advances the view's stripe offset, redraws it, and queues the next message
 * on the view's animation handler 40 ms later.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the progress view's stripes by 1 px every 40 ms.
 */
final class ProgressHandler extends Handler {
	private ProgressView view;

	ProgressHandler(final ProgressView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		// Wraps within one stripe period: with width 10 and gap 5, offset 14 becomes 0.
		view.offset = (view.offset + 1) % (view.barWidth + view.barGap);
		view.invalidate();
		view.animationHandler.sendEmptyMessageDelayed(0, 40);
	}
}
