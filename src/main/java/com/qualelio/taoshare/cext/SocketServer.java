/*
 * WebSocket server run by WsConnectionService when this device hosts. Each new socket gets a
 * PeerConnection that wraps a ControlAdapter, is marked MessageSenderAvailable and is stored in
 * the service's sessions map, keyed by that socket. Messages look up that peer, pass through
 * Command.process and refresh its timestamp. On close the entry is removed and the connection
 * events hear of the disconnect; the service clears the map before starting a new server.
 */
package com.qualelio.taoshare.cext;

import com.qualelio.taoshare.app.Command;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.model.PeerStatus;
import com.qualelio.taoshare.app.service.impl.ControlAdapter;

import java.net.InetSocketAddress;

final class SocketServer extends org.java_websocket.server.WebSocketServer {
    private WsConnectionService service;

    SocketServer(WsConnectionService service, InetSocketAddress localAddress) {
        super(localAddress);
        this.service = service;
    }

    @Override
    public final void onOpen(org.java_websocket.WebSocket conn, org.java_websocket.handshake.ClientHandshake handshake) {
        PeerConnection peer = new PeerConnection();
        peer.setConnection(new ControlAdapter(conn));
        peer.setStatus(PeerStatus.MessageSenderAvailable);
        // onMessage and onClose find the peer through this entry, keyed by the same socket object.
        service.sessions.put(conn, peer);
    }

    @Override
    public final void onMessage(org.java_websocket.WebSocket conn, String message) {
        // sessions is a raw Map, so the stored value is cast back to PeerConnection.
        PeerConnection peer = (PeerConnection) service.sessions.get(conn);
        Command.process(peer, message);
        try {
            peer.setTimestamp(System.currentTimeMillis());
        } catch (Exception e) {
            Logger.warn("WsConnectionService", e);
            service.stopClient();
        }
    }

    @Override
    public final void onError(org.java_websocket.WebSocket conn, Exception ex) {
        Logger.debug("WsConnectionService", "on socket server error", ex);
    }

    @Override
    public final void onClose(org.java_websocket.WebSocket conn, int code, String reason, boolean remote) {
        PeerConnection peer = (PeerConnection) service.sessions.get(conn);
        // An unknown connection is only logged. A known one is removed, and the connection events are
        // told the user disconnected.
        if (peer == null) {
            Logger.debug("WsConnectionService", "on close with server error, user is null");
        } else {
            service.sessions.remove(conn);
            service.connectionEvents.onUserDisconnect(peer);
        }
    }
}
