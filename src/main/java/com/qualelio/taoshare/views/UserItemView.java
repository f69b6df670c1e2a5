/*
 * Row for one peer connection. bind shows the peer name and a default avatar, shows the kickout
 * button only for admins, and starts a remote avatar load with a BitmapLoadCallback given this
 * view and the peer. An admin's kickout click opens a ConfirmDialog, built once and reused, that
 * reports its clicks back to onClick; a click from a view with id ok disconnects the bound
 * connection when UserManager reports this device as host and the connection exists.
 */
package com.qualelio.taoshare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.RemoteImageManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.ui.dialog.ConfirmDialog;

/* Displays a connected user's avatar and name,
 * with a Kick Out button for the admin.
 */
public class UserItemView extends LinearLayout implements View.OnClickListener {

	ImageView avatar;
	private TextView nameText;
	private View kickoutButton;

	private ConfirmDialog mKickoutDialog;
	private PeerConnection user;
	private boolean isAdmin;

	public UserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		avatar = ((ImageView) findViewById(R.id.avatar));
		kickoutButton = findViewById(R.id.kickout);
		kickoutButton.setOnClickListener(this);
		nameText = ((TextView) findViewById(R.id.name));
	}

	public final void bind(PeerConnection agent, boolean isAdmin) {
		user = agent;
		this.isAdmin = isAdmin;

		// Reset before loading so a reused row does not show the previous peer's avatar while the
		// new one arrives.
		avatar.setImageResource(R.drawable.ic_avatar_default);

		Peer peer = agent.getPeer();
		nameText.setText(peer.name);
		kickoutButton.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
		
		RemoteImageManager.getInstance().loadImage(peer.getAvatarUrl(), new BitmapLoadCallback(this, peer));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (UserManager.getInstance().isHost() && this.user != null) {
				PeerConnection agent = this.user;
				if (agent.getConnection() != null){
					agent.getConnection().disconnect();
				}
			}
			break;
		case R.id.kickout:
			if (this.isAdmin) {
				if (this.mKickoutDialog == null) {
					mKickoutDialog = new ConfirmDialog(getContext());
					mKickoutDialog.setClickListener(this);
				}
				// The message is rebuilt on every click, so a reused dialog names the currently
				// bound peer.
				mKickoutDialog.setMessage(String.format(
						getResources()
								.getString(R.string.confirm_kickout_user),
						user.getPeer().name));
				mKickoutDialog.show();
			}
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredHeight();
		int height = getMeasuredHeight();
		setMeasuredDimension(width + 5, height);
	}
}
