/*
 * Toggles one song's path in selectedPaths and keeps its artist's flag in step. After an add, the
 * flag stays set only if every song of that artist is now selected. After a remove, it is cleared
 * at once.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.ArtistInfo;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;

final class ArtistSongClickListener
  implements View.OnClickListener {
  private ArtistAdapter adapter;
  private TrackInfo song;
  private ArtistInfo artist;
  private List songs;

  ArtistSongClickListener(ArtistAdapter adapter, TrackInfo song, ArtistInfo artist, List songs) {
    this.adapter = adapter;
    this.song = song;
    this.artist = artist;
    this.songs = songs;
  }

  @Override
  public final void onClick(View v) {
    if (!adapter.fragment.activity.selectedPaths.contains(song.getPath())) {
      adapter.fragment.activity.selectedPaths.add(song.getPath());
      artist.setSelected(true);
      // Example: with 4 songs and 3 picked, clicking the last adds it and the loop finds none
      // missing, so the flag stays true. With 2 picked, the loop finds a missing path and clears
      // it.
      for (int i = 0; i < songs.size(); i++) {
        if (!adapter.fragment.activity.selectedPaths.contains(((TrackInfo) songs.get(i)).getPath())) {
          artist.setSelected(false);
          break;
        }
      }
    } else {
      adapter.fragment.activity.selectedPaths.remove(song.getPath());
      artist.setSelected(false);
    }
    adapter.fragment.activity.refreshHeader();
    adapter.fragment.adapter.notifyDataSetChanged();
  }
}
