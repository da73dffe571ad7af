/*
 * Mutable holder for one meeting member's data: an int id, a display name, an admin flag, enable
 * and on flags for audio and video, a main-video flag, a raised-hand flag, a platform string and
 * an entry time kept as text. Each field has a plain getter and setter with no checks, so any
 * value is accepted, including null strings. toString prints every field.
 */
package cn.com.dalnevia.ultrameetingagora.bean;

public class UserInfo {
    /**
     * A primitive, so an id that was never set reads as 0 rather than null.
     */
    private int user_id ;
    private String user_name ;
    private boolean is_admin;
    private boolean is_audio_enable;
    private boolean is_video_enable;
    private boolean is_video_main;
    private boolean is_video_on;
    private boolean is_audio_on;
    private boolean is_hand_up;
    private String platform;
    /**
     * Kept as a string that nothing here parses or validates, so ordering members by entry time
     * needs a separate parse step.
     */
    private String entry_time;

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

    /**
     * Boolean getters are named isIs_… because the fields keep their is_ prefix; renaming either
     * one changes the derived JavaBeans property name.
     */
    public boolean isIs_admin() {
        return is_admin;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public boolean isIs_audio_enable() {
        return is_audio_enable;
    }

    public void setIs_audio_enable(boolean is_audio_enable) {
        this.is_audio_enable = is_audio_enable;
    }

    public boolean isIs_video_enable() {
        return is_video_enable;
    }

    public void setIs_video_enable(boolean is_video_enable) {
        this.is_video_enable = is_video_enable;
    }

    public boolean isIs_video_main() {
        return is_video_main;
    }

    public void setIs_video_main(boolean is_video_main) {
        this.is_video_main = is_video_main;
    }

    public boolean isIs_video_on() {
        return is_video_on;
    }

    public void setIs_video_on(boolean is_video_on) {
        this.is_video_on = is_video_on;
    }

    public boolean isIs_audio_on() {
        return is_audio_on;
    }

    public void setIs_audio_on(boolean is_audio_on) {
        this.is_audio_on = is_audio_on;
    }

    public boolean isIs_hand_up() {
        return is_hand_up;
    }

    public void setIs_hand_up(boolean is_hand_up) {
        this.is_hand_up = is_hand_up;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset; the id and
        // the booleans print bare.
        return "UserInfo{" +
                "user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", is_admin=" + is_admin +
                ", is_audio_enable=" + is_audio_enable +
                ", is_video_enable=" + is_video_enable +
                ", is_video_main=" + is_video_main +
                ", is_video_on=" + is_video_on +
                ", is_audio_on=" + is_audio_on +
                ", is_hand_up=" + is_hand_up +
                ", platform='" + platform + '\'' +
                ", entry_time='" + entry_time + '\'' +
                '}';
    }
}
