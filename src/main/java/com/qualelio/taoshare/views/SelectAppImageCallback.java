/*
 * Result callback that casts its second argument to a Drawable and sets it on the item view's
 * icon; the first argument is ignored.
 */
package com.qualelio.taoshare.views;

import android.graphics.drawable.Drawable;

import com.qualelio.taoshare.app.ResultCallback;

final class SelectAppImageCallback implements ResultCallback {
	private SelectAppItemView itemView;
	
	SelectAppImageCallback(SelectAppItemView itemView) {
		this.itemView = itemView;
	}
	
	@Override
	public final void onResult(Object result, Object icon) {
		Drawable image = (Drawable) icon;
		itemView.iconView.setImageDrawable(image);
	}
}
