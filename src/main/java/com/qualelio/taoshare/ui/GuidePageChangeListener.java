package com.qualelio.taoshare.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualelio.taoshare.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

  private IntroduceActivity activity;

  /**
   * Constructor of <tt>GuidePageChangeListener</tt>.
   * 
   * @param activity
   */
  GuidePageChangeListener(IntroduceActivity activity) {
    this.activity = activity;
  }

  /**
   * This method will be invoked when a new page becomes selected. Animation is
   * not necessarily complete.
   * 
   * @param position
   */
  @Override
  public final void onPageSelected(int position) {
    // The start button is shown only on the last guide page.
    if (position == activity.guides.size() - 1) {
      activity.startButton.setVisibility(View.VISIBLE);
    } else {
      activity.startButton.setVisibility(View.GONE);
    }
    // The old dot is reset before the new one is highlighted. currentPage must be updated
    // afterwards, or the reset would hit the new page instead.
    activity.dotViews.get(activity.currentPage).setBackgroundResource(R.drawable.guide_dot);
    activity.dotViews.get(position).setBackgroundResource(R.drawable.guide_dot_select);
    activity.currentPage = position;
  }

  /**
   * This method will be invoked when the current page is scrolled, either as part
   * of a programmatically initiated smooth scroll or a user initiated touch
   * scroll.
   * 
   * @param position
   * @param positionOffset
   * @param positionOffsetPixels
   */
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // nothing
  }

  /**
   * Called when the scroll state changes.
   * 
   * @param state
   */
  @Override
  public final void onPageScrollStateChanged(int state) {
    // nothing
  }

}
