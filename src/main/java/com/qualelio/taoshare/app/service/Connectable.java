/*
 * Minimal contract for a WebSocket link: send a text message or disconnect.
 */
package com.qualelio.taoshare.app.service;

public interface Connectable {

	void disconnect();
	void send(String message);

}
