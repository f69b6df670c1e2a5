/*
 * WebSocket client used when this device joins a host. On open it attaches the service's client to
 * the host user through a RemoteClientAdapter and requests to join. Each incoming text goes to
 * Command.process for the host peer, and then the peer's timestamp is refreshed. On close it
 * reports the code to the service's connection events and clears the service's client field, which
 * lets a later start_client build a new one.
 */
package com.qualelio.taoshare.cext;

import com.qualelio.taoshare.app.Command;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.service.impl.RemoteClientAdapter;

import java.net.URI;

final class SocketClient extends org.java_websocket.client.WebSocketClient {

    private WsConnectionService service;
    private String host;
    private int port;

    SocketClient(WsConnectionService service, URI serverUri, String host, int port) {
        super(serverUri);
        this.service = service;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
        Logger.debug("WsConnectionService", "connected to host %s:%d", host, port);
        UserManager manager = UserManager.getInstance();
        // The service stores this client in socketClient before calling connect, so the field
        // refers to this socket by the time onOpen runs.
        manager.getHostUser().setConnection(new RemoteClientAdapter(service.socketClient));
        manager.requestJoin();
    }

    @Override
    public final void onMessage(String message) {
        PeerConnection peer = UserManager.getInstance().getHostUser();
        Command.process(peer, message);
        // If stamping the time throws, the client connection is torn down through the service.
        try {
            peer.setTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.warn("WsConnectionService", e);
            service.stopClient();
        }
    }

    @Override
    public final void onError(Exception ex) {
        Logger.debug("WsConnectionService", "on socket client error", ex);
    }

    @Override
    public final void onClose(int code, String reason, boolean remote) {
        Logger.debug("WsConnectionService", "on socket client close with code: " + code);
        // The close code is passed on to the connection events.
        service.connectionEvents.onHostDisconnect(code);
        service.socketClient = null;
    }
}
