/*
 * Throws an uncaught exception on a fresh thread and checks what the installed handler leaves
 * behind: a started report activity carrying the stack trace, the process marked as killed, and an
 * exit call with status 1. A security manager set only around the thread's run catches that exit
 * so the test JVM keeps running.
 */
package com.qualelio.taoshare.loader;

import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An uncaught exception on an app thread goes to the crash reporter the app installs at start: it hands the stack trace on to the bug-report screen and ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	@Test
	public void uncaughtExceptionIsReported() throws Exception {
		// Starts at -1 so the last assert can tell a recorded exit(1) from no exit call at all.
		final AtomicInteger exitStatus = new AtomicInteger(-1);
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission lets every check other than exit pass, so the app's handler
			// runs unhindered.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// Records the status, then throws so the exit call fails instead of ending the
				// JVM.
				exitStatus.set(status);
				throw new SecurityException("the test keeps the JVM");
			}
		});
		try {
			Thread crashing = new Thread(new Runnable() {
				public void run() {
					throw new IllegalStateException("crash for the report");
				}
			});
			crashing.start();
			// join returns only after the thread's uncaught handler has finished, so the intent
			// and exit status exist before the asserts read them.
			crashing.join();
		} finally {
			// Removed in finally so later tests run without the exit trap, even if the thread
			// start fails.
			System.setSecurityManager(null);
		}
		Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.qualelio.bugreport.MAIN", report.getAction());
		assertTrue(report.getStringExtra("stacktrace").contains("IllegalStateException: crash for the report"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, exitStatus.get());
	}
}
