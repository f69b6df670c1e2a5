/*
 * Scrolls the track list to the first track under the tapped index letter, or under the next
 * letter that has tracks. Any exception is ignored, such as letterIndex still being null before
 * loading ends.
 */
package com.qualelio.taoshare.ui.media;

import android.view.View;
import android.widget.AdapterView;

 final class IndexClickListener implements AdapterView.OnItemClickListener {

    private MusicFragment fragment;

    IndexClickListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

     @Override
     public final void onItemClick(AdapterView parent, View view, int position, long id) {
         try {
             // Skip forward to the first letter that has tracks.
             while (position < this.fragment.letters.length) {
                 if (this.fragment.letterIndex.get(this.fragment.letters[position]) == null) {
                     ++position;
                     continue;
                 }
                 break;
             }
             // Tapping "#" with tracks starting at "B" skips "#" and "A". If no later letter has
             // tracks, position reaches the end of letters and the list stays where it is.
             if (position < this.fragment.letters.length) {
                 this.fragment.expandList.setSelection((Integer) this.fragment.letterIndex.get(this.fragment.letters[position]));
             }
         } catch (Exception e) {
         }
     }
 }
