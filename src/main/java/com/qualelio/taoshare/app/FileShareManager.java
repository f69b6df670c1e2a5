/*
 * Describes local files, folders and installed apps as FileInfo records that are served over HTTP
 * on port 9999 of the device's IP, and tracks share sessions. getFileInfo and getAppFileInfo fill
 * size, title, path, type, and thumbnail and share URLs. createSession registers a FileInfo under
 * a generated id in the singleton's map, so checkSession can later confirm an id and path pair. It
 * also starts and stops FileShareService, opens files in a viewer and reports dropped sessions
 * through ShareManager.
 */
package com.qualelio.taoshare.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.log.SessionIdGenerator;
import com.qualelio.taoshare.app.model.FileInfo;
import com.qualelio.taoshare.app.model.ShareSession;
import com.qualelio.taoshare.cext.FileShareService;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public final class FileShareManager {
	private static FileShareManager instance = new FileShareManager();
	private static String pushType = "push";

	private FileShareManager() {
	}

	public static FileShareManager getInstance() {
		return instance;
	}

	/**
	 * True only when both arguments are non-empty, the id is registered and its FileInfo's local
	 * path equals path exactly. An unknown id or a different path logs a warning, while empty
	 * input returns false without logging.
	 */
	public final boolean checkSession(String sessionId, String path) {
		boolean res = false;
		
		if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(path)) {
			FileInfo file = (FileInfo) sessions.get(sessionId);
			if (file != null && path.equals(file.getLocalPath())) {
				res = true;
			} else {
				Logger.warn("FileShareManager",
						"checkSession failed, session:%s, path:%s", sessionId, path);
			}
		}
		
		return res;
	}

	public final void clearSessions() {
		sessions.clear();
	}

	public static void reportSessionDropped(String sessionId) {
		ShareManager.getInstance().reportFileProgress(sessionId, -53, "");
	}
	
	public static void startFileShareService() {
		Context context = AppUtils.getContext();
		context.startService(new Intent(context, FileShareService.class));
	}
	
	public static void stopFileShareService() {
		Context context = AppUtils.getContext();
		context.stopService(new Intent(context, FileShareService.class));
	}
	
	/**
	 * Common base for file and app records: size sums a folder's contents recursively, and the
	 * thumbnail URL comes from the path. Type and share URL are left to callers, because the share
	 * URL depends on the type.
	 */
	private static FileInfo createFileInfo(File file) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.clearMd5(null);
		fileInfo.setSize(getFileSize(file));
		fileInfo.setThumbUrl(buildThumbUrl(file));
		fileInfo.setTitle(file.getName());
		fileInfo.setLocalPath(file.getPath());

		return fileInfo;
	}

	public static String getApkPath() {
		return AppUtils.getContext().getPackageName() + "/taoshare.apk";
	}
	
	/**
	 * Returns null when the package is not installed or any other step throws; the failure is only
	 * logged at debug level.
	 */
	public static FileInfo getAppFileInfo(String packageName) {
		FileInfo fileInfo = null;
		
		try {
			PackageManager pm = AppUtils.getContext().getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
			fileInfo = getAppFileInfo(pkgInfo);
		} catch (Exception e) {
			Logger.debug("FileShareManager", "getFileInfoForApp " + e.getMessage());
		}
		
		return fileInfo;
	}
	
	/**
	 * The title becomes the app's label plus ".apk". Extra holds the package name, version name
	 * and version code; if building that JSON throws, setExtra is skipped, and buildShareUrl only
	 * gives the app URL when extra is present.
	 */
	private static FileInfo getAppFileInfo(PackageInfo pkgInfo) {
		FileInfo fileInfo = null;

		if (pkgInfo == null) {
			return fileInfo;
		}

		File resFile = new File(pkgInfo.applicationInfo.sourceDir);
		fileInfo = createFileInfo(resFile);
		fileInfo.setType("app");
		String name = AppUtils.getContext().getPackageManager()
				.getApplicationLabel(pkgInfo.applicationInfo).toString();
		fileInfo.setTitle(name + ".apk");

		try {
			JSONObject jobj = new JSONObject();
			jobj.put("PackageName", pkgInfo.packageName);
			jobj.put("VersionName", pkgInfo.versionName);
			jobj.put("VersionCode", pkgInfo.versionCode);
			fileInfo.setExtra(jobj);
		} catch (Exception e2) {
		}
		fileInfo.setUrl(buildShareUrl(fileInfo));
		return fileInfo;
	}

	/**
	 * Types are tried in order: directory, image, video, audio, APK mime type, then "file". For
	 * example, "song.mp3" maps to "audio/mpeg" and becomes "music", while a name with no known
	 * extension falls through to "file".
	 */
	public static FileInfo getFileInfo(File file) {
		FileInfo fi = createFileInfo(file);
		boolean isDir = file.isDirectory();

		if (isDir) {
			fi.setType("dir");
		} else if (isImage(file)) {
			fi.setType("image");
		} else if (isVideo(file)) {
			fi.setType("video");
		} else if (isAudio(file)) {
			fi.setType("music");
		} else if (hasMimePrefix(file, "application/vnd.android.package-archive")) {
			fi.setType("app");
		} else {
			fi.setType("file");
		}

		fi.setUrl(buildShareUrl(fi));
		return fi;
	}

	/**
	 * Each call adds a map entry under a fresh id, and the entry stays until clearSessions. The
	 * save path is set to "push".
	 */
	public static ShareSession createSession(FileInfo fileInfo, Peer self, Peer other) {
		ShareSession s = null;

		String id = SessionIdGenerator.generate();
		instance.sessions.put(id, fileInfo);
		s = new ShareSession();
		s.setSourcePeer(self);
		s.setTargetPeer(other);
		s.setTaskId(id);
		s.setFileInfo(fileInfo);
		s.setSavePath(pushType);

		return s;
	}
	
	/**
	 * Every URL uses port 9999 and whatever IP MediaHelper reports at the moment of the call.
	 */
	private static String getBaseUrl() {
		return String.format("http://%s:%d", MediaHelper.getIpAddress(), 9999);
	}
		
	/**
	 * Example: a "file" at "/sdcard/a b.txt" gives base + "/share/file/%2Fsdcard%2Fa+b.txt", since
	 * URLEncoder encodes '/' as %2F and a space as '+'. An app with extra gives "/share/app/" plus
	 * its package name. Any exception is logged and the result is null.
	 */
	private static String buildShareUrl(FileInfo fi) {
		String url = null;
		try {
			String type = fi.getType();
			// an app without package info is shared as a plain file
			if ("app".equals(type)) {
				if (fi.getExtra() == null) {
					type = "file";
				}
			}
			
			if ("file".equals(type) || "image".equals(type)
					|| "music".equals(type) || "video".equals(type)) {
				String encodePath = URLEncoder.encode(fi.getLocalPath(), "utf-8");
				url = getBaseUrl() + "/share/file/" + encodePath;
			} else if ("dir".equals(type)) {
				String encodePath = URLEncoder.encode(fi.getLocalPath(), "utf-8");
				url = getBaseUrl() + "/share/dir/" + encodePath;
			} else if ("app".equals(type)) {
				String pname = fi.getExtra().getString("PackageName");
				url = getBaseUrl() +  "/share/app/" + pname;
			}
		} catch (Exception e) {
			Logger.warn(e);
		}

		return url;
	}

	private static String buildThumbUrl(File file) {
		String url = null;
		try {
			// /share/thumb/
			String encodedPath = URLEncoder.encode(file.getPath(), "utf-8");
			url = getBaseUrl() + "/share/thumb/" + encodedPath;
		} catch (Exception e) {
			Logger.warn(e);
		}
		return url;
	}

	/**
	 * A file returns its length and a folder the recursive sum of its contents. A missing path, or
	 * a folder whose listFiles returns null, counts as 0.
	 */
	public static long getFileSize(File file) {
		long size = 0;
		if (file.isFile()) {
			size = file.length();
		} else {
			File[] files = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					size += getFileSize(files[i]);
				}
			}
		}
		return size;
	}

	public static boolean isAudio(File file) {
		return hasMimePrefix(file, "audio/");
	}

	public static boolean isVideo(File file) {
		return hasMimePrefix(file, "video/");
	}

	public static boolean isImage(File file) {
		return hasMimePrefix(file, "image/");
	}

	private static boolean hasMimePrefix(File file, String mimePrefex) {
		String mime = getMimeType(file);
		Logger.debug("FileShareManager", mime);
		return mime != null && mime.startsWith(mimePrefex);
	}

	public static String getMimeType(File file) {
		MimeTypeMap ext = MimeTypeMap.getSingleton();
		String fn = file.getName();
		String ex = "";
		int p = fn.lastIndexOf(".");
		if (p != -1) {
			ex = fn.substring(p + 1);
		}

		String mime = ext.getMimeTypeFromExtension(ex);
		return mime == null ? "*/*" : mime;
	}

	public static void openFile(Context ctx, File f) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), FileShareManager.getMimeType(f));
		ctx.startActivity(intent);
	}

	/**
	 * Session id to shared FileInfo, filled by createSession, read by checkSession and emptied by
	 * clearSessions.
	 */
	private HashMap sessions = new HashMap();
}
