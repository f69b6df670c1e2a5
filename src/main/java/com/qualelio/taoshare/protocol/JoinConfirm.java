/*
 * Join confirmation with no arguments; on receipt the handler gets the arriving connection through
 * onJoinConfirm. As a ClientMessage, it reports only the client-to-host direction as allowed.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONObject;

/**
 * 本端向对端发送加入请求的确认
 */
public final class JoinConfirm extends ClientMessage {

    /**
     * 按协议名和参数构造
     */
    public JoinConfirm(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     */
    public JoinConfirm() {
        super("JoinConfirm", null);
    }

    /**
     * 处理本端向对端发送加入请求的确认
     */
    @Override
    public final void handle(MessageHandler handler, PeerConnection conn) {
        handler.onJoinConfirm(conn);
    }
}
