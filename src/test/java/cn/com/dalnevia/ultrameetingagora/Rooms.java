package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dalnevia.ultrameetingagora.ui.create_join.CreateMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.JoinMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MemberListActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app's own user driving its screens: logged in, creating and joining meetings, taps. */
public final class Rooms {

    private Rooms() {
    }

    /** Registers the app's user, saves it as UserLoginActivity does and opens the home page logged in. */
    public static ActivityController<HomePageActivity> home(Backend backend, String phone, String name)
            throws IOException {
        JsonObject login = backend.register(phone, name, "secret12");
        Application app = RuntimeEnvironment.getApplication();
        ShareUtil.put(app, "user_id", login.get("user_id").getAsInt());
        ShareUtil.put(app, "user_name", login.get("user_name").getAsString());
        ShareUtil.put(app, "user_phone", phone);
        ShareUtil.put(app, "user_token", login.get("user_token").getAsString());
        Intent intent = new Intent(app, HomePageActivity.class).putExtra(HomePageActivity.HAS_LOGIN, true);
        return Robolectric.buildActivity(HomePageActivity.class, intent).setup();
    }

    /** Opens the screen that FROM started, as Android does: FROM paused, the new one resumed, FROM stopped. */
    public static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> type)
            throws InterruptedException {
        Activity activity = from.get();
        TestSupport.waitFor(type.getSimpleName(), () -> {
            Intent last = shadowOf(activity).peekNextStartedActivity();
            return last != null && last.getComponent() != null
                    && last.getComponent().getClassName().equals(type.getName());
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        from.pause();
        ActivityController<T> opened = Robolectric.buildActivity(type, next).setup();
        from.stop();
        return opened;
    }

    /** A click on the view with this id, then the main looper idled (ButterKnife debounces until then). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap that fails: the toast tells why and the loading dots are gone. */
    public static void failsWith(Activity screen, int button, String toast, int loading) throws InterruptedException {
        ShadowToast.reset();
        click(screen, button);
        TestSupport.waitFor("the toast", () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(loading).getVisibility());
    }

    /** Home → create now with this name ("" for the default) and the hand-raise switch → the room. */
    public static ActivityController<MeetingRoomActivity> create(ActivityController<HomePageActivity> home,
                                                                 String name) throws InterruptedException {
        click(home.get(), R.id.btn_un_login_register);
        ActivityController<CreateMeetingActivity> create = follow(home, CreateMeetingActivity.class);
        ((EditText) create.get().findViewById(R.id.et_create_meeting_name)).setText(name);
        click(create.get(), R.id.btn_create_commit);
        return follow(create, MeetingRoomActivity.class);
    }

    /** Home → join by number → the join screen, number and name filled in, not yet sent. */
    public static ActivityController<JoinMeetingActivity> joinScreen(ActivityController<HomePageActivity> home,
                                                                     String meetingNo) throws InterruptedException {
        click(home.get(), R.id.btn_un_login_login);
        ActivityController<JoinMeetingActivity> join = follow(home, JoinMeetingActivity.class);
        ((EditText) join.get().findViewById(R.id.et_join_meeting_no)).setText(meetingNo);
        return join;
    }

    /** Home → join by number → the room. */
    public static ActivityController<MeetingRoomActivity> join(ActivityController<HomePageActivity> home, int no)
            throws InterruptedException {
        ActivityController<JoinMeetingActivity> join = joinScreen(home, "" + no);
        click(join.get(), R.id.btn_join_commit);
        return follow(join, MeetingRoomActivity.class);
    }

    /** Room → its member list. */
    public static ActivityController<MemberListActivity> memberList(ActivityController<MeetingRoomActivity> room)
            throws InterruptedException {
        click(room.get(), R.id.nav_member);
        return follow(room, MemberListActivity.class);
    }

    /** Back from TOP to the screen UNDER it, as Android does once TOP finishes. */
    public static void back(ActivityController<?> top, ActivityController<?> under) {
        top.pause();
        under.start().resume();
        top.stop().destroy();
    }

    /** The rows a member list (or the hand list) shows now, by the name each shows. */
    public static Map<String, View> rows(Activity list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView rows = list.findViewById(R.id.member_list_rv);
        Map<String, View> shown = new LinkedHashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                shown.put(((TextView) row.findViewById(R.id.item_member_list_user_name)).getText().toString(), row);
            }
        }
        return shown;
    }

    /** A tap on the member's row in the member list; the items of the menu it opens (none if it opens none). */
    public static List<String> menu(Activity list, String name) {
        Dialog before = ShadowDialog.getLatestDialog();
        rows(list).get(name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = new ArrayList<>();
        Dialog menu = ShadowDialog.getLatestDialog();
        if (menu != before && menu.isShowing()) {
            ListAdapter adapter = ((AlertDialog) menu).getListView().getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i).toString());
            }
        }
        return items;
    }

    /** Picks the item with this text in the open menu. */
    public static void pick(String item) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter adapter = menu.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(item)) {
                menu.getListView().performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    public static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog shown last. */
    public static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource an ImageView shows. */
    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The tiles the room's grid shows now, by the name each shows. */
    public static Map<String, View> tiles(MeetingRoomActivity room) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        RecyclerView grid = room.findViewById(R.id.meeting_room_video_rv);
        Map<String, View> tiles = new LinkedHashMap<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            for (int id : new int[]{R.id.item_audio_mode_name, R.id.item_view_rtc_name, R.id.item_video_model_name}) {
                TextView name = tile.findViewById(id);
                if (name != null && name.isShown() && name.getText().length() > 0) {
                    tiles.put(name.getText().toString(), tile);
                }
            }
        }
        return tiles;
    }

    /** A single tap on a tile: DOWN and UP, then 350 ms for the tap to be confirmed. */
    public static void tap(View tile) {
        long t = SystemClock.uptimeMillis();
        touch(tile, t, t, MotionEvent.ACTION_DOWN);
        touch(tile, t, t + 10, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
    }

    /** A double tap on a view: two taps 100 ms apart. */
    public static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN);
        touch(view, t, t + 10, MotionEvent.ACTION_UP);
        touch(view, t + 100, t + 100, MotionEvent.ACTION_DOWN);
        touch(view, t + 100, t + 110, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long down, long time, int action) {
        MotionEvent event = MotionEvent.obtain(down, time, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
