/*
 * Persists the local user's display name and avatar in the private "profile" preferences and
 * rebuilds the local peer from them. The avatar is stored as a Base64 string and decoded again on
 * load.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.util.MediaHelper;
import com.app.util.Utils;
import com.qualelio.taoshare.app.account.Peer;

final class ProfileStore {
    private SharedPreferences preferences = AppUtils.getContext().getSharedPreferences("profile", Context.MODE_PRIVATE);
    
    public final void saveProfile(String name, Bitmap avatar) {
    	SharedPreferences.Editor edit = preferences.edit();
    	edit.putString("name", name);
    	edit.putString("avatar", Utils.encodeBitmapToBase64(avatar));
    	// commit writes synchronously, so both values are stored before initLocalInfo runs.
    	edit.commit();
    	UserManager.getInstance().initLocalInfo();
    }
    
    public final Bitmap loadAvatar() {
    	return Utils.decodeBase64Bitmap(preferences.getString("avatar", ""));
    }
    
    public final Peer loadAccount() {
    	String name = preferences.getString("name", null);
    	
    	if (TextUtils.isEmpty(name)) {
    		name = AppUtils.getDeviceAccountName();
    	}
    	// The name falls back to the device account name; if both are empty no peer is built.
    	return TextUtils.isEmpty(name) ? null : new Peer(MediaHelper.getIpAddress(), name, true);
    }
}
