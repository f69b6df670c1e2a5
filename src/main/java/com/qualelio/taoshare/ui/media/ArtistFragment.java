/*
 * Hosts the artist tab of SelectMusicActivity. onCreate builds the ArtistAdapter and starts its
 * load, and onCreateView attaches the adapter to an expandable list with a footer. The activity's
 * selectedPaths set holds the selection shared with the listeners. toggleSelectAll flips a local
 * flag and applies it to every loaded song and artist.
 */
package com.qualelio.taoshare.ui.media;

import android.content.ContentResolver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.SelectMusicActivity;
import com.qualelio.taoshare.ui.ArtistInfo;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ArtistFragment extends MediaFragment {
  SelectMusicActivity activity;
  ContentResolver resolver;

  private View rootView;
  private ExpandableListView listView;
  ArtistAdapter adapter;
  List groups;
  Map childrenByGroup;

  private boolean allSelected = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Activity and resolver must be set before the adapter is built, because the adapter
    // constructor and ArtistLoader read them through this fragment.
    activity = (SelectMusicActivity) this.getActivity();
    resolver = activity.getContentResolver();
    adapter = new ArtistAdapter(this);
    adapter.loadArtists();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = LayoutInflater.from(activity).inflate(R.layout.expandable_list_view, null);
    listView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view);
    listView.setFooterDividersEnabled(false);
    // The footer is added before setAdapter, as older Android versions require for list footers.
    listView.addFooterView(LayoutInflater.from(activity).inflate(R.layout.media_footer_view, null));
    listView.setAdapter(adapter);
    return rootView;
  }

  @Override
  public final void toggleSelectAll() {
    // allSelected reflects only this fragment's toggles. If every song was picked by hand, the
    // next toggle still adds all paths instead of clearing them.
    allSelected = !allSelected;
    for (List list : (Collection<List>) childrenByGroup.values()) {
      for (int i = 0; i < list.size(); i++) {
        if (allSelected) {
          activity.selectedPaths.add(((TrackInfo) list.get(i)).getPath());
        } else {
          activity.selectedPaths.remove(((TrackInfo) list.get(i)).getPath());
        }
      }
    }

    // Every artist flag is set to the same value so that all group markers agree with the bulk
    // change.
    for (int i = 0; i < groups.size(); i++) {
      ((ArtistInfo) groups.get(i)).setSelected(allSelected);
    }

    // The list is rebound before the activity header refreshes, the reverse of the listeners'
    // order.
    adapter.notifyDataSetChanged();
    activity.refreshHeader();
  }

  @Override
  public final void refreshList() {
    adapter.notifyDataSetChanged();
  }
}
