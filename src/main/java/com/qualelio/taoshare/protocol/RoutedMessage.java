/*
 * Base for messages addressed to one peer, reporting all three directions as allowed. On receipt
 * the target peer is offered to the handler's tryDeliver, and the subclass's one-argument handle
 * runs only when tryDeliver returns false.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.Command;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有路由类协议的抽象父类
 */
public abstract class RoutedMessage extends Command {

    protected RoutedMessage(String name, JSONObject args) {
        super(name, args);
    }

    @Override
    protected final void handle(MessageHandler handler, PeerConnection conn) throws JSONException {
        // Every subclass's arguments must therefore hold a "to" object, or getJSONObject throws
        // JSONException here.
        Peer to = Peer.fromJson(getArgs().getJSONObject("to"));
        if (!handler.tryDeliver(to, this)) handle(handler);
    }

    protected abstract void handle(MessageHandler handler) throws JSONException;

    @Override
    protected final boolean isAllowedFromHostToClient() {
        return true;
    }

    @Override
    protected final boolean isAllowedFromClientToHost() {
        return true;
    }

    @Override
    protected final boolean isAllowedFromClientToClient() {
        return true;
    }
}
