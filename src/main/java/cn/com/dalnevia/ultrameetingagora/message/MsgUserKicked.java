package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Payload of cmd 104: the member with user_id was removed from the meeting by the host.
 */
public class MsgUserKicked extends JsonBean {
    private int user_id;//被移出会议的用户ID

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "MsgUserKicked{" +
                "user_id=" + user_id +
                '}';
    }
}
