/*
 * Sets both first-run flags to false, launches, and checks that the splash is still on top at 800
 * ms and the main screen by 1200 ms.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A later run: the splash shows, then the main screen after about a second. */
@RunWith(RobolectricTestRunner.class)
public class LaterRunTest {

	@Test
	public void splashThenMain() {
		// These are the same two prefs LaterRun.toMain sets; with either at its default the launch
		// would take the first-run path.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		AppHost host = new AppHost().launch();
		assertTrue(host.top() instanceof IntroduceActivity);
		// The two waits bracket the switch: still the splash at 800 ms, the main screen at 1200
		// ms.
		host.waitFor(800);
		assertTrue(host.top() instanceof IntroduceActivity);
		host.waitFor(400);
		assertTrue(host.describe(), host.top() instanceof MainActivity);
	}
}
