package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.a.a_2;

/**
 * Stand-in for the emojicon library's EmojiconGridFragment.OnEmojiconClickedListener (library not
 * available). The activity hosting EmojiconsFragment implements it; a is called with the picked
 * emoji.
 */
public interface d {
    void a(a_2 emojicon);
}
