/*
 * Data holder pairing a user ID with a flag saying whether that user's video is the main view.
 * toString prints both fields for logging.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgVideoBig extends JsonBean {

    private int user_id;//user_id
    private boolean is_video_main;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_video_main() {
        return is_video_main;
    }

    public void setIs_video_main(boolean is_video_main) {
        this.is_video_main = is_video_main;
    }

    @Override
    public String toString() {
        return "MsgVideoBig{" +
                "user_id=" + user_id +
                ", is_video_main=" + is_video_main +
                '}';
    }
}
