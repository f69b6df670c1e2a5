/*
 * Callback type of XListView's loadListener, with a single onLoadMore method.
 */
package com.qualelio.taoshare.views;

public interface XListListener {
	void onLoadMore();
}
