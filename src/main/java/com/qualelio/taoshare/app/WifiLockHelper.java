/*
 * Lazily created singleton that holds one Wi-Fi lock, obtained through the application context.
 * The lock is created on the first acquire.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.net.wifi.WifiManager;

final class WifiLockHelper {
    private static WifiLockHelper instance;
    private WifiManager.WifiLock wifiLock;
    private WifiManager wifiManager;

    private WifiLockHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiLockHelper getInstance() {
        if (instance == null) {
            instance = new WifiLockHelper(AppUtils.getContext());
        }
        return instance;
    }

    public final void acquireLock() {
        if (wifiLock == null) {
            wifiLock = this.wifiManager.createWifiLock("WifiLockHelper");
        }

        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Because acquire checks isHeld, at most one hold exists, so a single release drops it however
     * many times acquireLock was called.
     */
    public final void releaseLock() {
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
