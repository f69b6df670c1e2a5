package com.qualelio.taoshare.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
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

	@Test
	public void nameAndAvatarAreSavedAndComeBack() throws Exception {
		AppHost host = new AppHost().launch().swipe("vp", 3).click("startBtn");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);

		host.type("name", "");
		assertEquals(View.VISIBLE, host.find("error").getVisibility());
		assertFalse(host.find("img_right").isEnabled());
		host.type("name", "Alice");
		assertEquals(View.INVISIBLE, host.find("error").getVisibility());
		assertTrue(host.find("img_right").isEnabled());

		// Camera: the photo app writes into the file it was given; then the crop app crops it in place.
		host.click("update_avatar").click("take");
		answer(host, "android.media.action.IMAGE_CAPTURE", Color.BLUE, null);
		assertEquals(Color.BLUE, avatarCentre(host));
		// Gallery: the picked image's address comes back; then it is cropped.
		host.click("update_avatar").click("pick");
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/red.png");
		answer(host, Intent.ACTION_PICK, Color.RED, picked);
		Bitmap round = ((BitmapDrawable) ((ImageView) host.find("avatar")).getDrawable()).getBitmap();
		assertEquals(round.getWidth(), round.getHeight());
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(Color.RED, avatarCentre(host));

		host.click("img_right");
		assertTrue(host.describe(), host.top() instanceof MainActivity);
		host.top().finish();
		host.pump();

		host = new AppHost().launch();
		host.waitFor(1200);
		host.click("img_right").click("profile");
		assertTrue(host.describe(), host.top() instanceof ProfileActivity);
		assertEquals("Alice", ((TextView) host.find("name")).getText().toString());
		assertEquals(Color.RED, avatarCentre(host));
	}

	/** Plays the outside app asked for with {@code action}, then the crop app it leads to. */
	private static void answer(AppHost host, String action, int colour, File picked) throws Exception {
		ShadowActivity sa = shadowOf(host.top());
		Intent req = sa.getNextStartedActivityForResult().intent;
		assertEquals(action, req.getAction());
		if (picked == null) {
			write(new File(((Uri) req.getParcelableExtra("output")).getPath()), colour, 300, 200);
			sa.receiveResult(req, Activity.RESULT_OK, null);
		} else {
			write(picked, colour, 200, 300);
			sa.receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		}
		host.pump();
		Intent crop = sa.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap source = BitmapFactory.decodeFile(crop.getData().getPath());
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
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
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static int avatarCentre(AppHost host) {
		Bitmap b = ((BitmapDrawable) ((ImageView) host.find("avatar")).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}
}
