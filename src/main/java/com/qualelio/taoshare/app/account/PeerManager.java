/*
 * Singleton that tracks nearby peers from two sources: peers reported through addPeer, which are
 * kept in the static peers map keyed by IP, and jskc- access points reported by WifiScanner. start
 * opens the UDP transport and launches ReceiveThread, a worker HandlerThread and ScanHandler,
 * whose repeating pass broadcasts the local peer and expires stale entries; stop reverses this
 * after GoodbyeThread sends an offline notice. A change in either source goes through
 * reportPeerChanges, which merges both, sorts the result and posts it to NotifyHandler for the
 * main thread. sendPacket and sendInvite only transmit between start and stop.
 */
package com.qualelio.taoshare.app.account;

import android.net.wifi.WifiInfo;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qualelio.taoshare.app.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *　处理对等通信的核心类
 *
 */
final class PeerManager 
{
	/**
	 * 记录发现的所有广播包
	 */
	static final Map peers;
	/**
	 * Records each peer an invite was sent to, keyed by IP; a later invite to the same IP replaces
	 * the entry.
	 */
	private static final Map invitedPeers;
	/**
	 * 单实例
	 */
	private static PeerManager instance;
	
	/**
	 * UDP通信
	 * @see UdpPeerTransport
	 */
	PacketTransport transport;  
	private ReceiveThread receiveThread;
	/**
	 * @see HandlerThread
	 */
	HandlerThread workerThread;
	ScanHandler scanHandler;   
	private NotifyHandler notifyHandler;  
	/**
	 * 注册PeerListCallback listener到WifiScanner
	 */
	private PeerListCallback listener;   
	/**
	 * @see PeerEventListener
	 */
	private PeerEventListener host;   
	/**
	 * Callbacks that receive each merged peer list; add and remove take listenersLock, and
	 * NotifyHandler reads the set on the main thread.
	 */
	Set listeners;   
	private Object listenersLock;   
	/**
	 * Guards peers in addPeer, removePeer, collectPeers and the expiry sweep in ScanHandler.
	 */
	Object peersLock;  
	/**
	 * 是否开始相应操作,如 发送广播包等.
	 */
	boolean started;    
	private boolean wifiApPeerFound; 
	static 
	{
		peers = new HashMap();   
		invitedPeers = new HashMap();   
	}
	
	/**
	 * 创建 PeerManager.<br>
	 * 向WifiScanner注册listener,并创建notifyHandler.
	 * @see #getInstance()
	 */
	private PeerManager()
	{
		transport = null;   
		listeners = new HashSet();   
		listenersLock = new Object();   
		peersLock = new Object();   
		// The relay makes every WifiScanner update flow into reportPeerChanges together with the
		// current announced peers.
		listener = new PeerUpdateRelay(this);
		WifiScanner.getInstance().setListener(listener);
		// Bound to the main looper, so listener callbacks run on the UI thread whichever thread
		// reported the change.
		notifyHandler = new NotifyHandler(this);   
	}
	
	public final void setHost(PeerEventListener peereventlistener)
	{
		// The host can be set only once; a second call throws IllegalStateException, even when it
		// passes the same listener.
		if(host != null)
			throw new IllegalStateException();
		else
			host = peereventlistener;   
	}
	
	public final void addListener(PeerListCallback peerlistcallback)
	{
		synchronized(listenersLock)
		{
			listeners.add(peerlistcallback);   
		}
	}
	
	public final void removeListener(PeerListCallback peerlistcallback)
	{
		synchronized(listenersLock)
		{
			listeners.remove(peerlistcallback);   
		}
	}
	
	/**
	 * 汇总扫描到的Peer和广播包中的Peer,并报告变化
	 */
	final void notifyPeerChanges()
	{
		WifiScanner wifiscanner = WifiScanner.getInstance();  
		List scanPeers = wifiscanner.getPeers();  //扫描到的Peer,SSID为jskc-*的网路
		List allPeers = collectPeers();   //所有从广播包中收集到的Peer
		reportPeerChanges(scanPeers, allPeers);
	}
	
