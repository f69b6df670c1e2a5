/*
 * Streams a shared file as an HTTP response body, checking before each chunk that the download
 * session for the file is still valid. If the session ends mid-transfer, the copy stops and the
 * drop is reported to FileShareManager.
 */
package com.qualelio.taoshare.app.web;

import com.qualelio.taoshare.app.FileShareManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.FileEntity;

final class FileDownloadEntity extends FileEntity
{
    private String sessionId;

    public FileDownloadEntity(String sessionId, File file) {
        this(sessionId, file, mimeTypeOf(file));
    }

    public FileDownloadEntity(String sessionId, File file, String mimetype) {
        super(file, mimetype);
        this.sessionId = sessionId;
    }

    private static String mimeTypeOf(File file) {
        String mimeType = FileShareManager.getMimeType(file);
        return mimeType == null || "*/*".equals(mimeType) ? "application/octet-stream" : mimeType;
    }

    public final void writeTo(OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream inStream = new FileInputStream(file);
        try {
        	byte[] tmp = new byte[4096];
            int l;
            while ((l = inStream.read(tmp)) != -1) {
                // Checked once per 4096-byte chunk, so a revoked session stops the transfer within
                // one chunk; bytes already written stay sent.
                if (!isSessionActive()) {
                    break;
                }
                outStream.write(tmp, 0, l);
            }
            outStream.flush();
        } finally {
        	inStream.close();
        }
        
        // Checked again after the loop, so a session that ended during the last chunk is also
        // reported.
        if (!isSessionActive()) {
            FileShareManager.reportSessionDropped(sessionId);
        }
    }

    private boolean isSessionActive() {
        return FileShareManager.getInstance().checkSession(sessionId, this.file.getPath());
    }
}
