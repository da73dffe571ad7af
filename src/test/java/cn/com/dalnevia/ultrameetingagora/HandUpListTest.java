/*
 * Runs two hand-raising flows between the app and other users who act through Participant's REST
 * calls and channel messages. In the first the app hosts: three others join, two raise hands, and
 * the host opens the raised-hands list from the member list and lowers every hand. The test then
 * checks the list, the message each member got, and the server's flags. In the second another user
 * hosts, and the app's raised hand is lowered by that host's update and message.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.HandUpListActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

/** The raised-hands list and its "all down", both ways. */
@RunWith(RobolectricTestRunner.class)
public class HandUpListTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Updates the server flag first, then sends the channel message with the member's id, so the
     * app hears of a raise the server already holds.
     */
    private static void raise(Participant member, int no) throws Exception {
        member.call("PUT", "meeting", "meeting_no", "" + no, "is_hand_up", "1");
        member.send(202, "{\"user_id\":" + member.id + ",\"is_hand_up\":true}");
    }

    @Test
    public void theHostListsTheRaisedHandsAndLowersThemAll() throws Exception {
        ActivityController<MeetingRoomActivity> room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        int no = MeetingControlConstant.currMeetingNo;
        Participant li = new Participant(backend, "13800000002", "李四");
        Participant wang = new Participant(backend, "13800000003", "王五");
        Participant zhao = new Participant(backend, "13800000004", "赵六");
        for (Participant member : Arrays.asList(li, wang, zhao)) {
            member.join(no);
        }
        // Four tiles: the host plus the three who joined.
        TestSupport.waitFor("the tiles", () -> Rooms.tiles(room.get()).size() == 4);
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        raise(li, no);
        raise(wang, no);
        assertEquals("举手(2)", ((TextView) list.get().findViewById(R.id.member_list_hand_num)).getText().toString());

        Rooms.click(list.get(), R.id.member_list_hand_bar);
        ActivityController<HandUpListActivity> hands = Rooms.follow(list, HandUpListActivity.class);
        assertEquals("举手(2)", ((TextView) hands.get().findViewById(R.id.hand_up_title)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList("李四", "王五")), Rooms.rows(hands.get()).keySet());
        Rooms.rows(hands.get()).get("李四").performClick();

        // All down empties the list and hides its own bar.
        Rooms.click(hands.get(), R.id.tbn_hand_down_all);
        assertEquals(0, Rooms.rows(hands.get()).size());
        assertEquals(View.GONE, hands.get().findViewById(R.id.hand_ll_down_all).getVisibility());
        for (Participant member : Arrays.asList(li, wang, zhao)) {
            // Every member, including the one who never raised a hand, gets the lowering message
            // with is_hand_up false.
            assertFalse(member.last(109).getAsJsonObject("data").get("is_hand_up").getAsBoolean());
        }
        // The server's flags may lag behind the list, so the test polls them.
        TestSupport.waitFor("the server", () -> !li.member(no, li.id).get("is_hand_up").getAsBoolean()
                && !li.member(no, wang.id).get("is_hand_up").getAsBoolean());
        Rooms.back(hands, list);
        // With no hands up, the member list hides its hand bar.
        assertEquals(View.GONE, list.get().findViewById(R.id.member_list_hand_bar).getVisibility());
    }

    @Test
    public void theHostsAllDownLowersTheAppsHand() throws Exception {
        Participant host = new Participant(backend, "13800000011", "主持人");
        int no = host.host();
        ActivityController<MeetingRoomActivity> room = Rooms.join(Rooms.home(backend, "13800000001", "张三"), no);
        Rooms.click(room.get(), R.id.nav_hand);
        // The host lowers the app's hand on the server, then tells the app over the channel. The
        // nav label then shows the plain raise-hand text again.
        host.call("PUT", "meeting/control", "meeting_no", "" + no, "user_id", "" + MeetingControlConstant.currUserId,
                "is_hand_up", "0");
        host.send(109, "{\"is_hand_up\":false}");
        assertEquals("举手", ((TextView) room.get().findViewById(R.id.tv_nav_hand)).getText().toString());
    }
}
