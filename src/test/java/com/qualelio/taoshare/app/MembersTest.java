package com.qualelio.taoshare.app;

import android.view.View;
import android.widget.AdapterView;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Members of the phone's group: one leaves, one goes silent (no heartbeats), one is removed by the host after a confirm; the others hear of each. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	@Test
	public void membersLeaveGoSilentOrAreRemoved() throws Exception {
		AppHost host = FakePhone.group("Alice");
		String ip = MediaHelper.getIpAddress();
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob"), carol = new FakePhone(host, "127.0.0.3", "Carol"), dave = new FakePhone(host, "127.0.0.5", "Dave");
		bob.join(ip);
		carol.join(ip);
		dave.join(ip);
		assertTrue(host.describe(), host.see("Dave", 5000));

		bob.close();
		assertEquals("Bob", carol.await("UserLeft").getString("Name"));
		assertEquals("Bob", dave.await("UserLeft").getString("Name"));
		carol.alive = false;
		assertEquals("Carol", dave.await("UserLeft").getString("Name"));
		assertFalse(host.texts().toString(), host.texts().toString().matches(".*(Bob|Carol).*"));

		AdapterView<?> users = (AdapterView<?>) host.find("users"); // a long press on Dave, as the host
		users.getOnItemLongClickListener().onItemLongClick(users, users.getChildAt(0), 0, 0);
		host.waitFor(100);
		users.getChildAt(0).findViewById(R.id.kickout).performClick();
		host.click("ok");
		dave.awaitClose();
		assertTrue(host.describe(), host.see("No one has joined yet", 5000));
	}
}
