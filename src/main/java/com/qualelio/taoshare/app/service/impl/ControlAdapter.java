package com.qualelio.taoshare.app.service.impl;

import com.qualelio.taoshare.app.service.Connectable;

public final class ControlAdapter implements Connectable {

	private b.a.a_2 client;

	public ControlAdapter(b.a.a_2 client) {
		this.client = client;
	}

	@Override
	public final void disconnect() {
		client.a(1000);
	}

	@Override
	public final void connect(String url) {
		client.a(url);
	}

}
