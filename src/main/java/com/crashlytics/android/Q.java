package com.crashlytics.android;

import java.io.File;
import java.io.FilenameFilter;

final class Q
  implements FilenameFilter
{
  private Q()
  {
  }

  /**
   * The byte argument is ignored.
   */
  Q(byte b)
  {
    this();
  }

  public final boolean accept(File file, String name)
  {
    boolean accepted = false;
    // Accepts names matching v.d_6 that v.a itself rejects.
    if (!v.a.accept(file, name))
    {
      if (v.d_6.matcher(name).matches()) {
        accepted = true;
      }
    }
    return accepted;
  }
}
