package com.rockerhieu.emojicon;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emojicon library's EmojiconsFragment (library not available): a small panel
 * of a few emoji and a backspace key. A picked emoji goes to the hosting activity through
 * EmojiconGridFragment.OnEmojiconClickedListener, the backspace key through
 * OnEmojiconBackspaceClickedListener. It is a support-v4 Fragment, declared in activity_main with a
 * fragment tag (android:name="com.rockerhieu.emojicon.EmojiconsFragment"), which the support
 * FragmentActivity (ui.BaseActivity) creates.
 */
public class EmojiconsFragment extends Fragment {
    private static final int[] EMOJI = { 0x1F600, 0x1F602, 0x1F603, 0x1F609, 0x1F60A, 0x1F60D,
            0x1F618, 0x1F61C, 0x1F61E, 0x1F622, 0x1F620, 0x1F631, 0x1F44D, 0x1F44F, 0x2764 };
    private static final int PER_ROW = 8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i <= EMOJI.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getActivity());
                panel.addView(row);
            }
            Button key = new Button(getActivity());
            key.setAllCaps(false);
            if (i < EMOJI.length) {
                final Emojicon emojicon = Emojicon.fromCodePoint(EMOJI[i]);
                key.setText(emojicon.getEmoji());
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                            ((EmojiconGridFragment.OnEmojiconClickedListener) activity).onEmojiconClicked(emojicon);
                        }
                    }
                });
            } else {
                key.setText("\u232B");
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity instanceof OnEmojiconBackspaceClickedListener) {
                            ((OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v);
                        }
                    }
                });
            }
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return panel;
    }

    /** Puts the emoji in place of the selection, or appends it when there is no cursor. */
    public static void input(android.widget.EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        String emoji = emojicon.getEmoji();
        if (start < 0) {
            editText.append(emoji);
        } else {
            editText.getText().replace(Math.min(start, end), Math.max(start, end), emoji, 0, emoji.length());
        }
    }

    /** Deletes like the keyboard's backspace key. */
    public static void backspace(android.widget.EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
