// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
// Results and listener calls come synchronously on the caller's thread.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    final RtmClient client;
    final String channelId;
    final RtmChannelListener listener;
    volatile boolean released;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public void join(ResultCallback<Void> callback) {
        RtmBroker.answer(callback, RtmBroker.join(this), null);
    }

    public void leave(ResultCallback<Void> callback) {
        RtmBroker.answer(callback, RtmBroker.leave(this), null);
    }

    /** Sends to every other member of the channel, never back to the sender. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        RtmBroker.answer(callback, RtmBroker.send(this, message), null);
    }

    /** Answers with the current members, this client included. */
    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        List<RtmChannelMember> members = new ArrayList<>();
        RtmBroker.answer(callback, RtmBroker.members(this, members), members);
    }

    public void release() {
        RtmBroker.leave(this);
        released = true;
    }
}
