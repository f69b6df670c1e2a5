/*
 * From the main screen, opens and closes the connect dialog, visits Settings, Profile and History
 * through the menu and icon, then exits with two backs. Traffic written to prefs afterwards shows
 * on the next launch.
 */
package com.qualelio.taoshare.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.dialog.ConnectionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Main screen: traffic total, connect dialog, more menu, history icon, and back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mainScreen() {
		AppHost host = LaterRun.toMain();
		// With no traffic recorded the stats line is hidden.
		assertEquals(View.INVISIBLE, host.find("stats").getVisibility());

		host.click("connect");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConnectionDialog && dialog.isShowing());
		host.click("close");
		assertFalse(dialog.isShowing());

		host.click("img_right").click("setting");
		assertTrue(host.describe(), host.top() instanceof SettingActivity);
		host.back();
		host.click("img_right").click("profile");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);
		host.back();
		host.click("img_right_second");
		assertTrue(host.describe(), host.top() instanceof HistoryActivity);
		host.back();
		assertTrue(host.describe(), host.top() instanceof MainActivity);

		// The first back only shows the exit toast and keeps the main screen.
		host.back();
		assertEquals(host.app().getString(R.string.exit_if_back_again), ShadowToast.getTextOfLatestToast());
		assertTrue(host.describe(), host.top() instanceof MainActivity);
		// A second back 1000 ms later still exits, and the toast count stays at 1, so it did not
		// toast again.
		host.waitFor(1000);
		host.back();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(host.describe(), host.top() == null);

		// Traffic from earlier transfers shows on the next start.
		host.app().getSharedPreferences("traffic_stats", 0).edit().putLong("send", 1024).putLong("received", 512).commit();
		// The relaunch reads the traffic prefs: 1024 + 512 = 1536 bytes, shown as 1.50 KB.
		TextView stats = (TextView) LaterRun.toMain().find("stats");
		assertEquals(View.VISIBLE, stats.getVisibility());
		assertTrue(stats.getText().toString(), stats.getText().toString().contains("1.50 KB"));
	}
}
