package com.qualelio.taoshare.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages are the views in activity.guides, added and removed as they are, so each view serves as
 * its own key.
 */
final class GuidePagerAdapter extends PagerAdapter {

  private IntroduceActivity activity;

  /**
   * Constructor of <tt>GuidePagerAdapter</tt>.
   * 
   * @param activity
   */
  GuidePagerAdapter(IntroduceActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.guides.size();
  }

  /**
   * Determines whether a page View is associated with a specific key object as
   * returned by instantiateItem(ViewGroup, int). This method is required for a
   * PagerAdapter to function properly.
   * 
   * @param view
   * @param object
   * @return
   */
  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // This matches because instantiateItem returns the page view itself.
    return view == object;
  }

  /**
   * Remove a page for the given position. ViewGroup is the ViewPager
   * 
   * @param container
   * @param position
   * @param object
   */
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    // Detaches the page view so it can be added again later. addView throws if the view still has
    // a parent.
    container.removeView(activity.guides.get(position));
  }

  /**
   * Creates ans adds the page to the ViewPager.
   * 
   * @param container
   * @param position
   * @return
   */
  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // The same view is returned as the key that isViewFromObject compares against.
    container.addView(activity.guides.get(position));
    return activity.guides.get(position);
  }

}
