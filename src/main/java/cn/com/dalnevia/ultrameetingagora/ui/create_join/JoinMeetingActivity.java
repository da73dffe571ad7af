/*
 * Runs the join-meeting screen: the user enters a meeting number and a name, and on a valid click
 * the screen posts a form through JoinCreatePresenter. A successful join copies the room fields
 * into the static MeetingControlConstant state and mutes local audio and video. It then joins the
 * RTM channel, fetches every member from the server, and registers with GlobalConstant only those
 * members also present in the RTM channel. From the resulting video counts it picks a mode number
 * and opens MeetingRoomActivity with it. Each step starts only from the success callback of the
 * step before, so a failure at any step stops the chain there.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ShareUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StringUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.weight.DotAlternatelyView;

import io.agora.rtm.RtmChannelMember;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class JoinMeetingActivity extends BaseActivity<JoinCreatePresenter> implements JoinCreateContract.IJoinCreateView {
    @BindView(R.id.join_toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_join_meeting_no)
    EditText etMeetingNo;
    @BindView(R.id.et_join_name)
    EditText etUserName;
    @BindView(R.id.join_cb_audio)
    CheckBox checkBoxAudio;
    @BindView(R.id.join_cb_video)
    CheckBox checkBoxVideo;
    @BindView(R.id.btn_join_commit)
    Button btnJoin;
    @BindView(R.id.join_error_meeting_no)
    TextView tvMeetingNoError;
    @BindView(R.id.join_error_name)
    TextView tvUserNameError;
    @BindView(R.id.join_rl_name_content)
    RelativeLayout rlUserNameContent;
    @BindView(R.id.iv_join_clear_name)
    ImageView ivClearName;
    @BindView(R.id.join_loading)
    DotAlternatelyView dotAlternatelyView;

    /**
     * Starts false, so the join button stays disabled until a non-blank meeting number is typed.
     * The name flag starts true and is recomputed by the name watcher on every change.
     */
    private boolean isMeetingNoNotNull = false;
    private boolean isUserNameNotNull = true;

    /**
     * Captured when join is clicked and read back in joinMeetingSuccess. The stored user name is
     * therefore the value at click time, even if the field is edited while the request runs.
     */
    private String nickName;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_join_meeting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        // The presenter is created, given this view and a model here, before any click can reach
        // the join listener that uses mPresenter.
        mPresenter = new JoinCreatePresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new JoinCreateModel());
        checkPermission();
        // ShareUtil.get returns an Object that is cast to boolean. If nothing is stored, the
        // defaults leave audio checked and video unchecked.
        boolean isOpenAudio = (boolean) ShareUtil.get(this, "audio_key", true);
        if (isOpenAudio) {
            checkBoxAudio.setChecked(true);
        } else {
            checkBoxAudio.setChecked(false);
        }
        boolean isOpenVideo = (boolean) ShareUtil.get(this, "video_key", false);
        if (isOpenVideo) {
            checkBoxVideo.setChecked(true);
        } else {
            checkBoxVideo.setChecked(false);
        }
        // The button starts dimmed, matching the half alpha that checkLoginBtnEnable uses while
        // either input is blank.
        btnJoin.setAlpha(0.5f);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Falls back to the stored name only when none is held in memory. An empty stored value
        // leaves the field empty.
        if(TextUtils.isEmpty(MeetingControlConstant.currUserName)) {
            MeetingControlConstant.currUserName = (String) ShareUtil.get(this,"user_name","");
        }
        etUserName.setText(MeetingControlConstant.currUserName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the stored token on every resume, but only if the in-memory token is empty, so a
        // token set elsewhere is never overwritten here.
        if (TextUtils.isEmpty(MeetingControlConstant.currUserToken)) {
            MeetingControlConstant.currUserToken = (String) ShareUtil.get(this, "user_token", "");
        }
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });

        // Sets the initial enabled state from the two flags. After this, checkLoginBtnEnable keeps
        // it in step with the text.
        btnJoin.setEnabled(isMeetingNoNotNull & isUserNameNotNull);
        btnJoin.setOnClickListener(onClickListener);

        etMeetingNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed first, so input made only of spaces still counts as empty
                // and keeps the button disabled.
                isMeetingNoNotNull = !TextUtils.isEmpty(etMeetingNo.getText().toString().trim());
                checkLoginBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**用户姓名输入监听**/
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the trimmed name is non-empty, and its
                // visibility changes together with the name flag.
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    ivClearName.setVisibility(View.GONE);
                    isUserNameNotNull = false;
                } else {
                    ivClearName.setVisibility(View.VISIBLE);
                    isUserNameNotNull = true;
                }
                checkLoginBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /**会议号输入框获取焦点**/
        etMeetingNo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                CommonUtil.showHasFocus(etMeetingNo, tvMeetingNoError, true);
            } else {
                // On losing focus, the highlight is reset only when no error text is showing
                // (INVISIBLE), so an error shown by the click handler stays visible after the user
                // leaves the field.
                if (tvMeetingNoError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(etMeetingNo, tvMeetingNoError, false);
                }
            }
        });
        etUserName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                CommonUtil.showHasFocus(rlUserNameContent, tvUserNameError, true);
            } else {
                if (tvUserNameError.getVisibility() == View.INVISIBLE) {
                    CommonUtil.showHasFocus(rlUserNameContent, tvUserNameError, false);
                }
            }
        });
    }

    @OnClick(R.id.iv_join_clear_name)
    public void clearPhoneText() {
        // Setting empty text fires the name watcher, which clears isUserNameNotNull and disables
        // the join button.
        etUserName.setText("");
        ivClearName.setVisibility(View.GONE);
        etUserName.setHint("姓名");
    }

    /**
     * Alpha and enabled state are updated together, so a dimmed button is always a disabled one.
     */
    private void checkLoginBtnEnable() {
        if (isMeetingNoNotNull & isUserNameNotNull) {
            btnJoin.setAlpha(1.0f);
        } else {
            btnJoin.setAlpha(0.5f);
        }
        btnJoin.setEnabled(isMeetingNoNotNull & isUserNameNotNull);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in order and stop at the first error: meeting number empty, then not
            // numeric or not of checkStringLength 6, then name empty, then name longer than 12.
            // For example, "12345a" stops at the numeric check, "12345" stops at the length check,
            // and a valid number with a blank name stops at the name check.
            String meetingNo = etMeetingNo.getText().toString().trim();
            nickName = etUserName.getText().toString().trim();
            if (TextUtils.isEmpty(meetingNo)) {
                CommonUtil.showEtError(etMeetingNo, tvMeetingNoError, true, "请输入会议号");
                return;
            }else if(!StringUtil.isNumber(meetingNo) || StringUtil.checkStringLength(meetingNo) != 6){
                CommonUtil.showEtError(etMeetingNo, tvMeetingNoError, true, "请输入正确会议号");
                return;
            }
            else {
                // Passing false with an empty message clears an earlier error once the meeting
                // number passes.
                CommonUtil.showEtError(etMeetingNo, tvMeetingNoError, false, "");
            }
            if (TextUtils.isEmpty(nickName)) {
                CommonUtil.showEtError(rlUserNameContent, tvUserNameError, true, "请输入姓名");
                return;
            } else if (StringUtil.checkStringLength(nickName) > 12) {
                CommonUtil.showEtError(rlUserNameContent, tvUserNameError, true, "姓名长度不能超过12个字符");
                return;
            } else {
                CommonUtil.showEtError(rlUserNameContent, tvUserNameError, false, "");
            }
            etMeetingNo.clearFocus();
            // The checkbox choices are saved to static state now, before the request, so the
            // meeting screen can read them after the join.
            MeetingControlConstant.isOpenAudio = checkBoxAudio.isChecked();
            MeetingControlConstant.isOpenVideo = checkBoxVideo.isChecked();
            // The platform field defaults to "android" only when nothing has set it yet.
            if(TextUtils.isEmpty(MeetingControlConstant.currPlatform)) {
                MeetingControlConstant.currPlatform = "android";
            }
            dotAlternatelyView.setVisibility(View.VISIBLE);
            // Meeting data is cleared before the request, so the onUserJoined calls in
            // getAllUserInfoSuccess register members for this meeting only.
            GlobalConstant.getInstance().clearMeetingData();
            // The form carries the token, meeting number, trimmed name and platform. The token may
            // be empty if none was ever stored.
            FormBody requestBody = new FormBody.Builder()
                    .add("user_token", MeetingControlConstant.currUserToken)
                    .add("meeting_no", meetingNo)
                    .add("user_name",nickName)
                    .add("platform",MeetingControlConstant.currPlatform)
                    .build();
            mPresenter.userJoinMeeting(requestBody);
        }
    };

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void createMeetingSuccess(RoomInfo result) {

    }

    @Override
    public void createMeetingRoomFailed(String msg) {
    }

    @Override
    public void joinMeetingSuccess(RoomInfo result) {
        // Room fields are copied into static state for the meeting screen. isAdmin is always reset
        // to false on join, and isCreator is true only when the room's creator id equals the
        // current user id.
        MeetingControlConstant.currMeetingName = result.getRoom_name();
        MeetingControlConstant.currMeetingSubName = result.getRoom_describe();
        MeetingControlConstant.currMeetingNo = result.getMeeting_no();
        MeetingControlConstant.isAudioFree = result.isIs_audio_free();
        MeetingControlConstant.isVideoFree = result.isIs_video_free();
        MeetingControlConstant.currRoomTheme = result.getRoom_theme();
        MeetingControlConstant.isLocked = result.isIs_locked();
        MeetingControlConstant.currUserName = nickName;
        MeetingControlConstant.isAdmin = false;
        MeetingControlConstant.isCreator = result.getCreator_id() == MeetingControlConstant.currUserId;
        MeetingControlConstant.creator_id = result.getCreator_id();
        // Both local streams are muted before the RTM channel join starts.
        AgoraSDKManager.getInstance().muteLocalAudioStream(true);
        AgoraSDKManager.getInstance().muteLocalVideoStream(true);
        // The RTM channel name is the meeting number as a string. The member list is fetched only
        // after this join succeeds; on failure the loading stops, a toast tells the user and no screen
        // opens.
        AgoraSDKManager.getInstance().joinRtmChannel(MeetingControlConstant.currUserToken,
                "" + MeetingControlConstant.currMeetingNo, MeetingControlConstant.currUserId,new JoinRtmChannelCallback() {
                    @Override
                    public void joinRtmChannelSuccess() {
                        UltraLog.e("join rtm success");
                        // The RTM member list is captured here, before the server member request
                        // is sent. getAllUserInfoSuccess matches against this captured list, not a
                        // fresh one.
                        rtmMembers = AgoraSDKManager.getInstance().getAllMembersInRoom();
                        mPresenter.getAllUserInfo(MeetingControlConstant.currUserToken,
                                MeetingControlConstant.currMeetingNo);
                    }

                    @Override
                    public void joinRtmChannelFailed(int errorCode, String reason) {
                        UltraLog.e("join rtm failed: " + errorCode + ", error: " + reason);
                        // View changes are posted through runOnUiThread, so they run on the UI
                        // thread whichever thread delivers this callback.
                        runOnUiThread(() -> {
                            dotAlternatelyView.setVisibility(View.GONE);
                            ToastUtil.makeText(JoinMeetingActivity.this, "加入会议失败");
                        });
                    }
                });
    }

    @Override
    public void joinMeetingFailed(String reason) {
        UltraLog.e("user join meeting room failed, because " + reason);
        dotAlternatelyView.setVisibility(View.GONE);
        // Two specific reason strings get their own message: "2005" opens a dialog and "107" shows
        // its own toast. Any other reason shows the generic join-failed toast.
        if(reason.equals("2005")) {
            MeetingMenuUtil.showUltraDialog(this, "", "会议已锁定，无法加入，请联系主持人",  "我知道了", 1,
                    () -> {

                    });
        }else if(reason.equals("107")) {
            ToastUtil.makeText(JoinMeetingActivity.this,"会议号无效");
        }else {
            ToastUtil.makeText(JoinMeetingActivity.this,"加入会议失败");
        }
    }

    @Override
    public void getUserInfoSuccess(MeetingMember result) {

    }

    @Override
    public void getUserInfoFailed(String msg) {

    }

    /**
     * Empty until the RTM join succeeds, so a member list arriving before that would match nobody.
     */
    List<RtmChannelMember> rtmMembers = new ArrayList<>();
    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> users) {
        // Logs each RTM member id for tracing only; it has no effect on the result.
        for(RtmChannelMember member : rtmMembers){
            UltraLog.e("&&&--------: " + member.getUserId());
        }
        // Each server member other than the current user is registered once for every RTM entry
        // whose parsed id equals theirs. For example, with server ids 5, 7 and 9, a current user
        // of 5 and RTM ids "5" and "9", only member 9 is registered.
        for(MeetingMember member : users) {
            UltraLog.e("get all : " + member.getUser_id());
            if(member.getUser_id() == MeetingControlConstant.currUserId) {
                continue;
            }
           for (RtmChannelMember rtmMember : rtmMembers) {
                // RTM ids are strings, so they are parsed with Integer.valueOf and unboxed for the
                // int comparison.
                if(Integer.valueOf(rtmMember.getUserId()) == member.getUser_id()) {
                    GlobalConstant.getInstance().onUserJoined(member);
                }
            }
        }
        // The mode is picked in this order: 0 when there is no video, 2 when a big-view member is
        // set, then 3, 4 or 5 for 1, 2 or 3–4 screen video members, and 1 otherwise. For example,
        // with video present, no big-view member and 2 screen video members, the mode is 4.
        int mode = 0;
        if(GlobalConstant.videoCount() == 0) {
            mode = 0;
        }else if(GlobalConstant.bigViewMember != null){
            mode = 2;
        }else {
            if(GlobalConstant.screenVideoMembers.size() == 1) {
                mode = 3;
            }else if(GlobalConstant.screenVideoMembers.size() == 2){
                mode = 4;
            }else if(GlobalConstant.screenVideoMembers.size() == 3 || GlobalConstant.screenVideoMembers.size() == 4){
                mode = 5;
            }else {
                mode = 1;
            }
        }
        UltraLog.e("----------------------------------- mode: " + mode);
        dotAlternatelyView.setVisibility(View.GONE);
        Intent intent = new Intent(this, MeetingRoomActivity.class);
        intent.putExtra("curr_mode",mode);
        startActivity(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dots when the screen leaves the foreground, such as when
        // MeetingRoomActivity opens, so they are gone on return.
        if(dotAlternatelyView.getVisibility() == View.VISIBLE) {
            dotAlternatelyView.setVisibility(View.GONE);
        }
    }

    private void checkPermission() {
        // If any one of the three permissions is missing, all three are requested together.
        // Request code 401 links this call to onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission
                (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 401);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String
            permissions[], int[] grantResults) {
        // The result is only logged. A denial does not block the join flow on this screen.
        if (requestCode == 401) {
            // an empty result means the request was cancelled
            boolean permissionGranted = grantResults.length > 0;
            // A single denied entry is enough to set the result to failed.
            for (int granted : grantResults) {
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (!permissionGranted) {
                UltraLog.e("permission failed");
            } else {
                UltraLog.e("permission success");
            }

        }
    }
}
