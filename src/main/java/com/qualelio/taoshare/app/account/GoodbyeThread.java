package com.qualelio.taoshare.app.account;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

final  class GoodbyeThread extends Thread
{
	private PacketTransport transport;
	
	public GoodbyeThread(PacketTransport packetTransport)
	{
		transport = packetTransport;   
	}
	
	public final void run()
	{
		Logger.debug("OfflineThread", "run");
		try
		{
			// Sent through send directly, not through ScanHandler, so it goes out on this
			// thread.
			transport.send(new OfflinePacket(new Peer(MediaHelper.getIpAddress(), "", true)), InetAddress.getByName("255.255.255.255"));
		}
		catch(UnknownHostException e)
		{
			Logger.debug("OfflineThread", "UnknownHostException " + e.getMessage());
		}
		try
		{
			// An interrupt only cuts this wait short; the transport below is still closed.
			Thread.sleep(500L);
		}
		catch(InterruptedException e)
		{
			Logger.debug("OfflineThread", "InterruptedException " + e.getMessage());
		}
		transport.close();
		Logger.debug("OfflineThread", "close");	
	}
}
