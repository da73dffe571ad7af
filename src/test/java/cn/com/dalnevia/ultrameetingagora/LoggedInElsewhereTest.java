package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import io.agora.rtm.RtmClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The same account logging in on another device sends this one to the home page, logged out. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInElsewhereTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        backend = new Backend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void loginOnAnotherDeviceLogsTheHomePageOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareUtil.put(app, "user_id", 42);
        ShareUtil.put(app, "user_name", "王小明");
        Intent loggedIn = new Intent(app, HomePageActivity.class).putExtra(HomePageActivity.HAS_LOGIN, true);
        Activity home = Robolectric.buildActivity(HomePageActivity.class, loggedIn).setup().get();
        assertTrue(GlobalConstant.hasLoginRTM);

        RtmClient.createInstance(null, "app", null).login(null, "42", null);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(GlobalConstant.hasLoginRTM);

        Activity loggedOut = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        assertEquals("您已在其他设备登录，此设备退出登录", UpdateTest.message(UpdateTest.shown()));
        assertEquals("登录", ((Button) loggedOut.findViewById(R.id.btn_un_login_login)).getText().toString());
    }
}
