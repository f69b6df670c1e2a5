/*
 * Android service that runs a WebSocket client or server for peer connections, driven by the
 * intent actions start_client, start_server, stop_client and stop_server with ip and port extras.
 * The socket classes call back into its package-visible fields: connectionEvents for connect and
 * disconnect events, sessions for server peers, and socketClient, which the client clears itself
 * on close. socketClient and socketServer are each created only while null, so a repeated start is
 * only logged. onDestroy stops both.
 */
package com.qualelio.taoshare.cext;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.qualelio.taoshare.app.ConnectionListener;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.service.ConnectionEvents;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import org.java_websocket.framing.CloseFrame;

public class WsConnectionService extends Service {

    /**
     * Created in onCreate, so it exists before onStartCommand or any socket callback uses it.
     */
    ConnectionEvents connectionEvents;
    /**
     * Raw map from a server-side socket to its PeerConnection; LinkedHashMap keeps entries in
     * connection order.
     */
    Map sessions = new LinkedHashMap();
    private org.java_websocket.server.WebSocketServer socketServer;
    org.java_websocket.client.WebSocketClient socketClient;

    @Override
    public void onCreate() {
        super.onCreate();
        connectionEvents = new ConnectionListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("WsConnectionService", "onStartCommand");
        if (intent != null) {
            String ip = intent.getStringExtra("ip");
            // The port defaults to 5678 when the extra is absent. An empty or missing ip makes
            // both start actions do nothing.
            int port = intent.getIntExtra("port", 5678);
            String action = intent.getAction();
            Logger.info("WsConnectionService", "onStartCommand:" + action);
            if ("start_client".equals(action) && !TextUtils.isEmpty(ip)) {
                Logger.debug("WsConnectionService", "start socket client to %s:%d", ip, port);
                if (socketClient != null) {
                    Logger.debug("WsConnectionService", "mSocketClient != null");
                } else if (UserManager.getInstance().isHost()) {
                    Logger.debug("WsConnectionService", "UserManager.getInstance().isHost()");
                } else {
                    socketClient = new SocketClient(this, buildUri(ip, port), ip, port);
                    socketClient.connect();
                    Logger.debug("WsConnectionService", "client connecting");
                }
            } else if ("start_server".equals(action) && !TextUtils.isEmpty(ip)) {
                if (socketServer != null) {
                    Logger.debug("WsConnectionService", "startSocketServer != null");
                } else {
                    // Peers left from an earlier server are dropped before the new one accepts
                    // connections.
                    sessions.clear();
                    socketServer = new SocketServer(this, new InetSocketAddress(ip, port));
                    try {
                        socketServer.start();
                        connectionEvents.onServerStarted();
                    } catch (Exception e) {
                        Logger.warn(e);
                        // If starting the server or its listener throws, the server counts as stopped and is cleared, so
                        // a later start_server tries again.
                        connectionEvents.onServerStopped();
                        socketServer = null;
                    }
                }
            } else if ("stop_client".equals(action)) {
                stopClient();
            } else if ("stop_server".equals(action)) {
                stopServer();
            }
        }
        // START_STICKY has the system recreate the service after it is killed. The intent can then
        // arrive as null, which the check above skips.
        return START_STICKY;
    }

    private static URI buildUri(String ip, int port) {
        URI uri = null;
        try {
            uri = new URI("ws://" + ip + ":" + port);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return uri;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopClient();
        stopServer();
    }

    /**
     * Package-visible so the socket classes can call it. A failing close is logged, and the field
     * is cleared anyway so a later start_client can create a new client.
     */
    final void stopClient() {
        if (socketClient != null) {
            try {
                socketClient.close();
            } catch (Exception e) {
                Logger.warn("WsConnectionService", "Stop socket client failed", e);
            }
            socketClient = null;
        }
    }

    /**
     * The field is cleared and the server reported stopped even when closing throws.
     */
    private void stopServer() {
        if (socketServer != null) {
            try {
                // Java-WebSocket 1.3.0's stop() closes each link while it holds the link set, and deadlocks with a link
                // that finishes closing meanwhile; so the links are closed first, outside that lock.
                java.util.Collection links = socketServer.connections();
                // The copy is taken under the collection's own lock, so the loop below works on a
                // stable snapshot without holding that lock while each close runs.
                synchronized (links) {
                    links = new java.util.ArrayList(links);
                }
                // GOING_AWAY tells each peer the endpoint is shutting down. Each peer's server
                // onClose then removes its session.
                for (Object link : links) ((org.java_websocket.WebSocket) link).close(CloseFrame.GOING_AWAY);
                socketServer.stop();
            } catch (Exception e) {
                Logger.warn("WsConnectionService", "Stop socket server failed", e);
            }
            socketServer = null;
            connectionEvents.onServerStopped();
        }
    }


}
