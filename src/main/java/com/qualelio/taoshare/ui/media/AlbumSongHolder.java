/*
 * Caches the child views of one song row under an album; AlbumAdapter keeps it as the row's tag.
 */
package com.qualelio.taoshare.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumSongHolder {
  ImageView selectionView;
  TextView titleView;
  TextView artistView;
  TextView sizeView;

  AlbumSongHolder(AlbumAdapter adapter) {
  }
}
