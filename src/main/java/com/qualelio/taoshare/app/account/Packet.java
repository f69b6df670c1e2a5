/*
 * Frames and routes peer-discovery messages. On the wire a packet is the eight MAGIC bytes, one
 * type byte, then the subclass fields. parse checks the prefix, picks the subclass by type and
 * lets it read its fields. dispatch then calls process, and toBytes builds the same layout for
 * sending.
 */
package com.qualelio.taoshare.app.account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.log.Logger;

abstract class Packet {
	private static final byte[] MAGIC = { 'T', 'A', 'O', 'S', 'H', 'A', 'R', 'E' };
	private final byte type;
	private byte[] rawBytes;
	
	protected Packet(byte type) {
		this.type = type;
	}
	
	private static Packet parse(byte[] data) throws PacketFormatException {
		// The minimum length is nine bytes: eight of MAGIC plus the type byte.
		if (data == null || data.length < MAGIC.length + 1) {
			throw new PacketFormatException();
		}
		for (int i = 0; i < MAGIC.length; i++) {
			if (data[i] != MAGIC[i]) {
				throw new PacketFormatException();
			}
		}
		Packet pkt = null;
		// These cases must match the bytes the subclasses pass to the constructor: 0x1 online, 0x2
		// offline, 0x3 invite.
		switch (data[MAGIC.length]) {
		case 0x1:
			pkt = new OnlinePacket();
			break;
		case 0x2:
			pkt = new OfflinePacket();
			break;
		case 0x3:
			pkt = new InvitePacket();
			break;
		default:
			throw new PacketFormatException();
		}
		
		pkt.decode(data);
		return pkt;
	}

	public static void dispatch(InetAddress remoteAddr, byte[] data) {
		try {
			Packet packet = parse(data);
			String localIp = MediaHelper.getIpAddress();
			// The packet is dropped when the local IP is unknown or equals the sender's address,
			// so this device ignores its own broadcasts.
			if (localIp != null && !remoteAddr.getHostAddress().equals(localIp)) {
				packet.process(remoteAddr);
			}
		} catch (PacketFormatException e) {
			Logger.warn("Packet", e);
		}
	}
	
	private void decode(byte[] data) throws PacketFormatException {
		ByteArrayInputStream is = new ByteArrayInputStream(data, MAGIC.length + 1, data.length - MAGIC.length);
		try {
			DataInputStream in = new DataInputStream(is);
			readFields(in);
		} catch (IOException e) {
			throw new PacketFormatException();
		}
		// Keeping the received bytes makes toBytes return them unchanged instead of encoding
		// again.
		rawBytes = data;
	}
	
	public final byte[] toBytes() {
		// The bytes are built once and cached, so later field changes do not show up in them.
		if (rawBytes == null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				os.write(MAGIC);
				os.write(type);
				DataOutputStream out = new DataOutputStream(os);
				writeFields(out);
			} catch (IOException e) {
				Logger.warn(e);
			}
			rawBytes = os.toByteArray();
		}
		return rawBytes;
	}
	
	protected abstract void readFields(DataInputStream in) throws IOException;

	protected abstract void writeFields(DataOutputStream out) throws IOException;

	protected abstract void process(InetAddress remoteAddr);
}
