/*
 * Event callbacks for the test call screen, whose names and arguments mirror Agora RTC engine
 * events, and which AgoraTestActivity implements. Times arrive as elapsed values, and remote
 * events are keyed by uid. The stats methods also receive the RtcChannel.
 */
package cn.com.dalnevia.ultrameetingagora.ui.test;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;

public interface TestInterface{
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onFirstLocalAudioFrame(int elapsed);

    void onFirstLocalVideoFrame(int width, int height, int elapsed);

    void onRemoteAudioStateChanged(int uid,int state, int reason, int elapsed);

    void onRemoteVideoStateChanged(int uid,int state, int reason, int elapsed);

    void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats);

    void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats);
}
