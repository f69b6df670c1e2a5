/*
 * Adapts a java_websocket client to Connectable, forwarding send and disconnect to it.
 */
package com.qualelio.taoshare.app.service.impl;

import com.qualelio.taoshare.app.service.Connectable;

public final class RemoteClientAdapter implements Connectable {
	private org.java_websocket.client.WebSocketClient client;

	public RemoteClientAdapter(org.java_websocket.client.WebSocketClient client) {
		this.client = client;
	}

	@Override
	public final void disconnect() {
		// Uses the client's default close, with no explicit close code.
		client.close();
	}

	@Override
	public final void send(String message) {
		client.send(message);
	}

}
