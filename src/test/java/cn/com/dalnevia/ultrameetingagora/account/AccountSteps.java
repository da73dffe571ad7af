package cn.com.dalnevia.ultrameetingagora.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.TestSupport;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Steps the account tests share: following the user to the next screen, and the SMS code on the register screen. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** Waits until the screen starts another one, checks which, and returns its intent. */
    static Intent next(Activity from, Class<? extends Activity> expected) throws InterruptedException {
        TestSupport.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen; what it starts on its own while opening (the home page's permission request) is dropped. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The session as a log-in leaves it in the preferences. */
    static void saveSession(JsonObject login, String phone) {
        Context app = RuntimeEnvironment.getApplication();
        ShareUtil.put(app, "user_id", login.get("user_id").getAsInt());
        ShareUtil.put(app, "user_name", login.get("user_name").getAsString());
        ShareUtil.put(app, "user_phone", phone);
        ShareUtil.put(app, "user_token", login.get("user_token").getAsString());
    }

    /** A tap, then the main looper runs what is due (ButterKnife's click handlers take one tap until then). */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "get code" on the register screen, waits for "code sent", and returns the code the server issued. */
    static String sendCode(StubServer server, Activity register) throws InterruptedException {
        ShadowToast.reset();
        tap(register, R.id.register_etn_ver_code);
        TestSupport.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(((EditText) register.findViewById(R.id.register_cm_et_phone)).getText().toString());
    }

    /** Types the code on the register screen and taps its button. */
    static void checkCode(Activity register, String code) {
        ((EditText) register.findViewById(R.id.register_et_pwd)).setText(code);
        tap(register, R.id.register_btn_reg_login);
    }
}
