package com.qualelio.taoshare.app.account;

final class PeerEntry 
{
	public Peer peer;
	public long lastSeen;//最后广播时间
	
	/**
	 * lastSeen stays 0 until addPeer sets it.
	 */
	PeerEntry(){};
}
