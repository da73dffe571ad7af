/*
 * Makes the three personal-center network calls through RxService.createApi() and subscribes the
 * presenter's observer. RxjavaHelper.observeMainThread() delivers each result on the main thread
 * so observers can touch views. Each observer registers its Disposable under "Rx_personal", and
 * cancelRequest clears that group.
 */
package cn.com.dalnevia.ultrameetingagora.ui.settings;

import cn.com.dalnevia.ultrameetingagora.bean.CheckVersion;
import cn.com.dalnevia.ultrameetingagora.rx.RxService;
import cn.com.dalnevia.ultrameetingagora.rx.RxjavaHelper;
import cn.com.dalnevia.ultrameetingagora.rx.UltraObserver;
import cn.com.dalnevia.ultrameetingagora.rx.UltraSubscriptionManager;

import okhttp3.RequestBody;

public class PersonalCenterModel implements PersonalCenterContract.IPersonalCenterModel {

    public PersonalCenterModel(){

    }


    /**
     * Cancels by the fixed tag "Rx_personal", which is also the tag the presenter passes and the
     * one every observer registers under.
     */
    @Override
    public void cancelRequest(String tag) {
        UltraSubscriptionManager.getInstance().cancelAll("Rx_personal");
    }

    @Override
    public void userLogout(RequestBody body,
                           UltraObserver<Object> observer) {
        RxService.createApi().userLoginOut(body)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void memberRename(RequestBody body,
                             UltraObserver<Object> observer) {
        RxService.createApi().reName(body)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }

    @Override
    public void checkVersion(String version,
                             String platform,
                             UltraObserver<CheckVersion> observer) {
        RxService.createApi()
                .checkVersion(version,platform)
                .compose(RxjavaHelper.observeMainThread())
                .subscribe(observer);
    }
}
