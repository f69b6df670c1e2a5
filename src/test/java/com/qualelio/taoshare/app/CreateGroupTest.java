/*
 * Checks group creation end to end: the hotspot is announced and Wi-Fi goes off, a fake phone
 * joins and is listed. Leaving then closes its link, removes the announcement and brings Wi-Fi
 * back.
 */
package com.qualelio.taoshare.app;

import android.net.wifi.WifiManager;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Create a group: the hotspot comes up (Wi-Fi down) and the group's server takes members; leaving stops both and brings Wi-Fi back. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

	@Test
	public void createsAndLeavesAGroup() throws Exception {
		// Made before the app starts, so the phone.air property already points at this empty
		// folder.
		File air = FakePhone.air();
		AppHost host = FakePhone.app("Alice");
		WifiManager wifi = (WifiManager) host.app().getSystemService("wifi");
		host.click("connect").click("create");
		assertTrue(host.describe(), host.see("My group", 5000));
		assertFalse(wifi.isWifiEnabled());
		String ip = MediaHelper.getIpAddress();
		// The announcement file is named by the app's address, and its first line is the SSID
		// built from the profile name.
		assertTrue(new String(Files.readAllBytes(new File(air, ip).toPath())).startsWith("jskc-Alice\n"));

		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject answer = bob.join(ip);
		assertTrue(answer.getBoolean("accepted"));
		assertEquals("Alice", answer.getJSONArray("userList").getJSONObject(0).getString("Name"));
		assertTrue(host.see("Bob", 5000));

		host.back(); // leave the group, after a confirm
		host.click("ok");
		// Confirming the leave must close the member's link.
		bob.awaitClose();
		assertTrue(wifi.isWifiEnabled());
		assertFalse(new File(air, ip).exists());
		assertTrue(host.describe(), host.see("Connect", 2000));
	}
}
