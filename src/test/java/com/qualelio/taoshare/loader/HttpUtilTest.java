/*
 * Starts the local API server on port 80 with the shipped version file, sends a GET for the
 * latest-version method through HttpUtil, and checks the body holds update_info.
 */
package com.qualelio.taoshare.loader;

import com.qualelio.taoshare.server.ApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** A GET with a parameter map asks the API host's stand-in with those parameters in the query. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getSendsItsParameters() throws Exception {
		// Each run gets a fresh temporary feedback file, so nothing from another test is read or
		// appended.
		ApiServer api = ApiServer.start(80, ApiServer.VERSION_FILE, tmp.newFile("feedback.txt"));
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("method", "service.common.getLatestVersion");
			assertTrue(HttpUtil.get("http://api.service.example", param).contains("update_info"));
		} finally {
			// Stopping in finally frees port 80 even when the assert fails, so later tests can
			// start their own server.
			api.stop();
		}
	}
}
