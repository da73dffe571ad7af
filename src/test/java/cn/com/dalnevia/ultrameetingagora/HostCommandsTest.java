/*
 * The app joins as an ordinary member while a Participant acting as host, on the same Backend,
 * drives it from outside. Each step first changes the server through host.call and then delivers
 * the matching numbered command through host.send. The test then checks what the app shows
 * (dialogs, toasts, views), the RtcEngine state, and what the app broadcast back, which host.last
 * returns. setUp has the host create the meeting, joins it from the home screen, and keeps the
 * meeting number and the app's own user id, which every command then targets. Any dialog a command
 * raises is answered before the next command, so each message check reads the newest dialog.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;

import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The app as a member: a host on another device sends its commands (the cmd and the REST call, as a host app does). */
@RunWith(RobolectricTestRunner.class)
public class HostCommandsTest {

    /**
     * As a JUnit rule, its setup and teardown wrap every test together with setUp.
     */
    @Rule
    public final Backend backend = new Backend();
    private Participant host;
    private ActivityController<MeetingRoomActivity> room;
    private int no;
    private int me;

    @Before
    public void setUp() throws Exception {
        host = new Participant(backend, "13800000011", "主持人");
        no = host.host();
        // The app's user id is read only after the join completes; each command below names this
        // id as its target.
        room = Rooms.join(Rooms.home(backend, "13800000001", "张三"), no);
        me = MeetingControlConstant.currUserId;
    }

    private String text(int id) {
        return ((TextView) room.get().findViewById(id)).getText().toString();
    }

    /**
     * Sends a PUT to meeting/control for this meeting and the app's user id with one flag. For
     * example, control("is_audio_enable", "false") updates the server's record before cmd 105
     * reaches the app.
     */
    private void control(String key, String value) throws Exception {
        host.call("PUT", "meeting/control", "meeting_no", "" + no, "user_id", "" + me, key, value);
    }

    @Test
    public void theHostMutesThenAllowsTheApp() throws Exception {
        // The server record changes first, then cmd 105 tells the app, in the same order a host
        // app uses.
        control("is_audio_enable", "false");
        host.send(105, "{\"user_id\":" + me + ",\"is_audio_enable\":false}");
        assertEquals("主持人已将您禁言", Rooms.message());
        // One mute command has to reach three places: the local RtcEngine audio, the nav icon, and
        // a cmd 203 broadcast reporting is_audio_on false.
        assertTrue(RtcEngine.getLastCreated().isLocalAudioMuted());
        assertEquals(R.drawable.nav_off_audio, Rooms.icon(room.get().findViewById(R.id.iv_nav_audio)));
        assertFalse(host.last(203).getAsJsonObject("data").get("is_audio_on").getAsBoolean());
        // The mute notice is answered here so that the next check reads the allow prompt rather
        // than this dialog.
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);

