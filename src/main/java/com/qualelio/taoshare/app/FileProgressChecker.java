/*
 * Runs on the progress handler about once a second while a FileReceptor downloads. It turns the
 * bytes on disk into a percentage and reposts itself while the receptor is running.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.log.Logger;

import java.io.File;

final class FileProgressChecker implements Runnable {
    private FileReceptor fileReceptor;

    FileProgressChecker(FileReceptor receptor) {
        this.fileReceptor = receptor;
    }

    @Override
    public final void run() {
    	File targetFile = fileReceptor.targetFile;
    	if (targetFile != null) {
    		long currentSize = FileShareManager.getFileSize(targetFile);
            long totalSize = fileReceptor.request.getFileInfo().getSize();
            if (currentSize == totalSize) {
                // A file that has reached its full size ends the checks without reposting.
                return;
            }
            // Float math keeps the product from overflowing an int; for example, 512 of 2048 bytes
            // gives 25.
            int progress = (int) (((float) currentSize * 100) / (float) totalSize);
            fileReceptor.reportProgress(progress);
    	} 
    	if (fileReceptor.running) {
            fileReceptor.scheduleProgressCheck();
        } else if (fileReceptor.targetFile == null) {
        	Logger.debug("FileReceptor", "null == mToFile");
        	// Reported only when the receptor has stopped before any target file was chosen.
        	fileReceptor.reportProgress(-54);
        }
    }
}
