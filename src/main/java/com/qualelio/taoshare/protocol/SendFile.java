/*
 * File send request that carries a ShareSession between peers: source and target peers, task id,
 * file info and save path. Building writes each field into JSON. Handling creates a new
 * ShareSession from the same keys and passes it to onSendFile.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.app.model.ShareSession;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件传输请求协议
 */
public final class SendFile extends SessionMessage {

    /**
     * 按协议名和参数构造
     */
    public SendFile (String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param session 交谈过程中的会话
     */
    public SendFile (ShareSession session) {
        super("SendFile", buildSendFileJson(session));
    }

    /**
     * 将发送文件相关信息转换为JSON对象
     * 
     * @param session 交谈过程中的会话
     * @return 对应的JSON对象
     */
    private static JSONObject buildSendFileJson (ShareSession session) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("from", session.getSourcePeer().toJson());
            jsonRequest.put("to", session.getTargetPeer().toJson());
            // These keys, including the capitalized Session and FileInfo and the save path stored
            // under method, must match the ones read in handle.
            jsonRequest.put("Session", session.getTaskId());
            jsonRequest.put("FileInfo", session.getFileInfo().toJson());
            jsonRequest.put("method", session.getSavePath());
        } catch (Exception e) {
            // On failure the object built so far is still returned and sent. The receiver's handle
            // then throws JSONException at the first missing key.
            Logger.warn(e);
        }
        return jsonRequest;
    }

    /**
     * 处理文件传输请求协议
     */
    @Override
    protected final void handle (MessageHandler handler) throws JSONException {
        JSONObject jsonRequest = getArgs();
        // A new session is built from the message alone, so the receiver's view has only what the
        // sender put into the JSON.
        ShareSession session = new ShareSession();
        session.setSourcePeer(Peer.fromJson(jsonRequest.getJSONObject("from"))); // 对端Peer对象
        session.setTargetPeer(Peer.fromJson(jsonRequest.getJSONObject("to"))); // 本端Peer对象
        session.setTaskId(jsonRequest.getString("Session")); // 会话
        session.setFileInfo(new FileInfo(jsonRequest.getJSONObject("FileInfo")));
        session.setSavePath(jsonRequest.getString("method"));

        handler.onSendFile(session);
    }

}
