package com.qualelio.taoshare.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Serves the three tabs of SelectMusicActivity from fragments the activity already holds. This
 * adapter never creates fragments itself.
 */
final class MusicPagerAdapter extends FragmentPagerAdapter {

  private SelectMusicActivity activity;

  /**
   * Constructor of <tt>MusicPagerAdapter</tt>.
   * 
   * @param activity
   * @param fm
   */
  public MusicPagerAdapter(SelectMusicActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  /**
   * Creates and returns the Fragment to associate with the given page index. The
   * Fragment will be added to the ViewPager when it is returned from this
   * method. This method will not be called again with the same Fragment instance
   * that is returned, even if a subclass calls
   * {@link ViewPager#setCurrentItem(int, boolean)} with the same page index.
   * 
   * @param position
   * @return The Fragment instance for the given page index.
   */
  @Override
  public final Fragment getItem(int position) {
    // The branch order fixes the tab order: musicFragment, then artistFragment, then
    // albumFragment.
    if (position == 0) {
      return activity.musicFragment;
    } else if (position == 1) {
      return activity.artistFragment;
    } else if (position == 2) {
      return activity.albumFragment;
    }
    // Any other index yields null. getCount keeps positions within 0 to 2.
    return null;
  }

  /**
   * Returns the number of pages of this pager adapter.
   * 
   * @return
   */
  @Override
  public final int getCount() {
    // Must stay equal to the number of branches in getItem.
    return 3;
  }

}
