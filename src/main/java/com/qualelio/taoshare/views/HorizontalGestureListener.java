/*
 * Each gesture is passed on to HorizontalListView, which owns the scroll state, the child views
 * and the listeners. Scrolling only changes targetX and asks for a layout, so the new position
 * takes effect in the next layout pass. Taps and long presses find the child under the touch point
 * and turn its child index into an adapter position.
 */
package com.qualelio.taoshare.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Turns the horizontal list's gestures into scrolling, flings, item clicks and long clicks. A tap
 * that stops a fling clicks nothing.
 */
final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	private HorizontalListView listView;

	HorizontalGestureListener(final HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onDown(final MotionEvent e) {
		return listView.handleTouchDown(e);
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return listView.startFling(velocityX);
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		listView.setParentInterceptDisallowed(true);
		listView.clearPressedView();
		listView.pullEdgeEffects((int) distanceX);
		// A drag with distanceX 12 moves targetX from 100 to 112; nothing moves on screen until
		// requestLayout runs the layout pass.
		listView.targetX += (int) distanceX;
		listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(final MotionEvent e) {
		listView.clearPressedView();
		int index = listView.getChildIndexAt((int) e.getX(), (int) e.getY());
		AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
		// A negative index means no child is under the point.
		if (index >= 0 && !listView.wasFlinging && listener != null) {
			// With firstVisiblePosition 5 and child index 2, the adapter position is 7.
			int position = listView.firstVisiblePosition + index;
			listener.onItemClick(listView, listView.getChildAt(index), position, listView.listAdapter.getItemId(position));
			return true;
		}
		// This runs when no child was hit or there is no item listener, as long as no fling was
		// under way.
		if (listView.clickListener != null && !listView.wasFlinging) {
			listView.clickListener.onClick(listView);
		}
		// Returns false even when the plain click listener ran.
		return false;
	}

	@Override
	public final void onLongPress(final MotionEvent e) {
		listView.clearPressedView();
		int index = listView.getChildIndexAt((int) e.getX(), (int) e.getY());
		AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
		// A long press has no fallback to the click listener; it does nothing outside a child.
		if (index >= 0 && !listView.wasFlinging && listener != null) {
			int position = listView.firstVisiblePosition + index;
			View child = listView.getChildAt(index);
			listener.onItemLongClick(listView, child, position, listView.listAdapter.getItemId(position));
		}
	}
}
