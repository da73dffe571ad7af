/*
 * Drives the register/login view by passing each request body to the model along with an anonymous
 * UltraObserver. That observer turns the outcome into the view's matching success or failure
 * callback. Every observer hands its Disposable to UltraSubscriptionManager under "Rx_login",
 * which lets cancelAllRequest stop them as a group through the model. attachView and registerModel
 * must both run before any request method, since the callbacks use getView() and the requests use
 * mModel. Only the register and login calls drive the view's loading hooks; the other five report
 * results only.
 */
package cn.com.dalnevia.ultrameetingagora.ui.register_login;

import cn.com.dalnevia.ultrameetingagora.base.BasePresenter;
import cn.com.dalnevia.ultrameetingagora.bean.LoginMsg;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class RegisterLoginPresenter extends BasePresenter<RegisterLoginContract.IRegisterLoginModel, RegisterLoginContract.IRegisterLoginView>
            implements RegisterLoginContract.IRegisterLoginPresenter {

    /**
     * Delegates to the model, which cancels everything tagged "Rx_login" whatever tag is passed.
     */
    @Override
    protected void cancelAllRequest() {
        //取消登录相关网络请求
        mModel.cancelRequest("Rx_login");
    }

    @Override
    public void userOnlyRegisterByPwd(RequestBody requestBody) {
        mModel.userOnlyRegisterByPwd(requestBody, new UltraObserver<Object>() {
            @Override
            protected void startRequest() {
                // super.startRequest() runs first so the base observer's own start handling
                // happens before the loading hook is shown.
                super.startRequest();
                getView().showLoading();
            }

            @Override
            protected void onDisposable(Disposable disposable) {
                // Registering the disposable under "Rx_login" is what lets cancelAllRequest
                // dispose this request later.
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(Object user) {
                // The response payload is ignored; only the fact of success reaches the view.
                getView().userRegisterSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                // Loading is hidden here as well as in requestComplete, so the indicator is
                // cleared whether the observer ends through the failure path or the completion
                // path.
                getView().hideLoading();
                getView().userRegisterFailed(errorMsg);
            }

            @Override
            protected void requestComplete() {
                getView().hideLoading();
            }
        });

    }

    @Override
    public void userLoginByPwd(RequestBody requestBody) {
        // Same lifecycle as the register call, except that the LoginMsg payload is passed on to
        // the view.
        mModel.userLoginByPwd(requestBody, new UltraObserver<LoginMsg>() {
            @Override
            protected void startRequest() {
                super.startRequest();
                getView().showLoading();
            }

            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(LoginMsg loginMsg) {
                getView().userLoginSuccess(loginMsg);
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().hideLoading();
                getView().userLoginFailed(errorMsg);
            }

            @Override
            protected void requestComplete() {
                getView().hideLoading();
            }
        });
    }

    @Override
    public void checkPhoneHasRegister(RequestBody requestBody) {
        // No startRequest override, so this check never calls showLoading; the caller manages its
        // own indicator.
        mModel.checkPhoneHasRegister(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().checkPhoneNumSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().checkPhoneNumFailed(errorMsg);
            }

            // Empty because no loading hook was shown for this request.
            @Override
            protected void requestComplete() { }
        });
    }

    @Override
    public void getVerCode(RequestBody requestBody) {
        // Same pattern as the phone check: no loading hooks, and the payload is dropped in favour
        // of a plain success or failure signal.
        mModel.getVerCode(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().getVerCodeSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().getVerCodeFailed(errorMsg);
            }

            @Override
            protected void requestComplete() { }
        });
    }

    @Override
    public void checkVerCode(RequestBody requestBody) {
        mModel.checkVerCode(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().checkVerCodeSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().checkVerCodeFailed(errorMsg);
            }

            @Override
            protected void requestComplete() { }
        });
    }

    @Override
    public void updateUserInfo(RequestBody requestBody) {
        // The updated LoginMsg goes to the view unchanged; a failure reports only the error text.
        mModel.updateUserInfo(requestBody, new UltraObserver<LoginMsg>() {
            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(LoginMsg loginMsg) {
                getView().updateUserInfoSuccess(loginMsg);
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().updateUserInfoFailed(errorMsg);
            }

            @Override
            protected void requestComplete() { }
        });
    }

    @Override
    public void forgetPassword(RequestBody requestBody) {
        // The reset-password outcome is reported only as success or failure, and the payload is
        // discarded.
        mModel.forgetPassword(requestBody, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable disposable) {
                UltraSubscriptionManager.getInstance().add("Rx_login", disposable);
            }

            @Override
            protected void requestDataSuccess(Object o) {
                getView().forgetPasswordSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().forgetPasswordFailed(errorMsg);
            }

            @Override
            protected void requestComplete() { }
        });
    }
}
