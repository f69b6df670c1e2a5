package com.qualelio.taoshare.app.account;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.app.FakePhone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** Find groups and phones nearby: nothing at first; on refresh, a phone announcing itself over UDP and another phone's hotspot group from the Wi-Fi scan. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	@Test
	public void findsPhonesAndGroups() throws Exception {
		File air = FakePhone.air();
		AppHost host = FakePhone.app("Alice");
		host.click("connect").click("search");
		assertTrue(host.describe(), host.see("No group found", 20000));

		new FakePhone(host, "192.168.43.9", "Carol").openHotspot(air);
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		bob.announce("", "");
		host.click("refresh");
		assertTrue(host.describe(), host.see("Groups nearby", 20000));
		assertTrue(host.describe(), host.see("Carol", 1000));
		assertTrue(host.describe(), host.see("Bob", 1000));
		bob.close();
	}
}
