/*
 * Turns the screen's join, create and member-lookup calls into model requests and passes each
 * RoomInfo or MeetingMember result back to the attached view. Every request gives the model an
 * UltraObserver whose onDisposable registers its Disposable with UltraSubscriptionManager under
 * the one key "Rx_join". mModel and getView() come from BasePresenter, so a view must be attached
 * and a model registered before any request method is called.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import cn.com.dalnevia.ultrameetingagora.base.BasePresenter;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class JoinCreatePresenter extends BasePresenter<JoinCreateContract.IJoinCreateModel, JoinCreateContract.IJoinCreateView>
        implements JoinCreateContract.IJoinCreatePresenter {

    @Override
    protected void cancelAllRequest() {
        // Every request below registers under "Rx_join", so this one call cancels whichever join,
        // create or lookup requests are still running.
        mModel.cancelRequest("Rx_join");
    }

    @Override
    public void userJoinMeeting(RequestBody requestBody) {
        // Unlike createMeeting, startRequest here does not call showLoading. JoinMeetingActivity
        // shows its own loading view before calling this and hides it itself.
        mModel.joinMeeting(requestBody, new UltraObserver<RoomInfo>() {
            @Override
            protected void startRequest() {
                super.startRequest();

            }

            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_join",d);
            }

            @Override
            protected void requestDataSuccess(RoomInfo result) {
                getView().joinMeetingSuccess(result);
            }

            @Override
            protected void requestFailed(String msg) {
                UltraLog.e("join room failed: " + msg);
                // The failure message is passed to the view unchanged, and JoinMeetingActivity
                // compares it against specific code strings to pick its message.
                getView().joinMeetingFailed(msg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    @Override
    public void createMeeting(RequestBody requestBody) {
        mModel.createMeeting(requestBody, new UltraObserver<RoomInfo>() {
            @Override
            protected void startRequest() {
                super.startRequest();
                // Loading starts in startRequest, and both the success and failure paths call
                // hideLoading before reporting their result, so the indicator is cleared either
                // way.
                getView().showLoading();
            }

            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_join",d);
            }

            @Override
            protected void requestDataSuccess(RoomInfo result) {
                getView().hideLoading();
                getView().createMeetingSuccess(result);
            }

            @Override
            protected void requestFailed(String msg) {
                UltraLog.e("create room failed: " + msg);
                getView().hideLoading();
                getView().createMeetingRoomFailed(msg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    @Override
    public void getUserInfoById(String token, int meetingNo, int userId) {
        // No startRequest override here, so member lookups show no loading through the view.
        mModel.getUserInfoById(token, meetingNo, userId, new UltraObserver<MeetingMember>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_join",d);
            }

            @Override
            protected void requestDataSuccess(MeetingMember result) {
                getView().getUserInfoSuccess(result);
            }

            @Override
            protected void requestFailed(String msg) {
                getView().getUserInfoFailed(msg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    @Override
    public void getAllUserInfo(String token, int meetingNo) {
        mModel.getAllUserInfo(token, meetingNo, new UltraObserver<List<MeetingMember>>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_join",d);
            }

            @Override
            protected void requestDataSuccess(List<MeetingMember> result) {
                getView().getAllUserInfoSuccess(result);
            }

            @Override
            protected void requestFailed(String msg) {
                // A failed full-list lookup is reported through getUserInfoFailed, the same view
                // callback as the single-user lookup, so the view gets one signal for both.
                getView().getUserInfoFailed(msg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }
}
