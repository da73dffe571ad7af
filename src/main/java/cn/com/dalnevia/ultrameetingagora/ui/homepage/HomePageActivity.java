/*
 * Home screen of the meeting app, and the view for PersonalCenterPresenter. It shows login and
 * register buttons, or join-meeting and create-meeting buttons, depending on the boolean intent
 * extra under HAS_LOGIN. initView attaches the presenter and model, requests microphone, camera
 * and storage permissions, and asks the presenter to check the current version name for the
 * "android" platform. A newer version comes back through checkVersionHasNew, which leads to the
 * update dialog, then the DownloadApk progress dialog, then the install intent built in openFile.
 * Login state is shared through static fields of MeetingControlConstant and GlobalConstant.
 * initData fills these from ShareUtil and starts an RTM login when GlobalConstant.hasLoginRTM is
 * false.
 */
package cn.com.dalnevia.ultrameetingagora.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.app.UltraApplication;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.callback.LoginRtmCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.CreateMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.create_join.JoinMeetingActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserLoginActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserRegisterActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterContract;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterModel;
import cn.com.dalnevia.ultrameetingagora.ui.settings.PersonalCenterPresenter;
import cn.com.dalnevia.ultrameetingagora.ui.settings.RoutineSettingActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.utils.download.DownloadApk;
import cn.com.dalnevia.ultrameetingagora.weight.UltraDialog;

import java.io.File;
import java.util.Random;

/**
 * Description:应用主界面
 */
public class HomePageActivity extends BaseActivity<PersonalCenterPresenter> implements PersonalCenterContract.IPersonalCenterView {

    /**
     * Background picture, replaced with a random entry of imagePools on every onResume.
     */
    @BindView(R.id.iv_un_login_image)
    ImageView imageView;
    /**
     * Shared button: labelled and routed as login when logged out, and as join meeting when
     * hasLogin is true.
     */
    @BindView(R.id.btn_un_login_login)
    Button btnFirst;
    /**
     * Shared button: new-user register when logged out, create meeting when hasLogin is true.
     */
    @BindView(R.id.btn_un_login_register)
    Button btnSecond;
    @BindView(R.id.home_page_user_name)
    TextView tvUserName;
    /**
     * Block holding the user name; visible only in logged-in mode.
     */
    @BindView(R.id.rl_login_mode)
    RelativeLayout rlUserContent;
    @BindView(R.id.tv_un_login_version)
    TextView tvVerName;

    /**
     * Read once from the intent in initView. It decides the button labels in onResume, the targets
     * of both buttons, and whether initData restores the stored user and logs in to RTM.
     */
    private boolean hasLogin;

    /**
     * Intent extra key; when the extra is absent getBooleanExtra returns false, so the screen
     * opens in logged-out mode.
     */
    public static final String HAS_LOGIN = "has_login";

    //返回主页的原因：0 正常，1 被移出会议，2 会议结束，3 其他设备登录
    private int backCode = 0;

