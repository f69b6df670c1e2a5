/*
 * Handles the main header's left image click by asking MainActivity to show its exit dialog;
 * clicks from views with any other id are ignored.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

import com.qualelio.taoshare.R;

final class MainBackListener implements View.OnClickListener {

  private MainActivity activity;

  /**
   * Constructor of <tt>MainBackListener</tt>.
   * 
   * @param activity
   */
  MainBackListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_left:
        activity.showExitDialog();
        break;
    }
  }

}
