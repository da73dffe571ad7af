/*
 * Seven no-argument member actions; none names a member, so implementers must track the target
 * member themselves.
 */
package cn.com.dalnevia.ultrameetingagora.callback;

public interface MemberCallback {

    void userAudioChange();

    void setAdmin();

    void bigViewChange();

    void reName();

    void handDown();

    void tickUser();

    void muteRemoteAudio();
}
