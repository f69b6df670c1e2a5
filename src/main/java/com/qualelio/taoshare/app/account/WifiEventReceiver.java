/*
 * Passes Wi-Fi broadcasts on to WifiScanner. The scan-results-available and network-state-changed
 * actions both lead to the same updateScanResults call, and any other action is ignored.
 * WifiScanner.register attaches this receiver with a filter for those two actions.
 */
package com.qualelio.taoshare.app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiEventReceiver extends BroadcastReceiver
{
	private WifiScanner scanner;
	
	WifiEventReceiver(WifiScanner wifiscanner)
	{
		scanner = wifiscanner;   
	}
	
	/**
	 * 更新扫描到的设备 @see WifiScanner
	 * @param intent  "android.net.wifi.SCAN_RESULTS"或"android.net.wifi.STATE_CHANGE",不过效果都是更新
	 */
	public final void onReceive(Context context, Intent intent)
	{		
		String action = intent.getAction();
		if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action))
		{
			// 重新校验  
			scanner.updateScanResults();
		} else
		if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
		{
			scanner.updateScanResults();
		}
	}
}
