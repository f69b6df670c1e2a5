/*
 * Calls the transport's blocking receive in a loop while the manager is started and the thread is
 * not interrupted, logging any exception and carrying on. Interrupting the thread closes the
 * transport, which ends a pending receive.
 */
package com.qualelio.taoshare.app.account;

import com.qualelio.taoshare.app.log.Logger;

final class ReceiveThread extends Thread
{
	private PeerManager manager;
	
	public ReceiveThread(PeerManager peermanager)
	{
		super("PeerManager ReceiveThread");
		manager = peermanager;
	}
	
	public final void run()
	{
		do
		{
			if(!manager.started || isInterrupted())
				break;
			try
			{
				manager.transport.receive(this);
			}
			catch(Exception e)
			{
				Logger.warn("PeerManager", e);
			}
		} while(true);
		closeTransport();
	}
	
	private void closeTransport()
	{
		manager.transport.close();
	}
	
	public final void interrupt()
	{
		super.interrupt();
		closeTransport();
	}
}
