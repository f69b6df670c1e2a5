/*
 * Mutable record for one album row. It holds a display name of the form name(count), the _ID as
 * text for map lookups and as an int for album art, the artist, and a selected flag.
 */
package com.qualelio.taoshare.ui.media;

final class AlbumInfo {
  private String displayName;
  private String albumId;
  private int numericId;
  private String artist;
  /**
   * Set only by the select, deselect and song listeners and by toggleSelectAll. It is not
   * recomputed from selectedPaths when read.
   */
  private boolean selected;

  AlbumInfo(AlbumFragment fragment) {
  }

  public final String getArtist() {
    return artist;
  }

  public final void setArtist(String artist) {
    this.artist = artist;
  }

  public final String getAlbumId() {
    return albumId;
  }

  public final void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public final boolean isSelected() {
    return selected;
  }

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final String getDisplayName() {
    return displayName;
  }

  public final void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public final int getNumericId() {
    return numericId;
  }

  public final void setNumericId(int numericId) {
    this.numericId = numericId;
  }
}
