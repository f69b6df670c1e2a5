/*
 * Holds the send options and tracks which ones are shown. Collapsed, it shows the first four
 * options plus a "more" entry; expanded, it shows all seven without that entry. Usage counts live
 * in the "sender_items" preferences under each option's key: recordUsage increments them, and
 * SendItem reads the stored value when it is built.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualelio.taoshare.R;

import java.util.ArrayList;
import java.util.List;

final class SendItemList {
	private List allItems;
	private boolean expanded = false;
	private List visibleItems;

	private SharedPreferences prefs;

	public SendItemList(final SendView view) {
		// Each item's stored value is kept under its own key.
		this.prefs = view.getContext().getSharedPreferences(
				"sender_items", Context.MODE_PRIVATE);

		allItems = new ArrayList();
		// The order here decides which options appear while collapsed.
		final List items = new ArrayList();
		items.add(new SendItem("text", R.string.send_item_text,
				R.drawable.ic_send_item_text, prefs, null));
		items.add(new SendItem("image", R.string.send_item_image,
				R.drawable.ic_send_item_image, prefs, SendView.mMediaBucketAction));
		items.add(new SendItem("music", R.string.send_item_music,
				R.drawable.ic_send_item_music, prefs, SendView.mMusicAction));
		items.add(new SendItem("app", R.string.send_item_app,
				R.drawable.ic_send_item_app, prefs, SendView.mAppAction));
		items.add(new SendItem("video", R.string.send_item_video,
				R.drawable.ic_send_item_video, prefs,
				SendView.mMediaBucketAction));
		items.add(new SendItem("file", R.string.send_item_file,
				R.drawable.ic_send_item_file, prefs, SendView.mFileAction));
		items.add(new SendItem("snapchat", R.string.send_item_snapchat,
				R.drawable.ic_send_item_snapchat, prefs, null));

		allItems.addAll(items);

		visibleItems = new ArrayList();
		// Text, image, music and app fill the collapsed list, so allItems needs at least four
		// entries.
		for (int i = 0; i < 4; ++i) {
			visibleItems.add(allItems.get(i));
		}

		// The more entry has no preferences and no action, so its stored value is 0 and its action
		// is null.
		visibleItems.add(new SendItem("more", R.string.send_item_more,
				R.drawable.ic_more, null, null));
	}

	public final SendItem getItem(final int position) {
		// Positions index whichever list is current, so one position can name a different option
		// after toggling; for example, position 4 is more when collapsed and video when expanded.
		return expanded ? (SendItem) allItems.get(position) : (SendItem) visibleItems
				.get(position);
	}

	public final int getCount() {
		return expanded ? allItems.size() : visibleItems.size();
	}

	public final void toggleExpanded() {
		expanded = !expanded;
	}

	public final void collapse(final boolean animate) {
		expanded = false;
	}

	public final void recordUsage(final SendItem item) {
		final long usage = prefs.getLong(item.key, 0);
		// commit writes synchronously; a key with no stored value starts from 0 and becomes 1.
		prefs.edit().putLong(item.key, usage + 1).commit();
	}
}
