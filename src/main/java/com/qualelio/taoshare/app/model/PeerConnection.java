/*
 * Holds what is known about one peer: the Peer, its Connectable connection, a PeerStatus, its
 * DeviceInfo and a timestamp. It is a mutable holder whose fields start null or 0 until set.
 * Nothing here checks status changes or their order.
 */
package com.qualelio.taoshare.app.model;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.service.Connectable;

public final class PeerConnection {
	private Peer peer;
	private Connectable connection;
	private PeerStatus status;
	private DeviceInfo deviceInfo;
	private long timestamp;
	
	public PeerConnection() {
	}
	
	public PeerConnection(Peer peer) {
		this.peer = peer;
	}
	
	public final Peer getPeer() {
		return peer;
	}
	
	public final DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	
	public final void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	
	public final void setPeer(Peer peer) {
		this.peer = peer;
	}
	
	public final void setConnection(Connectable connection) {
		this.connection = connection;
	}
	
	public final Connectable getConnection() {
		return connection;
	}
	
	public final void setStatus(PeerStatus status) {
		this.status = status;
	}
	
	public final PeerStatus getStatus() {
		return status;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
