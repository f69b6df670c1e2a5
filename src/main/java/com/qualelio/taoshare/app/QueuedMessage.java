/*
 * One entry in MessageDispatcher's queue. Outgoing entries have payload set and no handler,
 * incoming ones have handler set, and the dispatch loop tells them apart by handler.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.model.PeerConnection;

final class QueuedMessage implements Comparable {
	PeerConnection user;
	private long timestamp;
	String payload;
	private String command;
	Command handler;

	/**
	 * Example: a ClientHeartBeat (index 0) against a Text (index 7) gives 0 − 7 = −7, so the
	 * heartbeat leaves first. Two Text entries enqueued 5 ms apart give −5 for the older one.
	 */
	@Override
	public final int compareTo(Object pO) {
		QueuedMessage anotherMessage = (QueuedMessage) pO;
		return this.command.equals(anotherMessage.command) ? (int) (this.timestamp - anotherMessage.timestamp)
				: ((Integer) MessageDispatcher.commandIndex.get(this.command)).intValue()
						- ((Integer) MessageDispatcher.commandIndex.get(anotherMessage.command)).intValue();
	}

	public QueuedMessage(String command, PeerConnection user, Command pCommand) {
		this.command = command;
		this.user = user;
		this.handler = pCommand;
		this.timestamp = System.currentTimeMillis();
	}

	public QueuedMessage(String command, PeerConnection user, String payload) {
		this.command = command;
		this.user = user;
		this.payload = payload;
		this.timestamp = System.currentTimeMillis();
	}
}
