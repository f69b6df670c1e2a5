/*
 * Streams a shared folder as a zip archive in the response body. It walks the folder recursively
 * and checks, before every file and every chunk, that the download session for the root folder is
 * still valid. When the session ends, the walk stops early, the archive is closed with what was
 * already written, and the drop is reported once.
 */
package com.qualelio.taoshare.app.web;

import com.qualelio.taoshare.app.FileShareManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.entity.AbstractHttpEntity;

final class ZipEntity extends AbstractHttpEntity
{
    private String sessionId;
    private File file;

    public ZipEntity(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;

        setContentType("application/zip");
    }

    public final void writeTo(OutputStream outStream) throws IOException {
        if (outStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        File folder = this.file;

        ZipOutputStream zos = new ZipOutputStream(outStream);

        if (folder.isDirectory()) {
            // Root entries start with "/": a folder holding a.txt and sub/b.txt gives the entries
            // "/a.txt", "/sub/" and "/sub/b.txt".
            zipDirectory(folder, "", zos);
        } else {
            zipFile(folder, new ZipEntry(folder.getName()), zos);
        }

        zos.flush();
        // Closing the ZipOutputStream writes the archive's central directory and also closes the
        // response stream.
        zos.close();
    }

    private boolean isSessionActive() {
        // Checks the root path given to the constructor, never the file currently being zipped.
        return FileShareManager.getInstance().checkSession(sessionId, file.getPath());
    }

    public final boolean isRepeatable() {
        return false;
    }

    public final long getContentLength() {
        return -1;
    }

    public final InputStream getContent() {
        return null;
    }

    public final boolean isStreaming() {
        return false;
    }

    private void zipDirectory(File dir, String parentDirName, ZipOutputStream zos) throws IOException {
        File[] files = dir.listFiles();

        for (File file : files) {
            if (!isSessionActive()) {
                break;
            }
            if (!file.isDirectory()) {
                ZipEntry entry = new ZipEntry(parentDirName + "/" + file.getName());
                entry.setTime(file.lastModified());
                zipFile(file, entry, zos);
            } else {
                // The trailing slash marks a directory entry, so empty folders also appear in the
                // archive.
                zos.putNextEntry(new ZipEntry(parentDirName + "/" + file.getName() + "/"));
                zos.closeEntry();
                zipDirectory(file, parentDirName + "/" + file.getName(), zos);
            }
        }

        // Only the outermost call, with an empty prefix, reports the drop, so nested calls don't
        // report it again.
        if (parentDirName.length() == 0 && !isSessionActive()) {
            FileShareManager.reportSessionDropped(sessionId);
        }
    }

    private void zipFile(File file, ZipEntry entry, ZipOutputStream zos) throws IOException {
        zos.putNextEntry(entry);
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
        int bytesRead = 0;
        byte[] buffer = new byte[4096];

        try {
            while ((bytesRead = in.read(buffer)) != -1) {
                if (!isSessionActive()) {
                    break;
                }
                zos.write(buffer, 0, bytesRead);
            }
        } finally {
            in.close();
        }
        // The entry is closed even after an early break, so a cut-off file still ends as a
        // complete entry.
        zos.closeEntry();
    }
}
