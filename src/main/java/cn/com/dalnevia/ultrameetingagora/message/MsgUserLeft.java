package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Payload of cmd 206: the member with user_id has left the channel.
 */
public class MsgUserLeft extends JsonBean {
    private int user_id;//离开频道的用户ID

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "MsgUserLeft{" +
                "user_id=" + user_id +
                '}';
    }
}
