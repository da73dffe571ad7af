/*
 * Sends the token-check request and cancels it by the key the presenter uses.
 */
package cn.com.dalnevia.ultrameetingagora.ui.splash;

import cn.com.dalnevia.ultrameetingagora.rx.RxService;
import cn.com.dalnevia.ultrameetingagora.rx.RxjavaHelper;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import okhttp3.RequestBody;

public class MainModel implements MainContract.IMainModel {
    @Override
    public void cancelRequest(String tag) {
        // Always cancels the "Rx_init" group, the key MainPresenter files its subscription under.
        UltraSubscriptionManager.getInstance().cancelAll("Rx_init");
    }

    @Override
    public void userTokenVerity(RequestBody body, UltraObserver<Object> observer) {
        // Subscribing here starts the call, and the observer passed in by the presenter receives
        // the result.
        RxService.createApi().userTokenVerity(body)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }
}
