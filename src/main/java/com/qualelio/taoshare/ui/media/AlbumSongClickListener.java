/*
 * Toggles one song's path in selectedPaths and keeps its album's flag in step. The flag is set
 * only when, after adding, every song of the album is selected, and it is cleared as soon as any
 * song is removed.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;

final class AlbumSongClickListener
  implements View.OnClickListener {
  private AlbumAdapter adapter;
  private TrackInfo song;
  private AlbumInfo album;
  private List songs;

  AlbumSongClickListener(AlbumAdapter adapter, TrackInfo song, AlbumInfo album, List songs) {
    this.adapter = adapter;
    this.song = song;
    this.album = album;
    this.songs = songs;
  }

  @Override
  public final void onClick(View v) {
    if (!adapter.fragment.activity.selectedPaths.contains(song.getPath())) {
      adapter.fragment.activity.selectedPaths.add(song.getPath());
      album.setSelected(true);
      // Example: with 3 songs and 2 already picked, clicking the third adds it, the loop finds
      // none missing and the flag stays true. With only 1 picked, the loop hits a missing path and
      // clears the flag.
      for (int i = 0; i < songs.size(); i++) {
        if (!adapter.fragment.activity.selectedPaths.contains(((TrackInfo) songs.get(i)).getPath())) {
          album.setSelected(false);
          break;
        }
      }
    } else {
      // Removing any one song means the album is no longer fully selected.
      adapter.fragment.activity.selectedPaths.remove(song.getPath());
      album.setSelected(false);
    }
    adapter.fragment.activity.refreshHeader();
    adapter.fragment.adapter.notifyDataSetChanged();
  }
}
