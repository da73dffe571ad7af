/*
 * Collects a name, a password or both after an SMS check and sends them through
 * RegisterLoginPresenter. initView reads the mode, phone and code from the intent and hides the
 * name or password section to fit the mode; commit then validates only the sections still visible
 * and picks one presenter call by mode. Results come back through the view interface: a
 * registration chains straight into a password login, whose success saves the account in ShareUtil
 * and MeetingControlConstant and restarts the task at HomePageActivity, while password and name
 * changes update state and leave the screen.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.LoginMsg;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import okhttp3.FormBody;

/**
 * Second step after the SMS code check, and the name form of the personal center. By "skip_mode":
 * 0 sets the name and password of a new account and logs it in, 1 and 2 set a new password, and
 * 3 changes the account's name.
 */
public class RegisterInitNameActivity extends BaseActivity<RegisterLoginPresenter> implements RegisterLoginContract.IRegisterLoginView {

    /**
     * Written directly by RegisterInitNameActivity_ViewBinding, so these fields stay
     * package-visible.
     */
    @BindView(R.id.register_init_toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_init_ll_name)
    LinearLayout llName;
    @BindView(R.id.register_init_et_name)
    EditText etName;
    @BindView(R.id.register_init_error_name)
    TextView tvNameError;
    @BindView(R.id.register_init_ll_pwd)
    LinearLayout llPassword;
    @BindView(R.id.register_init_et_pwd)
    EditText etPassword;
    @BindView(R.id.register_init_error_pwd)
    TextView tvPwdError;
    @BindView(R.id.register_init_btn_commit)
    Button btnCommit;

