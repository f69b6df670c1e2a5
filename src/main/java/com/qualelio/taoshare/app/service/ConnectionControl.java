/*
 * Adds client start and stop commands to the server control commands.
 */
package com.qualelio.taoshare.app.service;

public interface ConnectionControl extends ServerControl {
	void stopClient();
	void startClient(String ip, int port);
}
