/*
 * Lazily created handler that routes protocol messages. Heartbeats refresh timestamps, join
 * messages move a PeerConnection through its statuses via UserManager, and file, text and progress
 * messages go to ShareManager. Status checks drop join messages that arrive in the wrong state. A
 * request is taken only from a connection in MessageSenderAvailable, a confirm only from one in
 * WaitJoinConfirm, and a response only while this device is in RequestJoin.
 */
package com.qualelio.taoshare.app;

import android.text.TextUtils;

import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.history.HistoryItem;
import com.qualelio.taoshare.history.HistoryRepository;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.model.PeerStatus;
import com.qualelio.taoshare.app.model.ShareSession;
import com.qualelio.taoshare.protocol.MessageHandler;
import com.qualelio.taoshare.protocol.RoutedMessage;

final class PeerEventRouter implements MessageHandler {
    private ShareManager shareManager = ShareManager.getInstance();
    private UserManager userManager = UserManager.getInstance();
    private static MessageHandler instance;

    static MessageHandler getInstance() {
        if (instance == null) {
            instance = new PeerEventRouter();
        }
        return instance;
    }

    @Override
    public final void onClientHeartBeat(PeerConnection peerConnection) {
        // Heartbeats from connections that have not joined are ignored, so their timestamps do not
        // move.
        if (peerConnection.getStatus() == PeerStatus.Joined) {
            peerConnection.setTimestamp(System.currentTimeMillis());
        }
    }

    @Override
    public final void onHostHeartBeat() {
        // Expects a host user to be set whenever a host heartbeat arrives.
        this.userManager.getHostUser().setTimestamp(System.currentTimeMillis());
    }

    @Override
    public final void onJoinRequest(PeerConnection peerConnection, Peer peer) {
        // A repeated join request is ignored, since the first one moves the connection to
        // RequestJoin.
        if (peerConnection.getStatus() == PeerStatus.MessageSenderAvailable) {
            peerConnection.setPeer(peer);
            peerConnection.setStatus(PeerStatus.RequestJoin);
            this.userManager.onJoinRequested(peerConnection, peer);
        }
    }

    @Override
    public final void onJoinResponse(boolean accepted, Peer[] hostInfo) {
        // Late or repeated responses are dropped once this device has left RequestJoin.
        if (this.userManager.refreshSelfUser().getStatus() == PeerStatus.RequestJoin) {
            userManager.onJoinResult(accepted, hostInfo);
        }
    }

    @Override
    public final void onJoinConfirm(PeerConnection peerConnection) {
        if (peerConnection.getStatus() == PeerStatus.WaitJoinConfirm) {
            userManager.onJoinConfirmed(peerConnection);
        }
    }

    @Override
    public final void onUserLeft(Peer peer) {
        this.userManager.onUserOffline(peer);
    }

    @Override
    public final void onUserJoined(Peer peer) {
        this.userManager.onUserJoined(peer);
    }

    @Override
    public final boolean tryDeliver(Peer peer, RoutedMessage message) {
        // Returns false when the message is for this device, leaving delivery to the caller. For
        // any other peer it returns true, whether or not the message was relayed. Only the host
        // relays, by sending the message to the target user; a non-host only logs.
        boolean forwarded = false;
        if (!UserManager.isSamePeer(userManager.refreshSelfUser(), peer)) {
            forwarded = true;
            if (this.userManager.isHost()) {
                Logger.debug("DefaultCommandExecutor", "bridge from host");
                this.userManager.sendCommandToUser(peer, message);
            } else {
                Logger.debug("DefaultCommandExecutor", "error onPeerToPeer ???");
            }
        }
        return forwarded;
    }

    @Override
    public final void onSendFile(ShareSession session) {
        // Only records the offered session with ShareManager; this router does not start the
        // download.
        this.shareManager.registerFileSession(session);
    }

    @Override
    public final void onFileProgress(String taskId, int progress, String speed) {
        this.shareManager.onFileProgress(taskId, progress, speed);
    }

    @Override
    public final void onText(Peer peer, String text, boolean isMedia, String key) {
        this.shareManager.onTextReceived(peer, text, isMedia, key);
    }

    @Override
    public final void onSnapchatRead(String targetId) {
        // Empty ids are ignored; findByKey returns only snapchat history items.
        if (!TextUtils.isEmpty(targetId)) {
            HistoryItem item = HistoryRepository.instance.findByKey(targetId);
            // Only entries of type "snapchat" are deleted once read; other entries found by the
            // key are kept.
            if (item != null && "snapchat".equals(item.getType())) {
                HistoryRepository.instance.deleteById(item.getId());
            }
        }
    }
}
