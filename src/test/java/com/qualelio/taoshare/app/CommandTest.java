package com.qualelio.taoshare.app;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The group's commands on the WebSocket: frames {"Command":name,"Args":{...}}; the host passes a member's message to
 * the member it is for; a command in a direction it is not for, an unknown one and a malformed frame are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {

	@Test
	public void commandFormatAndRouting() throws Exception {
		AppHost host = FakePhone.group("Alice");
		String ip = MediaHelper.getIpAddress();
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob"), carol = new FakePhone(host, "127.0.0.3", "Carol");
		JSONObject alice = bob.join(ip).getJSONArray("userList").getJSONObject(0);
		carol.join(ip);

		ShareManager.getInstance().sendText("hi all", false);
		JSONObject text = bob.await("Text");
		assertEquals("[Args, Command]", keys(bob.frame));
		assertEquals("[content, from, key, snapchat, to]", keys(text));
		assertEquals("hi all", carol.await("Text").getString("content"));

		bob.send("UserJoined", new FakePhone(host, "127.0.0.9", "Mallory").peer(ip, "Alice")); // only a host sends this
		bob.send("Nonsense", new JSONObject());
		bob.send("Text", new JSONObject().put("from", bob.peer(ip, "Alice")).put("to", carol.peer(ip, "Alice")).put("content", "psst Carol").put("snapchat", false).put("key", "k2"));
		assertEquals("psst Carol", carol.await("Text").getString("content"));
		host.waitFor(500);
		assertFalse(host.describe(), host.see("psst Carol", 0) || host.see("Mallory", 0));
		bob.send("Text", bob.routed(alice).put("content", "still here").put("snapchat", false).put("key", "k3"));
		assertTrue(host.describe(), host.see("still here", 5000));
	}

	private static String keys(JSONObject o) {
		TreeSet<String> keys = new TreeSet<String>();
		for (Iterator<String> i = o.keys(); i.hasNext();) keys.add(i.next());
		return keys.toString();
	}
}
