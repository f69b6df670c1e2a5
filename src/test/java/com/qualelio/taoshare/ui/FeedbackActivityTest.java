/*
 * Starts the API server with an empty file that keeps posted feedback, opens Feedback through
 * Settings and About, and sends three times: an empty text only hints and writes nothing, a real
 * text arrives unchanged and returns to About, and with the server stopped an error shows and the
 * screen stays.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, reached from About: an empty text only hints; a text is posted to the API host's stand-in, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void feedbackIsPosted() throws Exception {
		File kept = tmp.newFile("feedback.txt");
		ApiServer api = ApiServer.start(80, ApiServer.VERSION_FILE, kept);
		AppHost host = LaterRun.toMain();
		host.click("img_right").click("setting").click("setting_about").click("about_feedback");
		assertTrue(host.describe(), host.top() instanceof FeedbackActivity);

		host.click("txt_right");
		assertTrue(host.see("Please write your feedback first", 0));
		// The wait gives a stray post time to land, so a zero length shows the empty text was not
		// sent.
		host.waitFor(500);
		assertEquals(0, kept.length());

		// Non-ASCII characters and an ampersand check that the text is encoded in the post and
		// decoded back exactly.
		host.type("edit", "Works well, 谢谢 & more").click("txt_right");
		assertTrue(host.see("Thank you for your feedback", 5000));
		assertTrue(host.describe(), host.top() instanceof AboutActivity);
		// The kept file holds the text followed by one newline.
		assertEquals("Works well, 谢谢 & more\n", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));

		api.stop();
		host.click("about_feedback").type("edit", "again").click("txt_right");
		assertTrue(host.see("Could not send your feedback", 5000));
		// After a failed send the user is still on Feedback.
		assertTrue(host.top() instanceof FeedbackActivity);
	}
}
