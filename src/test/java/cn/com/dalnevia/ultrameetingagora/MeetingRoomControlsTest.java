/*
 * Tests the user's own room controls: mic, camera and its switch, speaker or earpiece, and raised
 * hand. Each change is checked three ways: in the room's views, in the last created RtcEngine, and
 * in what another Participant receives and reads from the server. setUp creates a meeting in the
 * app and has another member join, waiting for that member's tile. The room, meeting number and
 * user id it stores in fields are what every test and both helpers use. assertSent reads the other
 * member's newest channel message for a cmd. waitForServer polls the server entry until it
 * matches.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import com.google.gson.JsonObject;

import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The user's own controls in the room, as another participant and the server see them. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomControlsTest {

    @Rule
    public final Backend backend = new Backend();
    /**
     * The room activity the app created in setUp; each test clicks its controls.
     */
    private MeetingRoomActivity room;
    /**
     * The member that listens to the channel and reads the server on the tests' behalf.
     */
    private Participant other;
    private int no;
    private int me;

    @Before
    public void setUp() throws Exception {
        room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "").get();
        no = MeetingControlConstant.currMeetingNo;
        me = MeetingControlConstant.currUserId;
        other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        // Waiting for the tile makes sure the other member is in the channel before any control is
        // pressed, so it receives every broadcast.
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room).containsKey("李四"));
    }

    private void assertSent(int cmd, String key, boolean value) {
        // last returns the newest message with this cmd, so each call checks the most recent
        // change, not an earlier one.
        JsonObject data = other.last(cmd).getAsJsonObject("data");
        assertEquals(me, data.get("user_id").getAsInt());
        assertEquals(value, data.get(key).getAsBoolean());
    }

    private void waitForServer(String key, boolean value) throws InterruptedException {
        // Polled, because the server's copy of the flag may update after the click returns.
        TestSupport.waitFor("the server's " + key, () -> other.member(no, me).get(key).getAsBoolean() == value);
    }

    @Test
    public void micMutesAndUnmutes() throws Exception {
        ImageView mic = room.findViewById(R.id.iv_nav_audio);
        // The mic starts on.
        assertEquals(R.drawable.nav_on_audio, Rooms.icon(mic));
        Rooms.click(room, R.id.nav_audio);
        assertEquals(R.drawable.nav_off_audio, Rooms.icon(mic));
        // The app's own tile changes its mic icon along with the nav bar.
        assertEquals(R.drawable.meeting_room_off_audio,
                Rooms.icon(Rooms.tiles(room).get("张三").findViewById(R.id.item_audio_mode_audio)));
        assertTrue(RtcEngine.getLastCreated().isLocalAudioMuted());
        // Muting is broadcast as cmd 203 with is_audio_on false.
        assertSent(203, "is_audio_on", false);
        waitForServer("is_audio_on", false);

        Rooms.click(room, R.id.nav_audio);
        assertEquals(R.drawable.nav_on_audio, Rooms.icon(mic));
        assertEquals(R.drawable.meeting_room_on_audio,
                Rooms.icon(Rooms.tiles(room).get("张三").findViewById(R.id.item_audio_mode_audio)));
        assertFalse(RtcEngine.getLastCreated().isLocalAudioMuted());
        assertSent(203, "is_audio_on", true);
        waitForServer("is_audio_on", true);
    }

    @Test
    public void cameraTurnsOnSwitchesAndTurnsOff() throws Exception {
        View cameraSwitch = room.findViewById(R.id.meeting_room_camera_switch);
        // The camera starts off, so the first click turns it on.
        Rooms.click(room, R.id.nav_video);
        assertEquals(R.drawable.nav_on_video, Rooms.icon(room.findViewById(R.id.iv_nav_video)));
        // The camera switch button is shown only while the camera is on.
        assertEquals(View.VISIBLE, cameraSwitch.getVisibility());
        // The user's tile gets one child in its video container when the camera is on.
        assertEquals(1, ((ViewGroup) Rooms.tiles(room).get("张三").findViewById(R.id.item_view_rtc_view)).getChildCount());
        assertFalse(RtcEngine.getLastCreated().isLocalVideoMuted());
        assertSent(204, "is_video_on", true);
        waitForServer("is_video_on", true);

        Rooms.click(room, R.id.meeting_room_camera_switch);
        // One press of the switch leaves the engine off the front camera.
        assertFalse(RtcEngine.getLastCreated().isFrontCamera());

        Rooms.click(room, R.id.nav_video);
        assertEquals(R.drawable.nav_off_video, Rooms.icon(room.findViewById(R.id.iv_nav_video)));
        assertEquals(View.GONE, cameraSwitch.getVisibility());
        // With the camera off, the tile again has its audio-mode mic icon view.
        assertTrue(Rooms.tiles(room).get("张三").findViewById(R.id.item_audio_mode_audio) != null);
        assertTrue(RtcEngine.getLastCreated().isLocalVideoMuted());
        assertSent(204, "is_video_on", false);
        waitForServer("is_video_on", false);
    }

    @Test
    public void speakerAndEarpiece() {
        // The meeting_logo view is the audio-route toggle; it starts on speakerphone.
        ImageView route = room.findViewById(R.id.meeting_logo);
        assertEquals(R.drawable.audio_route_speaker_phone, Rooms.icon(route));
        // Each click flips the route, and the icon and the engine's speakerphone flag follow: one
        // click gives the earpiece, a second gives the speaker again.
        Rooms.click(room, R.id.meeting_logo);
        assertEquals(R.drawable.audio_route_earpiece, Rooms.icon(route));
        assertFalse(RtcEngine.getLastCreated().isSpeakerphoneEnabled());
        Rooms.click(room, R.id.meeting_logo);
        assertEquals(R.drawable.audio_route_speaker_phone, Rooms.icon(route));
        assertTrue(RtcEngine.getLastCreated().isSpeakerphoneEnabled());
    }

    @Test
    public void handRaisesAndLowers() throws Exception {
        TextView label = room.findViewById(R.id.tv_nav_hand);
        Rooms.click(room, R.id.nav_hand);
        // When the hand is up, the label offers lowering it.
        assertEquals("放下手", label.getText().toString());
        assertEquals(R.drawable.nav_up_hand, Rooms.icon(room.findViewById(R.id.iv_nav_hand)));
        assertEquals("已举手", ShadowToast.getTextOfLatestToast());
        // Raising and lowering are both broadcast as cmd 202 with is_hand_up.
        assertSent(202, "is_hand_up", true);
        waitForServer("is_hand_up", true);

        Rooms.click(room, R.id.nav_hand);
        assertEquals("举手", label.getText().toString());
        assertEquals(R.drawable.nav_down_hand, Rooms.icon(room.findViewById(R.id.iv_nav_hand)));
        assertEquals("已放下手", ShadowToast.getTextOfLatestToast());
        assertSent(202, "is_hand_up", false);
        waitForServer("is_hand_up", false);
    }
}
