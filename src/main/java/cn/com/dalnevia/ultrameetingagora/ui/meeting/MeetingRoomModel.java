/*
 * Implements the meeting room model by forwarding most calls to a server endpoint obtained from
 * RxService.createApi(), applying RxjavaHelper.observeMainThread() as a transformer, and
 * subscribing the observer the caller passed in. Nothing is returned, so outcomes reach the caller
 * only through that observer. Several methods forward to endpoints of another name: tickUser to
 * kickMeeting, muteRemoteAudio to changeRemoteAudio, changeAdmin to adminChange, changeBigView to
 * bigViewChange, updateMeetingRoomInfo to updateMeetingInfo and joinMeeting to joinMeetingRoom.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.RxService;
import cn.com.dalnevia.ultrameetingagora.rx.RxjavaHelper;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import java.util.List;

import okhttp3.RequestBody;

public class MeetingRoomModel implements MeetingRoomContract.IMeetingRoomModel {
    @Override
    public void getUserInfoById(String userToken, int meetingNo, int userId, UltraObserver<MeetingMember> observer) {
        // The API is fetched through createApi() on every call rather than held in a field; token,
        // meeting number and user id are passed as separate arguments.
        RxService.createApi().getUserInfoById(userToken, meetingNo, userId)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void getAllUserInfo(String userToken, int meetingNo, UltraObserver<List<MeetingMember>> observer) {
        RxService.createApi().getAllUserInfo(userToken, meetingNo)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void userAudioChange(RequestBody requestBody, UltraObserver<Object> observer) {
        // Whether audio goes on or off is decided by the caller's body alone; this layer adds
        // nothing to it.
        RxService.createApi().audioChange(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void userVideoChange(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().videoChange(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void userReName(RequestBody requestBody, UltraObserver<Object> observer) {

    }

    @Override
    public void handSelf(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().handSelf(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void muteRemoteAudio(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().changeRemoteAudio(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void changeAdmin(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().adminChange(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void handDown(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().handDown(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void tickUser(String userToken, int meetingNo, int userId, UltraObserver<Object> observer) {
        // Unlike the body-based calls, kicking takes token, meeting number and user id as separate
        // arguments.
        RxService.createApi().kickMeeting(userToken, meetingNo, userId)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void changeBigView(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().bigViewChange(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void updateMeetingRoomInfo(RequestBody requestBody, UltraObserver<UpdateRoomInfo> observer) {
        // Besides joinMeeting's RoomInfo, this is the only body-based call whose observer expects
        // a typed result, UpdateRoomInfo, instead of Object.
        RxService.createApi().updateMeetingInfo(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void leaveMeeting(String userToken, int meetingNo, UltraObserver<Object> observer) {
        // Leaving needs only the token and meeting number, with no body.
        RxService.createApi().leaveMeeting(userToken, meetingNo)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void dismissMeeting(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().dismissMeeting(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void setSelfAdmin(RequestBody requestBody, UltraObserver<Object> observer) {
        // Setting oneself as admin, like dismissing the meeting, travels in the caller's body and
        // reports only success or failure as Object.
        RxService.createApi().setSelfAdmin(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void joinMeeting(RequestBody requestBody, UltraObserver<RoomInfo> observer) {
        // Joining delivers a RoomInfo to the observer on success.
        RxService.createApi().joinMeetingRoom(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void cancelRequest(String tag) {
        UltraSubscriptionManager.getInstance().cancelAll("Rx_meeting");
    }
}
