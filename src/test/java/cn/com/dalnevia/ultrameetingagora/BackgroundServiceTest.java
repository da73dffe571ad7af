/*
 * Opens a meeting room as a logged-in user, then pauses and stops it, and expects it to start
 * UltraService. When created, that service posts a foreground notification with a small icon.
 * Starting and resuming the room again must stop the same service intent.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.dalnevia.ultrameetingagora.service.UltraService;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The meeting kept running by a foreground service while the app is in the background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void theBackgroundStartsTheServiceAndComingBackStopsIt() throws Exception {
        ActivityController<MeetingRoomActivity> room = Rooms.create(Rooms.home(backend, "13800000001", "张三"), "");
        Application app = RuntimeEnvironment.getApplication();
        // No service is started while the room is in the foreground.
        assertNull(shadowOf(app).peekNextStartedService());

        room.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UltraService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the service is built from the recorded intent to
        // check its notification.
        UltraService service = Robolectric.buildService(UltraService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());

        room.start().resume();
        // The stopped intent must equal the one that was started.
        assertEquals(started, shadowOf(app).getNextStoppedService());
    }
}
