/*
 * Routes MainActivity header clicks by view id: the right image opens the more menu and the second
 * right image opens HistoryActivity; any other id is ignored.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;

final class MainNavListener implements View.OnClickListener {

  private MainActivity activity;

  /**
   * Constructor of <tt>MainNavListener</tt>.
   * 
   * @param activity
   */
  MainNavListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_right: // more menu
        MainActivity.showMoreMenu(activity);
        break;
      case R.id.img_right_second: // history
        MainActivity.openActivity(activity, HistoryActivity.class);
        break;
    }
  }

}
