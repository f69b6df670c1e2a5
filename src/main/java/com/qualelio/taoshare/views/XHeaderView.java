/*
 * Pull-to-refresh header whose inflated container starts at zero height and is grown by
 * setVisibleHeight as the list is dragged; bottom gravity places the container at the header's
 * lower edge while it is revealed. setState moves among 0 (pull hint), 1 (release hint, arrow
 * turned up) and 2 (loading, progress bar in place of the arrow), playing the 180 ms arrow
 * rotations only when moving between 0 and 1. getVisibleHeight returns the container's last
 * laid-out height, not the height last requested.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualelio.taoshare.R;

public class XHeaderView extends LinearLayout {
	private LinearLayout container;
	private ImageView arrow;
	private TextView hintText;
	private ProgressBar progressBar;

	private Animation arrowUpAnimation, arrowDownAnimation;

	private int state = 0;
	private boolean stateLocked;

	public XHeaderView(Context context) {
		super(context);
		init(context);
	}

	public XHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, lp);
		// 默认向下显示
		setGravity(Gravity.BOTTOM);

		arrow = (ImageView) findViewById(R.id.header_arrow);
		hintText = (TextView) findViewById(R.id.header_hint_text);
		progressBar = (ProgressBar) findViewById(R.id.header_progressbar);

		arrowUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		arrowUpAnimation.setDuration(180L);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		arrowDownAnimation.setDuration(180L);
		arrowDownAnimation.setFillAfter(true);
	}

	public final void setState(int state) {
		if (state == this.state && stateLocked) {
			stateLocked = true;
			return;
		}

		if (state == 2) { // 显示进度
			// The fill-after rotation is cleared before hiding, so the arrow is unrotated when
			// shown again.
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0:
			// Returning from ready rotates the arrow back down; returning from loading just drops
			// any leftover rotation.
			if (this.state == 1) {
				arrow.startAnimation(arrowDownAnimation);
			}

			if (this.state == 2)
				arrow.clearAnimation();

			hintText.setText(R.string.header_hint_refresh_normal);
			break;
		case 1:
			// Only the first entry into state 1 restarts the rotation, so repeated move events do
			// not replay it.
			if (this.state != 1) {
				arrow.clearAnimation();
				arrow.startAnimation(arrowUpAnimation);
				hintText.setText(R.string.header_hint_refresh_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.header_hint_refresh_loading);
			break;
		}

		this.state = state;
	}

	public final void setVisibleHeight(int height) {
		// Clamped at 0, e.g. when an upward drag exceeds the height shown.
		if (height < 0)
			height = 0;

		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public final int getVisibleHeight() {
		return container.getHeight();
	}
}
