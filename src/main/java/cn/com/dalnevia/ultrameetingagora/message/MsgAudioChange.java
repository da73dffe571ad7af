/*
 * Data holder for a message naming a user and whether that user's audio is enabled. The getter and
 * setter names are built from the snake_case field names as they stand, which gives names such as
 * isIs_audio_enable.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgAudioChange extends JsonBean {
    private int user_id;//所操作的用户ID
    private boolean is_audio_enable;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_audio_enable() {
        return is_audio_enable;
    }

    public void setIs_audio_enable(boolean is_audio_enable) {
        this.is_audio_enable = is_audio_enable;
    }

    @Override
    public String toString() {
        // Prints both fields so the message can be logged, for example MsgAudioChange{user_id=39,
        // is_audio_enable=true}.
        return "MsgAudioChange{" +
                "user_id=" + user_id +
                ", is_audio_enable=" + is_audio_enable +
                '}';
    }
}
