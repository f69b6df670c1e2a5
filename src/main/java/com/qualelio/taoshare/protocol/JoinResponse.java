/*
 * Host's answer to a join request: an accepted flag plus, only when accepted, an array of online
 * peers. Building turns each connection's Peer into JSON. Handling turns that array back into a
 * Peer array and calls onJoinResponse, passing null for the array when the join was refused.
 */
package com.qualelio.taoshare.protocol;

import java.util.ArrayList;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入响应协议
 */
public final class JoinResponse extends HostMessage {

    /**
     * 按协议名和参数构造
     */
    public JoinResponse(String name, JSONObject args) {
        super(name, args);
    }

    /**
     * 初始化
     * 
     * @param accepted 是否允许加入
     * @param userList 在线用户列表
     */
    public JoinResponse(boolean accepted, ArrayList<PeerConnection> userList){
        super("JoinResponse", buildResponseJson(accepted, userList));
    }

    /**
     * 构建在线用户列表的JSON数组
     * 
     * @param userList 在线用户列表
     * @return 对应的JSON数组
     */
    private static JSONArray buildUserListJson(ArrayList<PeerConnection> userList){
        JSONArray userListJson = new JSONArray();
        try {
            for (PeerConnection conn : userList) {
                Peer currentUser = conn.getPeer();
                // Connections that have no Peer yet are skipped, so the array can be shorter than
                // userList.
                if (currentUser != null) {
                    userListJson.put(currentUser.toJson());
                }
            }
        } catch (Exception e) {
            // On an exception the peers added so far are kept, and that partial array is returned.
            Logger.warn(e);
        }
        return userListJson;
    }

    /**
     * 构建相应信息的JSON对象
     * 
     * @param accepted 是否允许加入
     * @param userList 在线用户列表
     * @return 对应的JSON对象，出错则null
     */
    private static JSONObject buildResponseJson (boolean accepted, ArrayList<PeerConnection> userList) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("accepted", accepted);
            // A refused response carries no userList key at all.
            if(accepted){
                JSONArray userListJson = buildUserListJson(userList);
                jsonRequest.put("userList", userListJson);
            }
        } catch (Exception e) {
            Logger.warn(e);
            // Any failure here yields null arguments instead of a partly filled object.
            jsonRequest = null;
        }
        return jsonRequest;
    }    

    /**
     * 处理加入响应协议，加入或拒绝群组
     */
    @Override
    protected final void handle (MessageHandler handler, PeerConnection conn) throws JSONException {
        JSONObject jsonRequest = getArgs();

        boolean accepted = jsonRequest.getBoolean("accepted");  
        // Stays null when the join was refused, which is what onJoinResponse expects in that case.
        Peer[] onLineUsersNow = null;
        if (accepted) {
            JSONArray jsonArray = jsonRequest.optJSONArray("userList");
            // A missing userList gives length 0, so an accepted join still yields an empty,
            // non-null array. For example, three entries give a three-slot array filled in the
            // same order.
            int len = jsonArray != null ? jsonArray.length() : 0;
            onLineUsersNow = new Peer[len];

            for (int i = 0; i < onLineUsersNow.length; i++) {
                JSONObject jsonPeer = jsonArray.optJSONObject(i);
                onLineUsersNow[i] = Peer.fromJson(jsonPeer);
            }
        }

        handler.onJoinResponse(accepted, onLineUsersNow);
    }
}
