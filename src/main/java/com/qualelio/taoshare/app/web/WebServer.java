/*
 * HTTP server thread on port 9999. It accepts sockets and hands each one to a new
 * ConnectionHandler thread, which calls back handleConnection so that an HttpCore HttpService
 * routes the request to RequestRouter. Handlers register in a shared list, so stopServer can close
 * their connections and then the listening socket, which ends the accept loop. Call startServer,
 * not start, so the running flag is set first.
 */
package com.qualelio.taoshare.app.web;

import com.qualelio.taoshare.app.log.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public final class WebServer extends Thread
{
    private ServerSocket serverSocket;

    /**
     * Set by startServer before the thread starts and cleared by stopServer; the loop reads it
     * only between accepts.
     */
    private boolean running;

    private int port;

    private BasicHttpProcessor processor;
    private BasicHttpContext httpContext;
    private HttpService httpService;
    private HttpRequestHandlerRegistry handlerRegistry;

	/**
	 * Live ConnectionHandlers, added and removed by the handlers themselves; Vector synchronises
	 * each add and remove across threads.
	 */
	private Vector threads;

    public WebServer() {
        super("TaoWebServer");
        running  = false;
        port     = 0;
        processor = null;
        httpContext = null;
        httpService = null;
        handlerRegistry = null;
        threads = new Vector();

        port = 9999;

        processor = new BasicHttpProcessor();
        httpContext = new BasicHttpContext();
        processor.addInterceptor(new ResponseDate());
        processor.addInterceptor(new ResponseServer());
        processor.addInterceptor(new ResponseContent());
        processor.addInterceptor(new ResponseConnControl());

        httpService = new HttpService(processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());

        handlerRegistry = new HttpRequestHandlerRegistry();
        
        // The "*" pattern sends every request URI to the single RequestRouter.
        handlerRegistry.register("*", RequestRouter.getInstance());
        httpService.setHandlerResolver(handlerRegistry);
    }

    @Override
	public final void run() {
        super.run();

        Logger.info("TaoWebServer", "Server is running...");

        try {
            serverSocket = new ServerSocket();
            // Address reuse lets a restarted server bind port 9999 while old connections are still
            // closing.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(port));

            while (running) {
                // Blocks until a client connects; closing the socket in stopServer makes this
                // throw, which ends the loop.
                Socket socket = serverSocket.accept();
                ConnectionHandler connHandler = new ConnectionHandler(this, socket);
                connHandler.start();
            }

            serverSocket.close();
        } catch (IOException e) {
            Logger.warn("TaoWebServer", e);
        }
    }

    public synchronized final void startServer() {
        running = true;
        // A Thread can only be started once, so a second startServer on the same instance throws
        // IllegalThreadStateException.
        this.start();
    }

    @SuppressWarnings("unchecked")
	public synchronized final void stopServer() {
        running = false;

        try {
        	for (ConnectionHandler connHandler : (Vector<ConnectionHandler>) threads) {
        		connHandler.closeConnection();
        	}

            serverSocket.close();
        } catch (Exception ignored) {
        }
    }

    final void addThread(ConnectionHandler connHandler) {
        Logger.debug("addThread " + connHandler);
        threads.add(connHandler);
    }

    final void removeThread(ConnectionHandler connHandler) {
        Logger.debug("removeThread " + connHandler);
        threads.remove(connHandler);
    }

    final void handleConnection(DefaultHttpServerConnection conn) throws IOException, HttpException {
        // Each request gets a child context layered on the shared one, so attributes set while
        // handling one connection don't reach the others.
        httpService.handleRequest(conn, new BasicHttpContext(httpContext));
    }
}
