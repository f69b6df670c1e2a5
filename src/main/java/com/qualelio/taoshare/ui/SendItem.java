package com.qualelio.taoshare.ui;

/**
 * Row model of the send pickers: label is an app's package name or an image or video file's path,
 * target holds the AppInfo of an app row, and checked starts false.
 */
public final class SendItem {

  public String label;
  public Object target;
  public boolean checked = false;

}
