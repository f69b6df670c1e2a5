/*
 * Does socket work on the worker thread's looper. One message type sends a queued packet. The
 * other broadcasts the local peer as an OnlinePacket, removes peers whose lastSeen is more than
 * 6000 ms old, notifies listeners if any were removed, and schedules itself again 2000 ms later.
 * Both send only while the manager is started.
 */
package com.qualelio.taoshare.app.account;

import android.os.Handler;
import android.os.Message;

import com.qualelio.taoshare.app.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

final class ScanHandler extends Handler
{   
	private PeerManager manager;
	
	public ScanHandler(PeerManager peermanager)
	{
		// workerThread must already be running; start launches it just before building this
		// handler.
		super(peermanager.workerThread.getLooper());
		manager = peermanager;   
	}
	
	public final void sendPacket(Packet packet, InetAddress inetaddress)
	{
		obtainMessage(1001, new Object[] {
			packet, inetaddress
		}).sendToTarget();		
	}
	
	public final void scheduleScan()
	{
		// Removing pending passes first leaves at most one pass queued, so repeated calls do not
		// start parallel loops.
		manager.scanHandler.removeMessages(1000);
		manager.scanHandler.sendEmptyMessage(1000);     
	}
	
	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		// obj holds the packet and its destination address, in the order sendPacket packed them.
		case 1001: 
			Object aobj[] = (Object[])message.obj;
			if(manager.started)
				manager.transport.send((Packet)aobj[0], (InetAddress)aobj[1]);
			break;
		case 1000: 	
			Packet packet = new OnlinePacket(manager.getLocalPeer(), true);
			try
			{
				InetAddress inetaddress = InetAddress.getByName("255.255.255.255");
				if(manager.started)
					manager.transport.send(packet, inetaddress);
				boolean hasRemove = false;
				synchronized(manager.peersLock)
				{
					for(Iterator iterator = PeerManager.peers.entrySet().iterator(); iterator.hasNext();)
					{
						Map.Entry entry = (Map.Entry)iterator.next();
						PeerEntry peerentry = (PeerEntry)entry.getValue();
						// Entries not refreshed within 6000 ms are dropped. Peers announce every
						// 2000 ms, so a peer expires once it has missed about three announcements.
						if(System.currentTimeMillis() - peerentry.lastSeen > 6000L)
						{
							iterator.remove();
							hasRemove = true;
						}
					}

				}  //synchronized
				if(hasRemove)
					manager.notifyPeerChanges();
			}
			catch(UnknownHostException e)
			{
				Logger.warn("PeerManager", e.getMessage());
			}
			// The next pass is queued even after an unknown-host failure; the loop ends only when
			// stop quits the looper.
			sendEmptyMessageDelayed(1000, 2000L);
			
			break;
		default:break;
		}
	}
}
