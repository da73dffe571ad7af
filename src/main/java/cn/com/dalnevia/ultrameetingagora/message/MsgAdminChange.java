package cn.com.dalnevia.ultrameetingagora.message;

/**
 * Host change for one user: is_admin says whether user_id is host afterwards. Sent as a list
 * (cmd 101) or as one object (cmd 205).
 */
public class MsgAdminChange extends JsonBean {
    private int user_id;//所操作的用户ID
    private boolean is_admin;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    @Override
    public String toString() {
        return "MsgAdminChange{" +
                "user_id=" + user_id +
                ", is_admin=" + is_admin +
                '}';
    }
}
