/*
 * Covers the register screen under Robolectric against the stub backend: the full sign-up from a
 * logged-out home page to a logged-in one, the code errors for an expired code and for an already
 * registered phone, and the agreement and privacy links in the screen's web panel. Codes are read
 * from the stub server through AccountSteps.sendCode. The tests move the server's clock to reach
 * the expiry and resend cases.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Registration from the home page through the SMS code to a logged-in account, and the register screen's web panel. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    private static final String PHONE = "13800000010";
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void registerButtonLeadsThroughTheCodeToALoggedInAccount() throws Exception {
        // Opened with an empty intent, so the home page is logged out and shows the register
        // button.
        HomePageActivity home = open(HomePageActivity.class, new Intent());
        tap(home, R.id.btn_un_login_register);
        Intent toRegister = next(home, UserRegisterActivity.class);
        assertEquals(0, toRegister.getIntExtra("skip_mode", -1));
        UserRegisterActivity register = open(UserRegisterActivity.class, toRegister);

        ((EditText) register.findViewById(R.id.register_cm_et_phone)).setText(PHONE);
        String code = sendCode(backend.server, register);
        TextView getCode = register.findViewById(R.id.register_etn_ver_code);
        // After a send, the get-code view shows a 60 s countdown and is disabled.
        assertEquals("重发验证码(60s)", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        // A code one character off: the first digit is swapped between 1 and 2 and the rest is
        // kept, e.g. 123456 becomes 223456 and 456789 becomes 156789, so it can never equal the
        // issued code.
        checkCode(register, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        TextView codeError = register.findViewById(R.id.register_error_password);
        // The code check is answered by the server, hence the wait before reading the error.
        TestSupport.waitFor("the code error", () -> "验证码错误".equals(codeError.getText().toString()));
        assertEquals(View.VISIBLE, codeError.getVisibility());

        checkCode(register, code);
        // The right code moves on to the name and password form, carrying skip_mode 0, the phone
        // and the code as extras.
        Intent toInit = next(register, RegisterInitNameActivity.class);
        assertEquals(0, toInit.getIntExtra("skip_mode", -1));
        assertEquals(PHONE, toInit.getStringExtra("login_phone"));
        assertEquals(code, toInit.getStringExtra("sms_code"));
        RegisterInitNameActivity init = open(RegisterInitNameActivity.class, toInit);
        Button commit = init.findViewById(R.id.register_init_btn_commit);
        assertEquals("注册并登录", commit.getText().toString());
        ((EditText) init.findViewById(R.id.register_init_et_name)).setText("新用户");
        ((EditText) init.findViewById(R.id.register_init_et_pwd)).setText("pass1");
        tap(init, R.id.register_init_btn_commit);

        // Register-and-log-in goes straight to a logged-in home, where the new name shows and the
        // register button carries another label.
        Intent toHome = next(init, HomePageActivity.class);
        assertTrue(toHome.getBooleanExtra(HomePageActivity.HAS_LOGIN, false));
        HomePageActivity loggedIn = open(HomePageActivity.class, toHome);
        assertEquals("新用户", ((TextView) loggedIn.findViewById(R.id.home_page_user_name)).getText().toString());
        assertEquals("发起会议", ((Button) loggedIn.findViewById(R.id.btn_un_login_register)).getText().toString());
        assertTrue(GlobalConstant.hasLoginRTM);
    }

    @Test
    public void codeErrorsOfTheRegisterScreen() throws Exception {
        UserRegisterActivity register = open(UserRegisterActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.register_cm_et_phone)).setText(PHONE);
        String code = sendCode(backend.server, register);
        // 301 s after the send, the server treats the code as expired, so even the right code now
        // yields the expiry message.
        backend.server.advanceClock(301_000);
        checkCode(register, code);
        TextView codeError = register.findViewById(R.id.register_error_password);
        TestSupport.waitFor("the expiry", () -> "验证码已经失效，请重新发送验证码".equals(codeError.getText().toString()));

        // A second phone that already has an account.
        backend.register("13800000011", "老用户", "pw");
        // Moves the server's clock another 61 s, past the 60 s countdown, before the second code
        // request from this screen.
        backend.server.advanceClock(61_000);
        ((EditText) register.findViewById(R.id.register_cm_et_phone)).setText("13800000011");
        tap(register, R.id.register_etn_ver_code);
        // Asking for a code for a registered phone raises a dialog instead of the sent toast; it
        // appears only after the server answers, so the test waits for it.
        TestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("此手机号已注册，请返回登录页登录",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads to the login screen and finishes the register screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(register, UserLoginActivity.class);
        assertTrue(register.isFinishing());
    }

    @Test
    public void agreementAndPrivacyPolicyOpenInTheWebPanelAndBackClosesIt() {
        UserRegisterActivity register = open(UserRegisterActivity.class, new Intent());
        View panel = register.findViewById(R.id.web);
        WebView web = register.findViewById(R.id.register_web_view);
        // These are parallel arrays: tapping links[i] must load urls[i].
        int[] links = {R.id.service_agreement, R.id.protocol};
        String[] urls = {"https://meeting.example/#/serviceAgreement", "https://meeting.example/#/privacyPolicy"};
        for (int i = 0; i < links.length; i++) {
            tap(register, links[i]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // A full back press, down then up, hides the web panel but leaves the register screen
            // running, so each pass of the loop starts with the panel closed.
            register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, panel.getVisibility());
            assertFalse(register.isFinishing());
        }
    }
}
