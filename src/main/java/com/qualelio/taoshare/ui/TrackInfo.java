package com.qualelio.taoshare.ui;

/**
 * Mutable record of one audio track: its title, artist, size as text, file path, sort title,
 * index key and media store id. Every field stays null or zero until it is set.
 */
public final class TrackInfo {

  private String title;
  private String artist;
  private String sizeText;
  private String path;
  private String sortTitle;
  private String key;
  private int songId;

  /**
   * Getter for property 'title'.
   * 
   * @return Value for property 'title'.
   */
  public final String getTitle() {
    return title;
  }

  /**
   * Setter for property 'title'.
   * 
   * @param title Value to set for property 'title'.
   */
  public final void setTitle(String title) {
    this.title = title;
  }

  /**
   * Getter for property 'artist'.
   * 
   * @return Value for property 'artist'.
   */
  public final String getArtist() {
    return artist;
  }

  /**
   * Setter for property 'artist'.
   * 
   * @param artist Value to set for property 'artist'.
   */
  public final void setArtist(String artist) {
    this.artist = artist;
  }

  /**
   * Getter for property 'sizeText'.
   * 
   * @return Value for property 'sizeText'.
   */
  public final String getSizeText() {
    return sizeText;
  }

  /**
   * Setter for property 'sizeText'.
   * 
   * @param sizeText Value to set for property 'sizeText'.
   */
  public final void setSizeText(String sizeText) {
    this.sizeText = sizeText;
  }

  /**
   * Getter for property 'path'.
   * 
   * @return Value for property 'path'.
   */
  public final String getPath() {
    return path;
  }

  /**
   * The path is stored exactly as given. No check is made that the file exists.
   */
  public final void setPath(String path) {
    this.path = path;
  }

  /**
   * Getter for property 'sortTitle'.
   * 
   * @return Value for property 'sortTitle'.
   */
  public final String getSortTitle() {
    return sortTitle;
  }

  /**
   * Setter for property 'sortTitle'.
   * 
   * @param sortTitle Value to set for property 'sortTitle'.
   */
  public final void setSortTitle(String sortTitle) {
    this.sortTitle = sortTitle;
  }

  public final String getKey() {
    return key;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final int getSongId() {
    return songId;
  }

  public final void setSongId(int songId) {
    this.songId = songId;
  }

}
