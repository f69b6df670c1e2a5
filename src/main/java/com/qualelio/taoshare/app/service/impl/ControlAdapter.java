package com.qualelio.taoshare.app.service.impl;

import com.qualelio.taoshare.app.service.Connectable;

public final class ControlAdapter implements Connectable {

	private org.java_websocket.WebSocket client;

	public ControlAdapter(org.java_websocket.WebSocket client) {
		this.client = client;
	}

	@Override
	public final void disconnect() {
		client.close(1000);
	}

	@Override
	public final void send(String url) {
		client.send(url);
	}

}
