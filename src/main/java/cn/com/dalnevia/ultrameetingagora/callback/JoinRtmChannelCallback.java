/*
 * Receives the outcome of joining an RTM channel: a failure with a code and message, or success.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

/**
 * 信息通道订阅结果回调
 */
public interface JoinRtmChannelCallback {

    void joinRtmChannelFailed(int errorCode, String message);

    void joinRtmChannelSuccess();
}
