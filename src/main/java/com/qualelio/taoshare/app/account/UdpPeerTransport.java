package com.qualelio.taoshare.app.account;

import com.qualelio.taoshare.app.log.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

final class UdpPeerTransport implements PacketTransport
{
	private DatagramSocket socket;
	/**
	 * 32768 bytes; a larger datagram is cut to this length when received.
	 */
	private static byte receiveBuffer[];
	
	static 
	{
		receiveBuffer = new byte[32768];
	}
	
	/**
	 * 当前类创建 DatagramSocket，可广播。若成功，不出异常返回true.
	 */
	public final boolean open()
	{
		boolean opened;
		try
		{
			// Binding fails if port 2014 is already in use; open then returns false and the socket
			// stays null.
			socket = new DatagramSocket(2014);
			socket.setBroadcast(true);
			opened = true;
		}
		catch(SocketException e)
		{
			Logger.warn("UdpPeerTransport", e);
			socket =  null;
			opened = false;
		}
		return opened;
	}
	
	public final void close()
	{
		if(socket != null)
		{
			socket.close();
			socket =  null;
		}
	}
	
	/**
	 * 发送packet
	 */
	public final boolean send(Packet packet,  InetAddress inetaddress)
	{
		boolean sent = false;
		if(socket != null)
		{
			try
			{
			    byte byteAr[] = packet.toBytes();  
				int length = byteAr.length;
				DatagramPacket datagrampacket = new DatagramPacket(byteAr, length, inetaddress, 2014);
				socket.send(datagrampacket);
				sent = true;
			}
			catch(IOException e)
			{
				Logger.debug("UdpPeerTransport", "send failed", e);
			}
		}
		return sent;
	}
	
	/**
	 * 接收
	 * @see Packet
	 */
	public final void receive(Thread thread)
	{
		// pkt 使用 receiveBuffer 作为接收缓冲区.  
		DatagramPacket pkt;
		pkt = new DatagramPacket(receiveBuffer, receiveBuffer.length);
		try
		{
			socket.receive(pkt);
		}
		catch(SocketException e)
		{
			// A SocketException, as when close runs during a blocking receive, returns without
			// dispatching anything.
			Logger.debug("UdpPeerTransport", "SocketException: " + e.getMessage());
			return;
		}
		catch(IOException e)
		{
			Logger.warn("UdpPeerTransport", e);
		}
		// If the receiving thread was interrupted, the datagram is dropped instead of dispatched.
		if(!thread.isInterrupted())
		{
			InetAddress inetaddress = pkt.getAddress();
			byte[] byteAr = pkt.getData();
			Packet.dispatch(inetaddress, byteAr);
		}
		pkt.setLength(receiveBuffer.length);
	}
}
