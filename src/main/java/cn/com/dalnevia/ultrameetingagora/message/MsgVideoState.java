/*
 * Data holder pairing a user ID with whether that user's video is on. The sample above shows user
 * 39 with video off, and toString prints both fields for logging.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgVideoState extends JsonBean {


    /**
     * user_id : 39
     * is_video_on : false
     */

    private int user_id;//user_id
    private boolean is_video_on;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_video_on() {
        return is_video_on;
    }

    public void setIs_video_on(boolean is_video_on) {
        this.is_video_on = is_video_on;
    }

    @Override
    public String toString() {
        return "MsgVideoState{" +
                "user_id=" + user_id +
                ", is_video_on=" + is_video_on +
                '}';
    }
}
