/*
 * Caches the child views of one album group row; AlbumAdapter keeps it as the row's tag.
 */
package com.qualelio.taoshare.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

final class AlbumGroupHolder {
  ImageView thumbnailView;
  ImageView selectionView;
  TextView albumNameView;
  TextView artistNameView;
  TextView selectGroupView;

  AlbumGroupHolder(AlbumAdapter adapter) {
  }
}
