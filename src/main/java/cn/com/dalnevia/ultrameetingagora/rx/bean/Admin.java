package cn.com.dalnevia.ultrameetingagora.rx.bean;

/**
 * One entry of the handle_admin request field: user_id and whether it is host afterwards.
 */
public class Admin {
    private int user_id;
    private boolean is_admin;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }
}
