/*
 * Checks that the meeting room recovers after its RTM connection drops. While the connection is
 * cut, the app's own membership is deleted on the server and a second participant joins unseen.
 * Once the connection is restored, the room must show the new tile and join again on the server.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import io.agora.rtm.RtmClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lost RTM connection that comes back. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aRestoredConnectionJoinsAgainAndReloadsTheMembers() throws Exception {
        MeetingRoomActivity room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "").get();
        int no = MeetingControlConstant.currMeetingNo;
        int me = MeetingControlConstant.currUserId;
        Participant first = new Participant(backend, "13800000002", "李四");
        first.join(no);
        TestSupport.waitFor("the first tile", () -> Rooms.tiles(room).containsKey("李四"));
        RtmClient client = TestSupport.appRtmClient();

        // During the cut the app misses the second join, and the DELETE removes the app's user
        // from the meeting, so both following asserts see nothing yet.
        client.cutConnection();
        backend.call("DELETE", "meeting", "user_token", MeetingControlConstant.currUserToken, "meeting_no", "" + no);
        Participant second = new Participant(backend, "13800000003", "王五");
        second.join(no);
        assertNull(first.member(no, me));
        assertFalse(Rooms.tiles(room).containsKey("王五"));

        // After the restore, both waits depend on the app acting by itself: it reloads the members
        // to show the second tile and joins again, so the first participant finds the app's user.
        client.restoreConnection();
        TestSupport.waitFor("the reloaded tile", () -> Rooms.tiles(room).containsKey("王五"));
        TestSupport.waitFor("the join on the server", () -> first.member(no, me) != null);
    }
}
