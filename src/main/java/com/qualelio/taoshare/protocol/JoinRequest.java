/*
 * Join request whose arguments are the sender's Peer, serialized directly as the top-level JSON
 * object. The receiver rebuilds that Peer and passes it, with the connection it arrived on, to
 * onJoinRequest.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入请求协议
 */
public final class JoinRequest extends ClientMessage {

    /**
     * 按协议名和参数构造
     */
    public JoinRequest(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param clientPeer 其Peer对象作为请求参数的链接
     */
    public JoinRequest(PeerConnection clientPeer) {
        // The connection must already hold a Peer, because calling toJson on a null Peer throws
        // NullPointerException before the message exists.
        super("JoinRequest", clientPeer.getPeer().toJson());
    }

    /**
     * 处理加入请求协议
     */
    @Override
    protected final void handle(MessageHandler handler, PeerConnection conn) throws JSONException {
        Peer clientInfo = Peer.fromJson(getArgs());
        handler.onJoinRequest(conn, clientInfo);
    }
}
