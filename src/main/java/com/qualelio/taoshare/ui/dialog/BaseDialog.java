/*
 * Base for this package's dialogs: subclasses make themselves the click handler of their buttons
 * and call super.onClick to pass each click on to the one outside listener, when one is set.
 */
package com.qualelio.taoshare.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.qualelio.taoshare.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
	
	private View.OnClickListener clickListener;
	
	public BaseDialog(Context context) {
		super(context, R.style.DialogTheme);
		setCanceledOnTouchOutside(false);
	}
	
	protected BaseDialog(Context context, int theme) {
		super(context, R.style.DialogTheme_BottomUp);
	}
	
	public final void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
	
	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
