package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Stand-in for the Crashlytics SDK internal class v (its uncaught-exception handler), which is not
 * available. Holds only the two fields read by K and Q: d_6, the pattern of session file names,
 * and a, the filter of session-begin files. Nothing here writes files.
 */
final class v {
    static final Pattern d_6 = Pattern.compile("([\\dA-Za-z]{12}-[\\dA-Za-z]{4}-[\\dA-Za-z]{4}-[\\dA-Za-z]{12}).+");

    static final FilenameFilter a = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith("BeginSession.cls");
        }
    };

    private v() {
    }
}
