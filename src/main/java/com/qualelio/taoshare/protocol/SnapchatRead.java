/*
 * Read receipt for a burn-after-reading text, routed back to that text's sender. It carries the
 * message's task id under key along with the from and to peers. When not forwarded, handle passes
 * only that id to onSnapchatRead.
 */
package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅后即焚消息阅读状态回执协议
 */
public final class SnapchatRead extends RoutedMessage {

    /**
     * 按协议名和参数构造
     */
    public SnapchatRead(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param taskId 消息标识
     * @param from 发送方
     * @param to 接收方
     */
    public SnapchatRead(String taskId, Peer from, Peer to) {
        super("SnapchatRead", buildSnapchatReadJson(taskId, from, to));
    }

    /**
     * 将回执消息转换为JSON对象
     * 
     * @param taskId 消息标识
     * @param from 发送方
     * @param to 接收方
     * @return 对应的JSON对象
     */
    private static JSONObject buildSnapchatReadJson(String taskId, Peer from, Peer to) {
        JSONObject jsonRequest = new JSONObject();
        try {
            // Uses the same key name that Text uses for its task id, so the receipt names the same
            // message.
            jsonRequest.put("key", taskId);
            jsonRequest.put("from", from.toJson());
            jsonRequest.put("to", to.toJson());
        } catch (Exception e) {
            // The partial object is still returned. If to is missing, routing on receipt fails
            // with JSONException.
            Logger.warn(e);
        }
        return jsonRequest;
    }

    /**
     * 处理阅后即焚完成的状态回执协议
     */
    @Override
    protected final void handle(MessageHandler handler) throws JSONException {
        JSONObject jsonRequest = getArgs();
        handler.onSnapchatRead(jsonRequest.getString("key"));
    }
}
