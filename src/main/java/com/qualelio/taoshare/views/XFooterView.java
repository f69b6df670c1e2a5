/*
 * Load-more footer that wraps an inflated content view and keeps its state in that view's layout
 * params. setState picks among 0 (normal hint), 1 (ready hint) and 2 (progress bar instead of
 * hint); hide and show switch the content between zero height and wrap content. show records the
 * measured height as pageHeight, which isReadyToLoad compares against, and the content's bottom
 * margin is what XListView reads to decide whether a pull-up starts a load.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;

public class XFooterView extends LinearLayout {
	private View footerContent;
	private View progressBar;
	private TextView hintText;

	private Animation rotateUpAnimation, rotateDownAnimation;

	/**
	 * Starts at 0, so a first setState(0) returns early and leaves the inflated hint text in
	 * place.
	 */
	private int state = 0;
	private int pageHeight;

	public XFooterView(Context context) {
		super(context);
		this.init(context);
	}

	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public final void setState(int state) {
		if (state == this.state)
			return;

		if (state == 2) {
			// Invisible keeps its space, so the footer height does not change between states.
			progressBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.INVISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case 0:
			hintText.setText(R.string.footer_hint_load_normal);
			break;
		case 1:
			if (this.state != 1)
				hintText.setText(R.string.footer_hint_load_ready);
			break;
		case 2:
			break;
		}

		this.state = state;
	}

	public final void setBottomMargin(int height) {
		// Negative values are ignored and the old margin is kept.
		if (height < 0)
			return;

		LayoutParams lp = (LayoutParams) this.footerContent.getLayoutParams();
		lp.bottomMargin = height;
		this.footerContent.setLayoutParams(lp);
	}

	public final int getBottomMargin() {
		LayoutParams lp = (LayoutParams) this.footerContent.getLayoutParams();
		return lp.bottomMargin;
	}

	public final void hide() {
		LayoutParams lp = (LayoutParams) this.footerContent.getLayoutParams();
		// Collapses the content to zero height; show() restores it. A collapsed footer is left alone, since new
		// params ask for another layout, whose scroll callback would hide it again.
		if (lp.height == 0)
			return;
		lp.height = 0;
		this.footerContent.setLayoutParams(lp);
	}

	public final void show() {
		LayoutParams lp = (LayoutParams) this.footerContent.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		this.footerContent.setLayoutParams(lp);

		// The measured height is from the previous layout pass, since the new params only apply on
		// the next one.
		pageHeight = getMeasuredHeight();
	}

	public final boolean isReadyToLoad() {
		LayoutParams lp = (LayoutParams) this.footerContent.getLayoutParams();
		// pageHeight is 0 until show has run, so until then any non-negative height counts as
		// ready.
		return lp.height == 0 || lp.height >= pageHeight
				|| lp.height == LayoutParams.WRAP_CONTENT;
	}

	private void init(Context context) {
		footerContent = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		// Match-parent width and wrap-content height; hide and show later edit these same params.
		footerContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		this.addView(footerContent);

		progressBar = footerContent.findViewById(R.id.footer_progressbar);
		hintText = (TextView) footerContent
				.findViewById(R.id.footer_hint_text);

		// Rotates about the view's centre for 180 ms and holds the end angle.
		rotateUpAnimation = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setDuration(180L);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateDownAnimation.setDuration(180L);
		rotateDownAnimation.setFillAfter(true);
	}
}
