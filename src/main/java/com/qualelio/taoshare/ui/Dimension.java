package com.qualelio.taoshare.ui;

/**
 * Mutable width and height pair. Values are stored as given, without checks.
 */
class Dimension {

  int width;
  int height;

  public Dimension(int w, int h) {
    width = w;
    height = h;
  }

}
