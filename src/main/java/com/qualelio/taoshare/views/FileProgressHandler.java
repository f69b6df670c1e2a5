/*
 * Handler that sizes a file row's progress bar as a share of the container width, using the item's
 * progress percentage.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.qualelio.taoshare.history.HistoryItem;

final class FileProgressHandler extends Handler {

	private HistoryItemViewContentFile view;

	FileProgressHandler(HistoryItemViewContentFile view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		final ViewGroup.LayoutParams params = view.progressView
				.getLayoutParams();
		// Width stays 0 unless progress is strictly between 0 and 100, so the bar is hidden at 0
		// and at 100.
		params.width = 0;
		final HistoryItem currentItem = view.message;
		if (currentItem.getProgress() > 0 && currentItem.getProgress() < 100) {
			// For example, 40 percent of a 300px container gives 120px; a result of 0, as with an
			// unmeasured container, is retried 300 ms later.
			params.width = currentItem.getProgress()
					* view.container.getMeasuredWidth() / 100;
			if (params.width == 0) {
				view.handler.sendEmptyMessageDelayed(0, 300);
			}
		}
		view.progressView.setLayoutParams(params);
	}
}
