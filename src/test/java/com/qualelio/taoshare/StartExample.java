package com.qualelio.taoshare;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qualelio.taoshare.device.PhoneMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: Robolectric is the host. Launches the app as Android would, lets it run, writes a PNG of each screen
 * into target/screens and prints the visible texts. With -Dscript=FILE, a user's steps follow, one per line:
 * click ID | type ID TEXT | item ID POSITION | swipe ID PAGE | back | wait MILLIS | see TEXT (waits up to 20 s, of app time and of real time, for it)
 * | file NAME TEXT (puts a file with that text on the phone's storage, for the user to pick; see {@link #file})
 * | restart (closes the app and launches it again, with its saved data).
 * The phone's media store ({@link PhoneMediaStore}) answers the pickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		host.verbose = true;
		host.shotDir = new File(System.getProperty("shots", "target/screens"));
		Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
		host.launch();
		String script = System.getProperty("script");
		if (script == null || script.isEmpty()) {
			host.waitFor(3000);
			return;
		}
		for (String line : Files.readAllLines(new File(script).toPath())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			String[] w = line.split(" ", 3);
			switch (w[0]) {
			case "click": host.click(w[1]); break;
			case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
			case "item": host.item(w[1], Integer.parseInt(w[2])); break;
			case "swipe": host.swipe(w[1], Integer.parseInt(w[2])); break;
			case "back": host.back(); break;
			case "wait": host.waitFor(Long.parseLong(w[1])); break;
			case "file": file(host, w[1], w.length > 2 ? w[2] : ""); break;
			case "restart": host.restart(); break;
			case "see": {
				// a user waits in real seconds, and another phone runs in real time
				long until = System.currentTimeMillis() + 20000;
				boolean seen = host.see(line.substring(4), 20000);
				while (!seen && System.currentTimeMillis() < until) seen = host.see(line.substring(4), 1000);
				assertTrue("not seen: " + line.substring(4) + " on " + host.describe(), seen);
				break;
			}
			default: throw new IllegalArgumentException(line);
			}
		}
		System.out.println("[end] " + host.describe());
	}

	/**
	 * Puts a file on the phone's storage (NAME may have folders). A picture (.jpg, .png; a plain one, whatever the TEXT),
	 * a video (.mp4, .3gp) or a song (.mp3, .m4a, .ogg; TEXT is its title, artist and album) is also entered in the
	 * media store, as the phone's media scanner would.
	 */
	private static void file(AppHost host, String name, String text) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		Uri store = ext.matches("jpe?g|png") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: ext.matches("mp4|3gp") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
				: ext.matches("mp3|m4a|ogg") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : null;
		if (store != MediaStore.Images.Media.EXTERNAL_CONTENT_URI) Files.write(f.toPath(), text.getBytes());
		else try (FileOutputStream o = new FileOutputStream(f)) {
			Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff2196f3);
			b.compress(ext.equals("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, o);
		}
		if (store == null) return;
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		if (store == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
			String[] tags = text.split(" ", 3);
			v.put("title", tags[0]);
			if (tags.length > 1) v.put("artist", tags[1]);
			if (tags.length > 2) v.put("album", tags[2]);
		}
		host.app().getContentResolver().insert(store, v);
	}
}
