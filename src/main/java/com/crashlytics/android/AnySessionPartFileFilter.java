package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

final class AnySessionPartFileFilter
  implements FilenameFilter
{
  public final boolean accept(File file, String name)
  {
    // Accepts session file names that are not session-begin files.
    return !CrashlyticsUncaughtExceptionHandler.SESSION_BEGIN_FILE_FILTER.accept(file, name)
      && CrashlyticsUncaughtExceptionHandler.SESSION_FILE_PATTERN.matcher(name).matches();
  }
}
