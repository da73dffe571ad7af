/*
 * Checks that when the app's user logs in to RTM from a second client, this device is logged out,
 * leaves any meeting and lands on a fresh home page. The tests cover four starting points: the
 * home page itself, the meeting room, and the room's member-list or description screen on top,
 * including cases where those screens were closed or recreated. Each case simulates the second
 * device with a second RtmClient logged in under the same user id. It then reads the next started
 * activity and checks that it is HomePageActivity with HAS_LOGIN false and
 * FLAG_ACTIVITY_CLEAR_TASK set. Building that activity from the intent must show the logged-out
 * notice. The room cases share joinMeeting and loginElsewhereLeavesForHome.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.JoinMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingInfoActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The same account logging in on another device sends this one to the home page, logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInElsewhereTest {

    /**
     * One backend per test; the hosts and the app's home screens in the room cases are built on
     * it.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void loginOnAnotherDeviceLogsTheHomePageOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user id and name are written straight into shared preferences, and the home page is
        // opened with HAS_LOGIN true, without a backend login. This user is logged in only as far
        // as the app is concerned.
        ShareUtil.put(app, "user_id", 42);
        ShareUtil.put(app, "user_name", "王小明");
        Intent loggedIn = new Intent(app, HomePageActivity.class).putExtra(HomePageActivity.HAS_LOGIN, true);
        Activity home = Robolectric.buildActivity(HomePageActivity.class, loggedIn).setup().get();
        // Setting up the logged-in home page must have logged the app in to RTM.
        assertTrue(GlobalConstant.hasLoginRTM);

        // A second client, with no listener, logs in as "42", the id stored above; it plays the
        // other device.
        RtmClient.createInstance(null, "app", null).login(null, "42", null);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and false.
        assertFalse(next.getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        // The clear-task bit must be set, so the new home page replaces the whole back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(GlobalConstant.hasLoginRTM);

        // The started home page is built from that exact intent; that is where the notice and the
        // login button appear.
        Activity loggedOut = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertEquals("您已在其他设备登录，此设备退出登录", UpdateTest.message(UpdateTest.shown()));
        // The logged-out home page offers the login button.
        assertEquals("登录", ((Button) loggedOut.findViewById(R.id.btn_un_login_login)).getText().toString());
    }

    @Test
    public void loginOnAnotherDeviceTakesTheMeetingRoomHome() throws Exception {
        Participant host = new Participant(backend, "13800000011", "主持人");
        joinMeeting(host, "13800000001");
        loginElsewhereLeavesForHome(host);
    }

    /**
     * The same with the member list on top of the room, or opened and closed again, or the description on top,
     * or the member list recreated by the system.
     */
    @Test
    public void loginOnAnotherDeviceLeavesTheMeetingFromItsOtherScreens() throws Exception {
        // The two arrays run in parallel. Index i gives the room button to press and the screen it
        // must open: the member list, the member list again for the close-and-return case, the
        // description, and the member list again for the recreate case.
        int[] buttons = {R.id.nav_member, R.id.nav_member, R.id.meeting_iv_description, R.id.nav_member};
        Class<?>[] screens = {MemberListActivity.class, MemberListActivity.class, MeetingInfoActivity.class,
                MemberListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // All four scenarios run in one test method, so state is reset by hand before each
            // pass.
            TestSupport.reset();
            // The phones are derived from i so each pass registers new users. For example, i = 2
            // gives host 13800000022 and app user 13800000012.
            Participant host = new Participant(backend, "1380000002" + i, "主持人");
            ActivityController<MeetingRoomActivity> room = joinMeeting(host, "1380000001" + i);
            Rooms.click(room.get(), buttons[i]);
            // asSubclass turns the Class<?> into the Class<? extends Activity> that follow needs.
            ActivityController<? extends Activity> screen = Rooms.follow(room, screens[i].asSubclass(Activity.class));
            // Case 1 closes the member list the way going back does: pause the list, bring the
            // room to the front, then stop and destroy the list. Only the room is left when the
            // login arrives.
            if (i == 1) {
                screen.pause();
                room.start().resume();
                screen.stop().destroy();
            }
            if (i == 3) {
                // Case 3 makes the member list go through recreation before the login arrives.
                screen.recreate();
            }
            loginElsewhereLeavesForHome(host);
        }
    }

    /** A new user of this phone joins the host's new meeting through the app's screens. */
    private ActivityController<MeetingRoomActivity> joinMeeting(Participant host, String phone) throws Exception {
        // Same room as the host's meeting elsewhere: a PC host with is_audio_free "1".
        // data.meeting_no is the number the app joins.
        int no = host.call("POST", "room", "room_name", "例会", "is_audio_free", "1", "platform", "pc",
                "room_theme", "#272726").getAsJsonObject("data").get("meeting_no").getAsInt();
        // The host is in the channel before the app joins, so the host can later check whether the
        // app is still there.
        host.joinChannel(no);
        ActivityController<JoinMeetingActivity> join = Rooms.joinScreen(Rooms.home(backend, phone, "张三"), "" + no);
        Rooms.click(join.get(), R.id.btn_join_commit);
        return Rooms.follow(join, MeetingRoomActivity.class);
    }

    /** Another device logs in as the app's user: the app leaves both channels and shows the home page logged out. */
    private void loginElsewhereLeavesForHome(Participant host) {
        // The RTM login id is the app's current user id as a string, so the second login collides
        // with the app's.
        String me = "" + MeetingControlConstant.currUserId;
        RtmClient.createInstance(null, "app", null).login(null, me, null);
        // Idling runs the app's posted reaction to the collision before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The app must also have left its RTC channel.
        assertNull(RtcEngine.getLastCreated().getChannelName());
        assertFalse(host.channelMembers().contains(me));
        // The next start is read from the application's shadow, not a single activity's, so the
        // same check works whichever screen was on top.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Robolectric.buildActivity(HomePageActivity.class, next).setup();
        assertEquals("您已在其他设备登录，此设备退出登录", UpdateTest.message(UpdateTest.shown()));
    }
}
