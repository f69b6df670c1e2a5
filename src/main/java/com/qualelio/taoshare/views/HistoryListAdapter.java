/*
 * History list adapter with two row types, sent and received, each inflated from its own layout.
 * Adding an item notifies twice: once directly, and once through HistoryItemListener, which marks
 * the item dirty. When getView binds a dirty item, the listener asks the ItemRemovalAnimator to
 * schedule its removal. The item menu popup is created lazily by HistoryMenuProvider and shared
 * across rows, and unregistering the observer cancels removals still queued.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ViewHolderFactory;
import com.qualelio.taoshare.ui.dialog.HistoryItemMenu;

public final class HistoryListAdapter extends HistoryAdapter {

	/**
	 * Shared popup, null until HistoryMenuProvider first creates it.
	 */
	HistoryItemMenu popup;
	/**
	 * Optional; without it HistoryItemListener schedules no removals.
	 */
	ItemRemovalAnimator animator;
	private ViewHolderFactory factory;
	private HistoryItemListener itemListener;

	public final void setAnimator(final ItemRemovalAnimator animator) {
		this.animator = animator;
	}

	{
		// The instance initializer runs before either constructor body, so factory is set before
		// setViewFactory receives it.
		factory = new HistoryMenuProvider(this);
		itemListener = new HistoryItemListener(this);
	}

	public HistoryListAdapter(final Context context) {
		super(context);
		setViewFactory(factory);
	}

	public HistoryListAdapter(final Context context, final boolean isGroup) {
		super(context, isGroup);
		setViewFactory(factory);
	}

	public final boolean dismissPopupIfShowing() {
		return (popup != null && popup.dismissIfShowing());
	}

	@Override
	public final void unregisterObserver() {
		super.unregisterObserver();
		if (animator != null)
			animator.cancelPending();
	}

	@Override
	public final int getViewTypeCount() {
		// Must cover both values getItemViewType returns: 0 for sent items and 1 for received
		// items.
		return 2;
	}

	@Override
	public final int getItemViewType(final int position) {
		return getItemAt(position).isSendFromMe() ? 0 : 1;
	}

	public final void removeItem(final HistoryItem item) {
		// Does not notify; ItemRemovalAnimator calls notifyDataSetChanged once after removing its
		// whole batch.
		items.remove(item);
	}

	@Override
	protected final void onItemAdded(final HistoryItem item) {
		notifyDataSetChanged();

		// onItemAdded marks the item dirty and notifies again.
		if (itemListener != null) {
			itemListener.onItemAdded(item);
		}
	}

	@Override
	public final View getView(final int position, final View view,
			final ViewGroup parent) {
		final View out = super.getView(position, view, parent);
		if (itemListener != null) {
			itemListener.onPositionBound(position);
		}
		return out;
	}

	@Override
	protected final View createItemView(final HistoryItem item, View view) {
		// A recycled view is reused as is; the two view types keep sent and received layouts from
		// being swapped.
		if (view == null) {
			view = LayoutInflater
					.from(context)
					.inflate(
							item.isSendFromMe() ? R.layout.history_item_view_send
									: R.layout.history_item_view_receive, null);
		}
		return view;
	}
}
