package com.qualelio.taoshare.views;

import android.view.View;

/**
 * Starts the height collapse of its row when onAnimationEnd is called.
 */
final class ItemAnimationEndListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	private ItemRemovalAnimator animator;
	private View view;
	
	ItemAnimationEndListener(final ItemRemovalAnimator animator, final View view) {
		super();
		this.animator = animator;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
		animator.animateCollapse(view);
	}

}