	/**
	 * Builds the list listeners see: it starts from the announced peers, adds the scanned jskc-
	 * networks only in the cases below, adds the access-point peer if it is missing, then sorts.
	 * When an AP peer exists, scan peers are added only if some announcer uses 192.168.43.1. When
	 * there is no AP peer, scan peers are added if there are no announcements, or if the connected
	 * SSID lacks the jskc- prefix.
	 */
	void reportPeerChanges(List scanPeers, List allpeers)
	{
		List peers = new ArrayList(allpeers);  //所有从广播包中收集到的Peer

		Peer wifiscannerPeer = WifiScanner.getInstance().getApPeer();  //WIFI热点的peer
		
		if(wifiscannerPeer != null)
		{
	
			for(Iterator iterator = allpeers.iterator(); iterator.hasNext();)
			{
				Peer peer = (Peer)iterator.next();
				// The announcer at this address gives its deviceId to the AP peer. The peers map
				// is keyed by IP, so this branch runs at most once.
				if("192.168.43.1".equals(peer.ip))
				{
					wifiscannerPeer.deviceId = peer.deviceId;
					peers.addAll(scanPeers);
				}
			}

		}
		if(wifiscannerPeer == null)
		{   
			Logger.debug("PeerManager", "getWifiApPeer == null");
			if(allpeers.size() != 0)
			{
				// Here there is no AP peer but there are announcements. onJskcNetwork stays false
				// when connection info or the SSID is missing, and in that case the scan peers are
				// added.
				boolean onJskcNetwork = false;
				WifiInfo wifiinfo = WifiScanner.getInstance().getConnectionInfo();
				if(wifiinfo != null)
				{
					String ssid = WifiNetwork.normalizeSsid(wifiinfo.getSSID());
					if(!TextUtils.isEmpty(ssid))
					{
						onJskcNetwork = ssid.startsWith("jskc-");
					}
				}

				if(!onJskcNetwork)
					peers.addAll(scanPeers);
			} else
			{
				peers.addAll(scanPeers);
			}
		} else
		if(allpeers.size() == 0)
		{
			// Here the AP peer is the only entry. The identity check below then finds it, so it is
			// not added a second time.
			Logger.debug("PeerManager", "getWifiApPeer != null, add this peer");
//			添加广播包中未包含的Peer
			peers.add(wifiscannerPeer);
		}
		if(wifiscannerPeer != null)
		{
			Iterator iterator = peers.iterator();
			
//			列表中是否已有热点的Peer
			while(iterator.hasNext())
			{
				Peer listed = (Peer)iterator.next();
				if(listed == wifiscannerPeer || "192.168.43.1".equals(listed.ip))
				{
					wifiscannerPeer = null;
					break;
				}
			}
//			列表中未包含热点的Peer则添加
			if(wifiscannerPeer != null)
				peers.add(wifiscannerPeer);
		}
//		对Peers排序
		Collections.sort(peers);
		// The message carries the sorted list itself; NotifyHandler hands that same instance to
		// every listener.
		notifyHandler.obtainMessage(0, peers).sendToTarget();
	}
	
	/**
	 * 获取所有从广播包中收集到的Peer集
	 * @return 发现的在线设备
	 */
	static List collectPeers()
	{
		// Copies the Peer references out under peersLock, so the caller can use the list while
		// addPeer and the expiry sweep keep changing the map.
		List peerList = new ArrayList();
		synchronized(getInstance().peersLock)
		{
		for(Iterator iterator = PeerManager.peers.values().iterator(); iterator.hasNext();)
		{
			PeerEntry peerentry = (PeerEntry)iterator.next();
			peerList.add(peerentry.peer);
		}
		}
		return peerList;
	}
	
	/**
	 * 单例模式
	 * @return PeerManager
	 */
	public static PeerManager getInstance()
	{
		// The first call builds the manager, which also registers the relay with WifiScanner and
		// creates the main-thread handler.
		if(instance == null)
			instance = new PeerManager();
		return instance;
	}
	
	/**
	 * 创建UdpPeerTransport,初始化ReceiveThread receiveThread,HandlerThread WorkerThread, scanHandler引用,设置收发广播包标志.<br>
	 * 调用WifiScanner.register注册监听器,并设置广播scanHandler.scheduleScan()
	 * @see ReceiveThread
	 * @see HandlerThread
	 * @see ScanHandler
	 * @see WifiScanner
	 */
	final void start()
	{
		// A repeated start only restarts the Wi-Fi scan loop; it does not reopen the transport.
		if(started)
		{   
			Logger.debug("PeerManager", "mStarted forceScan");
			WifiScanner.getInstance().forceScan();
		} else
		{
			transport = new UdpPeerTransport();
			// started reflects whether the socket opened. If opening fails, nothing else is
			// created, and a later start tries again with a new transport.
			started = transport.open();
			if(started)
			{
				// ReceiveThread exits at once unless started is already true, so started must be
				// set before the thread runs.
				receiveThread = new ReceiveThread(this);
				receiveThread.start();
				// The worker thread must be running before ScanHandler is built, because
				// ScanHandler takes its looper.
				workerThread = new HandlerThread("Worker Thread");
				workerThread.start();
				scanHandler = new ScanHandler(this);
				// Queues the first announce-and-expire pass at once; ScanHandler repeats it every
				// 2000 ms.
				scanHandler.scheduleScan();
				WifiScanner.getInstance().register();
				Logger.debug("PeerManager", "Peer Manager started");
			}
		}
	}
	
