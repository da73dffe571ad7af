/*
 * Carries the changeable settings of a room, identified by room_id and meeting_no: the name, the
 * lock state and the two free-control flags. Unset ints read as 0 and unset booleans as false, so
 * a partly filled object reports those defaults for the fields left out.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

//记录 更新该会议 房间的可变信息的数据结构
public class UpdateRoomInfo {
    //房间id
    private int room_id;
    //唯一的会议号码
    private int meeting_no;
    //房间名字
    private String room_name;
    //房间状态
    private boolean is_locked;
    //音频可自主开关
    private boolean is_audio_free;
    //视频可自主开关
    private boolean is_video_free;

    /**
     * room_id is an int field here, while RoomInfo has no room id and the MeetingRoomMsg
     * subclasses expose it through getRoom_id.
     */
    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getMeeting_no() {
        return meeting_no;
    }

    public void setMeeting_no(int meeting_no) {
        this.meeting_no = meeting_no;
    }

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

    public boolean isIs_audio_free() {
        return is_audio_free;
    }

    public void setIs_audio_free(boolean is_audio_free) {
        this.is_audio_free = is_audio_free;
    }

    public boolean isIs_video_free() {
        return is_video_free;
    }

    public void setIs_video_free(boolean is_video_free) {
        this.is_video_free = is_video_free;
    }

    @Override
    public String toString() {
        // Prints room_name quoted and every other field raw.
        return "UpdateRoomInfo{" +
                "room_id=" + room_id +
                ", meeting_no=" + meeting_no +
                ", room_name='" + room_name + '\'' +
                ", is_locked=" + is_locked +
                ", is_audio_free=" + is_audio_free +
                ", is_video_free=" + is_video_free +
                '}';
    }
}
