package com.qualelio.taoshare.app.account;

final class PeerEntry 
{
	public Peer peer;
	public long lastSeen;//最后广播时间
	
	private PeerEntry(){};
	
	/**
	 * The byte argument is ignored. lastSeen stays 0 until addPeer sets it.
	 */
	PeerEntry(byte b)
	{
		this();
	}
}
