/*
 * Plain bean describing a room: name, description, creator, meeting number, free-control flags,
 * lock state and a theme label. creator_id and meeting_no are ints, so an absent value reads as 0,
 * and the booleans read as false until set. UpdateRoomInfo carries the changeable subset of these
 * fields plus a room id.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

//记录 该会议 房间的信息的数据结构
public class RoomInfo {
    //房间名字
    private String room_name;
    //房间描述
    private String room_describe;
    //创建者id
    private int creator_id;
    //唯一的会议号码
    private int meeting_no;
    //音频可自主开关
    private boolean is_audio_free;
    //视频可自主开关
    private boolean is_video_free;
    //房间状态  true代表锁  false代表未锁
    private boolean is_locked;
    //房间自定义标签
    private String room_theme;

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_describe() {
        return room_describe;
    }

    public void setRoom_describe(String room_describe) {
        this.room_describe = room_describe;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * An int, unlike the String meeting_no of JoinMeetingRoomMsg; a number above 2147483647 cannot
     * be held here.
     */
    public int getMeeting_no() {
        return meeting_no;
    }

    public void setMeeting_no(int meeting_no) {
        this.meeting_no = meeting_no;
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

    /**
     * true means locked and false unlocked. The flag is only stored; no access check is made here.
     */
    public boolean isIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    public String getRoom_theme() {
        return room_theme;
    }

    public void setRoom_theme(String room_theme) {
        this.room_theme = room_theme;
    }

    @Override
    public String toString() {
        // room_name is quoted, but room_describe and room_theme are printed without quotes, so in
        // the log a null and the text "null" look the same.
        return "RoomInfo{" +
                "room_name='" + room_name + '\'' +
                ", room_describe=" + room_describe +
                ", creator_id=" + creator_id +
                ", meeting_no=" + meeting_no +
                ", is_audio_free=" + is_audio_free +
                ", is_video_free=" + is_video_free +
                ", is_locked=" + is_locked +
                ", room_theme=" + room_theme +
                '}';
    }
}
