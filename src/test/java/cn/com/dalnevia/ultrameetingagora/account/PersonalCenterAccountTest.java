/*
 * Tests the personal center's password change, name change and logout under Robolectric against
 * the stub backend. setUp registers an account, stores its session, opens a logged-in home page,
 * and follows a tap on the user name into the personal center. Both screens are kept as
 * controllers. The tests then compare the screens with what the server reports for the same phone
 * or token.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dalnevia.ultrameetingagora.Backend;
import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.TestSupport;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.RegisterInitNameActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserRegisterActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterActivity;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The personal center's account jobs: change the password, change the name, log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterAccountTest {

    private static final String PHONE = "13800000030";
    @Rule
    public final Backend backend = new Backend();
    /**
     * Kept so the tests can ask the server about this session after the screens have changed it.
     */
    private String token;
    /**
     * Controllers rather than activities, so a test can pause and resume these screens after a
     * child form has closed.
     */
    private ActivityController<HomePageActivity> home;
    private ActivityController<PersonalCenterActivity> center;

    /** A logged-in home page, and the personal center opened from its user name. */
    @Before
    public void setUp() throws Exception {
        JsonObject login = backend.register(PHONE, "赵六", "old-pass");
        token = login.get("user_token").getAsString();
        AccountSteps.saveSession(login, PHONE);
        // HAS_LOGIN true, together with the saved session, gives the logged-in home page; whatever
        // it starts while opening is cleared, so next sees only the start caused by the tap.
        home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra(HomePageActivity.HAS_LOGIN, true)).setup();
        shadowOf(home.get()).clearNextStartedActivities();
        tap(home.get(), R.id.home_page_user_name);
        // The center is built from the same intent the home page started.
        center = Robolectric.buildActivity(PersonalCenterActivity.class,
                next(home.get(), PersonalCenterActivity.class)).setup();
    }

    /**
     * Logs in through the server directly, bypassing the screens, and returns only the response
     * code.
     */
    private int loginCode(String password) throws Exception {
        return backend.call("POST", "user/login", "login_name", PHONE, "password", password).get("code").getAsInt();
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        tap(center.get(), R.id.personal_center_set_pwd);
        Intent toRegister = next(center.get(), UserRegisterActivity.class);
        // This route sends skip_mode 2, and the register screen arrives with the account's phone
        // already filled in.
        assertEquals(2, toRegister.getIntExtra("skip_mode", -1));
        UserRegisterActivity register = open(UserRegisterActivity.class, toRegister);
        assertEquals(PHONE, ((EditText) register.findViewById(R.id.register_cm_et_phone)).getText().toString());
        // The same 61 s clock step as in the forgotten-password test, before a code is asked for
        // the registered phone.
        backend.server.advanceClock(61_000);
        checkCode(register, sendCode(backend.server, register));

        Intent toInit = next(register, RegisterInitNameActivity.class);
        assertEquals(2, toInit.getIntExtra("skip_mode", -1));
        RegisterInitNameActivity init = open(RegisterInitNameActivity.class, toInit);
        ((EditText) init.findViewById(R.id.register_init_et_pwd)).setText("new-pass");
        tap(init, R.id.register_init_btn_commit);
        // The form returns to the personal center with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent back = next(init, PersonalCenterActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The server answers 200 for the new password and 1002 for the old one.
        assertEquals(200, loginCode("new-pass"));
        assertEquals(1002, loginCode("old-pass"));
    }

    @Test
    public void changedNameShowsOnHomeAndPersonalCenter() throws Exception {
        tap(center.get(), R.id.personal_center_name_content);
        Intent toInit = next(center.get(), RegisterInitNameActivity.class);
        // The name change opens the form in skip_mode 3, with the password row hidden and the
        // current name filled in.
        assertEquals(3, toInit.getIntExtra("skip_mode", -1));
        RegisterInitNameActivity init = open(RegisterInitNameActivity.class, toInit);
        assertEquals(View.GONE, init.findViewById(R.id.register_init_ll_pwd).getVisibility());
        EditText name = init.findViewById(R.id.register_init_et_name);
        assertEquals("赵六", name.getText().toString());
        name.setText("赵小六");
        tap(init, R.id.register_init_btn_commit);
        // The form closes only after its commit, so the test waits for isFinishing before checking
        // the other screens.
        TestSupport.waitFor("the name form to close", init::isFinishing);

        // The center is paused and resumed without being rebuilt, and must then show the new name
        // and the success toast; the home page is checked the same way below.
        center.pause().resume();
        assertEquals("赵小六", ((TextView) center.get().findViewById(R.id.personal_center_tv_name)).getText().toString());
        assertEquals("已修改成功", ShadowToast.getTextOfLatestToast());
        home.pause().resume();
        assertEquals("赵小六", ((TextView) home.get().findViewById(R.id.home_page_user_name)).getText().toString());
        // The server also reports the new name for this token.
        assertEquals("赵小六", backend.call("POST", "user/verify", "user_token", token)
                .getAsJsonObject("data").get("user_name").getAsString());
    }

    @Test
    public void logoutEndsTheTokenAndShowsHomeLoggedOut() throws Exception {
        tap(center.get(), R.id.personal_center_login_out);
        Intent toHome = next(center.get(), HomePageActivity.class);
        // The default of true makes a missing extra fail, so the intent must state logged-out
        // explicitly.
        assertFalse(toHome.getBooleanExtra(HomePageActivity.HAS_LOGIN, true));
        // After logout the server refuses the old token with 401.
        assertEquals(401, backend.call("POST", "user/verify", "user_token", token).get("code").getAsInt());
        HomePageActivity loggedOut = open(HomePageActivity.class, toHome);
        assertEquals("登录", ((Button) loggedOut.findViewById(R.id.btn_un_login_login)).getText().toString());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.rl_login_mode).getVisibility());
        assertFalse(GlobalConstant.hasLoginRTM);
    }
}
