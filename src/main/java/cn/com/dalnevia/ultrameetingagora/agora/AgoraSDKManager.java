/*
 * Wraps the Agora RTC engine (audio and video) and the RTM client (signaling) in one lazily
 * created singleton, and passes their SDK events on to registered MeetingCallback listeners.
 * Callers get the instance, run initAgoraSDK once, log in to RTM, then join the RTM channel and
 * the RTC channel with the same meeting number. After that they attach local and remote
 * SurfaceViews, and leaveChannel undoes both joins. Channel messages arrive as JSON with a numeric
 * cmd and a data payload. The channel listener updates the member state in GlobalConstant and
 * MeetingControlConstant before notifying the callbacks. Most public methods assume initAgoraSDK
 * has already created the engine and client.
 */
package cn.com.dalnevia.ultrameetingagora.agora;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.app.UltraApplication;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.callback.JoinRtmChannelCallback;
import cn.com.dalnevia.ultrameetingagora.callback.LoginRtmCallback;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingCallback;
import cn.com.dalnevia.ultrameetingagora.callback.RTMGlobalCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.message.MeetingMessage;
import cn.com.dalnevia.ultrameetingagora.message.MsgAdminChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioState;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandDownAll;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandUpChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgLockedChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgMeetingDismissed;
import cn.com.dalnevia.ultrameetingagora.message.MsgMuteAllAudio;
import cn.com.dalnevia.ultrameetingagora.message.MsgNameChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserKicked;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserLeft;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoBig;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoState;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AgoraSDKManager {
    /**
     * Application context taken in the constructor and kept for the life of the process;
     * initAgoraSDK and createSurfaceView read it.
     */
    private static Context appContext;
    private static AgoraSDKManager instance;
    /**
     * A single MATCH_PARENT, centered LayoutParams built in the constructor and passed to addView
     * for every local and remote SurfaceView, so each video fills its container.
     */
    private static FrameLayout.LayoutParams layoutParams;
    /**
     * These stay null until initAgoraSDK runs. Methods that check for null log and return; the
     * others expect both to be set.
     */
    private RtcEngine mRtcEngine;
    private RtmClient mRtmClient;
    /**
     * Set by joinRtmChannel and used by message sending, member queries and leaveChannel; only the
     * most recently created channel is held.
     */
    private RtmChannel mRtmChannel;
    /**
     * Listeners notified by all three SDK listener fields below.
     */
    private List<MeetingCallback> meetingCallbacks;
    /**
     * Only previewLocalVideo touches this map, removing the current user's entry when preview is
     * turned off.
     */
    private HashMap<Integer, VideoCanvas> videoCanvasMap = new HashMap<>();
    /**
     * Keeps the last non-null listener, and a null argument leaves the previous one in place. Only
     * the RTM connection handler uses it, for the case flagged there.
     */
    public void setRtmGlobalCallback(RTMGlobalCallback rtmGlobalCallback){
        UltraLog.e("regggggg ");
        if(rtmGlobalCallback!=null){
            callback = rtmGlobalCallback;
        }
    }
    private RTMGlobalCallback callback;

    /**
     * Private, so getInstance is the only way to obtain a manager; it prepares context, layout and
     * the listener list but no SDK objects.
     */
    private AgoraSDKManager() {
        appContext = UltraApplication.getApplicationInstance();
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // A copy-on-write list lets SDK callback threads loop over the listeners while other code
        // adds or removes them. Each loop walks a snapshot, so it cannot throw
        // ConcurrentModificationException.
        meetingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Builds both SDK objects from the app id string resource and the listener fields. Those
     * fields are instance initializers, so they are already set when this runs. Any exception is
     * logged and swallowed, leaving the engine or client null for the null-checked methods to
     * report.
     */
    public void initAgoraSDK() {
        try {
            mRtcEngine = RtcEngine.create(appContext, appContext.getString(R.string.agora_app_id), mRtcEngineEventHandler);
            mRtmClient = RtmClient.createInstance(appContext, appContext.getString(R.string.agora_app_id), mRtmClientListener);

            // 70 plays remote audio below the engine's unchanged level of 100.
            mRtcEngine.adjustPlaybackSignalVolume(70);

            mRtcEngine.setAudioProfile(1, 0);
            mRtcEngine.setChannelProfile(0);

            // Encoder settings need mRtcEngine, so this step comes after the engine has been
            // created.
            setVideoEncoderConfiguration(3);
            UltraLog.e("Agora RtcEngine init success.");
        } catch (Exception e) {
            UltraLog.e("Agora SDK init failed, because " + e.toString() + ".");
            e.printStackTrace();
        }
    }

    /**
     * The first null test skips the lock once an instance exists. The second test, inside the
     * class lock, stops two threads from each constructing a manager. The returned instance has no
     * engine or client until initAgoraSDK is called.
     */
    public static AgoraSDKManager getInstance() {
        if (instance == null) {
            synchronized (AgoraSDKManager.class) {
                if (instance == null) {
                    instance = new AgoraSDKManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. The same object added twice is stored twice and receives each event twice.
     */
    public void setMeetingCallback(MeetingCallback meetingCallback) {
        if(meetingCallback != null) {
            meetingCallbacks.add(meetingCallback);
        }
    }

    /**
     * The list's remove drops only the first match, so an object added twice needs two calls to be
     * fully removed.
     */
    public void removeMeetingCallback(MeetingCallback meetingCallback) {
        if(meetingCallback != null && meetingCallbacks.contains(meetingCallback)) {
            meetingCallbacks.remove(meetingCallback);
        }
    }

    /**
     * The numeric user id becomes the RTM user id string. Channel handlers later turn senders' ids
     * back into numbers with Integer.valueOf, so ids in the channel need to be decimal integers.
     * loginRtmCallback must be non-null because both outcomes call it.
     */
    public void loginRtm(String rtmToken, int currUserId, final LoginRtmCallback loginRtmCallback) {
        // If initAgoraSDK has not created the client, the login is skipped and loginRtmCallback is
        // never invoked.
        if(mRtmClient == null){
            UltraLog.e("**********************************");
            return;
        }
        mRtmClient.login(rtmToken, String.valueOf(currUserId), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UltraLog.e("login rtm success");
                loginRtmCallback.loginRtmSuccess();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                UltraLog.e("login rtm failed, because " + errorInfo.toString());
                loginRtmCallback.loginRtmFailed(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Only a successful logout clears GlobalConstant.hasLoginRTM; after a failure the flag is left
     * as it was.
     */
    public void logoutRtm() {
        if(mRtmClient == null){
            UltraLog.e("**********************************");
            return;
        }
        mRtmClient.logout(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UltraLog.e("logout rtm success");
                GlobalConstant.hasLoginRTM = false;
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                UltraLog.e("logout rtm failed: " + errorInfo.toString());
            }
        });
    }


    /**
     * mRtmClient is used without a null check, so initAgoraSDK and loginRtm must have run first.
     * The meeting number names the RTM channel, the same value joinRtcChannel uses for the RTC
     * channel. mRtmChannel is replaced before join is attempted, so later sends and leaveChannel
     * target this channel even if joining fails. joinRtmChannelCallback must be non-null.
     */
    public void joinRtmChannel(String rtmToken, String meetingNum, int currUserId, final JoinRtmChannelCallback joinRtmChannelCallback) {
        mRtmChannel = mRtmClient.createChannel(meetingNum, mRtmChannelListener);
        mRtmChannel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UltraLog.e("join rtm channel success");
                joinRtmChannelCallback.joinRtmChannelSuccess();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

                joinRtmChannelCallback.joinRtmChannelFailed(errorInfo.getErrorCode(), errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Audio, video and local preview are switched on before joining, so the local stream is ready
     * when the channel starts. The engine's joinChannel return code comes back unchanged. The
     * actual join outcome arrives later through onJoinChannelSuccess in mRtcEngineEventHandler.
     */
    public int joinRtcChannel(String rtcToken, String meetingNum, int currUserId) {
        mRtcEngine.enableAudio();
        mRtcEngine.enableVideo();
        mRtcEngine.startPreview();
        // currUserId becomes the RTC uid, matching the id used for the RTM login, so one number
        // identifies a user on both channels.
        int result= mRtcEngine.joinChannel(rtcToken, meetingNum, "Extra Optional Data", currUserId);
        UltraLog.e("join result: "+result);
        return result;
    }

    /**
     * Undoes joinRtcChannel in reverse order, then leaves and releases the RTM channel; mRtcEngine
     * and mRtmChannel must both exist. The RTM login stays active, so logoutRtm is a separate
     * step.
     */
    public void leaveChannel() {
        mRtcEngine.leaveChannel();
        mRtcEngine.stopPreview();
        mRtcEngine.disableAudio();
        mRtcEngine.disableVideo();
        // Passing null means the result of leaving is not reported to anyone.
        mRtmChannel.leave(null);
        mRtmChannel.release();
    }

    public void setupLocalVideo(FrameLayout flMain, SurfaceView surfaceView, int currUserId) {
        UltraLog.e("uid: "+currUserId);
        // Adding a View that still has a parent makes addView throw IllegalStateException.
        // Detaching it from any earlier container first lets one SurfaceView be moved between
        // layouts.
        if((surfaceView.getParent() != null) && (surfaceView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) (surfaceView.getParent())).removeView(surfaceView);
            UltraLog.e("has parent , remove");
        }
        flMain.addView(surfaceView, layoutParams);
        UltraLog.e("add");

        // RENDER_MODE_HIDDEN scales the video to fill the view and crops whatever does not match
        // the view's aspect ratio.
        VideoCanvas videoCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, currUserId);
        mRtcEngine.setupLocalVideo(videoCanvas);
    }

    /**
     * With isOn true, the view is rebound before preview starts so the preview has a canvas to
     * draw into. With isOn false, only the preview stops; the canvas set on the engine is not
     * cleared.
     */
    public void previewLocalVideo(boolean isOn, FrameLayout flMain, SurfaceView surfaceView, int currUserId) {
        if(isOn) {
            setupLocalVideo(flMain, surfaceView, currUserId);
            mRtcEngine.startPreview();
        } else {
            mRtcEngine.stopPreview();
            videoCanvasMap.remove(currUserId);
        }
    }

    /**
     * The view comes from the engine's own factory, built on the application context.
     */
    public SurfaceView createSurfaceView() {
        return RtcEngine.CreateRendererView(appContext);
    }

    /**
     * Uses the same detach-then-add steps as setupLocalVideo, but binds the canvas to
     * remoteUserId's incoming stream.
     */
    public void setupRemoteView(FrameLayout flRemoteVideo, SurfaceView surfaceView, int remoteUserId) {
        if((surfaceView.getParent() != null) && (surfaceView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) (surfaceView.getParent())).removeView(surfaceView);
        }
        flRemoteVideo.addView(surfaceView, layoutParams);

        VideoCanvas videoCanvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUserId);
        mRtcEngine.setupRemoteVideo(videoCanvas);
    }

    /**
     * This and the wrappers below log and return instead of calling into the SDK when initAgoraSDK
     * has not produced an engine.
     */
    public void muteLocalAudioStream(boolean needMute) {
        if(mRtcEngine == null) {
            UltraLog.e("mute local audio failed, because rtcEngine is null");
            return ;
        }

        mRtcEngine.muteLocalAudioStream(needMute);
    }

    public void muteLocalVideoStream(boolean needMute) {
        if(mRtcEngine == null) {
            UltraLog.e("mute local video failed, because rtcEngine is null");
            return ;
        }
        mRtcEngine.muteLocalVideoStream(needMute);
    }

    public void switchCamera() {
        if(mRtcEngine == null) {
            UltraLog.e("switch camera failed, because rtcEngine is null");
            return ;
        }
        mRtcEngine.switchCamera();
    }

    /**
     * Calls the same engine method as muteLocalVideoStream.
     */
    public void muteVideoStream(boolean mute) {
        if(mRtcEngine == null) {
            UltraLog.e("mute stream failed, because rtcEngine is null");
            return ;
        }
        mRtcEngine.muteLocalVideoStream(mute);
    }

    /**
     * True sends playback to the loudspeaker; false routes it to the earpiece or a connected
     * headset.
     */
    public void setEnableSpeakerPhone(boolean enableSpeakerPhone) {
        if(mRtcEngine == null) {
            UltraLog.e("setEnableSpeakerPhone failed, rtcEngine == null");
            return ;
        }
        mRtcEngine.setEnableSpeakerphone(enableSpeakerPhone);
    }

    /**
     * getMembers reports its result asynchronously. This method returns the new list right away,
     * and the callback later clears and refills that same object, or only clears it on failure.
     * Callers therefore see members only after the SDK has delivered them. mRtmChannel must
     * already exist.
     */
    public List<RtmChannelMember> getAllMembersInRoom() {
        List<RtmChannelMember> allMembers = new ArrayList<>();
        mRtmChannel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List<RtmChannelMember> members) {
                allMembers.clear();
                allMembers.addAll(members);
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                allMembers.clear();
            }
        });
        return allMembers;
    }

    /**
     * Serializes the message with toJsonString and sends it as text to everyone in the current RTM
     * channel. This is the outgoing side of the cmd/data JSON that mRtmChannelListener parses. The
     * result is only logged.
     */
    public <T> void sendChannelMessage(final MeetingMessage<T> meetingMessage) {
        mRtmChannel.sendMessage(mRtmClient.createMessage(meetingMessage.toJsonString()), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                UltraLog.e("send message success, message: " + meetingMessage.toJsonString());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                UltraLog.e("send message failed, message: " + meetingMessage.toJsonString());
                UltraLog.e("send message failed, error: " + errorInfo.toString());
            }
        });
    }

    /**
     * Destroys the shared RTC engine, requests an RTM logout, releases the client and clears the
     * singleton so the next getInstance builds a fresh manager. release is called without waiting
     * for the logout result.
     */
    private void destroySDK() {
        if (instance != null) {
            RtcEngine.destroy();
            mRtmClient.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    UltraLog.e("rtm logout success");
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    UltraLog.e("rtm logout failed, because " + errorInfo.toString());
                }
            });
            mRtmClient.release();
            instance = null;
        }
    }

    /**
     * Combines the resolution looked up by VideoResolution.getById with 15 fps and adaptive
     * orientation, which follows how the device is held. The third argument is the bitrate value.
     */
    private void setVideoEncoderConfiguration(int resolutionId) {
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoResolution.getById(resolutionId),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        mRtcEngine.setVideoEncoderConfiguration(configuration);
    }


    /**
     * Connection changes and point-to-point messages go to every MeetingCallback; peer status and
     * token expiry are ignored.
     */
    private RtmClientListener mRtmClientListener = new RtmClientListener() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            UltraLog.e("state: "+state+", reason: "+reason);
            // For reason 5, the flags are set before the callback loop, so listeners already see
            // isReConnect true and hasLoginRTM false.
            if (reason == 5) {
                MeetingControlConstant.isReConnect=true;
                GlobalConstant.hasLoginRTM=false;
            }
            // Each callback receives the SDK's state and reason unchanged, including the case
            // handled just below.
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onRtmConnectionStateChanged(state, reason);
            }
            // The same account has logged in elsewhere
            if (state == 5 && reason == 8) {
                // Only one RTMGlobalCallback is held. If none was registered, only the
                // MeetingCallbacks above learn of this state.
                if (null != callback)
                {
                    AgoraSDKManager.this.callback.rtmHasLoginOther();
                }

            }
        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }

        @Override
        public void onTokenExpired() {

        }

        // Point-to-point messages are not parsed; the raw message and sender id go straight to
        // each callback.
        @Override
        public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
            UltraLog.e("rtmMessage0: "+rtmMessage.toString());
            UltraLog.e("rtmMessage: "+rtmMessage.getText());
            UltraLog.e("peerId: "+peerId);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onPeerMessageReceived(rtmMessage, peerId);
            }
        }
    };

    /**
     * Member counts, joins and leaves are passed on, attribute updates are only logged, and
     * channel messages are parsed as commands.
     */
    private RtmChannelListener mRtmChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int memberCount) {
            UltraLog.e("memberCount: "+memberCount);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onMemberCountUpdated(memberCount);
            }
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            UltraLog.e("update");
        }

        // Each message is a JSON object with an integer cmd and a data string holding that
        // command's own JSON. Every branch updates GlobalConstant or MeetingControlConstant first
        // and loops the callbacks afterwards, so listeners read the updated state. The sender's
        // RTM user id is passed to listeners as an Integer.
        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            UltraLog.e("received message0: " + rtmMessage.toString());
            UltraLog.e("received message: " + rtmMessage.getText());
            try {
                JSONObject jsonObject = new JSONObject(rtmMessage.getText());
                // A missing or non-numeric cmd makes optInt return 0. No case matches 0, so the
                // message falls to default and is dropped.
                int cmd = jsonObject.optInt("cmd");
                String data = jsonObject.optString("data");
                // Set per branch to tell listeners whether the affected user is the one in the big
                // view, GlobalConstant.bigViewMember.
                boolean isCurrentBigView;
                switch (cmd) {
                    // Batch admin change with a JSON array as data. The first pass sets each
                    // listed user's admin flag in allUserMembers and enables audio for new admins.
                    // Audio is left alone on demotion, and MeetingControlConstant.isAdmin changes
                    // when the current user is listed.
                    case 101:
                        UltraLog.e("content: " + data);
                        List<MsgAdminChange> admins = new Gson().fromJson(data, new TypeToken<List<MsgAdminChange>>() {
                        }.getType());
                        isCurrentBigView = false;
                        for (MsgAdminChange admin : admins) {
                            UltraLog.e("aa: "+admin);
                            // True if any entry in the batch matches the big-view user. For
                            // example, a batch for users 7 and 9 while user 9 is in the big view
                            // gives true.
                            if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == admin.getUser_id()) {
                                isCurrentBigView = true;
                            }
                            for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                                if (screenVideoMember.getUser_id() == admin.getUser_id()) {
                                    screenVideoMember.setIs_admin(admin.isIs_admin());
                                    if (admin.isIs_admin()) {
                                        screenVideoMember.setIs_audio_enable(true);
                                    }
                                }
                            }
                            if(admin.getUser_id()== MeetingControlConstant.currUserId){
                                MeetingControlConstant.isAdmin=admin.isIs_admin();
                            }
                        }
                        // Re-sorting runs as a second pass, so every flag in the batch is already
                        // set before any member is handed to sortAllMember or sortScreenMember.
                        for (MsgAdminChange admin : admins) {
                            ScreenVideoMember member = GlobalConstant.getMemberById(admin.getUser_id());
                            if (member != null) {
                                GlobalConstant.getInstance().sortAllMember(member);
                            }
                            ScreenVideoMember screenMember = GlobalConstant.getMemberById2(admin.getUser_id());

                            if (screenMember != null) {
                                GlobalConstant.getInstance().sortScreenMember(screenMember);
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserAdminChanged(admins, Integer.valueOf(rtmChannelMember.getUserId()), isCurrentBigView);
                        }
                        break;

                    // Hand-state change; the break stops at the first member with a matching id.
                    // Case 202 below runs the same steps.
                    case 102:
                        MsgHandUpChange handUpChange = MsgHandUpChange.fromJson(data, MsgHandUpChange.class);
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == handUpChange.getUser_id()) {
                                screenVideoMember.setIs_hand_up(handUpChange.isIs_hand_up());
                                break;
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onHandStateChanged(handUpChange, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Big-view change. The current big member is removed for the screen first,
                    // then is_video_main is set for each listed user, and main users also get
                    // audio enabled. bigViewChanged runs once after all flags are set, and each
                    // listed user is then re-sorted.
                    case 103:
                        List<MsgVideoBig> mainMembers = new Gson().fromJson(data, new TypeToken<List<MsgVideoBig>>() {
                        }.getType());
                        GlobalConstant.getInstance().removeBigMemberForScreen();
                        for (MsgVideoBig videoMain : mainMembers) {
                            for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                                if (screenVideoMember.getUser_id() == videoMain.getUser_id()) {
                                    screenVideoMember.setIs_video_main(videoMain.isIs_video_main());
                                    if(videoMain.isIs_video_main()){
                                        screenVideoMember.setIs_audio_enable(true);
                                    }
                                }
                            }
                        }
                        GlobalConstant.getInstance().bigViewChanged();
                        for (MsgVideoBig videoMain : mainMembers) {
                            ScreenVideoMember member = GlobalConstant.getMemberById(videoMain.getUser_id());
                            if (member != null) {
                                GlobalConstant.getInstance().sortAllMember(member);
                            }
                            ScreenVideoMember screenMember = GlobalConstant.getMemberById2(videoMain.getUser_id());

                            if (screenMember != null) {
                                GlobalConstant.getInstance().sortScreenMember(screenMember);
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onBigViewChanged(mainMembers, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // The big-view check runs before onUserLeave, so it reflects the big-view
                    // member as it stood when the message arrived.
                    case 104:
                        MsgUserKicked userKicked = MsgUserKicked.fromJson(data, MsgUserKicked.class);
                        isCurrentBigView = false;
                        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == userKicked.getUser_id()) {
                            isCurrentBigView = true;
                        }
                        GlobalConstant.getInstance().onUserLeave(userKicked.getUser_id());
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserKicked(userKicked, Integer.valueOf(rtmChannelMember.getUserId()), isCurrentBigView);
                        }
                        break;

                    // Mute-all changes no local state here; listeners receive the message body as
                    // is.
                    case 106:
                        MsgMuteAllAudio muteAllAudio = MsgMuteAllAudio.fromJson(data, MsgMuteAllAudio.class);
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onMuteAll(muteAllAudio, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Audio permission change; the big-view object and the list entry are updated
                    // separately. Disabling audio also forces is_audio_on to false, while enabling
                    // it leaves is_audio_on as it was, so a user allowed to speak stays muted
                    // until they unmute.
                    case 105:
                        MsgAudioChange msgAudioChange = MsgAudioChange.fromJson(data, MsgAudioChange.class);
                        isCurrentBigView = false;
                        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == msgAudioChange.getUser_id()) {
                            GlobalConstant.bigViewMember.setIs_audio_enable(msgAudioChange.isIs_audio_enable());
                            if (!msgAudioChange.isIs_audio_enable()) {
                                GlobalConstant.bigViewMember.setIs_audio_on(false);
                            }
                            isCurrentBigView = true;
                        }
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == msgAudioChange.getUser_id()) {
                                screenVideoMember.setIs_audio_enable(msgAudioChange.isIs_audio_enable());
                                if (!msgAudioChange.isIs_audio_enable()) {
                                    screenVideoMember.setIs_audio_on(false);
                                }
                                break;
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserAudioChanged(msgAudioChange, Integer.valueOf(rtmChannelMember.getUserId()), isCurrentBigView);
                        }
                        break;

                    case 107:
                        MsgLockedChange msgLockedChange = MsgLockedChange.fromJson(data, MsgLockedChange.class);
                        // The lock flag is stored before listeners run, so they can read
                        // MeetingControlConstant.isLocked directly.
                        MeetingControlConstant.isLocked=msgLockedChange.getIs_locked();
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onMeetingLockStateChanged(msgLockedChange, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Dismissal changes no state here; only the listeners react.
                    case 108:
                        MsgMeetingDismissed meetingDismissed = MsgMeetingDismissed.fromJson(data, MsgMeetingDismissed.class);
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onMeetingDismissed(meetingDismissed, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Clears the hand flag on every member whatever the message holds; the parsed
                    // body is only passed on to listeners.
                    case 109:
                        MsgHandDownAll handDownAll = MsgHandDownAll.fromJson(data, MsgHandDownAll.class);
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if(screenVideoMember.isIs_hand_up()){
                                screenVideoMember.setIs_hand_up(false);
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onHandDownAll(handDownAll, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Rename updates the big-view object and the first matching list entry.
                    case 201:
                        MsgNameChange memberNameChange = MsgNameChange.fromJson(data, MsgNameChange.class);
                        isCurrentBigView = false;
                        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == memberNameChange.getUser_id()) {
                            GlobalConstant.bigViewMember.setUser_name(memberNameChange.getUser_name());
                            isCurrentBigView = true;
                        }
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == memberNameChange.getUser_id()) {
                                screenVideoMember.setUser_name(memberNameChange.getUser_name());
                                break;
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserNameChanged(memberNameChange, Integer.valueOf(rtmChannelMember.getUserId()), isCurrentBigView);
                        }
                        break;

                    case 202:
                        MsgHandUpChange memberHandUpChange = MsgHandUpChange.fromJson(data, MsgHandUpChange.class);
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == memberHandUpChange.getUser_id()) {
                                screenVideoMember.setIs_hand_up(memberHandUpChange.isIs_hand_up());
                                break;
                            }
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onHandStateChanged(memberHandUpChange, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // Audio on/off state; with no break, every list entry with this id is updated.
                    // Listeners get the inverted value as muted, so is_audio_on false arrives as
                    // muted true.
                    case 203:
                        MsgAudioState msgAudioState = MsgAudioState.fromJson(data, MsgAudioState.class);
                        isCurrentBigView = false;
                        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == msgAudioState.getUser_id()) {
                            isCurrentBigView = true;
                        }
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == msgAudioState.getUser_id()) {
                                screenVideoMember.setIs_audio_on(msgAudioState.isIs_audio_on());
                            }
                        }

                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserMuteAudio(msgAudioState.getUser_id(), !msgAudioState.isIs_audio_on(), isCurrentBigView);
                        }
                        break;

                    // Works like case 203 for video, then re-sorts the user in both member lists
                    // because the video flag changed.
                    case 204:
                        MsgVideoState msgVideoState = MsgVideoState.fromJson(data, MsgVideoState.class);
                        isCurrentBigView = false;
                        if (GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == msgVideoState.getUser_id()) {
                            isCurrentBigView = true;
                        }
                        for (ScreenVideoMember screenVideoMember : GlobalConstant.allUserMembers) {
                            if (screenVideoMember.getUser_id() == msgVideoState.getUser_id()) {
                                screenVideoMember.setIs_video_on(msgVideoState.isIs_video_on());
                            }
                        }

                        ScreenVideoMember member = GlobalConstant.getMemberById(msgVideoState.getUser_id());
                        if (member != null) {
                            GlobalConstant.getInstance().sortAllMember(member);
                        }
                        ScreenVideoMember screenMember = GlobalConstant.getMemberById2(msgVideoState.getUser_id());
                        if (screenMember != null) {
                            GlobalConstant.getInstance().sortScreenMember(screenMember);
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserMuteVideo(msgVideoState.getUser_id(), !msgVideoState.isIs_video_on(), isCurrentBigView);
                        }
                        break;

                    // Single admin grant. It sets admin and audio-enable to true regardless of the
                    // message's own admin flag, and only for a member found by getMemberById.
                    // Unlike case 101, it leaves MeetingControlConstant.isAdmin untouched.
                    case 205:
                        MsgAdminChange msgAdminChange = MsgAdminChange.fromJson(data, MsgAdminChange.class);
                        ScreenVideoMember screenVideoMember = GlobalConstant.getMemberById(msgAdminChange.getUser_id());
                        if (screenVideoMember != null) {
                            screenVideoMember.setIs_admin(true);
                            screenVideoMember.setIs_audio_enable(true);
                            GlobalConstant.getInstance().sortAllMember(screenVideoMember);
                        }
                        ScreenVideoMember adminScreenMember = GlobalConstant.getMemberById2(msgAdminChange.getUser_id());

                        if (adminScreenMember != null) {
                            GlobalConstant.getInstance().sortScreenMember(adminScreenMember);
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onAdminChange(msgAdminChange, Integer.valueOf(rtmChannelMember.getUserId()));
                        }
                        break;

                    // The member is only marked rtm_left and stays in the lists; listeners receive
                    // the parsed message without a sender id.
                    case 206:
                        MsgUserLeft userLeft = MsgUserLeft.fromJson(data, MsgUserLeft.class);
                        ScreenVideoMember remoteMember = GlobalConstant.getMemberById(userLeft.getUser_id());
                        if (remoteMember != null) {
                            remoteMember.setRtm_left(true);
                        }
                        for (MeetingCallback meetingCallback : meetingCallbacks) {
                            meetingCallback.onUserLeftRtm(userLeft);
                        }
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
                UltraLog.e("parse json message failed, because " + e.toString());
                e.printStackTrace();
            }
        }

        // RTM channel joins drive onRemoteUserJoined; the RTC onUserJoined below only logs.
        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            UltraLog.e("rtm user joined "+rtmChannelMember.getUserId());
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onRemoteUserJoined(Integer.valueOf(rtmChannelMember.getUserId()));
            }
        }

        // An RTM channel departure reaches listeners as onLeaveChannel with the departing user's
        // numeric id.
        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            UltraLog.e("rtm user leave "+rtmChannelMember.getUserId());
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onLeaveChannel(Integer.valueOf(rtmChannelMember.getUserId()));
            }
        }
    };

    /**
     * Own join, remote offline, first frames, connection state and audio route are passed to the
     * callbacks; the other events are only logged.
     */
    private IRtcEngineEventHandler mRtcEngineEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            UltraLog.e("uid: "+uid);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onJoinChannelSelfSuccess(channel, uid);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            UltraLog.e("user joined "+uid);
        }

        // Remote users dropping out of the RTC channel are reported through onOffline along with
        // the SDK's reason code.
        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onOffline(uid, reason);
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            UltraLog.e("stats: "+stats.toString());
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            UltraLog.e("uid: "+uid+", muted: "+muted);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            UltraLog.e("uid: "+uid+", muted: "+muted);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            UltraLog.e("audio changed: uid: "+uid);
            UltraLog.e("audio changed: state: "+state);
            UltraLog.e("audio changed: reason: "+reason);
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            UltraLog.e("video changed: uid: "+uid);
            UltraLog.e("video changed: state: "+state);
            UltraLog.e("video changed: reason: "+reason);
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
            UltraLog.e("uid: "+uid);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onFirstRemoteAudioFrame(uid);
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            UltraLog.e("uid: "+uid);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onFirstRemoteVideoFrame(uid, width, height);
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            UltraLog.e("state: "+state+", reason: "+reason);
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onConnectionStateChanged(state, reason);
            }
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
            // Maps the SDK audio route to the output state passed to the callbacks
            int audioState ;
            // Routes 0, 2 and 5 map to the headset state and 1 to the earpiece. Any other value,
            // such as 3, maps to the speakerphone state.
            switch (routing) {
                case 0:
                case 2:
                case 5:
                    audioState = UltraConstant.AUDIO_ROUTE_HEADSET;
                    break;
                case 1:
                    audioState = UltraConstant.AUDIO_ROUTE_EARPIECE;
                    break;
                default:
                    audioState = UltraConstant.AUDIO_ROUTE_SPEAKERPHONNE;
                    break;
            }
            for (MeetingCallback meetingCallback : meetingCallbacks) {
                meetingCallback.onAudioRouteChanged(audioState);
            }
        }
    };

}
