/*
 * Single HTTP handler behind the WebServer that dispatches on the request URI prefix. Most share
 * routes decode the rest of the URI as a file path and check the request's Session header against
 * that path through FileShareManager. They answer with a zip of a folder, a file download, a
 * thumbnail, or an installed app's APK; other routes return the local avatar or the bundled
 * index.html page, which is also returned for any unmatched path. Failed session checks set 403
 * and missing targets 404. handle runs on every connection thread, so the shared date formatter is
 * locked on each use.
 */
package com.qualelio.taoshare.app.web;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.util.Utils;
import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.app.FileShareManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

final class RequestRouter implements HttpRequestHandler {
    private static RequestRouter instance;

    static
    {
        instance = new RequestRouter();
    }

    /**
     * SimpleDateFormat is not thread-safe, so every parse and format happens inside synchronized
     * (dateFormat). The HTTP date layout with a US locale keeps day and month names in the form
     * HTTP headers use.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
	private final String senderVersion;

    public static RequestRouter getInstance()
    {
        return instance;
    }

    private RequestRouter() {
        // Read once when the single instance is created, then reused for every response.
        senderVersion = "" + AppUtils.getAppVersionCode();
    }

    public final void handle(HttpRequest request, HttpResponse response,
            HttpContext context) throws IOException {
    	String path = request.getRequestLine().getUri();
		Logger.info("Handle uri " + path);
        
		// Set before routing, so 403 and 404 responses also carry it.
		response.setHeader("SenderVersion", senderVersion);
		
        if (path.startsWith("/share/dir/")) {
            // 11 is the length of "/share/dir/"; e.g. "/share/dir/%2Fsdcard%2FDCIM" decodes to
            // "/sdcard/DCIM". URLDecoder also turns '+' into a space.
            String dirPath = URLDecoder.decode(path.substring(11), "utf-8");
            File folder = new File(dirPath);
            
            if (folder.isDirectory()) {
                String sessionId = getHeader(request, "Session");

    			// The session must cover this folder path; ZipEntity keeps re-checking it while
    			// writing.
    			if (FileShareManager.getInstance().checkSession(sessionId, dirPath)) {
                    // The download is named after the folder, e.g. DCIM.zip.
                    response.setHeader("Content-Disposition", "attachment; filename=" + folder.getName() + ".zip");
                    response.setStatusCode(HttpStatus.SC_OK);
                    response.setEntity(new ZipEntity(sessionId, folder));
                } else {
    	        	sendForbidden(response);
    			}
            } else {
            	sendNotFound(response);
            }
        } else
        if (path.startsWith("/share/file/")) {
            // 12 is the length of "/share/file/".
            String filePath = URLDecoder.decode(path.substring(12), "utf-8");
            Logger.debug("DownloadRequestHandler", "handleDownloadFile: " + filePath);
            File file = new File(filePath);

            if (file.isFile()) {
                String sessionId = getHeader(request, "Session");

    			if (FileShareManager.getInstance().checkSession(sessionId, filePath)) {
                    // Fallback name, kept only if utf-8 is reported unsupported.
                    String filename = "filename";

                    try {
                        // URL-encoding keeps spaces and non-ASCII characters out of the raw
                        // header, e.g. "my file.txt" becomes "my+file.txt".
                        filename = URLEncoder.encode(file.getName(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.debug("DownloadRequestHandler", "UnsupportedEncodingException: " + e.getMessage());
                    }

                    response.setHeader("Content-Disposition", "attachment; filename=" + filename);
                    response.setStatusCode(HttpStatus.SC_OK);
                    // FileDownloadEntity keeps checking the session while it streams.
                    response.setEntity(new FileDownloadEntity(sessionId, file));
                } else {
    	        	sendForbidden(response);
    			}
            } else {
            	sendNotFound(response);
            }
        } else
        if (path.startsWith("/share/thumb/")) {
            // 13 is the length of "/share/thumb/".
            String target = URLDecoder.decode(path.substring(13), "utf-8");
            File file = new File(target);
            
            // The session is checked before existence, so a request without a valid session gets
            // 403 even for a missing file.
            if (!FileShareManager.getInstance().checkSession(getHeader(request, "Session"), target)) {
            	sendForbidden(response);
            	return;
            }
            if (!file.exists()) {
            	sendNotFound(response);
            	return;
            }
            if (file.isDirectory()) {
            	sendNotFound(response);
            	return;
            }
            
            //check modified time
            if (file.getPath().endsWith(".apk")) {
            	long lastModifiedTime = file.lastModified();
            	// Stays 0 when the header is absent or unparsable, which makes the difference
            	// below large and forces a fresh icon.
            	long ifModifiedSince = 0l;
            	try {
            		String sv = getHeader(request, "If-Modified-Since");
            		if (!TextUtils.isEmpty(sv)) {
            			synchronized (dateFormat) {
            				ifModifiedSince = dateFormat.parse(sv).getTime();
            			}
            		}
            	} catch (Exception e) {
            		Logger.warn(e);
            	}
            	
            	// The 3-second tolerance absorbs the whole-second precision of HTTP dates; e.g.
            	// lastModified 5789 ms against a header parsed as 5000 ms differs by 789, so 304
            	// is sent with no body.
            	if (Math.abs(ifModifiedSince - lastModifiedTime) < 3000) {
            		response.setStatusCode(HttpStatus.SC_NOT_MODIFIED);
            		return;
            	}
            }
            
            //draw thumb
            if (file.getPath().endsWith(".apk")) {
				// A null icon gives 404 instead of an image.
				Bitmap icon = Utils.loadPackageIcon(AppUtils.getContext(), target);
				if (icon != null) {
					response.setStatusCode(HttpStatus.SC_OK);
					response.setEntity(new ImageEntity(icon));
					synchronized (dateFormat) {
						// Last-Modified lets the client send the value back as If-Modified-Since
						// for the check above.
						response.setHeader("Last-Modified", dateFormat.format(new Date(file.lastModified())));
					}
				} else {
				    sendNotFound(response);
				}
            } else 
            if (FileShareManager.isImage(file)) {
            	ContentResolver cr = AppUtils.getContext().getContentResolver();
        		// Finds the MediaStore row whose data column equals the file's absolute path; -1
        		// means no row was found and leads to 404.
        		long mediaId = queryMediaId(cr,
        				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file,
        				MediaStore.Images.ImageColumns.DATA);
        		
        		Bitmap bm = null;
        		if (mediaId != -1) {
        			// MICRO_KIND requests the smallest thumbnail size.
        			bm = MediaStore.Images.Thumbnails.getThumbnail(cr, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        		}
        		sendBitmap(response, bm);
            } else if (FileShareManager.isVideo(file)) {
            	ContentResolver cr = AppUtils.getContext().getContentResolver();
        		long mediaId = queryMediaId(cr,
        				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file,
        				MediaStore.Video.VideoColumns.DATA);
        		
        		Bitmap bm = null;
        		if (mediaId != -1) {
        			bm = MediaStore.Video.Thumbnails.getThumbnail(cr, mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        		}
        		sendBitmap(response, bm);
            } else if (FileShareManager.isAudio(file)) {
            	// Audio files get 404, the same as unknown types.
            	sendNotFound(response);
            } else {
            	sendNotFound(response);
            }
            
        } else
        if (path.startsWith("/share/app/")) {
        	// 11 is the length of "/share/app/"; the rest is read as "package/filename" by
        	// serveApk.
        	String fPath = URLDecoder.decode(path.substring(11), "utf-8");
        	serveApk(request, response, fPath);
        } else
        if (path.startsWith("/share/avatar/")) {
        	UserManager.getInstance();
        	// The avatar is served without any session check.
        	sendBitmap(response, UserManager.loadLocalAvatar());
        } else
        if (path.startsWith("/share/shared_apps/")) {
        	// Nothing is served here.
        } else
        if (path.startsWith("/share/shared_app_icon/")) {
        	URLDecoder.decode(path.substring(23), "utf-8");
        } else
        if (path.startsWith("/share/shared_music/")) {
        	// Nothing is served here.
		} else
		if (path.startsWith("/invite/img/")) {
			URLDecoder.decode(path.substring(12), "utf-8");
		} else
		if (path.startsWith("/share/invite/")) {
			// The invite route passes the path FileShareManager provides through the same package
			// lookup as /share/app/.
			serveApk(request, response, FileShareManager.getApkPath());
		} else {
			Context ctx = AppUtils.getContext();
			String pName = ctx.getPackageName();
			String appName = ctx.getString(R.string.app_name);
			
			try {
                // Any other path gets the bundled index.html page as UTF-8 HTML.
                InputStream is = ctx.getAssets().open("index.html");
                String content = Utils.readString(is, "utf-8");
                Utils.closeQuietly(is);
                
                response.setStatusCode(HttpStatus.SC_OK);
                AbstractHttpEntity ent = new StringEntity(content, "utf-8");
                ent.setContentType("text/html; charset=utf-8");
                response.setEntity(ent);
            } catch (UnsupportedEncodingException e) {
            	Logger.warn(e);
            } catch (IOException e) {
            	Logger.warn(e);
			}
		}
    }

    private static void sendNotFound(HttpResponse response) {
    	response.setStatusCode(HttpStatus.SC_NOT_FOUND); // 404
    }
    
    private static void sendForbidden(HttpResponse response) {
    	response.setStatusCode(HttpStatus.SC_FORBIDDEN); // 403
    }
    
    /**
     * A null bitmap, e.g. when no thumbnail was found, becomes 404.
     */
    private void sendBitmap(HttpResponse response, Bitmap bm) {
    	if (bm != null) {
    		response.setStatusCode(HttpStatus.SC_OK);
    		response.setEntity(new ImageEntity(bm));
    	} else {
    		sendNotFound(response);
    	}
    }
    
