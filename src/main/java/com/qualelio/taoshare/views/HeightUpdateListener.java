/*
 * Update listener that copies each animated integer into a view's height and reapplies the layout
 * params, so the row shrinks frame by frame during ItemRemovalAnimator's collapse.
 */
package com.qualelio.taoshare.views;

import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	private ViewGroup.LayoutParams layoutParams;
	private View view;

	HeightUpdateListener(ItemRemovalAnimator animator,
			ViewGroup.LayoutParams layoutParams, View view) {
		this.layoutParams = layoutParams;
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(final com.nineoldandroids.animation.ValueAnimator animator) {
		// The animated value must be an Integer, as ValueAnimator.ofInt produces.
		layoutParams.height = ((Integer) animator.getAnimatedValue())
				.intValue();
		view.setLayoutParams(layoutParams);
	}

}
