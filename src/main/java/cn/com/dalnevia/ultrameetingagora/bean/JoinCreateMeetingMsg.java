/*
 * Generic wrapper for the server's create-or-join reply. R and U are chosen by the caller, so the
 * room part and the user part can be bound to any types.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

/**
 * 从服务器返回的 安卓创建 或者 加入会议的信息
 */

public class JoinCreateMeetingMsg<R,U> {
    /**
     * toString prints both parts through their own toString, or null if unset.
     */
    private R room_info;
    private U user_info;

    public R getRoom_info() {
        return room_info;
    }

    public void setRoom_info(R room_info) {
        this.room_info = room_info;
    }

    public U getUser_info() {
        return user_info;
    }

    public void setUser_info(U user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        return "JoinCreateMeetingMsg{" +
                "room_info=" + room_info +
                ", user_info=" + user_info +
                '}';
    }
}
