package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Payload of cmd 107: whether the meeting is locked against new joins.
 */
public class MsgLockedChange extends JsonBean {
    private boolean is_locked;

    public boolean getIs_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }

    @Override
    public String toString() {
        return "MsgLockedChange{" +
                "is_locked=" + is_locked +
                '}';
    }
}
