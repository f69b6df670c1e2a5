/*
 * Keeps a peer list for a list view in step with PeerManager. start registers the adapter as a
 * listener and starts the manager. Each onPeerListUpdated replaces the list and notifies the view.
 * scheduleRefresh has RefreshHandler call stop after a delay, which unregisters the adapter and
 * stops the manager. The static helpers forward to PeerManager or OfflinePacket.
 */
package com.qualelio.taoshare.app.account;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeerAdapter extends BaseAdapter implements PeerListCallback {
    private List peers;
    private PeerManager peerManager;
    private Handler refreshHandler;

    public PeerAdapter() {
        this.peers = new ArrayList();
        this.peerManager = PeerManager.getInstance();
        this.refreshHandler = new RefreshHandler(this);
    }

    public void start() {
        // Cancels any stop still pending from scheduleRefresh, so that stop does not undo this
        // start.
        this.refreshHandler.removeMessages(0);
        this.peerManager.addListener(this);
        this.peerManager.start();
    }

    public final void stop() {
        this.peerManager.removeListener(this);
        this.peerManager.stop();
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void onPeerListUpdated(List peerList) {
        synchronized (this) {
            // Copies the entries, so later changes to the caller's list do not alter the adapter's
            // own list.
            this.peers.clear();
            this.peers.addAll(peerList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return peers.size();
    }

    public final Peer getPeer(int index) {
        return (Peer) peers.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getPeer(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void scheduleRefresh(long millis) {
        // Only one stop is ever pending, because a new call replaces the earlier delay. For
        // example, calling with 5000 and then 2000 stops after 2000 ms.
        this.refreshHandler.removeMessages(0);
        this.refreshHandler.sendEmptyMessageDelayed(0, millis);
    }

    public static void refreshPeers() {
        PeerManager.getInstance().broadcastOnlineStatus();
    }

    public static void broadcastOffline(Peer peer) {
    	OfflinePacket.broadcastOffline(peer);
    }
    
    public static void sendInvite(Peer peer) {
    	PeerManager.getInstance().sendInvite(peer);
    }
    
    public static void setHost(PeerEventListener listener) {
    	PeerManager.getInstance().setHost(listener);
    }
}
