/*
 * Runs the in-meeting screen: it joins the RTC channel, keeps the member lists in GlobalConstant
 * and the MeetingControlConstant flags in step with server replies and channel messages, and draws
 * members as a paged grid of tiles plus an optional big view. Local actions such as mic, camera,
 * hand, leave and dismiss follow one pattern: change the local stream and member record, broadcast
 * a MeetingMessage with a command code on the channel, then post a FormBody to the server through
 * the presenter. Incoming events reach meetingCallback, which hops to the UI thread, updates state
 * and usually calls checkMode. checkMode picks one of six layouts, 0 to 5, from the video count,
 * the big-view member and the number of tiles, and the toolbars auto-hide five seconds after being
 * shown in every layout except 0.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseActivity;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingCallback;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingMoreCallback;
import cn.com.dalnevia.ultrameetingagora.constant.GlobalConstant;
import cn.com.dalnevia.ultrameetingagora.constant.MeetingControlConstant;
import cn.com.dalnevia.ultrameetingagora.constant.UltraConstant;
import cn.com.dalnevia.ultrameetingagora.message.MeetingMessage;
import cn.com.dalnevia.ultrameetingagora.message.MsgAdminChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgAudioState;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandDownAll;
import cn.com.dalnevia.ultrameetingagora.message.MsgHandUpChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgLeaveChannel;
import cn.com.dalnevia.ultrameetingagora.message.MsgLockedChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgMeetingDismissed;
import cn.com.dalnevia.ultrameetingagora.message.MsgMuteAllAudio;
import cn.com.dalnevia.ultrameetingagora.message.MsgNameChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserKicked;
import cn.com.dalnevia.ultrameetingagora.message.MsgUserLeft;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoBig;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoChange;
import cn.com.dalnevia.ultrameetingagora.message.MsgVideoState;
import cn.com.dalnevia.ultrameetingagora.service.UltraService;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.RoutineSettingActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.StatusBarUtil;
import cn.com.dalnevia.ultrameetingagora.utils.TimeUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;
import cn.com.dalnevia.ultrameetingagora.weight.PageIndicatorView;
import cn.com.dalnevia.ultrameetingagora.weight.UltraLinearLayout;
import cn.com.dalnevia.ultrameetingagora.weight.UltraRecyclerView;

import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * The presenter and view are wired by hand in initView; mPresenter is inherited from BaseActivity,
 * and the initView, initData and initEvent overrides hold the setup work instead of onCreate.
 */
public class MeetingRoomActivity extends BaseActivity<MeetingRoomPresenter> implements MeetingRoomContract.IMeetingRoomView {

    private RelativeLayout rlMeetingAll;
    private UltraRecyclerView mRecyclerView;
    private PageIndicatorView pageIndicatorView;
    private TextView tvMeetingName;
    private ImageView ivDescription;
    private TextView tbnCloseMeeting;
    private ImageView ivNavAudio, ivNavVideo, ivNavHand;
    private TextView tvNavHand;
    private TextView tvNavMember;
    private TextView tvMeetingMode,tvMeetingMode2;
    private ImageView ivLocked,ivLocked2;
    private UltraLinearLayout llMainContent;
    private RelativeLayout rlToolBar;
    private LinearLayout rlNavBar;
    private ImageView ivAudioRoute;
    private ImageView ivCameraSwitch;
    /**
     * Holds the same list object as GlobalConstant.screenVideoMembers. The code here clears and
     * refills that list in place rather than assigning a new one, so the adapter,
     * onBindViewHolder's position lookups and checkMode's size tests all see each change without
     * this field being reassigned.
     */
    private List<ScreenVideoMember> data = GlobalConstant.screenVideoMembers;
    private UltraRecyclerView.PageAdapter myAdapter;
    /**
     * Mirrors the speakerphone state. It starts true to match the setEnableSpeakerPhone(true) call
     * in joinMeetingRoom and is flipped only by audioRouteListener, not by onAudioRouteChanged.
     */
    private boolean isSpeaker = true;
    /**
     * Intent extra key for the starting layout mode read in initView; when the caller omits it,
     * getIntExtra returns the default 0, the audio grid.
     */
    public static final String CURR_MODE = "curr_mode";
    public static final String HAS_JOINED = "has_joined";
    /**
     * Current layout: 0 is the audio grid of 5 rows by 3 columns, 1 a 3 by 2 video grid, 2 the big
     * view with a 2 by 2 grid of quarter-height tiles, 3 one full tile, 4 two tiles stacked full
     * width, 5 a 2 by 2 grid. Only initView and checkMode assign it, always together with the
     * matching recycler page size and mode.
     */
    private int currentMode;
    /**
     * Container of the big view; the fields below it up to ivNoVideoAudio are its children, looked
     * up inside it in initUIView and filled by initBigView.
     */
    private RelativeLayout llBigView;
    FrameLayout frameView;
    TextView tvUserRole, tvUserName;
    ImageView ivUserPlat, ivAudioState;
    LinearLayout llItemUser;
    ImageView ivItemBack;
    RelativeLayout rlNoViewItem;
    TextView tvNoVideoRole, tvNoVideoName;
    ImageView ivNoVideoAudio;
    /**
     * Service intent kept from onStop so onResume can stop the same service; it is null whenever
     * no service has been started since the last resume.
     */
    private Intent intent;
    /**
     * Gates the callbacks that show dialogs and toasts, change membership or quit the room.
     * onResume sets it true, onPause false, and onStop sets it true again when the app has gone to
     * the background, so those callbacks keep acting while the service runs.
     */
    private boolean isFront;
    /**
     * Slide animations for the bottom nav bar and the top tool bar, loaded once in initAnimation
     * and reused by toggleToolBars and the auto-hide runnable.
     */
    private Animation navIn, navOut;
    private Animation toolIn, toolOut;
    private Toolbar viewBar;
    private LinearLayout viewLinear;
    private LinearLayout doubleClickLl;
    private RelativeLayout doubleClickView;
    private ImageView ivDoubleClickPlat, ivDoubleClickState;
    private TextView tvDoubleClickRole, tvDoubleClickName;
    private FrameLayout doubleClickFrame;
    /**
     * Built in initEvent over simpleOnGestureListener and fed only by touches on the double-click
     * overlay.
     */
    private GestureDetector gestureDetector;
    /**
     * Carries the five-second auto-hide task. removeCallbacksAndMessages(null) cancels every
     * pending hide at once. It is created in initData, so checkMode and toggleToolBars, which post
     * and remove on it, need initData to have run first.
     */
    private Handler handlerTools;
    /**
     * Snapshot of the RTM channel members taken in joinMeetingSuccess; getAllUserInfoSuccess adds
     * a remote user only if that user's id appears here.
     */
    List<RtmChannelMember> rtmMembers = new ArrayList<>();
    /**
     * Auto-hide task built in initUIView and posted through handlerTools.
     */
    private Runnable runnable;

    /**
     * Two timers, one per header variant (llModeDes for video layouts, llModeDes2 for audio), both
     * driven by the same tickListener so they show the same time.
     */
    private Chronometer chronometer;
    private Chronometer chronometer2;
    private RelativeLayout llModeDes2;
    private RelativeLayout llModeDes;

    private Handler mHandler;
    /**
     * Filled only by testData.
     */
    private List<ScreenVideoMember> list = new ArrayList<>();

