/*
 * Base for packets whose payload is one Peer. writeFields and readFields use Peer's own encoding,
 * and process hands the received Peer, with the sender's address, to the subclass's handlePeer.
 */
package com.qualelio.taoshare.app.account;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

abstract class PeerPacket extends Packet
{
	private Peer peer;
	
	protected PeerPacket(byte type, Peer peer)
	{
		super(type);
		this.peer = peer;
	}
	
	protected void readFields(DataInputStream datainputstream)
	    throws IOException
	{
		peer = Peer.read(datainputstream);
	}
	
	protected void writeFields(DataOutputStream dataoutputstream)
	    throws IOException
	{
		peer.write(dataoutputstream);
	}
	
	protected final void process(InetAddress inetaddress)
	{
		handlePeer(inetaddress, peer);
	}
	
	protected abstract void handlePeer(InetAddress inetaddress, Peer peer);
}
