package com.qualelio.taoshare.app.account;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * One jskc- network from a wifi scan. name is the SSID text after jskc-, set by WifiScanner.
 */
final class WifiNetwork implements Comparable
{
	final String ssid;
	String name;
	private final String bssid;
	private final int level;
	private final SecurityType security;

	WifiNetwork(ScanResult result)
	{
		ssid = result.SSID;
		bssid = result.BSSID;
		level = result.level;
		security = getSecurity(result);
	}

	private static SecurityType getSecurity(ScanResult result)
	{
		boolean wpa = result.capabilities.contains("WPA-PSK");
		boolean wpa2 = result.capabilities.contains("WPA2-PSK");
		if(wpa && wpa2)
			return SecurityType.WPA_WPA2;
		if(wpa2)
			return SecurityType.WPA2;
		if(wpa)
			return SecurityType.WPA;
		return SecurityType.UNKNOWN;
	}

	/**
	 * The same network: the same SSID and security.
	 */
	final boolean matches(ScanResult result)
	{
		return ssid.equals(result.SSID) && security == getSecurity(result);
	}

	/**
	 * An open config for joining this network: quoted SSID, its BSSID, the signal level as priority.
	 */
	final WifiConfiguration toWifiConfig()
	{
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.BSSID = bssid;
		config.priority = level;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return config;
	}

	/**
	 * Strips the quotes that WifiInfo puts around an SSID.
	 */
	static String normalizeSsid(String s)
	{
		if(s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
			s = s.substring(1, s.length() - 1);
		return s;
	}

	@Override
	public final int compareTo(Object another)
	{
		WifiNetwork other = (WifiNetwork)another;
		if(level != other.level)
			return other.level - level;
		return ssid.compareTo(other.ssid);
	}
}
