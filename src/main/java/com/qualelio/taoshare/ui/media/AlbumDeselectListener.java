/*
 * Clears an album's selection on click. It clears the group's flag, removes every song path of
 * that album from the activity's selectedPaths, then refreshes the header and the list.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;

final class AlbumDeselectListener
  implements View.OnClickListener {
  private AlbumAdapter adapter;
  private int position;

  AlbumDeselectListener(AlbumAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    ((AlbumInfo) adapter.fragment.groups.get(position)).setSelected(false);
    List songs = (List) adapter.fragment.childrenByGroup.get(((AlbumInfo) adapter.fragment.groups.get(position)).getAlbumId());
    for (int i = 0; i < songs.size(); i++) {
      // Removing a path that is not in the set leaves the set unchanged, so songs already
      // deselected one by one need no check.
      adapter.fragment.activity.selectedPaths.remove(((TrackInfo) songs.get(i)).getPath());
    }
    adapter.fragment.activity.refreshHeader();
    adapter.fragment.adapter.notifyDataSetChanged();
  }
}
