/*
 * Animates dirty history rows out of view and removes them from the adapter in batches.
 * scheduleRemoval queues a message 600 ms ahead. ItemViewHandler then slides the visible row
 * sideways while fading it, ItemAnimationEndListener starts a height collapse, and
 * FinishAnimationListener reports each finish here. When pendingCount reaches zero, every
 * collected item is removed, the adapter is notified once and the recycled views are reset.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qualelio.taoshare.history.HistoryItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ItemRemovalAnimator {
	HistoryListAdapter adapter;
	/**
	 * Replaced in the constructor by the platform's short animation time.
	 */
	long animDuration = 200L;
	ListView listView;
	/**
	 * Added when mapping an adapter position to a ListView child index.
	 */
	int headerOffset = 1;
	int pendingCount = 0;
	/**
	 * Keyed by item id; holds each PendingItem of the current batch and stops a second animation
	 * of the same item.
	 */
	Map viewsById = new HashMap();

	public ItemRemovalAnimator(final ListView listView,
			final HistoryListAdapter adapter) {
		super();
		this.listView = listView;
		this.adapter = adapter;

		animDuration = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists before any call.
	 */
	private Handler handler = new ItemViewHandler(this);

	public final void scheduleRemoval(final HistoryItem item) {
		// Message 0 carries the item; cancelPending removes every queued message of that kind.
		handler.sendMessageDelayed(handler.obtainMessage(0, item), 600);
	}

	public final void cancelPending() {
		handler.removeMessages(0);
	}

	protected final void animateCollapse(final View v) {
		final ViewGroup.LayoutParams lp = v.getLayoutParams();
		final com.nineoldandroids.animation.ValueAnimator collapseAnim = com.nineoldandroids.animation.ValueAnimator.ofInt(
				new int[] { v.getHeight(), 0 }).setDuration(animDuration);
		collapseAnim.addUpdateListener(new HeightUpdateListener(this, lp, v));
		collapseAnim.addListener(new FinishAnimationListener(this));
		collapseAnim.start();
	}

	protected final void onRemovalFinished() {
		pendingCount--;
		// Removal waits for the last animation in the batch, so all rows in one batch leave the
		// data together.
		if (pendingCount == 0) {
			for (final Iterator it = viewsById.values().iterator(); it
					.hasNext();) {
				adapter.removeItem(((PendingItem) (it.next())).item);
			}
			adapter.notifyDataSetChanged();
			// Recycled row views keep their animated alpha, offset and height, so they are reset
			// before reuse.
			restoreViews(viewsById.values());
			viewsById.clear();
		}
	}

	private static void restoreViews(final Collection collection) {
		for (final Iterator it = collection.iterator(); it.hasNext();) {
			final View view = ((PendingItem) (it.next())).view;
			com.nineoldandroids.view.ViewHelper.setAlpha(view, 1.0F);
			com.nineoldandroids.view.ViewHelper.setTranslationX(view, 0.0F);
			final ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(lp);
		}
	}
}
