/*
 * Reacts to socket lifecycle events by updating UserManager, starting or cancelling
 * HeartBeatManager checks and refreshing the peer list. It clears file sessions whenever a link
 * ends. Server events drive the hosting side and host-disconnect events drive the joining side.
 * The coded host-disconnect handler always ends by running the plain one.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.account.PeerAdapter;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.service.ConnectionEvents;

import org.java_websocket.framing.CloseFrame;

public final class ConnectionListener implements ConnectionEvents {
    private UserManager userManager;
    private HeartBeatManager connectionMonitor;
    private ConnectionController socketController;

    public ConnectionListener() {
        this.userManager = UserManager.getInstance();
        this.connectionMonitor = HeartBeatManager.getInstance();
        this.socketController = ConnectionController.getInstance();
    }

    @Override
    public final void onServerStarted() {
        Logger.info("ConnectionListener", "onServerStarted");
        this.userManager.onConnected();
        this.connectionMonitor.scheduleClientCheck();
        Peer localInfo = userManager.getLocalInfo();
        // A pending invitation stored in localInfo is sent once the server is up. It is then
        // cleared so a later start does not resend it.
        if (localInfo != null) {
            PeerAdapter.sendInvite(localInfo);
            userManager.setLocalInfo(null);
        }
        PeerAdapter.refreshPeers();
    }

    @Override
    public final void onHostDisconnect() {
        Logger.debug("ConnectionListener", "onHostDisconnect");
        if (this.userManager.getHostUser() != null) {
            Logger.info("ConnectionListener", "onHostDisconnect %s", this.userManager.getHostUser().getPeer().ip);
        }
        this.userManager.disconnectAll();
        // stopServer also releases the Wi-Fi lock, through ConnectionController.
        this.socketController.stopServer();
        this.connectionMonitor.cancelHostCheck();
        PeerAdapter.refreshPeers();
        FileShareManager.getInstance().clearSessions();
    }

    @Override
    public final void onServerStopped() {
        Logger.info("ConnectionListener", "onServerStoped");
        // The lock is released here because no ConnectionController stop call runs on this path.
        WifiLockHelper.getInstance().releaseLock();
        userManager.onHostDisconnected();
        connectionMonitor.cancelClientCheck();
        // Drops any pending invitation so that a later server start does not send it.
        userManager.setLocalInfo(null);
        PeerAdapter.refreshPeers();
        FileShareManager.getInstance().clearSessions();
    }

    @Override
    public final void onHostDisconnect(int disconnectCode) {
        boolean normalOverKc = false;
        Logger.debug("ConnectionListener", "onHostDisconnect(code) " + disconnectCode);
        // Only an abnormal close with a known host stops the client first. Every code, this one
        // included, then gets the full host-disconnect handling below.
        if (disconnectCode == CloseFrame.ABNORMAL_CLOSE) {
            Logger.debug("ConnectionListener", "disconnected when change from normal wifi to kc");
            if (this.userManager.getHostUser() != null) {
                Peer hostPeer = this.userManager.getHostUser().getPeer();
                Peer disconnectedPeer = new Peer("192.168.43.1", hostPeer.name, false);
                this.socketController.stopClient();
                if ("192.168.43.1".equals(hostPeer.ip)) {
                	normalOverKc = true;
                }
            }
        }
        onHostDisconnect();
    }

    @Override
    public final void onUserDisconnect(PeerConnection peerConnection) {
        this.userManager.onUserDisconnect(peerConnection);
    }
}
