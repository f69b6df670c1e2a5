/*
 * Checks the profile screen: a name rule, an avatar taken from the camera and one picked from the
 * gallery, and that both the name and the avatar are still there after a restart.
 * MediaStoreProvider is registered as "media" before launch. Its call records the path it is given
 * and answers with a content Uri. answer() plays each outside app: it reads the request the
 * profile screen started, writes a solid-colour picture where that app would write it, returns a
 * result, and then does the same for the crop request that follows. The avatar is judged by its
 * centre pixel, its square shape and its transparent corner.
 */
package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile: name (an empty one is refused), avatar from the camera and from the gallery, cropped and rounded; both come back on the next start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	/** The phone's media store, as far as the camera intent needs it: Android turns the photo file into a media address,
	 * which the camera writes to. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Null until call runs. answer() writes the camera's photo to this path, so the camera
		 * step must run after the profile screen has made that call.
		 */
		File scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = new File(arg);
			Bundle out = new Bundle();
			// The same content Uri is returned for any argument. answer() checks only that the
			// camera request's "output" extra is a content Uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * Only call is used here: queries return no cursor and writes change nothing.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Static so that the static helper answer() can read the path the provider recorded.
	 */
	private static MediaStoreProvider media;

	@Test
	public void nameAndAvatarAreSavedAndComeBack() throws Exception {
		media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Swiping "vp" three times and tapping "startBtn" must lead to the profile screen, which
		// the next assertion checks.
		AppHost host = new AppHost().launch().swipe("vp", 3).click("startBtn");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);

		// An empty name must show the error and disable the confirm button, and a non-empty one
		// must reverse both.
		host.type("name", "");
		assertEquals(View.VISIBLE, host.find("error").getVisibility());
		assertFalse(host.find("img_right").isEnabled());
		host.type("name", "Alice");
		assertEquals(View.INVISIBLE, host.find("error").getVisibility());
		assertTrue(host.find("img_right").isEnabled());

		// Camera: the photo app writes into the file it was given; then the crop app crops it in place.
		host.click("update_avatar").click("take");
		// A null `picked` makes answer() act as the camera: it writes a blue picture into the
		// recorded file.
		answer(host, "android.media.action.IMAGE_CAPTURE", Color.BLUE, null);
		assertEquals(Color.BLUE, avatarCentre(host));
		// Gallery: the picked image's address comes back; then it is cropped.
		host.click("update_avatar").click("pick");
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/red.png");
		answer(host, Intent.ACTION_PICK, Color.RED, picked);
		Bitmap round = ((BitmapDrawable) ((ImageView) host.find("avatar")).getDrawable()).getBitmap();
		// A square bitmap with a fully transparent pixel at (0, 0) shows that the cropped picture
		// was rounded.
		assertEquals(round.getWidth(), round.getHeight());
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, avatarCentre(host));

		host.click("img_right");
		assertTrue(host.describe(), host.top() instanceof MainActivity);
		// Starts the app again, so the name and the red avatar checked below must come from what
		// was saved, not from the screen that just closed.
		host.restart().waitFor(1200);
		host.click("img_right").click("profile");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);
		assertEquals("Alice", ((TextView) host.find("name")).getText().toString());
		assertEquals(Color.RED, avatarCentre(host));
	}

	/** Plays the outside app asked for with {@code action}, then the crop app it leads to. */
	private static void answer(AppHost host, String action, int colour, File picked) throws Exception {
		ShadowActivity sa = shadowOf(host.top());
		// getNextStartedActivityForResult removes the request it returns, so the later call in
		// this method gets the crop request that follows it.
		Intent req = sa.getNextStartedActivityForResult().intent;
		assertEquals(action, req.getAction());
		if (picked == null) {
			assertEquals("content", ((Uri) req.getParcelableExtra("output")).getScheme());
			// Written at 300x200 to the recorded path. The result carries no data, because the
			// photo is already at the place the request named.
			write(media.scanned, colour, 300, 200);
			sa.receiveResult(req, Activity.RESULT_OK, null);
		} else {
			write(picked, colour, 200, 300);
			// The gallery's answer carries the picked file's Uri as its data.
			sa.receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		// Runs the main looper, so the profile screen handles the result and starts the crop
		// request before it is read.
		host.pump();
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap source = BitmapFactory.decodeFile(crop.getData().getPath());
		// Cuts the centred square. A 300x200 source gives side 200 at x offset 50; the 200x300
		// gallery picture gives side 200 at y offset 50.
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		// Saved as PNG at the path in the crop request's "output" extra, which is where the
		// profile screen reads the cropped picture from.
		save(square, new File(((Uri) crop.getParcelableExtra("output")).getPath()));
		sa.receiveResult(crop, Activity.RESULT_OK, null);
		host.pump();
	}

	private static void write(File f, int colour, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		save(b, f);
	}

	private static void save(Bitmap b, File f) throws Exception {
		// Creates the parent folders, such as "DCIM" for the gallery picture.
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/**
	 * The centre pixel is read because the corners become transparent once the avatar is rounded.
	 */
	private static int avatarCentre(AppHost host) {
		Bitmap b = ((BitmapDrawable) ((ImageView) host.find("avatar")).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}
