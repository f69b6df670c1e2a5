/*
 * Queries every artist and then each artist's songs from MediaStore in runTask, filling a private
 * list and a map from artist _ID string to song list. onSuccess then appends both to the
 * fragment's shared collections and notifies the adapter. Because the collections are created in
 * runTask, onSuccess relies on runTask having run first.
 */
package com.qualelio.taoshare.ui.media;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qualelio.taoshare.loader.AsyncCallback;
import com.qualelio.taoshare.ui.ArtistInfo;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ArtistLoader
  extends AsyncCallback {
  private ArtistAdapter adapter;
  private List artists;
  private Map songsByArtist;

  ArtistLoader(ArtistAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onSuccess() {
    // Adds the songs map before the group list, so every group the adapter can see already has its
    // list in the map.
    adapter.fragment.childrenByGroup.putAll(songsByArtist);
    adapter.fragment.groups.addAll(artists);
    adapter.notifyDataSetChanged();
  }

  @Override
  public final boolean runTask() {
    artists = new ArrayList();
    songsByArtist = new HashMap();

    // Cursor indexes below follow this projection: 0 is the artist name, 1 the track count and 2
    // the _ID.
    Cursor cursor = adapter.fragment.resolver.query(
        MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
        new String[]{
            MediaStore.Audio.ArtistColumns.ARTIST,
            MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists._ID
        },
        null,
        null,
        MediaStore.Audio.ArtistColumns.ARTIST + " ASC"
    );

    while (cursor.moveToNext()) {
      ArtistInfo artist = new ArtistInfo();
      // For example, "Ann" with 7 tracks shows as "Ann(7)". The _ID is the key.
      artist.setDisplayName(cursor.getString(0) + "(" + cursor.getString(1) + ")");
      artist.setArtistId(cursor.getString(2));
      artists.add(artist);
    }

    // Runs one song query per artist, so N artists cost 1 + N queries.
    for (int i = 0; i < artists.size(); i++) {
      String artistId = ((ArtistInfo) artists.get(i)).getArtistId();
      // Songs are filtered by ARTIST_ID and sorted by the ARTIST column, not by title as in
      // AlbumLoader.
      Cursor songCursor = adapter.fragment.resolver.query(
          MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
          new String[]{
              MediaStore.Audio.AudioColumns.TITLE,
              MediaStore.Audio.AudioColumns.SIZE,
              MediaStore.Audio.AudioColumns.DATA
          },
          MediaStore.Audio.AudioColumns.ARTIST_ID + " = ? ",
          new String[]{
              artistId
          },
          MediaStore.Audio.AudioColumns.ARTIST + " ASC"
      );

      List songs = new ArrayList();
      while (songCursor.moveToNext()) {
        TrackInfo song = new TrackInfo();
        song.setTitle(songCursor.getString(0));
        // No artist column is read here.
        song.setSizeText(songCursor.getString(1));
        song.setPath(songCursor.getString(2));
        songs.add(song);
      }
      // An artist whose query returns nothing still gets an empty list, which getChildrenCount
      // relies on.
      songCursor.close();
      songsByArtist.put(artistId, songs);
    }

    cursor.close();
    return true;
  }
}
