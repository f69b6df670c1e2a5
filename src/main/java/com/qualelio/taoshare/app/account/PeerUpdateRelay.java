/*
 * Forwards each WifiScanner update to PeerManager, pairing the fresh scan peers with a snapshot of
 * the announced peers.
 */
package com.qualelio.taoshare.app.account;

import java.util.List;

final class PeerUpdateRelay implements PeerListCallback
{
	private PeerManager manager;
	
	PeerUpdateRelay(PeerManager peermanager)
	{
		manager = peermanager;   
	}
	
	public final void onPeerListUpdated(List list)
	{
		manager.reportPeerChanges(list, PeerManager.collectPeers());	
	}
}
