/*
 * Test screen that joins an Agora call. It asks for microphone and camera access, then mutes local
 * audio and video, logs in to RTM, joins an RTM channel and shows the local preview. Two buttons
 * toggle the local streams. When a remote user's video state changes, a renderer view for that uid
 * is placed in the remote frame, and the other callbacks only log their arguments. strart runs
 * only once both permissions are granted, either at once or from the permission result.
 */
package cn.com.dalnevia.ultrameetingagora.ui.test;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.callback.JoinRtmChannelCallback;
import cn.com.dalnevia.ultrameetingagora.callback.LoginRtmCallback;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcChannel;
import io.agora.rtc.RtcEngine;

public class AgoraTestActivity extends AppCompatActivity implements TestInterface {

    /**
     * Containers for the remote and local video views, looked up in onCreate before any SDK call
     * uses them.
     */
    private FrameLayout remoteFrame;
    private FrameLayout localFrame;

    /**
     * Track whether each local stream is sent; both start false, matching the muting done in
     * strart.
     */
    private boolean isAudioOpen = false;
    private boolean isVideoOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora_test);
        remoteFrame=findViewById(R.id.remote_frame);
        localFrame=findViewById(R.id.local_frame);
        findViewById(R.id.btn_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state. The first click, with isAudioOpen false, unmutes and sets it
                // true, and the next click mutes again.
                if(isAudioOpen){
                    AgoraSDKManager.getInstance().muteLocalAudioStream(true);
                    isAudioOpen=false;
                }else{
                    AgoraSDKManager.getInstance().muteLocalAudioStream(false);
                    isAudioOpen=true;
                }
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for video, independent of the audio state.
                if(isVideoOpen){
                    AgoraSDKManager.getInstance().muteLocalVideoStream(true);
                    isVideoOpen=false;
                }else{
                    AgoraSDKManager.getInstance().muteLocalVideoStream(false);
                    isVideoOpen=true;
                }
            }
        });
        checkPermission();
    }

    private void strart(){
        // The surface is created first so it can be handed to setupLocalVideo at the end.
        SurfaceView surfaceView = AgoraSDKManager.getInstance().createSurfaceView();
        // Both streams begin muted, so the call starts silent and without video until a button is
        // pressed.
        AgoraSDKManager.getInstance().muteLocalAudioStream(true);
        AgoraSDKManager.getInstance().muteLocalVideoStream(true);

        // The callbacks only log the outcome, and a failure does not stop the steps that follow.
        AgoraSDKManager.getInstance().loginRtm("", 222, new LoginRtmCallback() {
            @Override
            public void loginRtmSuccess() {
                UltraLog.e("success");
            }

            @Override
            public void loginRtmFailed(int errorCode, String errorMsg) {
                UltraLog.e("failed");
            }
        });

        // Uses the same 222 value as the login and the local video setup.
        AgoraSDKManager.getInstance().joinRtmChannel("","808875",222,new JoinRtmChannelCallback(){

            @Override
            public void joinRtmChannelSuccess() {
                UltraLog.e("success");
            }

            @Override
            public void joinRtmChannelFailed(int errorCode, String errorMsg) {
                UltraLog.e("failed");
            }
        });

        AgoraSDKManager.getInstance().setupLocalVideo(localFrame,surfaceView,222);

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        UltraLog.e("channel: "+channel+", uid: "+uid+", elapsed: "+elapsed);

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        UltraLog.e("uid: "+uid+", elapsed: "+elapsed);
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        UltraLog.e("elapsed: "+elapsed);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        UltraLog.e("width: "+width+", height: "+height+", elapsed: "+elapsed);
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        UltraLog.e("uid: "+uid+", state: "+state+", reason: "+reason+", elapsed: "+elapsed);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        UltraLog.e("uid: "+uid+", state: "+state+", reason: "+reason+", elapsed: "+elapsed);
        // Moves to the UI thread so the renderer view is created and attached there, whatever
        // thread delivers the callback. A new view is made for every state change of that uid.
        this.runOnUiThread(() -> {
            /**Display remote video stream*/
            SurfaceView surface = null;
            // Create render view by RtcEngine
            surface = RtcEngine.CreateRendererView(getApplicationContext());
            // Add to the remote container
            // Setup remote video to render

            AgoraSDKManager.getInstance().setupRemoteView(remoteFrame,surface,uid);
        });
    }

    @Override
    public void onRemoteAudioStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteAudioStats stats) {

    }

    @Override
    public void onRemoteVideoStats(RtcChannel rtcChannel, IRtcEngineEventHandler.RemoteVideoStats stats) {

    }


    /**
     * RECORD_AUDIO and CAMERA are checked. When either is missing, audio and camera are requested
     * together under code 401, which onRequestPermissionsResult matches.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA}, 401);
        } else {
            strart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the 401 request is handled. Microphone and camera grants are read from positions 0
        // and 1, the order they were requested in, and strart runs only if both are granted.
        if (requestCode == 401) {
            //判断两个权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                UltraLog.e("permission success");
                strart();
            } else {
                // On denial only a log line is written and strart is not run.
                UltraLog.e("permission failed");
            }
        }
    }
}
