package com.qualelio.taoshare.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down popup shown under its anchor, moved down by the y offset. A tap outside dismisses it.
 */
public class PopupMenuWindow extends PopupWindow {
	private View anchor;
	private int yOffset;

	public PopupMenuWindow(View content, int width, int height) {
		super(content, width, height, true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public final void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	public final void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	public final void show() {
		showAsDropDown(anchor, 0, yOffset);
	}
}
