/*
 * Drives the app end to end through AppHost to check that each picker opened from a group's send
 * grid hands its picks back to the main screen. The test first fills Robolectric's external
 * storage with files, registers PhoneMediaStore under the authority "media", inserts three images,
 * a video and ten songs through the content resolver, and installs two packages. It then opens the
 * files, image album, video album, music and app pickers in turn. Each section starts from the
 * main screen that confirm returns to. The helpers build fixtures (file, song), read results back
 * (confirm, paths), force a layout so list rows exist (row) and poll for pictures that load in the
 * background (image).
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.device.PhoneMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pickers, opened from the group view's send grid with the main screen as the caller: each returns its picks
 * ("paths", "extra_media_type") to the main screen. Input: files in folders, images and songs in the media store,
 * installed apps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

	/**
	 * Creates the folder if needed and returns the new file. For a ".jpg" name, `bytes` is ignored
	 * and the file holds a real 60x40 green JPEG at quality 80, so the pickers can decode
	 * thumbnails from it. Any other name gets `bytes` zero bytes.
	 */
	private static File file(File dir, String name, int bytes) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			if (!name.endsWith(".jpg")) o.write(new byte[bytes]);
			else {
				Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
				b.eraseColor(0xff4caf50);
				b.compress(Bitmap.CompressFormat.JPEG, 80, o);
			}
		}
		return f;
	}

	/**
	 * Writes a 3000-byte "<title>.mp3" into `dir` and inserts its row into the audio table.
	 * PhoneMediaStore derives artist_id and album_id by hashing the artist and album strings, so
	 * equal names end up in one artist or album group.
	 */
	private static void song(Context c, File dir, String title, String artist, String album) throws Exception {
		ContentValues v = new ContentValues();
		v.put("_data", file(dir, title + ".mp3", 3000).getPath());
		v.put("title", title);
		v.put("artist", artist);
		v.put("album", album);
		c.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** Confirms the picker on top and returns what it handed back to the main screen. */
	private static Intent confirm(AppHost host) {
		// Taken before the click, because afterwards the top activity is the main screen and the
		// picker's shadow would no longer be reachable through host.top().
		Activity picker = host.top();
		host.click("img_right");
		assertTrue(host.describe(), host.top() instanceof MainActivity);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	/**
	 * Compares as sets, so the order of the returned "paths" list does not matter.
	 */
	private static void paths(Intent result, File... files) {
		HashSet<String> want = new HashSet<String>();
		for (File f : files) want.add(f.getPath());
		assertEquals(want, new HashSet<String>(result.getStringArrayListExtra("paths")));
	}

	/**
	 * Robolectric lays nothing out by itself, so the list is measured and laid out at 480x800 to
	 * create its children. getChildAt counts from the first visible row, so subtracting
	 * getFirstVisiblePosition turns an adapter position into a child index. A position that is off
	 * screen gives null.
	 */
	private static View row(AbsListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The picture in the grid's cell {@code i} once loaded (of {@code width}, if not 0), waiting up to 20 s. */
	private static Drawable image(AppHost host, int i, int width) {
		// Polls every 100 ms. Because && binds tighter than ||, the loop returns once a drawable
		// is loaded with the wanted width, or at t == 200 (20 s) whatever is there, even null. The
		// caller's assertion then fails instead of the loop hanging.
		for (int t = 0; ; t++) {
			Drawable d = ((ImageView) ((AbsListView) host.find("grid")).getChildAt(i).findViewById(R.id.img)).getDrawable();
			if (d != null && (width == 0 || d.getIntrinsicWidth() == width) || t == 200) return d;
			host.waitFor(100);
		}
	}

	/**
	 * The AssertionError carries the missing name, so a failure shows which entry the listing
	 * lacked.
	 */
	private static int index(List<FileItem> items, String name) {
		for (int i = 0; i < items.size(); i++) if (items.get(i).getName().equals(name)) return i;
		throw new AssertionError(name);
	}

	@Test
	public void pickersReturnTheirPicks() throws Exception {
		AppHost host = new AppHost();
		// Screenshots go to the folder named by the "shots" system property; when it is unset,
		// shotDir stays null.
		host.shotDir = System.getProperty("shots") == null ? null : new File(System.getProperty("shots"));
		Context c = host.app();
		// Both preferences are committed before host.launch(), so the app reads them from its very
		// first screen.
		c.getSharedPreferences("user_info", 0).edit().putBoolean("isFirst", false).commit();
		c.getSharedPreferences("profile_activity", 0).edit().putBoolean("first_set", false).commit();
		File sd = Environment.getExternalStorageDirectory();
		File docs = new File(sd, "docs");
		// Sizes of 10, 20 and 30 bytes: a and b go in "docs", and notes.txt sits directly in the
		// storage root, which is the folder the picker returns to with back_img.
		File a = file(docs, "a.txt", 10), b = file(docs, "b.txt", 20), notes = file(sd, "notes.txt", 30);
		// Registered before the inserts below, so each insert through the content resolver lands
		// in this provider's in-memory tables.
		Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
		File camera = new File(sd, "DCIM/Camera");
		// The size argument of 0 is ignored for .jpg files. PhoneMediaStore names each bucket
		// after the parent folder, so p1 and p2 form the "Camera" album and s1 forms
		// "Screenshots".
		File p1 = file(camera, "p1.jpg", 0), p2 = file(camera, "p2.jpg", 0), shot = file(new File(sd, "Screenshots"), "s1.jpg", 0);
		for (File f : new File[] { p1, p2, shot }) {
			ContentValues v = new ContentValues();
			v.put("_data", f.getPath());
			c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		File clip = file(new File(sd, "Movies"), "clip.mp4", 5000);
		ContentValues mv = new ContentValues();
		mv.put("_data", clip.getPath());
		c.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mv);
		String[] titles = { "Apple", "Banana", "Cherry", "Date", "Elder", "Fig", "Grape", "Kiwi", "Lemon", "Zebra" };
		// Titles 0 to 4 get artist "Ann" and album "Fruits", titles 5 to 9 get "Bob" and "Zoo":
		// five tracks each, which the "Bob(5)" check relies on.
		for (int i = 0; i < titles.length; i++) song(c, new File(sd, "Music"), titles[i], i < 5 ? "Ann" : "Bob", i < 5 ? "Fruits" : "Zoo");
		for (String app : new String[] { "Notes", "Maps" }) {
			PackageInfo p = new PackageInfo();
			p.packageName = "com.example." + app.toLowerCase();
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = p.packageName;
			p.applicationInfo.nonLocalizedLabel = app;
			// Each APK file is name length x 1024 bytes long: "Notes" gives 5120 bytes, which the
			// app-picker check expects as "5.00 KB". "Maps" gives 4096 bytes.
			p.applicationInfo.sourceDir = file(new File(sd, "apks"), app + ".apk", app.length() * 1024).getPath();
			shadowOf(c.getPackageManager()).installPackage(p);
		}

		host.launch().waitFor(1200);
		host.click("connect").click("create"); // the send grid shows in a group
		assertTrue(host.describe(), host.see("My group", 5000));
		// Files: "more" opens the whole grid, then "file"; into docs, a.txt then select all there, back up, pick notes.txt.
		host.item("grid", 4).item("grid", 5);
		// files.files holds the listing of the folder currently shown, so index() is called again
		// after each move between folders.
		SelectFileActivity files = (SelectFileActivity) host.top();
		host.item("list_view_file", index(files.files, "docs"));
		assertTrue(host.see("b.txt", 0));
		host.item("list_view_file", index(files.files, "a.txt")).click("txt_right"); // a.txt alone, then all: each once
		assertEquals(2, files.selectedCount);
		assertEquals(2, files.selectedPaths.size());
		host.click("back_img").click("txt_right"); // all of the parent too, then none of it again
		// The two picks from "docs" stay selected across back_img, and select-all adds each entry
		// of the parent folder once. The next txt_right takes those off again, leaving a.txt and
		// b.txt before notes.txt is picked.
		assertEquals(2 + files.files.size(), files.selectedCount);
		host.click("txt_right");
		host.item("list_view_file", index(files.files, "notes.txt"));
		paths(confirm(host), a, b, notes);

		// Images by album: the albums with a thumbnail each, then the Camera album's pictures, all of them.
		host.item("grid", 1);
		SelectMediaBucketActivity buckets = (SelectMediaBucketActivity) host.top();
		assertTrue(host.see("Camera", 0) && host.see("Screenshots", 0));
		// Waits for the first album's thumbnail to reach an intrinsic width of 120, although the
		// source JPEG is 60 wide.
		assertEquals(120, image(host, 0, 120).getIntrinsicWidth());
		// The album order is not fixed, so the index of the Camera cell (0 or 1) comes from which
		// of the two names appears first in host.texts().
		host.item("grid", host.texts().indexOf("Camera") < host.texts().indexOf("Screenshots") ? 0 : 1);
		assertTrue(host.describe(), host.top() instanceof SelectMediaEntryActivity);
		host.click("txt_right");
		// After the entry picker confirms, confirm() finds the main screen on top, so both pickers
		// have closed. The picks are checked on the bucket activity's result, because that is the
		// result the main screen receives.
		confirm(host);
		Intent images = shadowOf(buckets).getResultIntent();
		assertEquals("image", images.getStringExtra("extra_media_type"));
		paths(images, p1, p2);

		// Videos by album: a video is picked alone.
		host.item("grid", 4);
		buckets = (SelectMediaBucketActivity) host.top();
		assertTrue(host.see("Videos", 0) && host.see("Movies", 0));
		// Opens the first album, then picks its first video.
		host.item("grid", 0).item("grid", 0);
		confirm(host);
		Intent videos = shadowOf(buckets).getResultIntent();
		assertEquals("video", videos.getStringExtra("extra_media_type"));
		paths(videos, clip);

		// Music: the A-Z index, a track, a whole artist, a song of an album.
		host.item("grid", 2);
		SelectMusicActivity songs = (SelectMusicActivity) host.top();
		assertTrue(host.see("Apple", 20000));
		// Tapping index entry 26 must scroll the track list away from its top. Entry 1 then brings
		// it back, because row(list, 0) only finds the first track's child when the first visible
		// position is 0.
		host.item("list_view_index", 26);
		assertTrue(((AbsListView) host.find("list_view_audio")).getFirstVisiblePosition() > 0);
		host.item("list_view_index", 1);
		row((AbsListView) host.find("list_view_audio"), 0).performClick();
		host.click("txt_artist");
		assertTrue(host.see("Bob(5)", 20000));
		// The select chip of the artist group in row 1 picks all of that artist's tracks.
		row((AbsListView) host.find("expandable_list_view"), 1).findViewById(R.id.txt_select_group).performClick();
		host.click("txt_album");
		// The artist tab's list uses the same id (expandable_list_view), so the album list is
		// taken from the album fragment's own view rather than looked up by id across the screen.
		ExpandableListView albums = (ExpandableListView) songs.albumFragment.getView().findViewById(R.id.expandable_list_view);
		albums.expandGroup(0);
		host.waitFor(100);
		// An ExpandableListView counts its group rows as positions. With group 0 expanded,
		// position 0 is its header, 1 its first song and 2 its second song.
		row(albums, 2).performClick();
		Intent tracks = confirm(host);
		assertEquals("music", tracks.getStringExtra("extra_media_type"));
		// Seven paths means one track plus five from an artist plus one album song, so the count
		// holds only if the three picks share no file.
		assertEquals(7, tracks.getStringArrayListExtra("paths").size());

		// Apps: name, size and icon of each installed app; the picked one comes back by package name.
		host.item("grid", 3);
		assertTrue(host.see("Notes", 20000) && host.see("5.00 KB", 0));
		for (int i = 0; i < 3; i++) assertNotNull(image(host, i, 0));
		SelectAppActivity apps = (SelectAppActivity) host.top();
		// Each app cell's SendItem label holds the package name, so the Notes cell is found by
		// scanning the items until the label is "com.example.notes".
		int notesAt = 0;
		while (!((SendItem) apps.items.get(notesAt)).label.equals("com.example.notes")) notesAt++;
		host.item("grid", notesAt);
		Intent app = confirm(host);
		assertEquals("app", app.getStringExtra("extra_media_type"));
		assertEquals(Arrays.asList("com.example.notes"), app.getStringArrayListExtra("paths"));
	}
}
