/*
 * Receives each session that ShareManager.registerFileSession registers while a listener is set.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.model.ShareSession;

public interface TransferListener {
  void onSession(ShareSession session);
}
