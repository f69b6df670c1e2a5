/*
 * Eagerly created singleton that starts and stops the socket server or client on port 5678 through
 * ServiceConnectionControl. It holds the Wi-Fi lock while either runs: each start acquires the
 * lock before opening the socket, and each stop releases it before closing.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.service.ConnectionControl;
import com.qualelio.taoshare.app.service.impl.ServiceConnectionControl;

final class ConnectionController {
    private UserManager userManager;
    private ConnectionControl connectionControl;
    private static ConnectionController instance = new ConnectionController();

    public static ConnectionController getInstance() {
        return instance;
    }

    private ConnectionController() {
        connectionControl = new ServiceConnectionControl();
        userManager = UserManager.getInstance();
    }

    public final void startServer() {
        WifiLockHelper.getInstance().acquireLock();
        Peer peer = this.userManager.refreshSelfUser().getPeer();
        // The server binds to this device's own peer IP, refreshed from UserManager.
        connectionControl.startServer(peer.ip, 5678);
    }

    public final void stopServer() {
        WifiLockHelper.getInstance().releaseLock();
        connectionControl.stopServer();
    }

    public final void startClient() {
        WifiLockHelper.getInstance().acquireLock();
        // The client dials the host peer's hostIp on the same port, so a host user must be set
        // before this call.
        connectionControl.startClient(userManager.getHostUser().getPeer().hostIp, 5678);
    }

    public final void stopClient() {
        WifiLockHelper.getInstance().releaseLock();
        connectionControl.stopClient();
    }
}
