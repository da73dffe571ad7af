/*
 * Server snapshot of one participant: identity, admin role, permission flags, live device flags,
 * hand-raise state, platform and entry time. The permission flags is_audio_enable and
 * is_video_enable are separate fields from the device flags is_audio_on and is_video_on. Each is
 * set independently, and nothing here keeps them consistent. The class carries no client-only
 * state; ScreenVideoMember repeats these fields and adds self, creator, rendering and offline
 * markers.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

//服务器返回的 参会人员的状况
public class MeetingMember {
    //成员的id
    private int user_id;
    //成员的名字
    private String user_name;
    //是否是管理员
    private boolean is_admin;
    //是否禁言
    private boolean is_audio_enable;
    //是否禁止视频
    private boolean is_video_enable;
    //是否视频主屏
    private boolean is_video_main;
    //是否开启视频
    private boolean is_video_on;
    //是否开启麦克风
    private boolean is_audio_on;
    //是否举手
    private boolean is_hand_up;
    //登录的终端
    private String platform;
    //进入房间的时间
    private String entry_time;

    /**
     * user_id is an int here, while JoinMeetingRoomMsg keeps the user id as a String.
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

    /**
     * is_admin is a single flag; unlike JoinMeetingRoomMsg's numeric user_role, no role number is
     * held here.
     */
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

    public boolean isIs_video_on() {
        return is_video_on;
    }

    public void setIs_video_on(boolean is_video_on) {
        this.is_video_on = is_video_on;
    }

    public boolean isIs_audio_on() {
        return is_audio_on;
    }

    public void setIs_audio_on(boolean is_audio_on) {
        this.is_audio_on = is_audio_on;
    }

    public boolean isIs_hand_up() {
        return is_hand_up;
    }

    public void setIs_hand_up(boolean is_hand_up) {
        this.is_hand_up = is_hand_up;
    }

    /**
     * platform is free text, and no set of allowed values is checked.
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * entry_time stays as the server's raw string; no time parsing is done.
     */
    public String getEntry_time() {
        return entry_time;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }

    /**
     * Lists every field for logging; strings are quoted, while booleans and the id are not.
     */
    @Override
    public String toString() {
        return "MeetingMember{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", is_admin=" + is_admin +
                ", is_audio_enable=" + is_audio_enable +
                ", is_video_enable=" + is_video_enable +
                ", is_video_main=" + is_video_main +
                ", is_video_on=" + is_video_on +
                ", is_audio_on=" + is_audio_on +
                ", is_hand_up=" + is_hand_up +
                ", platform='" + platform + '\'' +
                ", entry_time='" + entry_time + '\'' +
                '}';
    }
}
