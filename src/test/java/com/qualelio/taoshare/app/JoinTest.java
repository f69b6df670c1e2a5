package com.qualelio.taoshare.app;

import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Join: picking a group found by the Wi-Fi scan joins its hotspot and then the group (request, answer, confirm);
 * later, while searching, an invite from another group's host makes the phone join that group.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

	@Test
	public void joinsAFoundGroupAndAnInvitingOne() throws Exception {
		File air = FakePhone.air();
		AppHost host = FakePhone.app("Alice");
		FakePhone carol = new FakePhone(host, "127.0.0.3", "Carol");
		carol.hostGroup();
		carol.openHotspot(air);
		host.click("connect").click("search");
		assertTrue(host.describe(), host.see("Carol", 20000));
		host.item("list", 0);
		JSONObject request = carol.accept(new FakePhone(host, "127.0.0.5", "Dave").peer("127.0.0.3", "Carol"));
		assertEquals("Alice", request.getString("Name"));
		assertEquals("127.0.0.3", request.getString("HostIp"));
		assertTrue(host.describe(), host.see("Group of Carol", 5000));
		assertTrue(host.describe(), host.see("Dave", 1000));

		host.back(); // leave, after a confirm
		host.click("ok");
		carol.awaitClose();
		assertTrue(host.describe(), host.see("Connect", 5000));

		FakePhone eve = new FakePhone(host, "127.0.0.4", "Eve");
		eve.hostGroup();
		host.click("connect").click("search");
		eve.udp(3, "127.0.0.4", "Eve", "key-of-eve");
		eve.accept();
		assertTrue(host.describe(), host.see("Group of Eve", 5000));
		carol.close();
		eve.close();
	}
}
