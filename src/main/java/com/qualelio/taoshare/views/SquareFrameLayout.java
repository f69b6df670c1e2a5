/*
 * FrameLayout made square after the normal measure: both sides take the measured width, so 300 by
 * 120 becomes 300 by 300.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

	public SquareFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int limit = getMeasuredWidth();
		setMeasuredDimension(limit, limit);
	}
}
