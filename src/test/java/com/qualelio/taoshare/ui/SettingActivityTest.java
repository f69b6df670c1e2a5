/*
 * Checks that the main screen's start-up check offers a newer version and that Settings then marks
 * its about row. A JSON file announcing version 1.1 is written to a temporary folder and served by
 * ApiServer on port 80 before LaterRun.toMain() brings up the main screen, so the check finds it
 * at start. After the dialog is cancelled, the about row in Settings must gain a drawable on its
 * end side.
 */
package com.qualelio.taoshare.ui;

import android.widget.TextView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A newer version on the API host's stand-in: the main screen's start-up check offers it, and Settings marks its about row. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newVersionIsOfferedAndMarked() throws Exception {
		File version = tmp.newFile("version.json");
		Files.write(version.toPath(), "{\"update_info\":{\"version\":\"1.1\",\"link\":\"http://x/\",\"desc\":[\"Notes\"]}}".getBytes("UTF-8"));
		ApiServer.start(80, version, tmp.newFile("feedback.txt"));
		AppHost host = LaterRun.toMain();
		assertTrue(host.describe(), host.see("New version: 1.1", 5000));
		host.click("cancel");
		assertTrue(host.describe(), host.top() instanceof MainActivity);

		host.click("img_right").click("setting");
		TextView about = (TextView) host.find("setting_about");
		// Polls up to 50 x 100 ms = 5 s. Index 2 of getCompoundDrawables is the right-hand
		// drawable, and it stays null until the mark is set.
		for (int i = 0; i < 50 && about.getCompoundDrawables()[2] == null; i++) host.waitFor(100);
		assertNotNull("new-version mark", about.getCompoundDrawables()[2]);
	}
}
