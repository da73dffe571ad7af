/*
 * A single test walks the join screen through its error cases in order: an empty number, an
 * overlong name, an unknown number, a locked meeting, and a lost RTM connection. It then joins and
 * checks the room. Beforehand a host creates the meeting over REST, joins the channel and turns
 * video on. Two members join fully, and a third only registers with the server without joining the
 * channel; that third member never gets a tile, which leaves four tiles with the app.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.ui.create_join.JoinMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Joining a meeting by number from the join screen. */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void joinChecksTheFormThenListsWhoIsThere() throws Exception {
        Participant host = new Participant(backend, "13800000011", "主持人");
        // The create reply's data carries the new meeting's number.
        int no = host.call("POST", "room", "room_name", "例会", "is_audio_free", "1", "platform", "pc",
                "room_theme", "#272726").getAsJsonObject("data").get("meeting_no").getAsInt();
        host.joinChannel(no);
        host.call("PUT", "meeting", "meeting_no", "" + no, "is_video_on", "1");
        new Participant(backend, "13800000012", "王五").join(no);
        new Participant(backend, "13800000014", "钱七").join(no);
        new Participant(backend, "13800000013", "赵六").call("POST", "meeting", "meeting_no", "" + no,
                "user_name", "赵六", "platform", "android");

        ActivityController<HomePageActivity> home = Rooms.home(backend, "13800000001", "张三");
        ActivityController<JoinMeetingActivity> join = Rooms.joinScreen(home, "12345");
        JoinMeetingActivity screen = join.get();
        EditText number = screen.findViewById(R.id.et_join_meeting_no);
        EditText name = screen.findViewById(R.id.et_join_name);
        // Committing before any field is filled shows the meeting-number error.
        Rooms.click(screen, R.id.btn_join_commit);
        assertEquals("请输入正确会议号", ((TextView) screen.findViewById(R.id.join_error_meeting_no)).getText().toString());

        number.setText("" + no);
        // This seven-character name still triggers the name-length error.
        name.setText("一二三四五六七");
        Rooms.click(screen, R.id.btn_join_commit);
        assertEquals("姓名长度不能超过12个字符", ((TextView) screen.findViewById(R.id.join_error_name)).getText().toString());

        name.setText("小张");
        // This number always differs from the meeting's own, so the server treats it as invalid.
        number.setText(no == 100000 ? "100001" : "100000");
        Rooms.click(screen, R.id.btn_join_commit);
        TestSupport.waitFor("the toast", () -> "会议号无效".equals(ShadowToast.getTextOfLatestToast()));

        // A locked meeting is refused with a dialog rather than a toast.
        host.call("PUT", "room", "meeting_no", "" + no, "is_locked", "true");
        number.setText("" + no);
        Rooms.click(screen, R.id.btn_join_commit);
        TestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog locked = ShadowDialog.getLatestDialog();
        assertEquals("会议已锁定，无法加入，请联系主持人",
                ((TextView) locked.findViewById(android.R.id.message)).getText().toString());
        locked.dismiss();

        host.call("PUT", "room", "meeting_no", "" + no, "is_locked", "false");
        // With the app's RTM connection cut, the commit fails with the join-failed message.
        TestSupport.appRtmClient().cutConnection();
        Rooms.failsWith(screen, R.id.btn_join_commit, "加入会议失败", R.id.join_loading);
        TestSupport.appRtmClient().restoreConnection();
        // After the connection is restored, the same form succeeds and opens the meeting room.
        Rooms.click(screen, R.id.btn_join_commit);
        MeetingRoomActivity room = Rooms.follow(join, MeetingRoomActivity.class).get();
        assertEquals(5, room.getIntent().getIntExtra(MeetingRoomActivity.CURR_MODE, -1));
        // The four tiles are the host, the two members who joined the channel and the name typed
        // on the form.
        assertEquals(new HashSet<>(Arrays.asList("主持人", "王五", "钱七", "小张")), Rooms.tiles(room).keySet());
        // With no main speaker, the big view stays hidden, and the count shows the four members.
        assertEquals(View.GONE, room.findViewById(R.id.meeting_room_big_view).getVisibility());
        assertEquals("成员(4)", ((TextView) room.findViewById(R.id.tv_nav_member)).getText().toString());
        assertEquals("离开会议", ((TextView) room.findViewById(R.id.meeting_room_tbn_close)).getText().toString());
    }
}
