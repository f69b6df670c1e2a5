/*
 * Handler that starts the slide-out of one history row when its scheduled removal message arrives.
 * It finds the item's adapter position by id, animates the row only if it is on screen, and
 * records it in the animator's batch.
 */
package com.qualelio.taoshare.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualelio.taoshare.history.HistoryItem;

final class ItemViewHandler extends Handler {

	private ItemRemovalAnimator animator;

	ItemViewHandler(final ItemRemovalAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public final void handleMessage(Message message) {
		final HistoryItem item = (HistoryItem) message.obj;

		// An item already in the batch is not animated a second time.
		if (animator.viewsById.containsKey(item.getId())) {
			return;
		}

		View view;
		for (int i = 0; i < animator.adapter.getCount(); ++i) {
			if (animator.adapter.getItemAt(i).getId() != item.getId()) {
				continue;
			}

			final int first = animator.listView.getFirstVisiblePosition();
			final int count = animator.listView.getChildCount();
			// Off-screen rows are skipped, so this message does not remove them.
			if (i < first || i >= first + count) {
				continue;
			}

			view = animator.listView
					.getChildAt(i - first + animator.headerOffset);
			++animator.pendingCount;
			animator.viewsById.put(item.getId(), new PendingItem(item, view));

			// Sent rows slide right by their width and received rows slide left; for example, a
			// 480px received row ends at -480.
			int tx = view.getWidth();
			if (!item.isSendFromMe()) {
				tx = -tx;
			}

			com.nineoldandroids.view.ViewPropertyAnimator.animate(view).translationX(tx).alpha(0.0F)
					.setDuration(animator.animDuration)
					.setListener(new ItemAnimationEndListener(animator, view));
		}
	}

}
