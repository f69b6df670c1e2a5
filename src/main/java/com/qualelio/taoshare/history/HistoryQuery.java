/*
 * Builds the selection, arguments, order and row limit for one page of history rows.
 */
package com.qualelio.taoshare.history;

import android.text.TextUtils;

public final class HistoryQuery {
	private long beforeId = 0L;
	private boolean descending = true;
	private int pageSize = 15;

	public HistoryQuery(long beforeId, boolean descending) {
		this.beforeId = beforeId;
		this.descending = descending;
	}

	public final String getSelection() {
		String sb = null;
		// Example: beforeId 40 descending gives "_id<?" with argument "40"; beforeId 0 gives no
		// filter, so the page starts at the newest row.
		if (beforeId > 0) {
			sb="_id" + (descending ? "<" : ">") + "?";
		}

		return sb;
	}

	public final String[] getSelectionArgs() {
		String[] strs = null;
		if (!TextUtils.isEmpty(getSelection())) {
			strs = new String[] { "" + beforeId };
		}

		return strs;
	}

	/**
	 * Offset 0 and at most 15 rows.
	 */
	public final String getLimit() {
		return "0," + pageSize;
	}

	public final String getOrder() {
		return "_id" + (descending ? " desc" : " asc");
	}
}
