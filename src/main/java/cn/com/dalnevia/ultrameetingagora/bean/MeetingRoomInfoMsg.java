/*
 * Room-state update message extending MeetingRoomMsg, which supplies the room id. It adds the room
 * name, the lock state, room-wide audio and video state and two auto-control flags. Each is a
 * plain value with no logic.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

/**
 * 更新会议房间状态的数据
 */

public class MeetingRoomInfoMsg extends MeetingRoomMsg{
    private String room_name;
    private boolean is_locked;
    /*全体音频状态*/
    private boolean is_audio_on;
    /*全体视频状态*/
    private boolean is_video_on;
    /*是否禁止音频自主控制*/
    private boolean is_audio_auto_control;
    /*是否禁止视频自主控制*/
    private boolean is_video_auto_control;

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    /**
     * is_audio_on and is_video_on describe the whole room, unlike the per-member fields of the
     * same names in MeetingMember.
     */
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

    /**
     * The auto-control flags are separate from RoomInfo's is_audio_free and is_video_free, and
     * this class does no mapping between them.
     */
    public boolean isIs_audio_auto_control() {
        return is_audio_auto_control;
    }

    public void setIs_audio_auto_control(boolean is_audio_auto_control) {
        this.is_audio_auto_control = is_audio_auto_control;
    }

    public boolean isIs_video_auto_control() {
        return is_video_auto_control;
    }

    public void setIs_video_auto_control(boolean is_video_auto_control) {
        this.is_video_auto_control = is_video_auto_control;
    }

    @Override
    public String toString() {
        // room_id is read from the parent through getRoom_id, since it is not a field here.
        return "MeetingRoomInfoMsg{" +
                "room_id='" + getRoom_id() + '\'' +
                ", room_name='" + room_name + '\'' +
                ", is_locked=" + is_locked +
                ", is_audio_on=" + is_audio_on +
                ", is_video_on=" + is_video_on +
                ", is_audio_auto_control=" + is_audio_auto_control +
                ", is_video_auto_control=" + is_video_auto_control +
                '}';
    }
}
