/*
 * Keeps lifetime totals of sent and received bytes in a private preferences file, adding to them
 * with read-then-write updates.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.content.SharedPreferences;

final class TrafficStatsStore {
    private static final Object sendLock = new Object();
    private static final Object receiveLock = new Object();

    private SharedPreferences prefs = AppUtils.getContext().getSharedPreferences("traffic_stats", Context.MODE_PRIVATE);

    public final long getSendBytes() {
        return prefs.getLong("send", 0);
    }

    public final long getReceivedBytes() {
        return prefs.getLong("received", 0);
    }

    public final void addSendBytes(long bytes) {
        // The read and the commit share one lock, so two concurrent adds cannot both read the same
        // old total and lose an increment. The lock is static, so it covers every instance.
        synchronized (sendLock) {
            prefs.edit().putLong("send", getSendBytes() + bytes).commit();
        }
    }

    public final void addReceivedBytes(long bytes) {
        synchronized (receiveLock) {
            prefs.edit().putLong("received", getReceivedBytes() + bytes).commit();
        }
    }
}
