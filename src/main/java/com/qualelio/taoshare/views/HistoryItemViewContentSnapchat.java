/*
 * Extends the text content with a covering container. bind runs the parent's bind first, so the
 * text, background, gravity and sender are already set, then chooses between the cover and the
 * text container. Sent items show the cover with no click listener. Received items with
 * extraBoolean set show the text and a countdown from extraInt. Other received items show the
 * cover wired to a SnapchatClickListener built with this view.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ViewHolderFactory;

public class HistoryItemViewContentSnapchat extends HistoryItemViewContentText {

	/**
	 * Holds the last bound item; it is package-private so the click listener in this package can
	 * read it.
	 */
	HistoryItem message;
	private View snapchatView;
	private View.OnClickListener revealClickListener = new SnapchatClickListener(this);
	private View snapchatContainer;
	private View leftSpace;
	private View textContainer2;
	private TextView countdownView;

	public HistoryItemViewContentSnapchat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.img);
		snapchatView = findViewById(R.id.snapchat);
		leftSpace = findViewById(R.id.snapchat_left_space);
		snapchatContainer = findViewById(R.id.snapchat_container);
		// This uses the same id the parent caches as textContainer. The parent sets its gravity,
		// while this class only toggles its visibility.
		textContainer2 = findViewById(R.id.text_container);
		countdownView = (TextView) findViewById(R.id.countdown_right);
	}

	@Override
	public final void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory callback) {
		// The parent must bind first, because the branches below override the visibility it
		// leaves.
		super.bind(position, item, adapter, callback);
		message = item;
		if (item.isSendFromMe()) {
			snapchatView.setBackgroundResource(R.drawable.bg_snapchat_send);
			leftSpace.setVisibility(View.VISIBLE);
			snapchatContainer.setVisibility(View.VISIBLE);
			textContainer2.setVisibility(View.GONE);
			snapchatContainer.setOnClickListener(null);
		} else {
			snapchatView.setBackgroundResource(R.drawable.bg_snapchat_receive);
			leftSpace.setVisibility(View.GONE);
			if (item.isExtraBoolean()) {
				snapchatContainer.setVisibility(View.GONE);
				textContainer2.setVisibility(View.VISIBLE);
				// Concatenating with "" turns the int into text, for example 5 becomes "5".
				// Passing the int alone would call setText(int), which treats it as a resource id.
				countdownView.setText("" + item.getExtraInt());
				countdownView.setVisibility(View.VISIBLE);
			} else {
				snapchatContainer.setVisibility(View.VISIBLE);
				snapchatContainer.setOnClickListener(revealClickListener);
				textContainer2.setVisibility(View.GONE);
			}
		}
	}
}
