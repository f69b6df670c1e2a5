/*
 * Accepts every incoming file-share session at once by passing it to
 * ShareManager.acceptFileRequest, with no check or prompt.
 */
package com.qualelio.taoshare.ui;

import com.qualelio.taoshare.app.ShareManager;
import com.qualelio.taoshare.app.TransferListener;
import com.qualelio.taoshare.app.model.ShareSession;

final class MainTransferListener implements TransferListener {

  MainTransferListener(MainActivity activity) {
    super();
  }

  @Override
  public final void onSession(ShareSession session) {
    ShareManager.getInstance().acceptFileRequest(session);
  }

}
