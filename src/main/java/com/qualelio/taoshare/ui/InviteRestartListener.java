/*
 * Restarts the hotspot on any click by calling InviteZeroActivity.startHotspot, whatever view was
 * clicked.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

final class InviteRestartListener implements View.OnClickListener {

  private InviteZeroActivity activity;

  /**
   * Constructor of <tt>InviteRestartListener</tt>.
   * 
   * @param activity
   */
  InviteRestartListener(InviteZeroActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.startHotspot();
  }

}
