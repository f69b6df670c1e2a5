package com.rockerhieu.emojicon;

import android.view.View;

/**
 * Stand-in for the emojicon library's EmojiconsFragment.OnEmojiconBackspaceClickedListener
 * (library not available). The activity hosting EmojiconsFragment implements it.
 */
public interface j {
    void onEmojiconBackspaceClicked(View v);
}
