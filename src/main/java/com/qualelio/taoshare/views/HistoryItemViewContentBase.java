/*
 * Common abstract parent of the content children that HistoryItemView looks up, letting it hold
 * and bind them through one type.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.qualelio.taoshare.history.ItemView;

public abstract class HistoryItemViewContentBase extends FrameLayout implements ItemView {

	public HistoryItemViewContentBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
