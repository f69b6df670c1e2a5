package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a file only when its whole name matches
 * CrashlyticsUncaughtExceptionHandler.SESSION_FILE_PATTERN.
 */
final class SessionFileFilter
  implements FilenameFilter
{
  /**
   * The File argument is ignored; only the name is tested.
   */
  public final boolean accept(File file, String name)
  {
    return CrashlyticsUncaughtExceptionHandler.SESSION_FILE_PATTERN.matcher(name).matches();
  }
}
