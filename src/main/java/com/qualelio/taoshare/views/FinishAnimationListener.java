package com.qualelio.taoshare.views;

/**
 * Reports one finished row to the animator, counting down the pending batch.
 */
final class FinishAnimationListener extends com.a.a.c {

	private ItemRemovalAnimator animator;
	FinishAnimationListener(ItemRemovalAnimator animator) {
		super();
		this.animator = animator;
	}

	@Override
	public final void b(final com.a.a.a_2 animation) {
		animator.onRemovalFinished();
	}

}
