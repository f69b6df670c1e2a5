package com.qualelio.taoshare.ui;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.app.util.Utils;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.history.HistoryContract;
import com.qualelio.taoshare.history.HistoryRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * History from the main screen's history icon: rows from the history provider, paged by 15, the traffic line and
 * the receive folder; an item's menu opens a received folder or file, offers re-receive for a failed one, deletes
 * an item and its file (the row leaves through the removal animation); clear all after the confirm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryActivityTest {

	static long row(Context c, String type, String name, String data, int progress, boolean fromMe) {
		ContentValues v = new ContentValues();
		v.put("type", type);
		v.put("name", name);
		v.put("data", data);
		v.put("progress", progress);
		v.put("size", 2048);
		v.put("time", System.currentTimeMillis());
		v.put("session", "s-" + name + progress);
		v.put("peer_name", "Bob");
		v.put("send_from_me", fromMe);
		return Long.parseLong(c.getContentResolver().insert(HistoryContract.contentUri, v).getLastPathSegment());
	}

	/** Taps the "more" button of the row at adapter position {@code pos}; the item's menu shows. */
	static AppHost more(AppHost host, ListView list, int pos) {
		list.setSelection(pos);
		host.waitFor(100);
		list.getChildAt(pos - list.getFirstVisiblePosition() + 1).findViewById(R.id.more).performClick();
		host.pump();
		return host;
	}

	@Test
	public void history() throws Exception {
		AppHost host = new AppHost();
		host.shotDir = System.getProperty("shots") == null ? null : new File(System.getProperty("shots"));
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
		assertTrue(host.see("Total [8.00 MB], sent [3.00 MB], received [5.00 MB]", 0));
		assertTrue(host.see(Utils.getAppDir().getPath(), 0));
		ListView list = (ListView) host.find("list");
		assertEquals(15, list.getAdapter().getCount() - 2);
		// Scrolling to the end loads the next page.
		list.setSelection(17);
		host.waitFor(700);
		assertEquals(19, list.getAdapter().getCount() - 2);

		// The received folder opens read-only in the file browser; the received file in a viewer.
		more(host, list, 0).click("open");
		assertTrue(host.describe(), host.top() instanceof SelectFileActivity);
		assertEquals(dir.getPath(), host.top().getIntent().getStringExtra("extra_root"));
		assertTrue(host.see("a.jpg", 0));
		host.back();
		more(host, list, 1).click("open");
		assertEquals(Uri.fromFile(song), host.outside.get(0).getData());
		// Only the failed received row offers re-receive.
		assertEquals(View.GONE, more(host, list, 1).find("re_receive_container").getVisibility());
		host.back();
		assertEquals(View.VISIBLE, more(host, list, 2).find("re_receive_container").getVisibility());
		host.click("re_receive");

		// Delete: the received file goes at once, the row after its removal animation.
		more(host, list, 1).click("delete");
		assertFalse(song.exists());
		assertEquals(19, list.getAdapter().getCount() - 2);
		host.waitFor(2000);
		assertEquals(18, list.getAdapter().getCount() - 2);
		assertNull(HistoryRepository.instance.findById(songId));

		// Clear all, after the confirm.
		host.click("img_right").click("ok");
		assertTrue(host.see(c.getString(R.string.ui_history_empty), 20000));
		assertEquals(0, list.getAdapter().getCount() - 2);
		assertEquals(View.INVISIBLE, host.find("img_right").getVisibility());
	}
}
