/*
 * Drives the SMS-code step for registering, resetting or changing a password. The user enters a
 * phone number, requests a code and types it in; when the check succeeds, the mode, phone and code
 * are passed on to RegisterInitNameActivity. The mode comes from the "skip_mode" intent extra. It
 * sets the title and tips, and whether requests carry action "1" (register) or "0" (reset and
 * modify). Requests go to RegisterLoginPresenter, and the view-contract callbacks here turn their
 * error strings into toasts, inline field errors or dialogs that redirect elsewhere. A Timer posts
 * one message per second to a Handler that runs a 60-second resend countdown on the send-code
 * button. A separate WebView panel shows the agreement pages and is hidden again by back or its
 * own toolbar.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StringUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

/**
 * The mode-specific methods all switch on currentMode. MODIFY_PWD_MODE shares the reset branches
 * for sending and checking codes, but it has no case in checkPhoneNumSuccess or
 * checkPhoneNumFailed, so those do nothing in that mode.
 */
public class UserRegisterActivity extends BaseActivity<RegisterLoginPresenter> implements RegisterLoginContract.IRegisterLoginView {

    /**
     * Which flow this screen runs. initView replaces it with the "skip_mode" extra, and
     * REGISTER_MODE is the default both here and for the extra.
     */
    private int currentMode = UltraConstant.REGISTER_MODE;

    @BindView(R.id.register_toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_cm_et_phone)
    EditText etCmRegisterPhone;
    @BindView(R.id.register_rl_phone_content)
    RelativeLayout rlPhone;
    @BindView(R.id.iv_register_clear_text)
    ImageView ivClearText;
    @BindView(R.id.register_error_phone)
    TextView tvPhoneError;
    /**
     * Despite its name, this field holds the SMS code the user types. Its trimmed text is sent as
     * "sms_code" and forwarded under that key to the next screen.
     */
    @BindView(R.id.register_et_pwd)
    EditText etPassword;
    @BindView(R.id.register_error_password)
    TextView tvPsdError;
    /**
     * A TextView used as the send-code button. Its text, colors, background and enabled state are
     * set by changeVerCodeState, startTimeCount and the countdown handler.
     */
    @BindView(R.id.register_etn_ver_code)
    TextView etVerCode;
    @BindView(R.id.register_tv_tips)
    TextView tvTips;
    @BindView(R.id.register_title)
    TextView tvTitle;
    @BindView(R.id.register_ll_tips_content)
    LinearLayout llTips;
    @BindView(R.id.register_btn_reg_login)
    Button btnRegister;

    /**
     * Overlay panel holding the WebView. While it is VISIBLE, the back key, onBackPressed and its
     * toolbar hide it instead of leaving the screen.
     */
    @BindView(R.id.web)
    LinearLayout llWeb;
    @BindView(R.id.register_web_view)
    WebView webView;
    @BindView(R.id.web_toolbar)
    Toolbar webToolbar;

    /**
     * The phone number captured when the send-code click passes validation. The checkPhoneNum
     * callbacks reuse this value instead of rereading the field, so it reflects the number at the
     * last send click.
     */
    private String registerPhone;
    private TimerTask timerTask;
    /**
     * Non-null only while a countdown is running. The phone watcher reads it so that typing does
     * not re-enable the send button mid-countdown.
     */
    private Timer timer;
    /**
     * Countdown time left in milliseconds. Each tick shows length/1000 and then subtracts 1000.
     * The value goes back to 60000 only when it drops below zero in the handler; startTimeCount
     * does not reset it.
     */
    private long length = 60 * 1000;
    /**
     * Both flags must be true before the submit button is enabled. The two text watchers update
     * them, and modify mode sets the phone flag up front because the number is prefilled.
     */
    private boolean isPhoneNotNull = false;
    private boolean isVerCodeNotNull = false;

