package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息发送协议
 */
public final class Text extends RoutedMessage {

    /**
     * 按协议名和参数构造
     */
    public Text(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param content 文本信息
     * @param isSnapchat 是否阅后即焚
     * @param taskId 消息标识
     * @param from 发送方
     * @param to 接收方
     */
    public Text(String content, boolean isSnapchat, String taskId, Peer from, Peer to) {
        super("Text", buildTextJson(content, isSnapchat, taskId, from, to));
    }

    /**
     * 将文本消息转换为JSON对象
     * 
     * @param content 文本信息
     * @param isSnapchat 是否阅后即焚
     * @param taskId 消息标识
     * @param from 发送方
     * @param to 接收方
     * @return 对应的JSON对象
     */
    private static JSONObject buildTextJson(String content, boolean isSnapchat, String taskId, Peer from, Peer to) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("content", content);
            jsonRequest.put("snapchat", isSnapchat);
            jsonRequest.put("key", taskId);
            jsonRequest.put("from", from.toJson());
            jsonRequest.put("to", to.toJson());
        } catch (Exception e) {
            Logger.warn(e);
        }
        return jsonRequest;
    }

    /**
     * 处理文本消息协议
     */
    @Override
    protected final void handle(MessageHandler handler) throws JSONException {
        JSONObject jsonRequest = getArgs();

        Peer from = Peer.fromJson(jsonRequest.getJSONObject("from")); // 对端Peer
        String content = jsonRequest.getString("content");
        boolean isSnapchat = jsonRequest.getBoolean("snapchat"); // 是否阅后即焚
        String taskId = jsonRequest.getString("key"); // 消息标识，用于发送阅读状态回执（当处于阅后即焚时）

        handler.onText(from, content, isSnapchat, taskId);
    }
}
