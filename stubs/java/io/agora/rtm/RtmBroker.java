// Stand-in for the Agora RTM signalling service: the real service cannot be reached from here, so
// this in-process broker (one per JVM) keeps the logins and the channels with their members, and
// delivers member events and channel messages to the clients of this JVM, synchronously on the
// caller's thread. Deliveries run over a snapshot of the members, since a listener may leave or
// release its channel while they run.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RtmBroker {
    /** The broker's own error codes. */
    static final int ERR_RELEASED = 1;
    static final int ERR_ALREADY_LOGGED_IN = 2;
    static final int ERR_NOT_LOGGED_IN = 3;
    static final int ERR_NOT_JOINED = 4;
    static final int ERR_DISCONNECTED = 5;

    /** User id to the client logged in under it. */
    private static final Map<String, RtmClient> sessions = new HashMap<>();
    /** Channel id to its members, user id to the joined channel object, in join order. */
    private static final Map<String, Map<String, RtmChannel>> channels = new HashMap<>();

    private RtmBroker() {
    }

    /** For tests: forgets every login and channel, so a test starts clean. */
    public static synchronized void reset() {
        sessions.clear();
        channels.clear();
    }

    static <T> void answer(ResultCallback<T> callback, ErrorInfo error, T result) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(error);
        }
    }

    private static boolean isLoggedIn(RtmClient client) {
        return client.userId != null && sessions.get(client.userId) == client;
    }

    private static boolean isMember(RtmChannel channel) {
        Map<String, RtmChannel> members = channels.get(channel.channelId);
        return members != null && channel.client.userId != null && members.get(channel.client.userId) == channel;
    }

    /** Whether a delivery may still reach this member: still joined and connected. */
    private static synchronized boolean reachable(RtmChannel channel) {
        return isMember(channel) && channel.client.connected;
    }

    static ErrorInfo login(RtmClient client, String userId) {
        RtmClient previous;
        synchronized (RtmBroker.class) {
            if (client.released) {
                return new ErrorInfo(ERR_RELEASED, "client released");
            }
            if (isLoggedIn(client)) {
                return new ErrorInfo(ERR_ALREADY_LOGGED_IN, "already logged in as " + client.userId);
            }
            previous = sessions.put(userId, client);
            client.userId = userId;
            client.connected = true;
        }
        if (previous != null && previous != client) {
            leaveAll(previous);
            previous.notifyState(RtmClient.CONNECTION_STATE_ABORTED, RtmClient.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
        }
        return null;
    }

    static void logout(RtmClient client) {
        synchronized (RtmBroker.class) {
            if (isLoggedIn(client)) {
                sessions.remove(client.userId);
            }
        }
        leaveAll(client);
    }

    private static void leaveAll(RtmClient client) {
        List<RtmChannel> joined = new ArrayList<>();
        synchronized (RtmBroker.class) {
            for (Map<String, RtmChannel> members : channels.values()) {
                for (RtmChannel channel : members.values()) {
                    if (channel.client == client) {
                        joined.add(channel);
                    }
                }
            }
        }
        for (RtmChannel channel : joined) {
            leave(channel);
        }
    }

    static ErrorInfo join(RtmChannel channel) {
        String userId;
        boolean isNew;
        List<RtmChannel> snapshot;
        synchronized (RtmBroker.class) {
            if (channel.released || channel.client.released) {
                return new ErrorInfo(ERR_RELEASED, "channel or client released");
            }
            if (!isLoggedIn(channel.client)) {
                return new ErrorInfo(ERR_NOT_LOGGED_IN, "not logged in");
            }
            if (!channel.client.connected) {
                return new ErrorInfo(ERR_DISCONNECTED, "not connected");
            }
            userId = channel.client.userId;
            Map<String, RtmChannel> members = channels.get(channel.channelId);
            if (members == null) {
                members = new LinkedHashMap<>();
                channels.put(channel.channelId, members);
            }
            isNew = members.put(userId, channel) == null;
            snapshot = new ArrayList<>(members.values());
        }
        if (isNew) {
            RtmChannelMember joiner = new RtmChannelMember(userId, channel.channelId);
            for (RtmChannel other : snapshot) {
                if (other != channel && reachable(other)) {
                    other.listener.onMemberJoined(joiner);
                }
            }
        }
        for (RtmChannel member : snapshot) {
            if (reachable(member)) {
                member.listener.onMemberCountUpdated(snapshot.size());
            }
        }
        return null;
    }

    static ErrorInfo leave(RtmChannel channel) {
        String userId;
        List<RtmChannel> snapshot;
        synchronized (RtmBroker.class) {
            if (!isMember(channel)) {
                return new ErrorInfo(ERR_NOT_JOINED, "not in channel " + channel.channelId);
            }
            userId = channel.client.userId;
            Map<String, RtmChannel> members = channels.get(channel.channelId);
            members.remove(userId);
            if (members.isEmpty()) {
                channels.remove(channel.channelId);
            }
            snapshot = new ArrayList<>(members.values());
        }
        RtmChannelMember leaver = new RtmChannelMember(userId, channel.channelId);
        for (RtmChannel other : snapshot) {
            if (reachable(other)) {
                other.listener.onMemberLeft(leaver);
            }
        }
        for (RtmChannel other : snapshot) {
            if (reachable(other)) {
                other.listener.onMemberCountUpdated(snapshot.size());
            }
        }
        return null;
    }

    static ErrorInfo send(RtmChannel channel, RtmMessage message) {
        List<RtmChannel> snapshot;
        RtmChannelMember sender;
        synchronized (RtmBroker.class) {
            ErrorInfo error = checkJoined(channel);
            if (error != null) {
                return error;
            }
            sender = new RtmChannelMember(channel.client.userId, channel.channelId);
            snapshot = new ArrayList<>(channels.get(channel.channelId).values());
        }
        for (RtmChannel other : snapshot) {
            if (other != channel && reachable(other)) {
                other.listener.onMessageReceived(message, sender);
            }
        }
        return null;
    }

    static synchronized ErrorInfo members(RtmChannel channel, List<RtmChannelMember> out) {
        ErrorInfo error = checkJoined(channel);
        if (error != null) {
            return error;
        }
        for (String userId : channels.get(channel.channelId).keySet()) {
            out.add(new RtmChannelMember(userId, channel.channelId));
        }
        return null;
    }

    private static ErrorInfo checkJoined(RtmChannel channel) {
        if (!isLoggedIn(channel.client)) {
            return new ErrorInfo(ERR_NOT_LOGGED_IN, "not logged in");
        }
        if (!channel.client.connected) {
            return new ErrorInfo(ERR_DISCONNECTED, "not connected");
        }
        if (!isMember(channel)) {
            return new ErrorInfo(ERR_NOT_JOINED, "not in channel " + channel.channelId);
        }
        return null;
    }
}
