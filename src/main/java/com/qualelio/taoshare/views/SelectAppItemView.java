/*
 * Grid or list item for choosing a local app: it shows the app's label, its formatted size, an
 * icon and a selection mark. bindItem fills these from a SendItem whose target is an AppInfo, and
 * asks LocalAppManager for the icon.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.AppInfo;
import com.qualelio.taoshare.app.LocalAppManager;
import com.qualelio.taoshare.ui.SendItem;

/**
 * Used to show local app for choosing
 */
public class SelectAppItemView extends FrameLayout {
	private TextView nameView;
	private View selectedMark;
	private TextView sizeView;		
	/**
	 * Package-visible, unlike the other children.
	 */
	ImageView iconView;
	
	public SelectAppItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.img);
		nameView = (TextView) findViewById(R.id.name);
		sizeView = (TextView) findViewById(R.id.size);
		selectedMark = findViewById(R.id.selected);
	}
	
	/**
	 * Must run after onFinishInflate, which sets the child views. The icon request gets a callback
	 * built around this view, so the icon is set by that callback rather than here. The mark
	 * follows item.checked: visible when checked, gone otherwise.
	 */
	public final void bindItem(SendItem item) {
		// item.target must be an AppInfo; anything else throws ClassCastException here.
		nameView.setText(((AppInfo) item.target).label);
		sizeView.setText(AppUtils.formatFileSize(((AppInfo) item.target).size));
		LocalAppManager.getInstance().loadAppIcon((AppInfo) item.target, new SelectAppImageCallback(this));
		selectedMark.setVisibility(item.checked ? VISIBLE : GONE);
	}
}
