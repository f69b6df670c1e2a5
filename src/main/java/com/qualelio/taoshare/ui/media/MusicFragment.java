/*
 * Hosts the music picker page. onCreate takes the SelectMusicActivity and makes a MusicAdapter
 * that starts loading at once, and onCreateView builds the letter index list beside the track
 * list. The package-private fields are shared state: LoadMusicTask fills items and letterIndex,
 * and MusicAdapter and ItemClickListener read items and the activity's selectedPaths.
 * IndexClickListener scrolls expandList to letterIndex positions.
 */
package com.qualelio.taoshare.ui.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.ui.SelectMusicActivity;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.List;
import java.util.Map;

public final class MusicFragment extends MediaFragment {

    public MusicFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SelectMusicActivity, or this cast throws ClassCastException.
        this.activity = (SelectMusicActivity) this.getActivity();
        this.adapter = new MusicAdapter(this);
        this.adapter.reload();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.audio_music_fragment, null);
        this.indexList = (ListView)this.rootView.findViewById(R.id.list_view_index);
        this.indexList.setAdapter(new ArrayAdapter(this.activity, R.layout.media_audio_letter_item, R.id.txt_letter, this.letters));
        this.expandList = (ExpandableListView)this.rootView.findViewById(R.id.list_view_audio);
        // The footer belongs to the list view, not the adapter, so getGroupCount still equals the
        // number of items.
        this.expandList.addFooterView(LayoutInflater.from(this.activity).inflate(R.layout.media_footer_view, null));
        this.expandList.setAdapter(this.adapter);
        this.indexList.setOnItemClickListener(new IndexClickListener(this));
        return this.rootView;
    }

    private View rootView;
    private ListView indexList;
    private MusicAdapter adapter;

    ExpandableListView expandList;

    /**
     * Row order of the index list; "#" at 0 never gets a letterIndex entry, so tapping it jumps to
     * the first letter with tracks.
     */
    final String[] letters =
            {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                    "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Maps a letter to the position of its first track; null until the first load finishes.
     */
    Map letterIndex;

    List items;

    SelectMusicActivity activity;

    /**
     * Starts false so the first toggle selects every track.
     */
    private boolean allSelected = false;

    /**
     * Flips the flag and then adds or removes every track's "_data" path. Paths selected one by
     * one are overwritten either way.
     */
    @Override
    public final void toggleSelectAll() {
        this.allSelected = !this.allSelected;
        for (int index = 0; index < this.items.size(); index++) {
            if (this.allSelected) {
                this.activity.selectedPaths.add(((TrackInfo) this.items.get(index)).getPath());
            } else {
                this.activity.selectedPaths.remove(((TrackInfo) this.items.get(index)).getPath());
            }

        }
        this.adapter.notifyDataSetChanged();
        this.activity.refreshHeader();
    }

    @Override
    public final void refreshList() {
        this.adapter.notifyDataSetChanged();
    }
}
