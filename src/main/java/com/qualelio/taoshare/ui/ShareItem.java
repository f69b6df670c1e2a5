package com.qualelio.taoshare.ui;

/**
 * Plain holder for a shareable entry's name, path and selection flag. The setters accept any
 * value, including null.
 */
public final class ShareItem {

  private String name;
  private String path;
  private boolean selected;

  public final String getName() {
    return name;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final String getPath() {
    return path;
  }

  public final void setPath(String path) {
    this.path = path;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

}
