/*
 * Renders one row of the history list: an optional time header, the peer's avatar, and exactly one
 * of three content children chosen by the item's type. onFinishInflate must run before bind,
 * because it looks up the children and builds the type-to-view map that bind reads. bind compares
 * minute buckets with the previous adapter item to decide the header, fills the avatar, delegates
 * to the chosen content child's bind, then hides the other content children.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ItemView;
import com.qualelio.taoshare.history.ViewHolderFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistoryItemView extends LinearLayout implements ItemView {

	private HistoryItemViewContentBase fileContent;
	private HistoryItemViewContentBase textContent;
	private HistoryItemViewContentBase snapchatContent;
	/**
	 * Keys are item type strings and values are the content children; it stays null until
	 * onFinishInflate has run.
	 */
	private Map contentViews;
	/**
	 * Shared by every row: shortTimeFormat is used for items dated today, dateTimeFormat for all
	 * others.
	 */
	private static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private ImageView avatar;
	private TextView timeView;

	public HistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeView = (TextView) findViewById(R.id.time);
		fileContent = (HistoryItemViewContentBase) findViewById(R.id.content_file);
		textContent = (HistoryItemViewContentBase) findViewById(R.id.content_text);
		snapchatContent = (HistoryItemViewContentBase) findViewById(R.id.content_snapchat);
		// Only these three keys exist, so any other type, such as "dir", falls back to fileContent
		// in bind.
		contentViews = new HashMap(3);
		contentViews.put("file_all", fileContent);
		contentViews.put("text", textContent);
		contentViews.put("snapchat", snapchatContent);
		avatar = (ImageView) findViewById(R.id.avatar);
	}

	@Override
	public final void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory callback) {
		// show the time for the first item and whenever the minute changes
		boolean displayTime = false;
		if (position == 0) {
			displayTime = true;
		} else if (adapter.getItemAt(position - 1).getTime()/DateUtils.MINUTE_IN_MILLIS != item.getTime()/DateUtils.MINUTE_IN_MILLIS) {
			displayTime = true;
		}
		if (displayTime) {
			timeView.setVisibility(View.VISIBLE);
			Date date = new Date(item.getTime());
			// Items from the current local day show only HH:mm.
			if (DateUtils.isToday(item.getTime())) {
				timeView.setText(shortTimeFormat.format(date));
			} else {
				timeView.setText(dateTimeFormat.format(date));
			}
		} else {
			timeView.setVisibility(View.GONE);
		}
		// The avatar bytes are decoded again on every bind and set as the background, not the
		// image source; a null array gives the default icon.
		if (item.getPeerAvatar() != null) {
			avatar.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(item.getPeerAvatar(), 0, item.getPeerAvatar().length)));
		} else {
			avatar.setBackgroundResource(R.drawable.ic_avatar_default);
		}
		// Starting from fileContent makes it the fallback for unmapped types.
		HistoryItemViewContentBase contentView = fileContent;
		if (contentViews.containsKey(item.getType())) {
			contentView = (HistoryItemViewContentBase) contentViews.get(item.getType());
		}
		contentView.bind(position, item, adapter, callback);
		// Visibility is set on every child each time, so a view bound earlier to one type and
		// rebound to another never shows two content children.
		for (Object v : contentViews.values()) {
			((View) v).setVisibility(v == contentView ? View.VISIBLE : View.GONE);
		}
	}
}
