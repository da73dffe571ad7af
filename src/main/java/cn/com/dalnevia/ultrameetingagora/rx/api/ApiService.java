/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a relative path and verb,
 * and returns an RxJava Observable whose item is the server's UltraResult envelope around the
 * typed payload. Write calls take a RequestBody that the caller builds, usually a form, while
 * reads and deletes pass their arguments as query parameters. No request is sent until the
 * Observable is subscribed, which the model classes do after moving delivery to the main thread.
 */
package cn.com.dalnevia.ultrameetingagora.rx.api;

import cn.com.dalnevia.ultrameetingagora.base.UltraResult;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.bean.LoginMsg;
import cn.com.dalnevia.ultrameetingagora.bean.MeetingMember;
import cn.com.dalnevia.ultrameetingagora.bean.RoomInfo;
import cn.com.dalnevia.ultrameetingagora.bean.UpdateRoomInfo;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Several methods share one verb and path: five use PUT meeting? and four use PUT
 * meeting/control?. The server can only tell them apart by the fields the caller puts in the body.
 */
public interface ApiService {

    @POST("user/verify?")
    Observable<UltraResult<Object>> userTokenVerity(@Body RequestBody body);

    /**
     * Both values are sent as query parameters, and Retrofit omits a parameter whose value is
     * null.
     */
    @GET("updates?")
    Observable<UltraResult<CheckVersion>> checkVersion(@Query("version") String version, @Query("platform") String platform);

    @POST("user/phone/code?")
    Observable<UltraResult<Object>> getVerCode(@Body RequestBody body);

    @POST("user/phone?")
    Observable<UltraResult<Object>> checkPhoneHasRegister(@Body RequestBody body);

    @POST("user/phone/code/check?")
    Observable<UltraResult<Object>> checkVerCode(@Body RequestBody body);

    @POST("user?")
    Observable<UltraResult<Object>> userRegisterByPwd(@Body RequestBody body);

    @PUT("user/password?")
    Observable<UltraResult<Object>> forgetPassword(@Body RequestBody body);

    @POST("user/login?")
    Observable<UltraResult<LoginMsg>> loginByPwd(@Body RequestBody body);

    @PUT("user?")
    Observable<UltraResult<LoginMsg>> updateUserInfo(@Body RequestBody body);

    @POST("user/logout?")
    Observable<UltraResult<Object>> userLoginOut(@Body RequestBody body);

    @PUT("room?")
    Observable<UltraResult<UpdateRoomInfo>> updateMeetingInfo(@Body RequestBody body);

    //create meeting room
    @POST("room?")
    Observable<UltraResult<RoomInfo>> createMeetingRoom(@Body RequestBody body);

    @POST("meeting/dismiss?")
    Observable<UltraResult<Object>> dismissMeeting(@Body RequestBody body);

    @POST("meeting?")
    Observable<UltraResult<RoomInfo>> joinMeetingRoom(@Body RequestBody body);

    /**
     * Uses the same path as getAllUserInfo, but adding user_id narrows the answer to one
     * MeetingMember instead of a list.
     */
    @GET("meeting/member?")
    Observable<UltraResult<MeetingMember>> getUserInfoById(@Query("user_token") String userToken, @Query("meeting_no") int meetingNo, @Query("user_id") int userId);

    @GET("meeting/member?")
    Observable<UltraResult<List<MeetingMember>>> getAllUserInfo(@Query("user_token") String userToken, @Query("meeting_no") int meeting_no);

    @PUT("meeting/control?")
    Observable<UltraResult<Object>> changeRemoteAudio(@Body RequestBody body);

    /**
     * Unlike the PUT control calls, removing a member sends the token, meeting number and user id
     * as query parameters with no body.
     */
    @DELETE("meeting/control?")
    Observable<UltraResult<Object>> kickMeeting(@Query("user_token") String userToken,
                                                @Query("meeting_no") int meeting_no,
                                                @Query("user_id") int user_id);

    @PUT("meeting?")
    Observable<UltraResult<Object>> handSelf(@Body RequestBody body);

    @PUT("meeting/control?")
    Observable<UltraResult<Object>> handDown(@Body RequestBody body);

    @DELETE("meeting?")
    Observable<UltraResult<Object>> leaveMeeting(@Query("user_token") String userToken,
                                                 @Query("meeting_no") int meeting_no);

    @PUT("meeting/control?")
    Observable<UltraResult<Object>> adminChange(@Body RequestBody body);

    @PUT("meeting?")
    Observable<UltraResult<Object>> setSelfAdmin(@Body RequestBody body);

    @PUT("meeting?")
    Observable<UltraResult<Object>> reName(@Body RequestBody body);

    @PUT("meeting?")
    Observable<UltraResult<Object>> audioChange(@Body RequestBody body);

    @PUT("meeting?")
    Observable<UltraResult<Object>> videoChange(@Body RequestBody body);

    @PUT("meeting/control?")
    Observable<UltraResult<Object>> bigViewChange(@Body RequestBody body);
}
