package com.qualelio.taoshare.app;

import com.qualelio.taoshare.AppHost;
import com.qualelio.taoshare.ui.LaterRun;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The other phone of a group, played in the test over the app's wire formats: the WebSocket commands
 * {"Command":name,"Args":{...}} on port 5678, as a member of the app's group or as the host of a group the app joins,
 * and the UDP packets of discovery on port 2014. It answers the host's heartbeats while {@link #alive}.
 */
public final class FakePhone {
	public final String ip, name;
	/** Answers heartbeats while true; false plays a phone that has gone silent. */
	public volatile boolean alive = true;
	private final AppHost host;
	private final LinkedBlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<JSONObject>();
	private volatile WebSocket socket;
	private volatile boolean announcing = true;
	/** The whole frame {@link #await} returned the Args of. */
	public JSONObject frame;
	private WebSocketServer server;

	public FakePhone(AppHost host, String ip, String name) {
		this.host = host;
		this.ip = ip;
		this.name = name;
	}

	/** The app on a later run (guide and profile done, by its own prefs) with this profile name saved, on its main screen. */
	public static AppHost app(String name) {
		UserManager.saveLocalProfile(name, null);
		return LaterRun.toMain();
	}

	/** The app on a later run with this profile name, having made a group (Connect, Create) that it shows. */
	public static AppHost group(String name) {
		AppHost host = app(name);
		host.click("connect").click("create");
		assertTrue(host.describe(), host.see("My group", 5000));
		return host;
	}

	/** Announces this phone's open hotspot in the air (see device/PhoneWifi), as its radio would: SSID, BSSID, address. */
	public void openHotspot(File air) throws Exception {
		byte[] a = java.net.InetAddress.getByName(ip).getAddress();
		String bssid = String.format("02:00:%02x:%02x:%02x:%02x", a[0] & 255, a[1] & 255, a[2] & 255, a[3] & 255);
		Files.write(new File(air, ip).toPath(), ("jskc-" + name + "\n" + bssid + "\n" + ip).getBytes());
	}

	/** A fresh air (see device/PhoneWifi) for this phone's radio. */
	public static File air() throws Exception {
		File air = Files.createTempDirectory("air").toFile();
		System.setProperty("phone.air", air.getPath());
		return air;
	}

	public JSONObject peer(String hostIp, String hostName) throws Exception {
		return new JSONObject().put("Ip", ip).put("Name", name).put("HostIp", hostIp).put("HostName", hostName).put("DeviceId", "dev-" + name);
	}

	/** Joins the app's group: JoinRequest, the app's JoinResponse (returned), JoinConfirm. */
	public JSONObject join(String appIp) throws Exception {
		connect(appIp);
		send("JoinRequest", peer(appIp, ""));
		JSONObject answer = await("JoinResponse");
		send("JoinConfirm", null);
		return answer;
	}

	/** Opens the link to the app's group server. */
	public void connect(String appIp) throws Exception {
		WebSocketClient c = new WebSocketClient(new URI("ws://" + appIp + ":5678")) {
			public void onOpen(ServerHandshake h) {
			}

			public void onMessage(String m) {
				received(getConnection(), m);
			}

			public void onClose(int code, String reason, boolean remote) {
				inbox.add(new JSONObject());
			}

			public void onError(Exception e) {
			}
		};
		assertTrue("no group at " + appIp, c.connectBlocking());
		socket = c.getConnection();
	}

	/** Hosts a group on this phone's address, for the app to join (see {@link #accept}). */
	public void hostGroup() throws Exception {
		server = new WebSocketServer(new InetSocketAddress(ip, 5678)) {
			public void onOpen(WebSocket conn, ClientHandshake h) {
				socket = conn;
			}

			public void onMessage(WebSocket conn, String m) {
				received(conn, m);
			}

			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				inbox.add(new JSONObject());
			}

			public void onError(WebSocket conn, Exception e) {
			}
		};
		server.start();
	}

	/** Answers the app's JoinRequest (returned) as this group's host, with the members {this phone, others, the app}. */
	public JSONObject accept(JSONObject... others) throws Exception {
		JSONObject request = await("JoinRequest");
		JSONArray users = new JSONArray().put(peer(ip, name));
		for (JSONObject o : others) users.put(o);
		users.put(request);
		send("JoinResponse", new JSONObject().put("accepted", true).put("userList", users));
		await("JoinConfirm");
		return request;
	}

	private void received(WebSocket conn, String m) {
		try {
			JSONObject o = new JSONObject(m);
			String c = o.getString("Command");
			if ("HostHearBeat".equals(c) || "ClientHeartBeat".equals(c)) { // answered in kind
				if (alive) conn.send("{\"Command\":\"" + ("HostHearBeat".equals(c) ? "ClientHeartBeat" : "HostHearBeat") + "\"}");
				return;
			}
			inbox.add(o);
		} catch (Exception e) {
			throw new IllegalStateException(m, e);
		}
	}

	public void send(String command, JSONObject args) throws Exception {
		JSONObject o = new JSONObject().put("Command", command);
		if (args != null) o.put("Args", args);
		socket.send(o.toString());
	}

	/** A routed message's from/to: this phone and the app's peer. */
	public JSONObject routed(JSONObject appPeer) throws Exception {
		return new JSONObject().put("from", peer(appPeer.getString("HostIp"), appPeer.getString("HostName"))).put("to", appPeer);
	}

	/** Lets app time pass until the app sends {@code command} (other commands are skipped); returns its Args. */
	public JSONObject await(String command) throws Exception {
		long until = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < until) {
			JSONObject o = inbox.poll();
			if (o == null) {
				host.waitFor(100);
				continue;
			}
			if (command == null ? !o.has("Command") : command.equals(o.optString("Command"))) {
				frame = o;
				JSONObject args = o.optJSONObject("Args");
				return args == null ? new JSONObject() : args;
			}
		}
		fail("the app sent no " + (command == null ? "close" : command));
		return null;
	}

	/** Lets {@code millis} of app time pass, failing if the app sends {@code command} meanwhile. */
	public void quiet(String command, long millis) throws Exception {
		host.waitFor(millis);
		for (JSONObject o : inbox) assertFalse(o.toString(), command.equals(o.optString("Command")));
	}

	/** Lets app time pass until the app closes the link. */
	public void awaitClose() throws Exception {
		await(null);
	}

	public void close() throws Exception {
		announcing = false;
		if (socket != null && socket.isOpen()) {
			socket.close(); // what was sent goes first
			awaitClose();
		}
		if (server != null) server.stop();
	}

	/** Announces this phone (Online packets, as its own discovery would) until closed. */
	public void announce(final String hostIp, final String hostName) {
		Thread t = new Thread(() -> {
			try {
				while (announcing) {
					udp(1, hostIp, hostName, null);
					Thread.sleep(300);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * A discovery packet as the app's account/Packet writes it: "TAOSHARE", type, then ip, name, hostIp, hostName,
	 * deviceId, then an online packet's reply flag (false here) or an invite's key.
	 */
	public void udp(int type, String hostIp, String hostName, String inviteKey) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeBytes("TAOSHARE");
		out.writeByte(type);
		for (String s : new String[] { ip, name, hostIp, hostName, "dev-" + name }) out.writeUTF(s);
		if (type == 1) out.writeBoolean(false);
		if (type == 3) out.writeUTF(inviteKey);
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			s.send(new DatagramPacket(b.toByteArray(), b.size(), InetAddress.getLoopbackAddress(), 2014));
		}
	}
}
