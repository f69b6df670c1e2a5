/*
 * Delivers peer lists on the main thread. PeerManager.reportPeerChanges posts a message whose obj
 * is a List, and handleMessage passes that same list to every PeerListCallback in
 * manager.listeners.
 */
package com.qualelio.taoshare.app.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

final class NotifyHandler extends Handler
{
	private PeerManager manager;
	
	public NotifyHandler(PeerManager peermanager)
	{
		super(Looper.getMainLooper());
		manager = peermanager;   
	}
	
	public final void handleMessage(Message message)
	{
		List peers = (List)message.obj;
		PeerListCallback peerListCallback;
		for(Iterator iterator = manager.listeners.iterator(); iterator.hasNext(); peerListCallback.onPeerListUpdated(peers))
			peerListCallback = (PeerListCallback)iterator.next();		
	}
}
