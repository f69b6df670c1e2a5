/*
 * Carries out keyboard and emoji panel requests for an input view on the handler's thread. The
 * message code picks one of three actions: showing the soft keyboard for the text field, hiding
 * it, or making the emoji panel visible.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and emoji panel toggling for InputView. what 0 shows the keyboard, 1 hides it, 2 shows
 * the emoji panel.
 */
final class ToggleHandler extends Handler {
	private InputView view;

	ToggleHandler(final InputView view) {
		super();
		this.view = view;
	}

	@Override
	public final void handleMessage(final Message msg) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (msg.what) {
		case 0:
			// Focuses the field before asking the input method to show the keyboard for it.
			view.editText.requestFocus();
			imm.showSoftInput(view.editText, 0);
			break;
		case 1:
			imm.hideSoftInputFromWindow(view.editText.getWindowToken(), 0);
			break;
		case 2:
			view.emojiPanel.setVisibility(View.VISIBLE);
			break;
		// Other codes do nothing.
		default:
			break;
		}
	}
}
