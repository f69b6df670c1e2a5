package com.qualelio.taoshare.ui.media;

import com.qualelio.taoshare.ui.TrackInfo;

import java.util.Comparator;

/**
 * Orders tracks by their sort title, the lowercase converted title, ignoring case.
 */
final class TitleComparator implements Comparator {

    TitleComparator(MusicAdapter adapter) {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        TrackInfo music1 = (TrackInfo) lhs;
        TrackInfo music2 = (TrackInfo) rhs;
        return music1.getSortTitle().compareToIgnoreCase(music2.getSortTitle());
    }
}
