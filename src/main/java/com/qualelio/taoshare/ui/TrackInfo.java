package com.qualelio.taoshare.ui;

/**
 * Mutable record of one audio track's tags, file path, key and size. Every field stays null or
 * zero until it is set.
 */
public final class TrackInfo {

  private String title;
  private String artist;
  private String album;
  private String genre;
  private String filePath;
  private String key;
  /**
   * The size is an int, so values above Integer.MAX_VALUE cannot be stored here.
   */
  private int size;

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
   * Getter for property 'album'.
   * 
   * @return Value for property 'album'.
   */
  public final String getAlbum() {
    return album;
  }

  /**
   * Setter for property 'album'.
   * 
   * @param album Value to set for property 'album'.
   */
  public final void setAlbum(String album) {
    this.album = album;
  }

  /**
   * Getter for property 'genre'.
   * 
   * @return Value for property 'genre'.
   */
  public final String getGenre() {
    return genre;
  }

  /**
   * Setter for property 'genre'.
   * 
   * @param genre Value to set for property 'genre'.
   */
  public final void setGenre(String genre) {
    this.genre = genre;
  }

  /**
   * Getter for property 'filePath'.
   * 
   * @return Value for property 'filePath'.
   */
  public final String getFilePath() {
    return filePath;
  }

  /**
   * The path is stored exactly as given. No check is made that the file exists.
   */
  public final void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public final String getKey() {
    return key;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final int getSize() {
    return size;
  }

  public final void setSize(int size) {
    this.size = size;
  }

}
