/*
 * A single no-argument hook, named for the RTM account logging in somewhere else.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

public interface RTMGlobalCallback {

    void rtmHasLoginOther();

}
