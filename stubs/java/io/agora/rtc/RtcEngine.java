// Stand-in for the Agora RTC engine: a plain stand-in, because the real media engine, camera and
// microphone cannot run here. It keeps what it is told (channel, uid, local mute flags,
// speakerphone, camera facing, encoder configuration) and reports join, leave and audio-route
// changes to the event handler, posted to the main Looper as the app touches views from those
// callbacks.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    /** Audio route codes passed to onAudioRouteChanged. */
    private static final int AUDIO_ROUTE_EARPIECE = 1;
    private static final int AUDIO_ROUTE_SPEAKERPHONE = 3;

    private static RtcEngine lastCreated;

    private final IRtcEngineEventHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String channelName;
    private int uid;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;
    private VideoEncoderConfiguration videoEncoderConfiguration;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        lastCreated = new RtcEngine(handler);
        return lastCreated;
    }

    public static synchronized void destroy() {
        lastCreated = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        this.channelName = channelName;
        this.uid = optionalUid;
        final long start = SystemClock.elapsedRealtime();
        mainHandler.post(() -> handler.onJoinChannelSuccess(channelName, optionalUid,
                (int) (SystemClock.elapsedRealtime() - start)));
        return 0;
    }

    public int leaveChannel() {
        channelName = null;
        mainHandler.post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
        final int route = enabled ? AUDIO_ROUTE_SPEAKERPHONE : AUDIO_ROUTE_EARPIECE;
        mainHandler.post(() -> handler.onAudioRouteChanged(route));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    // Read accessors for tests: the engine created last and not destroyed, and what it was told.

    public static synchronized RtcEngine getLastCreated() {
        return lastCreated;
    }

    /** The channel joined last, or null when not in a channel. */
    public String getChannelName() {
        return channelName;
    }

    public int getUid() {
        return uid;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    /** Whether the front camera is the one in use (it is at first; switchCamera swaps). */
    public boolean isFrontCamera() {
        return frontCamera;
    }

    public VideoEncoderConfiguration getVideoEncoderConfiguration() {
        return videoEncoderConfiguration;
    }
}
