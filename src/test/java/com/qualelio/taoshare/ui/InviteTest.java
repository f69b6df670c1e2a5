/*
 * Registers a Bluetooth share target with the package manager, opens Invite from Settings and
 * drives three of its four grid items. Item 0 goes through a tip dialog, an enable request and
 * then a send of the installed APK to that target; item 2 shows a toast; item 3 starts an SMS
 * intent whose body holds a link.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite, from Settings: Bluetooth (enable it, then send the app's own APK to the Bluetooth app), QR toast, SMS with the link. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@Test
	public void inviteByBluetoothQrAndSms() {
		AppHost host = LaterRun.toMain();
		// The record makes the Bluetooth package resolve ACTION_SEND for any type, so the app
		// finds a target to address its send to.
		ResolveInfo bt = new ResolveInfo();
		bt.activityInfo = new ActivityInfo();
		bt.activityInfo.packageName = "com.android.bluetooth";
		bt.activityInfo.name = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
		bt.activityInfo.applicationInfo = new ApplicationInfo();
		bt.activityInfo.applicationInfo.processName = "com.android.bluetooth";
		shadowOf(host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), bt);

		host.click("img_right").click("setting").click("setting_invite");
		assertTrue(host.describe(), host.top() instanceof InviteActivity);
		assertEquals(4, ((GridView) host.find("grid")).getAdapter().getCount());

		host.item("grid", 0);
		assertTrue(host.see(host.app().getString(R.string.invite_bt_tip), 0));
		host.click("ok");
		// Intents started for a result are recorded on the activity's shadow, so they are read
		// from the Invite screen.
		ShadowActivity invite = shadowOf(host.top());
		Intent enable = invite.getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		// The adapter is turned on before the result is delivered, so when the app handles
		// RESULT_OK it finds Bluetooth enabled and goes on to send.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		invite.receiveResult(enable, Activity.RESULT_OK, null);
		Intent send = invite.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.android.bluetooth", send.getComponent().getPackageName());
		// The stream URI's path is the installed APK's sourceDir, which must exist as a file.
		File apk = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(host.app().getApplicationInfo().sourceDir, apk.getPath());
		assertTrue(apk.isFile());

		host.item("grid", 2);
		assertEquals(host.app().getString(R.string.invite_qr_content), ShadowToast.getTextOfLatestToast());

		host.item("grid", 3);
		// Intents leaving the app are collected in host.outside; the last entry is the newest.
		Intent sms = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS address is empty: only the scheme is set.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("http://"));
	}
}
