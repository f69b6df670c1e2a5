/*
 * Keeps a bucket row's frame, name text and thumbnail so BucketAdapter avoids repeated lookups.
 */
package com.qualelio.taoshare.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class BucketHolder {
    FrameLayout frame;
    TextView nameText;
    ImageView thumb;

    BucketHolder(BucketAdapter adapter) {
    }
}
