/*
 * Waiting dialog with the default theme whose TextDialog message is shown in the layout's txt view
 * once created.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.qualelio.taoshare.R;

public final class WaitDialog extends TextDialog {
	
	public WaitDialog(Context context) {
		super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wait);
		bindMessageView((TextView) findViewById(R.id.txt));
	}
	
}
