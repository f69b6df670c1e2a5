/*
 * Holds the icon and title views of one list row.
 */
package com.qualelio.taoshare.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

  ImageView icon;
  TextView title;

}
