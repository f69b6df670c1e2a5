package com.qualelio.taoshare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The app's start: Robolectric is the host. Launches the app as Android would, lets it run, writes a PNG of each screen
 * into target/screens and prints the visible texts. With -Dscript=FILE, a user's steps follow, one per line:
 * click ID | type ID TEXT | item ID POSITION | swipe ID PAGE | back | wait MILLIS | see TEXT (waits up to 20 s, of app time and of real time, for it)
 * | file NAME TEXT (puts a file with that text on the phone's storage, for the user to pick).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		host.verbose = true;
		host.shotDir = new File(System.getProperty("shots", "target/screens"));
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
			case "file": Files.write(new File(android.os.Environment.getExternalStorageDirectory(), w[1]).toPath(), (w.length > 2 ? w[2] : "").getBytes()); break;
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
}
