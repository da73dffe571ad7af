/*
 * Lets the host see and lower raised hands during a meeting. initEvent registers a MeetingCallback
 * with AgoraSDKManager and onDestroy removes it; most member events post refresh() to the UI
 * thread, which recounts raised hands through GlobalConstant, redraws the title and the lower-all
 * bar, and rebinds every row. Lowering all hands clears each member's flag locally, sends one
 * server request per raised hand through MeetingRoomPresenter, then broadcasts cmd 109 on the
 * channel. The presenter answers through the view interface, and of those callbacks only
 * operaFailed does anything here.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.adapter.MemberAdapter;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.message.MeetingMessage;
import cn.com.dalnevia.ultrameetingagora.message.MsgAdminChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandDownAll;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandUpChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgLockedChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgMeetingDismissed;
import cn.com.dalnevia.ultrameetingagora.message.MsgMuteAllAudio;
import cn.com.dalnevia.ultrameetingagora.message.MsgNameChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserKicked;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserLeft;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoBig;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoChange;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import io.agora.rtm.RtmMessage;

import java.util.List;

import okhttp3.FormBody;

/**
 * The host's list of raised hands. It shows GlobalConstant.allUserMembers through the adapter's
 * hand filter, so row positions are indexes into that list.
 */
public class HandUpListActivity extends BaseActivity<MeetingRoomPresenter> implements MeetingRoomContract.IMeetingRoomView {

    /**
     * ButterKnife's generated binder writes these fields directly, so they must stay non-private.
     */
    @BindView(R.id.hand_up_list_toolbar)
    Toolbar toolbar;
    @BindView(R.id.hand_up_title)
    TextView tvTitle;
    @BindView(R.id.member_list_rv)
    RecyclerView recyclerView;
    @BindView(R.id.hand_ll_down_all)
    LinearLayout llDownAll;
    @BindView(R.id.tbn_hand_down_all)
    TextView tbnAllDown;

    /**
     * Built in initData with the current user's id; refresh() only asks it to rebind and never
     * replaces its data.
     */
    private MemberAdapter adapter;

    /**
     * Refreshes the list on member changes. Kick and dismiss are left to the member list
     * underneath, which takes the user home.
     */
    private MeetingCallback meetingCallback = new MeetingCallback() {
        @Override
        public void onJoinChannelSelfSuccess(String channel, int resultUID) {}

        @Override
        public void onRejoinChannelSelfSuccess(String channel, int resultUID) {}

        @Override
        public void onLeaveChannel(int uid) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise, so refresh always touches views from the UI thread, whatever thread
            // delivers the event.
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onRemoteUserJoined(int uid) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onOffline(int uid, int reason) {}

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height) {}

        @Override
        public void onFirstRemoteAudioFrame(int uid) {}

        @Override
        public void onAudioRouteChanged(int routing) {}

