/*
 * Shows the meeting's member list and lets a host act on members, keeping the shared lists in
 * GlobalConstant and the session flags in MeetingControlConstant in step with the RTM channel and
 * the server. Host actions follow one order: change local flags and list entries (the
 * allUserMembers entry, the screen entry from getMemberById2 and bigViewMember), send a
 * MeetingMessage through AgoraSDKManager, redraw the adapter, then post the same change over HTTP
 * through MeetingRoomPresenter. Incoming channel events arrive on meetingCallback, which moves its
 * work to the UI thread. After a reconnect, joinMeetingSuccess, getAllUserInfoSuccess and
 * initialStatus run in that order to rebuild the lists and reapply the user's own audio and video.
 * A kick, a dismissal or a login elsewhere clears meeting data and restarts HomePageActivity in a
 * fresh task.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.dalnevia.ultrameetingagora.R;
import cn.com.dalnevia.ultrameetingagora.adapter.MemberAdapter;
import cn.com.dalnevia.ultrameetingagora.agora.AgoraSDKManager;
import cn.com.dalnevia.ultrameetingagora.base.BaseFragment;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.ScreenVideoMember;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.callback.MeetingCallback;
import cn.com.dalnevia.ultrameetingagora.callback.MemberCallback;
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
import cn.com.dalnevia.ultrameetingagora.rx.bean.Admin;
import cn.com.dalnevia.ultrameetingagora.ui.homepage.HomePageActivity;
import cn.com.dalnevia.ultrameetingagora.ui.settings.MemberReNameActivity;
import cn.com.dalnevia.ultrameetingagora.utils.CommonUtil;
import cn.com.dalnevia.ultrameetingagora.utils.MeetingMenuUtil;
import cn.com.dalnevia.ultrameetingagora.utils.ToastUtil;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import com.google.gson.Gson;

import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;

/**
 * @Description: 成员列表视图所处页面,context为 MemberListFragment
 */
public class MemberListFragment extends BaseFragment<MeetingRoomPresenter> implements MeetingRoomContract.IMeetingRoomView ,MemberListActivity.OnLoginOthers{

    @BindView(R.id.member_list_rv)
    RecyclerView recyclerView;

    /**
     * 设置是否锁定控制内容
     */
    @BindView(R.id.member_list_lock_content)
    LinearLayout llLockContent;

    /**
     * 会议锁定图标
     */
    @BindView(R.id.member_list_iv_lock)
    ImageView ivLocked;

    /**
     * 管理员操作内容所在容器
     */
    @BindView(R.id.member_list_btn_content)
    LinearLayout llAdminContent;

    /**
     * 设置是否锁定 控制按钮文字
     */
    @BindView(R.id.member_list_btn_lock)
    TextView tvLockMode;

    /**
     * 自由模式 按钮
     */
    @BindView(R.id.member_list_sw_free)
    TextView tvSwitchFree;

    /**
     * 举手模式 按钮
     */
    @BindView(R.id.member_list_sw_hand)
    TextView tvSwitchHand;

    /**
     * 主持人举手操作栏
     */
    @BindView(R.id.member_list_hand_bar)
    LinearLayout llHandBar;

    /**
     * 主持人举手操作栏中 举手人数文本
     */
    @BindView(R.id.member_list_hand_num)
    TextView tvHandNum;

    /**
     * Created in initData with GlobalConstant.allUserMembers as its data; code here edits that
     * list directly and then calls notifyDataSetChanged so the rows are redrawn from the changed
     * entries.
     */
    private MemberAdapter adapter;

    /**
     * 当前用户被 主持人 选择了哪一个作为手否菜单的对象
     */
    private int currentSelect;

    // 会议内初始化完成的rtm用户
    List<RtmChannelMember> rtmMembers = new ArrayList<>();

    /**
     * Created anew in each onResume; onDestroy removes all its pending callbacks and messages and
     * drops the reference.
     */
    private Handler mHandler;

