/*
 * Carries an invitation: a peer and an invite key, with type byte 0x3. When received, the decoded
 * peer and key go to PeerManager.receiveInvite. Packet.dispatch has already dropped any packet
 * that came from the local address.
 */
package com.qualelio.taoshare.app.account;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

import com.app.util.Utils;
import com.qualelio.taoshare.app.log.Logger;

final class InvitePacket extends Packet {
	
	private Peer peer;
	private String inviteKey;

	/**
	 * Packet.parse uses this empty form; readFields then fills both fields from the stream.
	 */
	protected InvitePacket() {
		this(null, null);
	}
	
	public InvitePacket(Peer peer, String inviteKey) {
		super((byte) 0x3);
		this.peer = peer;
		this.inviteKey = inviteKey;
	}
	
	@Override
	protected final void readFields(DataInputStream in) throws IOException {
		// Reads in the same order writeFields writes: the peer first, then the key.
		peer = Peer.read(in); 
		inviteKey = in.readUTF();
	}

	@Override
	protected final void writeFields(DataOutputStream out) throws IOException {
		peer.write(out);
		Utils.writeNullableUtf(out, inviteKey);
	}

	@Override
	protected final void process(InetAddress remoteAddr) {
		Logger.debug("InvitePacket", "process packet from " + remoteAddr.getHostAddress());
		PeerManager.getInstance().receiveInvite(peer, inviteKey);
	}
}
