/*
 * Coordinates peer-to-peer sharing through a singleton that is created lazily. Connection calls
 * choose a path from the peer's state and the local role in UserManager, and use WifiApManager for
 * hotspots and ConnectionController for the server or client. Outgoing text and file offers go to
 * each user that UserManager lists. File sessions are kept in fileSessions by task id. Progress
 * updates write HistoryRepository, add to the traffic totals on completion and are echoed to the
 * source peer.
 */
package com.qualelio.taoshare.app;

import android.util.Pair;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.account.PeerAdapter;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.HistoryRepository;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.log.SessionIdGenerator;
import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.model.ShareSession;
import com.qualelio.taoshare.protocol.FileProgress;
import com.qualelio.taoshare.protocol.RoutedMessage;
import com.qualelio.taoshare.protocol.SendFile;
import com.qualelio.taoshare.protocol.SnapchatRead;
import com.qualelio.taoshare.protocol.Text;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 分享消息管理类
 */
public final class ShareManager {

    /** 分享消息管理类实例 */
    private static ShareManager instance;

    /** 已发送/接收的文件会话，按任务id索引 */
    HashMap fileSessions = new HashMap();

    /**
     * Set to true when connectToPeer starts a WifiJoinThread. While it is true, further joins to
     * Wi-Fi peers are ignored.
     */
    boolean connecting = false;

    UserManager userManager;

    private ConnectionController connectionController;

    private TransferListener listener;

    /** 连接到对方设备的热点 */
    boolean addShareNetwork(Peer peer, ShareCallback callback) {
        // The given callback is not passed on; ConnectResultHandler gets null in its place.
        return WifiApManager.getInstance().connectToNetwork(peer.wifiConfig, new ConnectResultHandler(this, null, peer));
    }

    /** 更新历史记录中的消息 */
    static void notifyItemUpdated(HistoryItem history) {
        HistoryRepository.instance.updateExtra(history.getId(), history.getExtraString(), history.getExtraInt(),
                history.isExtraBoolean());
    }

    /** 单例 */
    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /** 释放 */
    public static void release() {
        WifiApManager.getInstance().enableWifi();
    }

    private ShareManager(){

        userManager = UserManager.getInstance();
        connectionController = ConnectionController.getInstance();
    }

    /**
     * 当前用户为主机
     * 
     * @param callback
     *            回调函数
     */
    public final void startServer(ShareCallback callback) {
        // The host role starts a hotspot named by WifiApManager.getHotspotSsid and reports through
        // a CleanupCallback that wraps the caller's callback.
        WifiApManager.getInstance().startWifiAp(new CleanupCallback(this, callback),
                WifiApManager.getHotspotSsid());
    }

    /**
     * 获取机器名
     */
    public static String getLocalName() {
        return WifiApManager.getInstance().getHotspotSsid();
    }

    /**
     * 当前用户为从机
     * 
     * @param callback
     *            回调函数
     */
    public final void startDownload(ShareCallback callback) {

        // 将当前wifi热点设为指定的热点
        WifiApManager.getInstance().startWifiAp(new DelegatingCallback(this, callback), "下载教室快传");
    }

    /**
     * 断开所有连接，包括当前所连接的和未连接
     */
    public static void disconnectAll() {
        WifiApManager.getInstance().restoreNetworkState();
    }

    public final void restoreSession() {
        // 设置主机成功后，启动服务端
        if (userManager.setupHost()) {
            connectionController.startServer();
        }
    }

    /**
     * 断开分享管理的连接，
     */
    public final void disconnect() {
        // 无论如何都要关闭我们创建的共享热点
        WifiApManager.getInstance().stopWifiAp();
        
        // A client only tells UserManager that the host is gone. A host also resets its state and
        // stops the server.
        if(!userManager.isHost()){
            userManager.onHostDisconnected();
        }else{
            userManager.resetState();
            connectionController.stopServer();
        }
    }

    /**
     * 停止当前角色To end current role in sharing
     */
    public final void stopCurrentRole() {
        
        // A host disconnects fully, and a joining client cancels its pending invite. Any other
        // state does nothing.
        if (userManager.isHost()) {//处于服务器
            disconnect();
        } else if (userManager.isJoining()){//处于连接状态
            cancelPendingInvite();
        }
    }

