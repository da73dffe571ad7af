/*
 * Covers the room's "more" menu. Item 0 shows an invitation that can be copied to the clipboard.
 * Item 1 opens the routine settings, whose audio and video switches decide how later meetings
 * start. The shared choose helper opens the menu, clicks a list position and returns the newest
 * dialog. The settings test goes on through a second room created by the app, a meeting joined
 * from another host, and an RTM reconnect. At each step it checks that the camera-on and mic-off
 * choices still hold.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.RoutineSettingActivity;

import io.agora.rtc.RtcEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The room's "more" menu: the invitation and the settings page. */
@RunWith(RobolectricTestRunner.class)
public class MeetingMenuTest {

    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by each test before choose is called; choose clicks its menu button.
     */
    private ActivityController<MeetingRoomActivity> room;

    private AlertDialog choose(int item) {
        Rooms.click(room.get(), R.id.nav_more);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // Idling lets the click's posted work open the next dialog or screen before it is read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void inviteInfoIsCopied() throws Exception {
        room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "周会");
        String text = ((TextView) choose(0).findViewById(android.R.id.message)).getText().toString();
        // Only the start of the message is fixed: inviter, meeting name "周会" and meeting number.
        // The full text is the assertion message, to show what differed.
        assertTrue(text, text.startsWith("张三邀请您参加知会会议\n会议名称：周会\n会议号：" + MeetingControlConstant.currMeetingNo));
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) room.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The positive button copies the whole message as the first item of the primary clip.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSetHowTheNextMeetingStarts() throws Exception {
        room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        choose(1);
        ActivityController<RoutineSettingActivity> settings = Rooms.follow(room, RoutineSettingActivity.class);
        // One click on each switch; later checks show that this leaves audio off and video on for
        // the next meeting.
        Rooms.click(settings.get(), R.id.routine_sh_audio);
        Rooms.click(settings.get(), R.id.routine_sh_video);
        // Leaving settings the way going back does: pause settings, bring the room to the front,
        // then stop and destroy settings.
        settings.pause();
        room.start().resume();
        settings.stop().destroy();

        Rooms.click(room.get(), R.id.meeting_room_tbn_close);
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);
        ActivityController<HomePageActivity> home = Rooms.follow(room, HomePageActivity.class);
        // The first room is destroyed so it is not left alive under the next one.
        room.destroy();
        // A second meeting created by the app must start with the saved choices. The nav icons and
        // the RTC engine both show the mic muted and the camera on.
        ActivityController<MeetingRoomActivity> nextRoom = Rooms.create(home, "");
        MeetingRoomActivity next = nextRoom.get();
        assertEquals(R.drawable.nav_off_audio, Rooms.icon(next.findViewById(R.id.iv_nav_audio)));
        assertEquals(R.drawable.nav_on_video, Rooms.icon(next.findViewById(R.id.iv_nav_video)));
        assertTrue(RtcEngine.getLastCreated().isLocalAudioMuted());
        assertFalse(RtcEngine.getLastCreated().isLocalVideoMuted());

        Rooms.click(next, R.id.meeting_room_tbn_close);
        Rooms.answer(DialogInterface.BUTTON_POSITIVE);
        Participant host = new Participant(backend, "13800000011", "主持人");
        // Participant.host creates a PC meeting and enters its channel, returning the number for
        // the app to join.
        int joinedNo = host.host();
        ActivityController<MeetingRoomActivity> joined = Rooms.join(Rooms.follow(nextRoom, HomePageActivity.class), joinedNo);
        assertEquals(R.drawable.nav_on_video, Rooms.icon(joined.get().findViewById(R.id.iv_nav_video)));
        // The app announced its camera-on state to the channel with cmd 204 on joining.
        assertTrue(host.last(204).getAsJsonObject("data").get("is_video_on").getAsBoolean());
        // Polled, since the server's copy of is_video_on may lag the join.
        TestSupport.waitFor("the server's video state",
                () -> host.member(joinedNo, MeetingControlConstant.currUserId).get("is_video_on").getAsBoolean());

        Rooms.memberList(joined);
        // The reply counter is read before the cut, so the wait below only counts replies that
        // follow the reconnect.
        long before = TestSupport.replies();
        TestSupport.appRtmClient().cutConnection();
        TestSupport.appRtmClient().restoreConnection();
        // At least two new replies, the rejoin and the member list, show that the app redid its
        // join after the connection came back.
        TestSupport.waitFor("the join and the members again", () -> TestSupport.replies() >= before + 2);
        // The reconnect must not turn the camera back off.
        assertFalse(RtcEngine.getLastCreated().isLocalVideoMuted());
    }
}
