/*
 * Announces that a device is present, carrying its Peer and a reply flag, with type byte 0x1.
 * broadcast sends the local peer with the flag set. Each receiver adds the peer if it has an IP
 * and, when the flag is set, sends its own OnlinePacket back with the flag cleared, so replies
 * never trigger further replies.
 */
package com.qualelio.taoshare.app.account;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.qualelio.taoshare.app.log.Logger;

final class OnlinePacket extends PeerPacket {
	private boolean reply;
	
	protected OnlinePacket(Peer peer, boolean reply) {
		super((byte) 0x1, peer);
		this.reply = reply;
	}
	
	protected OnlinePacket() {
		this(null, false);
	}

	/**
	 * The parent's fields come first and the flag last; writeFields keeps the same order.
	 */
	@Override
	protected final void readFields(DataInputStream in) throws IOException {
		super.readFields(in);
		this.reply = in.readBoolean();
	}

	@Override
	protected final void writeFields(DataOutputStream out) throws IOException {
		super.writeFields(out);
		out.writeBoolean(reply);
	}

	static void broadcast() {
		try {
			InetAddress remoteAddr = InetAddress
					.getByName("255.255.255.255");
			// Asks for replies, so the phones already online answer.
			PeerManager.getInstance().sendPacket(new OnlinePacket(PeerManager.getInstance().getLocalPeer(), true), remoteAddr);
		} catch (UnknownHostException e) {
			Logger.debug("OnlinePacket", "UnknownHostException");
		}
	}

	private static void replyOnline(InetAddress remoteAddr) {
		Peer localPeer = PeerManager.getInstance().getLocalPeer();
		OnlinePacket onlinePacket = new OnlinePacket(localPeer, false);
		// Comparing the sender's address text with the local peer's IP means a broadcast that
		// loops back to this device is not answered.
		if(localPeer.ip.equals(remoteAddr.getHostAddress())) {
			Logger.warn("OnlinePacket", "error, should not reply to myself");
			return;
		}
		PeerManager.getInstance().sendPacket(onlinePacket, remoteAddr);
	}
	
	@Override
	protected final void handlePeer(InetAddress remoteAddr, Peer peer) {
		// A peer without an IP is not added, but a requested reply is still sent.
		if (!TextUtils.isEmpty(peer.ip)) {
			PeerManager.getInstance().addPeer(peer);
		}

		if (reply) {
			replyOnline(remoteAddr);
		}
	}
}
