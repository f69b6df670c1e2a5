/*
 * Starts the app so that the file share service runs, then serves a folder with a text file, a
 * photo and a copy of the app's own APK from the cache dir. Each item's URL and thumbnail URL are
 * opened through FileShareManager sessions: the test checks a 403 with no session or another
 * item's session, and the body, zip, thumbnail, 304 or 404 with the right one. It also checks app
 * APK URLs and the avatar before and after a profile is saved. get sends header pairs; Reply keeps
 * the code and asserts 200 before content is read.
 */
package com.qualelio.taoshare.app.web;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.app.FileShareManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.device.PhoneMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web server the group fetches from: files and folders (zip) only for their session, thumbnails, app APKs, the avatar. */
@RunWith(RobolectricTestRunner.class)
public class RequestRouterTest {

	@Test
	public void routesTheGroupUses() throws Exception {
		AppHost host = new AppHost();
		host.app().getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		// Both flags are written with commit, so they are stored before launch runs.
		host.app().getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		host.launch().waitFor(1200); // the main screen starts the file share service
		File dir = new File(host.app().getCacheDir(), "trip");
		dir.mkdirs();
		File note = new File(dir, "note.txt");
		Files.write(note.toPath(), "hello".getBytes());
		File apk = new File(host.app().getCacheDir(), "notes.apk");
		// A copy of the app's installed APK; its length is what the own-app URL must return.
		Files.copy(new File(host.app().getApplicationInfo().sourceDir).toPath(), apk.toPath());

		FileInfo file = FileShareManager.getFileInfo(note), folder = FileShareManager.getFileInfo(dir);
		String fileSession = FileShareManager.createSession(file, null, null).getTaskId();
		String dirSession = FileShareManager.createSession(folder, null, null).getTaskId();
		assertEquals(403, get(file.getUrl(), null, null).code);
		// A session made for the folder does not open the file: each session covers one item.
		assertEquals(403, get(file.getUrl(), "Session", dirSession).code);
		assertArrayEquals("hello".getBytes(), get(file.getUrl(), "Session", fileSession).body());
		assertEquals(403, get(folder.getUrl(), null, null).code);
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(get(folder.getUrl(), "Session", dirSession).body()));
		ZipEntry e = zip.getNextEntry();
		assertTrue(e.getName(), e.getName().endsWith("note.txt"));
		assertArrayEquals("hello".getBytes(), zip.readAllBytes());

		// thumbnails, only for their session: a picture the media store knows; an APK the receiver already has; a plain file has none
		Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
		File photo = new File(dir, "sea.png");
		// One byte is enough; the thumbnail is the stub bitmap set below, not this file's content.
		Files.write(photo.toPath(), new byte[] { 1 });
		ContentValues v = new ContentValues();
		v.put("_data", photo.getPath());
		host.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		FileInfo picture = FileShareManager.getFileInfo(photo), app = FileShareManager.getFileInfo(apk);
		assertEquals(403, get(picture.getThumbUrl(), null, null).code);
		// fileSession belongs to the note, so the picture's thumbnail is refused with it.
		assertEquals(403, get(picture.getThumbUrl(), "Session", fileSession).code);
		String photoSession = FileShareManager.createSession(picture, null, null).getTaskId();
		assertEquals("image/png", get(picture.getThumbUrl(), "Session", photoSession).ok().getContentType());
		// The HTTP date format; the APK's own modification time as If-Modified-Since yields 304.
		String since = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).format(new Date(apk.lastModified()));
		assertEquals(304, get(app.getThumbUrl(), "If-Modified-Since", since, "Session", FileShareManager.createSession(app, null, null).getTaskId()).code);
		// A plain text file has no thumbnail, so even its own session gets 404.
		assertEquals(404, get(file.getThumbUrl(), "Session", fileSession).code);

		// apps: this app's own APK for anyone, another app's only for its session
		String base = file.getUrl().substring(0, file.getUrl().indexOf("/share/"));
		// This app's own APK needs no session.
		assertEquals(apk.length(), get(base + "/share/app/" + host.app().getPackageName(), null, null).body().length);
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.notes";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		other.applicationInfo.sourceDir = apk.getPath();
		shadowOf(host.app().getPackageManager()).installPackage(other);
		// Another installed app's APK without a session is 403.
		assertEquals(403, get(base + "/share/app/org.example.notes", null, null).code);

		// 404 before any profile is saved; once saveLocalProfile stores one, the avatar is served
		// as a PNG.
		assertEquals(404, get(base + "/share/avatar/", null, null).code);
		UserManager.saveLocalProfile("Alice", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
		assertEquals("image/png", get(base + "/share/avatar/", null, null).ok().getContentType());
	}

	/** headers: name, value, ... (a null name sends none) */
	private static Reply get(String url, String... headers) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Pairs are read two at a time; a null name skips its pair, so get(url, null, null) sends
		// no header.
		for (int i = 0; i < headers.length; i += 2) if (headers[i] != null) c.setRequestProperty(headers[i], headers[i + 1]);
		// getResponseCode sends the request and returns 403, 304 or 404 as a code, so error
		// replies can be asserted.
		return new Reply(c, c.getResponseCode());
	}

	private static final class Reply {
		final HttpURLConnection c;
		final int code;

		Reply(HttpURLConnection c, int code) {
			this.c = c;
			this.code = code;
		}

		HttpURLConnection ok() {
			// The URL is the failure message, naming the request that did not give 200.
			assertEquals(c.getURL().toString(), 200, code);
			return c;
		}

		byte[] body() throws Exception {
			// Going through ok makes a non-200 reply fail the assertion before the stream is
			// opened.
			try (InputStream in = ok().getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toByteArray();
			}
		}
	}
}
