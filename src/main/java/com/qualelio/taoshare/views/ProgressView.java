/*
 * Draws a row of equal bars, shifted by offset, across the view's measured width. While attached
 * it keeps message 0 queued on animationHandler, first after 40 ms, and removes it on detach.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.qualelio.taoshare.R;

public class ProgressView extends View {
	/**
	 * Bar start position. Bars are drawn rightward from it and leftward before it.
	 */
	int offset = 0;
	int barWidth = 30;
	int barGap = 5;
	private Paint barPaint;
	Handler animationHandler;
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animationHandler = new ProgressHandler(this);
		barPaint = new Paint();
		barPaint.setColor(getResources().getColor(R.color.blue_normal));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With offset 10 and width 100, the first loop draws at 10-40, 45-75 and 80-110. The
		// second starts at 5, draws -25 to 5, and stops at -30.
		int left = offset;
		int totalWidth = getMeasuredWidth();
		int height = getMeasuredHeight();
		while (left < totalWidth) {
			canvas.drawRect(left, 0, left + barWidth, height, barPaint);
			left += barWidth + barGap;
		}
		left = offset - barGap;
		while (left > 0) {
			canvas.drawRect(left - barWidth, 0, left, height, barPaint);
			left -= barWidth + barGap;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animationHandler.sendEmptyMessageDelayed(0, 40);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animationHandler.removeMessages(0);
	}	
}
