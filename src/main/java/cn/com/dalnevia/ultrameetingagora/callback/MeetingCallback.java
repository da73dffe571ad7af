package cn.com.dalnevia.ultrameetingagora.callback;

import cn.com.dalnevia.ultrameetingagora.message.MsgAdminChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandDownAll;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandUpChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgLockedChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgMeetingDismissed;
import cn.com.dalnevia.ultrameetingagora.message.MsgMuteAllAudio;
import cn.com.dalnevia.ultrameetingagora.message.MsgNameChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserKicked;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserLeft;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoBig;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoChange;

import io.agora.rtm.RtmMessage;

import java.util.List;

/**
 * Events from the RTC channel (join, leave, remote media, routing), the RTM link (connection
 * state, peer messages) and the meeting-control messages built on RTM. Uids here are the int ids
 * used for members elsewhere. Most meeting-control events carry the message plus senderId, the
 * member who sent it. Some also carry isCurrentBigView, true when the changed member is the one in
 * the big view. onBigViewChanged and onUserAdminChanged take lists, so one
 * event may change several members at once. onMemberCountUpdated passes a total rather than a
 * change. Both RTM and RTC report connection state as a (state, reason) int pair.
 */
public interface MeetingCallback {

    /****************************************频道相关*************************************/
    /**
     * 是否进入频道
     *
     * @param channel    channel名
     * @param resultUID  uid
     */
    void onJoinChannelSelfSuccess(String channel, int resultUID);

    /**
     * 重新加入频道
     *
     * @param channel    channel名
     * @param resultUID  uid
     */
    void onRejoinChannelSelfSuccess(String channel, int resultUID);

    /**
     * 离开频道
     */
    void onLeaveChannel(int uid);

    /**
     * 远端用户加入频道
     *
     * @param uid  账号uid
     */
    void onRemoteUserJoined(int uid);

    /**
     * 远端用户离开频道
     *
     * @param uid    账号uid
     * @param reason 离开原因
     */
    void onOffline(int uid, int reason);

    /**
     * 远端用户加入频道后第一帧到来
     */
    void onFirstRemoteVideoFrame(int uid, int width, int height);

    /**
     * 远端用户播放第一帧音频
     */
    void onFirstRemoteAudioFrame(int uid);

    /**
     * 输出线路变化
     */
    void onAudioRouteChanged(int routing);

    /**
     * 远端是否静音
     */
    void onUserMuteAudio(int uid,boolean muted,boolean isCurrentBigView);

    /**
     * 远端是否关闭视频
     */
    void onUserMuteVideo(int uid,boolean muted,boolean isCurrentBigView);

    /**********************************************Rtm*************************************/
    /**
     * rtm连接状态发生变化
     */
    void onRtmConnectionStateChanged(int state, int reason);

    /**
     * 远端点对点消息到来
     */
    void onPeerMessageReceived(RtmMessage rtmMessage, String peerId);

    /**********************************************新增策略接口*************************************/
    /**
     * 会议设置管理员变化
     */
    void onAdminChange(MsgAdminChange msgAdminChange,int senderId);

    /**
     * 用户离开rtm
     */
    void onUserLeftRtm(MsgUserLeft msgUserLeft);

    /**
     * 本端用户举手状态变化
     * @param msgStateChange 举手
     * @param senderId 变化用户userId
     */
    void onHandStateChanged(MsgHandUpChange msgStateChange,int senderId);

    /**
     * 主会场发生变化
     */
    void onBigViewChanged(List<MsgVideoBig> msgVideoBigList, int senderId);

    /**
     * 本端用户视频状态发生变化
     */
    void onUserVideoChanged(MsgVideoChange msgVideoChange,int senderId);

    /**
     * 本端用户音频状态发生变化
     */
    void onUserAudioChanged(MsgAudioChange msgAudioChange, int senderId, boolean isCurrentBigView);

    /**
     * 本端增加管理员
     */
    void onUserAdminChanged(List<MsgAdminChange> msgAdminChanges, int senderId, boolean isCurrentBigView);

    /**
     * 全部放下举手
     */
    void onHandDownAll(MsgHandDownAll msgHandDownAll,int senderId);

    /**
     * 全部静音
     */
    void onMuteAll(MsgMuteAllAudio msgMuteAllAudio,int senderId);

    /**
     * 被踢（他人）
     */
    void onUserKicked(MsgUserKicked msgUserKicked, int senderId, boolean isCurrentBigView);

    /**
     * 本次会议锁定变化
     */
    void onMeetingLockStateChanged(MsgLockedChange msgLockedChange, int senderId);

    /**
     * 本人用户名发生变化（别人）
     */
    void onUserNameChanged(MsgNameChange msgNameChange, int senderId, boolean isCurrentBigView);

    /**
     * 针对会议修改会议室内radio人数
     */
    void onMemberCountUpdated(int total);

    /**
     * onConnectionStateChanged  rtc通道状态发生变化
     */
    void onConnectionStateChanged(int state, int reason);

    /**
     * 会议解散
     */
    void onMeetingDismissed(MsgMeetingDismissed msgMeetingDismissed,int senderId);

}
