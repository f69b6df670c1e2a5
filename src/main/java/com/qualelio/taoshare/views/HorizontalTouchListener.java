/*
 * Touch listener that hands every event to the HorizontalListView's gesture detector and returns
 * whether the detector consumed it.
 */
package com.qualelio.taoshare.views;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalTouchListener implements View.OnTouchListener {
	private HorizontalListView listView;

	HorizontalTouchListener(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		return listView.gestureDetector.onTouchEvent(event);
	}

}
