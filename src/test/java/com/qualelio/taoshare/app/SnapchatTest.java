package com.qualelio.taoshare.app;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Read-once texts: a received one shows covered, opens on a tap (telling the sender it was read), counts down and is
 * deleted; a sent one is deleted when the other phone reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapchatTest {

	@Test
	public void readOnceTextsGoAway() throws Exception {
		AppHost host = FakePhone.group("Alice");
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject alice = bob.join(MediaHelper.getIpAddress()).getJSONArray("userList").getJSONObject(0);

		bob.send("Text", bob.routed(alice).put("content", "Secret for Alice").put("snapchat", true).put("key", "s1"));
		assertTrue(host.describe(), host.see("Tap to read", 5000));
		assertFalse(host.see("Secret for Alice", 100));
		host.click("snapchat_container");
		assertEquals("s1", bob.await("SnapchatRead").getString("key"));
		assertTrue(host.describe(), host.see("Secret for Alice", 3000));
		assertTrue(host.describe(), host.texts().contains("10") || host.texts().contains("9")); // the countdown
		host.waitFor(12000);
		assertFalse(host.describe(), host.see("Secret for Alice", 100));

		host.item("grid", 4); // more
		host.item("grid", 6); // read-once
		host.type("edit", "Secret for Bob");
		host.click("send");
		JSONObject text = bob.await("Text");
		assertTrue(text.getBoolean("snapchat"));
		assertTrue(host.describe(), host.see("Tap to read", 2000)); // covered on the sender's side too
		bob.send("SnapchatRead", bob.routed(alice).put("key", text.getString("key")));
		for (int t = 0; t < 50 && host.see("Tap to read", 0); t++) host.waitFor(100); // until the read arrives
		assertFalse(host.describe(), host.see("Tap to read", 0));
	}
}
