package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.AppHost;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** A later run (guide and profile done, by the app's own prefs): launches the app and waits for the main screen. */
public final class LaterRun {
	public static AppHost toMain() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		AppHost host = new AppHost().launch();
		host.waitFor(1200);
		assertTrue(host.describe(), host.top() instanceof MainActivity);
		return host;
	}
}
