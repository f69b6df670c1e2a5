/*
 * Carries the outcome of joining a host's network. On success it connects ShareManager to the host
 * at the given server IP and then notifies the optional ShareCallback; on failure it only
 * notifies.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;

class ConnectResultHandler {
    final Peer host;
    final ShareCallback apCallback;
    final ShareManager shareManager;

    ConnectResultHandler(ShareManager shareManager, ShareCallback callback, Peer peer) {
        this.shareManager = shareManager;
        this.apCallback = callback;
        this.host = peer;
    }

    public void onFailure() {
        if (this.apCallback != null) {
            this.apCallback.onFailure();
        }
    }

    public void onSuccess(String serverIp) {
        // connect to host
        Peer peer = new Peer(serverIp, this.host.name, false);
        shareManager.connectToHost(peer);
        if (apCallback != null) {
            apCallback.onSuccess();
        }
    }
}
