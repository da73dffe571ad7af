package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Sent (cmd 206) when the current user leaves. It is written as {"user_id":n}, the same as
 * MsgUserLeft, which is what the receiver parses.
 */
public class MsgLeaveChannel extends JsonBean {
    private int user_id;//离开频道的用户ID

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "MsgLeaveChannel{" +
                "user_id=" + user_id +
                '}';
    }
}
