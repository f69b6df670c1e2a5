/*
 * Single queue through which all outgoing and incoming commands pass, drained by one
 * MessageDispatchLoop thread started when the singleton is first requested. Outgoing entries carry
 * JSON text and incoming ones the parsed Command. Each enqueue adds the entry under the queue lock
 * and then notifies the loop on the MessageDispatchLoop class monitor. Entries leave in
 * commandIndex order, and by enqueue time within one command.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

final class MessageDispatcher {
	private static MessageDispatcher instance = null;
	boolean running = true;

	PriorityQueue queue = new PriorityQueue(10);

	// order of the names gives the dispatch priority of each command
	private static final String[] commandNames = { "ClientHeartBeat",
			"HostHearBeat", "JoinRequest", "JoinResponse", "JoinConfirm",
			"UserJoined", "UserLeft", "Text", "SnapchatRead", "SendFile",
			"FileProgress" };

	/**
	 * Maps each command name to its position in commandNames; it is filled once by the static
	 * block and read by QueuedMessage.compareTo.
	 */
	static final Map commandIndex = new HashMap();

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	private MessageDispatcher() {
		Thread msgThread = new Thread(new MessageDispatchLoop(this));
		msgThread.start();
	}

	public final void enqueue(String name, PeerConnection toUser, String msg) {
		synchronized (this.queue) {
			this.queue.add(new QueuedMessage(name, toUser, msg));
		}
		synchronized (MessageDispatchLoop.class) {
			MessageDispatchLoop.class.notify();
		}
	}

	public final void enqueue(PeerConnection fromUser, Command msg) {
		synchronized (this.queue) {
			this.queue.add(new QueuedMessage(msg.getName(), fromUser, msg));
		}
		synchronized (MessageDispatchLoop.class) {
			MessageDispatchLoop.class.notify();
		}
	}

	static {
		for (int i = 0; i < commandNames.length; i++)
			commandIndex.put(commandNames[i], Integer.valueOf(i));
	}
}
