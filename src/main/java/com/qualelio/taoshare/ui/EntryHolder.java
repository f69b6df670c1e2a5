/*
 * Keeps a media entry cell's thumbnail, selection and play icons for reuse.
 */
package com.qualelio.taoshare.ui;

import android.widget.ImageView;

final class EntryHolder {
    ImageView playIcon;
    ImageView selectIcon;
    ImageView thumb;

    EntryHolder(SelectMediaEntryActivity activity) {
    }
}
