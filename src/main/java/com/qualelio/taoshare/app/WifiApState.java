package com.qualelio.taoshare.app;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

/**
 * Plain holder. The manager argument is not stored.
 */
final class WifiApState {
	public boolean mobileDataEnabled;
	public WifiInfo info;
	public boolean wifiEnabled;
	public WifiConfiguration config;

	WifiApState(WifiApManager manager) {}
}
