/*
 * Loads every audio track from the MediaStore into TrackInfo objects and publishes them to
 * MusicFragment. Each track is keyed by the first character of its converted lowercase title.
 * onSuccess reads the sorted list that runTask leaves in items and appends it to the fragment's
 * items. It then refreshes MusicAdapter, hides the prompt or shows the no-music text, and rebuilds
 * letterIndex, which IndexClickListener uses to jump to a letter.
 */
package com.qualelio.taoshare.ui.media;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.loader.AppUtils;
import com.qualelio.taoshare.loader.AsyncCallback;
import com.qualelio.taoshare.ui.TrackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

 final class LoadMusicTask extends AsyncCallback {

    private MusicAdapter adapter;
    private List items;

    LoadMusicTask(MusicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean runTask() {
        List list = new ArrayList();
        Cursor cursor =
                this.adapter.fragment.activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title",
                        "artist", "_size", "_data", "_id"}, null, null, "title ASC");
        // A null cursor leaves the list empty, so onSuccess shows the no-music prompt.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The column indexes below follow the projection order: 0 title, 1 artist, 2
                // _size, 3 _data, 4 _id.
                TrackInfo trackInfo = new TrackInfo();
                // The _id is kept for the album art, _size as text, and _data as the path.
                trackInfo.setSongId(cursor.getInt(4));
                trackInfo.setTitle(cursor.getString(0));
                trackInfo.setArtist(cursor.getString(1));
                trackInfo.setSizeText(cursor.getString(2));
                trackInfo.setPath(cursor.getString(3));
                // Sort key converted from the title; its first char becomes the index letter.
                String sortTitle = AppUtils.toPinyin(cursor.getString(0)).toLowerCase(Locale.ENGLISH);
                // The full converted title is what TitleComparator sorts by.
                trackInfo.setSortTitle(sortTitle);
                if (TextUtils.isEmpty(sortTitle)) {
                    sortTitle = AppUtils.toPinyin(cursor.getString(0)).toLowerCase(Locale.ENGLISH);
                }
                // An empty converted title gets the key "z"; otherwise a converted title such as
                // "hello" gets the key "h".
                if (TextUtils.isEmpty(sortTitle)) {
                    trackInfo.setKey("z");
                } else {
                    trackInfo.setKey(String.valueOf(sortTitle.charAt(0)));
                }

                list.add(trackInfo);
            }
            cursor.close();
        }
        this.items = list;
        // The list is sorted again by the converted title, because the query's "title ASC" orders
        // the raw titles.
        Collections.sort(this.items, new TitleComparator(this.adapter));
        return true;
    }

    @Override
    public final void onSuccess() {
        this.adapter.fragment.items.addAll(this.items);
        this.adapter.notifyDataSetChanged();
        if (this.items.size() != 0) {
            this.adapter.fragment.activity.findViewById(R.id.prompttxt).setVisibility(View.GONE);
        } else {
            ((TextView) this.adapter.fragment.getActivity().findViewById(R.id.prompttxt)).setText(this.adapter.fragment
                    .activity.getResources().getString(R.string.no_music));
        }
        // Map each letter (except "#") to the position of its first track.
        this.adapter.fragment.letterIndex = new HashMap();
        // Items are sorted, so the first key match is where that letter's group starts: keys a, a,
        // b give A at 0 and B at 2. A key that matches no entry in letters, such as a digit, gets
        // no index.
        for (int i = 1; i < this.adapter.fragment.letters.length; i++) {
            for (int j = 0; j < this.adapter.fragment.items.size(); j++) {
                if (this.adapter.fragment.letters[i].equalsIgnoreCase(((TrackInfo) this.adapter.fragment.items.get(j)).getKey())) {
                    this.adapter.fragment.letterIndex.put(this.adapter.fragment.letters[i], Integer.valueOf(j));
                    break;
                }
            }
        }
    }
}
