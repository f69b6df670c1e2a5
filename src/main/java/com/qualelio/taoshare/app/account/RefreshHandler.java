/*
 * Runs the delayed stop: every message it handles calls PeerAdapter.stop, whatever its code.
 */
package com.qualelio.taoshare.app.account;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    private PeerAdapter adapter;

    RefreshHandler(PeerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.adapter.stop();
    }
}
