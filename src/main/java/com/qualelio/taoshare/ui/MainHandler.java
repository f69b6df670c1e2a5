/*
 * Applies connection events to MainActivity's views on the handler's thread, switching on the
 * message's what code. Code 0 swaps between the main and group screens based on arg1. Code 1
 * dismisses the connect dialog and refreshes the group title. Code 2 clears the connecting state
 * and shows an offline toast. Other codes do nothing.
 */
package com.qualelio.taoshare.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.qualelio.taoshare.R;
import com.qualelio.taoshare.app.AppUtils;

final class MainHandler extends Handler {

  private MainActivity activity;

  /**
   * Constructor of <tt>MainHandler</tt>.
   * 
   * @param activity
   */
  MainHandler(MainActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Subclasses must implement this method to receive messages.
   * 
   * @param msg
   */
  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        // Any non-zero arg1 counts as connected: for example, 1 shows the group header and view
        // and hides the main ones, while 0 does the reverse and refreshes the traffic stats.
        boolean isConnected = (msg.arg1 != 0);
        if (isConnected) {
          activity.mainHeader.setVisibility(View.GONE);
          activity.groupHeader.setVisibility(View.VISIBLE);
          activity.mainView.setVisibility(View.GONE);
          activity.groupView.setVisibility(View.VISIBLE);
          MainActivity.updateGroupTitle(activity);
        } else {
          activity.mainHeader.setVisibility(View.VISIBLE);
          activity.groupHeader.setVisibility(View.GONE);
          activity.mainView.setVisibility(View.VISIBLE);
          activity.groupView.setVisibility(View.GONE);
          activity.updateTrafficStats();
        }
        break;
      case 1:
        activity.connectDialog.dismiss();
        MainActivity.updateGroupTitle(activity);
        break;
      case 2:
        activity.setConnecting(false);
        AppUtils.showToast(R.string.user_event_offline);
        break;
    }
  }

}
