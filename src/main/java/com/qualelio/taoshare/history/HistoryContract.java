package com.qualelio.taoshare.history;

import android.net.Uri;

/**
 * 历史记录数据库定义
 *
 */
public final class HistoryContract {
	/**
	 * {@link android.content.ContentProvider}的授权
	 */
	public static String authority = "com.qualelio.taoshare";
	/**
	 * 表名
	 */
	public static String table = "history";
	/**
	 * content://com.qualelio.taoshare/history
	 */
	public static final Uri contentUri = Uri.parse("content://" + authority + "/" + table);
}
