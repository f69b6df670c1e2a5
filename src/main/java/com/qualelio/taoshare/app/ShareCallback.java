/*
 * Two-outcome callback through which share operations report their result.
 */
package com.qualelio.taoshare.app;

public interface ShareCallback {
    void onSuccess();
    void onFailure();
}
