/*
 * Closes InviteZeroActivity on any click of the view it is attached to, without checking which
 * view was clicked.
 */
package com.qualelio.taoshare.ui;

import android.view.View;

final class InviteBackListener implements View.OnClickListener {

  private InviteZeroActivity activity;

  /**
   * Constructor of <tt>InviteBackListener</tt>.
   * 
   * @param activity
   */
  InviteBackListener(InviteZeroActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }

}
