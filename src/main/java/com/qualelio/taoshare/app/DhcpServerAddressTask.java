/*
 * Posted by WifiConnectReceiver once the device has joined the target network. It reads the DHCP
 * server address from WifiManager and hands it to the receiver's ConnectResultHandler as the host
 * IP, in the string form MediaHelper.ipToString gives.
 */
package com.qualelio.taoshare.app;

import android.net.DhcpInfo;

import com.app.util.MediaHelper;

final class DhcpServerAddressTask implements Runnable {
    private WifiConnectReceiver owner;

    DhcpServerAddressTask(WifiConnectReceiver receiver) {
        this.owner = receiver;
    }

    @Override
    public final void run() {
        DhcpInfo dhcpInfo = owner.helper.wifiManager.getDhcpInfo();
        owner.callback.onSuccess(MediaHelper.ipToString(dhcpInfo.serverAddress));
    }
}
