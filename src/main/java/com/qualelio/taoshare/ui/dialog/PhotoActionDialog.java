/*
 * Bottom-up dialog offering take, pick and cancel; a tap outside cancels it, and each button
 * dismisses the dialog before its view goes to the outside listener, which tells the buttons
 * apart.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qualelio.taoshare.R;

public final class PhotoActionDialog extends BaseDialog {
	
	public PhotoActionDialog(Context context) {
		super(context, R.style.DialogTheme_BottomUp);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_action);
		findViewById(R.id.take).setOnClickListener(this);
		findViewById(R.id.pick).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View view) {
		dismiss();
		super.onClick(view);
	}
}
