// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
// Each RtmClient is one device. Results and listener calls come synchronously on the caller's
// thread.
package io.agora.rtm;

import android.content.Context;

public class RtmClient {
    /** Connection states and reasons passed to RtmClientListener.onConnectionStateChanged. */
    static final int CONNECTION_STATE_CONNECTED = 3;
    static final int CONNECTION_STATE_RECONNECTING = 4;
    static final int CONNECTION_STATE_ABORTED = 5;
    static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
    static final int CONNECTION_CHANGE_REASON_INTERRUPTED = 5;
    static final int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;

    final RtmClientListener listener;
    /** The user id of the last successful login; logged in while the broker maps it to this client. */
    String userId;
    volatile boolean connected = true;
    volatile boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    /** Logs in; a client already logged in under the same user id elsewhere is logged out. */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        RtmBroker.answer(callback, RtmBroker.login(this, userId), null);
    }

    /** Logs out and leaves every channel this client is in. */
    public void logout(ResultCallback<Void> callback) {
        RtmBroker.logout(this);
        RtmBroker.answer(callback, null, null);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public void release() {
        RtmBroker.logout(this);
        released = true;
    }

    /**
     * For tests: cuts this client's connection. Channel messages and member events no longer reach
     * it and its sends fail, until restoreConnection. Its listener hears (4 RECONNECTING, 5 INTERRUPTED).
     */
    public void cutConnection() {
        connected = false;
        notifyState(CONNECTION_STATE_RECONNECTING, CONNECTION_CHANGE_REASON_INTERRUPTED);
    }

    /** For tests: restores a cut connection. Its listener hears (3 CONNECTED, 2 LOGIN_SUCCESS). */
    public void restoreConnection() {
        connected = true;
        notifyState(CONNECTION_STATE_CONNECTED, CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
    }

    void notifyState(int state, int reason) {
        if (listener != null) {
            listener.onConnectionStateChanged(state, reason);
        }
    }
}
