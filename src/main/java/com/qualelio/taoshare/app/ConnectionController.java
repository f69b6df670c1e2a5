package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.service.ConnectionControl;
import com.qualelio.taoshare.app.service.impl.ServiceConnectionControl;

/**
 * Eager singleton. Server and client both use port 5678.
 */
final class ConnectionController {
    private UserManager userManager;
    private ConnectionControl socketClient;
    private static ConnectionController instance = new ConnectionController();

    public static ConnectionController getInstance() {
        return instance;
    }

    private ConnectionController() {
        socketClient = new ServiceConnectionControl();
        userManager = UserManager.getInstance();
    }

    /**
     * Holds the Wi-Fi lock and starts the server on this device's own IP.
     */
    public final void connectToHost() {
        WifiLockHelper.getInstance().acquireLock();
        Peer peer = this.userManager.createSelfUserCopy().getPeer();
        socketClient.startServer(peer.ip, 5678);
    }

    public final void disconnectFromHost() {
        WifiLockHelper.getInstance().releaseLock();
        socketClient.stopServer();
    }

    /**
     * Holds the Wi-Fi lock and starts the client toward the host user's hostIp.
     */
    public final void startListening() {
        WifiLockHelper.getInstance().acquireLock();
        socketClient.startClient(userManager.getHostUser().getPeer().hostIp, 5678);
    }

    public final void stopListening() {
        WifiLockHelper.getInstance().releaseLock();
        socketClient.stopClient();
    }
}
