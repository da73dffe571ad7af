/*
 * Lets the user add a description and pick a colour theme for a meeting whose name and audio flag
 * arrive as intent extras, then submits all of it as a form through JoinCreatePresenter. A
 * successful creation is copied into the static MeetingControlConstant fields, local streams are
 * muted, and the user joins the RTM channel named after the meeting number before
 * MeetingRoomActivity opens. The loading dots show from submission until the create or join
 * result, and are also hidden on pause. The presenter must be attached in initView before any
 * submit can reach it.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.callback.JoinRtmChannelCallback;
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

public class MeetingMsgActivity extends BaseActivity<JoinCreatePresenter> implements JoinCreateContract.IJoinCreateView {


    @BindView(R.id.meeting_msg_toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_meeting_msg_subtitle)
    EditText etSubTitle;
    @BindView(R.id.meeting_msg_error_name)
    TextView tvSubTitleError;
    @BindView(R.id.create_more_des_count)
    TextView tvTextCount;
    @BindView(R.id.create_more_description_clear)
    TextView tbnClear;
    @BindView(R.id.meeting_msg_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.create_more_loading)
    DotAlternatelyView dotAlternatelyView;

    private String meetingName;
    private String isAudioFree;
    /**
     * Starts as the black option's colour, so a form sent before any radio change still carries a
     * theme.
     */
    private String room_theme = "#272726";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_meeting_msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //改变状态栏的内容风格
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //改变状态栏颜色
        StatusBarUtil.setStatusBarColor(this,Color.WHITE,0);
        // The presenter is created, given this view and then its model here, before initEvent
        // wires the submit button that calls it.
        mPresenter = new JoinCreatePresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new JoinCreateModel());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both extras go into the form unchanged, with no check for absence.
        meetingName = getIntent().getStringExtra("meetingName");
        isAudioFree = getIntent().getStringExtra("isAudioFree");
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v->finish());
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        etSubTitle.addTextChangedListener(new TextWatcher() {
            private String etWord;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text for afterTextChanged, so the counter ignores leading and
                // trailing spaces, and shows the clear button only while something besides
                // whitespace remains.
                etWord = etSubTitle.getText().toString().trim();
                if (!TextUtils.isEmpty(etWord)) {
                    tbnClear.setVisibility(View.VISIBLE);
                } else {
                    tbnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the measured length against the 500 limit, for example
                // "120/500".
                tvTextCount.setText(StringUtil.checkStringLength(etWord) + "/500");
                selectionStart = etSubTitle.getSelectionStart();
                selectionEnd = etSubTitle.getSelectionEnd();
                // On overflow, removes from one before the selection start to the selection end,
                // which with a bare cursor at 501 deletes the character just typed at 500. Writing
                // the text back re-enters this watcher and refreshes the counter, and the cursor
                // returns to the old selection end.
                if (StringUtil.checkStringLength(etWord) > 500) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    etSubTitle.setText(s);
                    etSubTitle.setSelection(tempSelection);
                }
            }
        });
        // Passes the focus state together with the error label to the shared helper, which handles
        // the field's look on focus change.
        etSubTitle.setOnFocusChangeListener((v, hasFocus) -> {
            CommonUtil.showHasFocus(MeetingMsgActivity.this.etSubTitle,tvSubTitleError,hasFocus);
        });
    }

    /**
     * 清空描述内容
     */
    @OnClick(R.id.create_more_description_clear)
    public void clearDescription(){
        // Setting empty text also fires the watcher, which hides the button as well; hiding it
        // here as well makes that explicit.
        etSubTitle.setText("");
        tbnClear.setVisibility(View.GONE);
    }
    /**
     * The loading dots are handled directly in this class, so these contract hooks do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /**
     * 创建会议详情
     */
    @OnClick(R.id.btn_meeting_msg_commit)
    public void createMeeting(){
        String subTitleWord = etSubTitle.getText().toString().trim();
        // Checked again at submit because the watcher measures its own copy of the text; over the
        // limit, the error shows and no request or loading starts.
        if (StringUtil.checkStringLength(subTitleWord) > 500) {
            CommonUtil.showEtError(etSubTitle,tvSubTitleError,true,"长度不能超过500个字符");
            return;
        }
        CommonUtil.showEtError(etSubTitle,tvSubTitleError,false,"");
        // The dots stay visible until createMeetingRoomFailed, or a join result after success,
        // hides them.
        dotAlternatelyView.setVisibility(View.VISIBLE);
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("room_name", meetingName)
                .add("room_describe", subTitleWord)
                .add("is_audio_free",isAudioFree)
                .add("platform",MeetingControlConstant.currPlatform)
                .add("room_theme",room_theme)
                .build();
        // The result returns through createMeetingSuccess or createMeetingRoomFailed.
        mPresenter.createMeeting(body);
    }

    /**
     * Maps each colour radio button to the hex colour string sent as room_theme; any other ID
     * leaves the last choice in place.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (group, checkedId) -> {
        switch (checkedId){
            case R.id.radio_color_black:
                room_theme = "#272726";
                break;
            case R.id.radio_color_blue:
                room_theme = "#064994";
                break;
            case R.id.radio_color_red:
                room_theme = "#B32D00";
                break;
            case R.id.radio_color_green:
                room_theme = "#455424";
                break;
            default:
                break;
        }
    };

    @Override
    public void createMeetingSuccess(RoomInfo info) {
        //保存当前会议的信息
        MeetingControlConstant.currMeetingName = info.getRoom_name();
        MeetingControlConstant.currMeetingSubName = info.getRoom_describe();
        MeetingControlConstant.currMeetingNo = info.getMeeting_no();
        MeetingControlConstant.isAudioFree = info.isIs_audio_free();
        MeetingControlConstant.isVideoFree = info.isIs_video_free();
        MeetingControlConstant.currRoomTheme = info.getRoom_theme();
        MeetingControlConstant.isLocked = info.isIs_locked();
        // The creator of a meeting is both admin and creator in the shared state that later
        // screens read.
        MeetingControlConstant.isAdmin = true;//当前用户是管理员
        MeetingControlConstant.isCreator = true;
        MeetingControlConstant.creator_id = info.getCreator_id();
        // Saved preferences default to audio on and video off when nothing is stored; the globals
        // carry the choice into the meeting screen.
        MeetingControlConstant.isOpenAudio = (boolean) ShareUtil.get(this,"audio_key",true);
        MeetingControlConstant.isOpenVideo = (boolean) ShareUtil.get(this,"video_key",false);
        //会议创建成功，进入会议
        AgoraSDKManager.getInstance().muteLocalAudioStream(true);
        AgoraSDKManager.getInstance().muteLocalVideoStream(true);
        // The streams start muted regardless of the stored preferences, which stay in isOpenAudio
        // and isOpenVideo for the meeting screen. Joining RTM is the final step before the meeting
        // opens.
        joinMeetingRoom(info.getMeeting_no());
    }

    /**
     * The channel ID is the meeting number as text, for example 123456 becomes "123456".
     */
    private void joinMeetingRoom(int meetingNo) {
        //加入RTM频道， 频道ID都是会议的ID号
        AgoraSDKManager.getInstance().joinRtmChannel(null,  String.valueOf(meetingNo), MeetingControlConstant.currUserId,new JoinRtmChannelCallback(){

            @Override
            public void joinRtmChannelSuccess() {
                // The RTM callbacks switch to the UI thread before touching views. This activity
                // stays open beneath the meeting screen.
                runOnUiThread(()->{
                    dotAlternatelyView.setVisibility(View.GONE);
                    //跳转会议界面
                    Intent intent = new Intent(MeetingMsgActivity.this, MeetingRoomActivity.class);
                    startActivity(intent);
                });
            }

            @Override
            public void joinRtmChannelFailed(int errorCode, String errorMsg) {
                // On failure the user stays on this screen with their input intact and can submit
                // again.
                UltraLog.e("join failed, " + errorMsg);
                runOnUiThread(() -> {
                    dotAlternatelyView.setVisibility(View.GONE);
                    ToastUtil.makeText(MeetingMsgActivity.this, "加入会议失败");
                });
            }

        });
    }

    @Override
    public void createMeetingRoomFailed(String errorMsg) {
        // Touches views without switching threads, so it relies on being called on the main
        // thread.
        dotAlternatelyView.setVisibility(View.GONE);
        ToastUtil.makeText(MeetingMsgActivity.this, "创建会议失败");
        UltraLog.e("user create meeting room failed, because " + errorMsg);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Hides any leftover loading dots when the user leaves, for example once the meeting
        // screen covers this one.
        if (dotAlternatelyView.getVisibility() == View.VISIBLE){
            dotAlternatelyView.setVisibility(View.GONE);
        }
    }

    /**
     * Join and user-info results from the shared contract have no effect on this screen.
     */
    @Override
    public void joinMeetingSuccess(RoomInfo info) {

    }

    @Override
    public void joinMeetingFailed(String errorMsg) {

    }

    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> member) {

    }

    @Override
    public void getUserInfoSuccess(MeetingMember member) {

    }

    @Override
    public void getUserInfoFailed(String errorMsg) {

    }
}
