/*
 * Adapts a server-side java_websocket connection to Connectable by forwarding calls to it.
 */
package com.qualelio.taoshare.app.service.impl;

import com.qualelio.taoshare.app.service.Connectable;

import org.java_websocket.framing.CloseFrame;

public final class ControlAdapter implements Connectable {

	private org.java_websocket.WebSocket client;

	public ControlAdapter(org.java_websocket.WebSocket client) {
		this.client = client;
	}

	@Override
	public final void disconnect() {
		// Closes with the standard WebSocket normal-closure code, 1000.
		client.close(CloseFrame.NORMAL);
	}

	@Override
	public final void send(String message) {
		client.send(message);
	}

}
