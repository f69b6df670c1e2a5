/*
 * Writes five small files to external storage (one in a "trip" folder) and installs a fake "Notes"
 * package whose APK path is notes.txt. It then creates a group, lets the fake phone Bob join, and
 * picks every file plus the app through the UI. Bob takes the six SendFile offers, fetches each
 * URL under its own session, compares the bytes (unzipping the folder), and reports progress 100.
 * Last, the history provider must hold six sent rows at 100.
 */
package com.qualelio.taoshare.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.history.HistoryContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Send to the group: what the file picker (a file, a folder, a picture, a video, a song) and the app picker give back
 * is offered to the other phone, which fetches each for its session; its progress reaches the sender's history rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

	@Test
	public void sendsEachKind() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		// Keyed by f.getName(), so "trip/a.txt" is stored as "a.txt", the key the folder check
		// looks up.
		Map<String, byte[]> content = new HashMap<String, byte[]>();
		for (String name : new String[] { "notes.txt", "sea.png", "clip.mp4", "song.mp3", "trip/a.txt" }) {
			File f = new File(sd, name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), ("content of " + name).getBytes());
			content.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.notes";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		p.applicationInfo.nonLocalizedLabel = "Notes";
		// The app's APK is notes.txt itself, so the "Notes.apk" offer must carry notes.txt's
		// bytes.
		p.applicationInfo.sourceDir = new File(sd, "notes.txt").getPath();
		AppHost host = FakePhone.app("Alice");
		shadowOf(host.app().getPackageManager()).installPackage(p);
		host.click("connect").click("create");
		assertTrue(host.describe(), host.see("My group", 5000));
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject alice = bob.join(MediaHelper.getIpAddress()).getJSONArray("userList").getJSONObject(0);

		host.item("grid", 4).item("grid", 5); // more, files
		host.click("txt_right").click("img_right"); // all of them
		host.item("grid", 3); // apps
		assertTrue(host.describe(), host.see("Notes", 20000));
		AdapterView<?> apps = (AdapterView<?>) host.find("grid");
		int notes = 0;
		// notes is raised after every check, even the one that finds the label, so it ends one
		// past the matching child. Example: Notes at child 2 → checks 0, 1 and 2 leave notes at 3,
		// and item("grid", 2) is tapped.
		for (ArrayList<View> found = new ArrayList<View>(); found.isEmpty(); notes++) apps.getChildAt(notes).findViewsWithText(found, "Notes", View.FIND_VIEWS_WITH_TEXT);
		host.item("grid", notes - 1).click("img_right");

		Map<String, String> kinds = new TreeMap<String, String>();
		// Six offers: four files, one folder and one app, in any order, hence the TreeMap for a
		// fixed order.
		for (int i = 0; i < 6; i++) {
			JSONObject offer = bob.await("SendFile");
			JSONObject info = offer.getJSONObject("FileInfo");
			kinds.put(info.getString("Title"), info.getString("Type"));
			HttpURLConnection c = (HttpURLConnection) new URL(info.getString("Url")).openConnection();
			// Each URL is fetched under the session of its own offer.
			c.setRequestProperty("Session", offer.getString("Session"));
			try (InputStream in = c.getInputStream()) {
				if ("dir".equals(info.getString("Type"))) {
					ZipInputStream zip = new ZipInputStream(in);
					// A folder arrives as a zip whose first entry ends with the file's name.
					assertTrue(zip.getNextEntry().getName().endsWith("a.txt"));
					assertArrayEquals(content.get("a.txt"), zip.readAllBytes());
				} else {
					assertArrayEquals(info.getString("Title"), content.get("Notes.apk".equals(info.getString("Title")) ? "notes.txt" : info.getString("Title")), in.readAllBytes());
				}
			}
			// The 100 reported here is what the history rows queried below must show.
			bob.send("FileProgress", bob.routed(alice).put("session", offer.getString("Session")).put("progress", 100).put("speed", ""));
		}
		assertEquals("{Notes.apk=app, clip.mp4=video, notes.txt=file, sea.png=image, song.mp3=music, trip=dir}", kinds.toString());
		// Gives the app time to store the six progress reports before the query.
		host.waitFor(1000);
		// One row per offer sent from this phone, so exactly 6.
		try (Cursor rows = host.app().getContentResolver().query(HistoryContract.contentUri, null, "progress=100 AND send_from_me=1", null, null)) {
			assertEquals(6, rows.getCount());
		}
	}
}
