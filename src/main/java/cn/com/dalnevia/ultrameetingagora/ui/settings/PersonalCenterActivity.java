/*
 * Personal center screen: shows the signed-in user's name and phone, and sends taps to the rename,
 * password, settings, about and version-check pages or actions. Logout and version checks go
 * through PersonalCenterPresenter, which calls back into the view methods below, so initView must
 * create and attach that presenter before any click can reach it. User identity lives in static
 * fields of MeetingControlConstant backed by ShareUtil keys; this screen fills them lazily on
 * resume and blanks both stores on logout. A found update leads to an update dialog, then an APK
 * download behind a progress dialog, then an install intent, and a failed download offers a retry
 * that alternates between downloadApk and reDownload.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.app.UltraApplication;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.RegisterInitNameActivity;
import cn.com.dalnevia.ultrameetingagora.ui.register_login.UserRegisterActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.utils.download.DownloadApk;
import cn.com.dalnevia.ultrameetingagora.weight.UltraDialog;

import java.io.File;

import okhttp3.FormBody;

public class PersonalCenterActivity extends BaseActivity<PersonalCenterPresenter> implements PersonalCenterContract.IPersonalCenterView {


    /**
     * Its navigation icon closes the screen (see initEvent).
     */
    @BindView(R.id.personal_center_toolbar)
    Toolbar toolbar;


    /**
     * Shows MeetingControlConstant.currUserName, refreshed on every onResume.
     */
    @BindView(R.id.personal_center_tv_name)
    TextView tvPersonName;


    /**
     * Shows MeetingControlConstant.currUserPhone, also refreshed on every onResume.
     */
    @BindView(R.id.personal_center_avatar_phone)
    TextView tvPersonPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets the layout draw under the status bar and switches the status bar icons to dark,
        // matching the white status bar colour set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this,
                Color.WHITE,
                0);
        // The presenter is built here rather than injected; attachView and registerModel must both
        // run before userLogout or checkVersion, because the presenter calls into mModel and
        // getView().
        mPresenter = new PersonalCenterPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new PersonalCenterModel());

        // Only the logout request shows this dialog: in PersonalCenterPresenter, only userLogout's
        // startRequest calls showLoading, which is why the title and message are fixed to logout.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("退出登录");
        progressDialog.setMessage("正在退出登录...");


    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static user fields can be empty, for example after a process restart, so they fall
        // back to the values saved under "user_name" and "user_phone", or "" when nothing is
        // saved.
        if(TextUtils.isEmpty(MeetingControlConstant.currUserName)){
            MeetingControlConstant.currUserName =
                    (String)ShareUtil.get(this,
                            "user_name","");
        }

        if(TextUtils.isEmpty(MeetingControlConstant.currUserPhone)){
            MeetingControlConstant.currUserPhone =
                    (String)ShareUtil.get(this,
                            "user_phone","");
        }

        // Because this runs on every resume, coming back from the rename page shows the new name
        // without extra wiring.
        tvPersonName.setText(MeetingControlConstant.currUserName);
        tvPersonPhone.setText(MeetingControlConstant.currUserPhone);

        // isReName is a one-shot flag: showing the toast and clearing it here means the toast
        // appears once, on the first resume after a rename.
        if(MeetingControlConstant.isReName){
            ToastUtil.makeText(this,"已修改成功");
            MeetingControlConstant.isReName = false;
        }

    }

    @OnClick(R.id.personal_center_help_center)
    public void skipToHelpCenterPage(){
    }


    @OnClick(R.id.personal_center_login_out)
    public void userLogout(){
        // Same lazy fallback as onResume; the token is sent as form field "user_token", and an
        // empty string is sent if neither the static field nor ShareUtil holds one.
        if(TextUtils.isEmpty(MeetingControlConstant.currUserToken)){
            MeetingControlConstant.currUserToken =
                    (String)ShareUtil.get(this,
                            "user_token","");
        }
        FormBody requestBody =
                new FormBody.Builder()
                        .add("user_token",
                                MeetingControlConstant.currUserToken)
                        .build();
        // The result comes back through userLogoutSuccess or userLogoutFailed, and the presenter
        // shows and hides the progress dialog around the request.
        mPresenter.userLogout(requestBody);
    }


    @OnClick(R.id.personal_center_name_content)
    public void skipToModifyNamePage(){
        // Reuses the registration name page, passing "skip_mode" = UltraConstant.MODIFY_NAME_MODE
        // so it opens in that mode.
        Intent intent = new Intent(this, RegisterInitNameActivity.class);
        intent.putExtra("skip_mode",UltraConstant.MODIFY_NAME_MODE);
        startActivity(intent);
    }

    @OnClick(R.id.personal_center_set_pwd)
    public void skipToModifyPwdPage(){
        // Reuses the registration page, passing "skip_mode" = UltraConstant.MODIFY_PWD_MODE.
        Intent intent = new Intent(this, UserRegisterActivity.class);
        intent.putExtra("skip_mode",UltraConstant.MODIFY_PWD_MODE);
        startActivity(intent);
    }


    @OnClick(R.id.personal_center_setting)
    public void skipToRoutineSettingPage(){
        startActivity(new Intent(this, RoutineSettingActivity.class));

    }


    @OnClick(R.id.personal_center_version_check)
    public void showVersionMessage(){

        // Sends the app's own version name with platform "android"; the answer arrives as
        // checkVersionHasNew or checkVersionFailed.
        String versionName =
                CommonUtil.versionName(this);
        mPresenter.checkVersion(versionName,"android");


    }

    @OnClick(R.id.personal_center_about_us)
    public void skipToAboutUsPage(){
        startActivity(new Intent(this, AboutUsActivity.class));
    }


    @Override
    public void userLogoutSuccess() {
        // Local sign-out runs only after the server accepts the logout: first logoutRtm, then the
        // four stored user keys and their static copies are blanked so the onResume and userLogout
        // fallbacks find nothing.
        AgoraSDKManager.getInstance().logoutRtm();
        UltraLog.e("user logout success");


        ShareUtil.put(this,
                "user_id",
                "");
        ShareUtil.put(this,
                "user_name",
                "");
        ShareUtil.put(this,
                "user_phone",
                "");
        ShareUtil.put(this,
                "user_token",
                "");

        // currUserId goes back to 0 as its empty value, and hasLoginRTM is cleared to match the
        // logoutRtm call above.
        MeetingControlConstant.currUserId = 0;
        MeetingControlConstant.currUserName = "";
        MeetingControlConstant.currUserPhone = "";
        MeetingControlConstant.currUserToken = "";
        GlobalConstant.hasLoginRTM = false;

        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back on the
        // home page cannot return to this signed-in screen; "has_login" is passed as false.
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("has_login",false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


    }

    @Override
    public void userLogoutFailed(String message) {
        // On failure the result is only logged; the stored credentials stay untouched, so the user
        // remains signed in.
        UltraLog.e("user logout failed, because "
        + message);
    }


    @Override
    public void memberRenameSuccess() {

    }

    @Override
    public void memberRenameFailed(String message) {

    }

    @Override
    public void checkVersionHasNew(CheckVersion checkVersion) {

        // Every successful check response is treated as a new version and goes straight to the
        // update dialog.
        downloadApk(checkVersion);

    }

    @Override
    public void checkVersionFailed(String errorCode) {
        String versionName = CommonUtil.versionName(this);
        // errorCode holds the presenter's error message string. Only the exact value "3001" shows
        // the current-version dialog with this app's version name; any other value shows a generic
        // failure toast.
        if(errorCode.equals("3001")){
            MeetingMenuUtil.showCurrVersionNew(this,versionName);
        }else{
            ToastUtil.makeText(this,"检查版本失败");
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

    /**
     * The negative button gets the first label when is_force is true and the second otherwise.
     * Cancelling a forced update ends the process with System.exit(0), while cancelling an
     * optional one only sets hasSkipUpdate. Choosing update downloads the APK behind a progress
     * dialog that the user cannot dismiss.
     */
    private void downloadApk(CheckVersion checkVersion){

        String downloadAddress = checkVersion.getDownload_address();

        MeetingMenuUtil.showUpdateDialog(this,
                checkVersion.isIs_force()?"取消":"跳过",
                checkVersion.getVersion(),
                checkVersion.getContent(),
                new MeetingMenuUtil.UpdateDialogCallback() {
            @Override
            public void onCancel() {
                if(checkVersion.isIs_force()){
                    System.exit(0);
                }else{
                    MeetingControlConstant.hasSkipUpdate = true;
                }
            }

            @Override
            public void onUpdate() {
                UltraDialog updateProgressDialog =
                        new UltraDialog(
                                PersonalCenterActivity.this,
                                R.style.CustomDialog,
                                R.layout.dialog_update_progress);
                // Both cancel paths are turned off, so the only way out is btnCancel, which also
                // applies the forced-update exit.
                updateProgressDialog.setCanceledOnTouchOutside(false);
                updateProgressDialog.setCancelable(false);
                updateProgressDialog.show();

                ProgressBar progressBar =
                        updateProgressDialog.findViewById(
                                R.id.apk_update_progress_bar);
                TextView tvProgress =
                        updateProgressDialog.findViewById(
                                R.id.apk_update_progress_tv);

                Button btnCancel =
                        updateProgressDialog.findViewById(
                                R.id.btn_apk_download_cancel);

                // DownloadApk gets the bar and the text view to update, reports back through this
                // callback, and starts with the server-supplied address passed to execute.
                DownloadApk downloadApk = new DownloadApk(
                        progressBar,
                        tvProgress,
                        new DownloadApk.DownloadCallback() {
                    @Override
                    public void downloadSuccess(File file) {
                        updateProgressDialog.dismiss();
                        openFile(file);
                    }

                    @Override
                    public void downloadFailed() {
                        // Moves to the UI thread before touching the dialog, then offers a retry
                        // that goes through reDownload.
                        runOnUiThread(() -> {
                            updateProgressDialog.dismiss();
                            MeetingMenuUtil.showUpdateDialogFailed(
                                    PersonalCenterActivity.this,
                                    () -> reDownload(checkVersion)
                            );
                        });

                    }
                });

                downloadApk.execute(downloadAddress);

                // Cancels the task only while its status is RUNNING. The dialog is dismissed
                // either way, and a forced update still exits the process after cancelling.
                btnCancel.setOnClickListener(v -> {
                    if((downloadApk != null)
                            && (downloadApk.getStatus()
                            == AsyncTask.Status.RUNNING)){
                        downloadApk.cancel(true);
                    }
                    updateProgressDialog.dismiss();
                    if(checkVersion.isIs_force()){
                        System.exit(0);
                    }
                });

            }
        });

    }


    /**
     * Repeats the progress dialog and download from onUpdate without showing the update dialog
     * again. Its own failure retry goes back through downloadApk, which shows the update dialog
     * first, so repeated failures alternate between the two methods.
     */
    private void reDownload(CheckVersion checkVersion){
        UltraDialog updateProgressDialog =
                new UltraDialog(
                        PersonalCenterActivity.this,
                        R.style.CustomDialog,
                        R.layout.dialog_update_progress);
        updateProgressDialog.setCanceledOnTouchOutside(false);
        updateProgressDialog.setCancelable(false);
        updateProgressDialog.show();

        ProgressBar progressBar =
                updateProgressDialog.findViewById(
                        R.id.apk_update_progress_bar);
        TextView tvProgress =
                updateProgressDialog.findViewById(
                        R.id.apk_update_progress_tv);

        Button btnCancel =
                updateProgressDialog.findViewById(
                        R.id.btn_apk_download_cancel);

        DownloadApk downloadApk = new DownloadApk(
                progressBar,
                tvProgress,
                new DownloadApk.DownloadCallback() {
                    @Override
                    public void downloadSuccess(File file) {

                        updateProgressDialog.dismiss();

                        openFile(file);
                    }

                    @Override
                    public void downloadFailed() {
                        runOnUiThread(() -> {
                            updateProgressDialog.dismiss();
                            MeetingMenuUtil.showUpdateDialogFailed(
                                    PersonalCenterActivity.this,
                                    () -> downloadApk(checkVersion)
                            );

                        });

                    }
                });

        downloadApk.execute(checkVersion.getDownload_address());

        btnCancel.setOnClickListener(v -> {
            if((downloadApk != null)
                    && (downloadApk.getStatus()
                    == AsyncTask.Status.RUNNING)){
                downloadApk.cancel(true);
            }
            updateProgressDialog.dismiss();
            if(checkVersion.isIs_force()){
                System.exit(0);
            }
        });

    }


    /**
     * Hands the downloaded file to the system package installer using the APK MIME type; a null
     * file does nothing.
     */
    private void openFile(File file){
        if(file != null){
            UltraLog.e("file----> " + file.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(android.os.Build.VERSION.SDK_INT
                    >= android.os.Build.VERSION_CODES.N){
                //访问外部存储时需要给予读取申请

                Uri apkUri = FileProvider.getUriForFile(
                        this,
                        UltraApplication.getApplicationInstance()
                                .getPackageName() + ".provider",
                        file);
                UltraLog.e("apkUri= " + apkUri.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
            }else{
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }

            startActivity(intent);
        }


    }


}
