/*
 * Boots the application, finds the launcher activity from the package's launch intent rather than
 * naming it, and starts it. It then waits for the splash to start the next activity. It checks
 * that the next activity is the home page without a login and that the splash finishes itself.
 * Next it builds the home page from that same intent and checks the logged-out buttons. Native
 * graphics mode lets the screenshots of both screens render.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.com.dalnevia.ultrameetingagora.app.UltraApplication;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the application, then the launcher screen, whose splash opens the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherShowsSplashThenLoggedOutHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UltraApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from a name string, so the cast is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        TestSupport.screenshot(splash, "splash");

        // peek leaves the intent in place for getNextStartedActivity below.
        TestSupport.waitFor("the home page", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // Defaulting to true makes the check fail if the extra is absent, so HAS_LOGIN must be
        // present and false.
        assertFalse(next.getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        assertTrue(splash.isFinishing());

        // Built from the exact intent the splash sent, extras included.
        Activity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        TestSupport.screenshot(home, "home");
        assertEquals("登录", ((Button) home.findViewById(R.id.btn_un_login_login)).getText().toString());
        assertEquals("新用户注册", ((Button) home.findViewById(R.id.btn_un_login_register)).getText().toString());
        // The logged-in area stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.rl_login_mode).getVisibility());
    }
}
