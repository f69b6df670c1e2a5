package com.qualelio.taoshare.protocol;

import org.json.JSONObject;

/**
 * 文件传输确认协议
 */
public final class SessionAck extends SessionMessage {

    /**
     * 按协议名和参数构造
     */
    public SessionAck(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 不做处理
     */
    @Override
    protected final void handle(MessageHandler handler) {}
}
