/*
 * Shows a text message: the item's data as text, a direction-specific background, right alignment
 * for sent items and left for received, and a sender name only on received items. onFinishInflate
 * caches the three children used by bind. bind is not final so the snapchat subclass can run it
 * and then extend it.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ViewHolderFactory;

public class HistoryItemViewContentText extends HistoryItemViewContentBase {

	private TextView textView;
	private LinearLayout textContainer;
	private TextView senderView;

	public HistoryItemViewContentText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.txt);
		textContainer = (LinearLayout) findViewById(R.id.text_container);
		senderView = (TextView) findViewById(R.id.sender);
	}

	@Override
	public void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory callback) {
		textView.setText(item.getData());
		textView.setBackgroundResource(item.isSendFromMe() ? R.drawable.bg_history_item_text_send : R.drawable.bg_history_item_text_receive);
		textContainer.setGravity(item.isSendFromMe() ? Gravity.RIGHT : Gravity.LEFT);
		// Both branches set visibility, so a view rebound from a received item to a sent one does
		// not keep the old sender name.
		if (item.isSendFromMe()) {
			senderView.setVisibility(View.GONE);
		} else {
			senderView.setText(item.getPeerName());
			senderView.setVisibility(View.VISIBLE);
		}
	}
}
