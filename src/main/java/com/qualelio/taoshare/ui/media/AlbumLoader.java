/*
 * Reads every album and then each album's songs from MediaStore in runTask. The results go into a
 * private album list and a map from album _ID string to song list. onSuccess then appends both to
 * the fragment's shared collections and notifies the adapter, so the adapter never sees a
 * half-built result.
 */
package com.qualelio.taoshare.ui.media;

import android.database.Cursor;
import android.provider.MediaStore;

import com.qualelio.taoshare.loader.AsyncCallback;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AlbumLoader
  extends AsyncCallback {
  private List albums = new ArrayList();
  private Map songsByAlbum = new HashMap();
  private AlbumAdapter adapter;

  AlbumLoader(AlbumAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onSuccess() {
    // Appends rather than replaces, adding to whatever the shared collections already hold.
    adapter.fragment.groups.addAll(albums);
    adapter.fragment.childrenByGroup.putAll(songsByAlbum);
    adapter.notifyDataSetChanged();
  }

  @Override
  public final boolean runTask() {
    // Cursor indexes 0 to 4 below follow this projection: album name, song count, artist, then _ID
    // twice, read once as text and once as int.
    Cursor cursor = adapter.fragment.resolver.query(
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
        new String[]{
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums._ID
        },
        null, null, MediaStore.Audio.Albums.ALBUM + " ASC"
    );

    while (cursor.moveToNext()) {
      AlbumInfo album = new AlbumInfo(adapter.fragment);
      // For example, album "Blue" with a song count of 12 gets the display name "Blue(12)".
      album.setDisplayName(cursor.getString(0) + "(" + cursor.getString(1) + ")");
      album.setArtist(cursor.getString(2));
      album.setAlbumId(cursor.getString(3));
      album.setNumericId(cursor.getInt(4));
      albums.add(album);
    }

    // Runs one song query per album, so N albums cost 1 + N queries.
    for (int i = 0; i < albums.size(); i++) {
      String albumId = ((AlbumInfo) albums.get(i)).getAlbumId();
      Cursor songCursor = adapter.fragment.resolver.query(
          MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
          new String[]{
              MediaStore.Audio.AudioColumns.TITLE,
              MediaStore.Audio.AudioColumns.ARTIST,
              MediaStore.Audio.AudioColumns.SIZE,
              MediaStore.Audio.AudioColumns.DATA
          },
          MediaStore.Audio.AudioColumns.ALBUM_ID + " = ? ",
          new String[]{
              albumId
          },
          MediaStore.Audio.AudioColumns.TITLE + " ASC"
      );

      List songs = new ArrayList();
      // An album whose query returns no rows still gets an empty list in the map, so
      // getChildrenCount finds a list for every group.
      while (songCursor.moveToNext()) {
        TrackInfo song = new TrackInfo();
        song.setTitle(songCursor.getString(0));
        song.setArtist(songCursor.getString(1));
        song.setSizeText(songCursor.getString(2));
        song.setPath(songCursor.getString(3));
        songs.add(song);
      }
      // Each song cursor is closed before the next query. The album cursor stays open until the
      // loop ends and is closed last.
      songCursor.close();
      songsByAlbum.put(albumId, songs);
    }

    cursor.close();
    return true;
  }
}
