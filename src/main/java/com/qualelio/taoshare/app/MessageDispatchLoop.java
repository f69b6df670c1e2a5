package com.qualelio.taoshare.app;

/**
 * Body of the dispatcher thread.
 */
class MessageDispatchLoop implements Runnable {
	private MessageDispatcher dispatcher;

	/**
	 * Used by MessageDispatcher.
	 */
	MessageDispatchLoop(MessageDispatcher pMessageQueue) {
		this.dispatcher = pMessageQueue;
	}

	@Override
	public void run() {
		while (this.dispatcher.running) {
			QueuedMessage msg = null;
			synchronized (this.dispatcher.queue) {
				msg = (QueuedMessage) this.dispatcher.queue.poll();
			}
			// Empty queue: waits for an enqueue notify, then loops to poll again. The queue is checked again under the
			// class lock, so a message enqueued since the poll is not left waiting for the next notify.
			if (msg == null) {
				synchronized (MessageDispatchLoop.class) {
					try {
						if (this.dispatcher.queue.isEmpty()) MessageDispatchLoop.class.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// Exceptions from either path are swallowed so the loop keeps running.
			if (msg != null) {
				try {
					// incoming commands are handled locally, outgoing ones are sent
					if (msg.handler != null) {
						msg.handler.receive(msg.user);
					} else {
						msg.user.getConnection().send(msg.payload);
					}
				} catch (Exception ex) {
				}
			}
		}
	}
}