	/**
	 * 发送离线广播包,等待一段时间后关闭transport.
	 * 
	 * 关闭线程ReceiveThread,WorkerThread,ScanHandler;<br>
	 * 清空transport;<br>
	 * WifiScanner不再监听
	 */
	final void stop()
	{
		if(!started)
		{
			Logger.debug("PeerManager", "!mStarted");
		} else
		{
			// GoodbyeThread is joined first, so the offline broadcast is sent and the transport is
			// closed before the other threads are torn down.
			Thread thread = new GoodbyeThread(transport);
			thread.start();
			try
			{
				thread.join();
			}
			catch(InterruptedException e)
			{
				Logger.debug("PeerManager", "StopThread " + e.getMessage());
			}
			// Interrupting the receiver also closes the transport, which ends its blocking receive
			// so that the join can return.
			joinThread(receiveThread);
	        // Quitting the looper ends the HandlerThread's loop and drops any pending scan
	        // messages, which lets the join below finish.
	        workerThread.getLooper().quit();
			joinThread(workerThread);
			scanHandler = null;
			transport = null;
			WifiScanner.getInstance().unregister();
			started =  false;
			wifiApPeerFound = false;
			Logger.debug("PeerManager", "Peer Manager stopped");
		}
	}
	
	final void broadcastOnlineStatus()
	{
		if(started)
		{
			Logger.debug("PeerManager", "broadcastOnlineStatus");
			OnlinePacket.broadcast();
		}
	}
	
	private static void joinThread(Thread thread)
	{
		// A null thread is ignored. If the calling thread is interrupted during the wait, the
		// exception is only logged.
		if(thread != null)
		{
			thread.interrupt();
			try
			{
				thread.join();
			}
			catch(InterruptedException e)
			{
				Logger.warn("PeerManager", e.getMessage());
			}
		}
	}
	
	final void sendPacket(Packet packet, InetAddress inetaddress)
	{
		// The send goes through ScanHandler, so the socket write happens on the worker thread.
		// While the manager is stopped, the packet is dropped without notice.
		if(started)
			scanHandler.sendPacket(packet, inetaddress);
	}
	
	public final void sendInvite(Peer peer)
	{
		// setHost must have run first; host supplies the local peer and the device id that the
		// invite carries.
		InvitePacket inviteBroadcast = new InvitePacket(host.getLocalPeer(), host.getLocalDeviceId());
		try
		{
			InetAddress peerInet = InetAddress.getByName(peer.ip);
			Logger.debug("PeerManager", "send invite packet to %s", peerInet.getHostAddress());
			sendPacket(inviteBroadcast, peerInet);
			// The peer is recorded even when sendPacket dropped the packet because the manager was
			// stopped.
			invitedPeers.put(peer.ip, peer);
		}
		catch(UnknownHostException es)
		{
			Logger.warn(es);
		}
	}
	
	final void receiveInvite(Peer peer, String inviteKey)
	{
		host.onInvite(peer, inviteKey);
	}
	
	final Peer getLocalPeer()
	{
		return host.getPeer();
	}
	
	final void addPeer(Peer peer)
	{
		// A peer counts as changed when its IP is new, or when hostIp goes from empty to set, from
		// set to empty, or to a different value. Example: an entry with an empty hostIp, updated
		// by a peer with hostIp set, gives changed true and replaces the stored Peer. The same IP
		// with an equal hostIp only refreshes lastSeen.
		boolean changed = false;
		synchronized(peersLock)
		{   
			/**
			 * 查看其IP是否为新设备IP, 若是,
			 * 添加它到 PeerEntry并添加到peers.
			 */
			PeerEntry peerEntry = (PeerEntry)peers.get(peer.ip);
			if(peerEntry == null)
			{
				peerEntry = new PeerEntry();
				peerEntry.peer = peer;
				peers.put(peer.ip, peerEntry);
				changed = true;
			}
			// 设置最近广播的时间  
			peerEntry.lastSeen = System.currentTimeMillis();
			// 检查是否有变动
			if(!changed)
			{
				boolean hasHostIp = !TextUtils.isEmpty(peer.hostIp);
				if(hasHostIp != !TextUtils.isEmpty(peerEntry.peer.hostIp))
					changed = true;
				else
				if(hasHostIp && !peer.hostIp.equals(peerEntry.peer.hostIp))
					changed = true;
			}
			// 有变动则更新Peer
			if(changed)
				peerEntry.peer = peer;
		}  //synchronized 
		// Notification happens after peersLock is released; collectPeers takes that lock again on
		// its own.
		if(changed)
			notifyPeerChanges();	
	}
	
	final void removePeer(Peer peer)
	{
		boolean changed = false;  
		synchronized(peersLock)
		{   
			// Peers are matched by IP only. Removing an unknown IP sends no notification.
			PeerEntry peerEntry = (PeerEntry)peers.get(peer.ip);
			if(peerEntry != null)
			{
				peers.remove(peer.ip);
				changed = true;
			}
		}  // synchronized 
		if(changed)
			notifyPeerChanges();  
	}
}
