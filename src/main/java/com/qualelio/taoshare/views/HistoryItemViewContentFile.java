/*
 * Shows a file transfer entry: direction-dependent backgrounds, a thumbnail or folder icon, a peer
 * line, the name, and a size line that also carries progress or status text. bind stores the item
 * and callback in package-visible fields, which the FileProgressHandler and FileItemClickListener
 * helpers can reach through the view they are built with. The progress value drives the size line:
 * 0 to 99 prints a percentage, negatives are looked up in statusMessages, and anything else prints
 * the size alone. Each bind ends by sending message 0 to the handler.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.history.HistoryAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.ViewHolderFactory;

import java.util.HashMap;
import java.util.Map;

public class HistoryItemViewContentFile extends HistoryItemViewContentBase {

	/**
	 * These hold the last bound item and callback; they are package-private so that helpers in
	 * this package can read them.
	 */
	HistoryItem message;
	ViewHolderFactory callback;
	Handler handler = new FileProgressHandler(this);

	private TextView nameView;
	private TextView sizeView;
	View moreButton;
	private View moreGap;

	View container;
	View progressView;
	private ImageView thumbnail;
	private TextView peerView;
	/**
	 * One listener per view is reused across binds; bind attaches it only for certain progress
	 * values.
	 */
	private View.OnClickListener moreClickListener = new FileItemClickListener(this);
	
	/**
	 * A raw map whose values are cast back to Integer when bind reads them.
	 */
	private static Map statusMessages = new HashMap();
	private int normalTextColor;

	// negative progress values are transfer states
	static {
		statusMessages.put(-1, R.string.error_queued);
		statusMessages.put(-51, R.string.error_cancelled);
		statusMessages.put(-52, R.string.error_system);
		statusMessages.put(-53, R.string.error_session);
		statusMessages.put(-54, R.string.error_cleaned);
		statusMessages.put(-55, R.string.error_out_of_space);
		statusMessages.put(-56, R.string.error_lost_of_connection);
		statusMessages.put(-57, R.string.error_no_sdcard);
	}

	public HistoryItemViewContentFile(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The color is read once here. bind resets sizeView to it on every call because an earlier
		// bind may have turned it red.
		normalTextColor = context.getResources().getColor(R.color.text_normal);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = findViewById(R.id.container);
		thumbnail = (ImageView) findViewById(R.id.thumbnail);
		peerView = (TextView) findViewById(R.id.peer);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.size);
		progressView = findViewById(R.id.progress);
		moreButton = findViewById(R.id.more);
		moreGap = findViewById(R.id.more_gap);
	}

	@Override
	public final void bind(int position, HistoryItem item, HistoryAdapter adapter, ViewHolderFactory callback) {
		message = item;
		this.callback = callback;
		setBackgroundResource(item.isSendFromMe() ? R.color.bg_history_item_content_file_send : R.color.bg_history_item_content_file_receive);
		container.setBackgroundResource(item.isSendFromMe() ? R.drawable.bg_history_item_file_send : R.drawable.bg_history_item_file_receive);
		moreGap.setVisibility(item.isSendFromMe() ? View.VISIBLE : View.GONE);

		// Priority order: embedded thumbnail bytes first, then the folder icon for type "dir",
		// otherwise the thumbnail is hidden.
		if (item.getThumbnail() != null) {
			thumbnail.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeByteArray(item.getThumbnail(), 0, item.getThumbnail().length)));
			thumbnail.setVisibility(View.VISIBLE);
		} else if ("dir".equals(item.getType())) {
			thumbnail.setBackgroundResource(R.drawable.ic_folder);
			thumbnail.setVisibility(View.VISIBLE);
		} else {
			thumbnail.setVisibility(View.GONE);
		}
		peerView.setText(String.format(getContext().getString(item.isSendFromMe() ? R.string.history_item_peer_to : R.string.history_item_peer_from), item.getPeerName()));
		nameView.setText(item.getName());
		sizeView.setTextColor(normalTextColor);
		if (item.getProgress() >= 0 && item.getProgress() < 100) {
			// Example: progress 42 gives "42% | " followed by the size from
			// AppUtils.formatFileSize; %% in the format emits a literal percent sign.
			sizeView.setText(String.format("%s%% | %s", item.getProgress(), AppUtils.formatFileSize(item.getSize())));
		} else if (item.getProgress() < 0) {
			// error
			Integer messageId = (Integer) statusMessages.get(item.getProgress());
			if (messageId != null) {
				// For codes -55 and -57 only, sent items get the error_receiver_prefix string
				// prepended; received items show the message alone.
				if (item.getProgress() == -55 || item.getProgress() == -57) {
					if (item.isSendFromMe()) {
						String prefix = getResources().getString(R.string.error_receiver_prefix);
						sizeView.setText(prefix + getResources().getString(messageId));
					} else {
						sizeView.setText(messageId);
					}
				} else {
					sizeView.setText(messageId);
				}
			} else {
				// A negative code missing from the map, such as -2, falls back to the
				// error_session text.
				sizeView.setText(R.string.error_session);
			}
			sizeView.setTextColor(Color.RED);
		} else {
			// Reached only for progress 100 or higher, which shows just the formatted size.
			sizeView.setText(AppUtils.formatFileSize(item.getSize()));
		}
		// Example: -1 and 0 to 99 hide the button, -51 or exactly 100 show it, and 101 hides it.
		// The listener is cleared when the button is hidden.
		if (item.getProgress() < -1 || item.getProgress() == 100) {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(moreClickListener);
		} else {
			moreButton.setVisibility(View.GONE);
			moreButton.setOnClickListener(null);
		}
		// An empty message with what 0 is posted on every bind; FileProgressHandler decides what
		// it does.
		handler.sendEmptyMessage(0);
	}
}
