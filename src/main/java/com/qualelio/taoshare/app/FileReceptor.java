/*
 * Downloads one shared file over HTTP into the app folder for its type, unpacking it when the type
 * is "dir", and reports progress codes to ShareManager under the session's task id. run checks the
 * folder and free space, sends the GET, picks an unused name inside the folder and streams the
 * body. Meanwhile FileProgressChecker polls the file size each second through
 * scheduleProgressCheck. The finally block deletes partial results, stops polling and the client,
 * and calls finish, which frees the task id in FileReceptorManager.
 */
package com.qualelio.taoshare.app;

import android.os.StatFs;
import android.os.SystemClock;

import com.app.util.Utils;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.ShareSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class FileReceptor implements Runnable {
    private ShareManager shareManager;
    ShareSession request;
    File targetFile;
    boolean running;
    /**
     * Shared by all receptors in uniqueFile to spread out the numeric suffixes.
     */
    private static Random random = new Random(SystemClock.uptimeMillis());
    private int lastProgress = 0;    
    private String speedText = "";
    /**
     * More than this many identical reports in a row abort the download in reportProgress.
     */
    private int maxSameProgressCount = 20;
    private int sameProgressCount = 0;    
    /**
     * One instance is reused, so removeCallbacks in the finally block can cancel its pending post.
     */
    private Runnable progressChecker = new FileProgressChecker(this);
    private final String receiverVersion;
    
    public FileReceptor(ShareManager shareManager, ShareSession shareSession) {
        this.shareManager = shareManager;
        request = shareSession;   
        // Sent to the sender as the ReceiverVersion header.
        receiverVersion = "" + AppUtils.getAppVersionCode();
    } 

    @Override
    public final void run() {    	
        Thread.currentThread().setName("FileReceptor:" + request.getTaskId());
        // running stays true while the download runs. The progress checker reschedules itself
        // only while it is true.
        this.running = true;
        
        String type = request.getFileInfo().getType();
        File appSubDir = Utils.getAppSubDir(type);
        if (!appSubDir.exists()) {
        	// These early exits call finish themselves because the try/finally below is never
        	// reached.
        	reportProgress(-57);
        	finish();
        	return;
        }
        String parent = appSubDir.getPath();
        if (lacksSpace(parent)) {
            reportProgress(-55);
            finish();
            return;
        }
        
        // While cleanup is true, the finally block deletes the target. It turns false only when
        // the stream was read to its end while the session was still active.
        boolean cleanup = true;
        HttpClient httpClient = null;
        HttpGet httpGet = null;
        HttpResponse response = null;
        String fileName;
        File to = null;
        try {
			httpClient = new DefaultHttpClient();
			httpGet = new HttpGet(request.getFileInfo().getUrl());
			httpGet.setHeader("Session", request.getTaskId());
			httpGet.setHeader("ReceiverVersion", receiverVersion);
			response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != 200) {
				Logger.warn("FileReceptor", "statusCode " + statusCode);
				// Folds the status into the code: for example, 404 becomes -456. Returning here
				// still runs finally, which shuts down the client and calls finish.
				reportProgress(-52 - statusCode);
				return;
			}            
			// Polling starts only after a 200 response, so a failed request never starts the
			// checker.
			scheduleProgressCheck();
			InputStream inputStream = response.getEntity().getContent();
			// getName keeps only the last path component of the sender's title, so any directory
			// parts in it are dropped.
			String name = new File(request.getFileInfo().getTitle()).getName();
			if ("dir".equals(type)) {
				// requireInside throws IOException if the chosen path resolves outside the folder,
				// and the catch below handles it.
				to = requireInside(parent, uniqueFile(parent, name, ""));
				setTargetFile(to);
				unzipStream(inputStream, to);
			} else {
				String baseName = name;
				String extension = "";
				int dotIndex = name.lastIndexOf('.');
				// dotIndex > 0 keeps names that start with a dot whole, so ".profile" has no
				// extension. "photo.jpg" splits into "photo" and ".jpg", and a duplicate becomes
				// "photo-1.jpg".
				if (dotIndex > 0) {
					baseName = name.substring(0, dotIndex);
					extension = name.substring(dotIndex);
				}
				to = requireInside(parent, uniqueFile(parent, baseName, extension));
				setTargetFile(to);
				writeStream(inputStream, to);
			}
			// The write loops end early when the session is gone, so the session is checked again
			// before reporting 100.
			if (isSessionActive()) {				
				Logger.debug("FileReceptor", "checkSession");				
				cleanup = false;	
				reportProgress(100);
			} else {
				reportProgress(-53);
				return;
			}
        } catch (Exception e) {
	        Logger.debug("FileReceptor", e);            
	        // A failure while free space is short reports -55; any other failure reports -52.
	        if (lacksSpace(parent)) {
	        	reportProgress(-55); //sd card full
	            return;
	        } else {
	        	reportProgress(-52);
	        	fileName = request.getFileInfo().getUrl();
	            Logger.debug("FileReceptor", fileName);
	            Logger.debug("FileReceptor", e.getMessage());
	            Logger.debug("FileReceptor", e.toString());
	        }	            
        } finally {
        	// A target smaller than the announced size, for example after an early stop, forces
        	// cleanup and reports -53.
        	if (to != null && FileShareManager.getFileSize(to) < request.getFileInfo().getSize()) {
        		Logger.debug("FileReceptor", "session invalid " + to.getPath());
        		cleanup = true;
        		reportProgress(-53);
        	}
        	if (cleanup && to != null) {
        		Logger.info("FileReceptor", "Cleanup %s", to);	        	
				setTargetFile(to);
				if (to.isFile()) {
					to.delete();
				} else {
					Utils.deleteAll(to);
				}	        	
	        }	        
	        // Cancels any queued checker run so that no progress report follows the final one.
	        HandlerHelper.getProgressHelper().removeCallbacks(progressChecker);  
	        if (httpClient != null) {
	        	httpClient.getConnectionManager().shutdown();
	        }
	        finish();
		}
        return;
    }
    
    /**
     * Clearing running keeps a checker already running from reposting. Freeing the id lets
     * FileReceptorManager accept the same task again.
     */
    private void finish() {
    	this.running = false;
    	FileReceptorManager.getInstance().removeSubmitted(request.getTaskId());
    }
    
    private void setTargetFile(File to) {
    	Logger.debug("FileReceptor", to.getAbsolutePath());
    	this.targetFile = to;
    	// Publishes the absolute path on the session's file info for other readers of the session.
    	request.getFileInfo().setLocalPath(to == null ? null : to.getAbsolutePath());
    }
    
    // true when the free space is below the file size plus 2 MB
    private boolean lacksSpace(String path) {
        StatFs statFs = new StatFs(path);
        // The long cast makes the product long. For example, 4096-byte blocks times 2560 free is
        // 10 MiB, which is below 2 MiB plus a 9 MiB file, so this returns true.
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks() < 2 * (1048576L) + request.getFileInfo().getSize();
    }

    /**
     * Counts consecutive identical values. Because lastProgress starts at 0, an opening 0 already
     * counts as a repeat. The 21st repeat clears running, reports -53 and removes the session
     * instead of passing the value on; at one check a second that is about 21 seconds of stalled
     * progress.
     */
    final void reportProgress(int progress) {
        Logger.debug("FileReceptor", "reportProgress:" + progress);
        if (progress == lastProgress) {
        	sameProgressCount++;
        	if (sameProgressCount > maxSameProgressCount) {
        		running = false;
        		shareManager.reportFileProgress(request.getTaskId(), -53, speedText);
        		shareManager.removeFileSession(request.getTaskId());
        		return;
        	}
        } else {
        	lastProgress = progress;
        	sameProgressCount = 0;
        }
        shareManager.reportFileProgress(request.getTaskId(), progress, speedText);
    }

    /**
     * Posts one run; FileProgressChecker reposts itself while running is true.
     */
    final void scheduleProgressCheck() {
        HandlerHelper.getProgressHelper().postDelayed(progressChecker, 1000);
    }

    /**
     * Copies in 4096-byte chunks, flushing each one and updating speedText from SpeedCounter. It
     * stops at end of stream or as soon as the session is no longer active. The output is closed
     * in finally, and the input only on normal exit.
     */
    private void writeStream(InputStream inputStream, File file) throws IOException {
        byte[] bytes = new byte[4096];        
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        SpeedCounter speedCounter = new SpeedCounter(request.getTaskId());        
        int byteCount;
        try {
            while ((-1 != (byteCount = inputStream.read(bytes))) 
            		&& isSessionActive()) {
                fileOutputStream.write(bytes, 0, byteCount);
                fileOutputStream.flush();            
                this.speedText = speedCounter.calculateSpeed(byteCount);
            }
        } finally {
            fileOutputStream.close();
        }
        inputStream.close();
    }

    /**
     * Writes each entry under the given directory, creating parent folders as needed. When the
     * session ends, copying of the current entry stops and the loop moves on to the next entry.
     */
    private void unzipStream(InputStream inputStream, File file) throws IOException {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        byte[] bytes = new byte[4096];
        ZipEntry zipEntry;
        try {
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                File folder = new File(file, zipEntry.getName());
                // skip entries that would land outside the target directory
                if (!folder.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    folder.mkdirs();
                } else {            	
                    if (!folder.getParentFile().exists()) {
                        folder.getParentFile().mkdirs();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(folder);
                    int byteCount;
                    try {
                        while ((-1 != (byteCount = zipInputStream.read(bytes))) 
                        		&& isSessionActive()) {
                            fileOutputStream.write(bytes, 0, byteCount);
                            fileOutputStream.flush();
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }
            }        
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Asks ShareManager whether it still holds a session for this task id.
     */
    private boolean isSessionActive() {
        return shareManager.hasFileSession(request.getTaskId());
    }

    /**
     * Appending the separator keeps a sibling such as ".../Music2" from passing as inside
     * ".../Music". A null file passes through unchanged.
     */
    private static File requireInside(String parent, File file) throws IOException {
        if (file != null
                && !file.getCanonicalPath().startsWith(new File(parent).getCanonicalPath() + File.separator)) {
            throw new IOException("file outside target directory: " + file.getName());
        }
        return file;
    }

    // appends "-<number>" with randomly growing numbers until an unused name is found
    private static File uniqueFile(String parent, String name, String suffix) {
        // First tries name plus suffix. If that exists, it tries "-1" to "-9" in steps of 1, then
        // nine steps of 1 to 10, then nine of 1 to 100, and so on up to steps of 1 to 10^8. That
        // makes 81 candidates, and null is returned if all are taken.
        int index = 1;
        File file = new File(parent, name + suffix);
        if (file.exists()) {
            String prefix = name + "-";
            for (int pow = 1; pow < 1000000000; pow *= 10) {
                for (int i = 0; i < 9; i++) {
                    file = new File(parent, prefix + index + suffix);
                    if (!file.exists()) {
                        return file;
                    }
                    index += FileReceptor.random.nextInt(pow) + 1;
                }
            }
            file = null;
        }
        return file;
    }
}
