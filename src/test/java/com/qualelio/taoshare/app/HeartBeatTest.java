package com.qualelio.taoshare.app;

import com.qualelio.taoshare.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

/**
 * The heartbeats: a member and its host greet each other every 3 s, which keeps the member in the group past the 8 s
 * limit; a host silent for more than 8 s is taken for gone and the member leaves. (A silent member: MembersTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatTest {

	@Test
	public void silentHostIsLeft() throws Exception {
		File air = FakePhone.air();
		AppHost host = FakePhone.app("Alice");
		FakePhone dave = new FakePhone(host, "127.0.0.5", "Dave");
		dave.hostGroup();
		dave.openHotspot(air);
		host.click("connect").click("search");
		assertTrue(host.describe(), host.see("Dave", 20000));
		host.item("list", 0);
		dave.accept();
		assertTrue(host.describe(), host.see("Group of Dave", 5000));

		realSeconds(host, 12);
		assertTrue(UserManager.getInstance().isJoined());
		dave.alive = false;
		realSeconds(host, 12);
		assertTrue(host.describe(), host.see("You are offline", 0));
		assertTrue(UserManager.getInstance().isIdle());
	}

	private static void realSeconds(AppHost host, int seconds) {
		for (long until = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < until;) host.waitFor(100);
	}
}
