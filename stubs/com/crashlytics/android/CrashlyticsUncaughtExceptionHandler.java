package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Stand-in for the Crashlytics SDK's uncaught-exception handler, which is not available. Holds
 * only the two fields read by SessionFileFilter and AnySessionPartFileFilter: the pattern of
 * session file names and the filter of session-begin files. Nothing here writes files.
 */
final class CrashlyticsUncaughtExceptionHandler {
    static final Pattern SESSION_FILE_PATTERN = Pattern.compile("([\\dA-Za-z]{12}-[\\dA-Za-z]{4}-[\\dA-Za-z]{4}-[\\dA-Za-z]{12}).+");

    static final FilenameFilter SESSION_BEGIN_FILE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith("BeginSession.cls");
        }
    };

    private CrashlyticsUncaughtExceptionHandler() {
    }
}
