/*
 * ImageView that draws every entry in rings as a circle centered on the view, on top of its image.
 * Each measure pass (squared to the width when square mode is on) re-arms a single message on
 * sizeHandler after 50 ms. Attaching queues message 0 on pulseHandler after 300 ms unless the tag
 * is "disabled", and detaching removes it.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualelio.taoshare.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制一个扫描形式的动画，依赖ImageView
 */
public class RadarView extends ImageView {
	/**
	 * A color resource id, not a color value.
	 */
	int ringColor = R.color.blue_normal;
	/**
	 * Holds RadarCircle entries, each drawn with its own radius and paint.
	 */
	List rings;
	int minRadius = 50;
	int maxRadius = 120;
	private boolean squareMode = false;
	private Handler sizeHandler = new RadarInitHandler(this);
	Handler pulseHandler = new RadarAnimHandler(this);
	
	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_INSIDE);
		rings = new ArrayList(3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getMeasuredWidth() / 2.0F;
		float centerY = getMeasuredHeight() / 2.0F;
		// The radius is used as stored, so each ring keeps the same center even when the view is
		// not square.
		for (Iterator ite = rings.iterator(); ite.hasNext();) {
			RadarCircle circle = (RadarCircle) ite.next();
			canvas.drawCircle(centerX, centerY, circle.radius, circle.paint);
		}
	}

	/**
	 * 设置成正方形模式
	 */
	public final void enableSquareMode() {
		squareMode = true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Square mode copies the measured width into the height, whatever the height spec asked
		// for.
		if (squareMode) {
			int w = getMeasuredWidth();
			setMeasuredDimension(w, w);
		}
		// Removing first collapses repeated measures into one pending message, due 50 ms after the
		// last one.
		sizeHandler.removeMessages(0);
		sizeHandler.sendEmptyMessageDelayed(0, 50);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The tag is compared with equals, so only the exact string "disabled" suppresses the
		// message.
		if (!"disabled".equals(getTag())) {
			pulseHandler.removeMessages(0);
			pulseHandler.sendEmptyMessageDelayed(0, 300);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		pulseHandler.removeMessages(0);
	}
}