        control("is_audio_enable", "true");
        host.send(105, "{\"user_id\":" + me + ",\"is_audio_enable\":true}");
        assertEquals("主持人已允许您发言，是否开启音频", Rooms.message());
        // Allowing does not unmute by itself. Only the positive answer to the prompt unmutes the
        // engine and makes the app report is_audio_on true through 203.
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(RtcEngine.getLastCreated().isLocalAudioMuted());
        assertTrue(host.last(203).getAsJsonObject("data").get("is_audio_on").getAsBoolean());
    }

    @Test
    public void theHostHandsItsRoleToTheAppAndTakesItBack() throws Exception {
        // The array carries both sides of the swap: the host gets is_admin false and the app gets
        // true. The same text goes to the server as handle_admin and to the app as cmd 101.
        String handOver = "[{\"user_id\":" + host.id + ",\"is_admin\":false},{\"user_id\":" + me + ",\"is_admin\":true}]";
        host.call("PUT", "meeting/control", "meeting_no", "" + no, "handle_admin", handOver);
        host.send(101, handOver);
        assertEquals("您已成为主持人", ShadowToast.getTextOfLatestToast());
        assertEquals("结束会议", text(R.id.meeting_room_tbn_close));
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
        // As the new host, the app's menu for the old host's row lists four actions.
        assertEquals(Arrays.asList("禁言", "设为主讲", "移交主持人", "移出会议"), Rooms.menu(list.get(), "主持人"));
        // The menu is dismissed with the negative button before the role is taken back.
        Rooms.answer(DialogInterface.BUTTON_NEGATIVE);

        // This is the same two-entry array with the flags reversed.
        String takeBack = "[{\"user_id\":" + me + ",\"is_admin\":false},{\"user_id\":" + host.id + ",\"is_admin\":true}]";
        host.call("PUT", "meeting/control", "meeting_no", "" + no, "handle_admin", takeBack);
        host.send(101, takeBack);
        assertEquals("主持人权限已被收回", ShadowToast.getTextOfLatestToast());
        // The member list is still open, and it updates in place: the host controls are hidden and
        // the host's row offers no actions.
        assertEquals(View.GONE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
        assertEquals(Collections.emptyList(), Rooms.menu(list.get(), "主持人"));
        // The close button's label only reverts once the app is back in the room.
        Rooms.back(list, room);
        assertEquals("离开会议", text(R.id.meeting_room_tbn_close));
    }

    @Test
    public void theHostMakesTheAppTheMainSpeakerAndUndoesIt() throws Exception {
        // The app's camera is turned on first, from the nav bar.
        Rooms.click(room.get(), R.id.nav_video);
        control("handle_video_main", "[{\"user_id\":" + me + ",\"is_video_main\":true}]");
        host.send(103, "[{\"user_id\":" + me + ",\"is_video_main\":true}]");
        assertEquals("您已成为主讲者", ShadowToast.getTextOfLatestToast());
        // As main speaker, the app's own video moves into the big view, so the grid no longer has
        // a tile under its name.
        View big = room.get().findViewById(R.id.meeting_room_big_view);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals("张三", ((TextView) big.findViewById(R.id.item_view_rtc_name)).getText().toString());
        assertFalse(Rooms.tiles(room.get()).containsKey("张三"));

        control("handle_video_main", "[{\"user_id\":" + me + ",\"is_video_main\":false}]");
        host.send(103, "[{\"user_id\":" + me + ",\"is_video_main\":false}]");
        assertEquals("主持人将您取消主讲", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, big.getVisibility());
        assertTrue(Rooms.tiles(room.get()).containsKey("张三"));
    }

    @Test
    public void theHostLowersTheAppsHand() throws Exception {
        // The app raises its own hand first; the label switches to the lower-hand text.
        Rooms.click(room.get(), R.id.nav_hand);
        assertEquals("放下手", text(R.id.tv_nav_hand));
        // The server takes the flag as "0", while cmd 102 carries the boolean false.
        control("is_hand_up", "0");
        host.send(102, "{\"user_id\":" + me + ",\"is_hand_up\":false}");
        assertEquals("举手", text(R.id.tv_nav_hand));
    }

    @Test
    public void theHostRemovesAnotherMemberThenTheApp() throws Exception {
        Participant other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        // The second member's tile appears asynchronously, so the test polls for it before
        // removing that member.
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        host.call("DELETE", "meeting/control", "meeting_no", "" + no, "user_id", "" + other.id);
        host.send(104, "{\"user_id\":" + other.id + "}");
        // A cmd 104 naming another member drops only that member's tile; the app stays in the
        // room.
        assertFalse(Rooms.tiles(room.get()).containsKey("李四"));

        host.call("DELETE", "meeting/control", "meeting_no", "" + no, "user_id", "" + me);
        host.send(104, "{\"user_id\":" + me + "}");
        // Once removed itself, the app returns to the home page. It shows the removal message,
        // broadcasts cmd 206 with its own id, and leaves the RTC channel, so the channel name is
        // null.
        Rooms.follow(room, HomePageActivity.class);
        assertEquals("主持人已将您移出会议", Rooms.message());
        assertEquals(me, host.last(206).getAsJsonObject("data").get("user_id").getAsInt());
        assertNull(RtcEngine.getLastCreated().getChannelName());
    }

    @Test
    public void handRaiseSpeakingMutesTheAppAndFreeSpeakingAllowsItAgain() throws Exception {
        // The meeting-wide mode goes through PUT room and cmd 106 rather than meeting/control.
        host.call("PUT", "room", "meeting_no", "" + no, "is_audio_free", "false");
        host.send(106, "{\"is_audio_free\":false}");
        assertEquals("举手发言", text(R.id.meeting_info_mode));
        assertEquals("您已被禁言，发言请举手示意主持人", Rooms.message());
        assertTrue(RtcEngine.getLastCreated().isLocalAudioMuted());
        // The mute notice is declined; the free-speaking prompt below is then the newest dialog.
        Rooms.answer(DialogInterface.BUTTON_NEGATIVE);

        host.call("PUT", "room", "meeting_no", "" + no, "is_audio_free", "true");
        host.send(106, "{\"is_audio_free\":true}");
        assertEquals("自由发言", text(R.id.meeting_info_mode));
        assertEquals("主持人已允许您发言，是否开启音频", Rooms.message());
        // As with cmd 105, audio returns only after the prompt is accepted.
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(RtcEngine.getLastCreated().isLocalAudioMuted());
    }

    /** The host sets the app's own mic right (105), then the meeting's mode to match it (106). */
    private void allowThenSwitch(boolean free) throws Exception {
        // The single boolean drives both steps: false mutes the app and sets hand-raise mode, and
        // true allows it and sets free mode.
        control("is_audio_enable", "" + free);
        host.send(105, "{\"user_id\":" + me + ",\"is_audio_enable\":" + free + "}");
        host.call("PUT", "room", "meeting_no", "" + no, "is_audio_free", "" + free);
        host.send(106, "{\"is_audio_free\":" + free + "}");
    }

    @Test
    public void modeSwitchesApplyWhenTheAppsOwnMicAlreadyMatches() throws Exception {
        // A second member is added so the test can check how a mode switch changes another
        // member's cached record in GlobalConstant.
        Participant other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        allowThenSwitch(false);
        // The other member's is_audio_enable follows the mode, even though cmd 105 named only the
        // app.
        assertFalse(GlobalConstant.getMemberById(other.id).isIs_audio_enable());
        // The member list is opened and closed before the mode label is checked, so the label must
        // still be right after a trip through the list.
        Rooms.back(Rooms.memberList(room), room);
        assertEquals("举手发言", text(R.id.meeting_info_mode));

        allowThenSwitch(true);
        assertTrue(GlobalConstant.getMemberById(other.id).isIs_audio_enable());

        // This time the list is left open on top of the room. The switches must still update the
        // shared state: isAudioFree and the other member's flag.
        Rooms.memberList(room);
        allowThenSwitch(false);
        assertFalse(MeetingControlConstant.isAudioFree);
        assertFalse(GlobalConstant.getMemberById(other.id).isIs_audio_enable());
        allowThenSwitch(true);
        assertTrue(GlobalConstant.getMemberById(other.id).isIs_audio_enable());
    }

    @Test
    public void theRoomShowsTheLock() throws Exception {
        host.call("PUT", "room", "meeting_no", "" + no, "is_locked", "true");
        host.send(107, "{\"is_locked\":true}");
        // cmd 107 alone toggles the lock indicator: VISIBLE when locked and GONE when unlocked.
        assertEquals(View.VISIBLE, room.get().findViewById(R.id.meeting_room_lock).getVisibility());
        host.call("PUT", "room", "meeting_no", "" + no, "is_locked", "false");
        host.send(107, "{\"is_locked\":false}");
        assertEquals(View.GONE, room.get().findViewById(R.id.meeting_room_lock).getVisibility());
    }
}