    /**
     * Set once in initView; commit and forgetPasswordSuccess branch on it later.
     */
    private int currentMode;
    /**
     * Both extras go into the register and password forms, so callers in those modes must pass
     * them; the name mode never reads them.
     */
    private String loginPhone;
    private String smsCode;
    /**
     * Kept as fields rather than locals because the replies reuse them: userRegisterSuccess logs
     * in with password, and updateUserInfoSuccess saves userName.
     */
    private String userName;
    private String password;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register_init_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        // Without the extra, the screen behaves as registration.
        currentMode = getIntent().getIntExtra(UltraConstant.SKIP_MODE, UltraConstant.REGISTER_MODE);
        loginPhone = getIntent().getStringExtra("login_phone");
        smsCode = getIntent().getStringExtra("sms_code");
        mPresenter = new RegisterLoginPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new RegisterLoginModel());
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("注册中");
        progressDialog.setMessage("注册并登录...");
        // Hiding a section here also exempts it from validation, since commit checks a field only
        // while its section is visible.
        switch (currentMode) {
            case UltraConstant.REGISTER_MODE:
                toolbar.setTitle("设置姓名和密码");
                btnCommit.setText("注册并登录");
                break;
            case UltraConstant.RESET_PWD_MODE:
            // Reset and modify share this layout and differ only in the title here and in the
            // token added in commit.
            case UltraConstant.MODIFY_PWD_MODE:
                toolbar.setTitle(currentMode == UltraConstant.RESET_PWD_MODE ? "重置密码" : "修改密码");
                llName.setVisibility(View.GONE);
                etPassword.setHint("请输入新密码");
                break;
            case UltraConstant.MODIFY_NAME_MODE:
                toolbar.setTitle("修改姓名");
                llPassword.setVisibility(View.GONE);
                // Pre-filled with the current name, so an unchanged submit sends the same name
                // back.
                etName.setText(MeetingControlConstant.currUserName);
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
        etName.setOnFocusChangeListener((v, hasFocus) -> CommonUtil.showHasFocus(etName, tvNameError, hasFocus));
        etPassword.setOnFocusChangeListener((v, hasFocus) -> CommonUtil.showHasFocus(etPassword, tvPwdError, hasFocus));
    }

    @OnClick(R.id.register_init_btn_commit)
    public void commit() {
        // Both inputs are trimmed, so a value of only spaces counts as empty and surrounding
        // spaces are never sent.
        userName = etName.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // The name is checked before the password and each failure returns at once, so in register
        // mode with both blank only the name error shows; in name mode the password section is
        // gone, so a blank password does not block.
        if (llName.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(userName)) {
                CommonUtil.showEtError(etName, tvNameError, true, "请输入姓名");
                return;
            }
            // Clears an earlier error once the field is filled.
            CommonUtil.showEtError(etName, tvNameError, false, "");
        }
        if (llPassword.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(password)) {
                CommonUtil.showEtError(etPassword, tvPwdError, true, "请输入密码");
                return;
            }
            CommonUtil.showEtError(etPassword, tvPwdError, false, "");
        }
        switch (currentMode) {
            case UltraConstant.REGISTER_MODE:
                mPresenter.userOnlyRegisterByPwd(new FormBody.Builder()
                        .add("user_phone", loginPhone)
                        .add("sms_code", smsCode)
                        .add("user_name", userName)
                        .add("password", password)
                        .build());
                break;
            case UltraConstant.RESET_PWD_MODE:
            case UltraConstant.MODIFY_PWD_MODE:
                FormBody.Builder builder = new FormBody.Builder()
                        .add("user_phone", loginPhone)
                        .add("sms_code", smsCode)
                        .add("password", password);
                // Only the modify mode adds the session token; reset sends phone, code and
                // password alone, and both go through forgetPassword.
                if (currentMode == UltraConstant.MODIFY_PWD_MODE) {
                    builder.add("user_token", MeetingControlConstant.currUserToken);
                }
                mPresenter.forgetPassword(builder.build());
                break;
            case UltraConstant.MODIFY_NAME_MODE:
                // A name change is authenticated by the stored token alone; loginPhone and smsCode
                // are not sent.
                mPresenter.updateUserInfo(new FormBody.Builder()
                        .add("user_token", MeetingControlConstant.currUserToken)
                        .add("user_name", userName)
                        .build());
                break;
        }
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void userRegisterSuccess() {
        // The new account is logged in at once with the phone and the password just set.
        mPresenter.userLoginByPwd(new FormBody.Builder()
                .add("login_name", loginPhone)
                .add("password", password)
                .build());
    }

    @Override
    public void userRegisterFailed(String errorMsg) {
        // The server's message goes only to the log; the user sees a fixed toast.
        UltraLog.e("register failed: " + errorMsg);
        ToastUtil.makeText(this, "注册失败");
    }

    @Override
    public void userLoginSuccess(LoginMsg loginMsg) {
        // Saved to ShareUtil and also to the static MeetingControlConstant, which other screens
        // read directly; the phone comes from the intent because LoginMsg carries none.
        ShareUtil.put(this, "user_id", loginMsg.getUser_id());
        ShareUtil.put(this, "user_name", loginMsg.getUser_name());
        ShareUtil.put(this, "user_phone", loginPhone);
        ShareUtil.put(this, "user_token", loginMsg.getUser_token());
        MeetingControlConstant.currUserId = loginMsg.getUser_id();
        MeetingControlConstant.currUserName = loginMsg.getUser_name();
        MeetingControlConstant.currUserPhone = loginPhone;
        MeetingControlConstant.currUserToken = loginMsg.getUser_token();
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("has_login", true);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home page cannot
        // return to the register screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void userLoginFailed(String errorMsg) {
        UltraLog.e("login after register failed: " + errorMsg);
        // Registration has already succeeded at this point; the user stays on this screen and is
        // asked to log in again.
        ToastUtil.makeText(this, "注册成功，登录失败，请重新登录");
    }

    @Override
    public void forgetPasswordSuccess() {
        ToastUtil.makeText(this, "密码设置成功");
        // CLEAR_TOP closes the register screen and this one on the way back.
        Intent intent = new Intent(this, currentMode == UltraConstant.RESET_PWD_MODE
                ? UserLoginActivity.class : PersonalCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void forgetPasswordFailed(String errorMsg) {
        UltraLog.e("set password failed: " + errorMsg);
        ToastUtil.makeText(this, "密码设置失败");
    }

    @Override
    public void updateUserInfoSuccess(LoginMsg loginMsg) {
        // The typed userName is stored, not loginMsg's, so both stores hold what was entered.
        ShareUtil.put(this, "user_name", userName);
        MeetingControlConstant.currUserName = userName;
        // isReName is set here and never cleared in this class.
        MeetingControlConstant.isReName = true;
        // Unlike the password path, no screen is started, so the user returns to the one that
        // opened this.
        finish();
    }

    @Override
    public void updateUserInfoFailed(String errorMsg) {
        UltraLog.e("update user name failed: " + errorMsg);
        ToastUtil.makeText(this, "修改失败");
    }

    @Override
    public void checkPhoneNumSuccess() {
        //该回调方法暂时不需要处理
    }

    @Override
    public void checkPhoneNumFailed(String errorMsg) {
        //该回调方法暂时不需要处理
    }

    @Override
    public void getVerCodeSuccess() {
        //该回调方法暂时不需要处理
    }

    @Override
    public void getVerCodeFailed(String errorMsg) {
        //该回调方法暂时不需要处理
    }

    @Override
    public void checkVerCodeSuccess() {
        //该回调方法暂时不需要处理
    }

    @Override
    public void checkVerCodeFailed(String errorMsg) {
        //该回调方法暂时不需要处理
    }
}
