/*
 * Forwards onSuccess and onFailure unchanged to the wrapped ShareCallback, adding no steps of its
 * own.
 */
package com.qualelio.taoshare.app;

final class DelegatingCallback implements ShareCallback {
    private ShareCallback callback;

    DelegatingCallback(ShareManager manager, ShareCallback cb) {
        callback = cb;
    }

    @Override
    public final void onSuccess() {
        callback.onSuccess();
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
