/*
 * Maps user-group events onto MainActivity. A join posts message 1 and a disconnect posts message
 * 2 to messageHandler, so their UI changes run through that handler. Start and user-list updates
 * set the connecting state and stop clears it, all called directly. A user leaving changes
 * nothing.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.app.UserListener;
import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.List;

final class MainUserListener implements UserListener {

  private MainActivity activity;

  /**
   * Constructor of <tt>MainUserListener</tt>.
   * 
   * @param activity
   */
  MainUserListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onUserLeft(PeerConnection user) {
    // nothing
  }

  @Override
  public final void onUserJoined(PeerConnection user) {
    activity.messageHandler.sendEmptyMessage(1);
  }

  @Override
  public final void onDisconnected() {
    activity.messageHandler.sendEmptyMessage(2);
  }

  @Override
  public final void onUsersUpdated(List users) {
    activity.setConnecting(true);
  }

  @Override
  public final void onStop() {
    activity.setConnecting(false);
  }

  @Override
  public final void onStart() {
    activity.setConnecting(true);
  }

}
