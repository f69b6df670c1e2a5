/*
 * Peer list for ConnectionDialog that bounds each scan in time: start marks the scan and posts an
 * 8-second timeout to ScanTimeoutHandler, and showScanResult ends the scan by switching to the
 * result or fail page by row count. scheduleRefresh stops the scan and cancels a pending timeout.
 */
package com.qualelio.taoshare.ui.dialog;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.account.PeerAdapter;
import com.qualelio.taoshare.views.PeerItemView;

import java.util.List;

final class PeerListAdapter extends PeerAdapter {
	
	private ConnectionDialog dialog;
	private boolean scanning;
	private long lastScanTime;
	private Handler timeoutHandler = new ScanTimeoutHandler(this);
	
	PeerListAdapter(ConnectionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void start() {
		lastScanTime = System.currentTimeMillis();
		// 设置8秒限时查找
		timeoutHandler.sendEmptyMessageDelayed(0, 8000);
		scanning = true;
		super.start();
	}
	
	@Override
	public final void scheduleRefresh(long delay) {
		// 停止扫描
		scanning = false;
		timeoutHandler.removeMessages(0);
		super.scheduleRefresh(delay);
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public final void onPeerListUpdated(List peers) {
		super.onPeerListUpdated(peers);
		if (scanning) {
			long now = System.currentTimeMillis();
			// Updates in the first 2 seconds of a scan are ignored: with a scan started at 0 ms, a
			// list of 3 peers at 1500 ms waits, and one at 2500 ms cancels the timeout and shows
			// results early.
			if (now - lastScanTime > 2000) {
				if (peers.size() > 0) {
					// 可能有新的Peer
					timeoutHandler.removeMessages(0);
					showScanResult();
				}
			}
		}
	}
	
	final void showScanResult() {
		lastScanTime = System.currentTimeMillis();
		scanning = false;
		if (getCount() > 0) {
			// 显示列表
			dialog.showPage(dialog.containerResult);
		} else {
			// 显示失败页面
			dialog.showPage(dialog.containerFail);
		}
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when no view is recycled.
			convertView = LayoutInflater.from(dialog.getContext()).inflate(R.layout.peer_item, null);
		}
		PeerItemView piv = (PeerItemView) convertView;
		piv.bindPeer(getPeer(position));
		return convertView;
	}
}
