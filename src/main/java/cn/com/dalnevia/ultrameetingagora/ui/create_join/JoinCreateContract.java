/*
 * Groups the three roles of the create-and-join screens. The view receives results, the presenter
 * accepts requests from the view, and the model performs the network call and reports to an
 * UltraObserver. Presenter methods take the same arguments as the model ones, minus the observer.
 */
package cn.com.dalnevia.ultrameetingagora.ui.create_join;

import cn.com.dalnevia.ultrameetingagora.base.IBaseModel;
import cn.com.dalnevia.ultrameetingagora.base.IBaseView;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;

import java.util.List;

import okhttp3.RequestBody;

public interface JoinCreateContract {

   /**
    * Each request has a success callback. Every request except getAllUserInfo also has a failure
    * callback carrying a message.
    */
   interface IJoinCreateView extends IBaseView{

        void createMeetingSuccess(RoomInfo data);
        void createMeetingRoomFailed(String msg);

        void joinMeetingSuccess(RoomInfo data);
        void joinMeetingFailed(String msg);

        void getAllUserInfoSuccess(List<MeetingMember> data);

        void getUserInfoSuccess(MeetingMember data);
        void getUserInfoFailed(String msg);

    }

    interface IJoinCreatePresenter{
        void createMeeting(RequestBody body);
        void userJoinMeeting(RequestBody body);

        void getUserInfoById(String user_token, int meeting_no, int user_id);
        void getAllUserInfo(String user_token, int meeting_no);
    }

    interface IJoinCreateModel extends IBaseModel {
        void joinMeeting(RequestBody body, UltraObserver<RoomInfo> observer);

        void createMeeting(RequestBody body,UltraObserver<RoomInfo> observer);

        void getUserInfoById(String user_token, int meeting_no, int user_id, UltraObserver<MeetingMember> observer);

        void getAllUserInfo(String user_token, int meeting_no, UltraObserver<List<MeetingMember>> observer);
    }

}
