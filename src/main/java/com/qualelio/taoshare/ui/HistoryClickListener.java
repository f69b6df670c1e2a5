/*
 * Routes header clicks in HistoryActivity by view id: the left image closes the activity and the
 * right image opens the clear-history dialog; any other id does nothing.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;

final class HistoryClickListener implements View.OnClickListener {

  private HistoryActivity activity;

  /**
   * Constructor of <tt>HistoryClickListener</tt>.
   * 
   * @param activity
   */
  HistoryClickListener(HistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_left:
        activity.finish();
        break;
      case R.id.img_right:
        HistoryActivity.showClearDialog(activity);
        break;
    }
  }

}
