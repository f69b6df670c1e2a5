/*
 * Clears an artist's selection on click. It clears the group's flag, removes each of that artist's
 * song paths from selectedPaths, then refreshes the header and the list.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.ArtistInfo;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;

final class ArtistDeselectListener
  implements View.OnClickListener {
  private ArtistAdapter adapter;
  private int position;

  ArtistDeselectListener(ArtistAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    ((ArtistInfo) adapter.fragment.groups.get(position)).setSelected(false);
    List songs = (List) adapter.fragment.childrenByGroup.get(((ArtistInfo) adapter.fragment.groups.get(position)).getArtistId());
    for (int i = 0; i < songs.size(); i++) {
      // Removing a path not in the set changes nothing, so songs already deselected individually
      // need no check here.
      adapter.fragment.activity.selectedPaths.remove(((TrackInfo) songs.get(i)).getPath());
    }
    adapter.fragment.activity.refreshHeader();
    adapter.fragment.adapter.notifyDataSetChanged();
  }
}
