/*
 * Commands to start a server on an address and port, or stop it.
 */
package com.qualelio.taoshare.app.service;

public interface ServerControl {

	void startServer(String ip, int port);
	void stopServer();

}
