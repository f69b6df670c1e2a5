/*
 * Wraps a ShareCallback so that a success first makes the ShareManager restore its session and
 * then passes on, while a failure passes straight through.
 */
package com.qualelio.taoshare.app;

final class CleanupCallback implements ShareCallback {
    private ShareManager shareManager;
    private ShareCallback callback;

    CleanupCallback(ShareManager manager, ShareCallback cb) {
        shareManager = manager;
        callback = cb;
    }

    @Override
    public final void onSuccess() {
        shareManager.restoreSession();
        callback.onSuccess();
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
