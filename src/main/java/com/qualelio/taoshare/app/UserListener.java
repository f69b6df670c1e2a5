/*
 * Callbacks that UserManager fires when a session starts, stops or disconnects, and when users
 * join, leave or the whole list changes.
 */
package com.qualelio.taoshare.app;

import com.qualelio.taoshare.app.model.PeerConnection;

import java.util.List;

public interface UserListener {
    void onStop();
    void onStart();
    void onUserJoined(PeerConnection user);
    void onUsersUpdated(List<PeerConnection> users);
    void onUserLeft(PeerConnection user);
    void onDisconnected();
}