    /**
     * Returns the _ID of the first row in baseUri whose searchColumn equals the file's absolute
     * path, or -1 if the query gives no cursor or no rows. The cursor is passed to
     * AppUtils.closeCursor in both cases.
     */
    private static long queryMediaId(ContentResolver cr, Uri baseUri,
			File file, String searchColumn) {
		final String where = searchColumn + "=?";
		final String[] selectionArgs = new String[] { file.getAbsolutePath() };
		Cursor cursor = cr.query(baseUri, null, where, selectionArgs, null);
		long mediaId = -1;
		if (cursor != null && cursor.moveToFirst()) {
			mediaId = cursor.getLong(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
		}
		AppUtils.closeCursor(cursor);
		return mediaId;
	}
    /**
     * Returns the value of the first header with that name, or null if there is none.
     */
    private static String getHeader(HttpRequest request, String name) {
		Header h = request.getFirstHeader(name);
		return h != null ? h.getValue() : null;
	}
    /**
     * fPath is read as "package/filename": the first path segment names an installed package and
     * the last segment gives the download name. E.g. "com.example.app/Demo" serves the installed
     * APK of com.example.app as Demo.apk. Any exception, such as an unknown package or a path with
     * no segments, ends in 404.
     */
    private void serveApk(HttpRequest request, HttpResponse response, String fPath) {
    
    	try {
    		Uri u = Uri.parse(fPath);
    		
    		String packageName = u.getPathSegments().get(0);
    		String fileName = u.getLastPathSegment();
    	
			PackageInfo apkPI = AppUtils.getContext().getPackageManager()
					.getPackageInfo(packageName, 0);
			
			if (!fileName.endsWith(".apk")) {
				fileName += ".apk";
			}
			String sessionId = getHeader(request, "Session");

			// isR is true when the requested package is not this app; only then must the session
			// cover the package's sourceDir.
			boolean isR = !AppUtils.getContext().getPackageName().equals(packageName);
			
			if (isR && !FileShareManager.getInstance().checkSession(sessionId, apkPI.applicationInfo.sourceDir)) {
				sendForbidden(response);
				return;
			}
			
            File file = new File(apkPI.applicationInfo.sourceDir);

            // The file served is the package's installed APK from sourceDir, not a file named in
            // the URI.
            if (file.isFile() && file.canRead()) {
                response.setHeader("Content-Disposition", "attachment; filename=" + fileName);
                response.setStatusCode(HttpStatus.SC_OK);
                // Other packages stream through FileDownloadEntity so the session keeps being
                // checked; this app's own APK is sent as a plain FileEntity.
                if (isR) {
                    response.setEntity(new FileDownloadEntity(sessionId, file, "application/vnd.android.package-archive"));
                } else {
                    response.setEntity(new FileEntity(file, "application/vnd.android.package-archive"));
                }
            } else {
            	sendNotFound(response);
            }
        } catch (Exception e) {
        	sendNotFound(response);
		}
    }
}