    public final void connectToPeer(Peer peer) {
        Logger.debug("ShareManager", "connectToPeer");
        // Branch order matters. A Wi-Fi peer is joined first, then a peer behind a different host
        // is reached through that host. A host sends an invite; otherwise the peer is
        // adopted as local info.
        if (peer.isWifiPeer()) {// 对方是热点设备，先加入其热点
            if (!this.connecting) {
                Logger.debug("ShareManager", "connectToPeer peer.isAp");
                this.connecting = true;
                new WifiJoinThread(this, peer).start();
            }
        } else if ((peer.hasHostIp()) && (!peer.hostIp.equals(this.userManager.refreshSelfUser().getPeer().ip))) {
            // 对方已连接到其他主机
            Logger.debug("ShareManager", "connectToPeer peer.isHost()");
            Logger.debug("ShareManager", peer.ip);
            Logger.debug("ShareManager", peer.name);
            Logger.debug("ShareManager", peer.hostIp);
            Logger.debug("ShareManager", peer.hostName);
            connectToHost(peer);
        }else if(userManager.isHost()){
            // 是主机，连接其他设备
            Logger.debug("ShareManager", "connectToPeer mUserManager.isHost()");
            PeerAdapter.sendInvite(peer);
        } else {
            // userManager的接入点未连接
            Logger.debug("ShareManager", "connectToPeer setupHost");
            Peer localPeer = this.userManager.getLocalInfo();
            // The peers are compared by reference, so any Peer object other than the one already
            // held replaces the local info and restarts the session.
            if (peer != localPeer) {
                userManager.setLocalInfo(peer);
                restoreSession();
            }
        }
    }

    public final void connectToHost(Peer h1) {
        Logger.debug("ShareManager", "connect to host " + h1.hostIp);
        // Only an idle user may connect. When joining, or in any other state that is not idle, the
        // call only logs and returns.
        if (!this.userManager.isIdle()) {
            if (this.userManager.isJoining()) {
                Logger.debug("ShareManager", "maybe there is pending invite error");
                Logger.debug("ShareManager", "maybe you could use onHostDisconnect to restore state.");
            }
            else {
                Logger.debug("ShareManager", "role is host but not NONE, return");
            }
        }
        else {
            // The client and the 20 s timeout check start only when userManager.connectToHost
            // succeeds.
            if (userManager.connectToHost(h1)) {
                connectionController.startClient();

                // 20秒后执行连接超时检查
                HandlerHelper.getHeartBeatHelper().postDelayed(new ConnectTimeoutTask(this), 20000L);
            }
        }
    }

    public final void cancelPendingInvite() {
        // When not joining, the connection is reported lost. When joining with a known host,
        // the client stops. Joining without a host does nothing.
        if (!this.userManager.isJoining()) {
            userManager.onConnectionLost();
        }
        else if (this.userManager.getHostUser() != null) {
            this.connectionController.stopClient();
        }
    }

    public final void setListener(TransferListener tl) {
        this.listener = tl;
    }

    //收到了文本消息
    final void onTextReceived(Peer p, String data, boolean isSnap, String sessionId) {
        Logger.debug("ShareManager", "onTextReceived from %s:%s", p.ip, data);
        
        //将文本消息存入数据库
        HistoryRepository.instance.addMessage(p, data, isSnap, sessionId);
    }

    //本机发送了文本消息
   public final void sendText(String text, boolean isSnap) {
        // With no users, nothing is stored or sent. One session id is shared by the local history
        // entry and by each Text sent, one Text per user.
        List<PeerConnection> users = userManager.getUsers();
        if(users.size() > 0){
            String sessionId = SessionIdGenerator.generate();
            
            HistoryRepository.instance.addMessage(this.userManager.getLocalUserInfo(), text, isSnap, sessionId);
            
            RoutedMessage msg;
            for (PeerConnection user : users) {
                msg = new Text(text, isSnap, sessionId, userManager.getLocalUserInfo(), user.getPeer());
                this.userManager.sendCommandToUser(user.getPeer(), msg);
            }
        }
    }

    // 发送阅后即焚消息的已读通知
    public final void forwardSnapchat(HistoryItem history) {
        // Returns early for a null item, for an item whose type is not "snapchat" and for an item
        // whose extra boolean is already true.
        if((history == null) || (!"snapchat".equals(history.getType())) || (history.isExtraBoolean()))return;

        List users = userManager.getUsers();
        for (PeerConnection user : (List<PeerConnection>) users) {
            // Each listed user gets a SnapchatRead carrying the item's key, sent from the local
            // user.
            RoutedMessage message = new SnapchatRead(history.getKey(), userManager.getLocalUserInfo(), user.getPeer());
            userManager.sendCommandToUser(user.getPeer(), message);
        }
        
        //点开阅后即焚消息类型，设置自毁
        HandlerHelper.getSnapchatHelper().post(new CountdownTask(history));
    }

    // 发送文件信息
    public final void sendFileByPath(String file) {
        List users = userManager.getUsers();
        // A path goes through getAppFileInfo, while sendFile uses getFileInfo for a File. Both
        // then offer the same FileInfo to each user.
        FileInfo info = FileShareManager.getAppFileInfo(file);
        for (PeerConnection p2p : (List<PeerConnection>) users) {
            sendFileToPeer(p2p, info);
        }
    }

    // 发送文件信息
    public final void sendFile(File file) {
        List users = userManager.getUsers();
        FileInfo info = FileShareManager.getFileInfo(file);
        for (PeerConnection p2p : (List<PeerConnection>) users) {
            sendFileToPeer(p2p, info);
        }
    }

