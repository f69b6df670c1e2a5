/*
 * Dialog with a bound message view: setMessage only stores text, and show applies it after the
 * subclass's onCreate has bound the view; an empty message keeps the layout's text.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public abstract class TextDialog extends BaseDialog {
	
	private TextView messageView;
	private CharSequence message;
	
	public TextDialog(Context context) {
		super(context);
	}
	
	public void setMessage(CharSequence message) {
		this.message = message;
	}
	
	@Override
	public void show() {
		super.show();
		if (messageView != null && (!TextUtils.isEmpty(message))) messageView.setText(message);
	}
	
	protected final void bindMessageView(TextView view) {
		messageView = view;
	}
}
