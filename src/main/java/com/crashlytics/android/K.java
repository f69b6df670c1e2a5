package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a file only when its whole name matches v.d_6.
 */
final class K
  implements FilenameFilter
{
  /**
   * The File argument is ignored; only the name is tested.
   */
  public final boolean accept(File file, String name)
  {
    return v.d_6.matcher(name).matches();
  }
}
