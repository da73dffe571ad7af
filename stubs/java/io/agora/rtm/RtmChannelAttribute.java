// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
// The app only names this type in a listener signature.
package io.agora.rtm;

public class RtmChannelAttribute {
}
