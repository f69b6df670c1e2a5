/*
 * The values for PeerConnection's status, with ordinals from None at 0 to Joined at 4.
 */
package com.qualelio.taoshare.app.model;

public enum PeerStatus {
	None, MessageSenderAvailable, RequestJoin, WaitJoinConfirm, Joined
}
