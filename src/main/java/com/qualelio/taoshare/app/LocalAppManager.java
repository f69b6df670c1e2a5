/*
 * Singleton front end for the installed non-system apps and their icons. loadAppList runs
 * AppListLoader and afterwards answers from cachedApps with a fresh copy. loadAppIcon answers from
 * a weak icon cache or starts an AppIconLoader, which fills that cache. Both reply through
 * ResultCallback, synchronously when the cache already holds the answer.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class LocalAppManager {
	private static LocalAppManager instance = new LocalAppManager();
	PackageManager packageManager;
	Set cachedApps;

	public final void loadAppList(ResultCallback pCallback) {
		// cachedApps stays null until a loader finishes, so each call made before then starts
		// another AppListLoader.
		if (this.cachedApps == null) {
			AppListLoader installedAppTask = new AppListLoader(this, pCallback);
			installedAppTask.execute(new Void[0]);
			return;
		}
		pCallback.onResult(this, new HashSet(this.cachedApps));
	}

	public final void loadAppIcon(AppInfo appInfo, ResultCallback pCallback) {
		Drawable cached = (Drawable) iconCache.get(appInfo);
		if (cached != null)
			pCallback.onResult(appInfo, cached);
		else {
			AppIconLoader task = new AppIconLoader(this, appInfo, pCallback);
			task.execute(new Void[0]);
		}
	}

	public static LocalAppManager getInstance() {
		return instance;
	}

	private Context context;
	WeakHashMap iconCache = new WeakHashMap();

	private LocalAppManager() {
		this.context = AppUtils.getContext();
		this.packageManager = this.context.getPackageManager();
	}

}
