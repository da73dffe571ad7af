/*
 * Data holder carrying a single hand-up flag, with no user ID, so it applies to all members at
 * once rather than to one user.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgHandDownAll extends JsonBean {
    private boolean is_hand_up;

    public boolean isIs_hand_up() {
        return is_hand_up;
    }

    public void setIs_hand_up(boolean is_hand_up) {
        this.is_hand_up = is_hand_up;
    }

    @Override
    public String toString() {
        return "MsgHandDownAll{" +
                "is_hand_up=" + is_hand_up +
                '}';
    }
}
