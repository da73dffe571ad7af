/*
 * Connects the meeting-room view to its model: each public method forwards its arguments to the
 * matching model call and passes an anonymous UltraObserver that turns the result into one view
 * callback. Every observer registers its Disposable under the shared "Rx_meeting" tag, and
 * cancelAllRequest cancels that same tag, so one call stops every request still in flight. Boolean
 * or string arguments that the model never receives (isOpen, hand, isMute, updateInfoType) are
 * captured by the observer and handed back to the view with the result. Only dismissMeeting drives
 * the loading indicator. No observer does anything in requestComplete.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import cn.com.dalnevia.ultrameetingagora.base.BasePresenter;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;
import cn.com.dalnevia.ultrameetingagora.utils.UltraLog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class MeetingRoomPresenter
        extends BasePresenter<MeetingRoomContract.IMeetingRoomModel, MeetingRoomContract.IMeetingRoomView>
        implements MeetingRoomContract.IMeetingRoomPresenter {
    /**
     * Cancels every request this presenter started, because each observer below adds its
     * Disposable under this tag; a new method that uses a different tag would not be cancelled
     * here.
     */
    @Override
    protected void cancelAllRequest() {
        mModel.cancelRequest("Rx_meeting");
    }

    @Override
    public void getUserInfoById(String userToken,int meetingNo,int userId) {
        // meetingNo and userId are passed through unchanged. Success and failure go to the
        // user-info callbacks.
        mModel.getUserInfoById(userToken, meetingNo,userId, new UltraObserver<MeetingMember>() {
            // Registration happens when the subscription starts, so the request can be cancelled
            // before any result arrives.
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }

            @Override
            protected void requestDataSuccess(MeetingMember meetingMember) {
                getView().getUserInfoSuccess(meetingMember);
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

    /**
     * Success delivers the whole member list at once. A failure reports through getUserInfoFailed,
     * the same view callback that the single-user lookup uses.
     */
    @Override
    public void getAllUserInfo(String userToken,int meetingNo) {
        mModel.getAllUserInfo(userToken,meetingNo, new UltraObserver<List<MeetingMember>>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }

            @Override
            protected void requestDataSuccess( List<MeetingMember> meetingMembers) {
                getView().getAllUserInfoSuccess(meetingMembers);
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

    /**
     * isOpen is not passed to the model; the observer captures it and returns it on both success
     * and failure, so the view knows which requested audio state the result belongs to.
     */
    @Override
    public void userAudioChange(RequestBody requestBody, boolean isOpen) {
        mModel.userAudioChange(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                getView().changeAudioSuccess(isOpen);
            }
            @Override
            protected void requestFailed(String msg) {
                getView().changeAudioFailed(msg,isOpen);
            }
            @Override
            protected void requestComplete() {
            }
        });
    }
    /**
     * Same pattern as userAudioChange: isOpen only travels back to the view with the result and is
     * not sent to the model.
     */
    @Override
    public void userVideoChange(RequestBody requestBody, boolean isOpen) {
        mModel.userVideoChange(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                getView().changeVideoSuccess(isOpen);
            }
            @Override
            protected void requestFailed(String msg) {
                getView().changeVideoFailed(msg,isOpen);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    @Override
    public void userReName(RequestBody requestBody) {

    }

    /**
     * The view callbacks carry the fixed tag "self", so the view can tell this hand-raise result
     * apart from others. hand is echoed back only on success.
     */
    @Override
    public void handSelf(RequestBody requestBody,boolean hand) {
        mModel.handSelf(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                getView().handUpSuccess("self",hand);
            }
            @Override
            protected void requestFailed(String msg) {
                getView().handUpFailed("self", msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    @Override
    public void muteRemoteAudio(RequestBody requestBody, boolean isMute) {
        mModel.muteRemoteAudio(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                // Maps the captured flag to the key the view receives: isMute true gives
                // "disableAudio", and false gives "enableAudio".
                if(isMute){
                    getView().operaSuccess("disableAudio");
                }else{
                    getView().operaSuccess("enableAudio");
                }
            }
            @Override
            protected void requestFailed(String msg) {
                // The server message is appended with no separator: isMute true and msg "timeout"
                // produce "mute: true audiotimeout".
                getView().operaFailed("mute: "+isMute+" audio"+msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }



    /**
     * Success sends the key "admin". A failure prefixes the server message, so "denied" becomes
     * "admin failed, denied".
     */
    @Override
    public void changeAdmin(RequestBody requestBody) {
        mModel.changeAdmin(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                getView().operaSuccess("admin");
            }
            @Override
            protected void requestFailed(String msg) {
                getView().operaFailed("admin failed, "+msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    /**
     * Unlike the other operations, a failure passes the server message to operaFailed with no
     * prefix.
     */
    @Override
    public void handDown(RequestBody requestBody) {
        mModel.handDown(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                getView().operaSuccess("handDown");
            }
            @Override
            protected void requestFailed(String msg) {
                getView().operaFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    @Override
    public void tickUser(String userToken, int meetingNo, int userId) {
        // meetingNo and userId go straight to the model. On failure the server message is dropped
        // and the view always receives "tickUser failed".
        mModel.tickUser(userToken,meetingNo,userId, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().operaSuccess("tick");
            }

            @Override
            protected void requestFailed(String msg) {
                getView().operaFailed("tickUser failed");
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    /**
     * Success sends the key "bigView". A failure sends "bigView, " followed by the server message.
     */
    @Override
    public void changeBigView(RequestBody requestBody) {
        mModel.changeBigView(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().operaSuccess("bigView");
            }

            @Override
            protected void requestFailed(String msg) {
                getView().operaFailed("bigView, "+msg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    /**
     * updateInfoType is not sent to the model; it is returned with the updated room info so the
     * view can tell which kind of update succeeded.
     */
    @Override
    public void updateMeetingRoomInfo(RequestBody requestBody,String updateInfoType) {
        mModel.updateMeetingRoomInfo(requestBody, new UltraObserver<UpdateRoomInfo>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(UpdateRoomInfo updateRoomInfo) {
                getView().updateRoomInfoSuccess(updateRoomInfo,updateInfoType);
            }
            @Override
            protected void requestFailed(String msg) {
                getView().updateRoomInfoFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    /**
     * Both outcomes are logged at error level before the view is told.
     */
    @Override
    public void leaveMeeting(String userToken,int meetingNo) {
        mModel.leaveMeeting(userToken,meetingNo, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object o) {
                UltraLog.e("leave success");
                getView().leaveMeetingSuccess();
            }

            @Override
            protected void requestFailed(String msg) {
                UltraLog.e("leave failed: "+msg);
                getView().leaveMeetingFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });

    }

    /**
     * This is the only request that shows a loading indicator. startRequest shows it, and both the
     * success and failure paths hide it before reporting, so each finished request leaves the
     * indicator hidden.
     */
    @Override
    public void dismissMeeting(RequestBody requestBody) {
        mModel.dismissMeeting(requestBody, new UltraObserver<Object>() {
            @Override
            protected void startRequest() {
                super.startRequest();
                getView().showLoading();
            }

            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }

            @Override
            protected void requestDataSuccess(Object b) {
                getView().hideLoading();
                UltraLog.e("dismiss dismiss");
                getView().dismissMeetingSuccess();
            }

            @Override
            protected void requestFailed(String msg) {
                getView().hideLoading();
                UltraLog.e("dismiss failed: "+msg);
                getView().dismissMeetingFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });

    }

    @Override
    public void setSelfAdmin(RequestBody requestBody) {
        mModel.setSelfAdmin(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(Object b) {
                getView().setSelfAdminSuccess();
            }
            @Override
            protected void requestFailed(String msg) {
                getView().setSelfAdminFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });
    }

    /**
     * Calls the model's joinMeeting. The startRequest override adds nothing beyond the base
     * behaviour. Success hands the returned RoomInfo to the view, and a failure is logged before
     * being reported.
     */
    @Override
    public void userJoinMeeting(RequestBody requestBody) {
        mModel.joinMeeting(requestBody, new UltraObserver<RoomInfo>() {

            @Override
            protected void startRequest() {
                super.startRequest();

            }

            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_meeting", d);
            }
            @Override
            protected void requestDataSuccess(RoomInfo roomInfoVo) {
                getView().joinMeetingSuccess(roomInfoVo);
            }

            @Override
            protected void requestFailed(String msg) {
                UltraLog.e("join room failed: "+msg);
                getView().joinMeetingFailed(msg);
            }

            @Override
            protected void requestComplete() {
            }
        });

    }

}
