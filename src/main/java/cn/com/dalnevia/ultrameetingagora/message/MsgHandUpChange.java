/*
 * Data holder pairing a user ID with that user's hand-up flag. toString prints both fields, for
 * example MsgHandUpChange{user_id=39, is_hand_up=true}.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgHandUpChange extends JsonBean {

    private int user_id;//user_id
    private boolean is_hand_up;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_hand_up() {
        return is_hand_up;
    }

    public void setIs_hand_up(boolean is_hand_up) {
        this.is_hand_up = is_hand_up;
    }

    @Override
    public String toString() {
        return "MsgHandUpChange{" +
                "user_id=" + user_id +
                ", is_hand_up=" + is_hand_up +
                '}';
    }
}
