/*
 * Exercises the home page's update flow against the Backend rule's server. A current app shows no
 * dialog, while a newer server version brings up the update dialog. A skip is remembered until a
 * minimum version forces the update. The download shows a progress dialog and ends in an install
 * intent, and a stopped server brings a retry dialog. The static helpers, also used by
 * PersonalCenterTest, find dialogs through ShadowDialog's latest dialog and drive the main looper
 * through TestSupport.waitFor.
 */
package cn.com.dalnevia.ultrameetingagora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.weight.UltraDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home page's update check, the update dialog, the APK download and its install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    @Test
    public void upToDateShowsNothingAndSkipKeepsTheUpdateAwayButNotAForcedOne() throws Exception {
        // With the server at the app's own version, home still waits for the check's reply, and no
        // dialog has been shown at all.
        home();
        assertNull(ShadowDialog.getLatestDialog());

        backend.server.setLatestVersion("1.0.1");
        home();
        AlertDialog update = shown();
        assertEquals("发现新版本 V 1.0.1", title(update));
        assertEquals("Version 1.0.1 is available (you have 1.0.0).", message(update));
        assertEquals("更新", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(update, DialogInterface.BUTTON_NEGATIVE, "跳过");
        // Skip sets the static hasSkipUpdate flag, which outlives the activity; the next home page
        // gets its reply but shows nothing new, so the latest dialog is still the skipped one.
        assertTrue(MeetingControlConstant.hasSkipUpdate);

        home();
        assertSame(update, ShadowDialog.getLatestDialog());

        // A minimum version of 1.0.1 makes the update required, so it is shown again despite the
        // skip flag, and its negative button carries a different label than the skip button did.
        backend.server.setMinVersion("1.0.1");
        home();
        AlertDialog forced = shown();
        assertEquals("取消", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void updateDownloadsTheApkAndAsksToInstallItThroughTheFileProvider() throws Exception {
        backend.server.setLatestVersion("1.0.1");
        Activity home = home();
        click(shown(), DialogInterface.BUTTON_POSITIVE, "更新");
        // The progress dialog appears right after the tap, before the download ends, so it is
        // captured here for the checks made once the install intent arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UltraDialog);

        Intent install = waitForInstall(home);
        // After the install intent the progress dialog is dismissed but keeps its final state: a
        // full bar and a label of 100%.
        assertFalse(progress.isShowing());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.apk_update_progress_bar)).getProgress());
        assertEquals("100%", ((TextView) progress.findViewById(R.id.apk_update_progress_tv)).getText().toString());
        assertApk(home, install, "1.0.1");
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        backend.server.setLatestVersion("1.0.1");
        home();
        AlertDialog update = shown();
        // Stopping the server after the update dialog is up makes the download fail, and the app
        // answers with a new dialog that offers a retry.
        backend.server.stop();
        click(update, DialogInterface.BUTTON_POSITIVE, "更新");
        AlertDialog failed = waitForDialog("the retry dialog", update);
        assertEquals("下载失败", title(failed));
        assertEquals("重试", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * FileProvider keeps its roots per authority in a static cache; each Robolectric test has other
     * external-files folders, so an earlier test's roots would refuse this test's APK.
     */
    static void forgetFileProviderRoots() throws Exception {
        // The cache field is private, so it is reached by reflection, and get(null) works because
        // the field is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the home page logged out and waits until its version check has been answered. */
    private static Activity home() throws Exception {
        // The reply count taken before the activity is built is the baseline; home returns only
        // after at least one more reply has been handled, which is the version check's answer.
        long before = TestSupport.replies();
        Activity home = Robolectric.buildActivity(HomePageActivity.class, new Intent()).setup().get();
        TestSupport.waitFor("the version check", () -> TestSupport.replies() > before);
        return home;
    }

    /** The dialog on top, which must be showing. */
    static AlertDialog shown() {
        // getLatestDialog still returns a dialog after it is dismissed, so isShowing guards
        // against reading a stale one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Waits for a showing AlertDialog shown after the given one. */
    static AlertDialog waitForDialog(String what, Dialog before) throws Exception {
        // The latest dialog must differ from before, be an AlertDialog rather than the progress
        // UltraDialog, and be showing; a null before accepts any first dialog.
        TestSupport.waitFor(what, () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which, String label) throws Exception {
        // The label is checked before the tap so the click cannot land on the wrong button. The
        // looper is idled so the click's handler runs, and the dialog must then be dismissed.
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    static String title(Dialog dialog) {
        // The title comes from AppCompat's alert layout, so it is found by androidx.appcompat's
        // alertTitle id, while the message uses the platform id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static Intent waitForInstall(Activity activity) throws Exception {
        // Only the head of the started-activity queue is checked, with peek so that nothing is
        // consumed while waiting; once it is a VIEW intent, getNextStartedActivity takes it.
        TestSupport.waitFor("the install intent", () -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The install intent opens the downloaded APK of that version through the app's FileProvider. */
    static void assertApk(Activity activity, Intent install, String version) throws Exception {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("cn.com.dalnevia.ultrameetingagora.provider", uri.getAuthority());
        // The file is resolved in the activity's external Downloads folder by the URI's last
        // segment, and the URI path must place that name under /external_files/Download/.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        assertEquals("/external_files/Download/" + file.getName(), uri.getPath());
        byte[] apk = Files.readAllBytes(file.toPath());
        // The APK must be exactly 512 KiB, that is 524288 bytes, and its first 40 bytes must start
        // with the stub marker and this version, so a file of another version fails.
        assertEquals(512 * 1024, apk.length);
        assertTrue(new String(apk, 0, 40, StandardCharsets.UTF_8).startsWith("stub app " + version));
    }
}
