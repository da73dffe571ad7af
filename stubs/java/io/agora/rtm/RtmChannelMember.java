// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
