/*
 * Runs the password login screen. The login button is enabled only while both the phone and
 * password fields hold non-blank text. Tapping it validates the phone number locally and then asks
 * the server whether the number is registered. The check's callbacks choose the next step: success
 * means an unregistered number, while failure leads to a password login through the same
 * presenter. A successful login stores the user's id, name, phone and token in ShareUtil and in
 * MeetingControlConstant, then opens HomePageActivity in a fresh task, with dotAlternatelyView
 * serving as the loading indicator throughout.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StringUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

import okhttp3.FormBody;

public class UserLoginActivity extends BaseActivity<RegisterLoginPresenter> implements RegisterLoginContract.IRegisterLoginView {
    /**
     * Set on each click to the trimmed phone text. The login request and the saved login data use
     * this captured value rather than whatever the field holds later.
     */
    private String userPhone;
    @BindView(R.id.login_toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_login_phone) EditText etLoginPhone;
    @BindView(R.id.et_login_code) EditText etLoginCode;
    @BindView(R.id.btn_login_commit) Button btnLogin;
    @BindView(R.id.iv_show_or_hide_password) ImageView ivHideOrShowPsw;
    @BindView(R.id.iv_clear_text) ImageView ivBtnClearText;
    @BindView(R.id.login_rl_phone_content) RelativeLayout rlPhone;
    @BindView(R.id.login_rl_psw_content) RelativeLayout rlPassword;
    @BindView(R.id.login_error_phone) TextView tvPhoneError;
    @BindView(R.id.login_error_password) TextView tvPwdError;
    @BindView(R.id.login_loading) DotAlternatelyView dotAlternatelyView;
    /**
     * True while the password is shown as plain text; showOrHidePassword flips it after each tap.
     */
    private boolean isShowPsd = false;
    /**
     * Set by the text watchers from trimmed field content; both must be true for the login button
     * to be enabled.
     */
    private boolean isPhoneNotNull = false, isPasswordNotNull = false;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Trimmed before the checks, so a field holding only spaces counts as empty and shows
            // the enter-phone error.
            userPhone = etLoginPhone.getText().toString().trim();
            if(TextUtils.isEmpty(userPhone)) {
                CommonUtil.showEtError(rlPhone, tvPhoneError, true, "请输入手机号");
            } else if(!StringUtil.isPhoneNumber(userPhone)) {
                CommonUtil.showEtError(rlPhone, tvPhoneError, true, "手机号错误，请重新输入");
            } else {
                //开始登录 验证账号是否已经注册
                etLoginPhone.clearFocus();
                // The loading dots are hidden on login success, on login failure, for an unregistered
                // phone and in onPause.
                dotAlternatelyView.setVisibility(View.VISIBLE);
                CommonUtil.showEtError(rlPhone, tvPhoneError, false, "");
                // The check sends the phone as login_name with a fixed action field of 1; the
                // answer arrives in checkPhoneNumSuccess or checkPhoneNumFailed.
                FormBody requestBody = new FormBody.Builder().add("login_name", userPhone).
                                       add("action", String.valueOf(1)).build();
                mPresenter.checkPhoneHasRegister(requestBody);
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //布局延伸到状态栏下，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置statusBar颜色
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0
        );
        // The presenter needs both the view and the model before any request: attachView gives its
        // callbacks a target, and registerModel supplies mModel.
        mPresenter = new RegisterLoginPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new RegisterLoginModel());

        //初始化按钮透明度
        btnLogin.setAlpha(0.5f);
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
        //初始化登录按钮状态
        btnLogin.setEnabled(isPhoneNotNull & isPasswordNotNull);
        // The click handler can run only when both fields are non-blank, because the watchers keep
        // the button disabled otherwise.
        btnLogin.setOnClickListener(onClickListener);

        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads and trims the whole field instead of using s. For example, "  " counts
                // as empty, so the clear icon hides and isPhoneNotNull becomes false.
                if(TextUtils.isEmpty(etLoginPhone.getText().toString().trim())) {
                    //删除按钮隐藏
                    ivBtnClearText.setVisibility(View.GONE);
                    isPhoneNotNull = false;
                } else {
                    //删除按钮可用
                    ivBtnClearText.setVisibility(View.VISIBLE);
                    isPhoneNotNull = true;
                }
                // Recomputed on every edit so the button state always reflects both fields
                // together.
                checkLoginBtnEnable();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        etLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The show/hide password icon is visible only while the trimmed password is
                // non-empty.
                if(TextUtils.isEmpty(etLoginCode.getText().toString().trim())) {
                    //继续隐藏起来
                    ivHideOrShowPsw.setVisibility(View.GONE);
                    isPasswordNotNull = false;
                } else {
                    //现在显示出来
                    ivHideOrShowPsw.setVisibility(View.VISIBLE);
                    isPasswordNotNull = true;
                }
                checkLoginBtnEnable();
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        etLoginPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                CommonUtil.showHasFocus(rlPhone, tvPhoneError, true);
            } else {
                // When the field loses focus, the highlight is reset only if no error is showing,
                // so a validation error stays visible after the user leaves the field.
                if(tvPhoneError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(rlPhone, tvPhoneError, false);
                }
            }
        });

        etLoginCode.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                CommonUtil.showHasFocus(rlPassword, tvPwdError, true);
            } else {
                if(tvPwdError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(rlPassword, tvPwdError, false);
                }
            }
        });
    }

    /**
     * Left empty, so the presenter's loading hooks do nothing on this screen; the callbacks below
     * toggle dotAlternatelyView directly instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void userRegisterSuccess() {
        //该回调方法暂时不需要处理
    }

    @Override
    public void userRegisterFailed(String errorMsg) {
        //该回调方法暂时不需要处理
    }

    @Override
    public void userLoginSuccess(LoginMsg loginMsg) {
        // Every saved value comes from LoginMsg except the phone, which is the userPhone captured
        // on click.
        UltraLog.e("loginMessage: " + loginMsg.getUser_id());
        ShareUtil.put(this, "user_id", loginMsg.getUser_id());
        ShareUtil.put(this, "user_name", loginMsg.getUser_name());
        ShareUtil.put(this, "user_phone", userPhone);
        ShareUtil.put(this, "user_token", loginMsg.getUser_token());
        // Keeps the same four values in MeetingControlConstant's static fields alongside the
        // ShareUtil copies.
        MeetingControlConstant.currUserId = loginMsg.getUser_id();
        MeetingControlConstant.currUserName = loginMsg.getUser_name();
        MeetingControlConstant.currUserPhone = userPhone;
        MeetingControlConstant.currUserToken = loginMsg.getUser_token();

        //全部成功后，隐藏登录加载布局, 并跳转至主页面
        dotAlternatelyView.setVisibility(View.GONE);
        Intent intent = new Intent(UserLoginActivity.this, HomePageActivity.class);
        //标记为已登录
        intent.putExtra("has_login", true);
        // NEW_TASK combined with CLEAR_TASK removes this activity and the rest of the back stack,
        // so pressing back on the home page does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void userLoginFailed(String errorMsg) {
         dotAlternatelyView.setVisibility(View.GONE);
         // The server's errorMsg is not shown; every failure displays the same fixed
         // wrong-phone-or-password toast.
         ToastUtil.makeText(UserLoginActivity.this, "手机号或密码错误");
    }

    @Override
    public void checkPhoneNumSuccess() {
        //手机号未注册
        dotAlternatelyView.setVisibility(View.GONE);
        // Marks the phone field with the unregistered-number error and stops; no login is
        // attempted.
        CommonUtil.showEtError(rlPhone, tvPhoneError, true, "此手机号码未注册");
    }

    @Override
    public void checkPhoneNumFailed(String errorMsg) {
        //手机号已注册，则再判断密码是否正确
        String passwordValue = etLoginCode.getText().toString().trim();
        // The password is read at this point rather than at click time, and when it is blank the
        // error is shown instead of sending a login request.
        if(TextUtils.isEmpty(passwordValue)) {
            CommonUtil.showEtError(rlPassword, tvPwdError, true, "请输入密码");
        } else {
            CommonUtil.showEtError(rlPassword, tvPwdError, false, "");
            // Login sends login_name and password as form fields; the result arrives in
            // userLoginSuccess or userLoginFailed.
            FormBody loginRequestBody = new FormBody.Builder().add("login_name", userPhone).add("password", passwordValue).build();
            mPresenter.userLoginByPwd(loginRequestBody);
        }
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

    @Override
    public void updateUserInfoSuccess(LoginMsg loginMsg) {
        //该回调方法暂时不需要处理
    }

    @Override
    public void updateUserInfoFailed(String errorMsg) {
        //该回调方法暂时不需要处理
    }

    @Override
    public void forgetPasswordSuccess() {
        //该回调方法暂时不需要处理
    }

    @Override
    public void forgetPasswordFailed(String errorMsg) {
       //该回调方法暂时不需要处理
    }

    //清除手机号
    @OnClick(R.id.iv_clear_text)
    public void clearPhoneText() {
        // setText("") also fires the phone watcher, which clears isPhoneNotNull and disables the
        // login button.
        etLoginPhone.setText("");
        ivBtnClearText.setVisibility(View.GONE);
        etLoginPhone.setHint("手机号");
        CommonUtil.showEtError(rlPhone, tvPhoneError, false, "");
    }

    //显示隐藏密码
    @OnClick(R.id.iv_show_or_hide_password)
    public void showOrHidePassword() {
        // Example: with isShowPsd false, the first tap shows plain text with the show-password
        // icon and sets isShowPsd to true; the next tap reverses both.
        if(!isShowPsd){
            //显示密码
            etLoginCode.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //改变图标
            ivHideOrShowPsw.setImageResource(R.drawable.edit_text_show_password);
        } else {
            //隐藏密码
            etLoginCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //改变图标
            ivHideOrShowPsw.setImageResource(R.drawable.edit_text_hide_password);
        }
        //光标移到内容末尾
        etLoginCode.setSelection(etLoginCode.getText().length());
        //更新状态变量
        isShowPsd = !isShowPsd;
    }

    //忘记密码，跳转至注册页面去修改
    @OnClick(R.id.tv_forget_password)
    public void forgetPassword() {
        // Reuses the register screen for password reset by passing RESET_PWD_MODE under the
        // skip_mode extra.
        Intent intent = new Intent(this, UserRegisterActivity.class);
        intent.putExtra("skip_mode", UltraConstant.RESET_PWD_MODE);
        startActivity(intent);
    }

    private void checkLoginBtnEnable() {
        //开启登录按钮
        if(isPasswordNotNull & isPhoneNotNull) {
            // Full opacity marks an enabled button and 0.5 a disabled one, matching the enabled
            // state set just below.
            btnLogin.setAlpha(1.0f);
        } else {
            btnLogin.setAlpha(0.5f);
        }
        btnLogin.setEnabled(isPhoneNotNull & isPasswordNotNull);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dots whenever the screen is paused, whichever request left them
        // visible.
        if(dotAlternatelyView.getVisibility() == View.VISIBLE) {
            dotAlternatelyView.setVisibility(View.GONE);
        }
    }
}
