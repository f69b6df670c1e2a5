package com.qualelio.taoshare.ui.dialog;

import android.os.Handler;
import android.os.Message;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;

/**
 * Codes must match those sent by ConnectionUserListener and CreateGroupListener. A code with no
 * case here, such as 2, has no effect.
 */
final class ConnectionHandler extends Handler {
	
	private ConnectionDialog dialog;
	
	ConnectionHandler(ConnectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// 创建群成功
			dialog.showPage(dialog.containerCreate);
			dialog.createStatusText.setText(R.string.create_group_success);
			dialog.radarView.setImageResource(R.drawable.ic_connection_created);
			dialog.showCreateHint();
			AppUtils.showToast(R.string.create_group_success);
			// The created page is filled in and then the dialog closes at once, so the toast is
			// what the user sees.
			dialog.dismiss();
		}
			break;
		case 1:
			dialog.showPage(dialog.containerMain);
			break;
		case 3:
			dialog.showPage(dialog.containerMain);
			AppUtils.showToast(R.string.create_group_fail);
			break;
		case 4:
			// 关闭
			dialog.dismiss();
			break;
		}
	}
}
