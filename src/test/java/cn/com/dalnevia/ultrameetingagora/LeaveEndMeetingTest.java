/*
 * Drives leaving and ending a meeting through the app's screens, with a Participant playing the
 * other side on the test backend. Each test brings up a MeetingRoomActivity in one of two ways: it
 * joins a meeting the host created, or it creates one in the app. It then presses the close button
 * and answers the dialog. Finally it checks the home page, the messages the Participant received,
 * the server's member entries and the app's RTC channel. The host is registered anew before each
 * test, and the meeting number is kept in a field that the helper and the assertions share.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.JoinMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leaving a meeting, and ending it. */
@RunWith(RobolectricTestRunner.class)
public class LeaveEndMeetingTest {

    /**
     * One backend per test; the host Participant and the app's home screen are both built on it.
     */
    @Rule
    public final Backend backend = new Backend();
    private Participant host;
    /**
     * Set by joinHostsMeeting from the create reply, or in theHostEndsTheMeeting from the app's
     * own currMeetingNo.
     */
    private int no;

    @Before
    public void setUp() throws Exception {
        // Registers the host and logs its RTM client in under its user id, so it can create rooms
        // and receive channel messages.
        host = new Participant(backend, "13800000011", "主持人");
    }

    /** The host's meeting, joined through the app's screens. */
    private ActivityController<MeetingRoomActivity> joinHostsMeeting() throws Exception {
        // The host creates the room by REST as a PC client with is_audio_free "1". The reply's
        // data.meeting_no is the number typed into the app's join screen.
        no = host.call("POST", "room", "room_name", "例会", "is_audio_free", "1", "platform", "pc",
                "room_theme", "#272726").getAsJsonObject("data").get("meeting_no").getAsInt();
        // The host enters the RTM channel before the app joins. Its received list then holds every
        // channel message the app sends later, such as the 206 on leaving.
        host.joinChannel(no);
        // The app's user has a different phone than the host, so the two are separate backend
        // users.
        ActivityController<JoinMeetingActivity> join = Rooms.joinScreen(Rooms.home(backend, "13800000001", "张三"), "" + no);
        Rooms.click(join.get(), R.id.btn_join_commit);
        return Rooms.follow(join, MeetingRoomActivity.class);
    }

    private static void confirm(String message) {
        // Takes the newest dialog, which must be the one the close button just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button posted, so the screen change has
        // happened before the caller follows it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aParticipantLeavesToTheHomePage() throws Exception {
        ActivityController<MeetingRoomActivity> room = joinHostsMeeting();
        // The app's user id is read while still in the room; it is the id the host must see leave.
        int me = MeetingControlConstant.currUserId;
        Rooms.click(room.get(), R.id.meeting_room_tbn_close);
        confirm("请确认是否离开会议");
        HomePageActivity home = Rooms.follow(room, HomePageActivity.class).get();

        // The -1 default tells a missing "back" extra apart from the 0 the room is expected to
        // send.
        assertEquals(0, home.getIntent().getIntExtra("back", -1));
        // Participant.last returns the newest received message with cmd 206, so this is the leave
        // notice, and it must name the app's user.
        assertEquals(me, host.last(206).getAsJsonObject("data").get("user_id").getAsInt());
        // member returns null when the server reply's data is not a JSON object, meaning the app's
        // user no longer has an entry in the meeting.
        assertNull(host.member(no, me));
        assertFalse(host.channelMembers().contains("" + me));
        // A null channel name on the last created RtcEngine means the app left the RTC channel
        // too.
        assertNull(RtcEngine.getLastCreated().getChannelName());
    }

    @Test
    public void theHostEndsTheMeeting() throws Exception {
        // Here the app creates the meeting itself, with an empty name, so the app's user is the
        // host and the Participant named host is only a member.
        ActivityController<MeetingRoomActivity> room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        no = MeetingControlConstant.currMeetingNo;
        // Participant.join posts the join as an Android client, asserts code 200, and then enters
        // the channel, so it will receive the end broadcast.
        host.join(no);
        Rooms.click(room.get(), R.id.meeting_room_tbn_close);
        // A host leaving sees a different prompt from a member. It offers ending the meeting or
        // leaving after handing the host role over.
        confirm("结束会议，或离开会议（请将主持人角色移交给其他成员）");
        Rooms.follow(room, HomePageActivity.class);

        // Any cmd 108 received means the end was broadcast to the remaining member.
        assertTrue(host.last(108) != null);
        Participant late = new Participant(backend, "13800000012", "王五");
        // A join posted after the end must fail with code 107, not 200, so the server really
        // closed the meeting.
        assertEquals(107, late.call("POST", "meeting", "meeting_no", "" + no, "user_name", "王五",
                "platform", "android").get("code").getAsInt());
    }

    @Test
    public void othersReturnHomeWhenTheHostEndsIt() throws Exception {
        ActivityController<MeetingRoomActivity> room = joinHostsMeeting();
        // Both steps are needed. The REST dismiss makes the later rejoin fail, and the 108
        // broadcast is what sends the app's room to the home page.
        host.call("POST", "meeting/dismiss", "meeting_no", "" + no);
        host.send(108, "{}");
        ActivityController<HomePageActivity> home = Rooms.follow(room, HomePageActivity.class);
        // The home page shows the ended notice as its newest dialog.
        AlertDialog ended = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("主持人结束了本次会议", ((TextView) ended.findViewById(android.R.id.message)).getText().toString());
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Rejoins with the same number through the join screen reached from that home page.
        ActivityController<JoinMeetingActivity> join = Rooms.joinScreen(home, "" + no);
        Rooms.click(join.get(), R.id.btn_join_commit);
        // Polled, since the invalid-number toast only follows the server's reply.
        TestSupport.waitFor("the toast", () -> "会议号无效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
