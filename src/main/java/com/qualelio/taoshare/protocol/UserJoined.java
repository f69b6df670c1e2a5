/*
 * Host notice that a peer came online; its arguments are that Peer's JSON at the top level. On
 * receipt the Peer is rebuilt and passed to onUserJoined, and the connection is not used.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上线消息协议
 */
public final class UserJoined extends HostMessage {

    /**
     * 按协议名和参数构造
     */
    public UserJoined(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param peer 上线用户的Peer对象
     */
    public UserJoined(Peer peer) {
        super("UserJoined", peer.toJson());
    }

    /**
     * 上线处理
     */
    @Override
    protected final void handle(MessageHandler handler, PeerConnection conn) throws JSONException {
        Peer user = Peer.fromJson(getArgs());
        handler.onUserJoined(user);
    }
}
