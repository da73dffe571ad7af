/*
 * Data holder for one flag, whether members may speak freely. When it is never set, the flag reads
 * false.
 */
package cn.com.dalnevia.ultrameetingagora.message;

public class MsgMuteAllAudio extends JsonBean {
    private boolean is_audio_free;

    public boolean isIs_audio_free() {
        return is_audio_free;
    }

    public void setIs_audio_free(boolean is_audio_free) {
        this.is_audio_free = is_audio_free;
    }

    @Override
    public String toString() {
        return "MsgMuteAllAudio{" +
                "is_audio_free=" + is_audio_free +
                '}';
    }
}
