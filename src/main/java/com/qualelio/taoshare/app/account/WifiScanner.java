/*
 * Singleton that turns Wi-Fi scan results into Peer candidates for networks whose SSID starts with
 * jskc-, and reports the access-point peer the device is connected to. register subscribes
 * WifiEventReceiver to scan and network-state broadcasts and starts ScanRetryHandler's periodic
 * active scans. Each broadcast rebuilds scanResults according to the Wi-Fi state and passes
 * getPeers to the listener, which PeerManager sets to its relay. unregister stops the scan loop
 * and removes the receiver.
 */
package com.qualelio.taoshare.app.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class WifiScanner
{   
	/**
	 * WifiNetwork entries for jskc- networks, sorted. The list is replaced as a whole while Wi-Fi
	 * is enabled and cleared while Wi-Fi is off or changing state.
	 */
	private List scanResults;
	private WifiManager wifiManager;
	private PeerListCallback listener;
	private static WifiScanner instance;
	private BroadcastReceiver scanReceiver; 
	private IntentFilter scanFilter;
	private boolean registered;
	private ScanRetryHandler retryHandler;
	
	private WifiScanner(Context context)
	{
		scanResults = new ArrayList();
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public static WifiScanner getInstance()
	{
		// The first call needs AppUtils.getContext() to supply the context for the Wi-Fi system
		// service.
		if(instance == null)
			instance = new WifiScanner(AppUtils.getContext());
		return instance;
	}
	
	public final void setListener(PeerListCallback peerlistcallback)
	{
		listener = peerlistcallback;
	}
	
	public final List getPeers()
	{
		// A new list on each call. Each network becomes a Peer built from its Wi-Fi configuration,
		// named with the SSID text after jskc-.
		List peers = new ArrayList();
		synchronized(this)
		{
			for(Iterator iterator = scanResults.iterator(); iterator.hasNext();)
			{
				WifiNetwork wifinet = (WifiNetwork)iterator.next();
				peers.add(new Peer(wifinet.toWifiConfig(), wifinet.name));
			} 
		}
		return peers;
	}
	
	/**
	 * startScan (the hidden startScanActive of old Android) is looked up by reflection. If it is missing or throws, the scan counts as
	 * failed, and ScanRetryHandler counts that toward its limit.
	 */
	final boolean startActiveScan()
	{
		boolean scanSuccess;
		try
		{
			// The Boolean from invoke is unboxed as the result. Any reflection failure, including
			// a null return, is caught and counts as a failed scan.
			Method scanMethod = wifiManager.getClass().getMethod("startScan");
			scanMethod.setAccessible(true);
			scanSuccess = ((Boolean)scanMethod.invoke(wifiManager)).booleanValue();
		}
		catch(Exception exception)
		{
			Logger.warn(exception);
			scanSuccess = false;
		}
		return scanSuccess;
	}
	
	
	/**
	 * 注册监视"android.net.wifi.SCAN_RESULTS"和"android.net.wifi.STATE_CHANGE"的广播事件
	 */
	public final void register()
	{
		// The filter and the receiver are built once and reused; the registered flag prevents a
		// second registerReceiver call for the same receiver.
		if(scanFilter == null)
		{
			scanFilter = new IntentFilter();
			scanFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			scanFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		}
		if(scanReceiver == null)
			scanReceiver = new WifiEventReceiver(this);
		
		if(!registered)
		{   
 			//监听"android.net.wifi.SCAN_RESULTS"和"android.net.wifi.STATE_CHANGE"的广播事件
			AppUtils.getContext().registerReceiver(scanReceiver, scanFilter);
			registered = true;
		}
//		创建ScanRetryHandler,若不在循环，则开始循环
		if(retryHandler == null)
			retryHandler = new ScanRetryHandler(this);
		// Starts the scan loop only if no scan message is pending, so repeated register calls do
		// not stack loops.
		retryHandler.scheduleIfIdle();
	}
	
	public final void unregister()
	{
		// reset clears the failure count and any pending scan; the handler is kept and reused by a
		// later register.
		if(retryHandler != null)
			retryHandler.reset();
		if(scanReceiver != null && registered)
		{
			AppUtils.getContext().unregisterReceiver(scanReceiver);
			registered = false;
		}
	}
	
	/**
	 * register must have run at least once, because it creates retryHandler. A pending delayed
	 * scan is replaced by an immediate one.
	 */
	public final void forceScan()
	{
//		  删除消息为 WHAT 的消息，并重新发送
		retryHandler.restartScan();
	}
	
	final void updateScanResults()
	{
		// Disabling, disabled and enabling clear the results. Enabled rebuilds
		// them. Any other state keeps the old list, but listeners are still called.
		switch(wifiManager.getWifiState())
		{
		case WifiManager.WIFI_STATE_DISABLING:
		case WifiManager.WIFI_STATE_DISABLED:
		case WifiManager.WIFI_STATE_ENABLING:
			scanResults.clear();
			break;
		case WifiManager.WIFI_STATE_ENABLED:
		{
			List networks = new ArrayList();
			// Holds the networks kept so far in this pass, keyed by SSID, so duplicates can be
			// merged.
			MultiValueMap multivaluemap = new MultiValueMap();
//			返回SCAN_RESULTS事件中Wifi的扫描结果,包含AP 的输入列表.
			List scanResultList = wifiManager.getScanResults();
			if(scanResultList != null)
			{
				for(Iterator iterator = scanResultList.iterator(); iterator.hasNext();)
				{
					ScanResult scanResultItem = (ScanResult)iterator.next();
					// Skips entries with an empty SSID and entries whose capabilities mark an
					// ad-hoc [IBSS] network.
					if(scanResultItem.SSID == null || scanResultItem.SSID.length() == 0
							|| scanResultItem.capabilities.contains("[IBSS]"))
						continue;
					// Only jskc- networks go on; the part after the prefix becomes the name.
					String ssidSuffix = getSsidSuffix(scanResultItem.SSID);
					if(ssidSuffix == null)
						continue;
					// A result that matches a kept entry under the same SSID only renames that
					// entry. Example: two results for one network that match give one entry; two
					// that do not match give two.
					boolean matched = false;
					Iterator kept = multivaluemap.getValues(scanResultItem.SSID).iterator();
					while(kept.hasNext()) 
					{
						WifiNetwork wifinetwork = (WifiNetwork)kept.next();
						if(wifinetwork.matches(scanResultItem))
						{
							matched = true;
							wifinetwork.name = ssidSuffix;
						}
					}
					if(!matched)
					{
						WifiNetwork network = new WifiNetwork(scanResultItem);
						network.name = ssidSuffix;
						networks.add(network);
						multivaluemap.addValue(network.ssid, network);
					}
				}
			}
			// Sorted by WifiNetwork's natural order, then swapped in as a new list.
			Collections.sort(networks);
			scanResults = networks;
			break;
		}
		default:
			break;
		}
		// The listener receives a fresh copy built by getPeers, not the internal list.
		if(listener != null)
			listener.onPeerListUpdated(getPeers());
	}
	
	/**
	 * SSID="jskc-*"
	 * 
	 * @param s  SCAN_RESULTS事件中Wifi的扫描结果SSID
	 * @return "jskc-"前缀后面的字符串
	 */
	private static String getSsidSuffix(String s)
	{
		// Example: if normalization yields jskc-ab12, the first 5 characters are cut off and ab12
		// is returned. A value without the prefix, or a null or empty input, gives null.
		if(TextUtils.isEmpty(s))
			s = null;
		else
		{
			s = WifiNetwork.normalizeSsid(s);
			if(s.startsWith("jskc-"))
				s = s.substring(5);
			else
				s = null;
		}
		return s;
	}
	
	public final WifiInfo getConnectionInfo()
	{
		return wifiManager.getConnectionInfo();
	}
	
	public final Peer getApPeer()
	{
		Peer peer;
		// A null connection info or an IP address of 0 means the device has no address on a Wi-Fi
		// network, so there is no AP peer.
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
	// 是否开启了WIFI,以及本机是否连上了AP
		if(wifiinfo == null || wifiinfo.getIpAddress() == 0)
		{
			peer = null;
		} else
		{
			String s = getSsidSuffix(wifiinfo.getSSID());
			if(s == null)
			{
				peer = null;
			} else
			{
//				getDhcpInfo(): 为当前的WIFI网络返回一个DhcpInfo 得到这个对象后，可以通过如下方法获取相关属性
//				ipAddress 本机的IP地址
//				netmask 子网掩码
//				gateway 网关IP地址
//				dns1 域名服务器IP地址
//				dns2 备份域名服务器IP地址
//				serverAddress DHCP服务器IP地址
//				leaseDuration IP地址租约有效期
				String ip = MediaHelper.ipToString(wifiManager.getDhcpInfo().serverAddress);
				if(!"192.168.43.1".equals(ip) && !"192.168.1.1".equals(ip))
					peer = null;
				else
					peer = new Peer(ip, s, false);
			}
		}
		return peer;
	}

}
