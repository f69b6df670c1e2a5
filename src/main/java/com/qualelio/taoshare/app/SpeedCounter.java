/*
 * Keeps a running byte total since construction and turns it into an average transfer rate string.
 */
package com.qualelio.taoshare.app;

final class SpeedCounter {
    private static boolean enabled = false;

    private String name;
    private long startTime;
    private long totalBytes;

    public SpeedCounter(String tag) {
        name = tag;
        totalBytes = 0;
        startTime = System.currentTimeMillis();
    }

    public final String calculateSpeed(long bytes) {
        totalBytes += bytes;
        // Elapsed time is clamped to at least 1 ms to avoid dividing by zero. For example,
        // 2,000,000 bytes after 4000 ms gives 500,000 bytes per second before formatting.
        double elapsedSeconds = Math.max(1, System.currentTimeMillis() - startTime) / 1000.0;
        return AppUtils.formatFileSize(1.0 * totalBytes / elapsedSeconds) + "/s";
    }
}
