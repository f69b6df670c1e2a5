package com.qualelio.taoshare.ui;

/**
 * Plain holder for one artist group: its media store id, display name and selection flag. The
 * setters accept any value, including null.
 */
public final class ArtistInfo {

  private String artistId;
  private String displayName;
  private boolean selected;

  public final String getArtistId() {
    return artistId;
  }

  public final void setArtistId(String artistId) {
    this.artistId = artistId;
  }

  public final String getDisplayName() {
    return displayName;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

}
