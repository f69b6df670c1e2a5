/*
 * Caches the child views of one artist group row; ArtistAdapter keeps it as the row's tag.
 */
package com.qualelio.taoshare.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

final class ArtistGroupHolder {
  ImageView selectionView;
  TextView artistView;
  TextView selectGroupView;

  ArtistGroupHolder(ArtistAdapter adapter) {
  }
}
