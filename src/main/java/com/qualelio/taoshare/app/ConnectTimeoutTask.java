/*
 * Runnable that gives up a join still in progress. If the user manager is joining but not yet
 * joined, it cancels the pending invite and runs the host-disconnect path.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.log.Logger;

final class ConnectTimeoutTask implements Runnable {
    private ShareManager shareManager;

    ConnectTimeoutTask(ShareManager manager) {
        shareManager = manager;
    }

    @Override
    public final void run() {
        if (shareManager.userManager.isJoining() && !shareManager.userManager.isJoined()) {
            Logger.warn("ShareManager", "!!!!!!!!! Connect to host timeout !!!!!!!!!");
            shareManager.cancelPendingInvite();
            new ConnectionListener().onHostDisconnect();
        }
    }
}
