package com.qualelio.taoshare.ui;

import android.os.Handler;
import android.os.Message;

final class InviteHandler extends Handler {

  private InviteZeroActivity activity;

  /**
   * Constructor of <tt>InviteHandler</tt>.
   * 
   * @param activity
   */
  InviteHandler(InviteZeroActivity activity) {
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
    // The progress indicator stops on every message. A what code other than 0 or 1 does nothing
    // further.
    activity.setProgressBarIndeterminateVisibility(false);
    switch (msg.what) {
      case 0:
        InviteZeroActivity.showHotspotCreated(activity);
        break;
      case 1:
        InviteZeroActivity.showHotspotFailed(activity);
        break;
    }
  }

}
