package com.qualelio.taoshare.app.service.impl;

import com.qualelio.taoshare.app.service.Connectable;

public final class RemoteClientAdapter implements Connectable {
	private b.a.a.a_2 client;

	public RemoteClientAdapter(b.a.a.a_2 client) {
		this.client = client;
	}

	@Override
	public final void disconnect() {
		client.c();
	}

	@Override
	public final void connect(String url) {
		client.b(url);
	}

}
