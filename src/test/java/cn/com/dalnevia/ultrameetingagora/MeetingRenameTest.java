/*
 * Checks renaming in a meeting both ways. The app's user renames through the member list's menu
 * and the rename screen, and another Participant sees the new name in a cmd 201 message and on the
 * server. That Participant then renames itself by REST plus a 201 broadcast, and the app's member
 * list and room tiles both pick up the new name. Empty input is rejected on the rename screen
 * before anything is sent.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.MemberReNameActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Renaming oneself in a meeting, and seeing another member's new name. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRenameTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theAppRenamesItselfAndSeesAnotherMembersNewName() throws Exception {
        ActivityController<MeetingRoomActivity> room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        int no = MeetingControlConstant.currMeetingNo;
        int me = MeetingControlConstant.currUserId;
        Participant other = new Participant(backend, "13800000002", "李四");
        other.join(no);
        // The other member's tile must be in the room before the member list is opened.
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        // The app's own row offers exactly rename and mute, in that order.
        assertEquals(Arrays.asList("改名", "静音"), Rooms.menu(list.get(), "张三"));
        Rooms.pick("改名");
        ActivityController<MemberReNameActivity> rename = Rooms.follow(list, MemberReNameActivity.class);
        EditText name = rename.get().findViewById(R.id.member_rename_et_name);
        assertEquals("张三", name.getText().toString());
        // An empty name shows an error under the field instead of submitting.
        name.setText("");
        Rooms.click(rename.get(), R.id.member_rename_btn_commit);
        assertEquals("请输入姓名", ((TextView) rename.get().findViewById(R.id.member_rename_error_name)).getText().toString());

        name.setText("小张");
        Rooms.click(rename.get(), R.id.member_rename_btn_commit);
        // Polled, because the screen closes only after the server accepts the rename.
        TestSupport.waitFor("the screen to close", () -> rename.get().isFinishing());
        // The newest cmd 201 the other member received carries the app's user id and new name; the
        // server entry must agree.
        JsonObject sent = other.last(201).getAsJsonObject("data");
        assertEquals(me, sent.get("user_id").getAsInt());
        assertEquals("小张", sent.get("user_name").getAsString());
        assertEquals("小张", other.member(no, me).get("user_name").getAsString());
        Rooms.back(rename, list);
        // The success toast and the renamed row are checked after returning to the list.
        assertEquals("已修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Rooms.rows(list.get()).containsKey("小张"));

        // The other member renames itself on the server, then tells the channel with 201; the app
        // must update from the message.
        other.call("PUT", "meeting", "meeting_no", "" + no, "user_name", "老李");
        other.send(201, "{\"user_id\":" + other.id + ",\"user_name\":\"老李\"}");
        assertTrue(Rooms.rows(list.get()).containsKey("老李"));
        Rooms.back(list, room);
        // The room's tiles must show both new names, so the list and the grid stay in step.
        assertTrue(Rooms.tiles(room.get()).keySet().containsAll(Arrays.asList("小张", "老李")));
    }
}
