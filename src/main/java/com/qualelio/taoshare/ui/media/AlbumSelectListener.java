/*
 * Selects a whole album on click. It sets the group's flag, adds every song path of that album to
 * the activity's selectedPaths, then refreshes the header and the list.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;

final class AlbumSelectListener
  implements View.OnClickListener {
  private AlbumAdapter adapter;
  private int position;

  AlbumSelectListener(AlbumAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    ((AlbumInfo) adapter.fragment.groups.get(position)).setSelected(true);
    List songs = (List) adapter.fragment.childrenByGroup.get(((AlbumInfo) adapter.fragment.groups.get(position)).getAlbumId());
    for (int i = 0; i < songs.size(); i++) {
      // Adding a path already in the set leaves it unchanged, so songs picked earlier one by one
      // are not counted twice.
      adapter.fragment.activity.selectedPaths.add(((TrackInfo) songs.get(i)).getPath());
    }
    adapter.fragment.activity.refreshHeader();
    adapter.fragment.adapter.notifyDataSetChanged();
  }
}
