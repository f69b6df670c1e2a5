package com.qualelio.taoshare.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.MediaHelper;
import com.app.util.Utils;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Receive: a file another phone sends lands in the receive folder, with progress on both phones and a history row, and
 * opens from the row's menu; a folder (sent zipped) that failed for want of room is received again from the menu; with no
 * main screen to take it, a file is turned down (-51).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {

	@Test
	public void receivesOpensAndReceivesAgain() throws Exception {
		AppHost host = FakePhone.group("Alice");
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject alice = bob.join(MediaHelper.getIpAddress()).getJSONArray("userList").getJSONObject(0);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) { // as the app's web/ZipEntity writes a folder
			z.putNextEntry(new ZipEntry("/a.txt"));
			z.write("in a folder".getBytes());
		}
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
		Set<String> thumbs = ConcurrentHashMap.newKeySet(); // the sessions the thumbnails are asked for
		web.createContext("/", x -> {
			if (x.getRequestURI().getPath().endsWith("/thumb")) thumbs.add(String.valueOf(x.getRequestHeaders().getFirst("Session")));
			byte[] body = x.getRequestURI().getPath().endsWith("trip") ? zip.toByteArray() : "Some notes".getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		web.start();
		String base = "http://127.0.0.2:" + web.getAddress().getPort() + "/share/";

		bob.send("SendFile", file(bob, alice, "t1", "file", "notes.txt", 10, base + "notes.txt"));
		assertEquals(-1, progress(bob, "t1"));
		assertEquals(100, progress(bob, "t1"));
		File notes = new File(Utils.getAppSubDir("file"), "notes.txt");
		assertEquals("Some notes", new String(Files.readAllBytes(notes.toPath())));
		assertTrue(host.describe(), host.see("notes.txt", 2000));
		for (int t = 0; t < 50 && thumbs.isEmpty(); t++) host.waitFor(100);
		assertEquals("[t1]", thumbs.toString());
		menu(host, "notes.txt").click("open");
		Intent view = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(notes), view.getData());

		System.setProperty("phone.free", "0"); // the card is full
		bob.send("SendFile", file(bob, alice, "t2", "dir", "trip", 11, base + "trip"));
		assertEquals(-1, progress(bob, "t2"));
		assertEquals(-55, progress(bob, "t2"));
		System.clearProperty("phone.free");
		menu(host, "trip").click("re_receive");
		assertEquals(-1, progress(bob, "t2"));
		assertEquals(100, progress(bob, "t2"));
		assertEquals("in a folder", new String(Files.readAllBytes(new File(Utils.getAppSubDir("dir"), "trip/a.txt").toPath())));

		ShareManager.getInstance().setListener(null); // as the main screen's onDestroy leaves it: a file is turned down
		bob.send("SendFile", file(bob, alice, "t3", "file", "late.txt", 10, base + "late.txt"));
		assertEquals(-51, progress(bob, "t3"));
		web.stop(0);
	}

	private static JSONObject file(FakePhone bob, JSONObject alice, String session, String type, String title, long size, String url) throws Exception {
		JSONObject info = new JSONObject().put("Type", type).put("Title", title).put("Size", size).put("Url", url).put("ThumbUrl", url + "/thumb");
		return bob.routed(alice).put("Session", session).put("FileInfo", info).put("method", "push");
	}

	/** The next progress the app reports that is not a step on the way (0..99). */
	private static int progress(FakePhone bob, String session) throws Exception {
		JSONObject p;
		do {
			p = bob.await("FileProgress");
			assertEquals(session, p.getString("session"));
		} while (p.getInt("progress") >= 0 && p.getInt("progress") < 100);
		return p.getInt("progress");
	}

	/** Taps the "more" button of the group history's row {@code name} once it shows (the transfer has ended); its menu shows. */
	private static AppHost menu(AppHost host, String name) {
		for (int t = 0; t < 200; t++, host.waitFor(100)) {
			ListView list = (ListView) host.find("group_view").findViewById(R.id.list);
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i), more = row.findViewById(R.id.more);
				TextView title = (TextView) row.findViewById(R.id.name);
				if (more == null || !more.isShown() || !title.getText().toString().equals(name)) continue;
				more.performClick();
				host.pump();
				return host;
			}
		}
		throw new AssertionError("no ended row " + name + " on " + host.describe());
	}
}