    //背景图片资源池
    private int[] imagePools = new int[]{R.drawable.home_page_one, R.drawable.home_page_two, R.drawable.home_page_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extra gives 0. Values 1 to 3 each show a one-button notice whose dismissal
        // callback resets backCode to 0. Any other value shows nothing.
        backCode = getIntent().getIntExtra("back", 0);
        switch (backCode) {
            case 1:
                MeetingMenuUtil.showUltraDialog(this, "", "主持人已将您移出会议", "我知道了", 1, () -> backCode = 0);
                break;
            case 2:
                MeetingMenuUtil.showUltraDialog(this, "会议结束", "主持人结束了本次会议", "我知道了", 1, () -> backCode = 0);
                break;
            case 3:
                MeetingMenuUtil.showUltraDialog(this, "", "您已在其他设备登录，此设备退出登录", "我知道了", 1, () -> backCode = 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter must be attached and given its model here, before checkVersion at the end
        // of this method sends the request through it.
        mPresenter = new PersonalCenterPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new PersonalCenterModel());

        // 动态权限申请
        checkPermission();

        // LAYOUT_FULLSCREEN lets content draw under the status bar. LIGHT_STATUS_BAR switches the
        // status icons to dark so they stay visible on the white colour set next.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);

        hasLogin = getIntent().getBooleanExtra(HAS_LOGIN, false);

        //显示当前版本
        tvVerName.setText("V " + CommonUtil.versionName(HomePageActivity.this));

        //check version
        String currVersion = CommonUtil.versionName(HomePageActivity.this);
        // The answer arrives in checkVersionHasNew or checkVersionFailed.
        mPresenter.checkVersion(currVersion, "android");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // nextInt(3) returns 0, 1 or 2, which covers the three entries of imagePools; for example
        // 2 selects home_page_three. Adding a picture to the pool needs this bound raised too.
        Random r = new Random();
        int random = r.nextInt(3);
        imageView.setImageResource(imagePools[random]);

        // The stored name is loaded only when the in-memory name is empty, so a name already held
        // in currUserName takes precedence.
        if (TextUtils.isEmpty(MeetingControlConstant.currUserName)) {
            MeetingControlConstant.currUserName = (String) ShareUtil.get(HomePageActivity.this, "user_name", "");
        }
        // Done in onResume rather than once, so the shown name follows
        // MeetingControlConstant.currUserName each time the screen comes back to the foreground.
        if (hasLogin) {
            btnFirst.setText("加入会议");
            btnSecond.setText("发起会议");
            rlUserContent.setVisibility(View.VISIBLE);
            tvUserName.setText(MeetingControlConstant.currUserName);
        } else {
            btnFirst.setText("登录");
            btnSecond.setText("新用户注册");
            rlUserContent.setVisibility(View.GONE);
        }
    }

    //跳转登录/加入会议界面
    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_un_login_login)
    public void skipToLoginPage() {
        if (hasLogin) {
            Intent intent = new Intent(this, JoinMeetingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    //跳转注册/发起会议界面
    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_un_login_register)
    public void skipToRegisterPage() {
        // The register screen is told to run in REGISTER_MODE through the "skip_mode" extra.
        if (hasLogin) {
            Intent intent = new Intent(this, CreateMeetingActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            intent.putExtra("skip_mode", UltraConstant.REGISTER_MODE);
            startActivity(intent);
        }
    }

    //跳转个人中心界面
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.home_page_user_icon, R.id.home_page_user_name})
    public void skipToPersonalCenter() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        startActivity(intent);
    }

