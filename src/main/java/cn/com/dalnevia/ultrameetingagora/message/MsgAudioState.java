/*
 * Data holder pairing a user ID with whether that user's audio is currently on. toString prints
 * both fields for logging. The flag defaults to false when it is never set.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgAudioState extends JsonBean {

    private int user_id;//user_id
    private boolean is_audio_on;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isIs_audio_on() {
        return is_audio_on;
    }

    public void setIs_audio_on(boolean is_audio_on) {
        this.is_audio_on = is_audio_on;
    }

    @Override
    public String toString() {
        return "MsgAudioState{" +
                "user_id=" + user_id +
                ", is_audio_on=" + is_audio_on +
                '}';
    }
}
