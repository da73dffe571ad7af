/*
 * Turns view requests into model calls and maps each UltraObserver outcome back to a view
 * callback. Every observer files its Disposable under "Rx_personal", and cancelAllRequest cancels
 * that group through the model, so all in-flight personal-center calls stop together. Only logout
 * drives the loading dialog.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import cn.com.dalnevia.ultrameetingagora.base.BasePresenter;
import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class PersonalCenterPresenter extends
        BasePresenter<PersonalCenterContract.IPersonalCenterModel,
                PersonalCenterContract.IPersonalCenterView>
    implements PersonalCenterContract.IPersonalCenterPresenter{
    @Override
    protected void cancelAllRequest() {
        mModel.cancelRequest("Rx_personal");
    }

    @Override
    public void userLogout(RequestBody body) {
        // startRequest keeps the base behaviour through super and then shows the dialog; success
        // and failure each hide it before calling the view, so the dialog is down before the view
        // reacts.
        mModel.userLogout(body, new UltraObserver<Object>() {
            @Override
            protected void startRequest() {
                super.startRequest();
                getView().showLoading();
            }

            @Override
            protected void onDisposable(Disposable d) {
                // Registering the Disposable is what lets cancelAllRequest stop this request.
                UltraSubscriptionManager.getInstance().add("Rx_personal",d);
            }

            @Override
            protected void requestDataSuccess(Object data) {
                getView().hideLoading();
                getView().userLogoutSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().hideLoading();
                getView().userLogoutFailed(errorMsg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    @Override
    public void memberRename(RequestBody body) {
        // Unlike logout, rename shows no loading dialog; each outcome goes straight to the view.
        mModel.memberRename(body, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_personal",d);
            }

            @Override
            protected void requestDataSuccess(Object data) {
                getView().memberRenameSuccess();
            }

            @Override
            protected void requestFailed(String errorMsg) {
                getView().memberRenameFailed(errorMsg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }

    @Override
    public void checkVersion(String version, String platform) {
        mModel.checkVersion(version, platform, new UltraObserver<CheckVersion>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_personal",d);
            }

            @Override
            protected void requestDataSuccess(CheckVersion data) {
                // Any successful response is passed on as a new version; the activity tells the
                // up-to-date case apart only through the failure message.
                getView().checkVersionHasNew(data);
            }

            @Override
            protected void requestFailed(String errorMsg) {
                // errorMsg reaches the view as its errorCode argument, where it is compared
                // against "3001".
                getView().checkVersionFailed(errorMsg);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }
}
