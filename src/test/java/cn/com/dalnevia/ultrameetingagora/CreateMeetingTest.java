/*
 * Drives the path from the home page through the create screens to the meeting room. It checks
 * validation, failure messages, and what the room and the server show afterwards. Before the real
 * create, createAndJoinFail forces two failures on the same button: a token the server rejects,
 * then a cut RTM connection, restoring each. A second user built with Participant then joins over
 * REST. From the server's side it reads the meeting's settings and the host's admin flag.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.CreateMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.MeetingMsgActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingInfoActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Creating a meeting from the create screens, up to the room with the host's controls. */
@RunWith(RobolectricTestRunner.class)
public class CreateMeetingTest {

    @Rule
    public final Backend backend = new Backend();

    /** The server refuses the create (an expired token), then the channel join after a create fails: each is told. */
    private static void createAndJoinFail(Activity screen, int button, int loading) throws Exception {
        // The real token is kept and put back so the later create succeeds.
        String token = MeetingControlConstant.currUserToken;
        MeetingControlConstant.currUserToken = "expired";
        Rooms.failsWith(screen, button, "创建会议失败", loading);
        MeetingControlConstant.currUserToken = token;
        // Only the app's RTM client is cut, so the create still reaches the server and the failure
        // comes from the join.
        TestSupport.appRtmClient().cutConnection();
        Rooms.failsWith(screen, button, "加入会议失败", loading);
        TestSupport.appRtmClient().restoreConnection();
    }

    @Test
    public void createNowOpensTheRoomAsHost() throws Exception {
        ActivityController<HomePageActivity> home = Rooms.home(backend, "13800000001", "张三");
        // From the logged-in home page this button leads to the create screen.
        Rooms.click(home.get(), R.id.btn_un_login_register);
        ActivityController<CreateMeetingActivity> create = Rooms.follow(home, CreateMeetingActivity.class);
        CreateMeetingActivity screen = create.get();
        TextView error = screen.findViewById(R.id.create_error_name);

        ((EditText) screen.findViewById(R.id.et_create_meeting_name)).setText("一二三四五六七八九十一");
        Rooms.click(screen, R.id.btn_create_commit);
        // An eleven-character name is already rejected with the length error.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("会议名称长度不能超过20个字符", error.getText().toString());

        ((EditText) screen.findViewById(R.id.et_create_meeting_name)).setText("");
        ((Switch) screen.findViewById(R.id.create_user_switch_free)).setChecked(true);
        // Turning the switch on changes its label.
        assertEquals("举手发言", ((TextView) screen.findViewById(R.id.create_user_switch_text)).getText().toString());
        // The name is left empty; the server later reports a name built from the creator's user
        // name.
        createAndJoinFail(screen, R.id.btn_create_commit, R.id.create_loading);
        Rooms.click(screen, R.id.btn_create_commit);
        MeetingRoomActivity room = Rooms.follow(create, MeetingRoomActivity.class).get();
        // The host gets the end-meeting label on the close button.
        assertEquals("结束会议", ((TextView) room.findViewById(R.id.meeting_room_tbn_close)).getText().toString());
        assertEquals("举手发言", ((TextView) room.findViewById(R.id.meeting_info_mode2)).getText().toString());

        int no = MeetingControlConstant.currMeetingNo;
        int me = MeetingControlConstant.currUserId;
        Participant other = new Participant(backend, "13800000002", "李四");
        JsonObject info = other.join(no);
        assertEquals("张三的会议", info.get("room_name").getAsString());
        assertEquals(me, info.get("creator_id").getAsInt());
        // Turning the free switch on is sent as is_audio_free false.
        assertFalse(info.get("is_audio_free").getAsBoolean());
        assertTrue(other.member(no, me).get("is_admin").getAsBoolean());
        // The app's user id appears among the channel's member ids as a string.
        assertTrue(other.channelMembers().contains("" + me));
    }

    @Test
    public void createWithDescriptionAndThemeColour() throws Exception {
        ActivityController<HomePageActivity> home = Rooms.home(backend, "13800000001", "张三");
        Rooms.click(home.get(), R.id.btn_un_login_register);
        ActivityController<CreateMeetingActivity> create = Rooms.follow(home, CreateMeetingActivity.class);
        ((EditText) create.get().findViewById(R.id.et_create_meeting_name)).setText("周会");
        Rooms.click(create.get(), R.id.create_more_setting);
        ActivityController<MeetingMsgActivity> more = Rooms.follow(create, MeetingMsgActivity.class);
        MeetingMsgActivity screen = more.get();
        EditText description = screen.findViewById(R.id.et_meeting_msg_subtitle);
        TextView count = screen.findViewById(R.id.create_more_des_count);

        // 500 characters fill the field. One more inserted at the end is dropped, so both the
        // length and the counter stay at 500.
        description.setText(new String(new char[500]).replace('\0', 'a'));
        assertEquals("500/500", count.getText().toString());
        description.setSelection(500);
        description.getText().insert(500, "b");
        assertEquals(500, description.length());
        assertEquals("500/500", count.getText().toString());

        description.setText("本周进度");
        // Four characters show as 8, so the counter gives these characters double weight.
        assertEquals("8/500", count.getText().toString());
        ((RadioButton) screen.findViewById(R.id.radio_color_blue)).setChecked(true);
        createAndJoinFail(screen, R.id.btn_meeting_msg_commit, R.id.create_more_loading);
        Rooms.click(screen, R.id.btn_meeting_msg_commit);
        ActivityController<MeetingRoomActivity> room = Rooms.follow(more, MeetingRoomActivity.class);
        // The blue radio button sets the room background to this colour.
        assertEquals(Color.parseColor("#064994"),
                ((ColorDrawable) room.get().findViewById(R.id.meeting_room_all).getBackground()).getColor());
        // The title shows the meeting name followed by the meeting number in brackets.
        assertEquals("周会(" + MeetingControlConstant.currMeetingNo + ")",
                ((TextView) room.get().findViewById(R.id.meeting_room_meeting_name)).getText().toString());
        assertEquals(R.drawable.nav_on_audio, Rooms.icon(room.get().findViewById(R.id.iv_nav_audio)));
        new Participant(backend, "13800000002", "李四").join(MeetingControlConstant.currMeetingNo);
        // The tile appears only once the app learns of the join, so the test waits.
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room.get()).containsKey("李四"));
        ActivityController<MemberListActivity> list = Rooms.memberList(room);
        // The host's menu for the other member offers making them host. The dialog is then closed
        // with its negative button.
        assertTrue(Rooms.menu(list.get(), "李四").contains("设为主持人"));
        Rooms.answer(DialogInterface.BUTTON_NEGATIVE);
        Rooms.back(list, room);

        Rooms.click(room.get(), R.id.meeting_iv_description);
        MeetingInfoActivity info = Rooms.follow(room, MeetingInfoActivity.class).get();
        assertEquals("本周进度", ((TextView) info.findViewById(R.id.meeting_info_tv_description)).getText().toString());
    }
}
