/*
 * Holds the user's own state on joining a meeting. It extends MeetingRoomMsg, whose room id getter
 * toString also prints. Identity fields, meeting_no included, are strings. Permission and
 * main-screen flags are booleans that read false until set.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

/**
 * 加入会议时 自己的信息，活动屏幕内容
 */

public class JoinMeetingRoomMsg extends MeetingRoomMsg{
    /**
     * user_id is a String here, whereas MeetingMember and ScreenVideoMember keep it as an int, so
     * comparing ids across these classes needs a conversion.
     */
    private String user_id;
    private String user_name;
    private String room_name;
    /**
     * meeting_no is a String here but an int in RoomInfo and UpdateRoomInfo.
     */
    private String meeting_no;
    /*房间：（普通成员）user_role 等于1，（管理员）user_role 等于2*/
    private int user_role;
    /*是否是视频的主屏*/
    private boolean is_video_main;
    /*是否展示视频画面*/
    private boolean is_video_enable;
    /*是否允许音频*/
    private boolean is_audio_enable;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getMeeting_no() {
        return meeting_no;
    }

    public void setMeeting_no(String meeting_no) {
        this.meeting_no = meeting_no;
    }

    public int getUser_role() {
        return user_role;
    }

    /**
     * Stores any int as given. Only 1 and 2 carry a meaning per the field comment, and no range
     * check is made.
     */
    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public boolean isIs_video_main() {
        return is_video_main;
    }

    public void setIs_video_main(boolean is_video_main) {
        this.is_video_main = is_video_main;
    }

    public boolean isIs_video_enable() {
        return is_video_enable;
    }

    public void setIs_video_enable(boolean is_video_enable) {
        this.is_video_enable = is_video_enable;
    }

    public boolean isIs_audio_enable() {
        return is_audio_enable;
    }

    public void setIs_audio_enable(boolean is_audio_enable) {
        this.is_audio_enable = is_audio_enable;
    }

    @Override
    public String toString() {
        // room_id comes from the parent through getRoom_id, since this class has no field of its
        // own for it.
        return "JoinMeetingRoomMsg{" +
                "user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", room_name='" + room_name + '\'' +
                ", room_id='" + getRoom_id() + '\'' +
                ", meeting_no='" + meeting_no + '\'' +
                ", user_role=" + user_role +
                ", is_video_main=" + is_video_main +
                ", is_video_enable=" + is_video_enable +
                ", is_audio_enable=" + is_audio_enable +
                '}';
    }
}
