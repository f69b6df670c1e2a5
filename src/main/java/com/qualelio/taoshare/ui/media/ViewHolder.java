/*
 * Caches one track row's child views so getGroupView skips repeated findViewById lookups.
 */
package com.qualelio.taoshare.ui.media;

import android.widget.ImageView;
import android.widget.TextView;

 final class ViewHolder {
    TextView indexView;
    ImageView thumb;
    TextView titleView;
    TextView artistView;
    TextView sizeView;
    ImageView selection;

}
