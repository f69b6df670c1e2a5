package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for the Crashlytics SDK entry point (com.crashlytics.android.Crashlytics), which is
 * not available. Crash reporting is off: start does nothing.
 */
public final class Crashlytics {
    private Crashlytics() {
    }

    public static void start(Context context) {
    }
}
