package com.qualelio.taoshare.ui;

/**
 * Row model for the app list. target holds the AppInfo for the row, and checked starts false.
 */
public final class AppItem {

  public String label;
  public Object target;
  public boolean checked = false;

}
