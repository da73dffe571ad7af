/*
 * Checks the room grid's gestures with another member on video. The top and bottom bars hide after
 * the main looper idles five seconds, and single taps on a tile toggle them. A double tap opens
 * one member in the large view, and another double tap closes it. Once a cmd 103 message names a
 * main video member, double taps are refused with a toast. The checks run in order on one room, so
 * each step starts from the state the previous one left.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Taps and double taps on the room's grid. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomGesturesTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void tapsToggleTheBarsAndDoubleTapsShowOneMember() throws Exception {
        MeetingRoomActivity room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "").get();
        Participant other = new Participant(backend, "13800000002", "李四");
        other.join(MeetingControlConstant.currMeetingNo);
        // The other member's tile must exist before any gesture targets it.
        TestSupport.waitFor("the other's tile", () -> Rooms.tiles(room).containsKey("李四"));
        View top = room.findViewById(R.id.meeting_room_title);
        View bottom = room.findViewById(R.id.meeting_nav_tools);

        // The other member announces its camera on with cmd 204, so its tile shows video.
        other.send(204, "{\"user_id\":" + other.id + ",\"is_video_on\":true}");
        assertEquals(View.VISIBLE, top.getVisibility());
        // The bars are still shown before this point; idling five seconds of main-looper time runs
        // the delayed hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // A tap on a tile shows both bars again, and a second tap hides them.
        Rooms.tap(Rooms.tiles(room).get("李四"));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        Rooms.tap(Rooms.tiles(room).get("李四"));
        assertEquals(View.GONE, top.getVisibility());

        View full = room.findViewById(R.id.meeting_room_double_big_view2);
        // A double tap on the other member's tile opens the large view with that member's name.
        Rooms.doubleTap(Rooms.tiles(room).get("李四"));
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals("李四", ((TextView) full.findViewById(R.id.item_view_rtc_name)).getText().toString());
        Rooms.doubleTap(full);
        assertEquals(View.GONE, full.getVisibility());

        // Cmd 103 carries a list that marks the other member as is_video_main.
        other.send(103, "[{\"user_id\":" + other.id + ",\"is_video_main\":true}]");
        // While a main video member is set, double-tapping the app's own tile is refused with a
        // toast, and the large view stays hidden.
        Rooms.doubleTap(Rooms.tiles(room).get("张三"));
        assertEquals("已有主讲人时，无法浏览", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, full.getVisibility());
    }
}
