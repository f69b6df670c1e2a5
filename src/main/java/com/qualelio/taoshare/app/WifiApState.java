package com.qualelio.taoshare.app;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

/**
 * Plain holder. The manager argument is not stored by either constructor.
 */
final class WifiApState {
	public boolean mobileDataEnabled;
	public WifiInfo info;
	public boolean wifiEnabled;
	public WifiConfiguration config;

	private WifiApState(WifiApManager manager) {}

	WifiApState(WifiApManager manager, byte unused) {
		this(manager);
	}
}
