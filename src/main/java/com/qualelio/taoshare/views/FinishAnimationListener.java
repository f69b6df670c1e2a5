/*
 * Animator listener that tells its ItemRemovalAnimator a row's height collapse has ended, so the
 * animator can count down its pending removals.
 */
package com.qualelio.taoshare.views;

final class FinishAnimationListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

	private ItemRemovalAnimator animator;
	FinishAnimationListener(ItemRemovalAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
		animator.onRemovalFinished();
	}

}
