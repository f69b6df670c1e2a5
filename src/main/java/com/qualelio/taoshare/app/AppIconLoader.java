/*
 * Loads one app's icon off the main thread and hands it back through a callback. The background
 * step asks the shared LocalAppManager's PackageManager for the icon only when the app is in the
 * manager's cached app set. The post-execute step stores a non-null icon in the manager's icon
 * cache and then calls the callback, passing null when nothing was loaded.
 */
package com.qualelio.taoshare.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

final class AppIconLoader extends BackgroundTask {
	private AppInfo appInfo;
	private ResultCallback callback;
	private LocalAppManager manager;

	AppIconLoader(LocalAppManager pManager, AppInfo pAppInfo,
			ResultCallback pCallback) {
		this.manager = pManager;
		this.appInfo = pAppInfo;
		this.callback = pCallback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadIcon();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Drawable icon = (Drawable) result;
		if (icon != null) {
			manager.iconCache.put(appInfo, icon);
		}
		this.callback.onResult(this.appInfo, icon);
	}

	private Drawable loadIcon() {
		if (this.manager.cachedApps.contains(this.appInfo)) {
			ApplicationInfo appInfo;
			try {
				appInfo = this.manager.packageManager.getApplicationInfo(
						this.appInfo.packageName,
						PackageManager.GET_META_DATA);
				return appInfo.loadIcon(this.manager.packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				Log.w("LocalAppManager", e.getMessage());
			}
		}
		return null;
	}
}
