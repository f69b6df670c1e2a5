/*
 * Caches the child views of one song row under an artist; ArtistAdapter keeps it as the row's tag.
 */
package com.qualelio.taoshare.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

class ArtistSongHolder {
  ImageView selectionView;
  TextView titleView;
  TextView artistView;
  TextView sizeView;

  ArtistSongHolder(ArtistAdapter adapter) {
  }
}
