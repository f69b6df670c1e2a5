package com.qualelio.taoshare.views;

/**
 * Receives the input view's function button: it brings the send grid back.
 */
final class InputListener {
	private SendView view;

	InputListener(final SendView view) {
		this.view = view;
	}

	final void onFunctionClick() {
		SendView.hideInput(view, false);
	}
}
