/*
 * Receives a full peer list; PeerAdapter replaces its contents with it.
 */
package com.qualelio.taoshare.app.account;

import java.util.List;

@SuppressWarnings("rawtypes")
interface PeerListCallback {
	void onPeerListUpdated(List peers);
}
