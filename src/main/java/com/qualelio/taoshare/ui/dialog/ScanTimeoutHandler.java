/*
 * Ends a timed-out scan: any message it receives calls showScanResult on the adapter.
 */
package com.qualelio.taoshare.ui.dialog;

import android.os.Handler;
import android.os.Message;

final class ScanTimeoutHandler extends Handler {
	
	private PeerListAdapter adapter;
	
	ScanTimeoutHandler(PeerListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		adapter.showScanResult();
	}
}
