package com.qualelio.taoshare.ui;

import android.view.View;

final class InviteShareListener implements View.OnClickListener {

  private InviteZeroActivity activity;

  /**
   * Constructor of <tt>InviteShareListener</tt>.
   * 
   * @param activity
   */
  InviteShareListener(InviteZeroActivity activity) {
    this.activity = activity;
  }

  /**
   * Any click starts the hotspot. The view id is not checked.
   */
  @Override
  public final void onClick(View v) {
    activity.startHotspot();
  }

}
