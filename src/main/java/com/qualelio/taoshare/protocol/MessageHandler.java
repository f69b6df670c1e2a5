package com.qualelio.taoshare.protocol;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.model.ShareSession;

/**
 * 处理网络消息的各种客户端接口
 */
public interface MessageHandler {
    
    /**
     * 将消息重定向到某个目标客户端
     * 
     * @param to 要定向的目标客户端
     * @param msg 要传输的消息
     * @return 消息是否被转发出去，false时由本端处理
     */
    public boolean tryDeliver (Peer to, RoutedMessage msg);
    
    /**
     * 当收到加入请求时调用
     * 
     * @param pc 收到请求的链接
     * @param newcomerPeer 请求加入者的Peer对象
     */
    public void onJoinRequest (PeerConnection pc, Peer newcomerPeer);
    
    /**
     * 当收到加入确认时调用
     * 
     * @param conn 收到确认的链接
     */
    public void onJoinConfirm (PeerConnection conn);
    
    /**
     * 当对方断开连接时调用
     * 
     * @param peer 断开连接的对端的Peer对象
     */
    public void onUserLeft (Peer peer);
    
    /**
     * 当对方连接进来时调用
     * 
     * @param peer 连接对端的Peer对象
     */
    public void onUserJoined (Peer peer);
    
    /**
     * 当对方传来文本消息时调用
     * 
     * @param from 发送对端的Peer对象
     * @param content 文本内容
     * @param needAck 是否阅后即焚（消息已读后自动删除）
     * @param taskId 消息标识，用于发送阅读状态回执（当处于阅后即焚时）
     */
    public void onText (Peer from, String content, boolean needAck, String taskId);
    
    /**
     * 回执阅读的状态
     * 
     * @param taskId 消息标识
     */
    public void onSnapchatRead (String taskId);
    
    /**
     * 收到完整userList包后调用
     * 
     * @param accepted 是否同意加入
     * @param onLineUsersNow 在线用户，未同意时为null
     */
    public void onJoinResponse (boolean accepted, Peer[] onLineUsersNow);
    
    /**
     * 文件传输进度
     * 
     * @param sessionName 会话标识
     * @param percent 传输进度
     * @param speed 传输速度
     */
    public void onFileProgress (String sessionName, int percent, String speed);
    
    /**
     * 当对方请求发送文件时调用
     * 
     * @param sharingSession 会话信息，用于后续传输
     */
    public void onSendFile (ShareSession sharingSession);
    
    /**
     * 客户端收到服务端心跳包时调用
     */
    public void onHostHeartBeat ();
    
    /**
     * 服务端收到客户端心跳包时调用
     * 
     * @param conn 与该客户端的链接
     */
    public void onClientHeartBeat (PeerConnection conn);
    
}