    /**
     * Click handler of the send-code button. It validates the phone and then requests a code. The
     * countdown starts only from getVerCodeSuccess, so a failed request leaves the button usable.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 清除控件焦点
            etCmRegisterPhone.clearFocus();
            // 获取当前输入的手机号码
            registerPhone = etCmRegisterPhone.getText().toString().trim();
            // 判空
            if (TextUtils.isEmpty(registerPhone)) {
                CommonUtil.showEtError(rlPhone, tvPhoneError, true,
                        "手机号不能为空");
                // Returns before any request is made; the error stays on the phone field until a
                // later valid attempt clears it.
                return;
            }
            // 判手机号格式
            if (!StringUtil.isPhoneNumber(registerPhone)) {
                CommonUtil.showEtError(rlPhone, tvPhoneError, true,
                        "手机号错误，请重新输入");
                return;
            }
            // 清除控件异常提示状态
            CommonUtil.showEtError(rlPhone, tvPhoneError, false,
                    "");
            // Register requests carry action "1", while reset and modify share action "0". Any
            // other mode value sends nothing.
            switch (currentMode) {
                case UltraConstant.REGISTER_MODE:
                    FormBody newUserBody = new FormBody.Builder()
                            .add("user_phone", registerPhone)
                            .add("action", "1")
                            .build();
                    mPresenter.getVerCode(newUserBody);
                    break;
                case UltraConstant.RESET_PWD_MODE:
                case UltraConstant.MODIFY_PWD_MODE:
                    FormBody body = new FormBody.Builder()
                            .add("user_phone", registerPhone)
                            .add("action", "0")
                            .build();
                    mPresenter.getVerCode(body);
                    break;
            }

        }
    };

    /**
     * Submit handler: sends the phone and the typed code for checking. Register adds action "1";
     * reset and modify send no action field at all. The outcome arrives in checkVerCodeSuccess or
     * checkVerCodeFailed.
     */
    private View.OnClickListener onRegisterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 清除控件焦点
            etPassword.clearFocus();
            switch (currentMode) {
                case UltraConstant.REGISTER_MODE:
                    FormBody newUserBody = new FormBody.Builder()
                            .add("user_phone", etCmRegisterPhone.getText().toString().trim())
                            .add("sms_code", etPassword.getText().toString().trim())
                            .add("action", "1")
                            .build();
                    mPresenter.checkVerCode(newUserBody);
                    break;
                case UltraConstant.RESET_PWD_MODE:
                case UltraConstant.MODIFY_PWD_MODE:
                    FormBody body = new FormBody.Builder()
                            .add("user_phone", etCmRegisterPhone.getText().toString().trim())
                            .add("sms_code", etPassword.getText().toString().trim())
                            .build();
                    mPresenter.checkVerCode(body);
                    break;
            }

        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * ticks posted from the Timer thread update views there. Trace: 60000 shows "60s" and leaves
     * 59000, and so on down. The tick that shows "0s" leaves -1000, which re-enables the button
     * after 61 ticks, about 60 seconds after start.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            etVerCode.setText("重发验证码(" + (length / 1000) + "s)");
            length -= 1000;
            if (length < 0) {
                etVerCode.setEnabled(true);
                etVerCode.setText("重发验证码");
                etVerCode.setBackgroundResource(R.drawable.shape_home_page_btn_white_bg);
                etVerCode.setTextColor(Color.parseColor("#5388FE"));
                // clearTimer nulls timer so the phone watcher may enable the button again. length
                // is refilled afterwards so the next countdown starts at 60s.
                clearTimer();
                length = 60 * 1000;
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 全屏布局并使用深色状态栏图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        // 获取传递过来的跳转模式
        currentMode = getIntent().getIntExtra("skip_mode", UltraConstant.REGISTER_MODE);
        // 初始化Presenter Model
        mPresenter = new RegisterLoginPresenter();
        // mPresenter is created here, attached to this view and given its model, so every request
        // from the listeners goes through this one instance.
        mPresenter.attachView(this);
        mPresenter.registerModel(new RegisterLoginModel());
        // 初始化弹窗
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("注册中");
        progressDialog.setMessage("注册并登录...");
        // 发送验证码
        etVerCode.setOnClickListener(onClickListener);
        // 注册按钮初始为半透明
        btnRegister.setAlpha(0.5f);
        // 根据传递过来的状态码改变界面
        switch (currentMode) {
            case UltraConstant.REGISTER_MODE:
                tvTitle.setText("新用户注册");
                tvTips.setVisibility(View.VISIBLE);
                llTips.setVisibility(View.VISIBLE);

                break;
            case UltraConstant.RESET_PWD_MODE:
                tvTitle.setText("重置密码");
                tvTips.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);

                break;
            // Modify mode prefills the phone from MeetingControlConstant.currUserPhone and shows
            // the clear icon. It sets isPhoneNotNull directly rather than relying on a watcher.
            case UltraConstant.MODIFY_PWD_MODE:
                isPhoneNotNull = true;
                tvTitle.setText("重置密码");
                etCmRegisterPhone.setText(MeetingControlConstant.currUserPhone);
                ivClearText.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                break;
        }
        // In modify mode the phone flag is already true, but the code is still empty, so the
        // submit button starts disabled at half opacity.
        checkLoginBtnEnable();
        // The send button starts enabled only if the phone field has non-blank text. In modify
        // mode that depends on currUserPhone.
        if (TextUtils.isEmpty(etCmRegisterPhone.getText().toString().trim())) {
            changeVerCodeState(false);
        } else {
            changeVerCodeState(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // WebView setup for the agreement pages: JavaScript and DOM storage are on, pages scale to
        // fit the width, and the cache is bypassed so each open fetches the page again.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            // 证书校验失败时取消加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The page start and finish hooks only log the URL; they do not change any state.
                UltraLog.e("start: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                UltraLog.e("end: " + url);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the send button text and both fields' focus styling. onStop cancels any
        // countdown, so on return the button is enabled again whenever the phone is filled, even
        // if a countdown was cut short.
        etVerCode.setText("发送验证码");
        CommonUtil.showHasFocus(rlPhone, tvPhoneError, false);
        CommonUtil.showHasFocus(etPassword, tvPsdError, false);
        if (TextUtils.isEmpty(etCmRegisterPhone.getText().toString().trim())) {
            changeVerCodeState(false);
        } else {
            changeVerCodeState(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while the web panel is open, so it only closes the
        // panel and clears its history instead of falling through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (llWeb.getVisibility() == View.VISIBLE) {
                webView.clearHistory();
                llWeb.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The same rule for back requests that reach onBackPressed: close the web panel first,
        // otherwise leave the screen.
        if (llWeb.getVisibility() == View.VISIBLE) {
            webView.clearHistory();
            llWeb.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initEvent() {
        // The main toolbar's navigation finishes the activity, while the web toolbar only hides
        // the panel.
        toolbar.setNavigationOnClickListener(v -> finish());
        webToolbar.setNavigationOnClickListener(v -> {
            if (llWeb.getVisibility() == View.VISIBLE) {
                webView.clearHistory();
                llWeb.setVisibility(View.GONE);
            }
        });
        btnRegister.setOnClickListener(onRegisterClick);
        etCmRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s; both hold the same text at this point.
                if (TextUtils.isEmpty(etCmRegisterPhone.getText().toString().trim())) {
                    ivClearText.setVisibility(View.GONE);
                    isPhoneNotNull = false;
                    // An emptied phone disables the send button even mid-countdown. The timer
                    // keeps ticking, though, and the handler re-enables the button when the
                    // countdown ends.
                    changeVerCodeState(false);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                    isPhoneNotNull = true;
                    // A running countdown keeps the button disabled until it ends.
                    if (timer == null) {
                        changeVerCodeState(true);
                    }
                }
                checkLoginBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code counts as entered only if it is non-blank after trimming, so input of
                // spaces alone keeps the submit button disabled.
                isVerCodeNotNull = !TextUtils.isEmpty(etPassword.getText().toString().trim());
                checkLoginBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On blur, the phone goes through the same empty and format checks as the send-code click.
        etCmRegisterPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 获取焦点
                CommonUtil.showHasFocus(rlPhone, tvPhoneError, true);
            } else {
                // 失去焦点
                // 判空
                if (TextUtils.isEmpty(etCmRegisterPhone.getText().toString().trim())) {
                    CommonUtil.showEtError(rlPhone, tvPhoneError, true,
                            "手机号不能为空");
                    return;
                }
                // 判格式
                if (!StringUtil.isPhoneNumber(etCmRegisterPhone.getText().toString().trim())) {
                    CommonUtil.showEtError(rlPhone, tvPhoneError, true,
                            "手机号错误，请重新输入");
                    return;
                }
                CommonUtil.showEtError(rlPhone, tvPhoneError, false,
                        "");
                // The focus highlight is removed only when the error label ended up INVISIBLE
                // after the clearing call.
                if (tvPhoneError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(rlPhone, tvPhoneError, false);
                }
            }
        });
        // The code field gets focus styling only; nothing validates it on blur.
        etPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 获取焦点
                CommonUtil.showHasFocus(etPassword, tvPsdError, true);
            } else {
                // 失去焦点

                if (tvPsdError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(etPassword, tvPsdError, false);
                }
            }
        });

    }

