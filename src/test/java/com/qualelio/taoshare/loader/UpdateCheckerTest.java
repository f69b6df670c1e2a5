/*
 * Checks isNewVersion against version strings wrapped by newer into the reply shape it parses.
 */
package com.qualelio.taoshare.loader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server's version against the app's versionName (1.0), compared part by part as numbers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

	/**
	 * Builds the update_info JSON around the given version.
	 */
	private static boolean newer(String version) {
		return UpdateChecker.isNewVersion("{\"update_info\":{\"version\":\"" + version + "\"}}");
	}

	@Test
	public void onlyAHigherVersionIsNew() {
		assertTrue(newer("1.1") && newer("1.0.1") && newer("2") && newer("1.10"));
		// By numeric parts, "1.10" beats 1.0 (10 > 0), but "0.10.5" loses at its first part (0 <
		// 1) and "1" equals 1.0.
		assertFalse(newer("1.0") || newer("1") || newer("0.9") || newer("0.10.5"));
		// An empty reply is not a new version.
		assertFalse(UpdateChecker.isNewVersion(""));
	}
}
