/*
 * Watches the input's text and, after every change, sets whether the send button is enabled; the
 * two callbacks before the change do nothing.
 */
package com.qualelio.taoshare.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the send button only while the input holds text.
 */
final class InputTextWatcher implements TextWatcher {
	private InputView view;

	InputTextWatcher(final InputView view) {
		this.view = view;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// isEmpty is true for both null and zero-length text, so clearing the field disables the
		// button.
		view.sendButton.setEnabled(!TextUtils.isEmpty(s));
	}
}
