/*
 * Runs the create, join and member-lookup requests for the create and join screens. Each method
 * gets an API from RxService.createApi, moves result delivery to the main thread with
 * RxjavaHelper.observeMainThread, and subscribes the caller's observer, which starts the request.
 * Nothing is cached or retried here.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.RxService;
import cn.com.dalnevia.ultrameetingagora.rx.RxjavaHelper;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import java.util.List;

import okhttp3.RequestBody;

public class JoinCreateModel implements JoinCreateContract.IJoinCreateModel {

    @Override
    public void cancelRequest(String tag) {
        // The tag argument is ignored; every call cancels whatever is registered under the key
        // Rx_join.
        UltraSubscriptionManager.getInstance().cancelAll("Rx_join");
    }

    @Override
    public void joinMeeting(RequestBody body, UltraObserver<RoomInfo> observer) {
        // Subscribing triggers the HTTP call, and the observer handles both success and error.
        RxService.createApi().joinMeetingRoom(body)
                .compose(RxjavaHelper.observeMainThread()).subscribe(observer);
    }

    @Override
    public void createMeeting(RequestBody body, UltraObserver<RoomInfo> observer) {
        RxService.createApi().createMeetingRoom(body)
                .compose(RxjavaHelper.observeMainThread()).subscribe(observer);
    }

    @Override
    public void getUserInfoById(String user_token, int meeting_no, int user_id, UltraObserver<MeetingMember> observer) {
        RxService.createApi().getUserInfoById(user_token, meeting_no, user_id).compose(RxjavaHelper.observeMainThread()).subscribe(observer);
    }

    @Override
    public void getAllUserInfo(String user_token, int meeting_no, UltraObserver<List<MeetingMember>> observer) {
        RxService.createApi().getAllUserInfo(user_token, meeting_no).compose(RxjavaHelper.observeMainThread()).subscribe(observer);
    }
}
