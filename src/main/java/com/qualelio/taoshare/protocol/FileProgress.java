package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件传输进度协议
 */
public final class FileProgress extends RoutedMessage {

    /**
     * 按协议名和参数构造
     */
    public FileProgress (String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param from 发送方Peer对象
     * @param to 接收方Peer对象
     * @param session taskId
     * @param progress 传输进度
     * @param speed 文件传输速度
     */
    public FileProgress (Peer from, Peer to, String session, int progress, String speed) {
        super("FileProgress", buildProgressJson(from, to, session, progress, speed));
    }

    /**
     * 将发送文件相关信息转换为JSON对象
     * 
     * @param from 发送方Peer对象
     * @param to 接收方Peer对象
     * @param session taskId
     * @param progress 传输进度
     * @param speed 当前的速度
     * @return 对应的JSON对象
     */
    private static JSONObject buildProgressJson (Peer from, Peer to, String session, int progress, String speed) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("from", from.toJson());
            jsonRequest.put("to", to.toJson());
            jsonRequest.put("session", session);
            jsonRequest.put("progress", progress);
            jsonRequest.put("speed", speed);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return jsonRequest;
    }

    /**
     * 将文件传输进度交给handler处理
     */
    @Override
    protected final void handle (MessageHandler handler) throws JSONException {
        JSONObject jsonRequest = getArgs();
        String taskId = jsonRequest.getString("session");
        int progress = jsonRequest.getInt("progress");
        String speed = jsonRequest.getString("speed");

        handler.onFileProgress(taskId, progress, speed);
    }

}
