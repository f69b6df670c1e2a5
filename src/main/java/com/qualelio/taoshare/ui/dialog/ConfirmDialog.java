package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;

/**
 * Message with ok and cancel. Either button closes the dialog, then the click goes on to the
 * listener set with setClickListener.
 */
public class ConfirmDialog extends TextDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		bindMessageView((TextView) findViewById(R.id.txt));
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		super.onClick(v);
	}
}
