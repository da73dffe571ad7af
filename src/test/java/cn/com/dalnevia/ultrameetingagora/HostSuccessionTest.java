/*
 * A Participant hosts, or is given the host role, and then leaves. The remaining members must see
 * a single successor take the role through cmd 205. leave() imitates a departing client: it
 * removes the member on the server, broadcasts cmd 206 with that member's id, and leaves the RTC
 * channel. assertTookOver checks the app's toast, the 205 payload the other member received, and
 * finally the server record. Who counts as next in line is set by join order, which one test
 * shifts through the server clock.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** When the host leaves, the member next in line takes the host role by itself (205), and the others see it. */
@RunWith(RobolectricTestRunner.class)
public class HostSuccessionTest {

    @Rule
    public final Backend backend = new Backend();
    private Participant host;
    /**
     * Each test sets this before leave() and assertTookOver use it.
     */
    private int no;

    @Before
    public void setUp() throws Exception {
        host = new Participant(backend, "13800000011", "主持人");
    }

    private void leave(Participant member) throws Exception {
        // The server removal comes first, then the 206 notice, then the channel exit.
        member.call("DELETE", "meeting", "meeting_no", "" + no);
        member.send(206, "{\"user_id\":" + member.id + "}");
        member.leaveChannel();
    }

    /**
     * Here me is the app's user id. The server check polls because the app's claim reaches the
     * server asynchronously.
     */
    private void assertTookOver(Participant other, int me) throws Exception {
        assertEquals("您已成为主持人", ShadowToast.getTextOfLatestToast());
        JsonObject change = other.last(205).get("data").getAsJsonObject();
        assertEquals(me, change.get("user_id").getAsInt());
        assertTrue(change.get("is_admin").getAsBoolean());
        TestSupport.waitFor("the server", () -> other.member(no, me).get("is_admin").getAsBoolean());
    }

    @Test
    public void theFirstMemberInTheRoomTakesOver() throws Exception {
        no = host.host();
        ActivityController<MeetingRoomActivity> room = Rooms.join(Rooms.home(backend, "13800000001", "张三"), no);
        Participant later = new Participant(backend, "13800000002", "李四");
        // The app joined before this member, so the app is the one that must take over.
        later.join(no);
        TestSupport.waitFor("the later tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        leave(host);
        assertTookOver(later, MeetingControlConstant.currUserId);
        assertEquals("结束会议", ((TextView) room.get().findViewById(R.id.meeting_room_tbn_close)).getText().toString());
    }

    @Test
    public void theFirstMemberTakesOverFromTheMemberListWhenTheCreatorLeaves() throws Exception {
        no = host.host();
        ActivityController<MeetingRoomActivity> room = Rooms.join(Rooms.home(backend, "13800000001", "张三"), no);
        Participant later = new Participant(backend, "13800000002", "李四");
        later.join(no);
        TestSupport.waitFor("the later tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        // The member list is open when the host leaves; its host controls must appear in place.
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        leave(host);
        assertTookOver(later, MeetingControlConstant.currUserId);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
    }

    @Test
    public void theCreatorTakesItBackFromTheMemberList() throws Exception {
        ActivityController<MeetingRoomActivity> room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        no = MeetingControlConstant.currMeetingNo;
        host.join(no);
        Participant other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        // The tiles count three: the app itself, the host participant and the other member.
        TestSupport.waitFor("the tiles", () -> Rooms.tiles(room.get()).size() == 3);
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        // The app, as creator, first gives the role to the host participant and waits until the
        // server shows it, so that participant holds the role when it leaves.
        Rooms.menu(list.get(), "主持人");
        Rooms.pick("设为主持人");
        TestSupport.waitFor("the hand-over", () -> other.member(no, host.id).get("is_admin").getAsBoolean());
        leave(host);
        assertTookOver(other, MeetingControlConstant.currUserId);
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
    }

    @Test
    public void anEarlierMemberTakesOverAndTheAppSeesIt() throws Exception {
        no = host.host();
        Participant earlier = new Participant(backend, "13800000002", "李四");
        // The server clock runs 5 000 ms behind while this member joins, so its join time comes
        // before the app's. The clock is restored before the app joins.
        backend.server.advanceClock(-5_000);
        earlier.join(no);
        backend.server.advanceClock(5_000);
        ActivityController<MeetingRoomActivity> room = Rooms.join(Rooms.home(backend, "13800000001", "张三"), no);
        leave(host);
        // The app must not claim the role itself, so the earlier member has received no 205.
        assertNull(earlier.last(205));
        earlier.call("PUT", "meeting", "meeting_no", "" + no, "is_admin", "true");
        earlier.send(205, "{\"user_id\":" + earlier.id + ",\"is_admin\":true}");
        // The earlier member's claim leaves the app as a plain member. Only that member's row gets
        // the host tag.
        assertFalse(MeetingControlConstant.isAdmin);
        assertEquals("离开会议", ((TextView) room.get().findViewById(R.id.meeting_room_tbn_close)).getText().toString());
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        assertEquals("(主持人)", ((TextView) Rooms.rows(list.get()).get("李四")
                .findViewById(R.id.item_member_list_user_role)).getText().toString());
    }
}
