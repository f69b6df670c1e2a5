/*
 * Adds nothing to RoutedMessage, so subclasses keep its routing and direction rules unchanged.
 */
package com.qualelio.taoshare.protocol;

import org.json.JSONObject;

/**
 * 文件传输协议抽象类
 */
public abstract class SessionMessage extends RoutedMessage {

    protected SessionMessage (String name, JSONObject args) {
        super(name, args);
    }
}
