/*
 * Stores peer avatars as Base64 strings in a private preferences file, and also holds the static
 * start-up routine for the app. saveAvatar keys each image by device id, or by name when the id is
 * empty. loadAvatar tries the device id key first and then the name key, so both methods must keep
 * the same fallback.
 */
package com.qualelio.taoshare.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.util.Utils;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.account.PeerAdapter;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.loader.CrashReporter;

public class AvatarManager {
    private SharedPreferences prefs;

    public AvatarManager() {
        prefs = AppUtils.getContext().getSharedPreferences("avatar_manager", Context.MODE_PRIVATE);
    }

    /**
     * Calls AppUtils.initialize first, since AppUtils.getAppVersionName and the later helpers may
     * depend on it. Builds whose version name ends in "dev" get logger level -1; other builds keep
     * the default level.
     */
    public static void init(Application app) {
        AppUtils.initialize(app);
        Logger.setTag("taoshare");
        if (AppUtils.getAppVersionName().endsWith("dev")) {
            Logger.setLevel(-1);
        }
        HandlerHelper.initHeartBeatHelper();
        PeerAdapter.setHost(new SessionInfoProvider());
        CrashReporter.install(app);
    }

    public final void saveAvatar(Peer peer, Bitmap avatar) {
        SharedPreferences.Editor editor = prefs.edit();

        String key = peer.deviceId;
        if (TextUtils.isEmpty(key)) {
            key = peer.name;
        }

        editor.putString(key, Utils.encodeBitmapToBase64(avatar)).commit();

        if ("192.168.43.1".equals(peer.ip) && !key.equals(peer.name)) {
            editor.putString(peer.name, Utils.encodeBitmapToBase64(avatar)).commit();
        }
    }

    public final Bitmap loadAvatar(Peer peer) {
        String value = "";

        String key = peer.deviceId;
        if (!TextUtils.isEmpty(key)) {
            value = prefs.getString(key, "");
        }

        // An empty device id, or a miss under it, falls back to the name key. If both miss, an
        // empty string is decoded.
        if (TextUtils.isEmpty(value)) {
            value = prefs.getString(peer.name, "");
        }

        return Utils.decodeBase64Bitmap(value);
    }
}