    /**
     * 成员列表条目点击回调
     */
    private MemberAdapter.MemberListItemClickListener onMemberListItemClick = new MemberAdapter.MemberListItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Remembers the tapped row. muteRemoteAudio, setAdmin, bigViewChange, handDown and
            // tickUser all read the member at this index of GlobalConstant.allUserMembers when the
            // menu calls back, so a change in list order between the tap and the menu choice would
            // make them act on a different member.
            currentSelect = position;
            UltraLog.e("eeee- isCreator: " + MeetingControlConstant.isCreator);
            // Passes the current user's id, creator and admin flags and the tapped member to the
            // menu; the chosen action comes back through memberMenuCallback, which initEvent
            // registers with MeetingMenuUtil.
            MeetingMenuUtil.showMeetingMenu(getActivity(),MeetingControlConstant.currUserId,MeetingControlConstant.isCreator,MeetingControlConstant.isAdmin,GlobalConstant.allUserMembers.get(position));
        }
    };

    /**
     * 成员列表菜单点击后回调
     */
    private MemberCallback memberMenuCallback = new MemberCallback() {
        @Override
        public void userAudioChange() {
            // Toggles the current user's own microphone: isOpenAudio true means it is on, so it is
            // passed as the mute argument. control is false, so the is_audio_enable flag is left
            // alone and opening still depends on the host having allowed speech.
            muteUserAudio(MeetingControlConstant.isOpenAudio,false);
        }

        @Override
        public void muteRemoteAudio() {
            // Toggles whether the selected member may speak. One user can be held as up to three
            // objects, the allUserMembers entry, the screen entry and bigViewMember, and each copy
            // that exists is changed so every view shows the same state.
            ScreenVideoMember member = GlobalConstant.allUserMembers.get(currentSelect); // 对象
            // getMemberById2 gives the entry that sortScreenMember handles elsewhere in this
            // class; it can be null, which is why each use below is guarded.
            ScreenVideoMember screenMember = GlobalConstant.getMemberById2(member.getUser_id());
            // ======================================发 rtm 通知===============================
            MeetingMessage<MsgAudioChange> change = new MeetingMessage<>();
            MsgAudioChange audioChange = new MsgAudioChange();
            audioChange.setUser_id(member.getUser_id());
            change.setCmd(105);
            // Muting clears both is_audio_enable and is_audio_on; unmuting sets only
            // is_audio_enable, so the member is allowed to speak but their microphone stays off
            // until they open it themselves.
            if(member.isIs_audio_enable()){
                // 禁言对方
                audioChange.setIs_audio_enable(false);
                member.setIs_audio_enable(false);
                member.setIs_audio_on(false);
                if(screenMember != null){
                    screenMember.setIs_audio_enable(false);
                    screenMember.setIs_audio_on(false);
                }
                // 当前对方是主讲者
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_audio_enable(false);
                    GlobalConstant.bigViewMember.setIs_audio_on(false);
                }
            }else {
                // 取消禁言
                audioChange.setIs_audio_enable(true);
                member.setIs_audio_enable(true);
                if(screenMember != null){
                    screenMember.setIs_audio_enable(true);
                }
                // 当前对方是主讲者
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_audio_enable(true);
                }
            }
            change.setData(audioChange);
            // The channel notice is sent with the local state already flipped, and the HTTP
            // request follows after the redraw.
            AgoraSDKManager.getInstance().sendChannelMessage(change);
            // 刷新视图
            adapter.notifyDataSetChanged();
            // ======================================发 Http 通知===============================
            FormBody body = new FormBody.Builder()
                    .add("user_token",MeetingControlConstant.currUserToken)
                    .add("meeting_no",MeetingControlConstant.currMeetingNo+"")
                    .add("user_id",""+member.getUser_id())
                    .add("is_audio_enable",""+member.isIs_audio_enable())
                    .build();
            // The flag is read after the toggle, so the second argument is true when this call
            // muted the member. For example, an enabled member becomes disabled, the body carries
            // is_audio_enable=false and the argument is true.
            mPresenter.muteRemoteAudio(body,!member.isIs_audio_enable());
        }

        @Override
        public void reName() {
            // 跳转到改名页面
            Intent intent = new Intent(getActivity(), MemberReNameActivity.class);
            intent.putExtra("mode",1);
            // Uses the current user's own name and id, not the member at currentSelect, and sends
            // mode 1 to the rename screen.
            intent.putExtra("oldName",MeetingControlConstant.currUserName);
            intent.putExtra("memberId",MeetingControlConstant.currUserId);
            startActivity(intent);
        }

        @Override
        public void setAdmin() {
            // Swaps the host role between the current user and the selected member. If the
            // selected member is host, the current user takes the role and they lose it; otherwise
            // they gain it and the current user gives it up. Either way both sides change, and
            // each side's copies in allUserMembers, the screen list and bigViewMember are updated.
            ScreenVideoMember member = GlobalConstant.allUserMembers.get(currentSelect);
            ScreenVideoMember screenMember = GlobalConstant.getMemberById2(member.getUser_id());
            // rtmAPI 来通知管理员变更
            MeetingMessage<List<MsgAdminChange>> change = new MeetingMessage<>();
            change.setCmd(101);
            String operation;
            List<MsgAdminChange> changeList = new ArrayList<>();
            MsgAdminChange currAdmin = new MsgAdminChange(); // 自己
            MsgAdminChange selectAdmin = new MsgAdminChange(); // 选择的用户
            Admin add = new Admin();
            Admin delete = new Admin();
            // 如果选定成员为主持人 则取消主持人
            ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
            // me is the current user's allUserMembers entry and me2 their screen entry; me2 may be
            // null, so it is checked before use.
            ScreenVideoMember me2 = GlobalConstant.getMemberById2(MeetingControlConstant.currUserId);
            if(member.isIs_admin()){
                // 取消对方主持人资格,取消完毕自己变为主持人
                currAdmin.setUser_id(MeetingControlConstant.currUserId);
                currAdmin.setIs_admin(true);
                selectAdmin.setUser_id(member.getUser_id());
                selectAdmin.setIs_admin(false);
                // 请求参数 添加的用户
                add.setUser_id(MeetingControlConstant.currUserId);
                add.setIs_admin(true);
                // 请求参数 删除的用户,选定用户设置为普通用户
                delete.setUser_id(member.getUser_id());
                delete.setIs_admin(false);
                // operation only picks the toast shown below; it is not put into the RTM message
                // or the HTTP body.
                operation = "chancel_admin";
                // 我
                me.setIs_admin(true);
                if(me2 != null){
                    me2.setIs_admin(true);
                }
                // 我在主讲
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == MeetingControlConstant.currUserId){
                    GlobalConstant.bigViewMember.setIs_admin(true);
                }
                // 对方 设置不是主持人
                member.setIs_admin(false);
                if(screenMember != null){
                    screenMember.setIs_admin(false);
                }
                // 对方在主讲
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_admin(false);
                }
                // isAdmin drives initAdminOpera and the hand bar further down, so it is set before
                // they run.
                MeetingControlConstant.isAdmin = true;
            }else{
                // 设置对方是主持人,如果我是创建人操作为 普通设置,否则移交权限
                operation = MeetingControlConstant.isCreator?"set_admin":"yijiao_admin";
                currAdmin.setUser_id(MeetingControlConstant.currUserId);
                currAdmin.setIs_admin(false);
                selectAdmin.setUser_id(member.getUser_id());
                selectAdmin.setIs_admin(true);
                // 请求参数 删除的用户,自己设置为普通用户
                delete.setUser_id(MeetingControlConstant.currUserId);
                delete.setIs_admin(false);
                // 请求参数 添加的用户,选定用户设置为主持人
                add.setUser_id(member.getUser_id());
                add.setIs_admin(true);
                me.setIs_admin(false);
                if(me2 != null){
                    me2.setIs_admin(false);
                }
                // 我在主讲
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == MeetingControlConstant.currUserId){
                    GlobalConstant.bigViewMember.setIs_admin(false);
                }
                // 对方 变管理员
                member.setIs_admin(true);
                if(screenMember != null){
                    screenMember.setIs_admin(true);
                }
                // 对方在主讲
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_admin(true);
                }
                // The current user is no longer host after handing the role on, which hides the
                // host controls and the hand bar below.
                MeetingControlConstant.isAdmin = false;
            }
            changeList.add(currAdmin);
            changeList.add(selectAdmin);
            // The RTM payload lists the current user first and the selected member second, each
            // with the admin flag they now hold.
            change.setData(changeList);
            AgoraSDKManager.getInstance().sendChannelMessage(change);
            if("chancel_admin".equals(operation)){
                ToastUtil.makeText(getActivity(),"收回主持人权限成功");
            }else if ("yijiao_admin".equals(operation) || "set_admin".equals(operation)){
                ToastUtil.makeText(getActivity(),"移交成功");
            }
            // Both lists are re-sorted around the changed member once the flags are final; the
            // screen list only when the member has an entry there.
            GlobalConstant.getInstance().sortAllMember(member);
            if(screenMember != null){
                GlobalConstant.getInstance().sortScreenMember(screenMember);
            }
            adapter.notifyDataSetChanged();
            initAdminOpera();
            // The hand bar is shown to a host only: with 0 raised hands it is hidden, with 3 it
            // reads 举手(3).
            if(MeetingControlConstant.isAdmin){
                int count = GlobalConstant.getInstance().getHandUpNum();
                if(count == 0){
                    llHandBar.setVisibility(View.GONE);
                }else {
                    tvHandNum.setText("举手("+count+")");
                    llHandBar.setVisibility(View.VISIBLE);
                }
            }else {
                llHandBar.setVisibility(View.GONE);
            }
            // ========= Http ===========
            Admin[] admins = new Admin[2];
            admins[0] = delete;
            admins[1] = add;
            FormBody body = new FormBody.Builder()
                    .add("user_token",MeetingControlConstant.currUserToken)
                    .add("meeting_no",MeetingControlConstant.currMeetingNo+"")
                    .add("handle_admin",new Gson().toJson(admins))
                    .build();
            mPresenter.changeAdmin(body);
        }

        @Override
        public void bigViewChange() {
            // 先把前一主讲人放入最前面
            GlobalConstant.getInstance().removeBigMemberForScreen();
            // Makes the selected member the presenter or returns them to normal video. A presenter
            // is held in bigViewMember and kept out of screenVideoMembers, while normal members
            // live in screenVideoMembers, so each switch moves the member between the two.
            ScreenVideoMember member = GlobalConstant.allUserMembers.get(currentSelect); // 对象
            // 发通知可以共用一个变量
            MeetingMessage<List<MsgVideoBig>> change = new MeetingMessage<>();
            // 是否升级为主讲人视频
            List<MsgVideoBig> msgBigs = new ArrayList<>();
            change.setCmd(103);
            MsgVideoBig msgVideoNormal = new MsgVideoBig(); // 描述 选定成员是之前已经是否是主讲
            msgVideoNormal.setUser_id(member.getUser_id());

            // Demoting puts the member back into screenVideoMembers, clears bigViewMember and
            // re-sorts both lists around them.
            if(member.isIs_video_main()){
                // 更改为普通视频
                msgVideoNormal.setIs_video_main(false);
                member.setIs_video_main(false);
                GlobalConstant.bigViewMember = null;// 变为普通视频大小
                GlobalConstant.screenVideoMembers.add(member);
                // Sorting right after the add places the returned member within the screen list.
                GlobalConstant.getInstance().sortScreenMember(member);
                GlobalConstant.getInstance().sortAllMember(member);
            }else {
                // 更改为主讲视频
                msgVideoNormal.setIs_video_main(true);
                // When someone else presents, they are demoted first and their entry goes into the
                // message ahead of the selected member; with A presenting and B selected the
                // payload is [{A,false},{B,true}].
                if(GlobalConstant.bigViewMember != null){
                    MsgVideoBig msgVideoBig = new MsgVideoBig();
                    msgVideoBig.setUser_id(GlobalConstant.bigViewMember.getUser_id());
                    msgVideoBig.setIs_video_main(false);
                    GlobalConstant.bigViewMember.setIs_video_main(false);
                    msgBigs.add(msgVideoBig);// 之前的主讲人视频更改为普通视频
                    GlobalConstant.screenVideoMembers.add(GlobalConstant.bigViewMember);
                    GlobalConstant.getInstance().sortScreenMember(GlobalConstant.bigViewMember);
                    GlobalConstant.getInstance().sortAllMember(GlobalConstant.bigViewMember);
                }
                // 删除之前普通列表中的选定成员
                Iterator<ScreenVideoMember> iterator = GlobalConstant.screenVideoMembers.iterator();
                while (iterator.hasNext()){
                    ScreenVideoMember screenMember = iterator.next();
                    if(screenMember.getUser_id() == member.getUser_id()){
                        iterator.remove();
                    }
                }
                member.setIs_video_main(true);
                // Set only after the screen entries are removed, so the new presenter is held in
                // bigViewMember alone.
                GlobalConstant.bigViewMember = member;// 变为主讲视频
            }
            // 最后加上选定成员
            msgBigs.add(msgVideoNormal);
            change.setData(msgBigs);
            AgoraSDKManager.getInstance().sendChannelMessage(change);
            // 刷新视图
            adapter.notifyDataSetChanged();
            // =============== 发 Http 通知 ===========================================================
            FormBody body = new FormBody.Builder()
                    .add("user_token",MeetingControlConstant.currUserToken)
                    .add("meeting_no",MeetingControlConstant.currMeetingNo+"")
                    .add("user_id",""+member.getUser_id())
                    .add("handle_video_main",new Gson().toJson(msgBigs))
                    .build();
            UltraLog.e("-------- " + body.toString());
            UltraLog.e("-------- " + new Gson().toJson(msgBigs));
            mPresenter.changeBigView(body);
        }

        @Override
        public void handDown() {
            // Lowers the selected member's hand in their allUserMembers entry only; the server
            // receives is_hand_up as the string 0.
            ScreenVideoMember member = GlobalConstant.allUserMembers.get(currentSelect); // 对象
            // ======================================发 rtm 通知===============================
            MeetingMessage<MsgHandUpChange> change = new MeetingMessage<>();
            MsgHandUpChange handUpChange = new MsgHandUpChange();
            handUpChange.setUser_id(member.getUser_id());
            change.setCmd(102);
            member.setIs_hand_up(false);
            handUpChange.setIs_hand_up(false);
            change.setData(handUpChange);
            // ============ 两个通道发通知 =============
            AgoraSDKManager.getInstance().sendChannelMessage(change);
            // The toast shows before the request is posted, so it reflects the local change rather
            // than the server's answer.
            ToastUtil.makeText(getActivity(),"操作成功");
            adapter.notifyDataSetChanged();
            FormBody body = new FormBody.Builder()
                    .add("user_token",MeetingControlConstant.currUserToken)
                    .add("meeting_no",MeetingControlConstant.currMeetingNo+"")
                    .add("user_id",""+member.getUser_id())
                    .add("is_hand_up","0")
                    .build();
            mPresenter.handDown(body);
        }

        @Override
        public void tickUser() {
            // Removes the selected member. The channel is told first, and a receiver whose own id
            // matches quits in onUserKicked; then every entry with that id is dropped from both
            // lists and bigViewMember is cleared if they were presenting, before the server is
            // asked.
            ScreenVideoMember member = GlobalConstant.allUserMembers.get(currentSelect); // 对象
            // ======================================发 rtm 通知===============================
            MeetingMessage<MsgUserKicked> change = new MeetingMessage<>();
            MsgUserKicked kicked = new MsgUserKicked();
            kicked.setUser_id(member.getUser_id());
            change.setCmd(104);
            change.setData(kicked);
            // ============ 两个通道发通知 =============
            AgoraSDKManager.getInstance().sendChannelMessage(change);
            // The name is read here, while the member object is still at hand before the removals
            // below.
            ToastUtil.makeText(getActivity(),"已将" + member.getUser_name() + "移出会议");
            //------------------------ 移除监听到的 allUserMembers 之中 ----------------------------
            Iterator<ScreenVideoMember> iterator = GlobalConstant.allUserMembers.iterator();
            while (iterator.hasNext()){
                ScreenVideoMember screenMember = iterator.next();
                if(screenMember.getUser_id() == member.getUser_id()){
                    iterator.remove();
                }
            }
            // ------------------- 删除准备在视频窗中绘制的成员 --------------
            Iterator<ScreenVideoMember> iterator1 = GlobalConstant.screenVideoMembers.iterator();
            while (iterator1.hasNext()){
                ScreenVideoMember screenMember = iterator1.next();
                if(screenMember.getUser_id() == member.getUser_id()){
                    iterator1.remove();
                }
            }
            if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                GlobalConstant.bigViewMember = null;
            }
            // -------------------------------------------------------------------------
            adapter.notifyDataSetChanged();
            // The server request takes the token, the meeting number and the removed id as
            // separate arguments rather than a form body.
            mPresenter.tickUser(MeetingControlConstant.currUserToken,MeetingControlConstant.currMeetingNo,member.getUser_id());
        }
    };


    /**
     * 会议内 rtm 管了回调
     */
    private MeetingCallback meetingCallback = new MeetingCallback(){

        @Override
        public void onJoinChannelSelfSuccess(String channelName, int uid) {

        }

        // Handlers below that touch views or lists post their work with runOnUiThread, because
        // Android views must only be changed on the main thread.
        @Override
        public void onRemoteUserJoined(int uid) {
            // 其他有成员加入,RTC 使用 ==============
            getActivity().runOnUiThread(()->{
                // Looks the joining uid up over HTTP; getUserInfoSuccess then adds the member,
                // updates the title count and redraws.
                mPresenter.getUserInfoById(MeetingControlConstant.currUserToken,MeetingControlConstant.currMeetingNo,uid);
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted, boolean isCurrentBigView) {
            // 成员更改 了音频状态
            getActivity().runOnUiThread(()->{
                // Only redraws; this fragment changes no flag for the event.
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted, boolean isCurrentBigView) {
            // 成员更改 了视频状态
            getActivity().runOnUiThread(()->{
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onAudioRouteChanged(int routing) {

        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {

        }

        @Override
        public void onOffline(int uid, int reason) {

        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height) {

        }

        @Override
        public void onFirstRemoteAudioFrame(int uid) {

        }

        @Override
        public void onRejoinChannelSelfSuccess(String channelName, int uid) {

        }

        // UltraMeeting ========================================================================
        @Override
        public void onLeaveChannel(int uid) {
            // 成员离开 RTM 回调
            getActivity().runOnUiThread(()->{
                // 如果主持人掉线了
                checkAdminLeave(uid);
                // checkAdminLeave reads the leaving member's admin flag through getMemberById, so
                // it is called before GlobalConstant's onUserLeave handles the uid; the title
                // count is then recomputed from allUserMembers.
                GlobalConstant.getInstance().onUserLeave(uid);
                ((MemberListActivity)getActivity()).changNum("成员("+GlobalConstant.allUserMembers.size()+")");
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onRtmConnectionStateChanged(int state, int reason) { // RTM
            // RTM 连接状态切换回调
            getActivity().runOnUiThread(()->{
                // 重连后重新请求入会
                if(reason == 2 && MeetingControlConstant.isReConnect){
                    UltraLog.e("tag ::::: chonglian qu qingqiu");
                    FormBody body = new FormBody.Builder()
                            .add("user_token", MeetingControlConstant.currUserToken)
                            .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                            .add("user_name", MeetingControlConstant.currUserName)
                            .add("platform", MeetingControlConstant.currPlatform)
                            .build();
                    // The join body carries the stored token, meeting number, user name and
                    // platform from MeetingControlConstant.
                    mPresenter.userJoinMeeting(body);
                }
            });
        }

        @Override
        public void onPeerMessageReceived(RtmMessage rtmMessage, String peerId) {

        }

        @Override
        public void onMeetingLockStateChanged(MsgLockedChange change, int userId) {
            // 会议内锁定状态改变
        }

        @Override
        public void onMemberCountUpdated(int i) {
            // The count shown comes from allUserMembers.size(), not from the argument i.
            getActivity().runOnUiThread(()->{
                ((MemberListActivity)getActivity()).changNum("成员("+GlobalConstant.allUserMembers.size()+")");

            });
        }

        @Override
        public void onUserNameChanged(MsgNameChange msgNameChange, int userId, boolean isCurrentBigView) {
            getActivity().runOnUiThread(()->{
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onUserAdminChanged(List<MsgAdminChange> msgAdminChanges, int userId, boolean isCurrentBigView) {
            getActivity().runOnUiThread(()->{
                // Only the entry naming the current user shows a toast and changes the hand bar;
                // after the loop initAdminOpera shows or hides the host controls from
                // MeetingControlConstant.isAdmin.
                for(MsgAdminChange admin : msgAdminChanges){
                    if(admin.getUser_id() == MeetingControlConstant.currUserId){
                        if(admin.isIs_admin()){
                            ToastUtil.makeText(getActivity(),"您已成为主持人");
                            // A new host sees the current raised-hand count at once, hidden when
                            // it is 0.
                            int count = GlobalConstant.getInstance().getHandUpNum();
                            if(count == 0){
                                llHandBar.setVisibility(View.GONE);
                            }else {
                                tvHandNum.setText("举手("+count+")");
                                llHandBar.setVisibility(View.VISIBLE);
                            }
                        }else{
                            ToastUtil.makeText(getActivity(),"主持人权限已被收回");
                            llHandBar.setVisibility(View.GONE);
                        }
                    }
                }
                initAdminOpera();
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onUserAudioChanged(MsgAudioChange msgAudioChange, int userId, boolean isCurrentBigView) {
            getActivity().runOnUiThread(()->{
                adapter.notifyDataSetChanged();
                // Only an MsgAudioChange aimed at the current user opens a dialog. Allowing speech
                // only offers to open the microphone, with control false, so opening relies on the
                // entry's is_audio_enable already being true; a mute turns the microphone off at
                // once, while the notice is still on screen.
                if(msgAudioChange.getUser_id() == MeetingControlConstant.currUserId){
                    if(msgAudioChange.isIs_audio_enable()){
                        // 如果允许发言，弹框提示是否开启音频
                        MeetingMenuUtil.showUltraDialog2(getActivity(),"","主持人已允许您发言，是否开启音频", "开启",()->{
                            muteUserAudio(false,false);
                        });
                    }else {
                        // 如果禁言，弹框提示被禁言
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","主持人已将您禁言", "我知道了",1,()->{
                        });
                        // control is false, so only is_audio_on and the local stream change here.
                        muteUserAudio(true,false);
                    }
                }
            });
        }

        @Override
        public void onUserVideoChanged(MsgVideoChange msgVideoChange, int userId) {
            getActivity().runOnUiThread(()->{
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onBigViewChanged(List<MsgVideoBig> msgVideoBigs, int userId) {
            // 成员收到会议中视频变更通知
            getActivity().runOnUiThread(()->{
                // Shows a toast only when the current user is named, choosing the text from that
                // entry's is_video_main flag.
                for(MsgVideoBig big : msgVideoBigs){
                    if(big.getUser_id() == MeetingControlConstant.currUserId){
                        if(big.isIs_video_main()){
                            ToastUtil.makeText(getActivity(),"您已成为主讲者");
                        }else {
                            ToastUtil.makeText(getActivity(),"主持人将您取消主讲");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onHandStateChanged(MsgHandUpChange msgHandUpChange, int userId) {
            // 成员收到会议中举手状态修改
            getActivity().runOnUiThread(()->{
                // Only a host gets the raised-hand toast and the hand bar refresh; the toast also
                // needs the member to be found and is_hand_up true, so a lowered hand only updates
                // the count.
                if(MeetingControlConstant.isAdmin){
                    ScreenVideoMember member = GlobalConstant.getMemberById(msgHandUpChange.getUser_id());
                    if(member != null && msgHandUpChange.isIs_hand_up() == true){
                        ToastUtil.makeText(getActivity(), member.getUser_name() + "举手中...");
                    }
                }
                if(MeetingControlConstant.isAdmin){
                    int count = GlobalConstant.getInstance().getHandUpNum();
                    if(count == 0){
                        llHandBar.setVisibility(View.GONE);
                    }else {
                        tvHandNum.setText("举手("+count+")");
                        llHandBar.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onUserLeftRtm(MsgUserLeft msgUserLeft) {
        }

        @Override
        public void onUserKicked(MsgUserKicked msgUserKicked, int userId, boolean isCurrentBigView) {
            getActivity().runOnUiThread(()->{
                // A kick aimed at the current user leaves with back value 1; any other id only
                // redraws.
                if(msgUserKicked.getUser_id() == MeetingControlConstant.currUserId){
                    quitMeetingRoom(1);
                }else {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMeetingDismissed(MsgMeetingDismissed msgMeetingDismissed, int userId) {
            // 成员收到会议解散通知
            getActivity().runOnUiThread(()->{
                // A dismissal leaves with back value 2.
                quitMeetingRoom(2);
            });
        }

        @Override
        public void onMuteAll(MsgMuteAllAudio msgMuteAllAudio, int userId) {
            getActivity().runOnUiThread(()->{
                // Free mode offers a non-host, non-presenter user the chance to open audio unless
                // their entry already allows speech; a missing entry also gets the dialog. The
                // dialog calls muteUserAudio with control true, which also sets is_audio_enable.
                // Hosts and the presenter get no dialog.
                if(msgMuteAllAudio.isIs_audio_free()){
                    MeetingControlConstant.isAudioFree = true;
                    // 如果当前用户不是管理员, 如果是主持人,不要进行下面操作
                    if(!MeetingControlConstant.isAdmin){
                        // 如果当前用户不是主讲人
                        if(GlobalConstant.bigViewMember == null || GlobalConstant.bigViewMember.getUser_id() != MeetingControlConstant.currUserId){
                            ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
                            // 如果当前用户已可发言，则不需要提示
                            if(me == null || !me.isIs_audio_enable()){
                                MeetingMenuUtil.showUltraDialog2(getActivity(),"","主持人已允许您发言，是否开启音频", "开启",()->{
                                    muteUserAudio(false,true);
                                });
                            }
                        }
                    }
                }else{
                        // 如果当前用户不是管理员
                        if(!MeetingControlConstant.isAdmin){
                            // 如果当前用户不是主讲人
                            if(GlobalConstant.bigViewMember == null || GlobalConstant.bigViewMember.getUser_id() != MeetingControlConstant.currUserId){
                                ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
                                // 如果自己已被禁言，则不需要再提示
                                if(me != null && !me.isIs_audio_enable()){
                                    UltraLog.e("null or dont have");
                                    UltraLog.e("me: " + me.toString());
                                } else {
                                    MeetingMenuUtil.showUltraDialog(getActivity(),"","您已被禁言，发言请举手示意主持人", "举手",2,()->{
                                        userHandChanged();
                                    });
                                    // 将当前成员自己禁言
                                    muteUserAudio(true,true);
                                }
                            }
                        }
                    // The free branch sets isAudioFree before its checks, this branch after them;
                    // both end with the flag matching the message.
                    MeetingControlConstant.isAudioFree = false;
                }
                // muteAll then applies the new mode to every entry in both lists, after the
                // current user's own handling above.
                muteAll(!msgMuteAllAudio.isIs_audio_free());
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onAdminChange(MsgAdminChange msgAdminChange, int userId) {
            // 成员收到会议中管理员角色变更通知
            getActivity().runOnUiThread(()->{
                // Only a gained role for the current user shows a toast; a lost role shows nothing
                // here.
                if(msgAdminChange.getUser_id() == MeetingControlConstant.currUserId){
                    if(msgAdminChange.isIs_admin()){
                        ToastUtil.makeText(getActivity(),"您已称为主持人");
                    }
                }
                adapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onHandDownAll(MsgHandDownAll msgHandDownAll, int userId) {
            // 成员收到会议中全员举手还原通知
            getActivity().runOnUiThread(()->{
                adapter.notifyDataSetChanged();
            });
        }
        // UltraMeeting end========================================================================

    };


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_member_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter is built here and wired to this fragment as its view and to a new
        // MeetingRoomModel; every later mPresenter call depends on this.
        mPresenter = new MeetingRoomPresenter();
        mPresenter.attachView(this);
        mPresenter.registerModel(new MeetingRoomModel());
        initAdminOpera();
    }

    /**
     * Shows the host control area only when MeetingControlConstant.isAdmin is true and styles the
     * lock button and the free/hand switch from isLocked and isAudioFree. It is called again after
     * a host change, in onResume and in setSelfAdmin, since those flags can change.
     */
    private void initAdminOpera(){
        if(MeetingControlConstant.isAdmin){
            llAdminContent.setVisibility(View.VISIBLE);
            // 锁定,解锁状态
            if(MeetingControlConstant.isLocked){
                llLockContent.setBackgroundResource(R.drawable.shape_et_bg_blue);
                tvLockMode.setText("解锁会议");
                tvLockMode.setTextColor(Color.parseColor("#5388FE"));
                ivLocked.setImageResource(R.drawable.member_list_lock);
            }else{
                llLockContent.setBackgroundResource(R.drawable.shape_et_bg_normal);
                tvLockMode.setText("锁定会议");
                tvLockMode.setTextColor(Color.parseColor("#333333"));
                ivLocked.setImageResource(R.drawable.member_list_un_lock);
            }
            // 自由与举手模式
            if(MeetingControlConstant.isAudioFree){
                tvSwitchFree.setBackgroundResource(R.drawable.shape_switch_btn_blue_left_bg);
                tvSwitchHand.setBackgroundResource(R.drawable.shape_switch_btn_white_right_bg);
                tvSwitchFree.setTextColor(Color.parseColor("#FFFFFF"));
                tvSwitchHand.setTextColor(Color.parseColor("#333333"));
            } else {
                tvSwitchHand.setBackgroundResource(R.drawable.shape_switch_btn_blue_right_bg);
                tvSwitchFree.setBackgroundResource(R.drawable.shape_switch_btn_white_left_bg);
                tvSwitchHand.setTextColor(Color.parseColor("#FFFFFF"));
                tvSwitchFree.setTextColor(Color.parseColor("#333333"));

            }
            // 锁定,解锁状态
            if(MeetingControlConstant.isLocked){
                llLockContent.setBackgroundResource(R.drawable.shape_et_bg_blue);
                tvLockMode.setText("解锁会议");
                tvLockMode.setTextColor(Color.parseColor("#5388FE"));
                ivLocked.setImageResource(R.drawable.member_list_lock);
            }else{
                llLockContent.setBackgroundResource(R.drawable.shape_et_bg_normal);
                tvLockMode.setText("锁定会议");
                tvLockMode.setTextColor(Color.parseColor("#333333"));
                ivLocked.setImageResource(R.drawable.member_list_un_lock);
            }
        }else {
            llAdminContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((MemberListActivity)getActivity()).changNum("成员("+GlobalConstant.allUserMembers.size()+")");
        // The title count and the adapter both read GlobalConstant.allUserMembers; row taps go to
        // onMemberListItemClick.
        adapter = new MemberAdapter(MeetingControlConstant.currUserId,false);
        adapter.setData(GlobalConstant.allUserMembers);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setMemberListItemClickListener(onMemberListItemClick);
    }

    @Override
    protected void initEvent() {
        // 会议菜单设置回调监听
        MeetingMenuUtil.setCallback(memberMenuCallback);
        AgoraSDKManager.getInstance().setMeetingCallback(meetingCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler = new Handler();
        UltraLog.e("fragment onResume");
        // Recomputed on every resume from the static flags, so returning from another screen shows
        // the current host state and raised-hand count.
        if(MeetingControlConstant.isAdmin){
            int count = GlobalConstant.getInstance().getHandUpNum();
            if(count == 0){
                llHandBar.setVisibility(View.GONE);
            }else {
                tvHandNum.setText("举手("+count+")");
                llHandBar.setVisibility(View.VISIBLE);
            }
        }else {
            llHandBar.setVisibility(View.GONE);
        }
        // 刷新 主持人状态
        initAdminOpera();
        // isReName is a one-shot flag: the toast shows once and the flag is reset so the next
        // resume does not repeat it.
        if(MeetingControlConstant.isReName){
            ToastUtil.makeText(getActivity(),"已修改成功");
            MeetingControlConstant.isReName = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新会议模式:自由麦/举手麦
     */
    @OnClick({R.id.member_list_sw_hand,R.id.member_list_sw_free})
    public void changeMeetingMode(View view){
        // 点的是当前模式时不通知
        if((view.getId() == R.id.member_list_sw_free) == MeetingControlConstant.isAudioFree){
            return;
        }
        // 都只需修改UI状态,和通知rtm更新用户MsgAudioChange状态
        MeetingMessage<MsgMuteAllAudio> change = new MeetingMessage<>();
        MsgMuteAllAudio audio = new MsgMuteAllAudio();
        change.setCmd(106);
        switch (view.getId()){
            case R.id.member_list_sw_hand:
                if(MeetingControlConstant.isAudioFree){
                    audio.setIs_audio_free(false);
                    tvSwitchHand.setBackgroundResource(R.drawable.shape_switch_btn_blue_right_bg);
                    tvSwitchFree.setBackgroundResource(R.drawable.shape_switch_btn_white_left_bg);
                    tvSwitchHand.setTextColor(Color.parseColor("#FFFFFF"));
                    tvSwitchFree.setTextColor(Color.parseColor("#333333"));
                    // 非主持人成员变为禁言,同时记录已禁言
                    MeetingControlConstant.isAudioFree = false;
                    // changeMode(false) takes speech away from every non-host entry in both lists.
                    changeMode(false);
                }
                break;
            case R.id.member_list_sw_free:
                if(!MeetingControlConstant.isAudioFree){
                    audio.setIs_audio_free(true);
                    tvSwitchFree.setBackgroundResource(R.drawable.shape_switch_btn_blue_left_bg);
                    tvSwitchHand.setBackgroundResource(R.drawable.shape_switch_btn_white_right_bg);
                    tvSwitchFree.setTextColor(Color.parseColor("#FFFFFF"));
                    tvSwitchHand.setTextColor(Color.parseColor("#333333"));
                    // 所有成员恢复发言权
                    MeetingControlConstant.isAudioFree = true;
                    // changeMode(true) gives speech back to every entry, bigViewMember included.
                    changeMode(true);
                }
                break;
        }
        // is_audio_free is set only inside the switch; passing the early return means the matching
        // branch above ran.
        change.setData(audio);
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        adapter.notifyDataSetChanged();
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                .add("is_audio_free", MeetingControlConstant.isAudioFree+"")
                .build();
        // The body reads isAudioFree after the flip, so it carries the new mode; the second
        // argument names the setting being updated.
        mPresenter.updateMeetingRoomInfo(body,"audio_free");
    }

    /**
     * 锁定/解锁会议
     */
    @OnClick({R.id.member_list_lock_content})
    public void lockedMeeting(){
        // 1. 动态更改 UI 状态
        MeetingMessage<MsgLockedChange> change = new MeetingMessage<>();
        // The UI and message are built from the old isLocked, which is flipped only afterwards.
        // Starting unlocked, the button shows 解锁会议, the message carries is_locked true, the lock
        // toast shows, isLocked becomes true and the body sends is_locked=true.
        change.setCmd(107);
        MsgLockedChange locked = new MsgLockedChange();
        if(MeetingControlConstant.isLocked){
            llLockContent.setBackgroundResource(R.drawable.shape_et_bg_normal);
            tvLockMode.setText("锁定会议");
            tvLockMode.setTextColor(Color.parseColor("#333333"));
            ivLocked.setImageResource(R.drawable.member_list_un_lock);
            locked.setIs_locked(false);
        }else{
            llLockContent.setBackgroundResource(R.drawable.shape_et_bg_blue);
            tvLockMode.setText("解锁会议");
            tvLockMode.setTextColor(Color.parseColor("#5388FE"));
            ivLocked.setImageResource(R.drawable.member_list_lock);
            locked.setIs_locked(true);
        }
        change.setData(locked);
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        // 2. 动态更改 本地数据 状态
        if(!MeetingControlConstant.isLocked){
            ToastUtil.makeText(getActivity(),"已锁定会议，新成员将无法加入会议");
        }
        MeetingControlConstant.isLocked = !MeetingControlConstant.isLocked;
        // 3. 发请求
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                .add("is_locked", MeetingControlConstant.isLocked+"")
                .build();
        mPresenter.updateMeetingRoomInfo(body,"lock");
    }

    /**
     * 进入手否名单
     */
    @OnClick({R.id.member_list_admin_om})
    public void skipToHandList(){
        // Opens HandUpListActivity with no extras.
        Intent intent = new Intent(getActivity(), HandUpListActivity.class);
        startActivity(intent);
    }


    /**
     * 有人掉线成员列表中移除,如果是主持人掉线则由下一个加入会议的成员顶替
     * @param uid
     */
    private void checkAdminLeave(int uid) {
        // 是主持人离开
        ScreenVideoMember screenMember = GlobalConstant.getMemberById(uid);
        // Only a departing host starts a succession. With a known creator: if the creator left,
        // the current user takes over when GlobalConstant.hasBeforeSelf(uid) is false; if the
        // creator is the current user, they take over at once; if the creator is someone else,
        // nothing happens. With no creator, the hasBeforeSelf test alone decides.
        if(screenMember != null && screenMember.isIs_admin()){
            ScreenVideoMember creator = GlobalConstant.getCreator();
            if(creator != null){
                // 离开的是创建人,是否有比自己加入时间早的
                if(creator.getUser_id() == uid){
                    if(!GlobalConstant.hasBeforeSelf(uid)){
                        setSelfAdmin();
                    }
                // 创建人是自己
                }else if(creator.getUser_id() == MeetingControlConstant.currUserId){
                    setSelfAdmin();
                }
            }else{
                // 没有创建人,是否有比自己加入时间早的
                if(!GlobalConstant.hasBeforeSelf(uid)){
                    setSelfAdmin();
                }
            }
        }
    }

    /**
     * 主持人离开会议后,任命自己为新的主持人
     */
    private void setSelfAdmin() {
        // Command 205 announces the current user as host. The flags change first, on the first
        // matching allUserMembers entry and on bigViewMember, and speech is enabled on both along
        // with the admin flag.
        MeetingMessage<MsgAdminChange> change = new MeetingMessage<>();
        change.setCmd(205);
        MsgAdminChange admin = new MsgAdminChange();
        admin.setIs_admin(true);
        admin.setUser_id(MeetingControlConstant.currUserId);
        change.setData(admin);
        MeetingControlConstant.isAdmin = true;
        for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
            if(member.getUser_id() == MeetingControlConstant.currUserId){
                member.setIs_admin(true);
                member.setIs_audio_enable(true);
                break;
            }
        }
        if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == MeetingControlConstant.currUserId){
            GlobalConstant.bigViewMember.setIs_admin(true);
            GlobalConstant.bigViewMember.setIs_audio_enable(true);
        }
        // The channel message and toast go out before the HTTP request, so other clients see the
        // change without waiting for the server.
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        ToastUtil.makeText(getActivity(),"您已成为主持人");
        // 发 Http 通知
        FormBody body = new FormBody.Builder()
                .add("user_token",MeetingControlConstant.currUserToken)
                .add("meeting_no",MeetingControlConstant.currMeetingNo+"")
                .add("is_admin","true")
                .build();
        mPresenter.setSelfAdmin(body);
        // 本地数据处理
        ScreenVideoMember member = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // Each list is re-sorted only when it holds an entry for the current user.
        if(member != null)
            GlobalConstant.getInstance().sortAllMember(member);
        ScreenVideoMember member2 = GlobalConstant.getMemberById2(MeetingControlConstant.currUserId);
        if(member2 != null)
            GlobalConstant.getInstance().sortScreenMember(member2);
        // A new host sees the raised-hand count at once; the bar stays hidden when the count is 0.
        int count = GlobalConstant.getInstance().getHandUpNum();
        if(count == 0){
            llHandBar.setVisibility(View.GONE);
        }else {
            tvHandNum.setText("举手("+count+")");
            llHandBar.setVisibility(View.VISIBLE);
        }
        // 刷新 主持人状态
        initAdminOpera();
    }

    @Override
    public void setSelfAdminSuccess() {
        // Only logs; the local state set in setSelfAdmin is kept either way.
        UltraLog.e("set admin self success");
    }

    @Override
    public void setSelfAdminFailed(String error) {
        UltraLog.e("set admin self failed: " + error);
    }

    /*************************************************
     * 会议控制方法合集
     *************************************************/
    private void muteAll(boolean isMuted){
        // true 全员禁言(主持人、主讲人除外)  false 全员可发言
        if(isMuted){
            // With isMuted true, every allUserMembers entry that is neither host nor presenter
            // loses speech and has its microphone marked off; in screenVideoMembers only hosts are
            // spared, as the presenter is kept out of that list. With false every entry regains
            // is_audio_enable while is_audio_on is left as is, so no microphone is turned on.
            for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
                // 如果不是主持人,也不是主讲人
                if(!member.isIs_admin() && !member.isIs_video_main()){
                    member.setIs_audio_enable(false);
                    member.setIs_audio_on(false);
                }
            }
            for (ScreenVideoMember member : GlobalConstant.screenVideoMembers) {
                // 如果不是主持人,不存在主讲人
                if(!member.isIs_admin()){
                    member.setIs_audio_enable(false);
                    member.setIs_audio_on(false);
                }
            }
        }else{
            for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
                member.setIs_audio_enable(true);
            }
            for (ScreenVideoMember member : GlobalConstant.screenVideoMembers) {
                member.setIs_audio_enable(true);
            }
        }
    }

    /**
     * These result callbacks do nothing; the local state was already changed before each request
     * was posted.
     */
    @Override
    public void operaSuccess(String msg) {

    }

    @Override
    public void operaFailed(String msg) {

    }

    /**
     * Leaves like quitMeetingRoom, but also marks RTM as logged out and opens HomePageActivity
     * with has_login false and back value 3; the leave message is sent before the data is cleared
     * and the channel is left.
     */
    @Override
    public void rtmLoginOthers() {
        // 主动发送离开频道通知
        MeetingMessage<MsgLeaveChannel> change = new MeetingMessage<>();
        change.setCmd(206);
        // 封装请求对象
        MsgLeaveChannel leave = new MsgLeaveChannel();
        leave.setUser_id(MeetingControlConstant.currUserId);
        change.setData(leave);
        // 发消息
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        GlobalConstant.getInstance().clearMeetingData();
        GlobalConstant.hasLoginRTM = false;
        AgoraSDKManager.getInstance().leaveChannel();
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        intent.putExtra("has_login", false);
        // NEW_TASK with CLEAR_TASK replaces the current task, so back navigation cannot return to
        // the meeting screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("back",3);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        UltraLog.e("res: " + CommonUtil.appIsInBackground(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler work and unregisters meetingCallback, so channel events no longer
        // reach this fragment's views.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        AgoraSDKManager.getInstance().removeMeetingCallback(meetingCallback);
    }

    /**
     * @param mode true是自由模式  false是举手模式
     */
    private void changeMode(boolean mode){
        // Free mode gives speech back to every entry including bigViewMember; hand mode takes it
        // from every non-host entry in both lists. Unlike muteAll it never changes is_audio_on.
        if(mode){
            // 自由模式：所有已被禁言成员重新获取发言权
            if(GlobalConstant.bigViewMember != null) {
                GlobalConstant.bigViewMember.setIs_audio_enable(true);
            }
            // 所有成员 变为可以发言
            for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
                member.setIs_audio_enable(true);
            }
            for (ScreenVideoMember member : GlobalConstant.screenVideoMembers) {
                member.setIs_audio_enable(true);
            }
        }else{
            // 将非主持人成员全部禁言
            for (ScreenVideoMember member : GlobalConstant.allUserMembers) {
                if(!member.isIs_admin()) {
                    member.setIs_audio_enable(false);
                }
            }
            for (ScreenVideoMember member : GlobalConstant.screenVideoMembers) {
                if(!member.isIs_admin()) {
                    member.setIs_audio_enable(false);
                }
            }
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Callers pass 1 after a kick and 2 after a dismissal. The leave message is sent while still
     * in the channel, before clearMeetingData and leaveChannel, and HomePageActivity opens with
     * has_login true.
     */
    private void quitMeetingRoom(int back){
        // 主动发送离开频道通知
        MeetingMessage<MsgLeaveChannel> change = new MeetingMessage<>();
        change.setCmd(206);
        // 封装请求对象
        MsgLeaveChannel leave = new MsgLeaveChannel();
        leave.setUser_id(MeetingControlConstant.currUserId);
        change.setData(leave);
        // 发消息
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        GlobalConstant.getInstance().clearMeetingData(); // 清空数据
        AgoraSDKManager.getInstance().leaveChannel();
        Intent intent = new Intent(getActivity(), HomePageActivity.class);
        intent.putExtra("has_login", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("back",back);
        startActivity(intent);
    }

    /**
     * mute true turns off the local microphone stream. control true also changes the entry's
     * is_audio_enable, as mode changes need; false only changes whether the microphone is on.
     * Without an entry for the current user, muting only stops the local stream and unmuting does
     * nothing.
     */
    private void muteUserAudio(boolean mute,boolean control){
        ScreenVideoMember member = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // ============= 先动态更改视图、状态、然后发请求rtm =============
        // 关闭音频
        if(mute){
            // The local stream is muted first, even when no entry exists.
            AgoraSDKManager.getInstance().muteLocalAudioStream(true);
            if(member != null){
                member.setIs_audio_on(false);
                if(control){
                    member.setIs_audio_enable(false);
                }
                // 当前用户是主讲人
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_audio_on(false);
                }
                // isOpenAudio mirrors the actual microphone state; initialStatus and the menu
                // toggle read it.
                MeetingControlConstant.isOpenAudio = false;
                // 发送RTM消息
                MeetingMessage<MsgAudioState> audioState = new MeetingMessage<>();
                audioState.setCmd(203);
                MsgAudioState state = new MsgAudioState();
                state.setUser_id(MeetingControlConstant.currUserId);
                state.setIs_audio_on(false);
                audioState.setData(state);
                AgoraSDKManager.getInstance().sendChannelMessage(audioState);
                adapter.notifyDataSetChanged();
                FormBody body = new FormBody.Builder()
                        .add("user_token", MeetingControlConstant.currUserToken)
                        .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                        .add("is_audio_on", "0")
                        .build();
                // The second argument is true for a mute, matching the is_audio_on value 0 in the
                // body.
                mPresenter.userAudioChange(body,true);
            }
        }else{
            if(member != null){
                // Opening is refused when avCount() is at or above UltraConstant.AV_COUNT, before
                // any flag changes.
                if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                    // 同时开启音视频人数超过系统限制，无法开启音频
                    MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                    });
                }else {
                    if(control){
                        member.setIs_audio_enable(true);
                    }
                    // With speech allowed the stream is unmuted, the new state is announced with
                    // command 203 and posted with is_audio_on 1. Without it the user is offered a
                    // raised hand instead; in hand mode a user with is_audio_enable false and
                    // control false gets that dialog.
                    if(member.isIs_audio_enable()){
                        // 如果音频已就绪(没被禁言)开启音频
                        AgoraSDKManager.getInstance().muteLocalAudioStream(false);
                        member.setIs_audio_on(true);
                        MeetingControlConstant.isOpenAudio = true;
                        // 发送RTM消息
                        MeetingMessage<MsgAudioState> audioState = new MeetingMessage<>();
                        audioState.setCmd(203);
                        MsgAudioState state = new MsgAudioState();
                        state.setUser_id(MeetingControlConstant.currUserId);
                        state.setIs_audio_on(true);
                        audioState.setData(state);
                        AgoraSDKManager.getInstance().sendChannelMessage(audioState);
                        // 当前用户是主讲人
                        if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                            GlobalConstant.bigViewMember.setIs_audio_on(true);
                        }
                        adapter.notifyDataSetChanged();
                        FormBody body = new FormBody.Builder()
                                .add("user_token", MeetingControlConstant.currUserToken)
                                .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                                .add("is_audio_on", "1")
                                .build();
                        mPresenter.userAudioChange(body,false);
                    }else{
                        // 你已被禁言了，发言请举手
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","您已被禁言，发言请举手示意主持人", "举手",2,()->{
                            userHandChanged();
                        });
                    }
                }
            }
        }
    }

    /**
     * Mirrors muteUserAudio for video without a control argument. Turning off announces command
     * 204 even with no entry; turning on needs an entry, room under AV_COUNT and is_video_enable
     * true, and with video disabled nothing happens.
     */
    private void muteUserVideo(boolean mute){
        ScreenVideoMember member = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        ScreenVideoMember member2 = GlobalConstant.getMemberById2(MeetingControlConstant.currUserId);
        if(mute){// 关闭视频
            AgoraSDKManager.getInstance().muteLocalVideoStream(true);
            // 发送RTM消息
            MeetingMessage<MsgVideoState> videoState = new MeetingMessage<>();
            videoState.setCmd(204);
            MsgVideoState state = new MsgVideoState();
            state.setUser_id(MeetingControlConstant.currUserId);
            state.setIs_video_on(false);
            videoState.setData(state);
            AgoraSDKManager.getInstance().sendChannelMessage(videoState);
            if(member != null){
                member.setIs_video_on(false);
                // 当前用户是主讲人
                if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                    GlobalConstant.bigViewMember.setIs_video_on(false);
                }
                // 在视频显示列表中处理视频是否显示
                if(member2 != null){
                    member2.setIs_video_on(false);
                    // The screen entry is re-sorted after its video flag changes, and the full
                    // list after it below.
                    GlobalConstant.getInstance().sortScreenMember(member2);
                }
                MeetingControlConstant.isOpenVideo = false;
                GlobalConstant.getInstance().sortAllMember(member);
                adapter.notifyDataSetChanged();
                FormBody body = new FormBody.Builder()
                        .add("user_token", MeetingControlConstant.currUserToken)
                        .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                        .add("is_video_on", "0")
                        .build();
                mPresenter.userVideoChange(body,true);
            }
        }else{
            // 开启视频
            if(member != null){
                // 如果开启音视频人员过多
                if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                    MeetingMenuUtil.showUltraDialog(getActivity(),"","同时开启视频人数超过系统限制，无法开启视频", "我知道了",1,()->{
                    });
                }else {
                    // Unlike audio, a disabled video flag gives no dialog; the call simply ends.
                    if(member.isIs_video_enable()){
                        AgoraSDKManager.getInstance().muteLocalVideoStream(false);
                        member.setIs_video_on(true);
                        MeetingControlConstant.isOpenVideo = true;
                        // 发送RTM消息
                        MeetingMessage<MsgVideoState> videoState = new MeetingMessage<>();
                        videoState.setCmd(204);
                        MsgVideoState state = new MsgVideoState();
                        state.setUser_id(MeetingControlConstant.currUserId);
                        state.setIs_video_on(true);
                        videoState.setData(state);
                        AgoraSDKManager.getInstance().sendChannelMessage(videoState);
                        // 当前用户是主讲人
                        if(GlobalConstant.bigViewMember != null && GlobalConstant.bigViewMember.getUser_id() == member.getUser_id()){
                            GlobalConstant.bigViewMember.setIs_video_on(true);
                        }
                        // 在视频显示列表中处理视频是否显示
                        if(member2 != null){
                            member2.setIs_video_on(true);
                            GlobalConstant.getInstance().sortScreenMember(member2);
                        }
                        GlobalConstant.getInstance().sortAllMember(member);
                        adapter.notifyDataSetChanged();
                        FormBody body = new FormBody.Builder()
                                .add("user_token", MeetingControlConstant.currUserToken)
                                .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                                .add("is_video_on", "1")
                                .build();
                        mPresenter.userVideoChange(body,false);
                    }
                }
            }
        }
    }

    /**
     * Raises the current user's own hand: the toast shows at once, the entry is flagged when
     * present, a host's hand bar is recounted, and the HTTP request is posted before the command
     * 202 channel message.
     */
    private void userHandChanged(){
        ScreenVideoMember member = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // 包装举手状态rtm通知对象
        MeetingMessage<MsgHandUpChange> change = new MeetingMessage<>();
        change.setCmd(202);
        MsgHandUpChange msgHandUp = new MsgHandUpChange();
        msgHandUp.setUser_id(MeetingControlConstant.currUserId);
        msgHandUp.setIs_hand_up(true);
        ToastUtil.makeText(getActivity(),"已举手");
        if(member != null){
            member.setIs_hand_up(true);
            // A host raising their own hand sees the count including themselves.
            if(MeetingControlConstant.isAdmin){
                int count = GlobalConstant.getInstance().getHandUpNum();
                if(count == 0){
                    llHandBar.setVisibility(View.GONE);
                }else {
                    tvHandNum.setText("举手("+count+")");
                    llHandBar.setVisibility(View.VISIBLE);
                }
            }
        }
        // 发送RTM and Http 举手请求
        FormBody body = new FormBody.Builder()
                .add("user_token", MeetingControlConstant.currUserToken)
                .add("meeting_no", MeetingControlConstant.currMeetingNo+"")
                .add("is_hand_up", "1")
                .build();
        mPresenter.handSelf(body,true);
        change.setData(msgHandUp);
        AgoraSDKManager.getInstance().sendChannelMessage(change);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getUserInfoSuccess(MeetingMember data) {
        // GlobalConstant's onUserJoined adds the member; the title count and rows follow from
        // allUserMembers.
        GlobalConstant.getInstance().onUserJoined(data);
        ((MemberListActivity)getActivity()).changNum("成员("+GlobalConstant.allUserMembers.size()+")");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getUserInfoFailed(String msg) {

    }

    /**
     * Rebuilds both lists from the server reply. The current user's existing object is kept across
     * the clear so its local audio and video fields survive, with only admin, hand, entry time and
     * presenter flags copied from the server. Others are added only if they also appear in
     * rtmMembers: a reply with users 1, 2 and 3, current user 1 and RTM members "2" gives entries
     * for 1 and 2. With no prior entry, the current user is not re-added.
     */
    @Override
    public void getAllUserInfoSuccess(List<MeetingMember> datas) {
        // 将自己数据单独剥离出来
        ScreenVideoMember me = GlobalConstant.getMemberById(MeetingControlConstant.currUserId);
        // 拿到最新的allUserList
        GlobalConstant.allUserMembers.clear();
        GlobalConstant.screenVideoMembers.clear();
        // Cleared so the presenter is set only from the reply below.
        GlobalConstant.bigViewMember = null;
        // 获取成员列表
        for (MeetingMember member : datas) {
            if(member.getUser_id() == MeetingControlConstant.currUserId){
                // 先把自己数据设置
                if(me != null){
                    me.setIs_admin(member.isIs_admin());
                    // The session's admin flag follows the server's view of the current user.
                    MeetingControlConstant.isAdmin = member.isIs_admin();
                    me.setIs_hand_up(member.isIs_hand_up());
                    me.setEntry_time(member.getEntry_time());
                    me.setIs_video_main(member.isIs_video_main());
                    GlobalConstant.allUserMembers.add(me);
                    // 主讲
                    if(me.isIs_video_main()){
                        // The current user goes into either bigViewMember or the screen list,
                        // never both.
                        GlobalConstant.bigViewMember = me;
                    }else {
                        GlobalConstant.screenVideoMembers.add(me);
                    }
                }
            }else {
                // rtm 已经入会的 Ruser，而且 http 返回正在线上的
                for (RtmChannelMember rUser : rtmMembers) {
                    // RTM user ids are strings and are parsed here; a non-numeric id throws
                    // NumberFormatException.
                    if(Integer.valueOf(rUser.getUserId()) == member.getUser_id()){
                        GlobalConstant.getInstance().onUserJoined(member);
                    }
                }
            }
        }
        // Runs after the lists are rebuilt, because muteUserAudio and muteUserVideo look up the
        // current user's entry.
        initialStatus();
        adapter.notifyDataSetChanged();
    }

    /**
     * 登录进入会议后,刷新自身音视频状态,判断是否有权限 打开
     */
    private void initialStatus() {
        // 如果自己不是管理员
        if(!MeetingControlConstant.isAdmin){
            // For a non-host, a restricted mode clears the matching open flag: both restricted
            // clears both, audio only clears isOpenAudio, video only clears isOpenVideo. In free
            // mode a flag is cleared only when avCount() is at or above AV_COUNT. With isAudioFree
            // false, isVideoFree true and isOpenAudio true, the result is isOpenAudio false and a
            // muted microphone.
            if(!MeetingControlConstant.isAudioFree && !MeetingControlConstant.isVideoFree){
                // 会议中禁言,也禁视频
                if(MeetingControlConstant.isOpenAudio || MeetingControlConstant.isOpenVideo){
                    MeetingControlConstant.isOpenAudio = false;
                    MeetingControlConstant.isOpenVideo = false;
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }
            }else if(!MeetingControlConstant.isAudioFree){
                // 会议中禁言
                if(MeetingControlConstant.isOpenAudio){
                    MeetingControlConstant.isOpenAudio = false;
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }
            }else if(!MeetingControlConstant.isVideoFree){
                // 会议中禁视频
                if(MeetingControlConstant.isOpenVideo){
                    MeetingControlConstant.isOpenVideo = false;
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }
            }else{
                // 自由麦
                if(MeetingControlConstant.isOpenAudio && MeetingControlConstant.isOpenVideo){
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenAudio = false;
                        MeetingControlConstant.isOpenVideo = false;
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }else if(MeetingControlConstant.isOpenAudio){
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenAudio = false;
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }else if(MeetingControlConstant.isOpenVideo){
                    if (GlobalConstant.avCount()>= UltraConstant.AV_COUNT) {
                        MeetingControlConstant.isOpenVideo = false;
                        // 如果进入会议同时语音或视频超出16
                        MeetingMenuUtil.showUltraDialog(getActivity(),"","同时语音人数超过系统限制，无法开启音频", "我知道了",1,()->{
                        });
                    }
                }
            }
        }
        // The open flags decide the final state; the off calls also announce and post the closed
        // state, and opening audio still passes the AV_COUNT check inside muteUserAudio.
        if(MeetingControlConstant.isOpenAudio){
            muteUserAudio(false,false);
        }else{
            muteUserAudio(true,false);
        }
        if(MeetingControlConstant.isOpenVideo){
            muteUserVideo(false);
        }else{
            muteUserVideo(true);
        }
    }

    /**
     * No-ops; local state and views were updated before these requests were sent.
     */
    @Override
    public void handUpSuccess(String userId, boolean isHandUp) {

    }

    @Override
    public void handUpFailed(String userId, String msg) {

    }

    @Override
    public void changeVideoSuccess(boolean isOpen) {

    }

    @Override
    public void changeVideoFailed(String msg, boolean isOpen) {

    }

    @Override
    public void changeAudioFailed(String msg, boolean isOpen) {

    }

    @Override
    public void changeAudioSuccess(boolean isOpen) {

    }

    @Override
    public void leaveMeetingSuccess() {

    }

    @Override
    public void leaveMeetingFailed(String error) {

    }

    @Override
    public void dismissMeetingSuccess() {

    }

    @Override
    public void dismissMeetingFailed(String error) {

    }


    @Override
    public void muteAllAudioSuccess(boolean isFree) {

    }

    @Override
    public void muteAllAudioFailed(String msg) {
    }

    @Override
    public void updateRoomInfoSuccess(UpdateRoomInfo data,String mode) {

    }

    @Override
    public void updateRoomInfoFailed(String msg) {

    }

    @Override
    public void joinMeetingSuccess(RoomInfo data) {
        // The room modes are stored first because initialStatus reads them at the end of this
        // chain.
        MeetingControlConstant.isAudioFree = data.isIs_audio_free();
        MeetingControlConstant.isVideoFree = data.isIs_video_free();
        MeetingControlConstant.currRoomTheme = data.getRoom_theme();
        // 声网登录成功后再判断
        rtmMembers = AgoraSDKManager.getInstance().getAllMembersInRoom();
        mPresenter.getAllUserInfo(MeetingControlConstant.currUserToken,MeetingControlConstant.currMeetingNo);
    }

    @Override
    public void joinMeetingFailed(String error) {

    }
}
