/*
 * One send option: key, title and icon resources, an optional action, and a value read from
 * preferences under its key.
 */
package com.qualelio.taoshare.views;

import android.content.SharedPreferences;

final class SendItem implements Comparable {
	String key;
	int titleRes;
	int iconRes;
	private long lastUsed;

	SendAction action;

	@Override
	public final int compareTo(final Object object) {
		// Orders items by that value, largest first: if the other item has 5 and this one has 2,
		// the result is 3, so this item sorts after the other.
		return (int) (((SendItem) object).lastUsed - lastUsed);
	}

	public SendItem(final String key, final int titleRes, final int iconRes,
			final SharedPreferences preferences, final SendAction action) {
		super();
		this.key = key;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		// Without preferences the value is 0.
		this.lastUsed = preferences == null ? 0 : preferences.getLong(key, 0);
		this.action = action;
	}
}
