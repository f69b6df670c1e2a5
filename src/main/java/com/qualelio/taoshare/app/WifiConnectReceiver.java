/*
 * Listens for Wi-Fi broadcasts until the device is connected, with an address, to the access point
 * whose BSSID is in the given configuration. It then posts DhcpServerAddressTask to report the
 * host IP and unregisters itself. The task reads this receiver's helper and callback fields.
 */
package com.qualelio.taoshare.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import com.qualelio.taoshare.app.log.Logger;

final class WifiConnectReceiver extends BroadcastReceiver {
    final WifiApManager helper;
    final ConnectResultHandler callback;
    private WifiConfiguration configuration;

    WifiConnectReceiver(WifiApManager wifiApManager, WifiConfiguration config, ConnectResultHandler resultHandler) {
        this.helper = wifiApManager;
        configuration = config;
        callback = resultHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiInfo connectionInfo = this.helper.wifiManager.getConnectionInfo();
        // A zero IP means no address has been assigned yet. The BSSID check keeps a connection to
        // any other network from counting.
        if (connectionInfo != null
                && connectionInfo.getIpAddress() != 0
                && configuration.BSSID.equals(connectionInfo.getBSSID())) {
            HandlerHelper.getHeartBeatHelper().post(new DhcpServerAddressTask(this));
            try {
                // Unregistering here keeps later broadcasts from posting the task a second time;
                // failures are only logged.
                AppUtils.getContext().unregisterReceiver(this);

            } catch (Exception e) {
                Logger.debug("WifiApHelper", "connectToAp1 " + e.getMessage());
            }
        }
    }
}
