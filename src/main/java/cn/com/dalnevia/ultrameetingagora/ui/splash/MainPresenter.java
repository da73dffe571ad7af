/*
 * Runs the splash token check. It passes the body to the model with an observer that records the
 * subscription under "Rx_init". That observer maps success to correctToken and failure to
 * errorToken with the message.
 */
package cn.com.dalnevia.ultrameetingagora.ui.splash;

import cn.com.dalnevia.ultrameetingagora.base.BasePresenter;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

/**
 * <p>
 * Title: MainPresenter
 * </p>
 **/
public class MainPresenter extends BasePresenter<MainContract.IMainModel, MainContract.IMainView> implements MainContract.IMainPresenter {
    @Override
    protected void cancelAllRequest() {
        // Cancels through the model, which clears the same "Rx_init" group that onDisposable
        // fills.
        mModel.cancelRequest("Rx_init");
    }

    @Override
    public void userTokenVerity(RequestBody body) {
        mModel.userTokenVerity(body, new UltraObserver<Object>() {
            @Override
            protected void onDisposable(Disposable d) {
                UltraSubscriptionManager.getInstance().add("Rx_init", d);
            }

            @Override
            protected void requestDataSuccess(Object object) {
                // The response content is not read, so any success counts as a valid token.
                getView().correctToken();
            }

            @Override
            protected void requestFailed(String message) {
                getView().errorToken(message);
            }

            @Override
            protected void requestComplete() {

            }
        });
    }
}
