/*
 * Declares the contract among the register/login model, presenter and view. The model starts each
 * network call and reports the result through a caller-supplied UltraObserver. The presenter
 * exposes the same operations but takes only a RequestBody. The view receives one success callback
 * and one failure callback per operation. The presenter sits between them: it forwards each
 * request to the matching model method and maps the observer's outcome onto the view's callback
 * pair.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import cn.com.dalnevia.ultrameetingagora.base.IBaseModel;
import cn.com.dalnevia.ultrameetingagora.base.IBaseView;
import cn.com.dalnevia.ultrameetingagora.bean.LoginMsg;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;

import okhttp3.RequestBody;

public interface RegisterLoginContract {
    /**
     * Each method starts one asynchronous request and returns nothing; the result reaches the
     * caller only through the observer passed in.
     */
    interface IRegisterLoginModel extends IBaseModel {
        //只注册账号
        void userOnlyRegisterByPwd(RequestBody requestBody, UltraObserver<Object> observer);
        //密码登录
        void userLoginByPwd(RequestBody requestBody, UltraObserver<LoginMsg> observer);
        //检查手机号是否注册
        void checkPhoneHasRegister(RequestBody requestBody, UltraObserver<Object> observer);
        //获取验证码
        void getVerCode(RequestBody requestBody, UltraObserver<Object> observer);
        //验证验证码
        void checkVerCode(RequestBody requestBody, UltraObserver<Object> observer);
        //更新用户信息
        void updateUserInfo(RequestBody requestBody, UltraObserver<LoginMsg> observer);
        //忘记密码
        void forgetPassword(RequestBody requestBody, UltraObserver<Object> observer);

    }

    /**
     * Mirrors the model's operations without the observer, because the presenter builds its own
     * observer for each call.
     */
    interface IRegisterLoginPresenter {
        //只注册账号
        void userOnlyRegisterByPwd(RequestBody requestBody);
        //密码登录
        void userLoginByPwd(RequestBody requestBody);
        //检查手机号是否注册
        void checkPhoneHasRegister(RequestBody requestBody);
        //获取验证码
        void getVerCode(RequestBody requestBody);
        //验证验证码
        void checkVerCode(RequestBody requestBody);
        //更新用户信息
        void updateUserInfo(RequestBody requestBody);
        //忘记密码
        void forgetPassword(RequestBody requestBody);
    }

    /**
     * Callbacks come in success/failure pairs, and each failure variant carries the error text
     * reported by the observer.
     */
    interface IRegisterLoginView extends IBaseView {
        void userRegisterSuccess();
        void userRegisterFailed(String errorMsg);
        void userLoginSuccess(LoginMsg loginMsg);
        void userLoginFailed(String errorMsg);
        /**
         * The login screen reads success here as an unregistered number. It reads the failure as a
         * registered number, which then leads to a password login.
         */
        void checkPhoneNumSuccess();
        void checkPhoneNumFailed(String errorMsg);
        void getVerCodeSuccess();
        void getVerCodeFailed(String errorMsg);
        void checkVerCodeSuccess();
        void checkVerCodeFailed(String errorMsg);
        void updateUserInfoSuccess(LoginMsg loginMsg);
        void updateUserInfoFailed(String errorMsg);
        void forgetPasswordSuccess();
        void forgetPasswordFailed(String errorMsg);
    }
}
