/*
 * Holds the current user's and meeting's state as mutable static fields, so any class can read or
 * change it without passing an object around. Apart from the two string keys, every field is
 * non-final, and nothing in this class resets them between meetings.
 */
package cn.com.dalnevia.ultrameetingagora.constant;

public class MeetingControlConstant {
    //TODO 当前用户相关
    public static int currUserId;
    public static boolean isCreator;
    public static boolean isSelfDismiss;
    public static boolean isAdmin;
    public static boolean isMuteAllBySelf;
    public static boolean isOpenVideo;
    public static boolean isOpenAudio;
    public static boolean isReName;
    public static boolean isLocked;
    public static boolean isOpenVideoFirst;
    public static boolean isOpenAudioFirst;
    public static String currMeetingName;
    public static String currMeetingSubName;
    public static int currMeetingNo;
    public static int CURR_USER_TYPE = 0;//0访客，1普通
    public static String currUserName;
    public static String currUserPhone;
    public static String currUserToken;
    public static int creator_id;
    public static boolean isUserJoinNoAudio;//只用于说明有人在没音频的时候加入会议
    public static boolean isReConnect;//是否是断线重连
    public static String currRoomTheme;//当前聊天室主题色
    public static String currPlatform;//当前世纪会议平台
    public static boolean isAllMuteAudio;//是否全员静音
    public static boolean isAudioFree;//是否允许发言
    public static boolean isVideoFree;//是否允许上电视墙
    /**
     * This is the only state flag given a starting value of true. Every other boolean here starts
     * false, the ints start at 0 and the strings stay null until assigned.
     */
    public static boolean isAllowUserAudioSelf = true;//是否允许成员自己开/关音频
    public static boolean isBigView;

    //TODO 关于SP
    public static final String AUDIO_SET_KEY = "audio_key";
    public static final String VIDEO_SET_KEY = "video_key";

    //TODO 其他
    public static boolean hasSkipUpdate;//今日跳过升级
}
