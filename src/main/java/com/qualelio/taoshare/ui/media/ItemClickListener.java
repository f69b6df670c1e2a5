/*
 * Toggles one track's selection on a row click: the track's path is added to or removed from the
 * activity's selectedPaths, the row's check mark is shown or hidden to match, and the activity's
 * header is refreshed.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;

import com.qualelio.taoshare.ui.TrackInfo;

 final class ItemClickListener implements View.OnClickListener {

    private MusicAdapter adapter;
    /**
     * Fixed when the row is bound; MusicAdapter makes a new listener on every bind, so a recycled
     * row acts on its current track.
     */
    private int position;
    private ViewHolder holder;

    ItemClickListener(MusicAdapter adapter, int position, ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.fragment.activity.selectedPaths.contains(((TrackInfo) this.adapter.fragment.items.get(this.position)).getPath())) {
            this.adapter.fragment.activity.selectedPaths.remove(((TrackInfo) this.adapter.fragment.items.get(this.position)).getPath());
            this.holder.selection.setVisibility(View.GONE);
        } else {
            this.adapter.fragment.activity.selectedPaths.add(((TrackInfo) this.adapter.fragment.items.get(this.position)).getPath());
            this.holder.selection.setVisibility(View.VISIBLE);
        }
        this.adapter.fragment.activity.refreshHeader();
    }
}
