/*
 * Lets the signed-in user create a meeting room and enter it. A tap on the commit button validates
 * the name, builds a form and hands it to the presenter, which reports back through
 * createMeetingSuccess or createMeetingRoomFailed. On success the room's settings are copied into
 * the shared static fields of MeetingControlConstant, both local streams are muted, and the user
 * joins the RTM channel named by the meeting number. MeetingRoomActivity opens only when that join
 * succeeds. The presenter and model must be attached in initView before any click can reach
 * mPresenter.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.callback.JoinRtmChannelCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.ui.meeting.MeetingRoomActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StringUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

import java.util.List;

import okhttp3.FormBody;

public class CreateMeetingActivity extends BaseActivity<JoinCreatePresenter> implements JoinCreateContract.IJoinCreateView {

    @BindView(R.id.create_toolbar)
    Toolbar toolbar;

    @BindView(R.id.create_rl_name_content)
    RelativeLayout rlMeetingContent;

    @BindView(R.id.et_create_meeting_name)
    EditText etMeetingName;

    @BindView(R.id.create_error_name)
    TextView tvMeetingNameError;

    @BindView(R.id.iv_create_clear_meeting_name)
    ImageView ivClearMeetingName;

    /**
     * Checked means raise-hand mode: the label reads 举手发言 and is_audio_free is sent as "0".
     * Unchecked means free speaking, sent as "1".
     */
    @BindView(R.id.create_user_switch_free)
    Switch swIsFree;

    @BindView(R.id.create_user_switch_text)
    TextView tvSwitchText;

    /**
     * Loading indicator shown while a create request and the channel join that follows it are in
     * flight.
     */
    @BindView(R.id.create_loading)
    DotAlternatelyView dotAlternatelyView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_create_meeting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);

        // The presenter is built and wired here rather than injected, so its view and model exist
        // before createMeeting can call it.
        mPresenter = new JoinCreatePresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new JoinCreateModel());

        // Audio, camera and storage permissions are requested up front. The result is only logged,
        // so creation still proceeds if they are denied.
        checkPermission();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to the saved user_name preference when the shared name is empty. The hint and
        // the default meeting name then read "<name>的会议", meaning "<name>'s meeting".
        if (TextUtils.isEmpty(MeetingControlConstant.currUserName)) {
            MeetingControlConstant.currUserName = (String) ShareUtil.get(this, "user_name", "");
        }
        etMeetingName.setHint(MeetingControlConstant.currUserName + "的会议");
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });


        swIsFree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvSwitchText.setText("举手发言");
            } else {
                tvSwitchText.setText("自由发言");
            }
        });

        etMeetingName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed text decides visibility, so a name made only of spaces hides the clear
                // icon. This matches createMeeting, which treats such a name as empty.
                if (TextUtils.isEmpty(etMeetingName.getText().toString().trim())) {
                    ivClearMeetingName.setVisibility(View.GONE);
                } else {
                    ivClearMeetingName.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etMeetingName.setOnFocusChangeListener((v, hasFocus) -> CommonUtil.showHasFocus(rlMeetingContent, tvMeetingNameError, hasFocus));

    }

    @OnClick(R.id.btn_create_commit)
    public void createMeeting() {

        String meetingName;

        // An empty or blank field falls back to the same default that the hint shows.
        if (TextUtils.isEmpty(etMeetingName.getText().toString().trim())) {
            meetingName = MeetingControlConstant.currUserName + "的会议";
        } else {
            meetingName = etMeetingName.getText().toString().trim();
        }

        // The limit is measured with StringUtil.checkStringLength rather than String.length, so
        // its unit is whatever that helper counts. A value over 20 shows the inline error and
        // sends nothing.
        if (StringUtil.checkStringLength(meetingName) > 20) {
            CommonUtil.showEtError(rlMeetingContent, tvMeetingNameError, true, "会议名称长度不能超过20个字符");
            return;
        }

        // Clears any error left by an earlier attempt that was too long before the request goes
        // out.
        CommonUtil.showEtError(rlMeetingContent, tvMeetingNameError, false, "");

        String isAudioFree;

        if (swIsFree.isChecked()) {
            isAudioFree = "0";
        } else {
            isAudioFree = "1";
        }


        // The loading dots are hidden again by joinRtmChannelSuccess, by either failure or by onPause.
        dotAlternatelyView.setVisibility(View.VISIBLE);

        // Shared meeting data is reset before the request, so createMeetingSuccess writes the new
        // room's values into an empty state.
        GlobalConstant.getInstance().clearMeetingData();

        // The theme colour sent here is fixed, but currRoomTheme is later set from the room_theme
        // the server returns.
        FormBody body = new FormBody
                .Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("room_name", meetingName)
                .add("is_audio_free", isAudioFree)
                .add("platform", MeetingControlConstant.currPlatform)
                .add("room_theme", "#272726")
                .build();

        mPresenter.createMeeting(body);
    }

    @OnClick(R.id.create_more_setting)
    public void skipToMoreSettingPage() {

        // Passes the same default name and the same 0/1 mapping as createMeeting, but skips the
        // 20-unit check and the loading state.
        Intent intent = new Intent(CreateMeetingActivity.this, MeetingMsgActivity.class);

        String etMeetName = etMeetingName.getText().toString().trim();

        intent.putExtra("meetingName", TextUtils.isEmpty(etMeetName) ? MeetingControlConstant.currUserName + "的会议" : etMeetName);

        if (swIsFree.isChecked()) {
            intent.putExtra("isAudioFree", "0");
        } else {
            intent.putExtra("isAudioFree", "1");
        }

        startActivity(intent);
    }


    @OnClick(R.id.iv_create_clear_meeting_name)
    public void clearPhoneText() {
        etMeetingName.setText("");
        ivClearMeetingName.setVisibility(View.GONE);
        etMeetingName.setHint(MeetingControlConstant.currUserName + "的会议");
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void createMeetingSuccess(RoomInfo data) {

        // Everything about the new room is kept in MeetingControlConstant statics, because the
        // Intent that opens MeetingRoomActivity carries no extras.
        MeetingControlConstant.currMeetingName = data.getRoom_name();
        MeetingControlConstant.currMeetingSubName = data.getRoom_describe();
        MeetingControlConstant.currMeetingNo = data.getMeeting_no();
        MeetingControlConstant.isAudioFree = data.isIs_audio_free();

        MeetingControlConstant.isVideoFree = data.isIs_video_free();
        MeetingControlConstant.currRoomTheme = data.getRoom_theme();
        MeetingControlConstant.isLocked = data.isIs_locked();

        // The creator is always made admin of the room just created, while creator_id still comes
        // from the server.
        MeetingControlConstant.isAdmin = true;
        MeetingControlConstant.isCreator = true;
        MeetingControlConstant.creator_id = data.getCreator_id();

        // The saved preferences default to audio on and video off. They are only recorded here,
        // and both local streams are muted before joining regardless of them.
        MeetingControlConstant.isOpenAudio = (Boolean) ShareUtil.get(CreateMeetingActivity.this, "audio_key", true);
        MeetingControlConstant.isOpenVideo = (Boolean) ShareUtil.get(CreateMeetingActivity.this, "video_key", false);

        AgoraSDKManager.getInstance().muteLocalAudioStream(true);
        AgoraSDKManager.getInstance().muteLocalVideoStream(true);
        joinMeetingRoom(data.getMeeting_no());
    }

    private void joinMeetingRoom(int meetingNo) {
        // The RTM channel name is the meeting number as text; for example, meeting 123456 joins
        // channel "123456". The first argument is passed as null.
        AgoraSDKManager.getInstance().joinRtmChannel(null, String.valueOf(meetingNo), MeetingControlConstant.currUserId, new JoinRtmChannelCallback() {
            @Override
            public void joinRtmChannelSuccess() {

                // The callback may arrive on an SDK thread, so view changes and startActivity are
                // posted to the UI thread; the log shows which thread delivered it.
                runOnUiThread(() -> {

                    UltraLog.e("thread: " + Thread.currentThread().getName());

                    dotAlternatelyView.setVisibility(View.GONE);

                    Intent intent = new Intent(CreateMeetingActivity.this, MeetingRoomActivity.class);
                    CreateMeetingActivity.this.startActivity(intent);
                });

            }

            @Override
            public void joinRtmChannelFailed(int error, String errorMsg) {
                // By this point the room already exists on the server and the statics are filled.
                // Only the loading state is cleared and a toast shown.
                UltraLog.e("join failed, " + errorMsg);
                runOnUiThread(() -> {
                    dotAlternatelyView.setVisibility(View.GONE);
                    ToastUtil.makeText(CreateMeetingActivity.this, "加入会议失败");
                });
            }
        });
    }

    @Override
    public void createMeetingRoomFailed(String msg) {
        UltraLog.e("user create meeting room failed, because " + msg);
        // This runs on the main thread because the model observes results there, so views can be
        // touched directly.
        dotAlternatelyView.setVisibility(View.GONE);
        ToastUtil.makeText(CreateMeetingActivity.this, "创建会议失败");
    }

    /**
     * This screen only creates rooms, so the join and member callbacks of the shared view contract
     * do nothing here.
     */
    @Override
    public void joinMeetingSuccess(RoomInfo data) {

    }

    @Override
    public void joinMeetingFailed(String msg) {

    }

    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> data) {

    }

    @Override
    public void getUserInfoSuccess(MeetingMember data) {

    }

    @Override
    public void getUserInfoFailed(String msg) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dots whenever the screen leaves the foreground, including when
        // MeetingRoomActivity opens on top of it.
        if (dotAlternatelyView.getVisibility() == View.VISIBLE) {
            dotAlternatelyView.setVisibility(View.GONE);
        }
    }

    private void checkPermission() {
        // Requests all three permissions together if any one is missing. The value 401 is the
        // request code matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 401);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 401) {
            // Success requires every result, in the order requested (audio, camera, storage), to
            // be granted. The outcome is only logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UltraLog.e("permission success");
            } else {
                UltraLog.e("permission failed");
            }
        }
    }
}
