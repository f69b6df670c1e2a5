package com.qualelio.taoshare.app;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The join states: the host answers one JoinRequest per link and takes a member in only on its JoinConfirm (a confirm
 * out of turn does nothing); a phone whose request is refused leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinStatesTest {

	@Test
	public void joinStates() throws Exception {
		File air = FakePhone.air();
		AppHost host = FakePhone.group("Alice");
		String ip = MediaHelper.getIpAddress();
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob"), carol = new FakePhone(host, "127.0.0.3", "Carol");
		carol.join(ip);
		assertEquals("Carol", carol.await("UserJoined").getString("Name")); // every member hears of a join, the new one too
		bob.connect(ip);
		bob.send("JoinConfirm", null);
		bob.send("JoinRequest", bob.peer(ip, ""));
		assertTrue(bob.await("JoinResponse").getBoolean("accepted"));
		bob.send("JoinRequest", bob.peer(ip, ""));
		bob.quiet("JoinResponse", 1000);
		carol.quiet("UserJoined", 0);
		assertFalse(host.describe(), host.see("Bob", 0));
		bob.send("JoinConfirm", null);
		assertEquals("Bob", carol.await("UserJoined").getString("Name"));
		assertTrue(host.describe(), host.see("Bob", 2000));
		host.back();
		host.click("ok");

		FakePhone dave = new FakePhone(host, "127.0.0.5", "Dave");
		dave.hostGroup();
		dave.openHotspot(air);
		host.click("connect").click("search");
		assertTrue(host.describe(), host.see("Dave", 20000));
		host.item("list", 0);
		dave.await("JoinRequest");
		dave.send("JoinResponse", new JSONObject().put("accepted", false));
		dave.close(); // as the app's own host closes a refused link
		assertTrue(host.describe(), host.see("You are offline", 5000));
		assertFalse(UserManager.getInstance().isJoining());
	}
}
