/*
 * Host heartbeat message with no arguments; on receipt it calls onHostHeartBeat and ignores the
 * connection. As a HostMessage, it reports being allowed only from host to client.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONObject;

/**
 * 服务端心跳包协议
 */
public final class HostHeartBeat extends HostMessage {

    /**
     * 按协议名和参数构造
     */
    public HostHeartBeat (String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     */
    public HostHeartBeat () {
        super("HostHearBeat", null);
    }

    /**
     * 处理服务端心跳包
     */
    @Override
    protected final void handle (MessageHandler handler, PeerConnection conn) {
        handler.onHostHeartBeat();
    }
}
