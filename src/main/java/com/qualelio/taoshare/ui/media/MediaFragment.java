/*
 * Base type for the music selection tabs. Each tab rebinds its rows on refreshList and flips its
 * select-all state on toggleSelectAll.
 */
package com.qualelio.taoshare.ui.media;

import android.support.v4.app.Fragment;

public abstract class MediaFragment extends Fragment {
  public abstract void refreshList();
  public abstract void toggleSelectAll();
}
