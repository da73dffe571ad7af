/*
 * Checks the personal center screen under Robolectric. It reads the saved user name and phone,
 * runs the version check twice and opens the about page, then leaves that page through its
 * toolbar. The first check finds the app already on the newest version. The second runs against a
 * newer server version and goes on to the APK install intent. The dialog, install and FileProvider
 * helpers come from UpdateTest, and the Backend rule supplies the server the app asks.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.com.dalnevia.ultrameetingagora.ui.settings.AboutUsActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal center: the user, the version check and the about page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // FileProvider's static root cache is cleared before each test, as UpdateTest explains, or
        // assertApk would see this test's APK path refused.
        UpdateTest.forgetFileProviderRoots();
        // The name and phone are stored before the activity is built, since the screen reads them
        // during setup, and the first assertions compare against these exact values.
        ShareUtil.put(RuntimeEnvironment.getApplication(), "user_name", "王小明");
        ShareUtil.put(RuntimeEnvironment.getApplication(), "user_phone", "13800000001");
    }

    @Test
    public void showsTheUserAndChecksTheVersion() throws Exception {
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("王小明", text(center, R.id.personal_center_tv_name));
        assertEquals("13800000001", text(center, R.id.personal_center_avatar_phone));

        // The first check runs while the server's latest version equals the app's 1.0.0, so the
        // app answers with the already-newest dialog and not the update one.
        center.findViewById(R.id.personal_center_version_check).performClick();
        AlertDialog newest = UpdateTest.waitForDialog("the already-newest dialog", null);
        assertEquals("当前版本 V 1.0.0 已是最新版本", UpdateTest.message(newest));
        UpdateTest.click(newest, DialogInterface.BUTTON_POSITIVE, "我知道了");

        // Raising the server's latest version to 1.0.1 makes the second check offer an update;
        // passing newest makes the wait skip the dismissed first dialog, which ShadowDialog still
        // reports as latest.
        backend.server.setLatestVersion("1.0.1");
        center.findViewById(R.id.personal_center_version_check).performClick();
        AlertDialog update = UpdateTest.waitForDialog("the update dialog", newest);
        assertEquals("发现新版本 V 1.0.1", UpdateTest.title(update));
        // The positive button starts the download; waitForInstall runs the looper until a VIEW
        // intent is started, and assertApk checks that it opens the 1.0.1 APK.
        UpdateTest.click(update, DialogInterface.BUTTON_POSITIVE, "更新");
        UpdateTest.assertApk(center, UpdateTest.waitForInstall(center), "1.0.1");
    }

    @Test
    public void aboutShowsTheVersionAndItsToolbarGoesBack() throws Exception {
        Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.personal_center_about_us).performClick();
        // getNextStartedActivity returns and consumes the intent the click started, and the about
        // page is then built from that same intent.
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());

        Activity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        assertEquals("V 1.0.0", text(about, R.id.about_us_version));
        Toolbar toolbar = about.findViewById(R.id.about_us_toolbar);
        // The toolbar's navigation icon is found as an ImageButton child, not by id, so every
        // ImageButton among the children is clicked; that click must finish the about activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    /**
     * The cast has no null check, so an id missing from the activity's layout fails as a
     * NullPointerException rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
