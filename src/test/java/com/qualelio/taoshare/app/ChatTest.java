package com.qualelio.taoshare.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Text chat: a text typed with an emoji from the panel reaches the other phone; the other phone's text shows; both stay in the history. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void textsGoBothWays() throws Exception {
		AppHost host = FakePhone.group("Alice");
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject alice = bob.join(MediaHelper.getIpAddress()).getJSONArray("userList").getJSONObject(0);

		host.item("grid", 0);
		host.type("edit", "Hi Bob ");
		((EditText) host.find("edit")).setSelection(7); // where typing leaves the cursor
		host.click("emoji");
		host.waitFor(300);
		Button emoji = firstButton(host.find("emojicons"));
		emoji.performClick();
		host.click("send");
		JSONObject text = bob.await("Text");
		assertEquals("Hi Bob " + emoji.getText(), text.getString("content"));
		assertFalse(text.getBoolean("snapchat"));
		assertEquals("Alice", text.getJSONObject("from").getString("Name"));
		assertEquals("Bob", text.getJSONObject("to").getString("Name"));

		bob.send("Text", bob.routed(alice).put("content", "Hello Alice").put("snapchat", false).put("key", "k1"));
		assertTrue(host.describe(), host.see("Hello Alice", 5000)); // the newest row, above the open panel
		host.click("edit"); // the panel closes: both rows of the history show
		assertTrue(host.describe(), host.see("Hi Bob " + emoji.getText(), 100));
		assertTrue(host.describe(), host.see("Hello Alice", 100));
	}

	private static Button firstButton(View v) {
		if (v instanceof Button) return (Button) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			Button b = firstButton(((ViewGroup) v).getChildAt(i));
			if (b != null) return b;
		}
		return null;
	}
}
