package com.qualelio.taoshare.views;

import android.view.View;

/**
 * Starts the height collapse of its row when b is called.
 */
final class ItemAnimationEndListener extends com.a.a.c {
	private ItemRemovalAnimator animator;
	private View view;
	
	ItemAnimationEndListener(final ItemRemovalAnimator animator, final View view) {
		super();
		this.animator = animator;
		this.view = view;
	}

	@Override
	public final void b(final com.a.a.a_2 animation) {
		animator.animateCollapse(view);
	}

}
