/*
 * Holds the single local view of a sharing session: the own user, the host when joining one, the
 * other members, and a state code (0 idle, 1 joining, 2 hosting). A host runs setupHost, then
 * onJoinRequested, then confirmJoin or a refusal, then onJoinConfirmed when the joiner answers. A
 * joiner runs connectToHost, then requestJoin, then onJoinResult, which replies with JoinConfirm.
 * Membership changes go to every registered UserListener, and a host relays joins and leaves to
 * the other members.
 */
package com.qualelio.taoshare.app;

import android.graphics.Bitmap;

import com.app.util.MediaHelper;
import com.qualelio.taoshare.app.account.Peer;
import com.qualelio.taoshare.app.account.PeerAdapter;
import com.qualelio.taoshare.app.log.Logger;
import com.qualelio.taoshare.app.model.DeviceInfo;
import com.qualelio.taoshare.app.model.PeerConnection;
import com.qualelio.taoshare.app.model.PeerStatus;
import com.qualelio.taoshare.protocol.JoinConfirm;
import com.qualelio.taoshare.protocol.JoinRequest;
import com.qualelio.taoshare.protocol.JoinResponse;
import com.qualelio.taoshare.protocol.RoutedMessage;
import com.qualelio.taoshare.protocol.UserJoined;
import com.qualelio.taoshare.protocol.UserLeft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class UserManager {
    /**
     * getInstance creates this lazily, without synchronization.
     */
    private static UserManager instance = null;

    private PeerConnection hostUser;
    private PeerConnection selfUser;
    /**
     * Holds the other members only. selfUser is kept apart and placed first only when replyJoin
     * builds the list it sends.
     */
    private ArrayList users;
    private Set<UserListener> listeners;
    private SessionListener permissionClient;
    private Peer localInfo;
    /**
     * 0 is idle, 1 is joining a host, 2 is hosting; isIdle, isJoining and isHost test these codes.
     */
    private int state = 0;

    /**
     * Loads the own peer at construction, so selfUser has a peer before any other method reads it.
     */
    private UserManager() {
        users = new ArrayList();
        listeners = new HashSet<UserListener>();
        selfUser = new PeerConnection();
        initLocalInfo();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    final boolean isSameUser(PeerConnection user) {
        // True when the argument is the very hostUser object (including both null), or when both
        // have peers with equal ip strings.
        if (user == hostUser || user != null && hostUser != null && user.getPeer() != null && hostUser.getPeer() != null && user.getPeer().ip.equals(hostUser.getPeer().ip)) {
            return true;
        }
        return false;
    }

    public static boolean isSamePeer(PeerConnection user, Peer peer) {
        // Matches by ip only, so a peer with a new name at the same address still matches. A null
        // user, peer or user peer gives false.
        return user != null && peer != null && user.getPeer() != null && peer != null && user.getPeer().ip.equals(peer.ip);
    }

    public final boolean isSelf(Peer peer) {
        return isSamePeer(this.selfUser, peer);
    }

    /**
     * Replaces the own peer with a copy that carries the current ip and keeps name and host
     * fields, so messages built from selfUser carry the address of now.
     */
    public final PeerConnection refreshSelfUser() {
        Peer peer = selfUser.getPeer();
        String ip = MediaHelper.getIpAddress();
        Peer copiedPeer = new Peer(ip, peer.name, peer.hostIp, peer.hostName, true);
        selfUser.setPeer(copiedPeer);
        return selfUser;
    }

    /**
     * Uses the saved profile if there is one, else a new peer from the current ip and a computed
     * device id. This drops any host fields set earlier, which is why connectToHost adds them back
     * afterwards.
     */
    final void initLocalInfo() {
        ProfileStore store = new ProfileStore();

        Peer loadedPeer = store.loadAccount();
        if (loadedPeer == null) {
            loadedPeer = new Peer(MediaHelper.getIpAddress(), DeviceInfo.computeDeviceId(), true);
        }
        selfUser.setPeer(loadedPeer);

        selfUser.setDeviceInfo(DeviceInfo.getInstance());
        Logger.debug("UserManager", "Current ip is " + loadedPeer.ip);
        Logger.debug("UserManager", "Current name is " + loadedPeer.name);
    }

    /**
     * Clearing status to None is what lets the next requestJoin go ahead, since it only acts from
     * None.
     */
    private void resetSelfUser() {
        selfUser.setConnection(null);
        selfUser.setStatus(PeerStatus.None);
    }

    public final PeerConnection getHostUser() {
        return hostUser;
    }

    public final List getUsers() {
        // A read-only view backed by the live list, so it reflects later joins and leaves.
        return Collections.unmodifiableList(users);
    }

    final Peer getLocalInfo() {
        return localInfo;
    }

    final void setLocalInfo(Peer peer) {
        localInfo = peer;
    }

    /**
     * Refused unless idle, or when the reloaded own ip is null. On success it clears the host, the
     * members and the own status before switching to hosting.
     */
    final boolean setupHost() {
        if (this.state != 0) {
            return false;
        }
        initLocalInfo();
        if (selfUser.getPeer().ip == null) {
            Logger.warn("UserManager", "setupHost but ip is null, cancel");
            return false;
        } else {
            resetSelfUser();
            hostUser = null;
            users.clear();
            state = 2;
            return true;
        }
    }

    /**
     * Returns to idle, but unlike disconnectAll it keeps hostUser and notifies no listener.
     */
    final void resetState() {
        state = 0;
        resetSelfUser();
        users.clear();
    }

    /**
     * The state becomes joining even when this returns false because a host is already set.
     * Otherwise the host entry is built from the peer's hostIp and hostName, and the reloaded own
     * peer gets the same host fields.
     */
    final boolean connectToHost(Peer peer) {
        boolean connectingHost = true;
        state = 1;
        if (hostUser != null) {
            Logger.warn("UserManager", "Already connected to host " + hostUser);
            connectingHost = false;
        } else {
            initLocalInfo();
            resetSelfUser();
            users.clear();

            PeerConnection newHostUser = new PeerConnection();
            newHostUser.setPeer(new Peer(peer.hostIp, peer.hostName, false));
            hostUser = newHostUser;

            Peer self = selfUser.getPeer();
            Peer selfWithHostInfo = new Peer(self.ip, self.name, peer.hostIp, peer.hostName, true);
            selfUser.setPeer(selfWithHostInfo);
        }
        return connectingHost;
    }

    /**
     * Full teardown: forgets the host, resets the own status, empties the list, goes idle and
     * tells every listener onDisconnected.
     */
    final void disconnectAll() {
        hostUser = null;
        this.resetSelfUser();
        users.clear();
        this.state = 0;
        for (UserListener it : listeners) {
            it.onDisconnected();
        }
    }

    /**
     * Goes idle and calls onStop, but leaves hostUser and the members as they are.
     */
    final void onHostDisconnected() {
        this.state = 0;
        for (UserListener it : listeners) {
            it.onStop();
        }
    }

    final void onConnected() {
        for (UserListener it : listeners) {
            it.onStart();
        }
    }

    final void onConnectionLost() {
        for (UserListener it : listeners) {
            it.onDisconnected();
        }
    }

    /**
     * With a permission client the decision is handed to it, and it can later call confirmJoin.
     * Without one the request is refused at once.
     */
    final void onJoinRequested(PeerConnection user, Peer peer) {
        if (permissionClient != null) {
            Logger.debug("UserManager", "onJoinRequested");
            permissionClient.onJoinRequested(user);
        } else {
            Logger.debug("UserManager", "onJoinRequested mPermissionClient == null");
            replyJoin(user, false);
        }
    }

    /**
     * Acts only when a host with a connection exists and the own status is None. The own ip is
     * refreshed first so the request carries the current address. The status then moves to
     * RequestJoin, so a second call is ignored.
     */
    public final void requestJoin() {
        Logger.debug("UserManager", "request join");
        if (hostUser == null || hostUser.getConnection() == null) {
            Logger.debug("UserManager", "no host user or host user has no connection");
        } else {
            PeerConnection currentUser = refreshSelfUser();
            if (currentUser.getStatus() != PeerStatus.None) {
                Logger.debug("UserManager", "current user's status is not None");
            } else {
                currentUser.setStatus(PeerStatus.RequestJoin);
                JoinRequest request = new JoinRequest(currentUser);
                request.sendTo(hostUser);
            }
        }
    }

    public final void confirmJoin(PeerConnection user) {
        replyJoin(user, true);
    }

    private void replyJoin(PeerConnection user, boolean success) {
        // Acts only on a user still in RequestJoin, so a repeated or late reply is ignored. The
        // user leaves that status for WaitJoinConfirm whether accepted or refused.
        if (user.getStatus() == PeerStatus.RequestJoin) {
            if ("0.0.0.0".equals(selfUser.getPeer().ip)) {
                initLocalInfo();
            }

            ArrayList userList = new ArrayList();
            userList.add(selfUser);
            userList.addAll(users);

            user.setStatus(PeerStatus.WaitJoinConfirm);

            JoinResponse response = new JoinResponse(success, userList);
            response.sendTo(user);

            // A refused joiner still receives the list and is then disconnected.
            if (!success) {
                user.getConnection().disconnect();
            }
        }
    }

    /**
     * On acceptance, every listed peer whose ip is not the own ip is appended to members, so the
     * host's own entry is appended as well. The existing host entry takes the listed peer with the
     * host's ip. Then JoinConfirm goes to the host, listeners get the full list, and a host check
     * is scheduled. On refusal the permission client hears onSessionClosed and the host-disconnect
     * path runs.
     */
    final void onJoinResult(boolean confirmed, Peer[] allUsers) {
        if (confirmed) {
            selfUser.setStatus(PeerStatus.Joined);

            // An alias, not a copy: peers are appended to the existing list, which connectToHost
            // cleared.
            ArrayList userList = this.users;
            if (allUsers != null) {
                for (int i = 0; i < allUsers.length; i++) {
                    Peer peer = allUsers[i];
                    if (isSamePeer(hostUser, peer)) {
                        hostUser.setPeer(peer);
                    }
                    if (!isSamePeer(selfUser, peer)) {
                        userList.add(new PeerConnection(peer));
                    }
                }
            }

            new JoinConfirm().sendTo(hostUser);

            for (UserListener listener : listeners) {
                listener.onUsersUpdated(userList);
            }

            HeartBeatManager.getInstance().scheduleHostCheck();
        } else {
            Logger.info("UserManager", "Server reject join");
            if (permissionClient != null) {
                permissionClient.onSessionClosed();
            }
            new ConnectionListener().onHostDisconnect();
        }
    }

    /**
     * Host side: the confirming user is marked Joined, added and announced locally. The relay loop
     * runs after the add, so the new user also gets a UserJoined for itself, which onUserJoined on
     * that side skips as its own peer.
     */
    final void onJoinConfirmed(PeerConnection user) {
        Logger.info("UserManager", "onJoinConfirmed %s", user.getPeer().ip);
        user.setStatus(PeerStatus.Joined);
        users.add(user);

        for (UserListener listener : listeners) {
            listener.onUserJoined(user);
        }

        if (isHost()) {
            Peer peer = user.getPeer();
            for (Object o : users) {
                new UserJoined(peer).sendTo((PeerConnection) o);
            }
        }
    }

    /**
     * The user is removed before the relay, so a host sends UserLeft only to the remaining
     * members, then broadcasts the peer as offline.
     */
    final void onUserDisconnect(PeerConnection user) {
        Logger.info("UserManager", "onUserDisconnect %s", user.getPeer().ip);
        user.setStatus(PeerStatus.None);
        users.remove(user);

        for (UserListener listener : listeners) {
            listener.onUserLeft(user);
        }

        if (isHost()) {
            Peer peer = user.getPeer();
            for (PeerConnection it : (ArrayList<PeerConnection>)users) {
                new UserLeft(peer).sendTo(it);
            }

            PeerAdapter.broadcastOffline(peer);
        }
    }

    public final void addListener(UserListener listener) {
        listeners.add(listener);
    }

    public final void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    public final void setPermissionClient(SessionListener client) {
        permissionClient = client;
    }

    /**
     * Returns selfUser for the own ip, else the first member with the same ip, else null.
     */
    private PeerConnection findUser(Peer peer) {
        PeerConnection result;
        if (!isSamePeer(selfUser, peer)) {
            Iterator it = users.iterator();
            while (true) {
                if (it.hasNext()) {
                    PeerConnection user = (PeerConnection) it.next();
                    if (!isSamePeer(user, peer)) {
                        continue;
                    }
                    result = user;
                    break;
                }
                result = null;
                break;
            }
        } else {
            result = selfUser;
        }
        return result;
    }

    /**
     * Joiner side of a relayed join: the own peer is skipped, and any other peer is appended as a
     * new Joined member and announced.
     */
    final void onUserJoined(Peer peer) {
        if (isSamePeer(selfUser, peer)) {
            Logger.debug("UserManager", "onUserJoined isSameUser");
        } else {
            Logger.debug("UserManager", "onUserJoined %s", peer.ip);
            PeerConnection user = new PeerConnection();
            user.setStatus(PeerStatus.Joined);
            user.setPeer(peer);
            users.add(user);

            for (UserListener listener : listeners) {
                listener.onUserJoined(user);
            }
        }
    }

    /**
     * Looks the peer up by ip. An unknown peer is only logged, while a known one is removed and
     * reported through onUserLeft.
     */
    final void onUserOffline(Peer peer) {
        Logger.debug("UserManager", "onUserOffline %s", peer);
        PeerConnection user = findUser(peer);
        if (user != null) {
            users.remove(user);

            for (UserListener listener : listeners) {
                listener.onUserLeft(user);
            }
        } else {
            Logger.warn("UserManager", "Can't find user %s", peer);
        }
    }

    /**
     * The invite is handed to the permission client when one is set and otherwise dropped;
     * deviceId plays no part here.
     */
    final void handleInvited(Peer peer, String deviceId) {
        Logger.debug("UserManager", "handleInvited: " + peer.ip);
        if (permissionClient != null) {
            permissionClient.onInvited(peer);
        }
    }

    public final Peer getLocalUserInfo() {
        return selfUser.getPeer();
    }

    /**
     * Each static helper builds a fresh ProfileStore, so none of them needs the singleton.
     */
    public static Peer loadAccountInfo() {
        return new ProfileStore().loadAccount();
    }

    public static Bitmap loadLocalAvatar() {
        return new ProfileStore().loadAvatar();
    }

    public static void saveLocalProfile(String name, Bitmap avatar) {
        new ProfileStore().saveProfile(name, avatar);
    }

    public final boolean isHost() {
        return this.state == 2;
    }

    public final boolean isJoining() {
        return this.state == 1;
    }

    final boolean isIdle() {
        return this.state == 0;
    }

    /**
     * A host always counts as joined, a joiner only once its own status is Joined, and idle gives
     * false.
     */
    public final boolean isJoined() {
        boolean result;
        if (!isHost()) {
            if (isJoining()) {
                result = selfUser.getStatus() == PeerStatus.Joined;
            }
            else {
                result = false;
            }
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * A host sends to the member found by ip, and a joiner routes every message through its host.
     * When idle, or joining with no host set, nothing is sent.
     */
    final void sendCommandToUser(Peer peer, RoutedMessage message) {
        if (isHost()) {
            PeerConnection user = findUser(peer);
            if (user == null) {
                Logger.warn("UserManager", "Can't find user for %s", peer.ip);
            }
            Logger.debug("UserManager", "sendCommandToUser User %s", peer.name);
            message.sendTo(user);
        } else if (isJoining() && hostUser != null) {
            Logger.debug("UserManager", "sendCommandToUser mHostUser %s", hostUser.getPeer().name);
            message.sendTo(hostUser);
        }
    }
}