    /**
     * Looks up every view once. The big view and the double-click overlay reuse the same item ids
     * inside different parents, so each group is searched from its own container; a lookup from
     * the activity root would return whichever match comes first.
     */
    private void initUIView() {

        // Animations are loaded first so the runnable built at the end of this method can refer to
        // them.
        initAnimation();
        rlMeetingAll = findViewById(R.id.meeting_room_all);
        mRecyclerView = findViewById(R.id.meeting_room_video_rv);
        pageIndicatorView = findViewById(R.id.indicator);
        tvMeetingName = findViewById(R.id.meeting_room_meeting_name);
        ivDescription = findViewById(R.id.meeting_iv_description);
        tbnCloseMeeting = findViewById(R.id.meeting_room_tbn_close);
        llBigView = findViewById(R.id.meeting_room_big_view);
        ivNavAudio = findViewById(R.id.iv_nav_audio);
        ivNavVideo = findViewById(R.id.iv_nav_video);
        ivNavHand = findViewById(R.id.iv_nav_hand);
        tvNavHand = findViewById(R.id.tv_nav_hand);
        tvNavMember = findViewById(R.id.tv_nav_member);
        llModeDes=findViewById(R.id.meeting_room_time_content);
        llModeDes2=findViewById(R.id.meeting_room_time_content2);
        chronometer = findViewById(R.id.meeting_room_meeting_time);
        tvMeetingMode=findViewById(R.id.meeting_info_mode);
        ivLocked=findViewById(R.id.meeting_room_lock);

        chronometer2 = findViewById(R.id.meeting_room_meeting_time2);
        tvMeetingMode2=findViewById(R.id.meeting_info_mode2);
        ivLocked2=findViewById(R.id.meeting_room_lock2);
        llMainContent = findViewById(R.id.meeting_main_content);
        rlToolBar = findViewById(R.id.meeting_room_title);
        rlNavBar = findViewById(R.id.meeting_nav_tools);
        ivAudioRoute = findViewById(R.id.meeting_logo);
        ivCameraSwitch = findViewById(R.id.meeting_room_camera_switch);
        viewBar = findViewById(R.id.ll_main_view_bar);
        viewLinear = findViewById(R.id.ll_main_view_tools);

        // Searching from llBigView keeps these item ids from resolving to the copies in the
        // double-click overlay or in a grid tile.
        frameView = llBigView.findViewById(R.id.item_view_rtc_view);
        tvUserRole = llBigView.findViewById(R.id.item_view_rtc_role);
        tvUserName = llBigView.findViewById(R.id.item_view_rtc_name);
        ivUserPlat = llBigView.findViewById(R.id.item_view_rtc_plat);
        ivAudioState = llBigView.findViewById(R.id.item_view_rtc_audio);
        llItemUser = llBigView.findViewById(R.id.item_video_model_user);
        ivItemBack = llBigView.findViewById(R.id.item_video_view_logo);
        rlNoViewItem = llBigView.findViewById(R.id.item_model_no_video);
        tvNoVideoRole = llBigView.findViewById(R.id.item_video_model_role);
        tvNoVideoName = llBigView.findViewById(R.id.item_video_model_name);
        ivNoVideoAudio = llBigView.findViewById(R.id.item_video_model_audio);

        // The overlay shown by onDoubleClick; doubleClickView is its single enlarged tile and the
        // fields after it are that tile's children.
        doubleClickLl = findViewById(R.id.meeting_room_double_big_view2);
        doubleClickView = findViewById(R.id.meeting_room_single_big_view2);
        doubleClickFrame = doubleClickView.findViewById(R.id.item_view_rtc_view);
        tvDoubleClickRole = doubleClickView.findViewById(R.id.item_view_rtc_role);
        tvDoubleClickName = doubleClickView.findViewById(R.id.item_view_rtc_name);
        ivDoubleClickPlat = doubleClickView.findViewById(R.id.item_view_rtc_plat);
        ivDoubleClickState = doubleClickView.findViewById(R.id.item_view_rtc_audio);

        // The auto-hide task. In audio mode 0 the bars are never hidden. Otherwise, if both bars
        // are showing they slide out and become GONE; if either is already hidden the task does
        // nothing.
        runnable = () -> {
            if (currentMode == 0) {
                return;
            }
            // Clearing any running animation first lets the new exit animation start from the
            // bar's current state instead of queuing behind the old one.
            rlNavBar.clearAnimation();
            rlToolBar.clearAnimation();
            if (rlToolBar.getVisibility() == View.VISIBLE && rlNavBar.getVisibility() == View.VISIBLE) {
                rlNavBar.setAnimation(navOut);
                rlToolBar.setAnimation(toolOut);
                rlNavBar.setVisibility(View.GONE);
                rlToolBar.setVisibility(View.GONE);
                // Drops any other hide still queued, since the bars are already gone.
                handlerTools.removeCallbacksAndMessages(null);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters here: views are found first, the presenter is attached before joinMeetingRoom
     * because initialStatus inside it may call mPresenter, and the adapter is built after joining.
     * On this first pass myAdapter is still null, so joinMeetingRoom skips its checkMode call and
     * the switch below sets the layout from the intent instead.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUIView();

        mPresenter = new MeetingRoomPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new MeetingRoomModel());
        initThemeColor();
        // Starting layout chosen by the caller; any value outside 0 to 5 falls to the default
        // branch below and leaves the recycler untouched.
        currentMode = getIntent().getIntExtra(CURR_MODE, 0);
        UltraLog.e("----------------------------------- mode: " + currentMode);
        joinMeetingRoom(MeetingControlConstant.currMeetingNo);
        // Title is the meeting name followed by its number in parentheses, for example a name Sync
        // with number 8001 shows as Sync(8001).
        String meetingInfo = MeetingControlConstant.currMeetingName + "(" + MeetingControlConstant.currMeetingNo + ")";
        tvMeetingName.setText(meetingInfo);

        // The description icon, which opens MeetingInfoActivity, is shown only when a sub name is
        // set; null and empty both hide it.
        if (!TextUtils.isEmpty(MeetingControlConstant.currMeetingSubName)) {
            ivDescription.setVisibility(View.VISIBLE);
        } else {
            ivDescription.setVisibility(View.GONE);
        }

        // The big view is filled before the layout switch so that modes showing llBigView already
        // have content.
        if (GlobalConstant.bigViewMember != null) {
            initBigView();
        }
        initAdapter();
        pageIndicatorView.setVisibility(View.VISIBLE);
        mRecyclerView.setIndicator(pageIndicatorView);
        mRecyclerView.setPageMargin(5);
        UltraLog.e("----------------------------------- mode: " + currentMode);

        // Applies the layout for the starting mode without looking at member counts; later
        // checkMode calls move it to whatever the member state calls for. Every branch sets the
        // recycler page size and mode, toggles llBigView, and shows llModeDes for video layouts or
        // llModeDes2 for audio.
        switch (currentMode) {
            case 0:
                // Audio mode has no big view, so the big-view member is put back into the tile
                // list and sorted into its place there.
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.screenVideoMembers.add(GlobalConstant.bigViewMember);
                    GlobalConstant.getInstance().sortScreenMember(GlobalConstant.bigViewMember);
                }
                viewBar.setVisibility(View.INVISIBLE);
                viewLinear.setVisibility(View.INVISIBLE);
                // 5 rows by 3 columns gives 15 audio tiles per page; onCreateViewHolder sizes each
                // tile to a fifth of the content height and a third of its width to match.
                mRecyclerView.setPageSize(5, 3);
                mRecyclerView.setCurrentMode(0);
                llBigView.setVisibility(View.GONE);
                llModeDes.setVisibility(View.GONE);
                llModeDes2.setVisibility(View.VISIBLE);
                mRecyclerView.requestLayout();
                break;
            case 1:
                // Non-audio modes call removeBigMemberForScreen whenever a big-view member exists,
                // the counterpart of the re-add done in case 0.
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.getInstance().removeBigMemberForScreen();
                }
                viewBar.setVisibility(View.GONE);
                viewLinear.setVisibility(View.GONE);

                // 3 by 2 gives six video tiles per page, each a third of the content height and
                // half its width.
                mRecyclerView.setPageSize(3, 2);
                mRecyclerView.setCurrentMode(1);
                llBigView.setVisibility(View.GONE);
                llModeDes.setVisibility(View.VISIBLE);

                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                break;
            case 2:
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.getInstance().removeBigMemberForScreen();
                }
                viewBar.setVisibility(View.GONE);
                viewLinear.setVisibility(View.GONE);
                // Same 2 by 2 page as mode 5, but onCreateViewHolder gives mode 2 tiles a quarter
                // of the height instead of half, leaving room for the visible llBigView.
                mRecyclerView.setPageSize(2, 2);
                mRecyclerView.setCurrentMode(2);
                llBigView.setVisibility(View.VISIBLE);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                break;
            case 3:
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.getInstance().removeBigMemberForScreen();
                }
                viewBar.setVisibility(View.GONE);
                viewLinear.setVisibility(View.GONE);
                // One tile per page, sized to the whole content area.
                mRecyclerView.setPageSize(1, 1);
                mRecyclerView.setCurrentMode(3);
                llBigView.setVisibility(View.VISIBLE);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                break;
            case 4:
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.getInstance().removeBigMemberForScreen();
                }
                viewBar.setVisibility(View.GONE);
                viewLinear.setVisibility(View.GONE);
                // Two rows of one column: each tile is half the height and the full width.
                mRecyclerView.setPageSize(2, 1);
                mRecyclerView.setCurrentMode(4);
                llBigView.setVisibility(View.VISIBLE);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                break;
            case 5:
                if (GlobalConstant.bigViewMember != null) {
                    GlobalConstant.getInstance().removeBigMemberForScreen();
                }
                viewBar.setVisibility(View.GONE);
                viewLinear.setVisibility(View.GONE);
                // Four tiles per page, each half the height and half the width.
                mRecyclerView.setPageSize(2, 2);
                mRecyclerView.setCurrentMode(5);
                llBigView.setVisibility(View.GONE);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                break;
            default:
                break;
        }
        // The adapter is set only after the page size and mode are configured, so the first
        // holders are created for the chosen layout.
        myAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(myAdapter);
        // Fires once after the first layout pass and removes itself at once, so the content size
        // is logged a single time.
        llMainContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llMainContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UltraLog.e("ll width: " + llMainContent.getWidth());
                UltraLog.e("ll height: " + llMainContent.getHeight());
            }
        });
    }

    /**
     * Starts the first five-second auto-hide countdown. handlerTools is created here, after
     * initView has finished, which is why the layout switch in initView does not post or cancel
     * anything.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mHandler = new Handler();
        myAdapter.notifyDataSetChanged();
        handlerTools = new Handler();
        handlerTools.postDelayed(runnable, 5000);
    }

    /**
     * Taps on the recycler's empty area come back through setCallback and toggle the bars; touches
     * on the double-click overlay go through gestureDetector, which tells single taps from double
     * taps.
     */
    @Override
    protected void initEvent() {
        ivAudioRoute.setOnClickListener(audioRouteListener);
        mRecyclerView.setCallback(this::toggleToolBars);
        gestureDetector = new GestureDetector(this, simpleOnGestureListener);
        // The listener returns the detector's result, so the overlay consumes the touch only when
        // a gesture was recognised.
        doubleClickLl.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Re-syncs the header labels, lock icons, mic icon, camera-switch button, close button and
     * hand button from the shared flags, because other screens opened from here share those flags.
     * It then stops the background service if onStop started one and re-runs checkMode and the big
     * view before rebinding all tiles.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
        if (MeetingControlConstant.isAudioFree){
            tvMeetingMode.setText("自由发言");
            tvMeetingMode2.setText("自由发言");
        }else {
            tvMeetingMode.setText("举手发言");
            tvMeetingMode2.setText("举手发言");
        }

        UltraLog.e("onResume, lock: " + MeetingControlConstant.isLocked);

        // 重置mic、camera 状态
        if (MeetingControlConstant.isOpenAudio) {
            // Only the icon is reset here; the SDK mute state is left as it is.
            ivNavAudio.setImageResource(R.drawable.nav_on_audio);
        } else {
            ivNavAudio.setImageResource(R.drawable.nav_off_audio);
        }
        // Camera switching only makes sense while the local camera is open, so the button follows
        // isOpenVideo.
        if (MeetingControlConstant.isOpenVideo) {
            ivCameraSwitch.setVisibility(View.VISIBLE);
        } else {
            ivCameraSwitch.setVisibility(View.GONE);
        }

        if (MeetingControlConstant.isLocked) {
            ivLocked.setVisibility(View.VISIBLE);
            ivLocked2.setVisibility(View.VISIBLE);
        } else {
            ivLocked.setVisibility(View.GONE);
            ivLocked2.setVisibility(View.GONE);
        }

        // Admins see the end-meeting label and non-admins the leave label; closeMeeting decides by
        // isAdmin, not by this text.
        if (MeetingControlConstant.isAdmin) {
            tbnCloseMeeting.setText("结束会议");
        } else {
            tbnCloseMeeting.setText("离开会议");
        }
        // The hand button's label is set from the self record because navToolsClick later reads
        // that label to decide whether to raise or lower. If the record is missing, the label
        // keeps its last value.
        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        if (me != null) {
            if (me.isIs_hand_up()) {
                ivNavHand.setImageResource(R.drawable.nav_up_hand);
                tvNavHand.setText("放下手");
            } else {
                ivNavHand.setImageResource(R.drawable.nav_down_hand);
                tvNavHand.setText("举手");
            }
        }

        // Stops the service started in onStop when the app went to the background and forgets the
        // intent so a later resume does not stop it again.
        if (intent != null) {
            stopService(intent);
            intent = null;
        }
        // Member or video changes that arrived while another screen was on top are applied to the
        // layout now.
        checkMode();
        if (GlobalConstant.bigViewMember != null) {
            initBigView();
        }
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The mic and camera buttons pass the current open flag, so true means turn it off and false
     * means turn it on; the hand button reads its own label to pick the direction.
     */
    @OnClick({R.id.nav_audio, R.id.nav_hand, R.id.nav_member, R.id.nav_more, R.id.nav_video})
    public void navToolsClick(View view) {
        switch (view.getId()) {
            // 静音
            case R.id.nav_audio:
                // Passing false as the second argument leaves the member's audio-enable flag
                // untouched.
                muteUserAudio(MeetingControlConstant.isOpenAudio,false);
                break;
            // 举手
            case R.id.nav_hand:
                // The label text, not the member record, is what decides the toggle: the
                // raise-hand label means the hand is down and a tap raises it.
                if (tvNavHand.getText().toString().trim().equals("举手")) {
                    userHandChanged(true);
                } else {
                    userHandChanged(false);
                }
                break;
            // 成员列表
            case R.id.nav_member:
                startActivity(new Intent(this, MemberListActivity.class));
                break;
            // 更多
            case R.id.nav_more:
                // The menu's two callbacks open the invite dialog or the routine settings screen;
                // both keep this activity underneath.
                MeetingMenuUtil.showMeetingMoreMenu(this, new MeetingMoreCallback() {
                    @Override
                    public void showInviteInfo() {
                        showInviteMessage();
                    }

                    @Override
                    public void skipToSettingPage() {
                        Intent intent = new Intent(MeetingRoomActivity.this, RoutineSettingActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            // 摄像头
            case R.id.nav_video:
                // muteUserVideo both toggles the camera and re-runs checkMode, because the video
                // count drives the layout.
                muteUserVideo(MeetingControlConstant.isOpenVideo);
                break;
        }
    }

    /**
     * Builds a multi-line invite holding the inviter name, meeting name, meeting number and two
     * fixed trailing lines, shows it in a dialog, and copies the very same text to the clipboard
     * when the dialog's button is pressed.
     */
    private void showInviteMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MeetingControlConstant.currUserName);
        stringBuilder.append("邀请您参加知会会议");
        stringBuilder.append("\n");
        stringBuilder.append("会议名称：");
        stringBuilder.append(MeetingControlConstant.currMeetingName);
        stringBuilder.append("\n");
        stringBuilder.append("会议号：");
        stringBuilder.append(MeetingControlConstant.currMeetingNo);
        stringBuilder.append("\n");
        stringBuilder.append("\n");
        stringBuilder.append("点击链接直接进入会议\n");
        stringBuilder.append("https://meeting.example/web/\n");
        MeetingMenuUtil.showUltraDialog(this, "会议信息", stringBuilder.toString(),
                "复制", 2, () -> {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", stringBuilder.toString());
                    clipboardManager.setPrimaryClip(mClipData);
                    ToastUtil.makeText(MeetingRoomActivity.this, "复制成功");
                });
    }

    /**
     * Admins choose between ending the meeting for everyone and leaving alone; others only confirm
     * leaving. Nothing is torn down here: the presenter's success callbacks call quitMeetingRoom,
     * so a failed request only logs and leaves the user in the room.
     */
    @OnClick(R.id.meeting_room_tbn_close)
    public void closeMeeting() {
        if (MeetingControlConstant.isAdmin) {
            MeetingMenuUtil.showUltraTripleDialog(this, "", "结束会议，或离开会议（请将主持人角色移交给其他成员）", "结束会议", "离开会议", new MeetingMenuUtil.TripleCallback() {
                @Override
                public void onCLickPositive() {
                    FormBody formBody = new FormBody.Builder()
                            .add("user_token", MeetingControlConstant.currUserToken)
                            .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                            .build();
                    // The server must accept the dismissal before anything else happens;
                    // dismissMeetingSuccess then broadcasts it and quits.
                    mPresenter.dismissMeeting(formBody);

                }

                @Override
                public void onClickNeutral() {
                    mPresenter.leaveMeeting(MeetingControlConstant.currUserToken, MeetingControlConstant.currMeetingNo);
                }
            });
        } else {
            // Non-admins get a plain confirm dialog whose only action is the leave request.
            MeetingMenuUtil.showUltraDialog(this, "", "请确认是否离开会议", "确定", 2,
                    () -> mPresenter.leaveMeeting(MeetingControlConstant.currUserToken, MeetingControlConstant.currMeetingNo));
        }
    }

    /**
     * Broadcasts command 206 carrying the given user id in a MsgUserLeft payload; quitMeetingRoom
     * and rtmHasLoginOthers send the same command with a MsgLeaveChannel payload built inline.
     */
    private void sendLeftChannelMsg(int id) {
        MeetingMessage<MsgUserLeft> msgMeeting = new MeetingMessage<>();
        msgMeeting.setCmd(206);
        MsgUserLeft leave = new MsgUserLeft();
        leave.setUser_id(id);
        msgMeeting.setData(leave);
        AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
    }

    /**
     * Flips the speakerphone and the local mirror together; the button is disabled while a headset
     * route is active, so this does not run then.
     */
    private View.OnClickListener audioRouteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The SDK is asked for the opposite of the current state before the flag flips, so the
            // two stay in step.
            AgoraSDKManager.getInstance().setEnableSpeakerPhone(!isSpeaker);
            isSpeaker = !isSpeaker;
        }
    };

    /**
     * Handles touches on the double-click overlay only.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            UltraLog.e("---------------- fm dan");
            toggleToolBars();
            return true;
        }

        // A double tap closes the enlarged overlay opened by onDoubleClick.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            UltraLog.e("---------------- fm shuang");
            // Clearing the frame detaches the enlarged video; the full rebind below then calls
            // setupLocalVideo or setupRemoteView for each video tile, putting its view back into
            // the grid.
            doubleClickFrame.removeAllViews();
            doubleClickLl.setVisibility(View.GONE);
            myAdapter.notifyDataSetChanged();
            return true;
        }
    };

    @OnClick(R.id.meeting_iv_description)
    public void skipToDescription() {
        startActivity(new Intent(this, MeetingInfoActivity.class));
    }


    /**
     * Only reachable while the camera-switch button is visible, that is while the local camera is
     * open.
     */
    @OnClick(R.id.meeting_room_camera_switch)
    public void switchCamera() {
        AgoraSDKManager.getInstance().switchCamera();
    }

    /**
     * Shared exit path: announce leaving on the channel, stop the timer, wipe meeting data, leave
     * the channel, then restart HomePageActivity in a fresh task, which removes this activity.
     * back records the reason: 0 after leaving or dismissing, 1 when kicked, 2 when another user
     * dismissed the meeting.
     */
    private void quitMeetingRoom(int back) {
        MeetingMessage<MsgLeaveChannel> meetingMessage = new MeetingMessage<>();
        meetingMessage.setCmd(206);
        MsgLeaveChannel leave = new MsgLeaveChannel();
        leave.setUser_id(MeetingControlConstant.currUserId);
        meetingMessage.setData(leave);
        // Sent before leaveChannel so it goes out while this client is still in the channel.
        AgoraSDKManager.getInstance().sendChannelMessage(meetingMessage);
        stopTime();
        // Clearing shared data before leaving means any callback arriving during the exit sees
        // empty lists rather than stale members.
        GlobalConstant.getInstance().clearMeetingData();
        AgoraSDKManager.getInstance().leaveChannel();
        Intent intent = new Intent(MeetingRoomActivity.this, HomePageActivity.class);
        intent.putExtra("has_login", true);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so back from the
        // home page cannot return to this room.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("back", back);
        startActivity(intent);
    }

    /**
     * Redraws the big view from GlobalConstant.bigViewMember. With video on it shows the name bar,
     * role, platform icon and attaches the member's surface view, local setup for self and remote
     * setup otherwise; with video off it clears the frame and shows the no-video card. With no
     * big-view member it does nothing.
     */
    private void initBigView() {
        if (GlobalConstant.bigViewMember != null) {
            // Unlike grid tiles, the big view checks only is_video_on, not is_video_enable.
            if (GlobalConstant.bigViewMember.isIs_video_on()) {
                rlNoViewItem.setVisibility(View.GONE);
                llItemUser.setVisibility(View.VISIBLE);
                ivItemBack.setVisibility(View.VISIBLE);
                ivUserPlat.setVisibility(View.VISIBLE);

                tvUserName.setText(GlobalConstant.bigViewMember.getUser_name());
                if (GlobalConstant.bigViewMember.isIs_audio_on()) {
                    ivAudioState.setImageResource(R.drawable.nav_on_audio);
                } else {
                    ivAudioState.setImageResource(R.drawable.nav_off_audio);
                }
                if (GlobalConstant.bigViewMember.isIs_admin()) {
                    tvUserRole.setText("主持人");
                } else {
                    tvUserRole.setText("");
                }

                // Both phone platforms share one icon; a platform outside the four listed leaves
                // whatever icon was set before.
                switch (GlobalConstant.bigViewMember.getPlatform()) {
                    case "android":
                    case "ios":
                        ivUserPlat.setImageResource(R.drawable.user_plat_phone);
                        break;
                    case "box":
                        ivUserPlat.setImageResource(R.drawable.user_plat_box);
                        break;
                    case "pc":
                        ivUserPlat.setImageResource(R.drawable.user_plat_pc);
                        break;
                }

                // The surface view travels with the member record, so the same view moves between
                // the big view and a tile when the member changes place.
                if (GlobalConstant.bigViewMember.isSelf()) {
                    AgoraSDKManager.getInstance().setupLocalVideo(frameView, GlobalConstant.bigViewMember.getSurfaceView(), GlobalConstant.bigViewMember.getUser_id());
                } else {
                    AgoraSDKManager.getInstance().setupRemoteView(frameView, GlobalConstant.bigViewMember.getSurfaceView(), GlobalConstant.bigViewMember.getUser_id());
                }
            } else {
                // Removing the old surface keeps a frozen video from staying behind the no-video
                // card.
                frameView.removeAllViews();
                rlNoViewItem.setVisibility(View.VISIBLE);
                llItemUser.setVisibility(View.GONE);
                ivItemBack.setVisibility(View.GONE);
                ivUserPlat.setVisibility(View.GONE);
                tvNoVideoName.setText(GlobalConstant.bigViewMember.getUser_name());
                if (GlobalConstant.bigViewMember.isIs_audio_on()) {
                    ivNoVideoAudio.setImageResource(R.drawable.nav_on_audio);
                } else {
                    ivNoVideoAudio.setImageResource(R.drawable.nav_off_audio);
                }
                if (GlobalConstant.bigViewMember.isIs_admin()) {
                    tvNoVideoRole.setVisibility(View.VISIBLE);
                } else {
                    tvNoVideoRole.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Cancels pending auto-hides while paused. onResume does not post a new one; the next toggle
     * or mode change in checkMode does.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        handlerTools.removeCallbacksAndMessages(null);
    }

    /**
     * When the whole app has gone to the background, starts UltraService. On API 26 and up a
     * background app must use startForegroundService; older versions use startService. isFront is
     * set true so channel callbacks keep handling leaves, kicks and dismissals while the app is
     * hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // When another activity of this app covers this one, the result is false and no service is
        // started.
        boolean res = CommonUtil.appIsInBackground(this);
        UltraLog.e("res: " + res);
        if (res) {
            isFront = true;
            intent = new Intent(MeetingRoomActivity.this, UltraService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * Drops anything still queued on mHandler and releases it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Back is routed through closeMeeting and consumed, so it never finishes the activity
     * directly; leaving always goes through the confirm dialog and a server request.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UltraLog.e("onKeyDown------------");
            closeMeeting();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void updateRoomInfoSuccess(UpdateRoomInfo result, String type) {

    }

    @Override
    public void updateRoomInfoFailed(String message) {

    }

    @Override
    public void changeAudioSuccess(boolean isAudioOn) {
    }

    @Override
    public void changeAudioFailed(String error, boolean isAudioOn) {
    }


    @Override
    public void changeVideoSuccess(boolean isVideoOn) {
    }

    @Override
    public void changeVideoFailed(String error, boolean isVideoOn) {
    }

    @Override
    public void muteAllAudioSuccess(boolean b) {
    }

    @Override
    public void muteAllAudioFailed(String error) {
    }

    /**
     * Paints the root, both bars, the recycler, the page indicator and the status bar with one
     * theme color. Color.parseColor throws IllegalArgumentException for text it cannot parse, so a
     * malformed server theme fails here.
     */
    private void initThemeColor() {
        if (TextUtils.isEmpty(MeetingControlConstant.currRoomTheme)) {
            // An empty or null theme is replaced by a dark default and written back, so later
            // reads of currRoomTheme see the default as well.
            MeetingControlConstant.currRoomTheme = "#272726";
        }
        rlMeetingAll.setBackgroundColor(Color.parseColor(MeetingControlConstant.currRoomTheme));
        rlToolBar.setBackgroundColor(Color.parseColor(MeetingControlConstant.currRoomTheme));
        rlNavBar.setBackgroundColor(Color.parseColor(MeetingControlConstant.currRoomTheme));
        mRecyclerView.setBackgroundColor(Color.parseColor(MeetingControlConstant.currRoomTheme));
        pageIndicatorView.setBackgroundColor(Color.parseColor(MeetingControlConstant.currRoomTheme));
        StatusBarUtil.setStatusBarColor(this, Color.parseColor(MeetingControlConstant.currRoomTheme), 0);
    }

    /**
     * Rebuilds both member lists from the server reply. The local self record is looked up before
     * the lists are cleared and reused, so its surface view and local audio and video state
     * survive; only admin, hand, entry time and main-video fields come from the server. Remote
     * users are added through onUserJoined only if they also appear in rtmMembers.
     */
    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> userList) {
        for (MeetingMember user : userList) {
            UltraLog.e("-------: " + user.toString());
        }
        // Fetched before the clears below and kept in a local, so self can be re-added with all
        // its local fields intact.
        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // Both lists are cleared in place; data keeps pointing at the same screen list.
        GlobalConstant.allUserMembers.clear();
        GlobalConstant.screenVideoMembers.clear();
        // Reset here; within this loop it is set again only when the self record is the main
        // video.
        GlobalConstant.bigViewMember = null;
        for (MeetingMember user : userList) {
            if (user.getUser_id() == MeetingControlConstant.currUserId) {
                // If self was not found before the clear, self is left out of the rebuilt lists.
                if (me != null) {
                    // The global admin flag follows the server, so the close button label below
                    // can change on a rejoin.
                    me.setIs_admin(user.isIs_admin());
                    MeetingControlConstant.isAdmin = user.isIs_admin();
                    me.setIs_hand_up(user.isIs_hand_up());
                    me.setEntry_time(user.getEntry_time());
                    me.setIs_video_main(user.isIs_video_main());
                    GlobalConstant.allUserMembers.add(me);
                    // A main-video self goes to the big view instead of the tile list, so it is
                    // not drawn twice.
                    if (me.isIs_video_main()) {
                        GlobalConstant.bigViewMember = me;
                    } else {
                        GlobalConstant.screenVideoMembers.add(me);
                        GlobalConstant.getInstance().sortScreenMember(me);
                    }
                }
            } else {
                // Integer.valueOf parses the RTM string id, so a non-numeric id throws
                // NumberFormatException. A user listed twice in rtmMembers would reach
                // onUserJoined twice.
                for (RtmChannelMember temp : rtmMembers) {
                    if (Integer.valueOf(temp.getUserId()) == user.getUser_id()) {
                        GlobalConstant.getInstance().onUserJoined(user);
                    }
                }
            }
        }
        // initialStatus re-applies the talk and video restrictions under the refreshed flags
        // before the views are redrawn.
        initialStatus();

        initBigView();
        // The layout is chosen only after the lists and big-view member are rebuilt, since
        // checkMode reads both.
        checkMode();
        if (MeetingControlConstant.isAudioFree){
            tvMeetingMode.setText("自由发言");
            tvMeetingMode2.setText("自由发言");
        }else {
            tvMeetingMode.setText("举手发言");
            tvMeetingMode2.setText("举手发言");
        }
        if (MeetingControlConstant.isAdmin) {
            tbnCloseMeeting.setText("结束会议");
        } else {
            tbnCloseMeeting.setText("离开会议");
        }
        // A full rebind is needed because the list contents were replaced wholesale.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Reply to the lookup made in onRemoteUserJoined: the new member is handed to onUserJoined,
     * then the big view, layout, member count and tiles are refreshed.
     */
    @Override
    public void getUserInfoSuccess(MeetingMember userInfo) {
        GlobalConstant.getInstance().onUserJoined(userInfo);
        if (GlobalConstant.bigViewMember != null) {
            initBigView();
        }
        checkMode();
        if (tvNavMember != null) {
            // The count comes from allUserMembers, so it includes self and users without a tile.
            tvNavMember.setText("成员(" + GlobalConstant.allUserMembers.size() + ")");
        }
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void getUserInfoFailed(String error) {

    }

    /**
     * Only logs; type is self for this user's own hand change and anything else for an admin
     * lowering someone's hand.
     */
    @Override
    public void handUpSuccess(String type, boolean isUp) {
        if (type.equals("self")) {
            UltraLog.e("自己举手/放下手通知服务成功，isUp: " + isUp);
        } else {
            UltraLog.e("主持人将会员放下手通知服务成功");
        }
    }

    @Override
    public void handUpFailed(String type, String error) {
        if (type.equals("self")) {
            UltraLog.e("自己举手/放下手通知服务失败，error: " + error);
        } else {
            UltraLog.e("主持人将会员放下手通知服务失败");
        }
    }

    /**
     * The exit runs only after the server confirms the leave.
     */
    @Override
    public void leaveMeetingSuccess() {
        UltraLog.e("离开会议成功");
        quitMeetingRoom(0);
    }

    @Override
    public void leaveMeetingFailed(String error) {
        UltraLog.e("leave meeting room failed, error: " + error);
    }

    /**
     * Command 108 is broadcast only after the server accepts the dismissal. onMeetingDismissed
     * returns early when the sender id is this user, leaving quitMeetingRoom to this path alone.
     */
    @Override
    public void dismissMeetingSuccess() {
        UltraLog.e("解散会议成功");
        MeetingMessage<MsgMeetingDismissed> msgMeeting = new MeetingMessage<>();
        MsgMeetingDismissed dismiss = new MsgMeetingDismissed();
        // The dismissal payload carries no fields; receivers act on the command code and the
        // sender id.
        msgMeeting.setCmd(108);
        msgMeeting.setData(dismiss);
        AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
        //逻辑同退出会场
        quitMeetingRoom(0);
    }

    @Override
    public void dismissMeetingFailed(String error) {
        UltraLog.e("dismiss meeting failed, error: " + error);
    }

    @Override
    public void setSelfAdminSuccess() {
        UltraLog.e("set admin self success");
    }

    @Override
    public void setSelfAdminFailed(String error) {
        UltraLog.e("set admin self failed: " + error);
    }

    @Override
    public void operaFailed(String msg) {

    }

    @Override
    public void operaSuccess(String tag) {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_meeting_room;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Reply to the userJoinMeeting request made on reconnect. It refreshes the room flags and
     * theme, snapshots the RTM member list and asks for all user info, which lands in
     * getAllUserInfoSuccess.
     */
    @Override
    public void joinMeetingSuccess(RoomInfo info) {
        MeetingControlConstant.isAudioFree = info.isIs_audio_free();
        MeetingControlConstant.isVideoFree = info.isIs_video_free();
        MeetingControlConstant.currRoomTheme = info.getRoom_theme();
        // Taken before getAllUserInfo so the filter in getAllUserInfoSuccess has a list to match
        // against.
        rtmMembers = AgoraSDKManager.getInstance().getAllMembersInRoom();
        // The member lists are not touched here; the rebuild happens when this request returns.
        mPresenter.getAllUserInfo(MeetingControlConstant.currUserToken, MeetingControlConstant.currMeetingNo);
    }

    @Override
    public void joinMeetingFailed(String error) {
        UltraLog.e("rejoin room failed");
    }

    /**
     * Registered with AgoraSDKManager in joinMeetingRoom once the self record exists. Most
     * handlers post their work with runOnUiThread because they touch views, whatever thread
     * delivers the callback; those gated by isFront skip dialogs, toasts and membership changes
     * unless it is set.
     */
    private MeetingCallback meetingCallback = new MeetingCallback() {
        @Override
        public void onRemoteUserJoined(int uid) {
            // A remote join fetches the member's details from the server; the result arrives in
            // getUserInfoSuccess.
            runOnUiThread(() -> {
                if (mPresenter == null) {
                    mPresenter = new MeetingRoomPresenter();
                    mPresenter.attachView(MeetingRoomActivity.this);
                    mPresenter.registerModel(new MeetingRoomModel());
                }
                // The presenter is rebuilt above if it is null, so this lookup can always be sent.
                mPresenter.getUserInfoById(MeetingControlConstant.currUserToken, MeetingControlConstant.currMeetingNo, uid);
            });
        }

        // The big view is redrawn only when the change concerns the big-view member; tiles are
        // always rebound.
        @Override
        public void onUserMuteAudio(int uid, boolean muted, boolean isBig) {
            runOnUiThread(() -> {
                if (isBig) {
                    initBigView();
                }
                myAdapter.notifyDataSetChanged();
            });
        }

        // checkMode runs first because a camera turning on or off can change the video count and
        // with it the layout.
        @Override
        public void onUserMuteVideo(int uid, boolean muted, boolean isBig) {
            runOnUiThread(() -> {
                // Switching modes changes page sizes, so the rebind below happens under the new
                // layout.
                checkMode();
                if (isBig) {
                    initBigView();
                }
                myAdapter.notifyDataSetChanged();
            });
        }

        // When isFront is false the leaving member is not removed here, but the layout, count and
        // tiles are still refreshed.
        @Override
        public void onLeaveChannel(int uid) {
            runOnUiThread(() -> {
                UltraLog.e("isFront: " + isFront);
                if (isFront) {
                    // checkAdminLeave reads the leaving member's record, so it runs ahead of
                    // onUserLeave.
                    checkAdminLeave(uid);
                    GlobalConstant.getInstance().onUserLeave(uid);
                }

                // A departure can drop the tile count or the video count below a threshold, so the
                // layout is re-chosen.
                checkMode();
                if(tvNavMember!=null){
                    tvNavMember.setText("成员(" + GlobalConstant.allUserMembers.size() + ")");
                }

                myAdapter.notifyDataSetChanged();
            });
        }

        // Updates the route icon straight from the callback without runOnUiThread.
        @Override
        public void onAudioRouteChanged(int routing) {
            switch (routing) {
                // 0表示 手机自带的扬声器
                case UltraConstant.AUDIO_ROUTE_SPEAKERPHONNE: {
                    // Speaker and earpiece routes leave the toggle enabled so the user can switch
                    // between them.
                    ivAudioRoute.setImageResource(R.drawable.audio_route_speaker_phone);
                    ivAudioRoute.setEnabled(true);
                }
                break;
                // 1表示 手机自带的听筒
                case UltraConstant.AUDIO_ROUTE_EARPIECE: {
                    ivAudioRoute.setImageResource(R.drawable.audio_route_earpiece);
                    ivAudioRoute.setEnabled(true);
                }
                break;
                // 2表示耳机带麦克风
                case UltraConstant.AUDIO_ROUTE_HEADSET:
                    ivAudioRoute.setImageResource(R.drawable.audio_route_headset);
                    // With a headset the route toggle is disabled; audioRouteListener cannot run
                    // until another route is reported.
                    ivAudioRoute.setEnabled(false);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height) {
        }

        @Override
        public void onFirstRemoteAudioFrame(int uid) {
        }

        @Override
        public void onJoinChannelSelfSuccess(String channel, int uid) {

        }

        @Override
        public void onRejoinChannelSelfSuccess(String channel, int uid) {

        }

        @Override
        public void onOffline(int uid, int reason) {

        }

        @Override
        public void onUserLeftRtm(MsgUserLeft userLeft) {

        }

        @Override
        public void onRtmConnectionStateChanged(int state, int reason) {
            runOnUiThread(() -> {
                if (reason == 2 && MeetingControlConstant.isReConnect && isFront) {
                    UltraLog.e("tag ::::: chonglian qu qingqiu");
                    // Carries the same token, meeting number, name and platform used for this user
                    // elsewhere.
                    FormBody formBody2 = new FormBody.Builder()
                            .add("user_token", MeetingControlConstant.currUserToken)
                            .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                            .add("user_name", MeetingControlConstant.currUserName)
                            .add("platform", MeetingControlConstant.currPlatform)
                            .build();
                    mPresenter.userJoinMeeting(formBody2);
                }

            });
        }

        @Override
        public void onUserVideoChanged(MsgVideoChange msgVideoChange, int uid) {

        }

        // Shows the count reported by the callback, which can differ from allUserMembers.size()
        // used elsewhere.
        @Override
        public void onMemberCountUpdated(int memberCount) {
            runOnUiThread(() -> {
                if (tvNavMember != null) {
                    tvNavMember.setText("成员(" + memberCount + ")");
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {

        }

        @Override
        public void onPeerMessageReceived(RtmMessage rtmMessage, String s) {

        }

        // A name change on the big-view member redraws only the big view; any other member rebinds
        // the tiles.
        @Override
        public void onUserNameChanged(MsgNameChange info, int uid, boolean isBig) {
            // Unlike most handlers, this one never does both, so a member in both places gets only
            // the big view refreshed.
            runOnUiThread(() -> {
                if (isBig) {
                    initBigView();
                } else {
                    myAdapter.notifyDataSetChanged();
                }
            });
        }

        // Each entry in the list can change one member's admin flag; only the entry for this user
        // triggers a toast and a close-button relabel.
        @Override
        public void onUserAdminChanged(List<MsgAdminChange> admins, int uid, boolean isBig) {
            runOnUiThread(() -> {
                // The relabel happens only when isFront is set; otherwise onResume picks it up
                // from isAdmin.
                if (isFront) {
                    for (MsgAdminChange admin : admins) {
                        if (admin.getUser_id() == MeetingControlConstant.currUserId) {
                            if (admin.isIs_admin()) {
                                ToastUtil.makeText(MeetingRoomActivity.this, "您已成为主持人");
                                tbnCloseMeeting.setText("结束会议");
                            } else {
                                ToastUtil.makeText(MeetingRoomActivity.this, "主持人权限已被收回");
                                tbnCloseMeeting.setText("离开会议");
                            }
                        }
                    }
                }

                if (isBig) {
                    initBigView();
                }

                myAdapter.notifyDataSetChanged();
            });
        }

        // When the change targets this user: allowing audio asks before opening the mic, disabling
        // it informs and mutes at once. Other members only get their tile or the big view redrawn.
        @Override
        public void onUserAudioChanged(MsgAudioChange info, int uid, boolean isBig) {
            runOnUiThread(() -> {
                if (isFront) {
                    //修改了自己
                    if (info.getUser_id() == MeetingControlConstant.currUserId) {
                        //允许音频
                        if (info.isIs_audio_enable()) {
                            // Accepting calls muteUserAudio(false, false): isOpen false means turn
                            // the mic on, and that path still checks the member's enable flag and
                            // the audio and video limit.
                            MeetingMenuUtil.showUltraDialog2(MeetingRoomActivity.this, "", "主持人已允许您发言，是否开启音频", "开启", () -> {
                                muteUserAudio(false,false);
                            });
                        } else {
                            MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "主持人已将您禁言", "我知道了", 1, () -> {
                            });
                            // The mute happens at once, whatever the user does with the dialog;
                            // false as the second argument leaves the enable flag as it is.
                            muteUserAudio(true,false);
                        }
                    }
                }

                // As in onUserNameChanged, either the big view or the tiles are refreshed, not
                // both.
                if (isBig) {
                    initBigView();
                } else {
                    myAdapter.notifyDataSetChanged();
                }
            });
        }

        // Toasts when this user gains or loses the main-speaker role, then redraws the big view
        // and re-runs checkMode, since gaining or losing a big-view member switches to or from
        // mode 2.
        @Override
        public void onBigViewChanged(List<MsgVideoBig> bigChanges, int uid) {
            runOnUiThread(() -> {
                if (isFront) {

                    for (MsgVideoBig change : bigChanges) {
                        if (change.getUser_id() == MeetingControlConstant.currUserId) {
                            if (change.isIs_video_main()) {
                                ToastUtil.makeText(MeetingRoomActivity.this, "您已成为主讲者");
                            } else {
                                ToastUtil.makeText(MeetingRoomActivity.this, "主持人将您取消主讲");
                            }
                        }
                    }
                }
                // These run whatever isFront is, so the layout follows the new speaker even in the
                // background.
                initBigView();
                checkMode();
                myAdapter.notifyDataSetChanged();
            });
        }

        // Admins get a toast when any member raises a hand; when this user's hand is lowered by
        // someone else, the hand button resets to the raise-hand state.
        @Override
        public void onHandStateChanged(MsgHandUpChange handUpChange, int uid) {
            runOnUiThread(() -> {
                if (isFront) {
                    //当前用户是主持人
                    if (MeetingControlConstant.isAdmin) {
                        // A raise for a member this client does not know is ignored.
                        ScreenVideoMember member = GlobalConstant.getMemberById(handUpChange.getUser_id());
                        if (member != null) {
                            if (handUpChange.isIs_hand_up()) {
                                ToastUtil.makeText(MeetingRoomActivity.this, member.getUser_name() + "举手中...");
                            }
                        }
                    }
                }
                //修改的自己
                if (handUpChange.getUser_id() == MeetingControlConstant.currUserId) {
                    // Only lowering is mirrored for self; raising is shown by userHandChanged when
                    // this user taps the button.
                    if (!handUpChange.isIs_hand_up()) {
                        ivNavHand.setImageResource(R.drawable.nav_down_hand);
                        tvNavHand.setText("举手");
                    }
                }
            });
        }

        // Only the lock icons change; isLocked itself is not updated here, so onResume shows the
        // flag's value rather than this message.
        @Override
        public void onMeetingLockStateChanged(MsgLockedChange lockedChange, int uid) {
            runOnUiThread(() -> {
                if (lockedChange.getIs_locked()) {
                    ivLocked.setVisibility(View.VISIBLE);
                    ivLocked2.setVisibility(View.VISIBLE);
                } else {
                    ivLocked.setVisibility(View.GONE);
                    ivLocked2.setVisibility(View.GONE);
                }
            });
        }

        // A kick aimed at this user quits with reason 1; a kick of someone else only refreshes the
        // views. Both need isFront.
        @Override
        public void onUserKicked(MsgUserKicked kicked, int uid, boolean isBig) {
            runOnUiThread(() -> {
                if (isFront) {
                    // The user id inside the message decides who is kicked, not the sender uid.
                    if (kicked.getUser_id() == MeetingControlConstant.currUserId) {
                        quitMeetingRoom(1);
                    } else {
                        if (isBig) {
                            initBigView();
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                }

            });
        }

        // Dismissal by another user quits with reason 2 when isFront is set.
        @Override
        public void onMeetingDismissed(MsgMeetingDismissed dismissed, int uid) {
            // The sender is this user when dismissMeetingSuccess already sent the message and
            // quit, so nothing more is done; this check runs on the callback thread and touches no
            // views.
            if (uid == MeetingControlConstant.currUserId) {
                // 已解散处理过了
                return;
            } else {
                runOnUiThread(() -> {
                    if (isFront) {
                        quitMeetingRoom(2);
                    }
                });
            }
        }

        // Switches the room between free speaking and hand-raise speaking. Non-admins who are not
        // the big-view member get a prompt: to open the mic when talking becomes free, or a notice
        // with a hand-raise offer and a forced mute when it does not. Afterwards muteAll updates
        // every local member record to match.
        @Override
        public void onMuteAll(MsgMuteAllAudio muteAll, int uid) {
            runOnUiThread(() -> {
                if (isFront) {
                    if (muteAll.isIs_audio_free()) {
                        tvMeetingMode.setText("自由发言");
                        tvMeetingMode2.setText("自由发言");

                        // Set before the prompt so any later check of the flag already sees free
                        // mode.
                        MeetingControlConstant.isAudioFree = true;
                        // Applies only to a non-admin who is not the big-view member. An ordinary
                        // participant in the grid gets the prompt; the admin and the main speaker
                        // keep their state.
                        if (!MeetingControlConstant.isAdmin&&(GlobalConstant.bigViewMember==null ||GlobalConstant.bigViewMember.getUser_id()!=MeetingControlConstant.currUserId)) {
                            ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
                            // The prompt appears when the self record is missing or its audio is
                            // not enabled; accepting calls muteUserAudio(false, true), which first
                            // sets the enable flag to true.
                            if (me==null || !me.isIs_audio_enable()){
                                MeetingMenuUtil.showUltraDialog2(MeetingRoomActivity.this, "", "主持人已允许您发言，是否开启音频", "开启", () -> {
                                    muteUserAudio(false,true);
                                });
                            }

                        }
                    } else {
                        tvMeetingMode.setText("举手发言");
                        tvMeetingMode2.setText("举手发言");

                        // Same exemption as above for admins and the main speaker when speaking
                        // becomes restricted.
                        if (!MeetingControlConstant.isAdmin&&(GlobalConstant.bigViewMember==null ||GlobalConstant.bigViewMember.getUser_id()!=MeetingControlConstant.currUserId)) {
                            ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);

                            // A member whose audio is already disabled gets only a log line;
                            // otherwise, including a missing self record, the user is told,
                            // offered a hand raise and muted with the enable flag cleared.
                            if (me != null && !me.isIs_audio_enable()) {
                                UltraLog.e("null or dont have");
                                UltraLog.e("me: "+me.toString());
                            } else {
                                // The dialog's action raises the hand only if the label still
                                // shows the raise-hand state, so a second tap cannot lower it.
                                MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "您已被禁言，发言请举手示意主持人", "举手", 2, () -> {
                                    if (tvNavHand.getText().toString().trim().equals("举手")) {
                                        userHandChanged(true);
                                    }
                                });
                                // Passing true for both arguments mutes the stream and also clears
                                // the member's audio-enable flag.
                                muteUserAudio(true,true);
                            }
                        }else{
                            UltraLog.e("aaaad or big");
                        }
                        // Cleared only after the prompt decision, which does not read it.
                        MeetingControlConstant.isAudioFree = false;
                    }
                    // The argument is the inverse of the free flag: restricted speaking mutes the
                    // local records of non-exempt members, free speaking re-enables them all.
                    muteAll(!muteAll.isIs_audio_free());
                }
                // The rebind runs even when isFront is false, so tiles show whatever the records
                // hold.
                myAdapter.notifyDataSetChanged();
            });
        }

        // Toasts when this user is made admin and redraws the big view only if the change concerns
        // the big-view member; tiles are always rebound.
        @Override
        public void onAdminChange(MsgAdminChange change, int uid) {
            runOnUiThread(() -> {
                if (isFront) {
                    if (change.getUser_id() == MeetingControlConstant.currUserId) {
                        if (change.isIs_admin()) {
                            ToastUtil.makeText(MeetingRoomActivity.this, "您已称为主持人");
                        }
                    }
                }

                if (GlobalConstant.bigViewMember != null) {
                    if (GlobalConstant.bigViewMember.getUser_id() == change.getUser_id()) {
                        initBigView();
                    }
                }

                myAdapter.notifyDataSetChanged();
            });
        }

        // Resets only this user's hand button; the member records are left as they are.
        @Override
        public void onHandDownAll(MsgHandDownAll handDownAll, int uid) {
            runOnUiThread(() -> {
                if (isFront) {
                    ivNavHand.setImageResource(R.drawable.nav_down_hand);
                    tvNavHand.setText("举手");
                }
            });
        }
    };

    //检查管理员是否离开
    private void checkAdminLeave(int leaveId) {
        // Runs when a member leaves. Only the departure of an admin can make this user admin. With
        // a known creator: if the creator is the one leaving, this user takes over when
        // hasBeforeSelf(leaveId) is false; if this user is the creator, it takes over at once.
        // With no creator found, the hasBeforeSelf test alone decides.
        ScreenVideoMember userMember = GlobalConstant.getMemberById(leaveId);
        if (userMember != null) {
            // A leaving non-admin, or an id not found in the lists, changes nothing.
            if (userMember.isIs_admin()) {
                UltraLog.e("admin_leave");
                ScreenVideoMember creator = GlobalConstant.getCreator();
                if (creator != null) {
                    UltraLog.e("creator not null");
                    // The creator leaving falls back to the hasBeforeSelf test shared with the
                    // no-creator case.
                    if (creator.getUser_id() == leaveId) {
                        UltraLog.e("creator == userId");
                        if (!GlobalConstant.hasBeforeSelf(leaveId)) {
                            UltraLog.e("no before me");
                            setSelfAdmin();
                        }
                    } else if (creator.getUser_id() == MeetingControlConstant.currUserId) {
                        // A creator who is still present reclaims the role directly, without the
                        // hasBeforeSelf test.
                        setSelfAdmin();
                    }
                } else {
                    UltraLog.e("creator is null");
                    if (!GlobalConstant.hasBeforeSelf(leaveId)) {
                        UltraLog.e("no before me");
                        setSelfAdmin();
                    }
                }
            }
        }
    }

    //设置自己为管理员
    private void setSelfAdmin() {
        // Makes this user admin locally, on the channel and on the server. The admin and
        // audio-enable flags are set on the matching record in each member list and on the
        // big-view member, so whichever copy a view reads shows the change.
        MeetingMessage<MsgAdminChange> sendMsg2 = new MeetingMessage<>();
        sendMsg2.setCmd(205);
        MsgAdminChange change2 = new MsgAdminChange();
        change2.setIs_admin(true);
        change2.setUser_id(MeetingControlConstant.currUserId);
        sendMsg2.setData(change2);
        // Set before the loops so anything reading isAdmin during the updates already sees the new
        // role.
        MeetingControlConstant.isAdmin = true;
        // Each loop stops at the first record with this user's id; a duplicate id later in the
        // same list keeps its old flags.
        for (ScreenVideoMember temp : GlobalConstant.allUserMembers) {
            if (temp.getUser_id() == MeetingControlConstant.currUserId) {
                temp.setIs_admin(true);
                temp.setIs_audio_enable(true);
                break;
            }
        }
        for (ScreenVideoMember temp : GlobalConstant.screenVideoMembers) {
            if (temp.getUser_id() == MeetingControlConstant.currUserId) {
                temp.setIs_admin(true);
                temp.setIs_audio_enable(true);
                break;
            }
        }
        if (GlobalConstant.bigViewMember != null) {
            if (GlobalConstant.bigViewMember.getUser_id() == MeetingControlConstant.currUserId) {
                GlobalConstant.bigViewMember.setIs_admin(true);
                GlobalConstant.bigViewMember.setIs_audio_enable(true);
            }
        }
        // Command 205 carries this user's id with the admin flag set.
        AgoraSDKManager.getInstance().sendChannelMessage(sendMsg2);

        ToastUtil.makeText(MeetingRoomActivity.this, "您已成为主持人");
        // 通知服务器
        FormBody formBody = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                .add("is_admin", "true")
                .build();
        // The server request is sent after the local change and broadcast; setSelfAdminFailed only
        // logs, so a failure leaves the local role in place.
        mPresenter.setSelfAdmin(formBody);
        tbnCloseMeeting.setText("结束会议");
        // The big view is redrawn only when it shows this user, so the role label updates there.
        if (GlobalConstant.bigViewMember != null) {
            if (GlobalConstant.bigViewMember.getUser_id() == MeetingControlConstant.currUserId) {
                initBigView();

            }
        }
    }

    /**
     * Applies the mute-all state to the local member records only; no streams are muted and
     * nothing is sent. Muting disables and turns off audio for non-exempt members; unmuting only
     * re-enables it.
     */
    private void muteAll(boolean isMuted) {
        if (isMuted) {
            for (ScreenVideoMember temp : GlobalConstant.allUserMembers) {
                // In the full list admins and the main-video member are exempt; in the screen list
                // below only admins are, since the main-video member is normally kept out of the
                // tiles.
                if (temp.isIs_admin() || temp.isIs_video_main()) {

                } else {
                    temp.setIs_audio_enable(false);
                    temp.setIs_audio_on(false);
                }
            }
            for (ScreenVideoMember temp : GlobalConstant.screenVideoMembers) {
                if (temp.isIs_admin()) {

                } else {
                    temp.setIs_audio_enable(false);
                    temp.setIs_audio_on(false);
                }
            }
        } else {
            // Only the enable flag is restored; is_audio_on stays false, so no one's mic shows as
            // open until that member turns it on.
            for (ScreenVideoMember temp : GlobalConstant.allUserMembers) {
                temp.setIs_audio_enable(true);
            }
            for (ScreenVideoMember temp : GlobalConstant.screenVideoMembers) {
                temp.setIs_audio_enable(true);
            }
        }

    }

    /**
     * Picks the layout from the member state and applies it. videoCount() of 0 gives audio mode 0;
     * a big-view member gives mode 2; otherwise the tile count decides: 1 gives mode 3, 2 gives
     * mode 4, 3 or 4 give mode 5, and 5 or more give mode 1. Each branch rebuilds the layout and
     * starts a new auto-hide only when the mode actually changes.
     */
    private void checkMode() {

        UltraLog.e("----------------------------------- mode: " + currentMode);
        UltraLog.e("----------------------------------- video count: " + GlobalConstant.videoCount());
        UltraLog.e("----------------------------------- data size: " + data.size());
        //没有开启视频的成员时切换到音频模式
        if (GlobalConstant.videoCount() == 0) {

            // In audio mode the big-view member becomes an ordinary tile: it is first removed and
            // then added and sorted, so it ends up in the list once.
            if (GlobalConstant.bigViewMember != null) {
                GlobalConstant.getInstance().removeBigMemberForScreen();
                GlobalConstant.screenVideoMembers.add(GlobalConstant.bigViewMember);
                GlobalConstant.getInstance().sortScreenMember(GlobalConstant.bigViewMember);
            }

            for (ScreenVideoMember member : GlobalConstant.screenVideoMembers) {
                UltraLog.e("add big to screen finish------------------  " + member.getUser_id());
            }
            // Leaving a video mode for audio forces both bars visible and cancels auto-hide, since
            // mode 0 never hides them.
            if (currentMode != 0) {
                rlNavBar.setVisibility(View.VISIBLE);
                rlToolBar.setVisibility(View.VISIBLE);
                viewBar.setVisibility(View.INVISIBLE);
                viewLinear.setVisibility(View.INVISIBLE);
                if (llBigView != null) {
                    llBigView.setVisibility(View.GONE);
                }
                mRecyclerView.setPageSize(5, 3);
                mRecyclerView.setCurrentMode(0);
                llModeDes.setVisibility(View.GONE);
                llModeDes2.setVisibility(View.VISIBLE);
                mRecyclerView.requestLayout();
                currentMode = 0;
                // No auto-hide is posted in mode 0; both the runnable and toggleToolBars return
                // early there.
                handlerTools.removeCallbacksAndMessages(null);
            }
            return;
        }
        // A big-view member always wins over the tile count; it is taken out of the tile list so
        // it is not drawn twice.
        if (GlobalConstant.bigViewMember != null) {

            GlobalConstant.getInstance().removeBigMemberForScreen();

            // The guard makes repeated calls in the same mode cheap: nothing is relaid out and no
            // extra hide is posted.
            if (currentMode != 2) {
                if (viewBar != null) {
                    viewBar.setVisibility(View.GONE);
                }
                if (viewLinear != null) {
                    viewLinear.setVisibility(View.GONE);
                }
                if (llBigView != null) {
                    llBigView.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setPageSize(2, 2);
                mRecyclerView.setCurrentMode(2);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();

                currentMode = 2;
                // The bars start a new five-second countdown each time a video mode is entered.
                handlerTools.postDelayed(runnable, 5000);
            }
            return;
        }

        // Example: with no big-view member and one tile, a single full-size tile is shown; with
        // two, they are stacked in mode 4.
        if (data.size() == 1) {
            if (GlobalConstant.bigViewMember != null) {
                GlobalConstant.getInstance().removeBigMemberForScreen();
            }
            if (currentMode != 3) {
                if (viewBar != null) {
                    viewBar.setVisibility(View.GONE);
                }
                if (viewLinear != null) {
                    viewLinear.setVisibility(View.GONE);
                }
                if (llBigView != null) {
                    llBigView.setVisibility(View.GONE);
                }
                mRecyclerView.setPageSize(1, 1);
                mRecyclerView.setCurrentMode(3);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                currentMode = 3;
                handlerTools.postDelayed(runnable, 5000);
            }
            return;
        }

        // Two tiles fill the page as two full-width halves.
        if (data.size() == 2) {
            if (GlobalConstant.bigViewMember != null) {
                GlobalConstant.getInstance().removeBigMemberForScreen();
            }
            if (currentMode != 4) {
                if (viewBar != null) {
                    viewBar.setVisibility(View.GONE);
                }
                if (viewLinear != null) {
                    viewLinear.setVisibility(View.GONE);
                }
                if (llBigView != null) {
                    llBigView.setVisibility(View.GONE);
                }
                mRecyclerView.setPageSize(2, 1);
                mRecyclerView.setCurrentMode(4);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                currentMode = 4;
                handlerTools.postDelayed(runnable, 5000);
            }
            return;
        }

        // Three or four tiles share one 2 by 2 page; with three, the page has room for four.
        if (data.size() == 3 || data.size() == 4) {
            if (GlobalConstant.bigViewMember != null) {
                GlobalConstant.getInstance().removeBigMemberForScreen();
            }
            if (currentMode != 5) {
                if (viewBar != null) {
                    viewBar.setVisibility(View.GONE);
                }
                if (viewLinear != null) {
                    viewLinear.setVisibility(View.GONE);
                }
                if (llBigView != null) {
                    llBigView.setVisibility(View.GONE);
                }
                mRecyclerView.setPageSize(2, 2);
                mRecyclerView.setCurrentMode(5);
                llModeDes.setVisibility(View.VISIBLE);
                llModeDes2.setVisibility(View.GONE);
                mRecyclerView.requestLayout();
                currentMode = 5;
                handlerTools.postDelayed(runnable, 5000);
            }
            return;
        }
        // Five or more tiles use six per page, so seven tiles span two pages.
        if (GlobalConstant.bigViewMember != null) {
            GlobalConstant.getInstance().removeBigMemberForScreen();
        }
        // This branch is the fall-through and has no size test, so it also catches a tile count of
        // 0 while some video is on.
        if (currentMode != 1) {
            UltraLog.e("---------------------- jiuzhe");
            if (viewBar != null) {
                viewBar.setVisibility(View.GONE);
            }
            if (viewLinear != null) {
                viewLinear.setVisibility(View.GONE);
            }
            if (llBigView != null) {
                llBigView.setVisibility(View.GONE);
            }
            mRecyclerView.setPageSize(3, 2);
            mRecyclerView.setCurrentMode(1);
            llModeDes.setVisibility(View.VISIBLE);
            llModeDes2.setVisibility(View.GONE);
            mRecyclerView.requestLayout();
            currentMode = 1;
            handlerTools.postDelayed(runnable, 5000);
        }
    }

    /**
     * Joins the RTC channel named by the meeting number. On success it turns on the speaker,
     * starts the timer, applies the talk restrictions, creates the self record in both member
     * lists and registers meetingCallback. On failure it clears meeting data and returns to the
     * home page.
     */
    private void joinMeetingRoom(final int id) {
        // Only a result of 0 counts as success; any other value takes the failure branch.
        int result = AgoraSDKManager.getInstance().joinRtcChannel(null, String.valueOf(id), MeetingControlConstant.currUserId);
        if (result == 0) {
            // The speaker starts on, matching the initial isSpeaker value.
            AgoraSDKManager.getInstance().setEnableSpeakerPhone(true);
            startTime();
            // initialStatus runs before the self record is built so that the open flags copied
            // into it below are already restricted.
            initialStatus();
            ScreenVideoMember mine = new ScreenVideoMember();
            mine.setUser_id(MeetingControlConstant.currUserId);
            mine.setUser_name(MeetingControlConstant.currUserName);
            mine.setIs_admin(MeetingControlConstant.isAdmin);
            mine.setCreator(MeetingControlConstant.isCreator);
            mine.setSelf(true);
            // Admins can always speak and show video; others follow the room's free flags at the
            // time of joining.
            if (MeetingControlConstant.isAdmin) {
                mine.setIs_video_enable(true);
                mine.setIs_audio_enable(true);
            } else {
                mine.setIs_audio_enable(MeetingControlConstant.isAudioFree);
                mine.setIs_video_enable(MeetingControlConstant.isVideoFree);
            }
            // Copied after initialStatus, so a flag switched off there is off in the record too.
            mine.setIs_audio_on(MeetingControlConstant.isOpenAudio);
            mine.setIs_video_on(MeetingControlConstant.isOpenVideo);
            mine.setPlatform(MeetingControlConstant.currPlatform);
            // The surface view is created once and carried by the record; tiles, the big view and
            // the overlay all reuse it.
            mine.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
            mine.setEntry_time(TimeUtil.getCurrentTime());

            // Self goes into both lists and is then sorted in each.
            GlobalConstant.allUserMembers.add(mine);
            GlobalConstant.screenVideoMembers.add(mine);
            UltraLog.e("tttt set wanle");
            GlobalConstant.getInstance().sortScreenMember(mine);
            GlobalConstant.getInstance().sortAllMember(mine);

            UltraLog.e("000: " + mine.toString());
            UltraLog.e("tag::::::: " + MeetingControlConstant.isOpenVideo);

            // The callback is registered only after self is in the lists, so handlers that look up
            // this user can find it.
            AgoraSDKManager.getInstance().setMeetingCallback(meetingCallback);
            tvNavMember.setText("成员(" + GlobalConstant.allUserMembers.size() + ")");
            // On the first call from initView the adapter does not exist yet, so checkMode and the
            // rebind are skipped here.
            if (myAdapter != null) {
                UltraLog.e("----------------------------------- mode: " + currentMode);
                checkMode();
                myAdapter.notifyDataSetChanged();
            }
        } else {
            // The failure path mirrors quitMeetingRoom without any channel message, since the
            // channel was never joined.
            UltraLog.e("join rtc channel failed");
            ToastUtil.makeText(MeetingRoomActivity.this, "加入会议失败！");
            GlobalConstant.getInstance().clearMeetingData();
            Intent intent = new Intent(MeetingRoomActivity.this, HomePageActivity.class);
            intent.putExtra("has_login", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("back", 0);
            startActivity(intent);
        }

    }

    /**
     * Reconciles the requested open mic and camera flags with the room rules, then applies them.
     * For non-admins, a room that forbids talking or video switches the matching flag off; when
     * both are allowed, the audio and video limit decides. Admins keep their requested state.
     */
    private void initialStatus() {
        if (!MeetingControlConstant.isAdmin) {
            // Example: with audio not free but video free, a non-admin who arrived with the mic
            // open has it switched off and keeps the camera.
            if (!MeetingControlConstant.isAudioFree && !MeetingControlConstant.isVideoFree) {
                //全员禁言 且 禁止开视频
                if (MeetingControlConstant.isOpenAudio || MeetingControlConstant.isOpenVideo) {
                    // The flags are switched off whether or not the dialog below is shown; the
                    // dialog appears only when avCount() has reached AV_COUNT.
                    MeetingControlConstant.isOpenAudio = false;
                    MeetingControlConstant.isOpenVideo = false;
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }

                }
            } else if (!MeetingControlConstant.isAudioFree) {
                //全员禁言 可开视频
                if (MeetingControlConstant.isOpenAudio) {
                    // Same pattern for audio alone: the flag is cleared first and the limit only
                    // decides whether the notice appears.
                    MeetingControlConstant.isOpenAudio = false;
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }
                }
            } else if (!MeetingControlConstant.isVideoFree) {
                //禁止开视频  可以开麦
                if (MeetingControlConstant.isOpenVideo) {
                    // Video alone is switched off here; the notice shown is the same one used for
                    // audio.
                    MeetingControlConstant.isOpenVideo = false;
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }
                }
            } else {
                // When both are free, nothing is switched off unless the limit is reached; a user
                // asking for both loses both.
                if (MeetingControlConstant.isOpenAudio && MeetingControlConstant.isOpenVideo) {
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenAudio = false;
                        MeetingControlConstant.isOpenVideo = false;
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }
                } else if (MeetingControlConstant.isOpenAudio) {
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenAudio = false;
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }
                } else if (MeetingControlConstant.isOpenVideo) {
                    if (GlobalConstant.avCount() >= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenVideo = false;
                        MeetingMenuUtil.showUltraDialog(MeetingRoomActivity.this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                        });
                    }
                }
            }

        }

        // Only the open direction acts on the stream: an open mic is unmuted, broadcast with
        // command 203 and posted to the server. A closed mic only updates the icon and leaves the
        // SDK mute state as it is.
        if (MeetingControlConstant.isOpenAudio) {
            AgoraSDKManager.getInstance().muteLocalAudioStream(false);
            ivNavAudio.setImageResource(R.drawable.nav_on_audio);
            // 通知组内其他成员音频状态改变
            MeetingMessage<MsgAudioState> msgMeeting = new MeetingMessage<>();
            msgMeeting.setCmd(203);
            MsgAudioState msgAudio = new MsgAudioState();
            msgAudio.setUser_id(MeetingControlConstant.currUserId);
            msgAudio.setIs_audio_on(true);
            msgMeeting.setData(msgAudio);
            AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
            // 通知服务器音频状态改变
            FormBody formBody = new FormBody.Builder()
                    .add("user_token", MeetingControlConstant.currUserToken)
                    .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                    .add("is_audio_on", "1")
                    .build();
            // The second argument differs from the off path in muteUserAudio, which passes true.
            mPresenter.userAudioChange(formBody, false);
        } else {
            ivNavAudio.setImageResource(R.drawable.nav_off_audio);
        }
        // Same for video with command 204; a closed camera only gets its icon updated.
        if (MeetingControlConstant.isOpenVideo) {
            AgoraSDKManager.getInstance().muteLocalVideoStream(false);
            ivNavVideo.setImageResource(R.drawable.nav_on_video);
            // 通知组内其他成员视频状态改变
            MeetingMessage<MsgVideoState> msgMeeting = new MeetingMessage<>();
            msgMeeting.setCmd(204);
            MsgVideoState msgVideo = new MsgVideoState();
            msgVideo.setUser_id(MeetingControlConstant.currUserId);
            msgVideo.setIs_video_on(true);
            msgMeeting.setData(msgVideo);
            AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
            // 通知服务器视频状态改变
            FormBody formBody = new FormBody.Builder()
                    .add("user_token", MeetingControlConstant.currUserToken)
                    .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                    .add("is_video_on", "1")
                    .build();
            mPresenter.userVideoChange(formBody, false);
        } else {
            ivNavVideo.setImageResource(R.drawable.nav_off_video);
        }
    }

    /**
     * isOpen is the current state, so true turns the mic off and false turns it on. isAudioEnable
     * true also changes the permission: it clears it when muting and sets it before opening, which
     * is how the mute-all prompts use it.
     */
    private void muteUserAudio(boolean isOpen,boolean isAudioEnable) {

        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // The stream is muted, the icon updated and the broadcast sent even when the self record
        // is missing.
        if (isOpen) {
            AgoraSDKManager.getInstance().muteLocalAudioStream(true);
            ivNavAudio.setImageResource(R.drawable.nav_off_audio);
            // 通知组内其他成员音频状态改变
            MeetingMessage<MsgAudioState> msgMeeting = new MeetingMessage<>();
            msgMeeting.setCmd(203);
            MsgAudioState msgAudio = new MsgAudioState();
            msgAudio.setUser_id(MeetingControlConstant.currUserId);
            msgAudio.setIs_audio_on(false);
            msgMeeting.setData(msgAudio);
            AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
            // The record, flags, big view and server are updated only when the self record exists.
            if (me != null) {
                me.setIs_audio_on(false);
                // Set only for callers that revoke permission, such as the mute-all handler.
                if (isAudioEnable){
                    me.setIs_audio_enable(false);
                }

                if (GlobalConstant.bigViewMember != null) {
                    if (GlobalConstant.bigViewMember.getUser_id() == me.getUser_id()) {
                        GlobalConstant.bigViewMember.setIs_audio_on(false);
                        initBigView();
                    }
                }
                MeetingControlConstant.isOpenAudio = false;
                // isOpenAudio is cleared here, so a missing self record leaves the global flag
                // unchanged.
                myAdapter.notifyDataSetChanged();
                // 通知服务器音频状态改变
                FormBody formBody = new FormBody.Builder()
                        .add("user_token", MeetingControlConstant.currUserToken)
                        .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                        .add("is_audio_on", "0")
                        .build();
                mPresenter.userAudioChange(formBody, true);
            }
        } else {
            // Opening needs the self record; without it nothing happens and no dialog is shown.
            if (me != null) {
                // 音视频人数未超限，或已开启视频时才可开启音频
                if (GlobalConstant.avCount() < UltraConstant.AV_COUNT || MeetingControlConstant.isOpenVideo) {
                    // When the camera is already open, the avCount() limit is not checked;
                    // otherwise avCount() must be below AV_COUNT.
                    if (isAudioEnable){
                        me.setIs_audio_enable(true);
                    }
                    // Without permission the user gets a notice whose button raises the hand
                    // through userHandChanged.
                    if (me.isIs_audio_enable()) {
                        AgoraSDKManager.getInstance().muteLocalAudioStream(false);
                        me.setIs_audio_on(true);
                        ivNavAudio.setImageResource(R.drawable.nav_on_audio);
                        MeetingControlConstant.isOpenAudio = true;
                        // 通知组内其他成员音频状态改变
                        MeetingMessage<MsgAudioState> msgMeeting = new MeetingMessage<>();
                        msgMeeting.setCmd(203);
                        MsgAudioState msgAudio = new MsgAudioState();
                        msgAudio.setUser_id(MeetingControlConstant.currUserId);
                        msgAudio.setIs_audio_on(true);
                        msgMeeting.setData(msgAudio);
                        AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
                        if (GlobalConstant.bigViewMember != null) {
                            if (GlobalConstant.bigViewMember.getUser_id() == me.getUser_id()) {
                                GlobalConstant.bigViewMember.setIs_audio_on(true);
                                initBigView();
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                        // 通知服务器音频状态改变
                        FormBody formBody = new FormBody.Builder()
                                .add("user_token", MeetingControlConstant.currUserToken)
                                .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                                .add("is_audio_on", "1")
                                .build();
                        mPresenter.userAudioChange(formBody, false);
                    } else {
                        MeetingMenuUtil.showUltraDialog(this, "", "您已被禁言，发言请举手示意主持人", "举手", 2,
                                () -> userHandChanged(true));
                    }
                } else {
                    // Reached when the limit is full and the camera is off.
                    MeetingMenuUtil.showUltraDialog(this, "", "同时语音人数超过系统限制，无法开启音频", "我知道了", 1, () -> {
                    });
                }
            }
        }

    }

    /**
     * Toggles the local camera with the same structure as muteUserAudio, but also re-sorts member
     * lists and re-runs checkMode, since video drives the layout. isOpen true turns the camera
     * off.
     */
    private void muteUserVideo(boolean isOpen) {
        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // me2 comes from getMemberById2 and is re-sorted in the tile list when its flag changes;
        // me is re-sorted in the full list.
        ScreenVideoMember me2 = GlobalConstant.getMemberById2(MeetingControlConstant.currUserId);
        if (isOpen) {
            // The stream is muted, the icon updated and command 204 broadcast even when me is
            // null.
            AgoraSDKManager.getInstance().muteLocalVideoStream(true);
            ivNavVideo.setImageResource(R.drawable.nav_off_video);

            // 通知组内其他成员视频状态改变
            MeetingMessage<MsgVideoState> msgMeeting = new MeetingMessage<>();
            msgMeeting.setCmd(204);
            MsgVideoState msgVideo = new MsgVideoState();
            msgVideo.setUser_id(MeetingControlConstant.currUserId);
            msgVideo.setIs_video_on(false);
            msgMeeting.setData(msgVideo);
            AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
            if (me != null) {
                me.setIs_video_on(false);
                if (GlobalConstant.bigViewMember != null) {
                    if (GlobalConstant.bigViewMember.getUser_id() == me.getUser_id()) {
                        GlobalConstant.bigViewMember.setIs_video_on(false);
                        initBigView();
                    }
                }
                if (me2 != null) {
                    me2.setIs_video_on(false);
                    GlobalConstant.getInstance().sortScreenMember(me2);
                }
                MeetingControlConstant.isOpenVideo = false;
                GlobalConstant.getInstance().sortAllMember(me);
                // checkMode runs after the flag and sorting change, so the layout sees the camera
                // as off.
                checkMode();
                myAdapter.notifyDataSetChanged();
                // 通知服务器视频状态改变
                FormBody formBody = new FormBody.Builder()
                        .add("user_token", MeetingControlConstant.currUserToken)
                        .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                        .add("is_video_on", "0")
                        .build();
                mPresenter.userVideoChange(formBody, true);
            }
        } else {
            if (me != null) {
                // Same limit rule as for audio, with an open mic skipping the check.
                if (GlobalConstant.avCount() < UltraConstant.AV_COUNT || MeetingControlConstant.isOpenAudio) {
                    // Without video permission nothing happens and no notice is shown.
                    if (me.isIs_video_enable()) {
                        AgoraSDKManager.getInstance().muteLocalVideoStream(false);
                        me.setIs_video_on(true);
                        ivNavVideo.setImageResource(R.drawable.nav_on_video);
                        MeetingControlConstant.isOpenVideo = true;
                        // 通知组内其他成员视频状态改变
                        MeetingMessage<MsgVideoState> msgMeeting = new MeetingMessage<>();
                        msgMeeting.setCmd(204);
                        MsgVideoState msgVideo = new MsgVideoState();
                        msgVideo.setUser_id(MeetingControlConstant.currUserId);
                        msgVideo.setIs_video_on(true);
                        msgMeeting.setData(msgVideo);
                        AgoraSDKManager.getInstance().sendChannelMessage(msgMeeting);
                        if (GlobalConstant.bigViewMember != null) {
                            if (GlobalConstant.bigViewMember.getUser_id() == me.getUser_id()) {
                                GlobalConstant.bigViewMember.setIs_video_on(true);
                                initBigView();
                            }
                        }
                        if (me2 != null) {
                            me2.setIs_video_on(true);
                            GlobalConstant.getInstance().sortScreenMember(me2);
                        }
                        GlobalConstant.getInstance().sortAllMember(me);
                        checkMode();
                        myAdapter.notifyDataSetChanged();
                        // 通知服务器视频状态改变
                        FormBody formBody = new FormBody.Builder()
                                .add("user_token", MeetingControlConstant.currUserToken)
                                .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                                .add("is_video_on", "1")
                                .build();
                        mPresenter.userVideoChange(formBody, false);
                    }
                } else {
                    // Reached when the limit is full and the mic is off.
                    MeetingMenuUtil.showUltraDialog(this, "", "同时开启视频人数超过系统限制，无法开启视频", "我知道了", 1, () -> {
                    });
                }
            }
        }
        // The camera-switch button follows the final flag, whichever branch ran.
        if (MeetingControlConstant.isOpenVideo) {
            ivCameraSwitch.setVisibility(View.VISIBLE);
        } else {
            ivCameraSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * Raises or lowers this user's hand: updates the button, the self record, the server through
     * handSelf and the channel with command 202. The button label set here is what navToolsClick
     * reads on the next tap.
     */
    private void userHandChanged(boolean isUp) {
        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        MeetingMessage<MsgHandUpChange> sendMsg = new MeetingMessage<>();
        sendMsg.setCmd(202);
        MsgHandUpChange msgHandUpChange = new MsgHandUpChange();
        msgHandUpChange.setUser_id(MeetingControlConstant.currUserId);
        // A raise shows its confirmation toast twice, once here and once at the end; a lowering
        // shows one.
        if (isUp) {
            msgHandUpChange.setIs_hand_up(true);
            ivNavHand.setImageResource(R.drawable.nav_up_hand);
            tvNavHand.setText("放下手");
            ToastUtil.makeText(MeetingRoomActivity.this, "已举手");
            if (me != null) {
                me.setIs_hand_up(true);
            }
            FormBody formBody2 = new FormBody.Builder()
                    .add("user_token", MeetingControlConstant.currUserToken)
                    .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                    .add("is_hand_up", "1")
                    .build();
            mPresenter.handSelf(formBody2, true);
        } else {
            msgHandUpChange.setIs_hand_up(false);
            ivNavHand.setImageResource(R.drawable.nav_down_hand);
            tvNavHand.setText("举手");
            if (me != null) {
                me.setIs_hand_up(false);
            }
            FormBody formBody1 = new FormBody.Builder()
                    .add("user_token", MeetingControlConstant.currUserToken)
                    .add("meeting_no", MeetingControlConstant.currMeetingNo + "")
                    .add("is_hand_up", "0")
                    .build();
            mPresenter.handSelf(formBody1, false);
        }
        // The payload is attached after the branch sets the hand flag, then broadcast.
        sendMsg.setData(msgHandUpChange);
        AgoraSDKManager.getInstance().sendChannelMessage(sendMsg);

        if (isUp) {
            ToastUtil.makeText(MeetingRoomActivity.this, "已举手");
        } else {
            ToastUtil.makeText(MeetingRoomActivity.this, "已放下手");
        }
    }

    /**
     * Shared by both chronometers: each tick adds one to totalTime and writes the formatted value
     * to both, overriding the text the chronometers would draw themselves.
     */
    private Chronometer.OnChronometerTickListener tickListener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // totalTime counts ticks, whichever chronometer delivered them.
            totalTime++;
            chronometer.setText(FormatTime(totalTime));
            chronometer2.setText(FormatTime(totalTime));
        }
    };

    /**
     * Called once from joinMeetingRoom after a successful join; stopTime resets the count.
     */
    private void startTime() {
        chronometer.start();
        chronometer2.start();
        chronometer.setOnChronometerTickListener(tickListener);
        chronometer2.setOnChronometerTickListener(tickListener);
    }

    /**
     * Elapsed tick count shown by both timers; reset to 0 by stopTime.
     */
    private int totalTime = 0;

    /**
     * Formats a second count as hh:mm:ss with each part padded to two digits. Example: 3725 gives
     * 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes, 3725 % 60 = 5 seconds, so 01:02:05.
     * Hours are not capped, so 360000 gives 100:00:00.
     */
    private String FormatTime(int time) {
        String hh, mm, ss;
        int nh = time / 60 / 60;
        if (nh > 9) {
            hh = nh + "";
        } else {
            hh = "0" + nh;
        }
        // The remainder by 3600 drops whole hours before dividing into minutes.
        int nm = time % 3600 / 60;
        if (nm > 9) {
            mm = nm + "";
        } else {
            mm = "0" + nm;
        }
        int ns = time % 3600 % 60;
        if (ns > 9) {
            ss = ns + "";
        } else {
            ss = "0" + ns;
        }
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * Stops both timers and resets the count; called on every exit path that leaves the channel.
     */
    private void stopTime() {
        chronometer.stop();
        chronometer2.stop();
        totalTime = 0;
    }

    /**
     * Builds the pager's adapter over data. The callback decides which holder to create and how to
     * bind it from its own currentMode, which the adapter sets through getItemViewType.
     */
    private void initAdapter() {
        myAdapter = mRecyclerView.new PageAdapter(data, new UltraRecyclerView.CallBack() {

            // Shadows the activity's currentMode inside this callback; it holds the last value
            // passed to getItemViewType, not the activity field.
            private int currentMode = 0;


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                final View view;
                // Each mode inflates the audio or video item and sizes it from llMainContent at
                // creation time, so a holder built before layout gets the content size at that
                // moment.
                switch (currentMode) {
                    case 0:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_audio_model, parent, false);
                        // Example: a 1500 by 900 content area gives audio tiles 300 high and 300
                        // wide, a fifth of the height and a third of the width.
                        view.getLayoutParams().height = llMainContent.getHeight() / 5;
                        view.getLayoutParams().width = llMainContent.getWidth() / 3;
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new AudioModeHolder(view);
                    case 1:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight() / 3;
                        view.getLayoutParams().width = llMainContent.getWidth() / 2;
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new VideoModeHolder(view);
                    case 2:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight() / 4;
                        view.getLayoutParams().width = llMainContent.getWidth() / 2;
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new VideoModeHolder(view);
                    case 3:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight();
                        view.getLayoutParams().width = llMainContent.getWidth();
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new VideoModeHolder(view);
                    case 4:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight() / 2;
                        view.getLayoutParams().width = llMainContent.getWidth();
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new VideoModeHolder(view);
                    case 5:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_video_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight() / 2;
                        view.getLayoutParams().width = llMainContent.getWidth() / 2;
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new VideoModeHolder(view);
                    default:
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_audio_model, parent, false);
                        view.getLayoutParams().height = llMainContent.getHeight() / 5;
                        view.getLayoutParams().width = llMainContent.getWidth() / 3;
                        UltraLog.e("width: " + view.getLayoutParams().width);
                        UltraLog.e("height: " + view.getLayoutParams().height);
                        return new AudioModeHolder(view);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Position indexes data directly, so data must already hold the member the adapter
                // asks for.
                ScreenVideoMember member = data.get(position);
                UltraLog.e("----------------------data size: " + data.size());
                UltraLog.e("tag: " + member.toString());
                // The cast below matches because the holder was created under the same mode value.
                switch (currentMode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Live video needs both permission and an open camera; otherwise the
                        // no-video card with name, audio icon and role is shown.
                        if (member.isIs_video_enable() && member.isIs_video_on()) {
                            VideoModeHolder videoHolder = (VideoModeHolder) holder;
                            videoHolder.frameLayout.setVisibility(View.VISIBLE);
                            videoHolder.rlHasVideo.setVisibility(View.VISIBLE);
                            videoHolder.ivUserPlat.setVisibility(View.VISIBLE);
                            videoHolder.bgImageView.setVisibility(View.VISIBLE);
                            videoHolder.rlNoVideo.setVisibility(View.GONE);

                            videoHolder.tvUserName.setText(member.getUser_name());
                            if (member.isIs_audio_on()) {
                                videoHolder.ivUserAudio.setImageResource(R.drawable.meeting_room_on_audio);
                            } else {
                                videoHolder.ivUserAudio.setImageResource(R.drawable.meeting_room_off_audio);
                            }
                            if (member.isIs_admin()) {
                                videoHolder.tvUserRole.setText("主持人");
                            } else {
                                videoHolder.tvUserRole.setText("");
                            }
                            // Unknown platforms keep whatever icon the recycled holder had.
                            switch (member.getPlatform()) {
                                case "android":
                                case "ios":
                                    videoHolder.ivUserPlat.setImageResource(R.drawable.user_plat_phone);
                                    break;
                                case "box":
                                    videoHolder.ivUserPlat.setImageResource(R.drawable.user_plat_box);
                                    break;
                                case "pc":
                                    videoHolder.ivUserPlat.setImageResource(R.drawable.user_plat_pc);
                                    break;
                            }

                            // Self uses local video setup, others remote, each with the member's
                            // own surface view.
                            if (member.isSelf()) {
                                AgoraSDKManager.getInstance().setupLocalVideo(videoHolder.frameLayout, member.getSurfaceView(), member.getUser_id());
                            } else {
                                AgoraSDKManager.getInstance().setupRemoteView(videoHolder.frameLayout, member.getSurfaceView(), member.getUser_id());
                            }
                        } else {
                            VideoModeHolder videoHolder = (VideoModeHolder) holder;
                            // Removing views keeps a recycled holder from showing the previous
                            // member's video behind the no-video card.
                            videoHolder.frameLayout.removeAllViews();
                            videoHolder.rlHasVideo.setVisibility(View.GONE);
                            videoHolder.ivUserPlat.setVisibility(View.GONE);
                            videoHolder.bgImageView.setVisibility(View.GONE);
                            videoHolder.rlNoVideo.setVisibility(View.VISIBLE);

                            videoHolder.tvNVName.setText(member.getUser_name());
                            if (member.isIs_audio_on()) {
                                videoHolder.ivNVAudio.setImageResource(R.drawable.meeting_room_on_audio);
                            } else {
                                videoHolder.ivNVAudio.setImageResource(R.drawable.meeting_room_off_audio);
                            }
                            if (member.isIs_admin()) {
                                videoHolder.tvNVRole.setVisibility(View.VISIBLE);
                            } else {
                                videoHolder.tvNVRole.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case 0:
                    default:
                        // In audio mode every element is made visible again, undoing what
                        // onBindViewHolder2 may have hidden on a recycled holder.
                        AudioModeHolder audioHolder = (AudioModeHolder) holder;
                        audioHolder.itemView.setVisibility(View.VISIBLE);
                        audioHolder.tvName.setVisibility(View.VISIBLE);
                        audioHolder.tvAudioState.setVisibility(View.VISIBLE);
                        audioHolder.ivRole.setVisibility(View.VISIBLE);
                        audioHolder.tvName.setText(member.getUser_name());
                        if (member.isIs_admin()) {
                            audioHolder.ivRole.setVisibility(View.VISIBLE);
                        } else {
                            audioHolder.ivRole.setVisibility(View.GONE);
                        }
                        if (member.isIs_audio_on()) {
                            audioHolder.tvAudioState.setImageResource(R.drawable.meeting_room_on_audio);
                        } else {
                            audioHolder.tvAudioState.setImageResource(R.drawable.meeting_room_off_audio);
                        }
                        break;
                }
            }

            // Blanks a holder instead of showing a member: video holders keep only the background
            // logo, audio holders become invisible but still take their space.
            @Override
            public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
                switch (currentMode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // frameLayout is hidden but not emptied, so any attached video view stays
                        // inside it.
                        VideoModeHolder videoHolder = (VideoModeHolder) holder;
                        videoHolder.rlHasVideo.setVisibility(View.GONE);
                        videoHolder.ivUserPlat.setVisibility(View.GONE);
                        videoHolder.bgImageView.setVisibility(View.VISIBLE);
                        videoHolder.rlNoVideo.setVisibility(View.GONE);
                        videoHolder.frameLayout.setVisibility(View.GONE);
                        break;
                    case 0:
                    default:
                        AudioModeHolder audioHolder = (AudioModeHolder) holder;
                        audioHolder.itemView.setVisibility(View.INVISIBLE);
                        audioHolder.tvName.setVisibility(View.GONE);
                        audioHolder.tvAudioState.setVisibility(View.GONE);
                        audioHolder.ivRole.setVisibility(View.GONE);
                        break;
                }
            }

            // Stores the mode it is given and returns it as the view type, so RecyclerView keeps
            // audio and video holders in separate pools and never hands one layout's holder to
            // another.
            @Override
            public int getItemViewType(int mode) {
                this.currentMode = mode;
                return mode;
            }

            // Opens the enlarged overlay for a tile in modes 1, 4 and 5 when the member's camera
            // is on; mode 2 only shows a toast, and modes 0 and 3 do nothing.
            @Override
            public void onDoubleClick(View view, int position) {
                switch (currentMode) {
                    case 1:
                    case 4:
                    case 5:
                        // Only is_video_on is checked here, not is_video_enable as in the tile
                        // binding.
                        ScreenVideoMember member = data.get(position);
                        if (member.isIs_video_on()) {
                            doubleClickLl.setVisibility(View.VISIBLE);
                            tvDoubleClickName.setText(member.getUser_name());
                            if (member.isIs_admin()) {
                                tvDoubleClickRole.setText("主持人");
                            } else {
                                tvDoubleClickRole.setText("");
                            }

                            if (member.isIs_audio_on()) {
                                ivDoubleClickState.setImageResource(R.drawable.meeting_room_on_audio);
                            } else {
                                ivDoubleClickState.setImageResource(R.drawable.meeting_room_off_audio);
                            }
                            switch (member.getPlatform()) {
                                case "android":
                                case "ios":
                                    ivDoubleClickPlat.setImageResource(R.drawable.user_plat_phone);
                                    break;
                                case "box":
                                    ivDoubleClickPlat.setImageResource(R.drawable.user_plat_box);
                                    break;
                                case "pc":
                                    ivDoubleClickPlat.setImageResource(R.drawable.user_plat_pc);
                                    break;
                            }
                            if (member.isSelf()) {
                                AgoraSDKManager.getInstance().setupLocalVideo(doubleClickFrame, member.getSurfaceView(), member.getUser_id());
                            } else {
                                AgoraSDKManager.getInstance().setupRemoteView(doubleClickFrame, member.getSurfaceView(), member.getUser_id());
                            }
                        }

                        break;
                    // In mode 2 the big view already holds the main speaker, so enlarging a tile
                    // is refused with a toast.
                    case 2:
                        ToastUtil.makeText(MeetingRoomActivity.this, "已有主讲人时，无法浏览");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSingleClick() {
                toggleToolBars();
            }
        });
    }

    /**
     * Taps on the main content area toggle the bars as well.
     */
    @OnClick(R.id.meeting_main_content)
    public void testTool() {
        UltraLog.e("wai ceng danji");
        toggleToolBars();
    }


    // 切换顶部和底部工具栏的显示/隐藏
    private void toggleToolBars() {
        // Shows or hides both bars together. In audio mode 0 nothing happens; otherwise both
        // visible means slide out, anything else means slide in and start the five-second
        // auto-hide.
        if (currentMode == 0) {
            return;
        }
        rlNavBar.clearAnimation();
        rlToolBar.clearAnimation();
        // The bars are treated as a pair: if only one is visible, both are shown.
        if (rlToolBar.getVisibility() == View.VISIBLE && rlNavBar.getVisibility() == View.VISIBLE) {
            rlNavBar.setAnimation(navOut);
            rlToolBar.setAnimation(toolOut);
            rlNavBar.setVisibility(View.GONE);
            rlToolBar.setVisibility(View.GONE);
            // Hiding by hand cancels any pending auto-hide.
            handlerTools.removeCallbacksAndMessages(null);
        } else {
            rlNavBar.setAnimation(navIn);
            rlToolBar.setAnimation(toolIn);
            rlNavBar.setVisibility(View.VISIBLE);
            rlToolBar.setVisibility(View.VISIBLE);
            // Each show posts a new hide five seconds later.
            handlerTools.postDelayed(runnable, 5000);
        }
    }

    /**
     * Enter and exit animations for the nav bar and the tool bar; they must be loaded before the
     * runnable or toggleToolBars use them.
     */
    private void initAnimation() {
        navIn = AnimationUtils.loadAnimation(MeetingRoomActivity.this, R.anim.menu_meeting_anim_enter);
        navOut = AnimationUtils.loadAnimation(MeetingRoomActivity.this, R.anim.menu_meeting_anim_exit);
        toolIn = AnimationUtils.loadAnimation(MeetingRoomActivity.this, R.anim.menu_meeting_anim_enter_tools);
        toolOut = AnimationUtils.loadAnimation(MeetingRoomActivity.this, R.anim.menu_meeting_anim_exit_tools);
    }

    /**
     * Holder for the audio-mode item; ButterKnife binds the annotated fields from the item view in
     * the constructor.
     */
    class AudioModeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_audio_mode_audio)
        ImageView tvAudioState;
        @BindView(R.id.item_audio_mode_name)
        TextView tvName;
        @BindView(R.id.item_audio_mode_role)
        ImageView ivRole;

        AudioModeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the video item, which carries two alternative layouts bound together: the
     * live-video group (frame, name bar, platform icon, background logo) and the no-video card
     * (role, name, audio icon).
     */
    class VideoModeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_view_rtc_view)
        FrameLayout frameLayout;
        @BindView(R.id.item_video_model_user)
        LinearLayout rlHasVideo;
        @BindView(R.id.item_view_rtc_role)
        TextView tvUserRole;
        @BindView(R.id.item_view_rtc_name)
        TextView tvUserName;
        @BindView(R.id.item_view_rtc_plat)
        ImageView ivUserPlat;
        @BindView(R.id.item_view_rtc_audio)
        ImageView ivUserAudio;
        @BindView(R.id.item_video_view_logo)
        ImageView bgImageView;
        @BindView(R.id.item_model_no_video)
        RelativeLayout rlNoVideo;
        @BindView(R.id.item_video_model_role)
        TextView tvNVRole;
        @BindView(R.id.item_video_model_name)
        TextView tvNVName;
        @BindView(R.id.item_video_model_audio)
        ImageView ivNVAudio;

        VideoModeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same teardown as quitMeetingRoom with back 3, but it also clears GlobalConstant.hasLoginRTM
     * and passes has_login false to the home page.
     */
    @Override
    protected void rtmHasLoginOthers() {
        MeetingMessage<MsgLeaveChannel> meetingMessage = new MeetingMessage<>();
        meetingMessage.setCmd(206);
        MsgLeaveChannel leave = new MsgLeaveChannel();
        leave.setUser_id(MeetingControlConstant.currUserId);
        meetingMessage.setData(leave);
        AgoraSDKManager.getInstance().sendChannelMessage(meetingMessage);
        stopTime();
        GlobalConstant.getInstance().clearMeetingData();
        // Cleared after clearMeetingData and before leaving the channel.
        GlobalConstant.hasLoginRTM = false;
        AgoraSDKManager.getInstance().leaveChannel();
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("has_login", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("back", 3);
        startActivity(intent);
    }

    /**
     * Fills list with seven sample members, several sharing id 1001, each with its own newly
     * created surface view.
     */
    private void testData() {
        ScreenVideoMember screenVideoMember = new ScreenVideoMember();
        screenVideoMember.setUser_id(1001);
        screenVideoMember.setUser_name("1111111");
        screenVideoMember.setIs_hand_up(false);
        screenVideoMember.setIs_video_main(false);
        screenVideoMember.setIs_audio_on(true);
        screenVideoMember.setIs_audio_enable(true);
        screenVideoMember.setIs_admin(true);
        screenVideoMember.setIs_video_enable(false);
        screenVideoMember.setIs_video_on(false);
        screenVideoMember.setSelf(true);
        screenVideoMember.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember);

        ScreenVideoMember screenVideoMember2 = new ScreenVideoMember();
        screenVideoMember2.setUser_id(1002);
        screenVideoMember2.setUser_name("2222222");
        screenVideoMember2.setIs_hand_up(false);
        screenVideoMember2.setIs_video_main(true);
        screenVideoMember2.setIs_audio_on(true);
        screenVideoMember2.setIs_audio_enable(true);
        screenVideoMember2.setIs_admin(true);
        screenVideoMember2.setIs_video_enable(false);
        screenVideoMember2.setIs_video_on(false);
        screenVideoMember2.setSelf(true);
        screenVideoMember2.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember2);

        ScreenVideoMember screenVideoMember3 = new ScreenVideoMember();
        screenVideoMember3.setUser_id(1001);
        screenVideoMember3.setUser_name("333333");
        screenVideoMember3.setIs_hand_up(false);
        screenVideoMember3.setIs_video_main(false);
        screenVideoMember3.setIs_audio_on(true);
        screenVideoMember3.setIs_audio_enable(true);
        screenVideoMember3.setIs_admin(true);
        screenVideoMember3.setIs_video_enable(false);
        screenVideoMember3.setIs_video_on(false);
        screenVideoMember3.setSelf(true);
        screenVideoMember3.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember3);

        ScreenVideoMember screenVideoMember4 = new ScreenVideoMember();
        screenVideoMember4.setUser_id(1001);
        screenVideoMember4.setUser_name("4444444");
        screenVideoMember4.setIs_hand_up(false);
        screenVideoMember4.setIs_video_main(false);
        screenVideoMember4.setIs_audio_on(true);
        screenVideoMember4.setIs_audio_enable(true);
        screenVideoMember4.setIs_admin(true);
        screenVideoMember4.setIs_video_enable(false);
        screenVideoMember4.setIs_video_on(false);
        screenVideoMember4.setSelf(true);
        screenVideoMember4.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember4);

        ScreenVideoMember screenVideoMember5 = new ScreenVideoMember();
        screenVideoMember5.setUser_id(1001);
        screenVideoMember5.setUser_name("5555555");
        screenVideoMember5.setIs_hand_up(false);
        screenVideoMember5.setIs_video_main(false);
        screenVideoMember5.setIs_audio_on(true);
        screenVideoMember5.setIs_audio_enable(true);
        screenVideoMember5.setIs_admin(true);
        screenVideoMember5.setIs_video_enable(false);
        screenVideoMember5.setIs_video_on(false);
        screenVideoMember5.setSelf(true);
        screenVideoMember5.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember5);

        ScreenVideoMember screenVideoMember6 = new ScreenVideoMember();
        screenVideoMember6.setUser_id(1001);
        screenVideoMember6.setUser_name("666666");
        screenVideoMember6.setIs_hand_up(false);
        screenVideoMember6.setIs_video_main(false);
        screenVideoMember6.setIs_audio_on(true);
        screenVideoMember6.setIs_audio_enable(true);
        screenVideoMember6.setIs_admin(true);
        screenVideoMember6.setIs_video_enable(false);
        screenVideoMember6.setIs_video_on(false);
        screenVideoMember6.setSelf(true);
        screenVideoMember6.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember6);

        ScreenVideoMember screenVideoMember7 = new ScreenVideoMember();
        screenVideoMember7.setUser_id(1001);
        screenVideoMember7.setUser_name("777777");
        screenVideoMember7.setIs_hand_up(false);
        screenVideoMember7.setIs_video_main(false);
        screenVideoMember7.setIs_audio_on(true);
        screenVideoMember7.setIs_audio_enable(true);
        screenVideoMember7.setIs_admin(true);
        screenVideoMember7.setIs_video_enable(false);
        screenVideoMember7.setIs_video_on(false);
        screenVideoMember7.setSelf(true);
        screenVideoMember7.setSurfaceView(AgoraSDKManager.getInstance().createSurfaceView());
        list.add(screenVideoMember7);
    }
}
