/*
 * Declares the three roles of the meeting room screen: a model that issues server calls and hands
 * each result to an UltraObserver, a view that receives success and failure callbacks, and a
 * presenter that the screen calls with the same request data but no observer. Several presenter
 * methods add a flag or type that reappears in a view callback, such as userAudioChange's isOpen
 * in changeAudioSuccess and changeAudioFailed, or updateMeetingRoomInfo's type in
 * updateRoomInfoSuccess.
 */
package cn.com.dalnevia.ultrameetingagora.ui.meeting;

import cn.com.dalnevia.ultrameetingagora.base.IBaseModel;
import cn.com.dalnevia.ultrameetingagora.base.IBaseView;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;

import java.util.List;

import okhttp3.RequestBody;

public interface MeetingRoomContract {

    /**
     * Every model method returns void; results arrive later through the observer passed in.
     */
    interface IMeetingRoomModel extends IBaseModel {
        void getUserInfoById(String userToken, int meetingNo, int userId, UltraObserver<MeetingMember> observer);

        void getAllUserInfo(String userToken, int meetingNo, UltraObserver<List<MeetingMember>> observer);

        /**
         * Body-based calls leave all parameters to the caller-built RequestBody; only the typed
         * methods spell out token, meeting number and user id.
         */
        void userAudioChange(RequestBody requestBody, UltraObserver<Object> observer);

        void userVideoChange(RequestBody requestBody, UltraObserver<Object> observer);

        void userReName(RequestBody requestBody, UltraObserver<Object> observer);

        void handSelf(RequestBody requestBody, UltraObserver<Object> observer);

        void muteRemoteAudio(RequestBody requestBody, UltraObserver<Object> observer);

        void changeAdmin(RequestBody requestBody, UltraObserver<Object> observer);

        void handDown(RequestBody requestBody, UltraObserver<Object> observer);

        /**
         * tickUser names its target by token, meeting number and user id rather than by a body.
         */
        void tickUser(String userToken, int meetingNo, int userId, UltraObserver<Object> observer);

        void changeBigView(RequestBody requestBody, UltraObserver<Object> observer);

        void updateMeetingRoomInfo(RequestBody requestBody, UltraObserver<UpdateRoomInfo> observer);

        void leaveMeeting(String userToken, int meetingNo, UltraObserver<Object> observer);

        void dismissMeeting(RequestBody requestBody, UltraObserver<Object> observer);

        void setSelfAdmin(RequestBody requestBody, UltraObserver<Object> observer);

        void joinMeeting(RequestBody requestBody, UltraObserver<RoomInfo> observer);

    }

    /**
     * Most outcomes come as a Success and Failed pair, where the failure side carries a message.
     */
    interface IMeetingRoomView extends IBaseView {

        void joinMeetingSuccess(RoomInfo roomInfo);
        void joinMeetingFailed(String msg);

        void leaveMeetingSuccess();
        void leaveMeetingFailed(String msg);

        void dismissMeetingSuccess();
        void dismissMeetingFailed(String msg);

        void setSelfAdminSuccess();
        void setSelfAdminFailed(String msg);

        void changeAudioSuccess(boolean isOpen);
        /**
         * Failure also returns isOpen so the view knows which requested state did not apply.
         */
        void changeAudioFailed(String msg, boolean isOpen);

        void changeVideoSuccess(boolean isOpen);
        void changeVideoFailed(String msg, boolean isOpen);

        /**
         * getAllUserInfo has only a success callback in this view.
         */
        void getAllUserInfoSuccess(List<MeetingMember> datas);

        void getUserInfoSuccess(MeetingMember member);
        void getUserInfoFailed(String msg);

        /**
         * Hand results identify the user by a String id, while the model's typed calls take an int
         * userId.
         */
        void handUpSuccess(String userId, boolean isOpen);
        void handUpFailed(String userId, String msg);

        void muteAllAudioSuccess(boolean isOpen);
        void muteAllAudioFailed(String msg);

        void operaSuccess(String type);
        void operaFailed(String msg);

        void updateRoomInfoSuccess(UpdateRoomInfo roomInfo, String type);
        void updateRoomInfoFailed(String msg);

    }


    /**
     * Unlike the model and view, the presenter interface extends no base type.
     */
    interface IMeetingRoomPresenter {

        void getUserInfoById(String userToken, int meetingNo, int userId);

        void getAllUserInfo(String userToken, int meetingNo);

        void userAudioChange(RequestBody requestBody, boolean isOpen);

        void userVideoChange(RequestBody requestBody, boolean isOpen);

        void userJoinMeeting(RequestBody requestBody);

        void userReName(RequestBody requestBody);

        void handSelf(RequestBody requestBody, boolean isOpenHand);

        void muteRemoteAudio(RequestBody requestBody, boolean isMute);

        void changeAdmin(RequestBody requestBody);

        void handDown(RequestBody requestBody);

        void tickUser(String userToken, int meetingNo, int userId);

        void changeBigView(RequestBody requestBody);

        void updateMeetingRoomInfo(RequestBody requestBody, String type);

        void leaveMeeting(String userToken, int meetingNo);

        void dismissMeeting(RequestBody requestBody);

        void setSelfAdmin(RequestBody requestBody);

    }
}