    //跳转个人设置界面
    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.iv_home_page_setting)
    public void skipToPageSetting() {
        Intent intent = new Intent(this, RoutineSettingActivity.class);
        startActivity(intent);
    }

    //====================================================================================//
    //                                1.   权限申请
    //                          （麦克风、摄像头、存储访问权限）
    //====================================================================================//
    private void checkPermission() {
        // If any one of the three permissions is missing, all three are requested together under
        // code 401, which onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    401);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is only logged; nothing here blocks the screen on denial. Indexes 0 to 2
        // follow the order of the requested array: audio, camera, storage.
        if (requestCode == 401) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UltraLog.e("permission success");
            } else {
                UltraLog.e("permission failed");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Platform tag kept in a static field shared with the rest of the app.
        MeetingControlConstant.currPlatform = "android";

        UltraLog.e("hasLogin: " + hasLogin);
        UltraLog.e("hasLoginRTM:  " + GlobalConstant.hasLoginRTM);

        // 页面初始化，设置用户信息、初始化RTM
        if (hasLogin) {
            // Defaults of 0 and "" apply when nothing has been saved under these keys.
            int userId = (int) ShareUtil.get(HomePageActivity.this, "user_id", 0);
            String userName = (String) ShareUtil.get(HomePageActivity.this, "user_name", "");
            String userPhone = (String) ShareUtil.get(HomePageActivity.this, "user_phone", "");
            String userToken = (String) ShareUtil.get(HomePageActivity.this, "user_token", "");

            MeetingControlConstant.currUserId = userId;
            MeetingControlConstant.currUserName = userName;
            MeetingControlConstant.currUserPhone = userPhone;
            MeetingControlConstant.currUserToken = userToken;

            // The hasLoginRTM flag stops a second RTM login when the home page is recreated after
            // a successful one. Logging out first ends any earlier RTM session before the new
            // login.
            if (!GlobalConstant.hasLoginRTM) {
                AgoraSDKManager.getInstance().logoutRtm();
                AgoraSDKManager.getInstance().loginRtm(null, MeetingControlConstant.currUserId, new LoginRtmCallback() {
                    @Override
                    public void loginRtmSuccess() {
                        GlobalConstant.hasLoginRTM = true;
                        UltraLog.e("user login rtm success, uid = " + MeetingControlConstant.currUserId);
                    }

                    @Override
                    public void loginRtmFailed(int errorCode, String errorDescription) {
                        // The flag stays false on failure, so the next run of initData with
                        // hasLogin true tries again.
                        GlobalConstant.hasLoginRTM = false;
                        UltraLog.e("login rtm failed, code: " + errorCode + ", errorDescription: " + errorDescription);
                        UltraLog.e("user login rtm failed, uid: " + MeetingControlConstant.currUserId + ", because " + errorDescription);
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void userLogoutSuccess() {

    }

    @Override
    public void userLogoutFailed(String msg) {
        // Only logs the message.
        UltraLog.e("check version: " + msg);
    }

    @Override
    public void memberRenameSuccess() {

    }

    @Override
    public void memberRenameFailed(String msg) {

    }

    /**
     * Every reported new version goes to downloadApk, which decides whether to prompt.
     */
    @Override
    public void checkVersionHasNew(CheckVersion checkVersion) {
        // 版本更新弹窗
        downloadApk(checkVersion);
    }

    //====================================================================================//
    //                              下载检出的版本
    //====================================================================================//
    private void downloadApk(final CheckVersion checkVersion) {

        UltraLog.e("===== 冲农信现在");
        String uriString = checkVersion.getDownload_address();
        String cancelString;
        // A forced update labels the dismiss button "取消", and dismissing exits the process. An
        // optional update labels it "跳过", and dismissing sets hasSkipUpdate.
        if (checkVersion.isIs_force()) {
            cancelString = "取消";
        } else {
            cancelString = "跳过";
        }

        UltraLog.e("tag-force: " + checkVersion.isIs_force());
        UltraLog.e("tag-skip: " + MeetingControlConstant.hasSkipUpdate);

        // After a skip, optional updates are not offered again while the static flag stays true.
        // Forced updates are always prompted.
        if (!checkVersion.isIs_force() && MeetingControlConstant.hasSkipUpdate) {
            return;
        }

        MeetingMenuUtil.showUpdateDialog(HomePageActivity.this, cancelString, checkVersion.getVersion(), checkVersion.getContent(), new MeetingMenuUtil.UpdateDialogCallback() {
            @Override
            public void onCancel() {
                // System.exit(0) ends the whole process, so a forced update cannot be dismissed to
                // keep using the app.
                if (checkVersion.isIs_force()) {
                    //取消
                    System.exit(0);
                } else {
                    //跳过
                    MeetingControlConstant.hasSkipUpdate = true;
                }
            }

            @Override
            public void onUpdate() {
                // 更新
                UltraDialog dialog = new UltraDialog(HomePageActivity.this, R.style.CustomDialog, R.layout.dialog_update_progress);
                // The progress dialog cannot be dismissed by touch or back; it closes only through
                // its cancel button or the download callbacks.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                ProgressBar progressBar = dialog.findViewById(R.id.apk_update_progress_bar);
                TextView progressTv = dialog.findViewById(R.id.apk_update_progress_tv);
                Button btnCancel = dialog.findViewById(R.id.btn_apk_download_cancel);

                // DownloadApk updates the bar and text itself and reports the downloaded file or a
                // failure through the callback.
                DownloadApk downloadApk = new DownloadApk(progressBar, progressTv, new DownloadApk.DownloadCallback() {
                    @Override
                    public void downloadSuccess(File file) {
                        dialog.dismiss();
                        openFile(file);
                    }

                    @Override
                    public void downloadFailed() {
                        // The failure path switches to the UI thread before closing the dialog.
                        // Its retry calls reDownload, which starts downloading again without
                        // showing the update prompt.
                        runOnUiThread(() -> {
                            dialog.dismiss();
                            MeetingMenuUtil.showUpdateDialogFailed(HomePageActivity.this, () -> {
                                // 重新下载
                                reDownload(checkVersion);
                            });
                        });
                    }
                });
                // Starts the AsyncTask with the address returned by the version check.
                downloadApk.execute(uriString);

                // The task is cancelled only while RUNNING. The dialog closes in every case, and a
                // forced update also exits the process.
                btnCancel.setOnClickListener(view -> {
                    //取消下载任务
                    if (downloadApk != null && downloadApk.getStatus() == AsyncTask.Status.RUNNING) {
                        downloadApk.cancel(true);
                    }
                    dialog.dismiss();
                    //强制更新，取消直接退出
                    if (checkVersion.isIs_force()) {
                        System.exit(0);
                    }
                });
            }
        });
    }

    //====================================================================================//
    //                              失败重新下载
    //====================================================================================//
    private void reDownload(final CheckVersion checkVersion) {
        // 更新
        UltraDialog dialog = new UltraDialog(HomePageActivity.this, R.style.CustomDialog, R.layout.dialog_update_progress);
        // Same progress dialog and download flow as onUpdate in downloadApk, started straight from
        // the failure dialog's retry.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ProgressBar progressBar = dialog.findViewById(R.id.apk_update_progress_bar);
        TextView progressTv = dialog.findViewById(R.id.apk_update_progress_tv);
        Button btnCancel = dialog.findViewById(R.id.btn_apk_download_cancel);

        DownloadApk downloadApk = new DownloadApk(progressBar, progressTv, new DownloadApk.DownloadCallback() {
            @Override
            public void downloadSuccess(File file) {
                dialog.dismiss();
                openFile(file);
            }

            @Override
            public void downloadFailed() {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    // Retrying after a failure here goes back through downloadApk, so the user
                    // sees the update prompt again. That prompt returns early for an optional
                    // update that was skipped.
                    MeetingMenuUtil.showUpdateDialogFailed(HomePageActivity.this, () -> {
                        // 重新下载
                        downloadApk(checkVersion);
                    });
                });
            }
        });
        downloadApk.execute(checkVersion.getDownload_address());

        btnCancel.setOnClickListener(view -> {
            //取消下载任务
            if (downloadApk != null && downloadApk.getStatus() == AsyncTask.Status.RUNNING) {
                downloadApk.cancel(true);
            }
            dialog.dismiss();
            //强制更新，取消直接退出
            if (checkVersion.isIs_force()) {
                System.exit(0);
            }
        });
    }

    //打开APK程序代码
    private void openFile(File file) {

        // A null file does nothing.
        if (file != null) {
            UltraLog.e("file----> " + file.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK makes the installer screen start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                //FileProvider版本用于限制不同应用程序之间的文件共享；
                Uri apkUri = FileProvider.getUriForFile(HomePageActivity.this,
                        UltraApplication.getApplicationInstance().getPackageName() + ".provider", file);
                UltraLog.e("apkUri= " + apkUri.toString());
                // The read grant lets the package installer open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//防止打不开应用
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");//对应用程序，必须要设置成“application/vnd.android.package-archive”
            } else {
                // Before Android N a plain file URI can be passed to the installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    /**
     * Left empty, so a failed check leaves the screen as it is with no update prompt.
     */
    @Override
    public void checkVersionFailed(String msg) {
        // 获取失败，不影响界面显示，只是没有弹窗
    }

    @Override
    protected void initEvent() {

    }
}
