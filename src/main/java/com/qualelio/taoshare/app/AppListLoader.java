/*
 * Builds, off the main thread, the set of installed non-system apps as AppInfo entries, each sized
 * by the length of its source APK file. On completion the set becomes the manager's cachedApps,
 * which LocalAppManager and AppIconLoader consult. The same set then goes to the callback, with
 * the manager as source.
 */
package com.qualelio.taoshare.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class AppListLoader extends BackgroundTask {
	private LocalAppManager manager;
	private ResultCallback callback;

	AppListLoader(LocalAppManager pHelper, ResultCallback pCallback) {
		this.manager = pHelper;
		this.callback = pCallback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		HashSet installedAppsList = new HashSet();
		List apps = manager.packageManager
				.getInstalledApplications(PackageManager.GET_META_DATA);

		Iterator it = apps.iterator();
		while (it.hasNext()) {
			ApplicationInfo info = (ApplicationInfo) it.next();
			// skip system apps
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				File srcFile = new File(info.sourceDir);
				// File.length gives 0 for a missing or unreadable file, so such an app is listed
				// with size 0.
				long size = srcFile.length();
				String label = info.loadLabel(this.manager.packageManager)
						.toString();
				AppInfo appInfo = new AppInfo(info.packageName, info.sourceDir,
						label, size);
				// Because AppInfo equality uses package and label only, two entries with both
				// equal collapse into one.
				installedAppsList.add(appInfo);
			}
		}

		return installedAppsList;
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Set installedApps = (Set) paramObject;
		this.manager.cachedApps = installedApps;
		this.callback.onResult(this.manager, installedApps);
	}
}
