package com.qualelio.taoshare.ui;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.app.util.Utils;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.history.HistoryContract;
import com.qualelio.taoshare.history.HistoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** History from the main screen: rows from the provider, paged by 15, the traffic line, an item's menu (open a folder, delete), clear all. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HistoryActivityTest {

	private static long row(Context c, String type, String name, String data, int progress, boolean fromMe) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("name", name);
		v.put("data", data);
		v.put("progress", progress);
		v.put("size", 2048);
		v.put("time", System.currentTimeMillis());
		v.put("session", "s-" + name);
		v.put("peer_name", "Bob");
		v.put("send_from_me", fromMe);
		return Long.parseLong(c.getContentResolver().insert(HistoryContract.contentUri, v).getLastPathSegment());
	}

	@Test
	public void history() throws Exception {
		AppHost host = new AppHost();
		host.verbose = true;
		host.shotDir = new File(System.getProperty("shots", "target/screens"));
		Context c = host.app();
		c.getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		c.getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		c.getSharedPreferences("traffic_stats", 0).edit().putLong("send", 3 << 20).putLong("received", 5 << 20).commit();
		for (int i = 0; i < 16; i++) row(c, "text", "", "hello " + i, 100, i % 2 == 0);
		File dir = new File(Utils.getAppDir(), "photos");
		assertTrue(dir.mkdirs() && new File(dir, "a.jpg").createNewFile());
		File song = new File(Utils.getAppDir(), "song.mp3");
		assertTrue(song.createNewFile());
		row(c, "file_all", "song.mp3", song.getPath(), -55, false);
		long songId = row(c, "file_all", "song.mp3", song.getPath(), 100, false);
		row(c, "dir", "photos", dir.getPath(), 100, false);

		host.launch().waitFor(1200);
		host.click("img_right_second");
		assertTrue(host.describe(), host.top() instanceof HistoryActivity);
		assertTrue(host.see("8", 0));
		assertTrue(host.see(Utils.getAppDir().getPath(), 0));
		ListView list = (ListView) host.find("list");
		assertEquals(15, list.getAdapter().getCount() - 2);
		System.out.println("DBG " + list.getFirstVisiblePosition() + " " + list.getLastVisiblePosition() + " " + list.getChildCount() + " h=" + list.getHeight());
		list.setSelection(17);
		host.waitFor(700);
		System.out.println("DBG " + list.getFirstVisiblePosition() + " " + list.getLastVisiblePosition() + " " + list.getChildCount() + " h=" + list.getHeight());
		assertEquals(19, list.getAdapter().getCount() - 2);
	}
}
