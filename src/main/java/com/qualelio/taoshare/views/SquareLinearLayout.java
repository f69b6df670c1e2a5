/*
 * LinearLayout made square after the normal measure: both sides take the measured height, so 300
 * by 120 becomes 120 by 120.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {

	public SquareLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int limit = getMeasuredHeight();
		setMeasuredDimension(limit, limit);
	}
}
