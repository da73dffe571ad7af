/*
 * Receives the RTM login outcome: a failure with an error code and message, or success.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

/**
 * 信息通道登录结果回调
 */
public interface LoginRtmCallback {

    void loginRtmFailed(int errorCode,String message);

    void loginRtmSuccess();
}
