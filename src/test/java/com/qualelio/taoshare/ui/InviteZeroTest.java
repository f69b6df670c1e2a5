package com.qualelio.taoshare.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite by web page: a failed hotspot offers a restart; then the address is shown, serves the page and the app's APK; leaving restores Wi-Fi as it was before each invite. */
@RunWith(RobolectricTestRunner.class)
public class InviteZeroTest {

	@Test
	public void hotspotPageAndApk() throws Exception {
		AppHost host = new AppHost();
		host.app().getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		host.app().getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		WifiManager wifi = (WifiManager) host.app().getSystemService(Context.WIFI_SERVICE);
		ShadowWifiManager radio = shadowOf(wifi);
		wifi.setWifiEnabled(true);
		radio.setWifiModifiable(false); // Wi-Fi cannot be taken down: the hotspot cannot come up
		host.launch().waitFor(1200);
		host.click("img_right").click("setting").click("setting_invite").item("grid", 1);
		assertTrue(host.describe(), host.top() instanceof InviteZeroActivity);
		// the app gives up after 20 s by the wall clock, which runs slower here than the loopers' clock
		assertTrue(host.describe(), host.see(host.app().getString(R.string.error_create_hotspot), 150000));

		radio.setWifiModifiable(true);
		host.click("restart");
		assertTrue(host.describe(), host.see(":9999", 2000));
		assertEquals(View.GONE, host.find("restart").getVisibility());
		String tip = ((TextView) host.find("tip")).getText().toString();
		String url = tip.substring(tip.indexOf("http://"));
		assertTrue(url, url.matches("http://\\d+\\.\\d+\\.\\d+\\.\\d+:9999"));

		assertTrue(new String(get(url + "/"), "utf-8").contains("href=\"/share/invite/\""));
		File apk = new File(host.app().getApplicationInfo().sourceDir);
		assertEquals(apk.length(), get(url + "/share/invite/").length);

		host.back();
		assertFalse(host.top() instanceof InviteZeroActivity);
		assertTrue(wifi.isWifiEnabled());

		wifi.setWifiEnabled(false); // the user's setting now, which a second invite gives back
		host.item("grid", 1);
		assertTrue(host.describe(), host.see(":9999", 2000));
		host.back();
		assertFalse(wifi.isWifiEnabled());
	}

	private static byte[] get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}
}
