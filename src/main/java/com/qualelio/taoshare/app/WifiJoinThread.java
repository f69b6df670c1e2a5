/*
 * Background thread that turns wifi on, polls every 500 ms until wifi reports enabled, then
 * retries addShareNetwork with no delay until it succeeds. Only then does it clear the
 * ShareManager's connecting flag.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;

final class WifiJoinThread extends Thread {
    private ShareManager shareManager;
    private Peer peer;

    WifiJoinThread(ShareManager manager, Peer p) {
        shareManager = manager;
        peer = p;
    }

    @Override
    public final void run() {
        WifiApManager apManager = WifiApManager.getInstance();
        apManager.enableWifi();

        while (!apManager.isWifiEnabled()) {
            Logger.debug("ShareManager", "mFlagConnectingToAp waiting for wifi");
            try {
                Thread.sleep(500);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        while (!shareManager.addShareNetwork(peer, null)) {
            Logger.debug("ShareManager", "Add share network failed, try again");
        }

        shareManager.connecting = false;
    }
}
