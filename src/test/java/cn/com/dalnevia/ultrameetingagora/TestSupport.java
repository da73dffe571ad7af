package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;

import butterknife.internal.DebouncingOnClickListener;

import io.agora.rtm.RtmBroker;
import io.agora.rtm.RtmClient;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app keeps its state in statics, which outlive one Robolectric test. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Forgets the RTM logins and channels, the meeting and user state, and stale meeting callbacks, and
     * re-arms ButterKnife's click debounce, whose re-enabling post a test's end may have dropped.
     */
    public static void reset() throws Exception {
        RtmBroker.reset();
        GlobalConstant.getInstance().clearMeetingData();
        GlobalConstant.hasLoginRTM = false;
        MeetingControlConstant.currUserId = 0;
        MeetingControlConstant.currUserName = null;
        MeetingControlConstant.currUserPhone = null;
        MeetingControlConstant.currUserToken = null;
        MeetingControlConstant.isReName = false;
        MeetingControlConstant.isOpenAudio = false;
        MeetingControlConstant.isOpenVideo = false;
        Field callbacks = AgoraSDKManager.class.getDeclaredField("meetingCallbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(AgoraSDKManager.getInstance())).clear();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The app's own RTM client, whose connection a test cuts and restores. */
    public static RtmClient appRtmClient() throws Exception {
        Field client = AgoraSDKManager.class.getDeclaredField("mRtmClient");
        client.setAccessible(true);
        return (RtmClient) client.get(AgoraSDKManager.getInstance());
    }

    /** Replies the app has handled: UltraObserver logs each one as it takes it on the main thread. */
    public static long replies() {
        return ShadowLog.getLogsForTag("UltraMeeting").stream().filter(l -> l.msg.startsWith("xxx: ")).count();
    }

    /** Draws the activity's window into target/screens/NAME.png (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
