// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "RtmMessage{text='" + text + "'}";
    }
}
