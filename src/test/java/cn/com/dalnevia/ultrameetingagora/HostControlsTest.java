/*
 * The app creates the meeting and acts as host, while a second Participant joins and receives
 * every command the app sends. Each test works through a row menu or a switch in the member list.
 * It then checks the payload the participant received, and polls the server's member record
 * through that participant until the change lands. setUp waits for the participant's tile before
 * opening the list, so the list already has its row when the tests start.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Collections;

/** The app as host, running the meeting from its member list; a participant gets each command. */
@RunWith(RobolectricTestRunner.class)
public class HostControlsTest {

    @Rule
    public final Backend backend = new Backend();
    private ActivityController<MeetingRoomActivity> room;
    private ActivityController<MemberListActivity> list;
    private Participant other;
    private int no;
    private int me;

    @Before
    public void setUp() throws Exception {
        room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        // The meeting number and the app's user id are read back from MeetingControlConstant once
        // create has finished.
        no = MeetingControlConstant.currMeetingNo;
        me = MeetingControlConstant.currUserId;
        other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        list = Rooms.memberList(room);
    }

    private JsonObject sent(int cmd) {
        // Returns the data object of the most recent message with the given cmd number that the
        // participant received.
        return other.last(cmd).getAsJsonObject("data");
    }

    private void waitForServer(int userId, String key, boolean value) throws InterruptedException {
        // The app's server update may arrive after the command, so this polls the participant's
        // view of the member until the key equals value.
        TestSupport.waitFor("the server's " + key, () -> other.member(no, userId).get(key).getAsBoolean() == value);
    }

    private String text(int id) {
        return ((TextView) list.get().findViewById(id)).getText().toString();
    }

    @Test
    public void muteAndAllowOneMember() throws Exception {
        // The menu for a plain member offers four actions, with mute first.
        assertEquals(Arrays.asList("禁言", "设为主讲", "设为主持人", "移出会议"), Rooms.menu(list.get(), "李四"));
        Rooms.pick("禁言");
        assertEquals(other.id, sent(105).get("user_id").getAsInt());
        assertFalse(sent(105).get("is_audio_enable").getAsBoolean());
        waitForServer(other.id, "is_audio_enable", false);

        // After a mute, the first entry flips to the unmute action.
        assertEquals("取消禁言", Rooms.menu(list.get(), "李四").get(0));
        Rooms.pick("取消禁言");
        assertTrue(sent(105).get("is_audio_enable").getAsBoolean());
        waitForServer(other.id, "is_audio_enable", true);
    }

