package com.qualelio.taoshare.protocol;

import org.json.JSONObject;

/**
 * "PullMusic" command, which is received but not acted on.
 */
public final class PullMusic extends SessionMessage {

    /**
     * 按协议名和参数构造
     */
    public PullMusic(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 不做处理
     */
    @Override
    protected final void handle(MessageHandler handler) {}
}