        @Override
        public void onUserMuteAudio(int uid, boolean muted, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onRtmConnectionStateChanged(int state, int reason) {}

        @Override
        public void onPeerMessageReceived(RtmMessage rtmMessage, String peerId) {}

        @Override
        public void onAdminChange(MsgAdminChange msgAdminChange, int senderId) {
            // The payload is never read; each handler here ignores its message and just recounts
            // through refresh().
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onUserLeftRtm(MsgUserLeft msgUserLeft) {}

        @Override
        public void onHandStateChanged(MsgHandUpChange msgStateChange, int senderId) {
            // A hand change is the key event for this screen, since it alters both the count in
            // the title and the rows shown.
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onBigViewChanged(List<MsgVideoBig> msgVideoBigList, int senderId) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onUserVideoChanged(MsgVideoChange msgVideoChange, int senderId) {}

        @Override
        public void onUserAudioChanged(MsgAudioChange msgAudioChange, int senderId, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onUserAdminChanged(List<MsgAdminChange> msgAdminChanges, int senderId, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onHandDownAll(MsgHandDownAll msgHandDownAll, int senderId) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onMuteAll(MsgMuteAllAudio msgMuteAllAudio, int senderId) {}

        @Override
        public void onUserKicked(MsgUserKicked msgUserKicked, int senderId, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onMeetingLockStateChanged(MsgLockedChange msgLockedChange, int senderId) {}

        @Override
        public void onUserNameChanged(MsgNameChange msgNameChange, int senderId, boolean isCurrentBigView) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onMemberCountUpdated(int total) {
            runOnUiThread(() -> refresh());
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {}

        @Override
        public void onMeetingDismissed(MsgMeetingDismissed msgMeetingDismissed, int senderId) {}
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_hand_up_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // LAYOUT_FULLSCREEN lets the content draw under the status bar and LIGHT_STATUS_BAR makes
        // its icons dark, which keeps them visible on the white bar set next.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE, 0);
        // handDown relies on mPresenter, so it is attached and given its model here.
        mPresenter = new MeetingRoomPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new MeetingRoomModel());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // currUserId is an int passed by value, so the adapter keeps the id that was current when
        // the screen opened.
        adapter = new MemberAdapter(MeetingControlConstant.currUserId, true);
        adapter.setData(GlobalConstant.allUserMembers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // MemberAdapter needs a row listener; a row click does nothing here.
        adapter.setMemberListItemClickListener(position -> { });
        // Sets the title and bar before any event arrives, e.g. "举手(2)" with the bar shown when
        // two hands are up.
        refresh();
    }

    @Override
    protected void initEvent() {
        toolbar.setNavigationOnClickListener(v -> finish());
        // Paired with removeMeetingCallback in onDestroy, so events stop reaching this screen once
        // it is gone.
        AgoraSDKManager.getInstance().setMeetingCallback(meetingCallback);
    }

    private void refresh() {
        // Worked: with 3 raised hands the title reads "举手(3)" and the lower-all bar shows; at 0 it
        // reads "举手(0)" and the bar is GONE, so lowering all is offered only while some hand is
        // up.
        int count = GlobalConstant.getInstance().getHandUpNum();
        tvTitle.setText("举手(" + count + ")");
        llDownAll.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Events don't say which row changed, so every row is rebound.
        adapter.notifyDataSetChanged();
    }

    /**
     * Lowers the member's hand locally and on the server.
     */
    private void handDown(ScreenVideoMember member) {
        // The local flag is set before the request and is not restored if the request fails;
        // operaFailed only logs.
        member.setIs_hand_up(false);
        // is_hand_up "0" marks the hand as lowered; meeting_no becomes text by concatenation, e.g.
        // 12345 is sent as "12345".
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                .add("user_id", "" + member.getUser_id())
                .add("is_hand_up", "0")
                .build();
        mPresenter.handDown(body);
    }

    @OnClick(R.id.tbn_hand_down_all)
    public void handDownAll() {
        // Worked: with members A (hand up), B (down) and C (up), two requests go out, for A and C,
        // and B is skipped. The loop changes flags only, so the list itself is not modified while
        // it is iterated.
        for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
            if (member.isIs_hand_up()) {
                handDown(member);
            }
        }
        // After the per-member requests, cmd 109 carrying is_hand_up false tells the channel that
        // all hands are down.
        MeetingMessage<MsgHandDownAll> change = new MeetingMessage<>();
        MsgHandDownAll handDownAll = new MsgHandDownAll();
        handDownAll.setIs_hand_up(false);
        change.setCmd(109);
        change.setData(handDownAll);
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        // The toast shows right away, before any server reply, so it reports that the requests
        // were sent, not that they succeeded.
        ToastUtil.makeText(this, "操作成功");
        // Refreshes at once instead of waiting for a callback, since the flags were just changed
        // locally.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgoraSDKManager.getInstance().removeMeetingCallback(meetingCallback);
    }

    @Override
    public void operaSuccess(String type) {}

    @Override
    public void operaFailed(String msg) {
        // Failures are reported only to the log; the host sees nothing.
        UltraLog.e("hand down failed: " + msg);
    }

    /**
     * This screen only calls mPresenter.handDown, so the remaining view callbacks from here on are
     * left empty.
     */
    @Override
    public void joinMeetingSuccess(RoomInfo roomInfo) {}

    @Override
    public void joinMeetingFailed(String msg) {}

    @Override
    public void leaveMeetingSuccess() {}

    @Override
    public void leaveMeetingFailed(String msg) {}

    @Override
    public void dismissMeetingSuccess() {}

    @Override
    public void dismissMeetingFailed(String msg) {}

    @Override
    public void setSelfAdminSuccess() {}

    @Override
    public void setSelfAdminFailed(String msg) {}

    @Override
    public void changeAudioSuccess(boolean isOpen) {}

    @Override
    public void changeAudioFailed(String msg, boolean isOpen) {}

    @Override
    public void changeVideoSuccess(boolean isOpen) {}

    @Override
    public void changeVideoFailed(String msg, boolean isOpen) {}

    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> datas) {}

    @Override
    public void getUserInfoSuccess(MeetingMember member) {}

    @Override
    public void getUserInfoFailed(String msg) {}

    @Override
    public void handUpSuccess(String userId, boolean isOpen) {}

    @Override
    public void handUpFailed(String userId, String msg) {}

    @Override
    public void muteAllAudioSuccess(boolean isOpen) {}

    @Override
    public void muteAllAudioFailed(String msg) {}

    @Override
    public void updateRoomInfoSuccess(UpdateRoomInfo roomInfo, String type) {}

    @Override
    public void updateRoomInfoFailed(String msg) {}

    @Override
    public void showLoading() {}

    @Override
    public void hideLoading() {}
}
