/*
 * Reacts to session events for MainActivity: join requests and invites both start a connection and
 * mark the screen as connecting, and a closed session clears that flag.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.app.SessionListener;
import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.UserManager;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.model.PeerConnection;

final class MainSessionListener implements SessionListener {

  private MainActivity activity;

  /**
   * Constructor of <tt>MainSessionListener</tt>.
   * 
   * @param activity
   */
  MainSessionListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSessionClosed() {
    activity.setConnecting(false);
  }

  @Override
  public final void onJoinRequested(PeerConnection user) {
    // Each join request is confirmed straight away through UserManager, with no prompt, before the
    // screen is marked as connecting.
    UserManager.getInstance().confirmJoin(user);
    activity.setConnecting(true);
  }

  @Override
  public final void onInvited(Peer host) {
    // An invite connects to that host, then marks the screen as connecting.
    ShareManager.getInstance().connectToHost(host);
    activity.setConnecting(true);
  }

}
