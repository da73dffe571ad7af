/*
 * Client-side model of one participant on the meeting's active screen, mixing server data with
 * local state. The snake-case fields repeat MeetingMember's fields of the same names. isSelf and
 * isCreator are camel-case flags set on the client, and rtm_left tracks presence in RTM. It also
 * holds the SurfaceView that renders the member's video, which ties each object to a view and its
 * Context.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

import android.view.SurfaceView;

//会议活动屏幕的 视频成员的数据
public class ScreenVideoMember {
    //成员的id
    private int user_id;
    //成员的名字
    private String user_name;
    //用户的平台，windows或AndroidApp或IOSApp中的一个
    private String platform;
    //是否是管理员，true是管理员
    private boolean is_admin;
    //是否可以说话，true可以说，false禁言
    private boolean is_audio_enable;
    //是否允许视频传输用于显示
    private boolean is_video_enable;
    //是否是视频主屏幕Boolean
    private boolean is_video_main;
    //是否是使用音频(麦克风)
    private boolean is_audio_on;
    //是否是使用视频(摄像头)
    private boolean is_video_on;
    //是否举手
    private boolean is_hand_up;
    //是否是自己
    private boolean isSelf;
    //是否是房间的拥有者
    private boolean isCreator;
    //进入该房间的时间HH:mm:SS
    private String entry_time;
    //自己画面渲染的surfaceView
    private SurfaceView surfaceView;
    //该成员是否离开RTM  即是否离线
    private boolean rtm_left;

    /**
     * user_id is an int, matching MeetingMember but not JoinMeetingRoomMsg's String id.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public boolean isIs_audio_enable() {
        return is_audio_enable;
    }

    public void setIs_audio_enable(boolean is_audio_enable) {
        this.is_audio_enable = is_audio_enable;
    }

    public boolean isIs_video_enable() {
        return is_video_enable;
    }

    public void setIs_video_enable(boolean is_video_enable) {
        this.is_video_enable = is_video_enable;
    }

    public boolean isIs_video_main() {
        return is_video_main;
    }

    public void setIs_video_main(boolean is_video_main) {
        this.is_video_main = is_video_main;
    }

    public boolean isIs_audio_on() {
        return is_audio_on;
    }

    public void setIs_audio_on(boolean is_audio_on) {
        this.is_audio_on = is_audio_on;
    }

    public boolean isIs_video_on() {
        return is_video_on;
    }

    public void setIs_video_on(boolean is_video_on) {
        this.is_video_on = is_video_on;
    }

    public boolean isIs_hand_up() {
        return is_hand_up;
    }

    public void setIs_hand_up(boolean is_hand_up) {
        this.is_hand_up = is_hand_up;
    }

    /**
     * The accessors are isSelf and setSelf rather than the is_-prefixed form the server fields
     * use, because this field is camel case.
     */
    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }

    /**
     * A SurfaceView holds its Context, so keeping this object after the screen closes also keeps
     * that screen's activity reachable.
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Only assigns the new view; the old one is neither detached nor released here, so a caller
     * replacing it must do that itself.
     */
    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * rtm_left defaults to false, so a newly built member counts as online until this is set.
     */
    public boolean isRtm_left() {
        return rtm_left;
    }

    public void setRtm_left(boolean rtm_left) {
        this.rtm_left = rtm_left;
    }

    @Override
    public String toString() {
        // surfaceView is printed through the view's own toString, not its content.
        return "ScreenVideoMember{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", platform='" + platform + '\'' +
                ", is_admin=" + is_admin +
                ", is_audio_enable=" + is_audio_enable +
                ", is_video_enable=" + is_video_enable +
                ", is_video_main=" + is_video_main +
                ", is_audio_on=" + is_audio_on +
                ", is_video_on=" + is_video_on +
                ", is_hand_up=" + is_hand_up +
                ", isSelf=" + isSelf +
                ", isCreator= " + isCreator+
                ", entry_time='" + entry_time + '\'' +
                ", surfaceView=" + surfaceView +
                ", rtm_left=" + rtm_left +
                '}';
    }
}
