package com.qualelio.taoshare.app.account;

import com.app.util.MediaHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The discovery packets on UDP 2014: "TAOSHARE", a type byte (1 online, 2 offline, 3 invite), then ip, name, hostIp,
 * hostName and deviceId as modified UTF-8 (null as ""), then the online packet's reply flag or the invite's key.
 * Received ones add and remove peers; the phone's own and malformed ones are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

	@Test
	public void packetFormat() throws Exception {
		Peer bob = new Peer("127.0.0.2", "Bob", null, null, false);
		assertArrayEquals(bytes(1, "127.0.0.2", "Bob", "", "", "", true), new OnlinePacket(bob, true).toBytes());
		assertArrayEquals(bytes(2, "127.0.0.2", "Bob", "", "", ""), new OfflinePacket(bob).toBytes());
		assertArrayEquals(bytes(3, "127.0.0.2", "Bob", "", "", "", "key"), new InvitePacket(bob, "key").toBytes());

		InetAddress other = InetAddress.getLoopbackAddress(), self = InetAddress.getByName(MediaHelper.getIpAddress());
		Packet.dispatch(other, bytes(1, "127.0.0.3", "Carol", "127.0.0.3", "Carol", "d3", false));
		Packet.dispatch(self, bytes(1, "127.0.0.4", "Dave", "", "", "d4", false));
		byte[] bad = bytes(1, "127.0.0.5", "Eve", "", "", "d5", false);
		bad[0] = 'X';
		Packet.dispatch(other, bad);
		assertEquals("[Carol@127.0.0.3]", names());
		Packet.dispatch(other, bytes(2, "127.0.0.3", "Carol", "", "", ""));
		assertEquals("[]", names());
	}

	private static String names() {
		StringBuilder b = new StringBuilder();
		for (Object o : PeerManager.collectPeers()) b.append(b.length() == 0 ? "" : ", ").append(((Peer) o).name + "@" + ((Peer) o).hostIp);
		return "[" + b + "]";
	}

	private static byte[] bytes(int type, Object... fields) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeBytes("TAOSHARE");
		out.writeByte(type);
		for (Object f : fields) {
			if (f instanceof Boolean) out.writeBoolean((Boolean) f);
			else out.writeUTF((String) f);
		}
		return b.toByteArray();
	}
}
