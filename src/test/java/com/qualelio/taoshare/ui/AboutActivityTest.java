/*
 * Runs the API server from a temporary copy of the version file so the test can rewrite it between
 * checks, reaches About through the main menu, and drives the update button through three
 * outcomes: already current, a newer version whose dialog OK opens the download link, and a
 * stopped server.
 */
package com.qualelio.taoshare.ui;

import android.content.Intent;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, reached from the main menu's settings: the version, and the update check against the API host's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void versionAndUpdateCheck() throws Exception {
		File version = tmp.newFile("version.json");
		// The copy lets the later rewrite leave ApiServer.VERSION_FILE unchanged for other tests.
		Files.copy(ApiServer.VERSION_FILE.toPath(), version.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ApiServer api = ApiServer.start(80, version, tmp.newFile("feedback.txt"));
		AppHost host = LaterRun.toMain();
		// The automatic check at start-up shows no toast when the server's version is not newer.
		assertEquals("silent start-up check", 0, ShadowToast.shownToastCount());
		host.click("img_right").click("setting");
		// Index 2 is the right-hand compound drawable; it stays null while no newer version is
		// known.
		assertNull("no new-version mark", ((TextView) host.find("setting_about")).getCompoundDrawables()[2]);
		host.click("setting_about");
		assertTrue(host.describe(), host.top() instanceof AboutActivity && host.see("version 1.0", 0));

		host.click("about_update");
		assertTrue(host.see("already have the newest version", 5000));

		// Rewritten while the server runs, so the next check gets 1.2, which is newer than the
		// app's 1.0.
		Files.write(version.toPath(), ("{\"update_info\":{\"version\":\"1.2\",\"link\":\"http://api.service.example/d/1.2.apk\","
				+ "\"desc\":[\"Faster sharing\"]}}").getBytes("UTF-8"));
		host.click("about_update");
		assertTrue(host.see("New version: 1.2", 5000) && host.see("Faster sharing", 0));
		host.find("ok").performClick();
		// OK starts an ACTION_VIEW on the reply's link, read from the app's shadow.
		Intent view = shadowOf(host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://api.service.example/d/1.2.apk", view.getDataString());

		// With the server stopped, the same button shows the connection error instead.
		api.stop();
		host.click("about_update");
		assertTrue(host.see("Could not connect to the server", 5000));
	}
}