    /**
     * Enabled: blue text on the white button background. Disabled: grey text on the plain field
     * background. Enabling here does not stop a running countdown.
     */
    private void changeVerCodeState(boolean condition) {
        if (condition) {
            etVerCode.setBackgroundResource(R.drawable.shape_home_page_btn_white_bg);
            etVerCode.setTextColor(Color.parseColor("#5388FE"));
        } else {
            etVerCode.setBackgroundResource(R.drawable.shape_et_bg_normal);
            etVerCode.setTextColor(Color.parseColor("#AAAAAA"));
        }
        etVerCode.setEnabled(condition);
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * Opens the panel with a fixed URL. Its history is cleared on close, so back navigation inside
     * a page does not carry over to the next open.
     */
    @OnClick(R.id.service_agreement)
    public void openService() {
        llWeb.setVisibility(View.VISIBLE);
        webView.loadUrl("https://meeting.example/#/serviceAgreement");
    }

    @OnClick(R.id.protocol)
    public void openProtocol() {
        llWeb.setVisibility(View.VISIBLE);
        webView.loadUrl("https://meeting.example/#/privacyPolicy");
    }

    @Override
    public void checkPhoneNumSuccess() {
        // 验证手机号成功
        switch (currentMode) {
            case UltraConstant.REGISTER_MODE:
                // 用户注册, 发送验证码
                FormBody body = new FormBody.Builder()
                        .add("user_phone", registerPhone)
                        .add("action", "1")
                        .build();
                mPresenter.getVerCode(body);
                // 开始倒计时
                startTimeCount();
                break;
            // Reset mode shows a not-registered dialog. Confirming it opens a new instance of this
            // screen in REGISTER_MODE and finishes this one.
            case UltraConstant.RESET_PWD_MODE:
                // 修改密码, 弹窗提示未注册
                MeetingMenuUtil.showUltraDialog(this, "",
                        "此手机号未注册，请先进行注册",
                        "我知道了", 1, () -> {
                            Intent intent = new Intent(UserRegisterActivity.this, UserRegisterActivity.class);
                            intent.putExtra("skip_mode", UltraConstant.REGISTER_MODE);
                            startActivity(intent);
                            finish();
                        });
                break;
        }
    }

    @Override
    public void checkPhoneNumFailed(String errmsg) {
        switch (currentMode) {
            case UltraConstant.REGISTER_MODE:
                // 用户注册
                UltraLog.e("check phone num error: " + errmsg);
                if (errmsg.equals("1001")) {
                    // 该手机号已注册，弹窗提示用户进行登录
                    MeetingMenuUtil.showUltraDialog(this, "",
                            "此手机号已注册，请返回登录页登录",
                            "我知道了", 1, () -> {
                                startActivity(new Intent(this, UserLoginActivity.class));
                                finish();
                            });
                }
                break;
            case UltraConstant.RESET_PWD_MODE:
                // 修改密码
                FormBody body = new FormBody.Builder()
                        .add("user_phone", registerPhone)
                        .add("action", "0")
                        .build();
                mPresenter.getVerCode(body);
                break;
        }
    }

    @Override
    public void getVerCodeSuccess() {
        UltraLog.e("get verCode success");
        ToastUtil.makeText(this, "验证码已发送");
        // 开始倒计时
        startTimeCount();
    }

    @Override
    public void getVerCodeFailed(String errmsg) {
        UltraLog.e("get verCode failed, because " + errmsg);
        // Error strings not listed below leave the value at -1, which has no case in the second
        // switch. For example, "500" is only logged, and the button stays usable because no
        // countdown starts.
        int statusCode = -1;
        switch (errmsg) {
            case "301":
                // 请求过于频繁
                statusCode = 1;
                break;
            case "302":
                // 一天发送验证码超过五次
                statusCode = 2;
                break;
            case "1001":
                // 手机号已经注册
                statusCode = 0;
                break;
            case "102":
                // 手机号未注册
                statusCode = 3;
                break;
        }
        switch (statusCode) {
            case 0:
                MeetingMenuUtil.showUltraDialog(this, "",
                        "此手机号已注册，请返回登录页登录",
                        "我知道了", 1, () -> {
                            startActivity(new Intent(this, UserLoginActivity.class));
                            finish();
                        });
                break;
            case 1:
                UltraLog.e("验证码发送频率太快");
                ToastUtil.makeText(this, "验证码发送频率太快");
                break;
            // The daily-limit case clears any error on the code field before showing the toast.
            case 2:
                CommonUtil.showEtError(etPassword, tvPsdError, false,
                        "");
                ToastUtil.makeText(this, "1天最多发送5次验证码");
                break;
            case 3:
                MeetingMenuUtil.showUltraDialog(this, "",
                        "此手机号未注册，请先进行注册",
                        "我知道了", 1, () -> {
                            Intent intent = new Intent(UserRegisterActivity.this, UserRegisterActivity.class);
                            intent.putExtra("skip_mode", UltraConstant.REGISTER_MODE);
                            startActivity(intent);
                            finish();
                        });
                break;
        }

    }

    @Override
    public void checkVerCodeSuccess() {
        // Passes the mode, phone and code on. This activity is not finished, so backing out of the
        // next screen returns here.
        Intent intent = new Intent(this, RegisterInitNameActivity.class);
        intent.putExtra("skip_mode", currentMode);
        intent.putExtra("login_phone",etCmRegisterPhone.getText().toString().trim());
        intent.putExtra("sms_code",etPassword.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void checkVerCodeFailed(String errmsg) {
        // Checks run in this order: "302" toast, "303" expired-code error, "1001" login dialog,
        // and anything else gives "验证码错误" on the code field. For example, "304" falls through to
        // that generic error.
        if (errmsg.equals("302")) {
            // 错误提示
            CommonUtil.showEtError(etPassword, tvPsdError, false,
                    "");
            ToastUtil.makeText(this, "1天最多发送5次验证码");
            return;
        }
        if (errmsg.equals("303")) {
            CommonUtil.showEtError(etPassword, tvPsdError, true,
                    "验证码已经失效，请重新发送验证码");
            return;
        }

        if (errmsg.equals("1001")) {
            // 手机号已经注册,弹窗提示到登录页面登录
            MeetingMenuUtil.showUltraDialog(this, "",
                    "此手机号已注册，请返回登录页登录",
                    "我知道了", 1, () -> {
                        startActivity(new Intent(this, UserLoginActivity.class));
                        finish();
                    });
            return;
        }
        // 错误提示
        CommonUtil.showEtError(etPassword, tvPsdError, true,
                "验证码错误");
    }

    @Override
    public void forgetPasswordSuccess() {

    }

    @Override
    public void forgetPasswordFailed(String errMsg) {

    }

    @Override
    public void userRegisterSuccess() {

    }

    @Override
    public void userRegisterFailed(String errMsg) {

    }

    /**
     * Clears any previous timer first so that at most one Timer thread ticks. The task only posts
     * message 1, and all view work happens in the handler.
     */
    private void initTimer() {
        clearTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                UltraLog.e("tag: ---------------------- > ");
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Shows the current seconds at once and greys out the button. schedule uses delay 0, so the
     * first tick immediately posts the same seconds and starts counting down from length, which is
     * 60000 unless a countdown was cut short.
     */
    public void startTimeCount() {
        initTimer();
        String msg = "重发验证码(" + (length / 1000) + "s)";
        etVerCode.setText(msg);
        etVerCode.setEnabled(false);
        etVerCode.setBackgroundResource(R.drawable.shape_et_bg_normal);
        etVerCode.setTextColor(Color.parseColor("#999999"));
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Cancelling stops further ticks, and nulling timer marks that no countdown is running.
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing queued messages keeps an already-posted tick from changing views or length
        // after the screen stops.
        clearTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void userLoginSuccess(LoginMsg loginMsg) {

    }

    @Override
    public void userLoginFailed(String errMsg) {

    }

    @Override
    public void updateUserInfoSuccess(LoginMsg loginMsg) {

    }

    @Override
    public void updateUserInfoFailed(String errMsg) {

    }

    /**
     * The submit button gets full opacity and is enabled only when both flags are true; otherwise
     * it is half-transparent and disabled.
     */
    private void checkLoginBtnEnable() {
        if (isPhoneNotNull && isVerCodeNotNull) {
            btnRegister.setAlpha(1f);
        } else {
            btnRegister.setAlpha(0.5f);
        }
        btnRegister.setEnabled(isPhoneNotNull & isVerCodeNotNull);
    }

    @OnClick(R.id.iv_register_clear_text)
    public void clearPhoneText() {
        // setText("") fires the phone watcher, which also clears isPhoneNotNull, disables the send
        // button and re-evaluates the submit button.
        etCmRegisterPhone.setText("");
        ivClearText.setVisibility(View.GONE);
        etCmRegisterPhone.setHint("手机号");
    }

}
