/*
 * Item view for a peer: after inflation it finds its image and text children, and bindPeer fills
 * them with the peer's name and avatar.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AvatarManager;
import com.qualelio.taoshare.app.account.Peer;

/**
 * 用来显示用户的Item View
 */
public class PeerItemView extends LinearLayout {
	private ImageView avatarView;
	private TextView nameView;
	
	public PeerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (ImageView) findViewById(R.id.img);
		nameView = (TextView) findViewById(R.id.txt);
	}
	
	/**
	 * Must run after onFinishInflate, which sets both child views. Each call creates a new
	 * AvatarManager. A null bitmap from loadAvatar falls back to the default avatar drawable.
	 */
	public final void bindPeer(Peer peer) {
		nameView.setText(peer.name);
		AvatarManager avatarManager = new AvatarManager();
		Bitmap avatar = avatarManager.loadAvatar(peer);
		if (avatar == null) {
			avatarView.setImageResource(R.drawable.ic_avatar_default);
		} else {
			avatarView.setImageBitmap(avatar);
		}
	}
}
