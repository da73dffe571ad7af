/*
 * Checks how the room shows other members: joining, mic and camera changes, raised hands and
 * leaving, as well as paging once there are more tiles than one page holds. setUp creates a
 * meeting in the app and keeps its number for the Participants to use. The members helper reads
 * the nav bar's member count. The paging test reads PageIndicatorView's private counters by
 * reflection.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.weight.PageIndicatorView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What other participants do, as the room shows it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomOthersTest {

    @Rule
    public final Backend backend = new Backend();
    private MeetingRoomActivity room;
    private int no;

    @Before
    public void setUp() throws Exception {
        room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "").get();
        no = MeetingControlConstant.currMeetingNo;
    }

    /**
     * The nav bar label holds the member count, such as 成员(2).
     */
    private String members() {
        return ((TextView) room.findViewById(R.id.tv_nav_member)).getText().toString();
    }

    @Test
    public void othersJoinMuteShowVideoRaiseHandsAndLeave() throws Exception {
        Participant other = new Participant(backend, "13800000002", "李四");
        // The join is done in steps rather than with Participant.join, so audio can be switched on
        // at the server before the channel join. The new tile therefore starts with its mic on.
        other.call("POST", "meeting", "meeting_no", "" + no, "user_name", "李四", "platform", "android");
        other.call("PUT", "meeting", "meeting_no", "" + no, "is_audio_on", "1");
        other.joinChannel(no);
        TestSupport.waitFor("the new tile", () -> Rooms.tiles(room).containsKey("李四"));
        assertEquals("成员(2)", members());
        ImageView mic = Rooms.tiles(room).get("李四").findViewById(R.id.item_audio_mode_audio);
        assertEquals(R.drawable.meeting_room_on_audio, Rooms.icon(mic));

        other.send(203, "{\"user_id\":" + other.id + ",\"is_audio_on\":false}");
        // The tile is looked up again after each message, not reused from before.
        mic = Rooms.tiles(room).get("李四").findViewById(R.id.item_audio_mode_audio);
        assertEquals(R.drawable.meeting_room_off_audio, Rooms.icon(mic));

        other.send(204, "{\"user_id\":" + other.id + ",\"is_video_on\":true}");
        View tile = Rooms.tiles(room).get("李四");
        // Camera on adds one child to the tile's video container and shows its video-mode user
        // view.
        assertEquals(1, ((ViewGroup) tile.findViewById(R.id.item_view_rtc_view)).getChildCount());
        assertEquals(View.VISIBLE, tile.findViewById(R.id.item_video_model_user).getVisibility());

        other.send(202, "{\"user_id\":" + other.id + ",\"is_hand_up\":true}");
        // Another member's raised hand shows only as a toast with the name.
        assertEquals("李四举手中...", ShadowToast.getTextOfLatestToast());

        // Leaving is done by a server delete, the 206 message and leaving the channel; after this
        // the tile and the count drop back to one.
        other.call("DELETE", "meeting", "meeting_no", "" + no);
        other.send(206, "{\"user_id\":" + other.id + "}");
        other.leaveChannel();
        assertFalse(Rooms.tiles(room).containsKey("李四"));
        assertEquals("成员(1)", members());
    }

    @Test
    public void morePeopleThanAPageGoOnAFurtherPage() throws Exception {
        List<Participant> others = new ArrayList<>();
        // Seven others, i = 2 to 8, plus the app's user make eight members.
        for (int i = 2; i <= 8; i++) {
            Participant other = new Participant(backend, "1380000000" + i, "成员" + i);
            other.join(no);
            others.add(other);
        }
        TestSupport.waitFor("all tiles", () -> Rooms.tiles(room).size() == 8);
        Participant first = others.get(0);
        first.send(204, "{\"user_id\":" + first.id + ",\"is_video_on\":true}");

        RecyclerView grid = room.findViewById(R.id.meeting_room_video_rv);
        // The first page shows 6 tiles. The adapter holds 12 items for 8 members, which is two
        // pages of 6, and the indicator counts 2 pages.
        assertEquals(6, Rooms.tiles(room).size());
        assertEquals(12, grid.getAdapter().getItemCount());
        Field pages = PageIndicatorView.class.getDeclaredField("pageCount");
        pages.setAccessible(true);
        assertEquals(2, pages.getInt(room.findViewById(R.id.indicator)));

        // Scrolling to the last position shows the second page, with 8 − 6 = 2 tiles, and a
        // zero-based current page of 1.
        grid.scrollToPosition(11);
        assertEquals(2, Rooms.tiles(room).size());
        Field current = PageIndicatorView.class.getDeclaredField("currentPage");
        current.setAccessible(true);
        assertEquals(1, current.getInt(room.findViewById(R.id.indicator)));
    }
}
