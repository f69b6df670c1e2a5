/*
 * Passes the share outcome to InviteZeroActivity's handler: success posts message 0 and failure
 * posts message 1, so the activity reacts on that handler's thread.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.app.ShareCallback;

final class InviteCallback implements ShareCallback {

  private InviteZeroActivity activity;

  /**
   * Constructor of <tt>InviteCallback</tt>.
   * 
   * @param activity
   */
  InviteCallback(InviteZeroActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess() {
    activity.handler.sendEmptyMessage(0);
  }

  @Override
  public final void onFailure() {
    activity.handler.sendEmptyMessage(1);
  }

}
