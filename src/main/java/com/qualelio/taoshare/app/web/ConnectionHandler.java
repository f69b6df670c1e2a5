/*
 * Serves one accepted socket on its own thread: it registers with the WebServer, binds an HTTP
 * connection to the socket, lets the server handle the request, then closes the socket and
 * unregisters.
 */
package com.qualelio.taoshare.app.web;

import com.app.util.Utils;
import com.qualelio.taoshare.app.log.Logger;

import java.net.Socket;

import org.apache.http.HttpServerConnection;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;

final class ConnectionHandler extends Thread {
	private final WebServer server;
	private final Socket socket;
	private HttpServerConnection connection;

	public ConnectionHandler(WebServer server, Socket socket) {
		this.server = server;
		this.socket = socket;
	}

	public final void run() {
		// Registering first lets stopServer close this connection while the request is still in
		// progress.
		this.server.addThread(this);

		DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
		this.connection = conn;
		try {
			conn.bind(this.socket, new BasicHttpParams());
			this.server.handleConnection(conn);
			conn.shutdown();
		} catch (Exception e) {
			Logger.warn(e);
		} finally {
			Utils.closeQuietly(this.socket);
		}

		this.server.removeThread(this);
	}

	final void closeConnection() {
		try {
			// If called before run assigns the connection, the resulting exception is swallowed
			// like any other close failure.
			this.connection.close();
		} catch (Exception ignored) {
		}
	}
}
