/*
 * Unregisters a Wi-Fi broadcast receiver and then reports failure to the ConnectResultHandler. The
 * WifiApManager argument is not kept.
 */
package com.qualelio.taoshare.app;

import android.content.BroadcastReceiver;

import com.qualelio.taoshare.app.log.Logger;

final class ReceiverUnregisterTask implements Runnable {
    private BroadcastReceiver receiver;
    private ConnectResultHandler callback;

    ReceiverUnregisterTask(WifiApManager wifiApManager, BroadcastReceiver broadcastReceiver, ConnectResultHandler connectResultHandler) {
        this.receiver = broadcastReceiver;
        this.callback = connectResultHandler;
    }

    @Override
    public final void run() {
        try {
            // Unregistering a receiver that is no longer registered throws
            // IllegalArgumentException, for instance when it has already removed itself. The error
            // is logged, and failure is reported either way.
            AppUtils.getContext().unregisterReceiver(this.receiver);
        } catch (Exception ex) {
            Logger.debug("WifiApHelper", "connectToAp2 " + ex.getMessage());
        }
        this.callback.onFailure();
    }
}
