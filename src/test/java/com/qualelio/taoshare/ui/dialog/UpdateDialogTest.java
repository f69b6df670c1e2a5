/*
 * Checks a forced update: a served version JSON with "must_update" true and version 2.0 makes the
 * main screen's start-up check show the update dialog. Cancelling that dialog must leave no
 * activity on top, which host.top() reports as null. ApiServer is started before
 * LaterRun.toMain(), so the start-up check can read the file.
 */
package com.qualelio.taoshare.ui.dialog;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.server.ApiServer;
import com.qualelio.taoshare.ui.LaterRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A forced update: the update dialog from the main screen's start-up check closes the app when it is declined. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void declinedForcedUpdateClosesTheApp() throws Exception {
		File version = tmp.newFile("version.json");
		Files.write(version.toPath(), "{\"must_update\":true,\"update_info\":{\"version\":\"2.0\",\"link\":\"http://x/\",\"desc\":[]}}".getBytes("UTF-8"));
		ApiServer.start(80, version, tmp.newFile("feedback.txt"));
		AppHost host = LaterRun.toMain();
		assertTrue(host.describe(), host.see("New version: 2.0", 5000));
		host.click("cancel");
		assertNull(host.describe(), host.top());
	}
}
