/*
 * Host notice that a peer went offline; its arguments are that Peer's JSON at the top level. On
 * receipt the Peer is rebuilt and passed to onUserLeft, and the arriving connection is ignored.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下线消息协议
 */
public final class UserLeft extends HostMessage {

    /**
     * 按协议名和参数构造
     */
    public UserLeft(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param peer 下线用户的Peer对象
     */
    public UserLeft(Peer peer) {
        super("UserLeft", peer.toJson());
    }

    /**
     * 下线处理
     */
    @Override
    protected final void handle(MessageHandler handler, PeerConnection conn) throws JSONException {
        JSONObject jsonRequest = getArgs();
        // The whole argument object is the Peer, matching the constructor's peer.toJson().
        Peer user = Peer.fromJson(jsonRequest);
        handler.onUserLeft(user);
    }
}
