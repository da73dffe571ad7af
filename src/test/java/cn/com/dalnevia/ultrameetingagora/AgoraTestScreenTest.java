/*
 * Starts AgoraTestActivity twice under Robolectric. The first start has only audio permission and
 * checks for a permission request and an empty local frame; the second adds the camera. It then
 * reads the private mRtmChannel of the AgoraSDKManager singleton by reflection to list the
 * channel's members. Last, it clicks the mute buttons and checks them against the last RtcEngine
 * created.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.ui.test.AgoraTestActivity;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK test screen, started directly: RTM as 222 in channel 808875, local video, mute buttons. */
@RunWith(RobolectricTestRunner.class)
public class AgoraTestScreenTest {

    @Before
    public void setUp() throws Exception {
        // Clears the app's static state so engines and channels from earlier tests don't carry
        // over.
        TestSupport.reset();
    }

    @Test
    public void joinsAsTwoTwoTwoShowsLocalVideoAndFlipsTheLocalMutes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity withoutCamera = Robolectric.buildActivity(AgoraTestActivity.class).setup().get();
        // Lacking the camera, the screen requests permissions with code 401 and adds no local
        // view.
        assertEquals(401, shadowOf(withoutCamera).getLastRequestedPermission().requestCode);
        assertEquals(0, ((FrameLayout) withoutCamera.findViewById(R.id.local_frame)).getChildCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(AgoraTestActivity.class).setup().get();

        // The channel is reached by its private field name, so renaming that field breaks this
        // test.
        Field channelField = AgoraSDKManager.class.getDeclaredField("mRtmChannel");
        channelField.setAccessible(true);
        // The assertion reads the list right after getMembers returns, so it relies on the
        // callback having already run.
        List<String> members = new ArrayList<>();
        ((RtmChannel) channelField.get(AgoraSDKManager.getInstance())).getMembers(
                new ResultCallback<List<RtmChannelMember>>() {
                    @Override
                    public void onSuccess(List<RtmChannelMember> result) {
                        for (RtmChannelMember member : result) {
                            members.add(member.getChannelId() + "/" + member.getUserId());
                        }
                    }

                    @Override
                    public void onFailure(ErrorInfo errorInfo) {
                        fail(errorInfo.toString());
                    }
                });
        assertEquals(List.of("808875/222"), members);

        FrameLayout local = screen.findViewById(R.id.local_frame);
        assertEquals(1, local.getChildCount());
        assertTrue(local.getChildAt(0) instanceof SurfaceView);

        RtcEngine engine = RtcEngine.getLastCreated();
        // Both local streams start muted. Each button toggles only its own stream, as the second
        // audio click shows.
        assertTrue(engine.isLocalAudioMuted() && engine.isLocalVideoMuted());
        screen.findViewById(R.id.btn_audio).performClick();
        screen.findViewById(R.id.btn_video).performClick();
        assertFalse(engine.isLocalAudioMuted() || engine.isLocalVideoMuted());
        screen.findViewById(R.id.btn_audio).performClick();
        assertTrue(engine.isLocalAudioMuted());
        assertFalse(engine.isLocalVideoMuted());
    }
}
