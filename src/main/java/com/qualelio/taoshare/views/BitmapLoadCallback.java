/*
 * ResultCallback that receives a loaded Bitmap for one peer. It shows the bitmap in that peer's
 * UserItemView avatar and stores it through a new AvatarManager.
 */
package com.qualelio.taoshare.views;

import android.graphics.Bitmap;

import com.qualelio.taoshare.app.AvatarManager;
import com.qualelio.taoshare.app.ResultCallback;
import com.qualelio.taoshare.app.account.Peer;

final class BitmapLoadCallback implements ResultCallback {
	private Peer peer;
	private UserItemView view;

	BitmapLoadCallback(UserItemView userItemView, Peer peer) {
		view = userItemView;
		this.peer = peer;
	}

	@Override
	public final void onResult(final Object key, final Object value) {
		Bitmap bitmap = (Bitmap) value;
		// A null result leaves the current avatar unchanged and saves nothing.
		if (bitmap != null) {
			view.avatar.setImageBitmap(bitmap);
			new AvatarManager().saveAvatar(peer, bitmap);
		}
	}
}
