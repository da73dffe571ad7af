/*
 * Drives the splash, login and forgotten-password screens under Robolectric against the stub
 * backend, and checks both what the screens show and what the backend and shared preferences hold
 * afterwards. Each test starts from the one account registered in setUp. The private helpers open
 * a screen, fill it in and tap, and AccountSteps.next then waits for the next screen and checks
 * that it is the expected one.
 */
package cn.com.dalnevia.ultrameetingagora.account;

import static cn.com.dalnevia.ultrameetingagora.account.AccountSteps.checkCode;
import static cn.com.dalnevia.ultrameetingagora.account.AccountSteps.next;
import static cn.com.dalnevia.ultrameetingagora.account.AccountSteps.open;
import static cn.com.dalnevia.ultrameetingagora.account.AccountSteps.sendCode;
import static cn.com.dalnevia.ultrameetingagora.account.AccountSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.Backend;
import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.TestSupport;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.RegisterInitNameActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserLoginActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserRegisterActivity;
import cn.com.dalnevia.ultrameetingagora.ui.splash.MainActivity;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The saved session at start, logging in, and resetting a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    private static final String PHONE = "13800000020";
    /**
     * A JUnit rule on an instance field, so each test gets its own backend; the tests use it to
     * register users, call endpoints and move the stub server's clock.
     */
    @Rule
    public final Backend backend = new Backend();
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        // The returned login object supplies user_id, user_name and user_token to saveSession and
        // to the user id check after a real login.
        user = backend.register(PHONE, "张三", "old-pass");
    }

    /** Runs the splash screen and returns where it goes. */
    private Intent splash() throws InterruptedException {
        // The splash goes to the home page with or without a session, so only the HAS_LOGIN extra
        // on the returned intent tells the two cases apart.
        return next(open(MainActivity.class, new Intent()), HomePageActivity.class);
    }

    /** Types the phone and the password into the login screen and taps log in. */
    private UserLoginActivity logIn(String phone, String password) {
        // Each call opens a new login screen, so the error views read afterwards belong to this
        // attempt only.
        UserLoginActivity login = open(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_code)).setText(password);
        // Cleared before the tap so that a later wait on the latest toast cannot match a toast
        // left by an earlier login in the same test.
        ShadowToast.reset();
        tap(login, R.id.btn_login_commit);
        return login;
    }

    @Test
    public void splashOpensHomeLoggedInOnlyForATokenTheServerKnows() throws Exception {
        AccountSteps.saveSession(user, PHONE);
        Intent toHome = splash();
        assertTrue(toHome.getBooleanExtra(HomePageActivity.HAS_LOGIN, false));
        HomePageActivity home = open(HomePageActivity.class, toHome);
        assertEquals("张三", ((TextView) home.findViewById(R.id.home_page_user_name)).getText().toString());
        assertTrue(GlobalConstant.hasLoginRTM);

        Context app = RuntimeEnvironment.getApplication();
        // A token the server never issued and no token at all must both lead to a logged-out home;
        // the default of true makes a missing extra fail too.
        for (String token : new String[] {"unknown-token", null}) {
            ShareUtil.put(app, "user_token", token);
            assertFalse(splash().getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        }
    }

    @Test
    public void loginChecksThePhoneThenThePasswordAndSavesTheSession() throws Exception {
        UserLoginActivity login = open(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_login_code)).setText("old-pass");
        // With a password typed but no phone, the commit button stays disabled.
        assertFalse(login.findViewById(R.id.btn_login_commit).isEnabled());

        // A seven-digit phone is rejected on the screen itself, which is why the error is read
        // right after the tap with no wait.
        login = logIn("1380000", "old-pass");
        TextView phoneError = login.findViewById(R.id.login_error_phone);
        assertEquals(View.VISIBLE, phoneError.getVisibility());
        assertEquals("手机号错误，请重新输入", phoneError.getText().toString());

        // An eleven-digit phone with no account: this error comes back from the server, so the
        // test waits for it and then checks that the loading view is hidden again.
        UserLoginActivity unknown = logIn("13900000029", "old-pass");
        TextView unknownError = unknown.findViewById(R.id.login_error_phone);
        TestSupport.waitFor("the phone error", () -> "此手机号码未注册".equals(unknownError.getText().toString()));
        assertEquals(View.GONE, unknown.findViewById(R.id.login_loading).getVisibility());

        // The right phone with a wrong password raises a toast instead of the phone error.
        logIn(PHONE, "wrong-pass");
        TestSupport.waitFor("the toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        Intent toHome = next(logIn(PHONE, "old-pass"), HomePageActivity.class);
        assertTrue(toHome.getBooleanExtra(HomePageActivity.HAS_LOGIN, false));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(user.get("user_id").getAsInt(), ShareUtil.get(app, "user_id", 0));
        assertEquals("张三", ShareUtil.get(app, "user_name", ""));
        assertEquals(PHONE, ShareUtil.get(app, "user_phone", ""));
        String token = (String) ShareUtil.get(app, "user_token", "");
        // The stored token must be one the server accepts, not merely a non-empty string.
        assertEquals(200, backend.call("POST", "user/verify", "user_token", token).get("code").getAsInt());
        HomePageActivity home = open(HomePageActivity.class, toHome);
        assertEquals("张三", ((TextView) home.findViewById(R.id.home_page_user_name)).getText().toString());
        assertTrue(GlobalConstant.hasLoginRTM);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        UserLoginActivity login = open(UserLoginActivity.class, new Intent());
        tap(login, R.id.login_forget_password);
        Intent toRegister = next(login, UserRegisterActivity.class);
        // The forgot-password link reuses the register screen with skip_mode 1, against 0 from the
        // home page's register button.
        assertEquals(1, toRegister.getIntExtra("skip_mode", -1));
        UserRegisterActivity register = open(UserRegisterActivity.class, toRegister);
        ((EditText) register.findViewById(R.id.register_cm_et_phone)).setText(PHONE);
        // Moves the stub server's clock 61 s forward, one second past the 60 s resend countdown,
        // before a code is asked for a phone registered in setUp.
        backend.server.advanceClock(61_000);
        checkCode(register, sendCode(backend.server, register));

        Intent toInit = next(register, RegisterInitNameActivity.class);
        assertEquals(1, toInit.getIntExtra("skip_mode", -1));
        RegisterInitNameActivity init = open(RegisterInitNameActivity.class, toInit);
        // In this mode the form asks only for a new password, with the name row hidden.
        assertEquals(View.GONE, init.findViewById(R.id.register_init_ll_name).getVisibility());
        ((EditText) init.findViewById(R.id.register_init_et_pwd)).setText("new-pass");
        tap(init, R.id.register_init_btn_commit);
        Intent back = next(init, UserLoginActivity.class);
        // Masks the flags to check that FLAG_ACTIVITY_CLEAR_TOP is set on the way back to login.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The old password must now fail with the same toast as any wrong one, while the new one
        // reaches the home page.
        logIn(PHONE, "old-pass");
        TestSupport.waitFor("the toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        next(logIn(PHONE, "new-pass"), HomePageActivity.class);
    }
}
