/*
 * Keeps SelectMusicActivity's tabs in step with ViewPager swipes.
 */
package com.qualelio.taoshare.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private SelectMusicActivity activity;
    
    PageChangeListener(SelectMusicActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageSelected(int position) {
        // selectTab runs first because it sets currentFragment, so the refresh reaches the
        // fragment of the page just shown.
        activity.selectTab(position);
        activity.currentFragment.refreshList();
    }
    
    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }
    
    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
