/*
 * Base for messages the host sends to clients. The three direction checks are final, so every
 * subclass reports true for host-to-client and false for client-to-host and client-to-client.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.Command;

import org.json.JSONObject;

/**
 * 服务端发出的协议
 */
public abstract class HostMessage extends Command {
    
    protected HostMessage (String name, JSONObject args) {
        super(name, args);
    }

    @Override
    protected final boolean isAllowedFromHostToClient () {
        return true;
    }

    @Override
    protected final boolean isAllowedFromClientToHost () {
        return false;
    }

    @Override
    protected final boolean isAllowedFromClientToClient () {
        return false;
    }
}
