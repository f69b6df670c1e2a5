package com.qualelio.taoshare.device;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Stand-in for the phone's Wi-Fi radio under Robolectric (the app's host here), which has no hotspot on SDK 35:
 * the hotspot reads as on while the app has taken Wi-Fi down for it. Registered in robolectric.properties.
 */
@Implements(WifiManager.class)
public class PhoneWifi extends ShadowWifiManager {

	@Implementation
	protected boolean isWifiApEnabled() {
		return !isWifiEnabled();
	}
}
