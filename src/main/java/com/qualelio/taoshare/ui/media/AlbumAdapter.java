/*
 * Shows albums as expandable groups with their songs as children, reading both from the
 * AlbumFragment's groups list and childrenByGroup map. The constructor replaces those with empty
 * collections, and AlbumLoader fills them later. Each group row shows album art, name, artist and
 * a select or selected marker. Each song row shows title, artist, size and a marker taken from the
 * activity's selectedPaths set. The per-bind click listeners change that set and the album flags,
 * then call notifyDataSetChanged so every row is rebound from the shared state.
 */
package com.qualelio.taoshare.ui.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;
import com.qualelio.taoshare.loader.AlbumArtTask;
import com.qualelio.taoshare.loader.AsyncLoader;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class AlbumAdapter
  extends BaseExpandableListAdapter {
  final AlbumFragment fragment;

  /**
   * Must run before loadAlbums and before any binding, because it installs the collections the
   * fragment, loader and listeners share. getGroupCount stays 0 until the load succeeds.
   */
  public AlbumAdapter(AlbumFragment fragment) {
    this.fragment = fragment;
    fragment.groups = new ArrayList();
    fragment.childrenByGroup = new HashMap();
  }

  /**
   * Starts the cancellable load with id 102 for the fragment's activity. AlbumLoader appends to
   * the shared collections and notifies this adapter when it succeeds.
   */
  public final void loadAlbums() {
    AsyncLoader.loadCancellable(fragment.activity, 102, new AlbumLoader(this));
  }

  public final int getGroupCount() {
    return fragment.groups.size();
  }

  /**
   * Finds the group's album _ID string in childrenByGroup. AlbumLoader puts a list, possibly
   * empty, for each album it adds, so an album with no matching songs reports 0 children.
   */
  public final int getChildrenCount(int groupPosition) {
    return ((List) fragment.childrenByGroup.get(((AlbumInfo) fragment.groups.get(groupPosition)).getAlbumId())).size();
  }

  public final Object getGroup(int groupPosition) {
    return null;
  }

  public final Object getChild(int groupPosition, int childPosition) {
    return null;
  }

  public final long getGroupId(int groupPosition) {
    return 0;
  }

  public final long getChildId(int groupPosition, int childPosition) {
    return 0;
  }

  public final boolean hasStableIds() {
    return false;
  }

  /**
   * Reuses convertView when given. The found child views are kept in an AlbumGroupHolder stored as
   * the view's tag, so findViewById runs only when a row is inflated.
   */
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    AlbumGroupHolder holder;
    if (convertView == null) {
      holder = new AlbumGroupHolder(this);
      convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.media_audio_album_item, null);
      holder.thumbnailView = ((ImageView) convertView.findViewById(R.id.img));
      holder.albumNameView = ((TextView) convertView.findViewById(R.id.txt_album));
      holder.artistNameView = ((TextView) convertView.findViewById(R.id.txt_artist));
      holder.selectGroupView = ((TextView) convertView.findViewById(R.id.txt_select_group));
      holder.selectionView = ((ImageView) convertView.findViewById(R.id.img_selection));
      convertView.setTag(holder);
    } else {
      holder = (AlbumGroupHolder) convertView.getTag();
    }

    AlbumInfo album = (AlbumInfo) fragment.groups.get(groupPosition);
    // Each bind starts a new AlbumArtTask for this album's numeric _ID, targeting the holder's
    // thumbnail view.
    new AlbumArtTask(fragment.activity.getApplicationContext(), holder.thumbnailView, -1, album.getNumericId()).execute();

    holder.albumNameView.setText(album.getDisplayName());
    holder.artistNameView.setText(album.getArtist());

    // Exactly one marker is visible. The select text shows while the album flag is clear, and the
    // selection image shows once it is set.
    if (album.isSelected()) {
      holder.selectGroupView.setVisibility(View.GONE);
      holder.selectionView.setVisibility(View.VISIBLE);
    } else {
      holder.selectGroupView.setVisibility(View.VISIBLE);
      holder.selectionView.setVisibility(View.GONE);
    }

    // Listeners are rebuilt on every bind so that a recycled row carries its current group
    // position, not the one it had when first inflated.
    holder.selectGroupView.setOnClickListener(new AlbumSelectListener(this, groupPosition));
    holder.selectionView.setOnClickListener(new AlbumDeselectListener(this, groupPosition));

    return convertView;
  }

  /**
   * Uses the same holder-as-tag reuse as getGroupView, with an AlbumSongHolder for song rows.
   */
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    AlbumSongHolder holder;
    if (convertView == null) {
      holder = new AlbumSongHolder(this);
      convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.media_audio_music_item, null);
      holder.titleView = ((TextView) convertView.findViewById(R.id.txt_title));
      holder.artistView = ((TextView) convertView.findViewById(R.id.txt_artist));
      holder.sizeView = ((TextView) convertView.findViewById(R.id.txt_size));
      holder.selectionView = ((ImageView) convertView.findViewById(R.id.img_selection));
      convertView.setTag(holder);
    } else {
      holder = (AlbumSongHolder) convertView.getTag();
    }

    AlbumInfo album = (AlbumInfo) fragment.groups.get(groupPosition);
    // This list object from the map goes to the click listener as is, so the listener checks the
    // same song objects this row reads.
    List songs = (List) fragment.childrenByGroup.get(album.getAlbumId());
    TrackInfo song = (TrackInfo) songs.get(childPosition);

    holder.titleView.setText(song.getTitle());
    holder.artistView.setText(song.getArtist());
    // The SIZE column is kept as text. For example, "2048" is parsed to 2048.0 before formatting.
    holder.sizeView.setText(AppUtils.formatFileSize(Double.parseDouble(song.getSizeText())));

    // A song counts as selected when its DATA path is in selectedPaths.
    if (fragment.activity.selectedPaths.contains(song.getPath())) {
      holder.selectionView.setVisibility(View.VISIBLE);
    } else {
      holder.selectionView.setVisibility(View.GONE);
    }

    // The whole row is the click target. Its listener toggles this song's path and recomputes the
    // album flag.
    convertView.setOnClickListener(new AlbumSongClickListener(this, song, album, songs));

    return convertView;
  }

  public final boolean isChildSelectable(int groupPosition, int childPosition) {
    return false;
  }
}
