package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emojicon library's EmojiconGridFragment (library not available): only its
 * listener interface, which the activity hosting EmojiconsFragment implements. onEmojiconClicked
 * is called with the picked emoji.
 */
public final class EmojiconGridFragment {
    private EmojiconGridFragment() {
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
