// Stand-in for the Agora RTM signalling SDK: the real service cannot be reached from here, so an
// in-process broker (RtmBroker) carries logins, channels and channel messages within this JVM.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
