/*
 * Polls on the heartbeat handler until the access point is enabled and MediaHelper reports a
 * channel id, then reports success through the ShareCallback. If more than 20 seconds pass since
 * startTimeMillis, it reports failure instead. Each run either finishes and leaves
 * manager.apWaiters, or reposts itself 200 ms later.
 */
package com.qualelio.taoshare.app;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.log.Logger;

final class ApConnectWaiter implements Runnable {
    private WifiApManager manager;
    private ShareCallback callback;
    private long startTimeMillis;

    ApConnectWaiter(WifiApManager wifiApManager, ShareCallback shareCallback, long startMillis) {
        this.manager = wifiApManager;
        this.callback = shareCallback;
        this.startTimeMillis = startMillis;
    }

    @Override
    public final void run() {
        // Removes itself from apWaiters before calling back, so a finished waiter is never left
        // queued.
        if (this.manager.isWifiApEnabled() && MediaHelper.getChannelId() != null) {
            this.manager.apWaiters.remove(this);
            callback.onSuccess();
        } else if (System.currentTimeMillis() - startTimeMillis > 20000L) {
            this.manager.apWaiters.remove(this);
            // This branch is reached once more than 20000 ms have passed. For a start at 1000 ms,
            // a check at 21001 fails, while a check at 21000 still reposts.
            this.callback.onFailure();
        } else {
            Logger.debug("TAG", "postDelayed");
            HandlerHelper.getHeartBeatHelper().postDelayed(this, 200);
        }
    }
}
