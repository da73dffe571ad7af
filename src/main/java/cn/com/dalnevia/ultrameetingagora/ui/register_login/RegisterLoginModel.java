/*
 * Implements the register/login model by passing each request body to the matching call on the API
 * returned by RxService.createApi(). Every call applies the RxjavaHelper.observeMainThread()
 * transformer and then subscribes the caller's observer. Cancellation goes through the shared
 * UltraSubscriptionManager: presenter observers register their disposables under the "Rx_login"
 * tag, and cancelRequest disposes everything under that tag.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import cn.com.dalnevia.ultrameetingagora.bean.LoginMsg;
import cn.com.dalnevia.ultrameetingagora.rx.RxService;
import cn.com.dalnevia.ultrameetingagora.rx.RxjavaHelper;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import okhttp3.RequestBody;

public class RegisterLoginModel implements RegisterLoginContract.IRegisterLoginModel {

    /**
     * The requestTag argument is ignored. The hard-coded "Rx_login" tag is the one every observer
     * in this package registers under, so all login-related requests are cancelled together.
     */
    @Override
    public void cancelRequest(String requestTag) {
        //取消全部登录的网络请求
        UltraSubscriptionManager.getInstance().cancelAll("Rx_login");
    }

    @Override
    public void userOnlyRegisterByPwd(RequestBody requestBody, UltraObserver<Object> observer) {
        // The register-only operation calls the API's userRegisterByPwd. All seven methods here
        // share the same compose-then-subscribe shape and therefore the same threading setup.
        RxService.createApi().userRegisterByPwd(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void userLoginByPwd(RequestBody requestBody, UltraObserver<LoginMsg> observer) {
       // The LoginMsg payload from loginByPwd reaches the observer unchanged.
       RxService.createApi().loginByPwd(requestBody)
               .compose(RxjavaHelper.observeMainThread())
               .subscribe(observer);
    }

    @Override
    public void checkPhoneHasRegister(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().checkPhoneHasRegister(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void getVerCode(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().getVerCode(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void checkVerCode(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().checkVerCode(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void updateUserInfo(RequestBody requestBody, UltraObserver<LoginMsg> observer) {
        RxService.createApi().updateUserInfo(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void forgetPassword(RequestBody requestBody, UltraObserver<Object> observer) {
        RxService.createApi().forgetPassword(requestBody)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }
}