    @Test
    public void handTheHostRoleOverAndTakeItBack() throws Exception {
        Rooms.menu(list.get(), "李四");
        Rooms.pick("设为主持人");
        assertEquals("移交成功", ShadowToast.getTextOfLatestToast());
        // The 101 array lists the app first with is_admin false, then the new host with is_admin
        // true.
        JsonArray change = other.last(101).getAsJsonArray("data");
        assertEquals(me, change.get(0).getAsJsonObject().get("user_id").getAsInt());
        assertFalse(change.get(0).getAsJsonObject().get("is_admin").getAsBoolean());
        assertTrue(change.get(1).getAsJsonObject().get("is_admin").getAsBoolean());
        waitForServer(other.id, "is_admin", true);
        assertFalse(other.member(no, me).get("is_admin").getAsBoolean());
        // Having lost the role, the app hides the list's host controls and tags the new host's
        // row.
        assertEquals(View.GONE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
        assertEquals("(主持人)", ((TextView) Rooms.rows(list.get()).get("李四")
                .findViewById(R.id.item_member_list_user_role)).getText().toString());
        Rooms.back(list, room);
        assertEquals("离开会议", ((TextView) room.get().findViewById(R.id.meeting_room_tbn_close)).getText().toString());

        list = Rooms.memberList(room);
        // While another member holds the role, that member's row offers only the take-back action.
        assertEquals(Collections.singletonList("收回主持人"), Rooms.menu(list.get(), "李四"));
        Rooms.pick("收回主持人");
        assertEquals("收回主持人权限成功", ShadowToast.getTextOfLatestToast());
        // This array starts with the entry that has is_admin true, which is the reverse of the
        // hand-over order.
        assertTrue(other.last(101).getAsJsonArray("data").get(0).getAsJsonObject().get("is_admin").getAsBoolean());
        waitForServer(me, "is_admin", true);
        assertFalse(other.member(no, other.id).get("is_admin").getAsBoolean());
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.member_list_btn_content).getVisibility());
        Rooms.back(list, room);
        assertEquals("结束会议", ((TextView) room.get().findViewById(R.id.meeting_room_tbn_close)).getText().toString());
    }

    @Test
    public void setAndUnsetTheMainSpeaker() throws Exception {
        // The participant first reports its video on, both to the server and through cmd 204,
        // before it is made main speaker.
        other.call("PUT", "meeting", "meeting_no", "" + no, "is_video_on", "1");
        other.send(204, "{\"user_id\":" + other.id + ",\"is_video_on\":true}");
        Rooms.menu(list.get(), "李四");
        Rooms.pick("设为主讲");
        JsonObject main = other.last(103).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(other.id, main.get("user_id").getAsInt());
        assertTrue(main.get("is_video_main").getAsBoolean());
        waitForServer(other.id, "is_video_main", true);
        Rooms.back(list, room);
        // The main speaker's video leaves the grid and fills the big view; cancelling reverses
        // both.
        View big = room.get().findViewById(R.id.meeting_room_big_view);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals("李四", ((TextView) big.findViewById(R.id.item_view_rtc_name)).getText().toString());
        assertFalse(Rooms.tiles(room.get()).containsKey("李四"));

        list = Rooms.memberList(room);
        Rooms.menu(list.get(), "李四");
        Rooms.pick("取消主讲");
        assertFalse(other.last(103).getAsJsonArray("data").get(0).getAsJsonObject().get("is_video_main").getAsBoolean());
        waitForServer(other.id, "is_video_main", false);
        Rooms.back(list, room);
        assertEquals(View.GONE, big.getVisibility());
        assertTrue(Rooms.tiles(room.get()).containsKey("李四"));
    }

    @Test
    public void lowerOneMembersHand() throws Exception {
        other.call("PUT", "meeting", "meeting_no", "" + no, "is_hand_up", "1");
        other.send(202, "{\"user_id\":" + other.id + ",\"is_hand_up\":true}");
        // A raised hand gives a toast and a count in the list, and adds the lower-hand action to
        // that member's menu.
        assertEquals("李四举手中...", ShadowToast.getTextOfLatestToast());
        assertEquals("举手(1)", text(R.id.member_list_hand_num));
        assertTrue(Rooms.menu(list.get(), "李四").contains("放下手"));
        Rooms.pick("放下手");
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(other.id, sent(102).get("user_id").getAsInt());
        assertFalse(sent(102).get("is_hand_up").getAsBoolean());
        waitForServer(other.id, "is_hand_up", false);
        // Once the hand is down, the lower-hand action leaves the menu.
        assertFalse(Rooms.menu(list.get(), "李四").contains("放下手"));
    }

    @Test
    public void removeAMember() throws Exception {
        // A third member checks that cmd 104 reaches everyone, not only the member being removed.
        Participant third = new Participant(backend, "13800000003", "王五");
        third.join(no);
        TestSupport.waitFor("the third row", () -> Rooms.rows(list.get()).containsKey("王五"));
        Rooms.menu(list.get(), "李四");
        Rooms.pick("移出会议");
        assertEquals("已将李四移出会议", ShadowToast.getTextOfLatestToast());
        assertEquals(other.id, third.last(104).getAsJsonObject("data").get("user_id").getAsInt());
        assertEquals(other.id, sent(104).get("user_id").getAsInt());
        // The server drops the member asynchronously, so the test polls until the lookup returns
        // null.
        TestSupport.waitFor("the server to drop him", () -> third.member(no, other.id) == null);
        assertFalse(Rooms.rows(list.get()).containsKey("李四"));
        assertTrue(Rooms.rows(list.get()).containsKey("王五"));
    }

    @Test
    public void handRaiseSpeakingMutesOthersAndFreeSpeakingAllowsThem() throws Exception {
        // The first click sends one 106 with false. A second click on the already selected switch
        // sends nothing, so the count stays at 1.
        Rooms.click(list.get(), R.id.member_list_sw_hand);
        assertFalse(sent(106).get("is_audio_free").getAsBoolean());
        waitForServer(other.id, "is_audio_enable", false);
        Rooms.click(list.get(), R.id.member_list_sw_hand);
        assertEquals(1, other.count(106));

        // Switching to free mode sends the second 106. Clicking it again leaves the count at 2,
        // and the latest payload still reads true.
        Rooms.click(list.get(), R.id.member_list_sw_free);
        assertTrue(sent(106).get("is_audio_free").getAsBoolean());
        waitForServer(other.id, "is_audio_enable", true);
        Rooms.click(list.get(), R.id.member_list_sw_free);
        assertEquals(2, other.count(106));
        assertTrue(sent(106).get("is_audio_free").getAsBoolean());
    }

    @Test
    public void aLockedMeetingRefusesNewMembers() throws Exception {
        // The late participant is set up before locking, but it joins only after each change has
        // reached the server.
        Participant late = new Participant(backend, "13800000003", "王五");
        // The reply counter is sampled before the click. Waiting until it grows ensures the server
        // has answered the lock call before the join attempt.
        long before = TestSupport.replies();
        Rooms.click(list.get(), R.id.member_list_lock_content);
        assertEquals("已锁定会议，新成员将无法加入会议", ShadowToast.getTextOfLatestToast());
        assertEquals("解锁会议", text(R.id.member_list_btn_lock));
        assertTrue(sent(107).get("is_locked").getAsBoolean());
        TestSupport.waitFor("the lock on the server", () -> TestSupport.replies() > before);
        // A locked meeting makes the join call reply with code 2005; after unlocking, the same
        // call gets 200.
        assertEquals(2005, join(late));

        long locked = TestSupport.replies();
        Rooms.click(list.get(), R.id.member_list_lock_content);
        assertEquals("锁定会议", text(R.id.member_list_btn_lock));
        assertFalse(sent(107).get("is_locked").getAsBoolean());
        TestSupport.waitFor("the unlock on the server", () -> TestSupport.replies() > locked);
        assertEquals(200, join(late));
    }

    private int join(Participant late) {
        // Returns the code field of the join reply and rethrows any IOException unchecked.
        try {
            return late.call("POST", "meeting", "meeting_no", "" + no, "user_name", "王五", "platform", "android")
                    .get("code").getAsInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
