/*
 * Scroll listener type for XListView that adds no methods to OnScrollListener.
 */
package com.qualelio.taoshare.views;

import android.widget.AbsListView;

public interface XListScrollListener extends AbsListView.OnScrollListener {

}
