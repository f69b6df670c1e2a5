/*
 * Shows the loaded tracks as an expandable list in which every track is a group with no children,
 * so it behaves as a flat list. reload starts LoadMusicTask, which appends to the fragment's items
 * and calls notifyDataSetChanged. getGroupView binds each row through a ViewHolder kept in the
 * row's tag and attaches an ItemClickListener that toggles the track in the activity's
 * selectedPaths. The fragment's items list is the data shared with LoadMusicTask,
 * ItemClickListener and MusicFragment.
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

 final class MusicAdapter extends BaseExpandableListAdapter {

    final MusicFragment fragment;

    public MusicAdapter(MusicFragment fragment) {
        this.fragment = fragment;
        // The empty list is created here so getGroupCount returns 0 until the first load appends
        // tracks.
        this.fragment.items = new ArrayList();
    }

    public final void reload() {
        // Loading goes through AsyncLoader; LoadMusicTask adds its results to the existing items
        // list rather than replacing it.
        AsyncLoader.loadCancellable(this.fragment.activity, 100, new LoadMusicTask(this));
    }

    @Override
    public final Object getChild(int group, int child) {
        return null;
    }

    @Override
    public final Object getGroup(int position) {
        return null;
    }

    @Override
    public final int getChildrenCount(int position) {
        // Every group has zero children, so the list shows only group rows.
        return 0;
    }

    @Override
    public final int getGroupCount() {
        return this.fragment.items.size();
    }

    @Override
    public final boolean isChildSelectable(int group, int child) {
        return false;
    }

    @Override
    public final long getChildId(int group, int child) {
        return 0;
    }

    @Override
    public final View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public final long getGroupId(int position) {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int position, boolean flag, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so only new rows inflate the layout and look
        // up child views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.fragment.activity).inflate(R.layout.media_audio_music_item, null);
            holder.indexView = (TextView) convertView.findViewById(R.id.txt_index);
            holder.thumb = (ImageView) convertView.findViewById(R.id.img);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.artistView = (TextView) convertView.findViewById(R.id.txt_artist);
            holder.sizeView = (TextView) convertView.findViewById(R.id.txt_size);
            holder.selection = (ImageView) convertView.findViewById(R.id.img_selection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The song's MediaStore "_id" is passed here to load the album art. A new task starts on
        // every bind.
        new AlbumArtTask(this.fragment.activity.getApplicationContext(), holder.thumb, ((TrackInfo) this.fragment.items.get(position)).getSongId(),
                -1).execute();
        // The index letter is only shown on the first track of each letter group.
        if (position <= 0 || !((TrackInfo) this.fragment.items.get(position)).getKey().equals((((TrackInfo) this.fragment.items.get(position - 1))
                .getKey()))) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(((TrackInfo) this.fragment.items.get(position)).getKey());
        } else {
            holder.indexView.setVisibility(View.GONE);
        }
        // The check mark is visible only while this track's path is in selectedPaths.
        if (this.fragment.activity.selectedPaths.contains(((TrackInfo) this.fragment.items.get(position)).getPath())) {
            holder.selection.setVisibility(View.VISIBLE);
        } else {
            holder.selection.setVisibility(View.GONE);
        }
        holder.titleView.setText(((TrackInfo) this.fragment.items.get(position)).getTitle());
        holder.artistView.setText(((TrackInfo) this.fragment.items.get(position)).getArtist());
        // The size is the "_size" column as a string. parseDouble throws on null or non-numeric
        // text.
        holder.sizeView.setText(
                AppUtils.formatFileSize(Double.parseDouble(((TrackInfo) this.fragment.items.get(position)).getSizeText())));
        // A new listener on each bind ties the click to this row's current position and holder.
        convertView.setOnClickListener(new ItemClickListener(this, position, holder));
        return convertView;
    }

}
