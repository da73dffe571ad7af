/*
 * Two no-argument hooks that an implementer supplies; neither passes data or returns a result.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

public interface MeetingMoreCallback {

    //展示会议邀请信息
    void showInviteInfo();

    //设置
    void skipToSettingPage();
}
