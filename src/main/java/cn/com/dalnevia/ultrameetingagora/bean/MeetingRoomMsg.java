/*
 * Base holder keeping one room id as a string, with no toString of its own.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

/**
 * 会议室信息的基类，只保存房间ID（字符串形式）。
 */
public class MeetingRoomMsg {
    private String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
