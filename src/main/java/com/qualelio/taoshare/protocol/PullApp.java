package com.qualelio.taoshare.protocol;

import org.json.JSONObject;

/**
 * "PullApp" command, which is received but not acted on.
 */
public final class PullApp extends SessionMessage {

    /**
     * 按协议名和参数构造
     */
    public PullApp(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 不做处理
     */
    @Override
    protected final void handle(MessageHandler handler) {}
}
