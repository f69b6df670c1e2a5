/*
 * Popup menu anchored to a given view that opens the settings or profile screen; each click closes
 * the popup first, then starts the chosen activity from the stored context.
 */
package com.qualelio.taoshare.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.ProfileActivity;
import com.qualelio.taoshare.ui.SettingActivity;
import com.qualelio.taoshare.views.PopupMenuWindow;

public final class MainMenu implements View.OnClickListener {
	
	private Context context;
	private PopupMenuWindow popupWindow;
	
	public MainMenu(Context context, View indicator) {
		this.context = context;
		View container = LayoutInflater.from(context).inflate(R.layout.popup_main_more, null);
		container.findViewById(R.id.setting).setOnClickListener(this);
		container.findViewById(R.id.profile).setOnClickListener(this);
		// Built once in the constructor, so every showPopup call reuses the same window and
		// anchor.
		popupWindow = new PopupMenuWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnchor(indicator);
		popupWindow.setYOffset(-10);
	}
	
	public final void showPopup() {
		popupWindow.show();
	}
	
	/**
	 * Returns true only if it closed a showing popup.
	 */
	public final boolean dismissIfShowing() {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
	
	@Override
	public final void onClick(View view) {
		popupWindow.dismiss();
		switch (view.getId()) {
		case R.id.setting:
			startPage(SettingActivity.class);
			break;
		case R.id.profile:
			startPage(ProfileActivity.class);
			break;
		}
	}
	
	/**
	 * Starts an activity by class from the context given to the constructor.
	 */
	private void startPage(Class activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}
}