    private void sendFileToPeer(PeerConnection peer, FileInfo fileinfo) {
        // A user that UserManager reports as self gets no offer.
        if (this.userManager.isSelf(peer.getPeer())) { //自己不发给自己；
            Logger.debug("ShareManager", "sendFile isSameToCurrent");
            return;
        }

        ShareSession session = FileShareManager.createSession(fileinfo, this.userManager.getLocalUserInfo(),
                peer.getPeer());
        // The session is stored before onFileProgress runs, because that method looks it up by
        // task id, and progress -1 there creates its history entry. This local call sends nothing
        // to the peer; the SendFile message that follows carries the session.
        this.fileSessions.put(session.getTaskId(), session);
        onFileProgress(session.getTaskId(), -1, "");
        RoutedMessage message = new SendFile(session);
        sendMessageToPeer(peer.getPeer(), message);
    }

    private void sendMessageToPeer(Peer p, RoutedMessage shareMessage) {
        Logger.debug("ShareManager", shareMessage.getArgs().toString());
        this.userManager.sendCommandToUser(p, shareMessage);
    }

    /**
     * Stores the session under its task id before handing it to the listener.
     */
    final void registerFileSession(ShareSession session) {
        fileSessions.put(session.getTaskId(), session);
        // With no listener set, progress -51 is reported for its id and the session is removed.
        if (this.listener != null){
            this.listener.onSession(session);
        }
        else {
            reportFileProgress(session.getTaskId(), -51, "");
            // The session is removed only after reportFileProgress, which needs it in the map to
            // find the source peer.
            fileSessions.remove(session.getTaskId());
        }
    }

    public final void resumeFileReceive(HistoryItem history) {
        // The item's session value is used as the task id key. Nothing happens when no such
        // session is held.
        ShareSession session = (ShareSession) fileSessions.get(history.getSession());
        if (session != null) {
            registerFileSession(session);
        }
    }

    public final void acceptFileRequest(ShareSession session) {
        Logger.debug("ShareManager", "acceptFileRequest, from:%s, title:%s, url:%s", session.getSourcePeer().ip,
                session.getFileInfo().getTitle(), session.getFileInfo().getUrl());
        // The source peer is told progress -1 before the receptor manager gets the session. The
        // same call adds the local history entry when the session is in fileSessions.
        reportFileProgress(session.getTaskId(), -1, "");
        FileReceptorManager.getInstance().submit(session);
    }

    final void reportFileProgress(String sessionId, int progress, String message) {
        // An unknown id is only logged. A known id first updates local history, then a
        // FileProgress message goes from the local user to the session's source peer.
        ShareSession session = (ShareSession) this.fileSessions.get(sessionId);
        if (session == null) {
            Logger.warn("ShareManager", "Can't find session:%s", sessionId);
        } else {
            onFileProgress(sessionId, progress, message);
            Peer destPeer = session.getSourcePeer();
            Logger.debug("ShareManager", "reportFileProgress, %s->%s: %s, progress:%d",
                    this.userManager.getLocalUserInfo().ip, destPeer.ip, sessionId, progress);
            RoutedMessage msg = new FileProgress(this.userManager.getLocalUserInfo(), destPeer, sessionId, progress, message);
            sendMessageToPeer(destPeer, msg);
        }
    }

    final void onFileProgress(String sessionId, int progress, String msg) {
        Logger.debug("ShareManager", "onFileProgress, session:%s, progress:%d", sessionId, Integer.valueOf(progress));

        ShareSession session = (ShareSession) this.fileSessions.get(sessionId);
        if (session == null) {
            Logger.warn("ShareManager", "Can't find session:%s", sessionId);
        } else {
            // Progress -1 marks a new transfer and adds a history entry. Any other value updates
            // the stored progress and message.
            if (progress == -1)
                HistoryRepository.instance.add(session);
            else {
                HistoryRepository.instance.updateProgress(session, progress, msg);
            }

            // At 100, the file size is added to the sent total when the source peer is the local
            // user, and to the received total otherwise. A 2048-byte file sent by this device adds
            // 2048 to the sent bytes.
            if (progress == 100) {
                boolean isSend = UserManager.getInstance().isSelf(session.getSourcePeer());
                TrafficStatsStore store = new TrafficStatsStore();
                if (isSend)
                    store.addSendBytes(session.getFileInfo().getSize());
                else {
                    store.addReceivedBytes(session.getFileInfo().getSize());
                }
            }
        }
    }

    final boolean hasFileSession(String sessionId) {
        return this.fileSessions.containsKey(sessionId);
    }

    final void removeFileSession(String sessionId) {
        this.fileSessions.remove(sessionId);
    }

    // 获取流量
    public static Pair getTrafficStats() {
        // The pair holds the sent bytes first and the received bytes second, both read from a new
        // TrafficStatsStore.
        TrafficStatsStore traffic = new TrafficStatsStore();
        return new Pair(Long.valueOf(traffic.getSendBytes()), Long.valueOf(traffic.getReceivedBytes()));
    }
}
