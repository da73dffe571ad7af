/*
 * Rename notice sent in a channel message: the sender sets both fields, and a receiver rebuilds it
 * through JsonBean.fromJson and shows user_name for user_id.
 */
package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Payload of cmd 201: user_id now shows as user_name.
 */
public class MsgNameChange extends JsonBean {
    private int user_id;//改名的用户ID
    /**
     * Goes out as typed, since MeetingMessage turns off HTML escaping.
     */
    private String user_name;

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

    @Override
    public String toString() {
        return "MsgNameChange{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
