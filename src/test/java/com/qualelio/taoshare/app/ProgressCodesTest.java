package com.qualelio.taoshare.app;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.AppHost;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A failed receive reports a negative progress to the sender: -52 minus the HTTP status for a reply other than 200,
 * -53 when less came than announced (after 100, once the file is found short), -52 when the sender cannot be reached (-55, a full card: ReceiveTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressCodesTest {

	@Test
	public void failedReceivesReportTheirCode() throws Exception {
		AppHost host = FakePhone.group("Alice");
		FakePhone bob = new FakePhone(host, "127.0.0.2", "Bob");
		JSONObject alice = bob.join(MediaHelper.getIpAddress()).getJSONArray("userList").getJSONObject(0);
		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
		web.createContext("/", x -> {
			boolean gone = x.getRequestURI().getPath().endsWith("gone");
			x.sendResponseHeaders(gone ? 404 : 200, gone ? -1 : 4);
			x.getResponseBody().write(gone ? new byte[0] : "half".getBytes());
			x.close();
		});
		web.start();
		String base = "http://127.0.0.2:" + web.getAddress().getPort() + "/share/";

		assertEquals(-456, receive(bob, alice, "t1", base + "gone"));
		assertEquals(-53, receive(bob, alice, "t2", base + "short"));
		assertEquals(-52, receive(bob, alice, "t3", "http://127.0.0.2:1/share/none"));
		web.stop(0);
	}

	/** Offers an 8-byte file at {@code url}; returns the failure code it ends with. */
	private static int receive(FakePhone bob, JSONObject alice, String session, String url) throws Exception {
		JSONObject info = new JSONObject().put("Type", "file").put("Title", session + ".txt").put("Size", 8).put("Url", url).put("ThumbUrl", url);
		bob.send("SendFile", bob.routed(alice).put("Session", session).put("FileInfo", info).put("method", "push"));
		int p;
		do {
			JSONObject progress = bob.await("FileProgress");
			assertEquals(session, progress.getString("session"));
			p = progress.getInt("progress");
		} while (p >= -1); // a short one reports 100 before it is found short
		return p;
	}
}
