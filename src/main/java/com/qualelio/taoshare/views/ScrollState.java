package com.qualelio.taoshare.views;

/**
 * Scroll states of HorizontalListView.
 */
enum ScrollState {
	SCROLL_STATE_IDLE, SCROLL_STATE_FLING
}
