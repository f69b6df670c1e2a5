/*
 * Base for messages a client sends to the host. The three direction checks are final, so every
 * subclass reports true for client-to-host and false for host-to-client and client-to-client.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.Command;

import org.json.JSONObject;

/**
 * 客户端发出的协议抽象类
 */
public abstract class ClientMessage extends Command {

    protected ClientMessage (String name, JSONObject args) {
        super(name, args);
    }

    @Override
    protected final boolean isAllowedFromHostToClient () {
        return false;
    }

    @Override
    protected final boolean isAllowedFromClientToHost () {
        return true;
    }

    @Override
    protected final boolean isAllowedFromClientToClient () {
        return false;
    }
}
