/*
 * Holds the account the server returns: numeric id, display name and session token, under the
 * server's snake_case keys, with setters so one can also be built by hand.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

/**
 * 登录/修改用户信息成功后返回的用户信息，字段名与服务端一致。
 */
public class LoginMsg {
    private int user_id;
    private String user_name;
    private String user_token;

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

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * The output includes user_token in full, so logging this object writes the token into the
     * log.
     */
    @Override
    public String toString() {
        return "LoginMsg{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_token='" + user_token + '\'' +
                '}';
    }
}
