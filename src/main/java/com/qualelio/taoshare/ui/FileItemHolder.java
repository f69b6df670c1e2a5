/*
 * Keeps a file row's icon, name, selection icon, group label and splitter for SelectFileAdapter's
 * view reuse.
 */
package com.qualelio.taoshare.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class FileItemHolder {
    ImageView icon;
    TextView nameText;
    ImageView selectIcon;
    TextView groupText;
    ImageView splitter;

    FileItemHolder(SelectFileAdapter adapter) {
    }
}
