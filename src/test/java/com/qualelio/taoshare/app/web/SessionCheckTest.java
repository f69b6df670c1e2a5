package com.qualelio.taoshare.app.web;

import android.database.Cursor;
import android.os.Environment;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.app.FakePhone;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.history.HistoryContract;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The session check on a download runs on every chunk, not only at the start: when the sender leaves the group, its
 * sessions end, a download under way stops short, and the sender's row shows the transfer failed (-53).
 * (The check at the start, 403: RequestRouterTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {

	@Test
	public void downloadStopsWhenSessionEnds() throws Exception {
		AppHost host = FakePhone.group("Alice");
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		bob.join(MediaHelper.getIpAddress());
		File big = new File(Environment.getExternalStorageDirectory(), "big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.write(new byte[32 << 20]);
		}
		ShareManager.getInstance().sendFile(big);
		JSONObject offer = bob.await("SendFile");
		HttpURLConnection c = (HttpURLConnection) new URL(offer.getJSONObject("FileInfo").getString("Url")).openConnection();
		c.setRequestProperty("Session", offer.getString("Session"));
		InputStream in = c.getInputStream();
		long got = in.readNBytes(65536).length;

		host.back(); // the sender leaves the group
		host.click("ok");
		bob.awaitClose();
		try {
			got += in.transferTo(OutputStream.nullOutputStream());
		} catch (IOException cut) {
			// the sender stopped mid-chunk
		}
		assertTrue(got + " of " + big.length(), got < big.length());
		host.waitFor(500);
		try (Cursor row = host.app().getContentResolver().query(HistoryContract.contentUri, new String[] { "progress" }, "session=?", new String[] { offer.getString("Session") }, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(-53, row.getInt(0));
		}
	}
}
