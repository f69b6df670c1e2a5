/*
 * Switches the device between its normal network and a hotspot, and joins another device's
 * network. startWifiAp saves the wifi, mobile data and connection info, turns wifi and data off,
 * and starts an open hotspot through hidden WifiManager methods reached by reflection. It then
 * posts an ApConnectWaiter on the heartbeat handler. stopWifiAp and restoreNetworkState undo this
 * from the saved states. connectToNetwork adds and enables a network, then listens for network
 * state changes, with a task posted 20 seconds later that gets the receiver.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.qualelio.taoshare.app.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class WifiApManager {
    /**
     * getInstance creates this lazily with the application context, without locking.
     */
    private static WifiApManager instance = null;

    /**
     * One entry is added per startWifiAp. restoreNetworkState uses the first entry and stopWifiAp
     * the last, and each then clears them all.
     */
    private List savedStates = new ArrayList();
    /**
     * Filled by startWifiAp. stopWifiAp removes each waiter from the heartbeat handler and empties
     * the list.
     */
    List apWaiters = new ArrayList();

    WifiManager wifiManager;

    private WifiApManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiApManager getInstance() {
        if (instance == null) {
            instance = new WifiApManager(AppUtils.getContext());
        }
        return instance;
    }

    public final boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * The hidden method is found by reflection, and any failure, including its absence, is logged
     * and reported as false.
     */
    public final boolean isWifiApEnabled() {
        boolean enabled = false;
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            method.setAccessible(true);
            enabled = (Boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return enabled;
    }

    /**
     * Returns false on every path, so callers cannot learn the outcome from it. Android 8+ writes
     * setWifiApEnabled(config, on) as startSoftAp(config) / stopSoftAp().
     */
    private boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method method = enabled ? wifiManager.getClass().getMethod("startSoftAp", WifiConfiguration.class) : wifiManager.getClass().getMethod("stopSoftAp");
            method.setAccessible(true);
            method.invoke(wifiManager, enabled ? new Object[] { config } : new Object[0]);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return false;
    }

    private boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    /**
     * Only asks for wifi when it is off, and does not wait for the change; WifiJoinThread polls
     * for that.
     */
    public final void enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Hidden ConnectivityManager method reached by reflection; any failure is logged and otherwise
     * ignored.
     */
    private static void setMobileDataEnabled(boolean enabled) {
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", Boolean.TYPE);
            method.setAccessible(true);
            method.invoke(manager, enabled);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    /**
     * A reflection failure yields false, so startWifiAp then records mobile data as off, and
     * restoreNetworkState later sets it off.
     */
    private static boolean getMobileDataEnabled() {
        boolean enabled = false;
        ConnectivityManager manager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Method method = ConnectivityManager.class.getMethod("getMobileDataEnabled");
            method.setAccessible(true);
            enabled = (Boolean) method.invoke(manager);
        } catch (Exception e) {
            Logger.warn(e);
        }
        return enabled;
    }

    /**
     * Applies the oldest saved state: the hotspot is turned off if one was configured, and wifi
     * and mobile data are set back. The earlier network is reconnected only if wifi was on. Errors
     * are ignored. The saved states are then cleared, so a later start saves the settings of then.
     */
    public final void restoreNetworkState() {
        Logger.debug("main", "restoreNetworkState before");
        if (savedStates.size() > 0) {
            try {
                WifiApState wifiApState = (WifiApState) savedStates.get(0);
                if (wifiApState != null) {
                    Logger.debug("main", "restoreNetworkState");
                    if (wifiApState.config != null) {
                        setWifiApEnabled(wifiApState.config, false);
                    }

                    setWifiEnabled(wifiApState.wifiEnabled);
                    setMobileDataEnabled(wifiApState.mobileDataEnabled);

                    if (wifiApState.info != null && wifiApState.wifiEnabled) {
                        wifiManager.enableNetwork(wifiApState.info.getNetworkId(), true);
                    }
                }

            } catch (Exception e) {
            }
            savedStates.clear();
        }
    }

    public final void startWifiAp(ShareCallback callback, String ssid) {
        WifiApState state = new WifiApState(this);
        state.wifiEnabled = wifiManager.isWifiEnabled();
        state.mobileDataEnabled = getMobileDataEnabled();
        state.info = wifiManager.getConnectionInfo();

        // Added before wifi and data are switched off, so it records the settings as they were.
        savedStates.add(state);

        setWifiEnabled(false);
        setMobileDataEnabled(false);

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        // No key management: the hotspot is open with no password.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

        // Copy the settings into the hidden mWifiApProfile field where the device has one
        try {
            Field profileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
            profileField.setAccessible(true);
            Object profile = profileField.get(config);
            if (profile != null) {
                Field ssidField = profile.getClass().getDeclaredField("SSID");
                ssidField.setAccessible(true);
                ssidField.set(profile, config.SSID);

                Field bssidField = profile.getClass().getDeclaredField("BSSID");
                bssidField.setAccessible(true);
                bssidField.set(profile, config.BSSID);

                Field dhcpEnableField = profile.getClass().getDeclaredField("dhcpEnable");
                dhcpEnableField.setAccessible(true);
                dhcpEnableField.setInt(profile, 1);

                Field keyField = profile.getClass().getDeclaredField("key");
                keyField.setAccessible(true);
                keyField.set(profile, config.preSharedKey);
            }
        } catch (Exception e) {
        }

        // savedStates holds at least the entry added above, so the config always lands on the
        // newest entry. That is the config both undo paths use to turn the hotspot off.
        int size = savedStates.size();
        if (size > 0) {
            try {
                ((WifiApState) savedStates.get(size - 1)).config = config;
            } catch (Exception e) {
            }
        }

        // The result is not checked, since setWifiApEnabled returns false in every case. The
        // waiter posted next is given the callback and the start time.
        setWifiApEnabled(config, true);

        long curTime = System.currentTimeMillis();
        ApConnectWaiter apWaiter = new ApConnectWaiter(this, callback, curTime);
        apWaiters.add(apWaiter);

        HandlerHelper.getHeartBeatHelper().post(apWaiter);
    }

    /**
     * Cancels pending waiters, then turns the hotspot off and wifi on using the latest state.
     * Mobile data is left as it is. The saved states are then cleared.
     */
    public final void stopWifiAp() {
        Iterator iterator = apWaiters.iterator();
        while (iterator.hasNext()) {
            HandlerHelper.getHeartBeatHelper().removeCallbacks((Runnable) iterator.next());
            iterator.remove();
        }

        int size = savedStates.size();
        if (size > 0) {
            try {
                WifiApState wifiApState = (WifiApState) savedStates.get(size - 1);
                if (wifiApState != null && wifiApState.config != null) {
                    setWifiApEnabled(wifiApState.config, false);
                    setWifiEnabled(true);
                }
            } catch (Exception e) {
            }
            savedStates.clear();
        }
    }

    /**
     * Returns false only when addNetwork gives -1. True means only that a connection attempt
     * began; the outcome goes to WifiConnectReceiver with the handler.
     */
    public final boolean connectToNetwork(WifiConfiguration config, ConnectResultHandler handler) {
        // Remove old configuration
        for (WifiConfiguration cfg : wifiManager.getConfiguredNetworks()) {
            if (cfg.SSID.equals(config.SSID)) {
                Logger.debug("removeNetwork", cfg.SSID);
                wifiManager.removeNetwork(cfg.networkId);
            }
        }

        int networkId = wifiManager.addNetwork(config);
        Logger.debug("WifiApHelper", "connecting to networkId " + networkId);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, true);
            // Stored back on the config so the receiver built next holds the id that was enabled.
            config.networkId = networkId;

            wifiManager.reconnect();

            IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            WifiConnectReceiver connectReceiver = new WifiConnectReceiver(this, config, handler);
            // The unregister task is posted before the receiver is registered and runs after 20000
            // ms with the same receiver and handler.
            HandlerHelper.getHeartBeatHelper().postDelayed(new ReceiverUnregisterTask(this, connectReceiver, handler), 20000L);
            AppUtils.getContext().registerReceiver(connectReceiver, filter);

            return true;
        } else {
            return false;
        }
    }

    public static String getHotspotSsid() {
        // Uses refreshSelfUser, so each call also updates the own ip held by UserManager before
        // the name is read.
        return "jskc-" + UserManager.getInstance().refreshSelfUser().getPeer().name;
    }
}
