package com.qualelio.taoshare.device;

import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's Wi-Fi radio under Robolectric (the app's host here), which on SDK 35 has no hotspot, no
 * scan results and no DHCP answers. Registered in robolectric.properties.
 * <ul>
 * <li>Hotspot: it reads as on while the app has taken Wi-Fi down for it. SDK 35 writes the old
 * setWifiApEnabled(config, on) as startSoftAp(config) / stopSoftAp().</li>
 * <li>The air: the phones of one machine share a folder named by the system property {@code phone.air}. A phone whose
 * hotspot is on announces it there: a file named by the phone's address, holding the SSID, BSSID and address. A Wi-Fi
 * scan finds the other phones' hotspots.</li>
 * <li>Joining: enableNetwork and reconnect of such a network connect to it: connection info with its SSID and BSSID
 * and this phone's own address, DHCP answers whose server and gateway are the hotspot phone's address, then (a moment
 * later, as a radio associates) the NETWORK_STATE_CHANGED broadcast.</li>
 * </ul>
 */
@Implements(WifiManager.class)
public class PhoneWifi extends ShadowWifiManager {

	@Implementation
	protected boolean isWifiApEnabled() {
		return !isWifiEnabled();
	}

	@Implementation
	protected boolean startSoftAp(WifiConfiguration config) {
		File f = airFile(address());
		if (f == null) return true;
		try {
			Files.write(f.toPath(), (config.SSID + "\n" + bssid(address()) + "\n" + address().getHostAddress()).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		f.deleteOnExit();
		return true;
	}

	@Implementation
	protected boolean stopSoftAp() {
		File f = airFile(address());
		if (f != null) f.delete();
		return true;
	}

	@Implementation
	protected List<ScanResult> getScanResults() {
		List<ScanResult> out = new ArrayList<ScanResult>();
		for (String[] ap : hotspots()) {
			ScanResult r = new ScanResult();
			r.SSID = ap[0];
			r.BSSID = ap[1];
			r.capabilities = "[ESS]";
			r.level = -50;
			r.frequency = 2437;
			out.add(r);
		}
		return out;
	}

	/** Robolectric connects here on reconnect(), with a loopback DHCP answer; a hotspot on the air answers as itself. */
	@Implementation
	protected void connect(WifiConfiguration config, WifiManager.ActionListener listener) {
		super.connect(config, listener);
		for (String[] ap : hotspots()) {
			if (!ap[1].equals(config.BSSID)) continue;
			shadowOf(getConnectionInfo()).setInetAddress(address());
			DhcpInfo dhcp = new DhcpInfo();
			dhcp.ipAddress = toInt(address());
			dhcp.serverAddress = dhcp.gateway = toInt(byName(ap[2]));
			dhcp.netmask = 0x00ffffff;
			setDhcpInfo(dhcp);
			// associating takes the radio a moment, as on a phone
			Thread t = new Thread(() -> {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication()
						.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)));
			});
			t.setDaemon(true);
			t.start();
		}
	}

	/** The other phones' hotspots on the air: {SSID, BSSID, address} each. */
	private static List<String[]> hotspots() {
		File air = air();
		File[] files = air == null ? null : air.listFiles();
		if (files == null) return Collections.emptyList();
		List<String[]> out = new ArrayList<String[]>();
		for (File f : files) {
			if (f.equals(airFile(address()))) continue;
			try {
				out.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n"));
			} catch (Exception e) {
				// withdrawn meanwhile
			}
		}
		return out;
	}

	private static File air() {
		String dir = System.getProperty("phone.air");
		if (dir == null || dir.isEmpty()) return null;
		new File(dir).mkdirs();
		return new File(dir);
	}

	private static File airFile(InetAddress a) {
		File air = air();
		return air == null ? null : new File(air, a.getHostAddress());
	}

	/** This phone's address: its IPv4 address that is not loopback, as the app picks it. */
	private static InetAddress address() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a;
				}
			}
			return InetAddress.getLoopbackAddress();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static InetAddress byName(String ip) {
		try {
			return InetAddress.getByName(ip);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String bssid(InetAddress a) {
		byte[] b = a.getAddress();
		return String.format("02:00:%02x:%02x:%02x:%02x", b[0], b[1], b[2], b[3]);
	}

	/** An IPv4 address as Android's DhcpInfo holds it: first byte lowest. */
	private static int toInt(InetAddress a) {
		byte[] b = a.getAddress();
		return (b[0] & 255) | (b[1] & 255) << 8 | (b[2] & 255) << 16 | (b[3] & 255) << 24;
	}
}
