/*
 * Client heartbeat message with no arguments; on receipt it passes the connection it arrived on to
 * onClientHeartBeat. As a ClientMessage, it reports being allowed only from client to host.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONObject;

/**
 * 客户端心跳包协议
 */
public final class ClientHeartBeat extends ClientMessage {

    /**
     * 按协议名和参数构造
     */
    public ClientHeartBeat (String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     */
    public ClientHeartBeat () {
        super("ClientHeartBeat", null);
    }

    /**
     * 处理客户端心跳包
     */
    @Override
    protected final void handle (MessageHandler handler, PeerConnection conn) {
        handler.onClientHeartBeat(conn);
    }
}
